/*
 * Turns items into report beans for display. fill walks every active field, first computing the
 * values of computed fields into the item through loadComputedValue, then storing each field's
 * shown value by field ID, and finally attaching the consulted and informed person IDs.
 * getReportBean and populateReportBeans create fresh beans and call fill; populateReportBeans can
 * then drop the description's shown value.
 */
package com.pribevan.track.admin.customize.category.filter.execute.loadItems;

import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.admin.customize.treeConfig.field.GeneralSettingsBL;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.FieldLoadContext;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.fieldType.runtime.custom.calculated.CustomCalculatedBaseRT;
import com.pribevan.track.fieldType.runtime.helpers.MergeUtil;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.item.consInf.ConsInfBL;
import com.pribevan.track.item.consInf.RaciRole;
import com.pribevan.track.report.execute.ReportBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Makes the report beans of items: the values each field shows, and the consulted and
 * informed persons.
 */
public class ReportBeanLoader {

	private ReportBeanLoader() {
	}

	/**
	 * A null item yields null rather than an empty bean.
	 */
	public static ReportBean getReportBean(TWorkItemBean workItemBean, Integer personID, Locale locale) {
		if (workItemBean == null) {
			return null;
		}
		return fill(new ReportBean(), workItemBean, locale);
	}

	/**
	 * Fills the report bean with the item and its shown values.
	 */
	public static <T extends ReportBean> T fill(T reportBean, TWorkItemBean workItemBean, Locale locale) {
		// The shown values map is only added to, so entries already in a bean passed in stay there
		// unless a field now puts a value under the same key.
		reportBean.setWorkItemBean(workItemBean);
		for (TFieldBean fieldBean : FieldBL.loadActive()) {
			IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldBean.getObjectID());
			// A computed field is first computed into the item's attribute, then shown through the
			// computed runtime's own getShowValue. The continue keeps it from being shown a second
			// time by the generic path below.
			if (fieldTypeRT instanceof CustomCalculatedBaseRT) {
				CustomCalculatedBaseRT calculatedRT = (CustomCalculatedBaseRT) fieldTypeRT;
				loadComputedValue(fieldBean.getObjectID(), calculatedRT, workItemBean);
				Object computedValue = workItemBean.getAttribute(fieldBean.getObjectID());
				if (computedValue != null) {
					reportBean.getShowValuesMap().put(fieldBean.getObjectID(),
							calculatedRT.getShowValue(fieldBean.getObjectID(), computedValue, workItemBean, null, locale));
				}
				continue;
			}
			Object value = workItemBean.getAttribute(fieldBean.getObjectID());
			// A field gets no entry when its type has no runtime or the item has no value for it.
			// An item with no value for field 5 therefore gets no key 5, not an empty entry.
			if (fieldTypeRT != null && value != null) {
				reportBean.getShowValuesMap().put(fieldBean.getObjectID(), fieldTypeRT.getShowValue(value, locale));
			}
		}
		// Each bean costs two more lookups here, one for the consulted persons and one for the
		// informed ones.
		reportBean.setConsultedList(ConsInfBL.loadPersonIDs(workItemBean.getObjectID(), RaciRole.CONSULTANT));
		reportBean.setInformedList(ConsInfBL.loadPersonIDs(workItemBean.getObjectID(), RaciRole.INFORMANT));
		return reportBean;
	}

	/**
	 * Computes the value of a computed field for the item, with the settings of the field's
	 * configuration valid for the item, into the item's attribute.
	 */
	private static void loadComputedValue(Integer fieldID, CustomCalculatedBaseRT fieldTypeRT, TWorkItemBean workItemBean) {
		// An unsaved item has no ID to compute by, so its computed attribute is left as it is.
		if (workItemBean.getObjectID() == null) {
			return;
		}
		Map<String, Object> settingsMap = new HashMap<>();
		// The configuration valid for the item's type and workspace decides the settings. With
		// none, settingsMap stays empty and fieldConfigs maps the field to null.
		TFieldConfigBean configBean = FieldRuntimeBL.getValidConfig(fieldID, workItemBean.getListTypeID(), workItemBean.getProjectID());
		if (configBean != null) {
			for (TGeneralSettingsBean settingsBean : GeneralSettingsBL.loadByConfig(configBean.getObjectID())) {
				// Settings are keyed by the merged key of field and parameter code, and the same
				// map goes into the FieldLoadContext below.
				settingsMap.put(MergeUtil.mergeKey(fieldID, settingsBean.getParameterCode()), settingsBean);
			}
		}
		Map<Integer, TFieldConfigBean> fieldConfigs = new HashMap<>();
		fieldConfigs.put(fieldID, configBean);
		Map<Integer, Map<Integer, Object>> customComputedMap = new HashMap<>();
		// Computes for this single item ID into customComputedMap, read back by field ID.
		// loadAttribute then sets the item's attribute, where fill reads it.
		fieldTypeRT.loadCustomComputedValues(new int[] { workItemBean.getObjectID() }, fieldID, fieldConfigs, settingsMap, customComputedMap);
		fieldTypeRT.loadAttribute(fieldID, null, workItemBean, new FieldLoadContext(customComputedMap.get(fieldID), settingsMap));
	}

	/**
	 * The report beans of the items (without the description's shown value, when the related
	 * entities say so).
	 */
	public static java.util.List<ReportBean> populateReportBeans(java.util.List<TWorkItemBean> workItemBeans, RelatedEntities relatedEntities,
			Integer personID, Locale locale) {
		java.util.List<ReportBean> reportBeans = new java.util.ArrayList<>();
		for (TWorkItemBean workItemBean : workItemBeans) {
			ReportBean reportBean = getReportBean(workItemBean, personID, locale);
			// The description is removed only after the bean is filled, so its shown value is
			// built and then dropped.
			if (relatedEntities != null && relatedEntities.isExcludeDescriptionShowValue()) {
				reportBean.getShowValuesMap().remove(com.pribevan.track.fieldType.constants.SystemFields.INTEGER_DESCRIPTION);
			}
			reportBeans.add(reportBean);
		}
		return reportBeans;
	}
}
