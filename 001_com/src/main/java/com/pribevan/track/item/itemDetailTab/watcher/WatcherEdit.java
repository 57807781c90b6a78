package com.pribevan.track.item.itemDetailTab.watcher;

import com.pribevan.track.beans.TPersonBean;
import java.util.ArrayList;
import java.util.List;

/**
 * The persons and groups that may be added to an item in a RACI role.
 */
public class WatcherEdit {
	private List<TPersonBean> potentialPersons = new ArrayList<>();
	private List<TPersonBean> potentialGroups = new ArrayList<>();

	public List<TPersonBean> getPotentialPersons() {
		return potentialPersons;
	}

	public void setPotentialPersons(List<TPersonBean> potentialPersons) {
		this.potentialPersons = potentialPersons;
	}

	public List<TPersonBean> getPotentialGroups() {
		return potentialGroups;
	}

	public void setPotentialGroups(List<TPersonBean> potentialGroups) {
		this.potentialGroups = potentialGroups;
	}
}
