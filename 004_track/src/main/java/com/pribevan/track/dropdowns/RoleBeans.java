/*
 * A role dropdown that only configures the base dropdown: bean class TRole, peer TRolePeer, table
 * TROLE from the upper-cased bean name, and itself as the dynamic list.
 */
package com.pribevan.track.dropdowns;

import java.util.Locale;

public class RoleBeans extends BaseDropDowns {
	private static final long serialVersionUID = 9151313814505108430L;

	public RoleBeans(Locale locale) {
		super(locale);
		beanClassName = "TRole";
		peerClassName = "TRolePeer";
		TableName = beanClassName.toUpperCase();
		dynamicList = this;

	}

	public RoleBeans() {
		beanClassName = "TRole";
		peerClassName = "TRolePeer";
		TableName = beanClassName.toUpperCase();
		dynamicList = this;
	}
}
