package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * The configuration of a field (TFIELDCONFIG): its label and whether it is required, by default
 * or for an item type, a workspace type or a workspace.
 */
public class TFieldConfigBean extends com.pribevan.track.beans.base.BaseTFieldConfigBean implements Serializable {

	private static final long serialVersionUID = 600L;

	public boolean isRequiredString() {
		return "Y".equals(getRequired());
	}
}
