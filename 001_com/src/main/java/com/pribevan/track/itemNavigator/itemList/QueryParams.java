package com.pribevan.track.itemNavigator.itemList;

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
}
