package com.pribevan.track.persist;

import com.pribevan.track.beans.TProjectTypeBean;
import com.pribevan.track.dao.ProjectTypeDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.NoRowsException;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The workspace types of TPROJECTTYPE.
 */
public class TProjectTypePeer extends com.pribevan.track.persist.BaseTProjectTypePeer implements ProjectTypeDAO {

	private static final Logger LOGGER = LogManager.getLogger(TProjectTypePeer.class);

	@Override
	public TProjectTypeBean loadByPrimaryKey(Integer objectID) {
		try {
			return retrieveByPK(objectID).getBean();
		} catch (NoRowsException e) {
			return null;
		} catch (TorqueException e) {
			LOGGER.error("Loading the workspace type " + objectID + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public List<TProjectTypeBean> loadPrivate() {
		List<TProjectTypeBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, 0, Criteria.LESS_THAN);
		criteria.addAscendingOrderByColumn(LABEL);
		try {
			for (Object projectType : doSelect(criteria)) {
				beans.add(((TProjectType) projectType).getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the private workspace types failed: " + e.getMessage(), e);
		}
		return beans;
	}

	/**
	 * All workspace types by label, for the older screens.
	 */
	public static List load() throws TorqueException {
		Criteria criteria = new Criteria();
		criteria.addAscendingOrderByColumn(LABEL);
		return doSelect(criteria);
	}
}
