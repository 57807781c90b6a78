package com.ralrorio.crm.fieldType.runtime.renderer;

import com.pribevan.track.fieldType.runtime.renderer.TypeRendererRT;

/**
 * The CRM field on the item form: a contact partner chosen by autocomplete.
 */
public class CrmRendererRT implements TypeRendererRT {

	private static final CrmRendererRT instance = new CrmRendererRT();

	public static CrmRendererRT getInstance() {
		return instance;
	}
}
