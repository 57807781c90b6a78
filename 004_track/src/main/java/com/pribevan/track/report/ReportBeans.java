package com.pribevan.track.report;

import com.pribevan.track.dropdowns.AccessBeans;
import com.pribevan.track.persist.TWorkItem;
import com.pribevan.track.persist.TWorkItemPeer;
import com.pribevan.track.util.FilterBeans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The items of the older item list (session attribute "reportItems"), in the order shown; the
 * sort, expand, export and chart screens work on it.
 */
public class ReportBeans implements Serializable {

	private static final long serialVersionUID = 600L;
	private static final Logger LOGGER = LogManager.getLogger(ReportBeans.class);

	private final ArrayList items = new ArrayList();
	private AccessBeans accessBeans;
	private FilterBeans filter;
	private String dateFilterSQL;
	private String dateFilterTQL;
	private String tqlOrderBy;
	private TextFilter textFilter;
	private int treeLevel;

	/**
	 * An empty list of the session's user; the callers add the items the user may read (checked
	 * with the access beans) by addItem.
	 */
	public ReportBeans(HttpSession session, AccessBeans accessBeans) {
		this.accessBeans = accessBeans;
	}

	/**
	 * The list of the given report beans.
	 */
	public ReportBeans(AccessBeans accessBeans, List reportBeans) {
		this.accessBeans = accessBeans;
		for (Iterator i = reportBeans.iterator(); i.hasNext();) {
			addItem((ReportBean) i.next());
		}
	}

	/**
	 * Replaces the list by the items of the filter, the date filter and the search text that the
	 * access beans let the user read.
	 */
	public void load() {
		items.clear();
		Criteria criteria = new Criteria();
		if (filter != null) {
			filter.addTo(criteria);
		}
		if (dateFilterSQL != null && dateFilterSQL.length() > 0) {
			criteria.add(TWorkItemPeer.LASTEDIT, (Object) dateFilterSQL, Criteria.CUSTOM);
		}
		criteria.addAscendingOrderByColumn(TWorkItemPeer.WORKITEMKEY);
		List workItems;
		try {
			workItems = TWorkItemPeer.doSelect(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Loading the items of the report filter failed: " + e.getMessage(), e);
			throw new IllegalStateException("Loading the items of the report filter failed", e);
		}
		for (Iterator i = workItems.iterator(); i.hasNext();) {
			TWorkItem workItem = (TWorkItem) i.next();
			if (accessBeans == null || !accessBeans.isAllowedToRead(workItem)) {
				continue;
			}
			ReportBean item = new ReportBean(workItem);
			if (textFilter == null || textFilter.matches(item)) {
				addItem(item);
			}
		}
	}

	public void setFilter(FilterBeans filter) {
		this.filter = filter;
	}

	public void setDateFilterSQL(String dateFilterSQL) {
		this.dateFilterSQL = dateFilterSQL;
	}

	public void setDateFilterTQL(String dateFilterTQL) {
		this.dateFilterTQL = dateFilterTQL;
	}

	public void setTqlOrderBy(String tqlOrderBy) {
		this.tqlOrderBy = tqlOrderBy;
	}

	public void setTextFilterPattern(String pattern) throws MalformedPatternException {
		textFilter = new TextFilter();
		textFilter.setPattern(pattern);
	}

	/**
	 * The depth of the item tree shown (7: down to the project).
	 */
	public void setTreeLevel(int treeLevel) {
		this.treeLevel = treeLevel;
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
