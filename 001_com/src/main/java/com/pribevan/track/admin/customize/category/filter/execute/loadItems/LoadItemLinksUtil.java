package com.pribevan.track.admin.customize.category.filter.execute.loadItems;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.beans.TLinkTypeBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.linkType.LinkTypeBL;
import com.pribevan.track.report.execute.ReportBeanLink;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The links of items as report links: for each item, the links it takes part in, with the item
 * at their other end.
 */
public class LoadItemLinksUtil {

	private LoadItemLinksUtil() {
	}

	/**
	 * For each of the items, its links among the given ones whose other item the person may read,
	 * named as seen from the item (the reverse name from the successor's side). Only the links of
	 * the link types given, when linkTypeIDs is given.
	 */
	public static Map<Integer, SortedSet<ReportBeanLink>> getAllLinkedWorkItems(List<TWorkItemBean> workItemBeans,
			Set<TWorkItemLinkBean> itemLinkBeans, Integer personID, Locale locale, List<Integer> linkTypeIDs) {
		Map<Integer, SortedSet<ReportBeanLink>> linksMap = new HashMap<>();
		Map<Integer, TLinkTypeBean> linkTypes = new HashMap<>();
		for (TLinkTypeBean linkTypeBean : LinkTypeBL.loadAll()) {
			linkTypes.put(linkTypeBean.getObjectID(), linkTypeBean);
		}
		Map<Integer, TWorkItemBean> otherItems = new HashMap<>();
		for (TWorkItemBean workItemBean : workItemBeans) {
			Integer itemID = workItemBean.getObjectID();
			for (TWorkItemLinkBean link : itemLinkBeans) {
				if (linkTypeIDs != null && !linkTypeIDs.contains(link.getLinkType())) {
					continue;
				}
				boolean pred = itemID.equals(link.getLinkPred());
				if (!pred && !itemID.equals(link.getLinkSucc())) {
					continue;
				}
				Integer otherID = pred ? link.getLinkSucc() : link.getLinkPred();
				TWorkItemBean other = otherItems.computeIfAbsent(otherID,
						id -> DAOFactory.getFactory().getWorkItemDAO().loadByPrimaryKey(id));
				if (other == null || !AccessBeans.isAllowedToRead(other, personID)) {
					continue;
				}
				ReportBeanLink reportBeanLink = new ReportBeanLink();
				reportBeanLink.setObjectID(link.getObjectID());
				reportBeanLink.setLinkTypeID(link.getLinkType());
				TLinkTypeBean linkType = linkTypes.get(link.getLinkType());
				if (linkType != null) {
					reportBeanLink.setLinkTypeName(!pred && linkType.getReverseName() != null ? linkType.getReverseName() : linkType.getName());
				}
				reportBeanLink.setWorkItemID(otherID);
				reportBeanLink.setLinkedItemTitle(other.getSynopsis());
				linksMap.computeIfAbsent(itemID, key -> new TreeSet<>()).add(reportBeanLink);
			}
		}
		return linksMap;
	}
}
