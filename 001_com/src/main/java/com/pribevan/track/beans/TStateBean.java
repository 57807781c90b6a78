package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * An item state of the TSTATE table.
 */
public class TStateBean extends com.pribevan.track.beans.base.BaseTStateBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;
}
