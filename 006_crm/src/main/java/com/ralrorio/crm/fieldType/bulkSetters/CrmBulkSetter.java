package com.ralrorio.crm.fieldType.bulkSetters;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.bulkSetters.BulkTranformContext;
import com.pribevan.track.fieldType.bulkSetters.IBulkSetter;
import com.pribevan.track.fieldType.runtime.base.SelectContext;

/**
 * Sets the CRM field of the items of a bulk operation to the chosen contact partner ID (or none).
 */
public class CrmBulkSetter implements IBulkSetter {

	private final Integer fieldID;

	public CrmBulkSetter(Integer fieldID) {
		this.fieldID = fieldID;
	}

	@Override
	public Integer getFieldID() {
		return fieldID;
	}

	@Override
	public ErrorData setWorkItemAttribute(TWorkItemBean workItemBean, Integer fieldID, Integer parameterCode,
			BulkTranformContext bulkTranformContext, SelectContext selectContext, Object value) {
		workItemBean.setAttribute(fieldID, value);
		return null;
	}
}
