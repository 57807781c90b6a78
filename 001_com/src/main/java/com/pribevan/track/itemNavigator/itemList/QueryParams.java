package com.pribevan.track.itemNavigator.itemList;

import com.pribevan.track.itemNavigator.subfilter.ISubfilter;

/**
 * What narrows the items of a query beyond the query itself: the perspective the items are
 * loaded for (Perspective type).
 */
public class QueryParams {

	private Integer perspectiveType;

	public Integer getPerspectiveType() {
		return perspectiveType;
	}

	public void setPerspectiveType(Integer perspectiveType) {
		this.perspectiveType = perspectiveType;
	}

	private ISubfilter subfilter;
	private Integer subfilterObjectID;

	/**
	 * The subfilter of the item navigator's sidebar that narrows the items, with its node.
	 */
	public ISubfilter getSubfilter() {
		return subfilter;
	}

	public void setSubfilter(ISubfilter subfilter) {
		this.subfilter = subfilter;
	}

	public Integer getSubfilterObjectID() {
		return subfilterObjectID;
	}

	public void setSubfilterObjectID(Integer subfilterObjectID) {
		this.subfilterObjectID = subfilterObjectID;
	}
}
