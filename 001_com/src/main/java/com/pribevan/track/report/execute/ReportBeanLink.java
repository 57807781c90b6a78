package com.pribevan.track.report.execute;

/**
 * A link of an item of a report: the link, its type and the item at its other end. Links order
 * by the linked item's title, then by the link.
 */
public class ReportBeanLink implements Comparable<ReportBeanLink> {

	private Integer objectID;
	private Integer linkTypeID;
	private String linkTypeName;
	private Integer workItemID;
	private String linkedItemTitle;

	public Integer getObjectID() {
		return objectID;
	}

	public void setObjectID(Integer objectID) {
		this.objectID = objectID;
	}

	public Integer getLinkTypeID() {
		return linkTypeID;
	}

	public void setLinkTypeID(Integer linkTypeID) {
		this.linkTypeID = linkTypeID;
	}

	public String getLinkTypeName() {
		return linkTypeName;
	}

	public void setLinkTypeName(String linkTypeName) {
		this.linkTypeName = linkTypeName;
	}

	/**
	 * The item at the other end of the link.
	 */
	public Integer getWorkItemID() {
		return workItemID;
	}

	public void setWorkItemID(Integer workItemID) {
		this.workItemID = workItemID;
	}

	public String getLinkedItemTitle() {
		return linkedItemTitle;
	}

	public void setLinkedItemTitle(String linkedItemTitle) {
		this.linkedItemTitle = linkedItemTitle;
	}

	@Override
	public int compareTo(ReportBeanLink other) {
		String title = linkedItemTitle == null ? "" : linkedItemTitle;
		String otherTitle = other.linkedItemTitle == null ? "" : other.linkedItemTitle;
		int result = title.compareTo(otherTitle);
		if (result == 0) {
			result = Integer.compare(objectID == null ? 0 : objectID, other.objectID == null ? 0 : other.objectID);
		}
		return result;
	}
}
