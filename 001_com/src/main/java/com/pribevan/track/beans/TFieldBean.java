package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A field of the items (TFIELD): a system field or a custom field.
 */
public class TFieldBean extends com.pribevan.track.beans.base.BaseTFieldBean implements Serializable {

	private static final long serialVersionUID = 600L;

	public boolean isRequiredString() {
		return "Y".equals(getRequired());
	}

	public boolean isCustomString() {
		return "Y".equals(getIsCustom());
	}

	public boolean isDeprecatedString() {
		return "Y".equals(getDeprecated());
	}

	public void setDeprecatedString(boolean deprecated) {
		setDeprecated(deprecated ? "Y" : "N");
	}
}
