package com.pribevan.track.report.execute;

import com.pribevan.track.beans.TWorkItemBean;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An item of a report: the item, the values it shows, its consulted and informed persons and its children.
 */
public class ReportBean implements ShowableWorkItem {
	private TWorkItemBean workItemBean;
	private Map<Integer,String> showValuesMap = new HashMap<>();
	private Set<Integer> consultedList;
	private Set<Integer> informedList;
	private List<ReportBean> children;
	private Date reminderDate;

	public TWorkItemBean getWorkItemBean() {
		return workItemBean;
	}

	public void setWorkItemBean(TWorkItemBean workItemBean) {
		this.workItemBean = workItemBean;
	}

	public Map<Integer,String> getShowValuesMap() {
		return showValuesMap;
	}

	public void setShowValuesMap(Map<Integer,String> showValuesMap) {
		this.showValuesMap = showValuesMap;
	}

	public Set<Integer> getConsultedList() {
		return consultedList;
	}

	public void setConsultedList(Set<Integer> consultedList) {
		this.consultedList = consultedList;
	}

	public Set<Integer> getInformedList() {
		return informedList;
	}

	public void setInformedList(Set<Integer> informedList) {
		this.informedList = informedList;
	}

	public List<ReportBean> getChildren() {
		return children;
	}

	public void setChildren(List<ReportBean> children) {
		this.children = children;
	}

	/**
	 * The reminder date of the item in the person's basket the list shows.
	 */
	public Date getReminderDate() {
		return reminderDate;
	}

	public void setReminderDate(Date reminderDate) {
		this.reminderDate = reminderDate;
	}
}
