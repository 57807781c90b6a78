package com.pribevan.track.item.consInf;

import java.util.List;
import com.pribevan.track.beans.TNotifyBean;
import com.pribevan.track.dao.ConsInfDAO;
import com.pribevan.track.dao.DAOFactory;

import java.util.Set;

/**
 * The persons consulted or informed about the items.
 */
public class ConsInfBL {

	private static ConsInfDAO consInfDAO = DAOFactory.getFactory().getConsInfDAO();

	private ConsInfBL() {
	}

	public static Set<Integer> loadPersonIDs(Integer workItemID, String raciRole) {
		return consInfDAO.loadPersonIDs(workItemID, raciRole);
	}

	public static void insert(Integer workItemID, Integer personID, String raciRole) {
		consInfDAO.insert(workItemID, personID, raciRole);
	}

	/**
	 * Whether the person holds the RACI role ("c" consulted, "i" informed) on the item directly
	 * (not through a group).
	 */
	public static boolean hasDirectRaciRole(Integer workItemID, Integer personID, String raciRole) {
		return loadPersonIDs(workItemID, raciRole).contains(personID);
	}

	public static void insertByWorkItemAndPersonAndRaciRole(Integer workItemID, Integer personID, String raciRole) {
		insert(workItemID, personID, raciRole);
	}

	public static void deleteByWorkItemAndPersonsAndRaciRole(Integer workItemID, Integer[] personIDs, String raciRole) {
		if (personIDs != null && personIDs.length > 0) {
			consInfDAO.delete(workItemID, personIDs, raciRole);
		}
	}

	/**
	 * The watchers of the items, of the RACI role (null: of every role).
	 */
	public static List<TNotifyBean> loadWatcherByItems(List<Integer> workItemIDs, String raciRole) {
		return consInfDAO.loadByWorkItems(workItemIDs, raciRole);
	}
}
