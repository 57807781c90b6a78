/*
 * Gathers, for one item, how each system field shows (one WSFieldSettingsBean per field) and which
 * values it may take (an option array per choice field), plus the same two kinds of data for
 * custom fields. It is a passive holder: every field starts null and each setter stores its
 * argument as given, arrays by reference, so filling it in any order gives the same result. A
 * system field's settings are reached by its own getter, but a custom field's settings and options
 * only by searching arrays for a matching fieldID.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * The settings and options of the fields of an item.
 */
public class WSFieldsConfigBean implements Serializable {

	/**
	 * Fixed at 1; changing it makes Java serialization reject objects written with the old value,
	 * as with the other beans here.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Twenty single-field settings follow, one per system field; a null entry means none was set,
	 * and nothing here tells a missing field apart from one with default settings.
	 */
	private WSFieldSettingsBean projectSettings;
	private WSFieldSettingsBean issueTypeSettings;
	private WSFieldSettingsBean stateSettings;
	private WSFieldSettingsBean managerSettings;
	private WSFieldSettingsBean responsibleSettings;
	private WSFieldSettingsBean releaseNoticedSettings;
	private WSFieldSettingsBean releaseScheduledSettings;
	private WSFieldSettingsBean prioritySettings;
	private WSFieldSettingsBean severitySettings;
	private WSFieldSettingsBean issueNoSettings;
	private WSFieldSettingsBean originatorSettings;
	private WSFieldSettingsBean createdSettings;
	private WSFieldSettingsBean lastEditSettings;
	private WSFieldSettingsBean superiorWorkitemSettings;
	private WSFieldSettingsBean synopsysSettings;
	private WSFieldSettingsBean buildSettings;
	private WSFieldSettingsBean startDateSettings;
	private WSFieldSettingsBean endDateSettings;
	private WSFieldSettingsBean descriptionSettings;
	private WSFieldSettingsBean commentSettings;
	/**
	 * Option arrays for the choice fields start here; issue type, priority and severity share the
	 * WSSortedOptionBean type, states get their own WSStateOptionBean, and people come as
	 * WSPersonBean, so a caller must read each array with the element type of its field.
	 */
	private WSSortedOptionBean[] issueTypeOptions;
	private WSStateOptionBean[] stateOptions;
	/**
	 * Manager, responsible and originator options are separate arrays even when they list the same
	 * people; setting one never fills the others.
	 */
	private WSPersonBean[] managerOptions;
	private WSPersonBean[] responsibleOptions;
	private WSPersonBean[] originatorOptions;
	/**
	 * Releases use WSTreeNode elements rather than option beans, so code reading them needs that
	 * type's accessors.
	 */
	private WSTreeNode[] releaseNoticedOptions;
	private WSTreeNode[] releaseScheduledOptions;
	private WSSortedOptionBean[] priorityOptions;
	private WSSortedOptionBean[] severityOptions;
	/**
	 * No map is kept, so finding one custom field's options is a linear scan of this array by
	 * fieldID; note that WSCustomFieldValue spells its ID property fieldId.
	 */
	private WSFieldOptions[] customFieldOptions;
	/**
	 * Custom field settings are matched by fieldID too and kept apart from customFieldOptions; an
	 * ID may appear in one array and not the other, and nothing checks that the two agree.
	 */
	private WSFieldSettingsBean[] customFieldSettings;

	public WSFieldSettingsBean getProjectSettings() {
		return projectSettings;
	}

	/**
	 * Like every setter here, stores the reference as given with no copy and no null check, so
	 * later changes to the passed object show through this bean.
	 */
	public void setProjectSettings(WSFieldSettingsBean projectSettings) {
		this.projectSettings = projectSettings;
	}

	public WSFieldSettingsBean getIssueTypeSettings() {
		return issueTypeSettings;
	}

	public void setIssueTypeSettings(WSFieldSettingsBean issueTypeSettings) {
		this.issueTypeSettings = issueTypeSettings;
	}

	public WSFieldSettingsBean getStateSettings() {
		return stateSettings;
	}

	public void setStateSettings(WSFieldSettingsBean stateSettings) {
		this.stateSettings = stateSettings;
	}

	public WSFieldSettingsBean getManagerSettings() {
		return managerSettings;
	}

	public void setManagerSettings(WSFieldSettingsBean managerSettings) {
		this.managerSettings = managerSettings;
	}

	public WSFieldSettingsBean getResponsibleSettings() {
		return responsibleSettings;
	}

	public void setResponsibleSettings(WSFieldSettingsBean responsibleSettings) {
		this.responsibleSettings = responsibleSettings;
	}

	public WSFieldSettingsBean getReleaseNoticedSettings() {
		return releaseNoticedSettings;
	}

	public void setReleaseNoticedSettings(WSFieldSettingsBean releaseNoticedSettings) {
		this.releaseNoticedSettings = releaseNoticedSettings;
	}

	public WSFieldSettingsBean getReleaseScheduledSettings() {
		return releaseScheduledSettings;
	}

	public void setReleaseScheduledSettings(WSFieldSettingsBean releaseScheduledSettings) {
		this.releaseScheduledSettings = releaseScheduledSettings;
	}

	public WSFieldSettingsBean getPrioritySettings() {
		return prioritySettings;
	}

	public void setPrioritySettings(WSFieldSettingsBean prioritySettings) {
		this.prioritySettings = prioritySettings;
	}

	public WSFieldSettingsBean getSeveritySettings() {
		return severitySettings;
	}

	public void setSeveritySettings(WSFieldSettingsBean severitySettings) {
		this.severitySettings = severitySettings;
	}

	public WSFieldSettingsBean getIssueNoSettings() {
		return issueNoSettings;
	}

	public void setIssueNoSettings(WSFieldSettingsBean issueNoSettings) {
		this.issueNoSettings = issueNoSettings;
	}

	public WSFieldSettingsBean getOriginatorSettings() {
		return originatorSettings;
	}

	public void setOriginatorSettings(WSFieldSettingsBean originatorSettings) {
		this.originatorSettings = originatorSettings;
	}

	public WSFieldSettingsBean getCreatedSettings() {
		return createdSettings;
	}

	public void setCreatedSettings(WSFieldSettingsBean createdSettings) {
		this.createdSettings = createdSettings;
	}

	public WSFieldSettingsBean getLastEditSettings() {
		return lastEditSettings;
	}

	public void setLastEditSettings(WSFieldSettingsBean lastEditSettings) {
		this.lastEditSettings = lastEditSettings;
	}

	public WSFieldSettingsBean getSuperiorWorkitemSettings() {
		return superiorWorkitemSettings;
	}

	public void setSuperiorWorkitemSettings(WSFieldSettingsBean superiorWorkitemSettings) {
		this.superiorWorkitemSettings = superiorWorkitemSettings;
	}

	public WSFieldSettingsBean getSynopsysSettings() {
		return synopsysSettings;
	}

	public void setSynopsysSettings(WSFieldSettingsBean synopsysSettings) {
		this.synopsysSettings = synopsysSettings;
	}

	public WSFieldSettingsBean getBuildSettings() {
		return buildSettings;
	}

	public void setBuildSettings(WSFieldSettingsBean buildSettings) {
		this.buildSettings = buildSettings;
	}

	public WSFieldSettingsBean getStartDateSettings() {
		return startDateSettings;
	}

	public void setStartDateSettings(WSFieldSettingsBean startDateSettings) {
		this.startDateSettings = startDateSettings;
	}

	public WSFieldSettingsBean getEndDateSettings() {
		return endDateSettings;
	}

	public void setEndDateSettings(WSFieldSettingsBean endDateSettings) {
		this.endDateSettings = endDateSettings;
	}

	public WSFieldSettingsBean getDescriptionSettings() {
		return descriptionSettings;
	}

	public void setDescriptionSettings(WSFieldSettingsBean descriptionSettings) {
		this.descriptionSettings = descriptionSettings;
	}

	public WSFieldSettingsBean getCommentSettings() {
		return commentSettings;
	}

	public void setCommentSettings(WSFieldSettingsBean commentSettings) {
		this.commentSettings = commentSettings;
	}

	public WSSortedOptionBean[] getIssueTypeOptions() {
		return issueTypeOptions;
	}

	/**
	 * The array itself is kept, not copied; editing its elements afterwards edits this
	 * configuration too.
	 */
	public void setIssueTypeOptions(WSSortedOptionBean[] issueTypeOptions) {
		this.issueTypeOptions = issueTypeOptions;
	}

	public WSStateOptionBean[] getStateOptions() {
		return stateOptions;
	}

	public void setStateOptions(WSStateOptionBean[] stateOptions) {
		this.stateOptions = stateOptions;
	}

	public WSPersonBean[] getManagerOptions() {
		return managerOptions;
	}

	public void setManagerOptions(WSPersonBean[] managerOptions) {
		this.managerOptions = managerOptions;
	}

	public WSPersonBean[] getResponsibleOptions() {
		return responsibleOptions;
	}

	public void setResponsibleOptions(WSPersonBean[] responsibleOptions) {
		this.responsibleOptions = responsibleOptions;
	}

	public WSPersonBean[] getOriginatorOptions() {
		return originatorOptions;
	}

	public void setOriginatorOptions(WSPersonBean[] originatorOptions) {
		this.originatorOptions = originatorOptions;
	}

	public WSTreeNode[] getReleaseNoticedOptions() {
		return releaseNoticedOptions;
	}

	public void setReleaseNoticedOptions(WSTreeNode[] releaseNoticedOptions) {
		this.releaseNoticedOptions = releaseNoticedOptions;
	}

	public WSTreeNode[] getReleaseScheduledOptions() {
		return releaseScheduledOptions;
	}

	public void setReleaseScheduledOptions(WSTreeNode[] releaseScheduledOptions) {
		this.releaseScheduledOptions = releaseScheduledOptions;
	}

	public WSSortedOptionBean[] getPriorityOptions() {
		return priorityOptions;
	}

	public void setPriorityOptions(WSSortedOptionBean[] priorityOptions) {
		this.priorityOptions = priorityOptions;
	}

	public WSSortedOptionBean[] getSeverityOptions() {
		return severityOptions;
	}

	public void setSeverityOptions(WSSortedOptionBean[] severityOptions) {
		this.severityOptions = severityOptions;
	}

	public WSFieldOptions[] getCustomFieldOptions() {
		return customFieldOptions;
	}

	public void setCustomFieldOptions(WSFieldOptions[] customFieldOptions) {
		this.customFieldOptions = customFieldOptions;
	}

	/**
	 * Returns the stored array itself, so a caller that edits it edits this configuration; null if
	 * never set.
	 */
	public WSFieldSettingsBean[] getCustomFieldSettings() {
		return customFieldSettings;
	}

	public void setCustomFieldSettings(WSFieldSettingsBean[] customFieldSettings) {
		this.customFieldSettings = customFieldSettings;
	}
}
