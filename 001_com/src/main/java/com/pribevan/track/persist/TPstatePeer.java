/*
 * Lists the item states a workspace type allows for an item type. It joins states to this table's
 * state column and sorts by the state sort order. The bean finder takes the workspace type
 * directly, while the static finder for older screens starts from a workspace key and looks up its
 * type first.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TStateBean;
import com.pribevan.track.dao.PstateDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The item states a workspace type allows for an item type (TPSTATE).
 */
public class TPstatePeer extends com.pribevan.track.persist.BaseTPstatePeer implements PstateDAO {

	private static final Logger LOGGER = LogManager.getLogger(TPstatePeer.class);

	@Override
	public List<TStateBean> loadPossible(Integer projectTypeID, Integer listTypeID) {
		List<TStateBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.addJoin(TStatePeer.PKEY, STATE);
		criteria.add(PROJECTTYPE, projectTypeID);
		criteria.add(LISTTYPE, listTypeID);
		criteria.addAscendingOrderByColumn(TStatePeer.SORTORDER);
		try {
			for (Object option : TStatePeer.doSelect(criteria)) {
				beans.add(((TState) option).getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the options of workspace type " + projectTypeID + " failed: " + e.getMessage(), e);
		}
		return beans;
	}

	/**
	 * The states (TState) the type of the project allows for the item type, for the older
	 * screens.
	 */
	public static List load(String projectKey, String listType) throws TorqueException {
		// Both keys must be numeric text, and a workspace key with no row makes retrieveByPK
		// throw. In either case the caller gets an exception instead of an empty list.
		TProject project = TProjectPeer.retrieveByPK(Integer.valueOf(projectKey));
		Criteria criteria = new Criteria();
		criteria.addJoin(TStatePeer.PKEY, STATE);
		criteria.add(PROJECTTYPE, project.getProjectType());
		criteria.add(LISTTYPE, Integer.valueOf(listType));
		criteria.addAscendingOrderByColumn(TStatePeer.SORTORDER);
		return TStatePeer.doSelect(criteria);
	}
}
