package com.pribevan.track.dao;

import com.pribevan.track.beans.TScriptsBean;

import java.util.List;

/**
 * Reads and writes the scripts (TSCRIPTS).
 */
public interface ScriptsDAO {

	/**
	 * The script by its ID, null when there is none.
	 */
	TScriptsBean loadByPrimaryKey(Integer objectID);

	/**
	 * The scripts with the class name.
	 */
	List<TScriptsBean> loadByClassName(String clazzName);

	/**
	 * The scripts of a type, by class name.
	 */
	List<TScriptsBean> loadByType(Integer scriptType);

	/**
	 * Saves a new or changed script; gives its ID.
	 */
	Integer save(TScriptsBean scriptsBean);
}
