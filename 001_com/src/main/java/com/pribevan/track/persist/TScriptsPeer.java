/*
 * Loads and saves script rows as beans. All three loads pass their criteria to the private load
 * helper, which runs the query, copies the rows into beans and turns a database error into a
 * logged empty list. Saving also writes the stored key back into the caller's bean.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.dao.ScriptsDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The scripts of TSCRIPTS.
 */
public class TScriptsPeer extends com.pribevan.track.persist.BaseTScriptsPeer implements ScriptsDAO {

	private static final Logger LOGGER = LogManager.getLogger(TScriptsPeer.class);

	@Override
	public TScriptsBean loadByPrimaryKey(Integer objectID) {
		// A null key returns null without building any query.
		if (objectID == null) {
			return null;
		}
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		List<TScriptsBean> scripts = load(criteria);
		// The first bean is the script; null when no row matches or the load failed.
		return scripts.isEmpty() ? null : scripts.get(0);
	}

	@Override
	public List<TScriptsBean> loadByClassName(String clazzName) {
		Criteria criteria = new Criteria();
		// No order is set here, so several scripts with the same class name come back in whatever
		// order the database gives.
		criteria.add(CLAZZNAME, clazzName);
		return load(criteria);
	}

	@Override
	public List<TScriptsBean> loadByType(Integer scriptType) {
		Criteria criteria = new Criteria();
		criteria.add(SCRIPTTYPE, scriptType);
		// Scripts of one type come back sorted by class name.
		criteria.addAscendingOrderByColumn(CLAZZNAME);
		return load(criteria);
	}

	@Override
	public Integer save(TScriptsBean scriptsBean) {
		try {
			TScripts scripts = TScripts.createTScripts(scriptsBean);
			scripts.save();
			// The bean takes the new key and is marked as no longer new, so after a successful
			// save it matches the stored row. On failure the bean is left unchanged and null is
			// returned.
			scriptsBean.setObjectID(scripts.getObjectID());
			scriptsBean.setNew(false);
			return scripts.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the script " + scriptsBean.getClazzName() + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	private static List<TScriptsBean> load(Criteria criteria) {
		List<TScriptsBean> beans = new ArrayList<>();
		try {
			for (TScripts scripts : doSelect(criteria)) {
				beans.add(scripts.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the scripts failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
