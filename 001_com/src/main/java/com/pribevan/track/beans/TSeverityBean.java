package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A row of the TSEVERITY table, an option of its list.
 */
public class TSeverityBean extends com.pribevan.track.beans.base.BaseTSeverityBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;
}
