package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A priority of the TPRIORITY table.
 */
public class TPriorityBean extends com.pribevan.track.beans.base.BaseTPriorityBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;
}
