package com.pribevan.track.fieldType.runtime.callbackInterfaces;

import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.fieldType.runtime.base.SelectContext;

import java.util.List;

/**
 * A field whose value is chosen from a list of options.
 */
public interface ISelect {

	/**
	 * The options that may be chosen for the item of the context.
	 */
	List<ILabelBean> loadCreateDataSource(SelectContext selectContext);
}
