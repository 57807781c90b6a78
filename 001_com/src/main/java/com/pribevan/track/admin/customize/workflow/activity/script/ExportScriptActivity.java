/*
 * Adds the selected workflow script as an export dependency of the entity being exported, so the
 * export also carries the script that the activity refers to. The stored activity value is parsed
 * with ScriptValueConverter to find the script ID.
 */
package com.pribevan.track.admin.customize.workflow.activity.script;

import com.pribevan.track.admin.customize.scripting.ScriptAdminBL;
import com.pribevan.track.admin.customize.workflow.activity.IActivityExport;
import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.configExchange.exporter.EntityContext;
import com.pribevan.track.configExchange.exporter.EntityDependency;
import com.pribevan.track.configExchange.impl.ScriptsExporter;

import java.util.Map;

public class ExportScriptActivity implements IActivityExport{

	@Override
	public void addDependency(EntityContext entityContext, String value) {
		//script
		Integer scriptID = null;
		if (value != null) {
			@SuppressWarnings("unchecked")
			Map<String, Object> valueMap = (Map<String, Object>)new ScriptValueConverter(null).getActualValueFromStoredString(value, null, null);
			if (valueMap!=null) {
				scriptID = (Integer)valueMap.get("selectedScript");
			}
		}
		if (scriptID != null) {
			// An ID with no stored script adds no dependency.
			TScriptsBean scriptsBean = ScriptAdminBL.loadByPrimaryKey(scriptID);
			if (scriptsBean != null) {
				ScriptsExporter scriptsExporter = new ScriptsExporter();
				EntityContext scriptContext = scriptsExporter.createContext(scriptsBean);
				// The dependency names the bean type, the script ID and the activityParams
				// reference, and it carries the script's own export context.
				EntityDependency scriptDependency=new EntityDependency("TScriptsBean", scriptID, "activityParams");
				scriptDependency.setEntityContext(scriptContext);
				entityContext.addDependecy(scriptDependency);
			}
		}
	}

}
