package com.pribevan.track.fieldType.bulkSetters;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.SelectContext;

/**
 * Sets a decimal field of the items of a bulk operation to the value (a number, stored as a
 * Double).
 */
public class DoubleBulkSetter implements IBulkSetter {

	private final Integer fieldID;

	public DoubleBulkSetter(Integer fieldID) {
		this.fieldID = fieldID;
	}

	@Override
	public Integer getFieldID() {
		return fieldID;
	}

	@Override
	public ErrorData setWorkItemAttribute(TWorkItemBean workItemBean, Integer fieldID, Integer parameterCode,
			BulkTranformContext bulkTranformContext, SelectContext selectContext, Object value) {
		workItemBean.setAttribute(fieldID, value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : value);
		return null;
	}
}
