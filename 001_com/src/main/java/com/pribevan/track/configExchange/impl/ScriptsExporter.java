package com.pribevan.track.configExchange.impl;

import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.configExchange.exporter.EntityContext;

/**
 * Exports scripts: a script depends on no other entity.
 */
public class ScriptsExporter {

	public EntityContext createContext(TScriptsBean scriptsBean) {
		return new EntityContext("TScriptsBean", scriptsBean);
	}
}
