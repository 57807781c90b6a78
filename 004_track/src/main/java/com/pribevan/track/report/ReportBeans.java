package com.pribevan.track.report;

import com.pribevan.track.dropdowns.AccessBeans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import javax.servlet.http.HttpSession;

/**
 * The items of the older item list (session attribute "reportItems"), in the order shown; the
 * sort, expand, export and chart screens work on it.
 */
public class ReportBeans implements Serializable {

	private static final long serialVersionUID = 600L;

	private final ArrayList items = new ArrayList();
	/**
	 * An empty list of the session's user; the callers add the items the user may read (checked
	 * with the access beans) by addItem.
	 */
	public ReportBeans(HttpSession session, AccessBeans accessBeans) {
	}

	public void addItem(ReportBean item) {
		item.setInReportList(true);
		items.add(item);
	}

	public ArrayList getItems() {
		return items;
	}

	/**
	 * The item with the key; null when the list has none.
	 */
	public ReportBean getItem(String workItemKey) {
		for (Iterator i = items.iterator(); i.hasNext();) {
			ReportBean item = (ReportBean) i.next();
			if (item.getWorkItemKey().equals(workItemKey)) {
				return item;
			}
		}
		return null;
	}

	public void sort(Comparator comparator) {
		items.sort(comparator);
	}

	public void setExpandedAll(boolean expanded) {
		for (Iterator i = items.iterator(); i.hasNext();) {
			((ReportBean) i.next()).setExpanded(expanded);
		}
	}
}
