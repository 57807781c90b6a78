/*
 * Builds the class drop-down: each TCLASS row becomes a ProjCatBean that keeps its project ID, so
 * that fillDynamicBoxes can keep only one project's classes in dynamicList.
 */
package com.pribevan.track.dropdowns;

import com.pribevan.track.persist.TClass;

import java.util.Iterator;
import java.util.List;

/**
 * The classes (TCLASS) of the projects; dynamicList holds those of the selected project.
 */
public class ClassBeans extends BaseDropDowns {

	private static final long serialVersionUID = 600L;

	public ClassBeans() {
		beanClassName = "TClass";
		peerClassName = "TClassPeer";
		TableName = beanClassName.toUpperCase();
	}

	/**
	 * Project keys are compared as strings, so project 12 must be passed as "12"; a null key
	 * matches no entry and leaves dynamicList empty.
	 */
	public void fillDynamicBoxes(String key) {
		dynamicList.clear();
		for (int i = 0; i < size(); i++) {
			if (((ProjCatBean) get(i)).getProjectKey().equals(key)) {
				dynamicList.add(get(i));
			}
		}
	}

	/**
	 * Replaces the base fillbox to keep each row's project ID; labels are not looked up in
	 * BoxResources here.
	 */
	protected void fillbox(List list) {
		if (list == null) {
			return;
		}
		clear();
		for (Iterator i = list.iterator(); i.hasNext();) {
			TClass dbBean = (TClass) i.next();
			ProjCatBean cbean = new ProjCatBean(dbBean.getLabel(), String.valueOf(dbBean.getObjectID()));
			cbean.setProjectKey(String.valueOf(dbBean.getProjectID()));
			add(cbean);
		}
	}
}
