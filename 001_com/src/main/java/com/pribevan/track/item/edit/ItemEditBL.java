package com.pribevan.track.item.edit;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.ReportBeanLoader;
import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.util.IntegerStringBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Assembles the edit and print views of items.
 */
public class ItemEditBL {

	private ItemEditBL() {
	}

	/**
	 * The print view of the item (the program assembles no other view here): its title and the
	 * shown values of the fields to show (all, when none are given), for the person. Null when the
	 * item is not there or the person may not read it. The other arguments (the action's workspace,
	 * item type and release, the session, the parent, the copy and mail flags, a preset field, state
	 * and person) concern the edit view of a new item.
	 */
	public static ItemEditTO assembleItemEditTo(Integer workItemID, Integer actionID, Integer projectID, Integer issueTypeID,
			Map<String, Object> session, Integer parentID, boolean copy, boolean fromMail, Integer presetFieldID, Object presetValue,
			Integer presetStateID, Integer presetPersonID, boolean inline, Integer releaseID, Set<Integer> fieldsToShow, boolean readOnly,
			boolean withWatchers, TPersonBean personBean, Locale locale) {
		TWorkItemBean workItemBean = DAOFactory.getFactory().getWorkItemDAO().loadByPrimaryKey(workItemID);
		if (workItemBean == null || personBean == null || !AccessBeans.isAllowedToRead(workItemBean, personBean.getObjectID())) {
			return null;
		}
		ItemEditTO itemEditTO = new ItemEditTO();
		itemEditTO.setWorkItemID(workItemID);
		itemEditTO.setSynopsis(workItemBean.getSynopsis());
		itemEditTO.setReadOnly(readOnly);
		ReportBean reportBean = ReportBeanLoader.getReportBean(workItemBean, personBean.getObjectID(), locale);
		List<Integer> fieldIDs = new ArrayList<>(fieldsToShow != null && !fieldsToShow.isEmpty() ? fieldsToShow : reportBean.getShowValuesMap().keySet());
		Collections.sort(fieldIDs);
		for (Integer fieldID : fieldIDs) {
			TFieldBean fieldBean = FieldBL.loadByPrimaryKey(fieldID);
			itemEditTO.getFieldLabels().add(new IntegerStringBean(fieldBean == null ? String.valueOf(fieldID) : fieldBean.getName(), fieldID));
			String value = reportBean.getShowValuesMap().get(fieldID);
			itemEditTO.getFieldValues().add(new IntegerStringBean(value == null ? "" : value, fieldID));
		}
		return itemEditTO;
	}
}
