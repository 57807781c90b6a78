package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * An option of a custom list, of the TOPTION table.
 */
public class TOptionBean extends com.pribevan.track.beans.base.BaseTOptionBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;

	/**
	 * Whether the option is the list's default ("Y").
	 */
	public boolean isDefault() {
		return "Y".equals(getIsDefault());
	}
}
