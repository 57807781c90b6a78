/*
 * A severity dropdown that only configures the base dropdown: bean class TSeverity, peer
 * TSeverityPeer, table TSEVERITY from the upper-cased bean name, and itself as the dynamic list.
 */
package com.pribevan.track.dropdowns;

import java.util.Locale;

public class SeverityBeans extends BaseDropDowns {
	private static final long serialVersionUID = 6471408817219910441L;

	public SeverityBeans(Locale locale) {
		super(locale);
		dynamicList = this;
		beanClassName = "TSeverity";
		peerClassName = "TSeverityPeer";
		TableName = beanClassName.toUpperCase();
	}

	public SeverityBeans() {
		beanClassName = "TSeverity";
		peerClassName = "TSeverityPeer";
		TableName = beanClassName.toUpperCase();
		dynamicList = this;
	}
}
