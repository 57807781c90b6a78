package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A severity of the TSEVERITY table.
 */
public class TSeverityBean extends com.pribevan.track.beans.base.BaseTSeverityBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;
}
