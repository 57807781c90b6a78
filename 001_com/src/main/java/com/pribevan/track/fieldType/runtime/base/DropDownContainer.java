package com.pribevan.track.fieldType.runtime.base;

import com.pribevan.track.beans.ILabelBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The option lists of the fields, by the keys of MergeUtil.mergeKey.
 */
public class DropDownContainer {
	private Map<String, List<ILabelBean>> dataSources = new HashMap<>();

	public List<ILabelBean> getDataSourceList(String key) {
		return dataSources.get(key);
	}

	public void setDataSourceList(String key, List<ILabelBean> dataSource) {
		dataSources.put(key, dataSource);
	}
}
