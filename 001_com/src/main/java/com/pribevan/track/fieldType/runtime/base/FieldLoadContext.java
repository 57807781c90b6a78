package com.pribevan.track.fieldType.runtime.base;

import java.util.Map;

/**
 * What loading a field's value into an item needs beside the item: the computed values of the
 * field by item and the field settings by merged field and parameter key.
 */
public class FieldLoadContext {
	private Map<Integer, Object> customComputedMap;
	private Map<String, Object> fieldSettingsObjectMap;

	public FieldLoadContext(Map<Integer, Object> customComputedMap, Map<String, Object> fieldSettingsObjectMap) {
		this.customComputedMap = customComputedMap;
		this.fieldSettingsObjectMap = fieldSettingsObjectMap;
	}

	public Map<Integer, Object> getCustomComputedMap() {
		return customComputedMap;
	}

	public Map<String, Object> getFieldSettingsObjectMap() {
		return fieldSettingsObjectMap;
	}
}
