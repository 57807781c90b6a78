package com.ralrorio.track.rest.beans;

/**
 * The parameters of the link matrix: the saved filters of the rows and the columns, which of
 * their items to show (see LinkMatrixBL.LINKED_FLAG) and the link type with its direction
 * ("{link type}_{direction}").
 */
public class RLinkMatrixParamTO {
	private Integer rowFilterID;
	private Integer rowLinkedFlag;
	private Integer columnFilterID;
	private Integer columnLinkedFlag;
	private String linkTypeWithDirection;

	public Integer getRowFilterID() {
		return rowFilterID;
	}

	public void setRowFilterID(Integer rowFilterID) {
		this.rowFilterID = rowFilterID;
	}

	public Integer getRowLinkedFlag() {
		return rowLinkedFlag;
	}

	public void setRowLinkedFlag(Integer rowLinkedFlag) {
		this.rowLinkedFlag = rowLinkedFlag;
	}

	public Integer getColumnFilterID() {
		return columnFilterID;
	}

	public void setColumnFilterID(Integer columnFilterID) {
		this.columnFilterID = columnFilterID;
	}

	public Integer getColumnLinkedFlag() {
		return columnLinkedFlag;
	}

	public void setColumnLinkedFlag(Integer columnLinkedFlag) {
		this.columnLinkedFlag = columnLinkedFlag;
	}

	public String getLinkTypeWithDirection() {
		return linkTypeWithDirection;
	}

	public void setLinkTypeWithDirection(String linkTypeWithDirection) {
		this.linkTypeWithDirection = linkTypeWithDirection;
	}
}
