/*
 * Carries a workspace, with its settings and defaults, between JSON and the REST layer; beyond
 * getters and setters it has no logic, so every value is stored as given. Workspaces nest:
 * children holds further RProjectBean objects and incomingEmail holds a nested settings bean, and
 * Jackson walks both when writing. NON_NULL leaves every unset field out, so a reader should treat
 * a missing key as not set.
 */
package com.ralrorio.track.rest.beans;

import com.fasterxml.jackson.annotation.JsonInclude;
import java.util.List;

/**
 * A workspace as the REST API reads and writes it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RProjectBean {
	private Integer id;
	/**
	 * Kept apart from children: the bean does not link the two, so filling one does not fill the
	 * other.
	 */
	private Integer parentID;
	private String name;
	private String description;
	private Integer projectType;
	private Integer projectState;
	/**
	 * linking, work and cost are Boolean wrappers, so each can be left unset (null, and so not
	 * written) rather than false.
	 */
	private Boolean linking;
	private Boolean work;
	private Boolean cost;
	/**
	 * A Double, so fractional hours such as 7.5 are kept; null leaves it out of the JSON.
	 */
	private Double hoursPerWorkDay;
	private String avatarUrl;
	private Integer defaultUnitForWork;
	private String currencyName;
	private String currencySymbol;
	private Integer defaultAcount;
	private Boolean projectHasReleases;
	/**
	 * The default IDs from here on are plain numbers; the bean does not check that they point to
	 * anything that exists.
	 */
	private Integer defaultManager;
	private Integer defaultResponsible;
	private Integer defaultItemType;
	private Integer defaultPriority;
	private Integer defaultSeverity;
	private Integer prefilBy;
	private Integer defaultInitialState;
	/**
	 * A nested settings object. RIncomingEmailBean has its own NON_NULL rule, so only its set
	 * fields appear inside this key, and a null value leaves the key out entirely.
	 */
	private RIncomingEmailBean incomingEmail;
	/**
	 * Child workspaces of the same type, so a tree of any depth is written recursively; null
	 * leaves the key out, while an empty list is written as an empty array.
	 */
	private List<RProjectBean> children;
	private String prefix;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getParentID() {
		return parentID;
	}

	public void setParentID(Integer parentID) {
		this.parentID = parentID;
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

	public Integer getProjectType() {
		return projectType;
	}

	public void setProjectType(Integer projectType) {
		this.projectType = projectType;
	}

	public Integer getProjectState() {
		return projectState;
	}

	public void setProjectState(Integer projectState) {
		this.projectState = projectState;
	}

	public Boolean isLinking() {
		return linking;
	}

	public void setLinking(Boolean linking) {
		this.linking = linking;
	}

	public Boolean isWork() {
		return work;
	}

	public void setWork(Boolean work) {
		this.work = work;
	}

	public Boolean isCost() {
		return cost;
	}

	public void setCost(Boolean cost) {
		this.cost = cost;
	}

	public Double getHoursPerWorkDay() {
		return hoursPerWorkDay;
	}

	public void setHoursPerWorkDay(Double hoursPerWorkDay) {
		this.hoursPerWorkDay = hoursPerWorkDay;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public Integer getDefaultUnitForWork() {
		return defaultUnitForWork;
	}

	public void setDefaultUnitForWork(Integer defaultUnitForWork) {
		this.defaultUnitForWork = defaultUnitForWork;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public Integer getDefaultAcount() {
		return defaultAcount;
	}

	public void setDefaultAcount(Integer defaultAcount) {
		this.defaultAcount = defaultAcount;
	}

	/**
	 * projectHasReleases has two getters, this one and isProjectHasReleases below; both read the
	 * same field, so a change to it shows through either.
	 */
	public Boolean getProjectHasReleases() {
		return projectHasReleases;
	}

	public void setProjectHasReleases(Boolean projectHasReleases) {
		this.projectHasReleases = projectHasReleases;
	}

	public Boolean isProjectHasReleases() {
		return projectHasReleases;
	}

	public Integer getDefaultManager() {
		return defaultManager;
	}

	public void setDefaultManager(Integer defaultManager) {
		this.defaultManager = defaultManager;
	}

	public Integer getDefaultResponsible() {
		return defaultResponsible;
	}

	public void setDefaultResponsible(Integer defaultResponsible) {
		this.defaultResponsible = defaultResponsible;
	}

	public Integer getDefaultItemType() {
		return defaultItemType;
	}

	public void setDefaultItemType(Integer defaultItemType) {
		this.defaultItemType = defaultItemType;
	}

	public Integer getDefaultPriority() {
		return defaultPriority;
	}

	public void setDefaultPriority(Integer defaultPriority) {
		this.defaultPriority = defaultPriority;
	}

	public Integer getDefaultSeverity() {
		return defaultSeverity;
	}

	public void setDefaultSeverity(Integer defaultSeverity) {
		this.defaultSeverity = defaultSeverity;
	}

	public Integer getPrefilBy() {
		return prefilBy;
	}

	public void setPrefilBy(Integer prefilBy) {
		this.prefilBy = prefilBy;
	}

	public Integer getDefaultInitialState() {
		return defaultInitialState;
	}

	public void setDefaultInitialState(Integer defaultInitialState) {
		this.defaultInitialState = defaultInitialState;
	}

	public RIncomingEmailBean getIncomingEmail() {
		return incomingEmail;
	}

	public void setIncomingEmail(RIncomingEmailBean incomingEmail) {
		this.incomingEmail = incomingEmail;
	}

	public List<RProjectBean> getChildren() {
		return children;
	}

	public void setChildren(List<RProjectBean> children) {
		this.children = children;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
