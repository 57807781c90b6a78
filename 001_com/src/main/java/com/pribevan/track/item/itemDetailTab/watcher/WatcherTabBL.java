package com.pribevan.track.item.itemDetailTab.watcher;

import com.pribevan.track.item.consInf.ConsInfBL;
import com.pribevan.track.item.consInf.RaciRole;

/**
 * The watchers tab of an item.
 */
public class WatcherTabBL {

	private WatcherTabBL() {
	}

	/**
	 * Puts the persons consulted and informed about the item into the watcher list.
	 */
	public static void loadConsInfFromDb(Integer workItemID, Integer personID, WatcherList watcherList) {
		watcherList.setAllRealConsultant(ConsInfBL.loadPersonIDs(workItemID, RaciRole.CONSULTANT));
		watcherList.setAllRealInformed(ConsInfBL.loadPersonIDs(workItemID, RaciRole.INFORMANT));
	}
}
