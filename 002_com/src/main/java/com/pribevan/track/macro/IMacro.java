package com.pribevan.track.macro;

import java.util.Map;

import net.sf.json.JSONObject;

/**
 * Interface for Macro
 *
 */
public interface IMacro {

    /**
     * Method which format macro fragment in html.
     *
     * @param macroDef Macro definitions
     * @param macroContext
     * @return
     */
	String format(MacroDef macroDef, MacroContext macroContext);

	/**
	 * Revert to macro.
	 *
	 * @return
	 */
	String revert(Map<String, String> paramsMap);

    /**
     * Prepare parameters for macro tag
     *
     * @param macroDef Macro definitions
     * @return
     */
	String serializeParams(MacroDef macroDef);

	/**
	 * Replace the referenced ids in the macro definition after import
     *
     * @param macroDef
     * @param itemIDsMap
	 */
	void replaceOnImport(MacroDef macroDef, Map<Integer, Integer> itemIDsMap);

    /**
     * Whether the raw macro fragment should be replaced with a custom freemarker element:
     * "${freemarkerAttributeName}". In this case, the real macro replacement will be done
     * through freemarker.
     *
     * @return
     */
	boolean loadDynamicallyTroughFreemarker();
	/**
	 * Parameter name used in freemarker
	 *
	 * @return
	 */
	public String getFreemarkerParameterName(String uniqueID);
	/**
	 * Get the replacement value
	 *
	 * @param macroDef
	 * @return
	 */
	public String getFreemarkerParameterID(MacroDef macroDef);

	/**
	 *
	 * Some of the macro parameters are mandatory. There is no default value for them.
	 * Get the name of a parameter which needs to be mentioned in macro definition
	 *
	 * @return
	 */
	String getRequiredParamName();

	/**
	 * The item the macro refers to (an inline item, a linked item); null when none.
	 */
	Integer getMainEntityID(JSONObject jsonParameters);
}
