package com.pribevan.track.admin.customize.scripting;

import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.ScriptsDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * The scripts: type 0 Groovy activity scripts, 1 guard scripts, 2 field change scripts
 * (util.event.FieldChangeScriptHandler), 3 parameter scripts (one value per
 * line, such as the e-mail filter regular expressions).
 */
public class ScriptAdminBL {

	private static ScriptsDAO scriptsDAO = DAOFactory.getFactory().getScriptsDAO();

	public static TScriptsBean loadByPrimaryKey(Integer objectID) {
		return scriptsDAO.loadByPrimaryKey(objectID);
	}

	/**
	 * The scripts of a type, in a list the caller may extend.
	 */
	public static List<TScriptsBean> getScriptsByType(Integer scriptType) {
		return new ArrayList<>(scriptsDAO.loadByType(scriptType));
	}

	/**
	 * Whether another script than exceptID has the class name.
	 */
	public static boolean classNameExists(String clazzName, Integer exceptID) {
		for (TScriptsBean scriptsBean : scriptsDAO.loadByClassName(clazzName)) {
			if (exceptID == null || !exceptID.equals(scriptsBean.getObjectID())) {
				return true;
			}
		}
		return false;
	}

	public static Integer saveScript(TScriptsBean scriptsBean) {
		return scriptsDAO.save(scriptsBean);
	}

	/**
	 * The not empty lines of the script's source, null when the script or its source is missing.
	 */
	public static String[] getScriptSourceSplitByLines(Integer scriptID) {
		TScriptsBean scriptsBean = scriptsDAO.loadByPrimaryKey(scriptID);
		if (scriptsBean == null || scriptsBean.getSourceCode() == null) {
			return null;
		}
		List<String> lines = new ArrayList<>();
		for (String line : scriptsBean.getSourceCode().split("\\r?\\n")) {
			if (line.trim().length() > 0) {
				lines.add(line.trim());
			}
		}
		return lines.toArray(new String[0]);
	}
}
