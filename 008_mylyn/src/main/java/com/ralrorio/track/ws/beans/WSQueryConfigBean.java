/*
 * Describes one custom query as ten arrays of selected IDs plus two single strings, with plain
 * accessors and no logic. Each array holds IDs as text and may be null or empty; how a null or
 * empty criterion is read is decided by whatever runs the query, not here.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * A custom query: the selected IDs of each criterion and a keyword.
 */
public class WSQueryConfigBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every setter keeps the array by reference, so a caller that reuses one array for several
	 * queries changes all of them.
	 */
	private String[] selectedProjects;
	private String[] selectedIssueTypes;
	private String[] selectedStates;
	private String[] selectedPriorities;
	private String[] selectedSeverities;
	private String[] selectedManagers;
	private String[] selectedResponsibles;
	private String[] selectedOriginators;
	/**
	 * Consulted and informed people share one array; consultantInformantSelector is the separate
	 * value that goes with it, and the bean does not tie the two together.
	 */
	private String[] selectedConsultantsInformants;
	/**
	 * Only the scheduled release is a criterion here; there is no array for the noticed release
	 * that WSItemBean also carries.
	 */
	private String[] selectedRelScheduled;
	private String consultantInformantSelector;
	/**
	 * One keyword string, not an array; any splitting into words happens outside this bean.
	 */
	private String keyword;

	public String[] getSelectedProjects() {
		return selectedProjects;
	}

	public void setSelectedProjects(String[] selectedProjects) {
		this.selectedProjects = selectedProjects;
	}

	public String[] getSelectedIssueTypes() {
		return selectedIssueTypes;
	}

	public void setSelectedIssueTypes(String[] selectedIssueTypes) {
		this.selectedIssueTypes = selectedIssueTypes;
	}

	public String[] getSelectedStates() {
		return selectedStates;
	}

	public void setSelectedStates(String[] selectedStates) {
		this.selectedStates = selectedStates;
	}

	public String[] getSelectedPriorities() {
		return selectedPriorities;
	}

	public void setSelectedPriorities(String[] selectedPriorities) {
		this.selectedPriorities = selectedPriorities;
	}

	public String[] getSelectedSeverities() {
		return selectedSeverities;
	}

	public void setSelectedSeverities(String[] selectedSeverities) {
		this.selectedSeverities = selectedSeverities;
	}

	public String[] getSelectedManagers() {
		return selectedManagers;
	}

	public void setSelectedManagers(String[] selectedManagers) {
		this.selectedManagers = selectedManagers;
	}

	public String[] getSelectedResponsibles() {
		return selectedResponsibles;
	}

	public void setSelectedResponsibles(String[] selectedResponsibles) {
		this.selectedResponsibles = selectedResponsibles;
	}

	public String[] getSelectedOriginators() {
		return selectedOriginators;
	}

	public void setSelectedOriginators(String[] selectedOriginators) {
		this.selectedOriginators = selectedOriginators;
	}

	public String[] getSelectedConsultantsInformants() {
		return selectedConsultantsInformants;
	}

	public void setSelectedConsultantsInformants(String[] selectedConsultantsInformants) {
		this.selectedConsultantsInformants = selectedConsultantsInformants;
	}

	public String[] getSelectedRelScheduled() {
		return selectedRelScheduled;
	}

	public void setSelectedRelScheduled(String[] selectedRelScheduled) {
		this.selectedRelScheduled = selectedRelScheduled;
	}

	public String getConsultantInformantSelector() {
		return consultantInformantSelector;
	}

	public void setConsultantInformantSelector(String consultantInformantSelector) {
		this.consultantInformantSelector = consultantInformantSelector;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
