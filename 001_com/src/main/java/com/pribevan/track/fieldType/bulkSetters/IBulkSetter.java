package com.pribevan.track.fieldType.bulkSetters;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.SelectContext;

/**
 * Sets a field of the items of a bulk (mass) operation to the chosen value.
 */
public interface IBulkSetter {

	Integer getFieldID();

	/**
	 * Sets the value in the item
	 * @return the error, or null when the value was set
	 */
	ErrorData setWorkItemAttribute(TWorkItemBean workItemBean, Integer fieldID, Integer parameterCode,
			BulkTranformContext bulkTranformContext, SelectContext selectContext, Object value);
}
