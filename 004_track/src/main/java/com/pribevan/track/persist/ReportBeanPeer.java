/*
 * Selects a project's open work items that are tied to one person through one person column and
 * wraps each in a ReportBean. The three public methods differ only in that column: responsible,
 * owner or originator. All of them run the same query, which lateOnly can narrow to overdue items.
 */
package com.pribevan.track.persist;

import com.pribevan.track.report.ReportBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The open items of a project (through its project categories) that a person is responsible
 * for, manages (owner) or has created (originator), as report beans of the older item list; with
 * lateOnly those whose end date has passed.
 */
public class ReportBeanPeer {

	private static final Logger LOGGER = LogManager.getLogger(ReportBeanPeer.class);

	/**
	 * States with this flag value are closed, and their items are left out.
	 */
	private static final int STATEFLAG_CLOSED = 1;

	public static List getResponsibleItems(Integer projectID, Integer personID, boolean lateOnly) {
		return getItems(projectID, TWorkItemPeer.RESPONSIBLE, personID, lateOnly);
	}

	public static List getManagerItems(Integer projectID, Integer personID, boolean lateOnly) {
		return getItems(projectID, TWorkItemPeer.OWNER, personID, lateOnly);
	}

	public static List getMyItems(Integer projectID, Integer personID, boolean lateOnly) {
		return getItems(projectID, TWorkItemPeer.ORIGINATOR, personID, lateOnly);
	}

	private static List getItems(Integer projectID, String personColumn, Integer personID, boolean lateOnly) {
		Criteria criteria = new Criteria();
		// The item-to-category join lets the project filter work, and the item-to-state join lets
		// the closed-state filter work.
		criteria.addJoin(TWorkItemPeer.PROJCATKEY, TProjectCategoryPeer.PKEY);
		criteria.addJoin(TWorkItemPeer.STATE, TStatePeer.PKEY);
		criteria.add(TProjectCategoryPeer.PROJKEY, projectID);
		criteria.add(personColumn, personID);
		criteria.add(TStatePeer.STATEFLAG, STATEFLAG_CLOSED, Criteria.NOT_EQUAL);
		if (lateOnly) {
			// The end date is compared with the time this query is built, so lateOnly keeps items
			// whose end date is already past.
			criteria.add(TWorkItemPeer.ENDDATE, new Date(), Criteria.LESS_THAN);
		}
		// Ascending item key gives a stable order across calls.
		criteria.addAscendingOrderByColumn(TWorkItemPeer.WORKITEMKEY);
		List items = new ArrayList();
		// A failure is logged and the items gathered so far are returned, which is an empty list
		// when the query itself fails. Callers therefore cannot tell an error from a project with
		// no matching items.
		try {
			for (Object workItem : TWorkItemPeer.doSelect(criteria)) {
				items.add(new ReportBean((TWorkItem) workItem));
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the items of project " + projectID + " failed: " + e.getMessage(), e);
		}
		return items;
	}
}
