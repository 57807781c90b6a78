package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A row of the TSTATE table, an option of its list.
 */
public class TStateBean extends com.pribevan.track.beans.base.BaseTStateBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;
}
