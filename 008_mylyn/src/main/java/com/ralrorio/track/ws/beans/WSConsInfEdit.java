/*
 * Pairs the people and groups that may be chosen as consultants or informants with the ones
 * actually chosen, as eight array properties. Choices are WSPersonBean arrays while selections are
 * WSLabelValueBean arrays, so matching a selection back to a choice is left to callers. Setters
 * keep the caller's array and getters hand back that same array, so later changes to its elements
 * show through the bean.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * The consulted and informed people and groups of an item: the choices and the selected ones.
 */
public class WSConsInfEdit implements Serializable {

	/**
	 * Fixed at 1; changing it makes Java serialization reject objects written with the old value.
	 */
	private static final long serialVersionUID = 1L;

	private WSPersonBean[] consultantPersons;
	private WSPersonBean[] consultantGroups;
	private WSPersonBean[] informantPersons;
	private WSPersonBean[] informantGroups;
	/**
	 * Each selected array is independent of its choice array; nothing here keeps a selection
	 * inside its choices, and any of the eight arrays may be null.
	 */
	private WSLabelValueBean[] selectedConsultantPersons;
	private WSLabelValueBean[] selectedConsultantGroups;
	private WSLabelValueBean[] selectedInformantPersons;
	private WSLabelValueBean[] selectedInformantGroups;

	public WSPersonBean[] getConsultantPersons() {
		return consultantPersons;
	}

	public void setConsultantPersons(WSPersonBean[] consultantPersons) {
		this.consultantPersons = consultantPersons;
	}

	public WSPersonBean[] getConsultantGroups() {
		return consultantGroups;
	}

	public void setConsultantGroups(WSPersonBean[] consultantGroups) {
		this.consultantGroups = consultantGroups;
	}

	public WSPersonBean[] getInformantPersons() {
		return informantPersons;
	}

	public void setInformantPersons(WSPersonBean[] informantPersons) {
		this.informantPersons = informantPersons;
	}

	public WSPersonBean[] getInformantGroups() {
		return informantGroups;
	}

	public void setInformantGroups(WSPersonBean[] informantGroups) {
		this.informantGroups = informantGroups;
	}

	public WSLabelValueBean[] getSelectedConsultantPersons() {
		return selectedConsultantPersons;
	}

	public void setSelectedConsultantPersons(WSLabelValueBean[] selectedConsultantPersons) {
		this.selectedConsultantPersons = selectedConsultantPersons;
	}

	public WSLabelValueBean[] getSelectedConsultantGroups() {
		return selectedConsultantGroups;
	}

	public void setSelectedConsultantGroups(WSLabelValueBean[] selectedConsultantGroups) {
		this.selectedConsultantGroups = selectedConsultantGroups;
	}

	public WSLabelValueBean[] getSelectedInformantPersons() {
		return selectedInformantPersons;
	}

	public void setSelectedInformantPersons(WSLabelValueBean[] selectedInformantPersons) {
		this.selectedInformantPersons = selectedInformantPersons;
	}

	public WSLabelValueBean[] getSelectedInformantGroups() {
		return selectedInformantGroups;
	}

	public void setSelectedInformantGroups(WSLabelValueBean[] selectedInformantGroups) {
		this.selectedInformantGroups = selectedInformantGroups;
	}
}
