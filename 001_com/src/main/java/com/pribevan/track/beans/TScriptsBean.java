package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A script of the TSCRIPTS table (Groovy classes, guards and parameter scripts), shown by its
 * class name.
 */
public class TScriptsBean extends com.pribevan.track.beans.base.BaseTScriptsBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;

	@Override
	public String getLabel() {
		return getClazzName();
	}
}
