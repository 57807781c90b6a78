/*
 * Reads the item states from the cached system options of the state field. It either filters them
 * by the closed state flag 1, maps their IDs to their CSS style, or indexes a given list by ID.
 * The two loaders split the states between them, so every state lands in exactly one of the two
 * lists.
 */
package com.pribevan.track.admin.customize.lists.systemOption;

import java.util.Locale;
import java.util.List;
import java.util.ArrayList;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TStateBean;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The states of the items.
 */
public class StatusBL {

	private StatusBL() {
	}

	/**
	 * The CSS style of each state that has one, by state ID.
	 */
	/**
	 * The states with the closed state flag (1).
	 */
	public static List<TStateBean> loadClosedStates() {
		// The flag is compared with Integer.valueOf(1).equals, so a state whose flag is null
		// counts as not closed rather than throwing.
		List<TStateBean> closedStates = new ArrayList<>();
		for (ILabelBean labelBean : LookupContainer.getSystemOptions(SystemFields.STATE)) {
			TStateBean stateBean = (TStateBean) labelBean;
			if (Integer.valueOf(1).equals(stateBean.getStateflag())) {
				closedStates.add(stateBean);
			}
		}
		return closedStates;
	}

	/**
	 * Only states with a non-null CSS style get an entry, so a missing key means no style; HashMap
	 * gives no iteration order.
	 */
	public static Map<Integer, String> getStateIDToCss() {
		Map<Integer, String> stateIDToCss = new HashMap<>();
		for (ILabelBean labelBean : LookupContainer.getSystemOptions(SystemFields.STATE)) {
			TStateBean stateBean = (TStateBean) labelBean;
			if (stateBean.getCSSStyle() != null) {
				stateIDToCss.put(stateBean.getObjectID(), stateBean.getCSSStyle());
			}
		}
		return stateIDToCss;
	}

	/**
	 * The states, in their order.
	 */
	public static List<ILabelBean> loadAll(Locale locale) {
		// The cached options are copied into a new list, so a caller may change the result without
		// touching the cache.
		return new ArrayList<>(LookupContainer.getSystemOptions(SystemFields.STATE));
	}

	/**
	 * If two states share an ID, the later one replaces the earlier one in the map.
	 */
	public static Map<Integer, ILabelBean> getAsMap(List<ILabelBean> states) {
		Map<Integer, ILabelBean> stateMap = new HashMap<>();
		for (ILabelBean state : states) {
			stateMap.put(state.getObjectID(), state);
		}
		return stateMap;
	}

	/**
	 * The states without the closed state flag.
	 */
	public static List<TStateBean> loadNotClosedStates() {
		List<TStateBean> states = new ArrayList<>();
		for (ILabelBean labelBean : LookupContainer.getSystemOptions(SystemFields.STATE)) {
			TStateBean stateBean = (TStateBean) labelBean;
			// This is the exact complement of loadClosedStates, and states with a null flag fall
			// here.
			if (!Integer.valueOf(1).equals(stateBean.getStateflag())) {
				states.add(stateBean);
			}
		}
		return states;
	}
}
