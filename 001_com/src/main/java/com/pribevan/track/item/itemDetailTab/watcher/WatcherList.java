/*
 * Holds the IDs of the persons consulted and informed about an item, as filled by WatcherTabBL.
 */
package com.pribevan.track.item.itemDetailTab.watcher;

import java.util.HashSet;
import java.util.Set;

/**
 * The persons consulted and informed about an item.
 */
public class WatcherList {
	/**
	 * Both sets start empty rather than null, and a duplicate person ID is kept once.
	 */
	private Set<Integer> allRealConsultant = new HashSet<>();
	private Set<Integer> allRealInformed = new HashSet<>();

	public Set<Integer> getAllRealConsultant() {
		return allRealConsultant;
	}

	public void setAllRealConsultant(Set<Integer> allRealConsultant) {
		this.allRealConsultant = allRealConsultant;
	}

	public Set<Integer> getAllRealInformed() {
		return allRealInformed;
	}

	public void setAllRealInformed(Set<Integer> allRealInformed) {
		this.allRealInformed = allRealInformed;
	}
}
