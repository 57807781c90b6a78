package com.pribevan.track.item.itemDetailTab.watcher;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.item.consInf.ConsInfBL;
import com.pribevan.track.item.consInf.RaciRole;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Adds and removes the watchers (consulted and informed persons) of an item.
 */
public class AddWatcherBL {

	private AddWatcherBL() {
	}

	/**
	 * The active persons who may read the items of the workspace and are not yet in the role
	 * for the item.
	 */
	public static void loadPotentialPersonsDb(Integer projectID, Integer issueTypeID, String raciRole, Integer workItemID,
			WatcherEdit watcherEdit) {
		Set<Integer> present = ConsInfBL.loadPersonIDs(workItemID, raciRole);
		int[] readRights = { AccessBeans.AccessFlagIndexes.READANYTASK, AccessBeans.AccessFlagIndexes.MODIFYANYTASK,
				AccessBeans.AccessFlagIndexes.PROJECTADMIN };
		for (TPersonBean personBean : PersonBL.loadActivePersons()) {
			if (!present.contains(personBean.getObjectID())
					&& AccessBeans.hasRightInProject(personBean.getObjectID(), projectID, readRights)) {
				watcherEdit.getPotentialPersons().add(personBean);
			}
		}
	}

	/**
	 * Adds the persons to the item in the role; the errors, none when all were added.
	 */
	public static List<ErrorData> saveToDb(Integer workItemID, String raciRole, List<Integer> personIDs,
			TPersonBean personBean, Locale locale) {
		List<ErrorData> errors = new ArrayList<>();
		if (!RaciRole.CONSULTANT.equals(raciRole) && !RaciRole.INFORMANT.equals(raciRole)) {
			errors.add(new ErrorData("item.err.raciRole", Arrays.asList((Object) raciRole)));
			return errors;
		}
		Set<Integer> present = ConsInfBL.loadPersonIDs(workItemID, raciRole);
		for (Integer personID : personIDs) {
			if (!present.contains(personID)) {
				ConsInfBL.insert(workItemID, personID, raciRole);
			}
		}
		return errors;
	}

	/**
	 * Removes watchers: the persons of the comma separated IDs, from both roles (watchers), as
	 * consulted (consultants) or as informed (informants).
	 */
	public static void deleteWatchers(Integer workItemID, String watchers, String consultants, String informants,
			TPersonBean personBean, Locale locale) {
		ConsInfBL.deleteByWorkItemAndPersonsAndRaciRole(workItemID, toIDs(watchers), RaciRole.CONSULTANT);
		ConsInfBL.deleteByWorkItemAndPersonsAndRaciRole(workItemID, toIDs(watchers), RaciRole.INFORMANT);
		ConsInfBL.deleteByWorkItemAndPersonsAndRaciRole(workItemID, toIDs(consultants), RaciRole.CONSULTANT);
		ConsInfBL.deleteByWorkItemAndPersonsAndRaciRole(workItemID, toIDs(informants), RaciRole.INFORMANT);
	}

	/**
	 * Gives the copy of an item the consulted and informed persons of the original.
	 */
	public static void copyWatchers(Integer originalWorkItemID, Integer copyWorkItemID) {
		for (String raciRole : new String[] { RaciRole.CONSULTANT, RaciRole.INFORMANT }) {
			for (Integer personID : ConsInfBL.loadPersonIDs(originalWorkItemID, raciRole)) {
				ConsInfBL.insert(copyWorkItemID, personID, raciRole);
			}
		}
	}

	private static Integer[] toIDs(String ids) {
		List<Integer> result = new ArrayList<>();
		if (ids != null) {
			for (String id : ids.split(",")) {
				if (!id.trim().isEmpty()) {
					result.add(Integer.valueOf(id.trim()));
				}
			}
		}
		return result.toArray(new Integer[0]);
	}
}
