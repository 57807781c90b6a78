package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A row of the TPRIORITY table, an option of its list.
 */
public class TPriorityBean extends com.pribevan.track.beans.base.BaseTPriorityBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;
}
