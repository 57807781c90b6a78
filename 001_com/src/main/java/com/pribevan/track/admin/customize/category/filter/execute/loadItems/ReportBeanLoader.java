package com.pribevan.track.admin.customize.category.filter.execute.loadItems;

import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.item.consInf.ConsInfBL;
import com.pribevan.track.item.consInf.RaciRole;
import com.pribevan.track.report.execute.ReportBean;

import java.util.Locale;

/**
 * Makes the report beans of items: the values each field shows, and the consulted and
 * informed persons.
 */
public class ReportBeanLoader {

	private ReportBeanLoader() {
	}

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
		reportBean.setWorkItemBean(workItemBean);
		for (TFieldBean fieldBean : FieldBL.loadActive()) {
			IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldBean.getObjectID());
			Object value = workItemBean.getAttribute(fieldBean.getObjectID());
			if (fieldTypeRT != null && value != null) {
				reportBean.getShowValuesMap().put(fieldBean.getObjectID(), fieldTypeRT.getShowValue(value, locale));
			}
		}
		reportBean.setConsultedList(ConsInfBL.loadPersonIDs(workItemBean.getObjectID(), RaciRole.CONSULTANT));
		reportBean.setInformedList(ConsInfBL.loadPersonIDs(workItemBean.getObjectID(), RaciRole.INFORMANT));
		return reportBean;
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
			if (relatedEntities != null && relatedEntities.isExcludeDescriptionShowValue()) {
				reportBean.getShowValuesMap().remove(com.pribevan.track.fieldType.constants.SystemFields.INTEGER_DESCRIPTION);
			}
			reportBeans.add(reportBean);
		}
		return reportBeans;
	}
}
