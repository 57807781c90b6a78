package com.pribevan.track.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A station of a workflow (TWORKFLOWSTATION), with its entry and exit activities.
 */
public class TWorkflowStationBean extends com.pribevan.track.beans.base.BaseTWorkflowStationBean implements Serializable {

	private static final long serialVersionUID = 600L;

	private List<TWorkflowActivityBean> activityBeanList;

	/**
	 * The activities, loaded with the workflow (not a column).
	 */
	public List<TWorkflowActivityBean> getActivityBeanList() {
		return activityBeanList;
	}

	public void setActivityBeanList(List<TWorkflowActivityBean> activityBeanList) {
		this.activityBeanList = activityBeanList;
	}
}
