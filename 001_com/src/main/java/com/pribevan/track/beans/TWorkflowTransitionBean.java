package com.pribevan.track.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A transition of a workflow (TWORKFLOWTRANSITION), with its activities and guards.
 */
public class TWorkflowTransitionBean extends com.pribevan.track.beans.base.BaseTWorkflowTransitionBean implements Serializable {

	private static final long serialVersionUID = 600L;

	private List<TWorkflowActivityBean> activityBeanList;
	private List<TWorkflowGuardBean> guardBeanList;

	/**
	 * The activities, loaded with the workflow (not a column).
	 */
	public List<TWorkflowActivityBean> getActivityBeanList() {
		return activityBeanList;
	}

	public void setActivityBeanList(List<TWorkflowActivityBean> activityBeanList) {
		this.activityBeanList = activityBeanList;
	}

	/**
	 * The guards, loaded with the workflow (not a column).
	 */
	public List<TWorkflowGuardBean> getGuardBeanList() {
		return guardBeanList;
	}

	public void setGuardBeanList(List<TWorkflowGuardBean> guardBeanList) {
		this.guardBeanList = guardBeanList;
	}
}
