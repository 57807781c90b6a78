/*
 * Narrows the item navigator to one workspace or release, with the sign of the node object ID
 * choosing which: negative for a workspace, zero or positive for a release. getEntityIDs turns the
 * node into the set of IDs to match, either the node alone or, when hierarchical, the IDs that
 * ProjectBL or ReleaseBL give for it. updateFilterUpperTO puts that set into the filter as its
 * selected workspaces or releases. The two filter methods keep the beans whose workspace or
 * scheduled release is in the set.
 */
package com.pribevan.track.itemNavigator.subfilter;

import com.pribevan.track.admin.customize.category.filter.tree.design.FieldExpressionInTreeTO;
import com.pribevan.track.admin.customize.category.filter.tree.design.FieldExpressionSimpleTO;
import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.admin.project.release.ReleaseBL;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.report.execute.ReportBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Subfilter by workspace (negative node object ID) or release (positive): the items of the
 * workspace or scheduled for the release, with those of the workspaces and releases below it when
 * hierarchical.
 */
public class SubfilterProjectRelease implements ISubfilter {

	private final Integer fieldID;
	private final boolean hierarchical;

	public SubfilterProjectRelease(Integer fieldID, boolean forSingleChoice, boolean hierarchical, Locale locale) {
		this.fieldID = fieldID;
		this.hierarchical = hierarchical;
	}

	@Override
	public Integer getFieldID() {
		return fieldID;
	}

	@Override
	public String getNodeID(Integer objectID) {
		return "SubfilterProjectRelease" + objectID;
	}

	/**
	 * The workspaces or releases of the node: the one, or with those below it when hierarchical.
	 */
	private Collection<Integer> getEntityIDs(Integer nodeObjectID) {
		// The sign only picks the kind, and the absolute value is the entity ID: node -7 means
		// workspace 7, while node 7 means release 7.
		int id = Math.abs(nodeObjectID.intValue());
		if (!hierarchical) {
			List<Integer> ids = new ArrayList<Integer>();
			ids.add(id);
			return ids;
		}
		// The workspace list is copied into a HashSet so that each item's contains check is a hash
		// lookup rather than a scan of the list.
		return nodeObjectID.intValue() < 0 ? new HashSet<Integer>(ProjectBL.getDescendantProjectIDsAsList(id))
				: ReleaseBL.getDescendantReleasesAsSet(id);
	}

	private static boolean isInEntity(TWorkItemBean workItemBean, boolean isProject, Collection<Integer> entityIDs) {
		// Workspace nodes are matched on the item's workspace ID, and release nodes on the release
		// the item is scheduled for.
		return entityIDs.contains(isProject ? workItemBean.getProjectID() : workItemBean.getReleaseScheduledID());
	}

	@Override
	public Map<Integer, Integer[]> updateFilterUpperTO(FilterUpperTO filterUpperTO, Integer subfilterObjectID, Locale locale,
			List<FieldExpressionSimpleTO> addedFieldExpressionSimpleList, List<FieldExpressionInTreeTO> filterExpressionTO,
			Map<Integer, Boolean> originalBooleanConfigs) throws NoDataException {
		// This sets the selected workspaces or releases outright, and the expression lists and
		// boolean configs are not read. Returning null reports no changed original selections.
		Integer[] entityIDs = getEntityIDs(subfilterObjectID).toArray(new Integer[0]);
		if (subfilterObjectID.intValue() < 0) {
			filterUpperTO.setSelectedProjects(entityIDs);
		} else {
			filterUpperTO.setSelectedReleases(entityIDs);
		}
		return null;
	}

	@Override
	public List<ReportBean> filter(List<ReportBean> reportBeans, Integer nodeObjectID, Locale locale) {
		List<ReportBean> result = new ArrayList<ReportBean>();
		if (reportBeans != null) {
			// The entity set is computed once before the loop rather than once per bean.
			Collection<Integer> entityIDs = getEntityIDs(nodeObjectID);
			for (ReportBean reportBean : reportBeans) {
				if (isInEntity(reportBean.getWorkItemBean(), nodeObjectID.intValue() < 0, entityIDs)) {
					result.add(reportBean);
				}
			}
		}
		return result;
	}

	@Override
	public List<TWorkItemBean> filterByWorkItemBean(List<TWorkItemBean> workItemBeans, Integer nodeObjectID, Locale locale) {
		List<TWorkItemBean> result = new ArrayList<TWorkItemBean>();
		if (workItemBeans != null) {
			Collection<Integer> entityIDs = getEntityIDs(nodeObjectID);
			for (TWorkItemBean workItemBean : workItemBeans) {
				if (isInEntity(workItemBean, nodeObjectID.intValue() < 0, entityIDs)) {
					result.add(workItemBean);
				}
			}
		}
		return result;
	}
}
