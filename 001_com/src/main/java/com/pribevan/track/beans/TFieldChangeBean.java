package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A changed field of a history transaction (TFIELDCHANGE).
 */
public class TFieldChangeBean extends com.pribevan.track.beans.base.BaseTFieldChangeBean implements Serializable {

	private static final long serialVersionUID = 600L;

	/**
	 * The key under which the changes of text fields are shown together, as one entry: no field
	 * has it.
	 */
	public static final Integer COMPOUND_HISTORY_FIELD = 0;
}
