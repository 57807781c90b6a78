package com.pribevan.track.persist;

/**
 * A person of TPERSON.
 */
public class TPerson extends com.pribevan.track.persist.BaseTPerson {

	private static final long serialVersionUID = 600L;

	/**
	 * The name as TPersonBean shows it: last name, first name.
	 */
	public String getFullName() {
		return getBean().getFullName();
	}
}
