/*
 * Carries one resource assignment of an item, both as the resource tab shows it and as the dialog
 * sends it. ResourceTabAction lets Struts fill this object from request parameters and passes it
 * to ResourceTabBL.saveResourceAssignments.
 */
package com.pribevan.track.item.itemDetailTab.resource;

/**
 * A resource assignment of an item as the resource tab shows it and as its dialog sends it
 * (resourceToItemAssignment.*); resources holds the comma separated IDs of the resources to assign.
 */
public class ResourceToItemAssignmentTO {

	/**
	 * The id and resourceID values are separate IDs: one belongs to the assignment row, the other
	 * to the resource.
	 */
	private Integer id;
	private Integer resourceID;
	/**
	 * The name, type name, icon class and avatar source are values for display.
	 */
	private String resourceName;
	private String resourceTypeName;
	private String resourceTypeIconCls;
	private String resourceAvatarSrc;
	/**
	 * The responsible flag is a primitive boolean and reads false unless set, while the percentage
	 * is an Integer and may be null.
	 */
	private boolean responsibleResource;
	private Integer percentage;
	private String costCode;
	private String costPlan;
	/**
	 * This holds the resources to assign.
	 */
	private String resources;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getResourceID() {
		return resourceID;
	}

	public void setResourceID(Integer resourceID) {
		this.resourceID = resourceID;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceTypeName() {
		return resourceTypeName;
	}

	public void setResourceTypeName(String resourceTypeName) {
		this.resourceTypeName = resourceTypeName;
	}

	public String getResourceTypeIconCls() {
		return resourceTypeIconCls;
	}

	public void setResourceTypeIconCls(String resourceTypeIconCls) {
		this.resourceTypeIconCls = resourceTypeIconCls;
	}

	public String getResourceAvatarSrc() {
		return resourceAvatarSrc;
	}

	public void setResourceAvatarSrc(String resourceAvatarSrc) {
		this.resourceAvatarSrc = resourceAvatarSrc;
	}

	public boolean isResponsibleResource() {
		return responsibleResource;
	}

	public void setResponsibleResource(boolean responsibleResource) {
		this.responsibleResource = responsibleResource;
	}

	public Integer getPercentage() {
		return percentage;
	}

	public void setPercentage(Integer percentage) {
		this.percentage = percentage;
	}

	public String getCostCode() {
		return costCode;
	}

	public void setCostCode(String costCode) {
		this.costCode = costCode;
	}

	public String getCostPlan() {
		return costPlan;
	}

	public void setCostPlan(String costPlan) {
		this.costPlan = costPlan;
	}

	public String getResources() {
		return resources;
	}

	public void setResources(String resources) {
		this.resources = resources;
	}
}
