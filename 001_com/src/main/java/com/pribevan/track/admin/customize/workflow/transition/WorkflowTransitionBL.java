package com.pribevan.track.admin.customize.workflow.transition;

import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.screen.SystemAction;
import com.pribevan.track.util.IntegerStringBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The actions on an item that trigger a transition: between two stations (creating, editing or
 * moving the item) or within one station (editing or moving it).
 */
public class WorkflowTransitionBL {

	private WorkflowTransitionBL() {
	}

	public static List<IntegerStringBean> getTransitionTriggers(Locale locale) {
		return getTriggers(locale, SystemAction.NEW, SystemAction.EDIT, SystemAction.MOVE);
	}

	public static List<IntegerStringBean> getStationTriggers(Locale locale) {
		return getTriggers(locale, SystemAction.EDIT, SystemAction.MOVE);
	}

	private static List<IntegerStringBean> getTriggers(Locale locale, SystemAction... actions) {
		List<IntegerStringBean> triggers = new ArrayList<>();
		for (SystemAction action : actions) {
			triggers.add(new IntegerStringBean(LocalizeUtil.getLocalizedTextFromApplicationResources(
					"admin.customize.workflow.trigger." + action.name().toLowerCase(), locale), action.getActionID()));
		}
		return triggers;
	}
}
