package com.pribevan.track.fieldType.runtime.base;

/**
 * An extra element a field adds to an export data source: its key, the resource key of its
 * label (for the possible elements) or its value (for an item), and its value type.
 */
public class ExtraDatasourceElementTO {
	private String key;
	private String labelKey;
	private int valueType;
	private String value;

	public ExtraDatasourceElementTO(String key, String labelKey, int valueType) {
		this.key = key;
		this.labelKey = labelKey;
		this.valueType = valueType;
	}

	public ExtraDatasourceElementTO(String key, int valueType, String value) {
		this.key = key;
		this.valueType = valueType;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getLabelKey() {
		return labelKey;
	}

	public int getValueType() {
		return valueType;
	}

	public String getValue() {
		return value;
	}
}
