/*
 * Carries one resource's fields from the edit form through ResourceManagerAction.getResource to
 * ResourceManagerBL.saveResource. It holds plain values with no checks, so any field never set
 * stays null.
 */
package com.pribevan.track.resourceManager;

/**
 * A resource as the resource manager's edit form sends it.
 */
public class ResourceTO {

	/**
	 * Every field has a boxed type, so an absent value is null rather than 0 or false.
	 */
	private Integer id;
	private String name;
	private String description;
	/**
	 * A plain Integer; nothing here ties it to any set of allowed values.
	 */
	private Integer resourceType;
	private Double capacity;
	private String initials;
	private String assetID;
	private String group;
	private String code;
	/**
	 * The getter and setter keep this exact spelling, so anything that binds the property by name
	 * must use it too.
	 */
	private Double hoursePerWorkingDay;
	private Integer manager;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getResourceType() {
		return resourceType;
	}

	public void setResourceType(Integer resourceType) {
		this.resourceType = resourceType;
	}

	public Double getCapacity() {
		return capacity;
	}

	public void setCapacity(Double capacity) {
		this.capacity = capacity;
	}

	public String getInitials() {
		return initials;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Double getHoursePerWorkingDay() {
		return hoursePerWorkingDay;
	}

	public void setHoursePerWorkingDay(Double hoursePerWorkingDay) {
		this.hoursePerWorkingDay = hoursePerWorkingDay;
	}

	public Integer getManager() {
		return manager;
	}

	public void setManager(Integer manager) {
		this.manager = manager;
	}
}
