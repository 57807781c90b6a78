package com.pribevan.track.admin.customize.category.filter.tree.design;

/**
 * The selections of a filter; an empty selection does not restrict. selectedPersons are the
 * persons of whom an item is the author, manager or responsible.
 */
public class FilterUpperTO {
	private Integer[] selectedProjects;
	private Integer[] selectedPersons;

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
}
