package com.pribevan.track.itemNavigator.subfilter;

import java.util.Map;

/**
 * The common part of the subfilters: the field, the section's label and icon, the node labels.
 */
public abstract class SubfilterBase implements ISubfilter {

	protected Integer fieldID;
	protected String sectionIconCls;
	protected String sectionLabel;

	@Override
	public Integer getFieldID() {
		return fieldID;
	}

	/**
	 * The type of the subfilter's nodes.
	 */
	protected String getNodeType() {
		return getClass().getSimpleName();
	}

	/**
	 * The label of a node with the number of its items, when counted.
	 */
	protected String getOccurenceLabel(String label, Integer key, Map<Integer, Integer> noOfOccurences) {
		Integer no = noOfOccurences.get(key);
		return no == null ? label : label + " (" + no + ")";
	}
}
