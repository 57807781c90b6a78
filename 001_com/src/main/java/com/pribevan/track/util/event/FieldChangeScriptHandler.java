package com.pribevan.track.util.event;

import com.pribevan.track.admin.customize.scripting.GroovyScriptExecuter;
import com.pribevan.track.admin.customize.scripting.ScriptAdminBL;
import com.pribevan.track.beans.TScriptsBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The field change scripts (TSCRIPTS of type 2): Groovy classes that handle the change of the
 * fields their method getFieldIDs() gives; triggerOnItemCreate() and triggerOnItemChange() say
 * whether they act on a new or on a changed item.
 */
public class FieldChangeScriptHandler {

	public static final Integer FIELD_CHANGE_SCRIPT = Integer.valueOf(2);

	private FieldChangeScriptHandler() {
	}

	/**
	 * The class names of the scripts that handle a change of the field, in a list the caller may
	 * change.
	 */
	public static List<String> getHandlersForField(Integer fieldID) {
		List<String> scriptNames = new ArrayList<>();
		for (TScriptsBean scriptsBean : ScriptAdminBL.getScriptsByType(FIELD_CHANGE_SCRIPT)) {
			Object fieldIDs = GroovyScriptExecuter.executeGroovyMethod(scriptsBean.getClazzName(), "getFieldIDs", null);
			if (fieldIDs instanceof Collection && ((Collection<?>) fieldIDs).contains(fieldID)) {
				scriptNames.add(scriptsBean.getClazzName());
			}
		}
		return scriptNames;
	}
}
