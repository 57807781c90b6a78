package com.pribevan.track.macro;

import java.util.Map;

import net.sf.json.JSONObject;

/**
 * What the macros of this program do alike: their parameters are the JSON object of the macro,
 * and none is loaded through Freemarker.
 */
public abstract class MacroBaseImpl implements IMacro {

	@Override
	public String revert(Map<String, String> paramsMap) {
		return MacroBL.MACRO_START + getTagName() + " " + JSONObject.fromObject(paramsMap).toString() + MacroBL.MACRO_END;
	}

	@Override
	public String serializeParams(MacroDef macroDef) {
		JSONObject params = macroDef.getJsonParameters();
		if (params == null || params.isEmpty()) {
			return "";
		}
		String json = params.toString();
		// without the braces, which MacroBL.serializeMacro writes around them
		return json.substring(1, json.length() - 1);
	}

	/**
	 * Points the macro at the imported item that stands for the item it named.
	 */
	@Override
	public void replaceOnImport(MacroDef macroDef, Map<Integer, Integer> itemIDsMap) {
		JSONObject params = macroDef.getJsonParameters();
		String paramName = getRequiredParamName();
		Integer itemID = getMainEntityID(params);
		if (itemID != null && itemIDsMap != null && itemIDsMap.containsKey(itemID)) {
			params.put(paramName, String.valueOf(itemIDsMap.get(itemID)));
		}
	}

	@Override
	public boolean loadDynamicallyTroughFreemarker() {
		return false;
	}

	@Override
	public String getFreemarkerParameterName(String uniqueID) {
		return null;
	}

	@Override
	public String getFreemarkerParameterID(MacroDef macroDef) {
		return null;
	}

	/**
	 * The item the macro names in its required parameter; null when it names none.
	 */
	@Override
	public Integer getMainEntityID(JSONObject jsonParameters) {
		if (jsonParameters == null || !jsonParameters.containsKey(getRequiredParamName())) {
			return null;
		}
		try {
			return Integer.valueOf(jsonParameters.getString(getRequiredParamName()).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The tag of the macro.
	 */
	protected abstract String getTagName();
}
