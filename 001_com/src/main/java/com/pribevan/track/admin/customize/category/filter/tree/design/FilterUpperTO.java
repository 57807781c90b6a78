/*
 * Carries a filter in two halves. The selected arrays hold the chosen IDs for each criterion, and
 * the lists hold the options the designer offers, which FilterSelectsListsLoader fills.
 * FilterUpperConfigUtil sets only one of selectedProjects or selectedReleases, to a one-element
 * array. Each getter returns the stored array or list itself and each setter keeps the given
 * reference, so changing a returned array changes the filter.
 */
package com.pribevan.track.admin.customize.category.filter.tree.design;

import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.util.TreeNode;

import java.util.List;

/**
 * The selections of a filter; an empty selection does not restrict. selectedPersons are the
 * persons of whom an item is the author, manager or responsible. The lists (projectTree, managers,
 * ...) are the options the filter designer offers.
 */
public class FilterUpperTO {
	/**
	 * Workspace IDs; they match the ids of projectTree's nodes, which the loader parses as
	 * Integer.
	 */
	private Integer[] selectedProjects;
	private Integer[] selectedPersons;
	/**
	 * Release IDs, offered in releaseTree beneath one node per workspace.
	 */
	private Integer[] selectedReleases;
	private Integer[] selectedManagers;
	private Integer[] selectedOriginators;
	private Integer[] selectedChangedBys;
	private Integer[] selectedResponsibles;
	private Integer[] selectedConsultantsInformants;
	private Integer[] selectedIssueTypes;
	/**
	 * IDs of the system options offered in states; priorities and severities below work the same
	 * way.
	 */
	private Integer[] selectedStates;
	private Integer[] selectedPriorities;
	private Integer[] selectedSeverities;
	/**
	 * Nodes whose id is a workspace ID in text form. The loader walks this tree to build
	 * releaseTree and issueTypes, so it is set before them.
	 */
	private List<TreeNode> projectTree;
	/**
	 * One node per workspace, with the id "project" followed by the workspace ID, for example
	 * project7 for workspace 7, and its release nodes as children.
	 */
	private List<TreeNode> releaseTree;
	/**
	 * The loader sets this and the next four person lists to the same list instance, so adding to
	 * or removing from one changes all five.
	 */
	private List<ILabelBean> managers;
	private List<ILabelBean> originators;
	private List<ILabelBean> changedBys;
	private List<ILabelBean> responsibles;
	private List<ILabelBean> consultantsInformants;
	/**
	 * Item types gathered from the possible types of each listed workspace's project type, then
	 * loaded by their IDs.
	 */
	private List<ILabelBean> issueTypes;
	private List<ILabelBean> states;
	private List<ILabelBean> priorities;
	private List<ILabelBean> severities;

	public Integer[] getSelectedProjects() {
		return selectedProjects;
	}

	public void setSelectedProjects(Integer[] selectedProjects) {
		this.selectedProjects = selectedProjects;
	}

	public Integer[] getSelectedPersons() {
		return selectedPersons;
	}

	public void setSelectedPersons(Integer[] selectedPersons) {
		this.selectedPersons = selectedPersons;
	}

	public Integer[] getSelectedReleases() {
		return selectedReleases;
	}

	public void setSelectedReleases(Integer[] selectedReleases) {
		this.selectedReleases = selectedReleases;
	}

	public Integer[] getSelectedManagers() {
		return selectedManagers;
	}

	public void setSelectedManagers(Integer[] selectedManagers) {
		this.selectedManagers = selectedManagers;
	}

	public Integer[] getSelectedOriginators() {
		return selectedOriginators;
	}

	public void setSelectedOriginators(Integer[] selectedOriginators) {
		this.selectedOriginators = selectedOriginators;
	}

	public Integer[] getSelectedChangedBys() {
		return selectedChangedBys;
	}

	public void setSelectedChangedBys(Integer[] selectedChangedBys) {
		this.selectedChangedBys = selectedChangedBys;
	}

	public Integer[] getSelectedResponsibles() {
		return selectedResponsibles;
	}

	public void setSelectedResponsibles(Integer[] selectedResponsibles) {
		this.selectedResponsibles = selectedResponsibles;
	}

	public Integer[] getSelectedConsultantsInformants() {
		return selectedConsultantsInformants;
	}

	public void setSelectedConsultantsInformants(Integer[] selectedConsultantsInformants) {
		this.selectedConsultantsInformants = selectedConsultantsInformants;
	}

	public Integer[] getSelectedIssueTypes() {
		return selectedIssueTypes;
	}

	public void setSelectedIssueTypes(Integer[] selectedIssueTypes) {
		this.selectedIssueTypes = selectedIssueTypes;
	}

	public Integer[] getSelectedStates() {
		return selectedStates;
	}

	public void setSelectedStates(Integer[] selectedStates) {
		this.selectedStates = selectedStates;
	}

	public Integer[] getSelectedPriorities() {
		return selectedPriorities;
	}

	public void setSelectedPriorities(Integer[] selectedPriorities) {
		this.selectedPriorities = selectedPriorities;
	}

	public Integer[] getSelectedSeverities() {
		return selectedSeverities;
	}

	public void setSelectedSeverities(Integer[] selectedSeverities) {
		this.selectedSeverities = selectedSeverities;
	}

	public List<TreeNode> getProjectTree() {
		return projectTree;
	}

	public void setProjectTree(List<TreeNode> projectTree) {
		this.projectTree = projectTree;
	}

	public List<TreeNode> getReleaseTree() {
		return releaseTree;
	}

	public void setReleaseTree(List<TreeNode> releaseTree) {
		this.releaseTree = releaseTree;
	}

	public List<ILabelBean> getManagers() {
		return managers;
	}

	public void setManagers(List<ILabelBean> managers) {
		this.managers = managers;
	}

	public List<ILabelBean> getOriginators() {
		return originators;
	}

	public void setOriginators(List<ILabelBean> originators) {
		this.originators = originators;
	}

	public List<ILabelBean> getChangedBys() {
		return changedBys;
	}

	public void setChangedBys(List<ILabelBean> changedBys) {
		this.changedBys = changedBys;
	}

	public List<ILabelBean> getResponsibles() {
		return responsibles;
	}

	public void setResponsibles(List<ILabelBean> responsibles) {
		this.responsibles = responsibles;
	}

	public List<ILabelBean> getConsultantsInformants() {
		return consultantsInformants;
	}

	public void setConsultantsInformants(List<ILabelBean> consultantsInformants) {
		this.consultantsInformants = consultantsInformants;
	}

	public List<ILabelBean> getIssueTypes() {
		return issueTypes;
	}

	public void setIssueTypes(List<ILabelBean> issueTypes) {
		this.issueTypes = issueTypes;
	}

	public List<ILabelBean> getStates() {
		return states;
	}

	public void setStates(List<ILabelBean> states) {
		this.states = states;
	}

	public List<ILabelBean> getPriorities() {
		return priorities;
	}

	public void setPriorities(List<ILabelBean> priorities) {
		this.priorities = priorities;
	}

	public List<ILabelBean> getSeverities() {
		return severities;
	}

	public void setSeverities(List<ILabelBean> severities) {
		this.severities = severities;
	}
}
