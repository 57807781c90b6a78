/*
 * Finds macro tags of the form "[{name {json}/}]" in item text, records each tag's name, span and
 * parsed JSON parameters in a MacroDef, and rewrites the text by replacing those spans. A span can
 * become the handler's formatted output, a Freemarker reference, a re-serialized tag, a hash
 * placeholder, or nothing. The handler for a tag comes from the MacroManager singleton by tag
 * name. Most rewriting methods take defs from parseMacros, whose positions refer to the unmodified
 * source. They rely on the defs being in ascending, non-overlapping order and shift each span by
 * the length change accumulated so far.
 */
package com.pribevan.track.macro;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.macro.issue.MacroIssue;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.util.FileHashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import net.sf.json.JSON;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The main class to work with/parse macro
 *
 */
public class MacroBL {
	private static final Logger LOGGER = LogManager.getLogger(MacroBL.class);
	/**
	 * JSON parameters sit between these braces inside a tag; only the first "{" to the first "}"
	 * of the parameter part is parsed.
	 */
	public static final String PARAMS_START = "{";
	public static final String PARAMS_END = "}";
	/**
	 * A tag runs from "[{" through "/}]"; the tag name follows "[{" directly and ends at the first
	 * space, or at "/}]" when there are no parameters.
	 */
	public static final String MACRO_START = "[{";
	public static final String MACRO_END = "/}]";

	public static List<MacroDef> parseMacros(String s) {
		return parseMacros(s, null);
	}

	/**
	 * With macroName null, only tags that MacroManager knows are kept; otherwise only tags with
	 * exactly that name. Example: in "[{issue {workitemid:\"2\"}/}]" the space is at 7 and "/}]"
	 * at 24, giving name "issue", params "{workitemid:\"2\"}", start 0 and exclusive end 27.
	 */
	public static List<MacroDef> parseMacros(String s, String macroName) {
		List<MacroDef> result = new ArrayList<MacroDef>();
		int index = 0;
		MacroManager macroManager = MacroManager.getInstance();
		while ((index = s.indexOf(MACRO_START, index)) != -1) {
			int tagNameIndex = s.indexOf(" ", index);
			int endIndex = s.indexOf(MACRO_END, index);
			// No closing "/}]" after this start, so the tag cannot be complete; the scan moves
			// past it and keeps searching.
			if (endIndex == -1 || endIndex <= index) {
				if (tagNameIndex > index) {
					index = tagNameIndex + 1;
				} else {
					index++;
				}
				continue;
			}
			String params = null;
			// A space found only after the closing marker belongs to later text, so the name runs
			// up to the marker.
			if (tagNameIndex == -1 || tagNameIndex >= endIndex) {
				//there is only a tag without params
				tagNameIndex = endIndex;
			} else {
				params = s.substring(tagNameIndex, endIndex).trim();
			}
	        String tagName = s.substring(index + MACRO_START.length(), tagNameIndex);
	        // A rejected name advances by one character, so a later "[{" inside this span can
	        // still be found.
	        if (macroName != null) {
				if (!tagName.equals(macroName)) {
					index++;
					continue;
				}
			} else {
				//macro name not set: detect it
				IMacro macro = macroManager.getMacro(tagName);
				if (macro == null) {
					//tagname is not relevant: go to the next one
					index++;
					continue;
				}
			}
			// The stored end is exclusive and lies just past "/}]", so substring and replace calls
			// take the whole tag.
			endIndex += MACRO_END.length();
			MacroDef macroDef = new MacroDef();
			macroDef.setStartIndex(index);
			macroDef.setEndIndex(endIndex);
			macroDef.setTagName(tagName);
			if (params != null && params.length() > 0) {
				int paramsStartIndex = params.indexOf(PARAMS_START);
				if (paramsStartIndex != -1) {
					int paramsEndIndex = params.indexOf(PARAMS_END);
					if (paramsEndIndex != -1) {
						String jsonParamsStr = params.substring(paramsStartIndex, paramsEndIndex + PARAMS_END.length());
						JSON json = null;
						try {
						// A parse failure is only logged; the def is still added, with no JSON
						// parameters.
						json = JSONSerializer.toJSON(jsonParamsStr);
						} catch (JSONException e) {
							LOGGER.error(ExceptionUtils.getStackTrace(e));
						} catch (Exception e) {
							LOGGER.error(ExceptionUtils.getStackTrace(e));
						}
						if (json != null) {
							macroDef.setJsonParameters((JSONObject)json);
						}
					}
					params = params.substring(paramsEndIndex + PARAMS_END.length());
				}
			}
			result.add(macroDef);
			// Scanning resumes after the accepted tag, so the returned defs never overlap and are
			// in ascending start order.
			index = endIndex;
		}
		return result;
	}

	/**
	 * Maps item ID to the macros in its description; items with no description or no recognised
	 * macros get no entry.
	 */
	public static Map<Integer, List<MacroDef>> getDescriptionMacrosMap(List<TWorkItemBean> workItemBeanList) {
		Map<Integer, List<MacroDef>> map = new HashMap<Integer, List<MacroDef>>();
		for (TWorkItemBean workItemBean : workItemBeanList) {
			if (workItemBean.getDescription() != null) {
				List<MacroDef> macroDefList = parseMacros(workItemBean.getDescription());
				if (macroDefList != null && !macroDefList.isEmpty()) {
					map.put(workItemBean.getObjectID(), macroDefList);
				}
			}
		}
		return map;
	}

	/**
	 * Get the ids of the items embedded inline
	 *
	 * @return
	 */
	public static Set<Integer> getInlineItems(Map<Integer, List<MacroDef>> macros) {
		// Only "issue" tags are considered, and their item IDs come from MacroIssue.
		Set<Integer> inlineItemIDs = new HashSet<Integer>();
		for (List<MacroDef> macrosForItem : macros.values()) {
			if (macrosForItem != null) {
				for (MacroDef macroDef : macrosForItem) {
					if ("issue".equals(macroDef.getTagName())) {
						Integer workItemID = MacroIssue.getItemID(macroDef);
						if (workItemID != null) {
							inlineItemIDs.add(workItemID);
						}
					}
				}
			}
		}
		return inlineItemIDs;
	}

	/**
	 * Replace macro with results
	 *
	 * @param macros
	 * @param s
	 * @param macroContext
	 * @param macro
	 * @return
	 */
	public static String replaceMacros(List<MacroDef> macros, String s, MacroContext macroContext, IMacro macro) {
		// A non-null macro formats every def regardless of its tag; otherwise each def's tag picks
		// its handler, and defs with unknown tags stay untouched.
		StringBuilder sb = new StringBuilder(s);
		for (MacroDef macroDef : macros) {
			// dif is the length change so far. Example: a first span 2..8 replaced by "Y" makes
			// dif -5, so a later span recorded at 12..18 is replaced at 7..13.
			int dif = sb.length() - s.length();
			String tagName = macroDef.getTagName();
			IMacro curretnMacro;
			if (macro!=null) {
				curretnMacro =  macro;
			} else {
				curretnMacro = MacroManager.getInstance().getMacro(tagName);
			}
			if (curretnMacro != null) {
				String tmpl =  curretnMacro.format(macroDef, macroContext);
				sb.replace(macroDef.getStartIndex() + dif, macroDef.getEndIndex() + dif, tmpl);
			}
		}
		return sb.toString();
	}

	/**
	 * The item's report bean wins; the work item context is used only when it belongs to itemID.
	 * The context is set even when there are no defs to replace.
	 */
	public static String replaceMacros(String html, List<MacroDef> macroDefs, ReportBeans reportBeans,
			WorkItemContext workItemContext, Integer itemID, MacroContext macroContext) {
		ReportBean reportBean = reportBeans.getItem(itemID);
		if (reportBean != null) {
			macroContext.setReportBean(reportBean);
		} else {
			if (workItemContext.getWorkItemBean().getObjectID().equals(itemID)) {
				macroContext.setWorkItemContext(workItemContext);
			}
		}
		if (macroDefs == null || macroDefs.isEmpty()) {
			return html;
		}
		return replaceMacros(macroDefs, html, macroContext);
    }

    /**
     * Replace macros in the source string
     *
     * @param macros
     * @param s
     * @param macroContext
     * @return
     */
	private static String replaceMacros(List<MacroDef> macros, String s, MacroContext macroContext) {
		// Like the public variant, but handlers that load through Freemarker get a "${name}"
		// reference instead of their formatted output.
		if (s==null || s.length()==0) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s);
		MacroManager macroManager = MacroManager.getInstance();
		for (MacroDef macroDef : macros) {
			int dif = sb.length() - s.length();
			String tagName = macroDef.getTagName();
			IMacro macro = macroManager.getMacro(tagName);
			if (macro != null) {
				String tmpl;
				if (macro.loadDynamicallyTroughFreemarker()) {
					String uniqueID = macro.getFreemarkerParameterID(macroDef);
					tmpl = createFreemarkerElement(macro, uniqueID);
				} else {
					tmpl = macro.format(macroDef, macroContext);
				}
				sb.replace(macroDef.getStartIndex() + dif, macroDef.getEndIndex() + dif, tmpl);
			}
		}
		return sb.toString();
	}

	/**
	 * Substitute the macro reference with a freemarker sequence
	 *
	 * @param macro
	 * @param uniqueID
	 * @return
	 */
	private static String createFreemarkerElement(IMacro macro, String uniqueID) {
		// An empty or null parameter name yields "", which erases the tag from the text.
		StringBuilder sb = new StringBuilder();
		String parameterName = macro.getFreemarkerParameterName(uniqueID);
		if (parameterName != null && !parameterName.isEmpty()) {
			sb.append("${").append(parameterName).append("}");
		}
		return sb.toString();
	}

	/**
	 * Replace macro references with the new ids after import
	 * @param s
	 * @param itemIDsMap
     * @param tagName
     * @return
	 */
	public static String replaceOnImport(String s, Map<Integer, Integer> itemIDsMap, String tagName) {
		// Only tags named tagName are parsed. The handler rewrites the item references in each
		// def, and the def is serialized back over its old span. With no handler the text comes
		// back unchanged.
		StringBuilder sb = new StringBuilder(s);
		IMacro macro = MacroManager.getInstance().getMacro(tagName);
        List<MacroDef> macros = parseMacros(s, tagName);
		if (macros != null) {
			for (MacroDef macroDef : macros) {
				int dif = sb.length() - s.length();
				if (macro != null) {
					macro.replaceOnImport(macroDef, itemIDsMap);
					String serializedMacro = serializeMacro(macroDef);
					sb.replace(macroDef.getStartIndex() + dif, macroDef.getEndIndex() + dif, serializedMacro);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Builds "[{name {params}/}]", with the braces added around what serializeParams returns. A
	 * space always follows the name, even without parameters. A null def or an unknown tag yields
	 * "".
	 */
	public static String serializeMacro(MacroDef macroDef) {
		StringBuilder stringBuilder = new StringBuilder();
		if (macroDef != null) {
			String tagName = macroDef.getTagName();
			IMacro macro = MacroManager.getInstance().getMacro(tagName);
			if (macro != null) {
				stringBuilder.append(MACRO_START).append(tagName).append(" ");
				String params = macro.serializeParams(macroDef);
				if (params != null && !params.equals("")) {
					stringBuilder.append(PARAMS_START);
					stringBuilder.append(params);
					stringBuilder.append(PARAMS_END);
				}
				stringBuilder.append(MACRO_END);
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Prints the defs parsed from a sample description holding one issue tag.
	 */
	public static void main(String[] args) {
		String s = "<p>eqweqwe</p> \n<p>[{issue {class:\"issue\",workitemid:\"2\"}/}]</p> \n<p>wrwe</p>";
		List<MacroDef> macroDefList = parseMacros(s, "issue");
		System.out.println("macroDefList="+macroDefList);
		System.out.println("s="+s);
	}

	/**
	 * Returns "" for an empty value. When no macros of macroName are found, the value is returned
	 * unchanged and neither the item nor inlineReferencedItemsMap is touched.
	 */
	public static String formatExportDescription(ReportBean reportBean, Integer longFieldID,
			String longFieldValue, String macroName, MacroContext.MacroTarget macroTarget, IMacro macro, Map<String, Object> targetSpecificInputContext,
			Map<Integer, Object> inlineReferencedItemsMap) {
		TWorkItemBean workItemBean = reportBean.getWorkItemBean();
		Integer objectID = workItemBean.getObjectID();
		if (longFieldValue==null || longFieldValue.isEmpty()) {
			//nothing to format
			return "";
		}
        List<MacroDef> macroDefList = MacroBL.parseMacros(longFieldValue, macroName);
		if (macroDefList!=null && !macroDefList.isEmpty()) {
            MacroContext macroContext = new MacroContext();
            macroContext.setReportBean(reportBean);
            macroContext.setTarget(macroTarget);
            macroContext.setTargetSpecificInputContext(targetSpecificInputContext);
			macroContext.setViewMode(true);
			//use the macro context to replace the various macros in the rich text
            longFieldValue = MacroBL.replaceMacros(macroDefList, longFieldValue, macroContext, macro);
            //store eventually whatever was retrieved in the macro context which goes to latex template
			List<Object> specificOutputData = macroContext.getOutputContext();
			// The macro context's output list, possibly null, is stored under the item's ID for
			// the later template stage.
			if (inlineReferencedItemsMap!=null) {
				inlineReferencedItemsMap.put(objectID, specificOutputData);
			}
			//field 21 is stored as the description
			if (longFieldID == null || longFieldID.intValue() == 21) {
				workItemBean.setDescription(longFieldValue);
			} else {
				workItemBean.setAttribute(longFieldID, longFieldValue);
			}
		}
		return longFieldValue;
	}

    /**
     * Replace all macro occurrences with a placeholder (hash of the tag name, position and
     * serialized parameters of the macro)
     *
     * @param macros
     * @param html
     * @param macroMap
     * @param macroDigestInTableCell
     * @return
     */
    public static String replaceMacrosWithDigest(List<MacroDef> macros, String html, Map<String, MacroDef> macroMap, Map<String, Boolean> macroDigestInTableCell) {
        // Copies the text between tags instead of editing in place, so no offset shift is needed,
        // but defs must be ascending. Hashing name, start, end and parameters gives each tag
        // position its own key. Every digest starts marked as not in a table cell.
        StringBuilder htmlWithMacrosAsHash = new StringBuilder();
        int previousMacroEnd = 0;
        for (MacroDef macroDef : macros) {
            htmlWithMacrosAsHash.append(html.substring(previousMacroEnd, macroDef.getStartIndex()));
            String tagName = macroDef.getTagName();
            IMacro curretnMacro = MacroManager.getInstance().getMacro(tagName);
            String macroHash = FileHashUtil.computeHash(macroDef.getTagName() + macroDef.getStartIndex() + macroDef.getEndIndex() + curretnMacro.serializeParams(macroDef));
            macroMap.put(macroHash, macroDef);
            macroDigestInTableCell.put(macroHash, Boolean.FALSE);
            htmlWithMacrosAsHash.append(macroHash);
            previousMacroEnd = macroDef.getEndIndex();
        }
        htmlWithMacrosAsHash.append(html.substring(previousMacroEnd));
        LOGGER.debug("Html source with macro digests " + htmlWithMacrosAsHash);
        return htmlWithMacrosAsHash.toString();
    }

    /**
     * Replace macro digests with formatted macros
     * @param laTexSource
     * @param macroMap
     * @param macroContext
     * @return
     */
    public static String replaceDigestWithFormattedMacros(String laTexSource, Map<String, MacroDef> macroMap, MacroContext macroContext) {
        // Every occurrence of each digest is replaced by the handler's output. Map order does not
        // matter because each digest is a distinct key.
        String replacedLatexSource = laTexSource;
        if (macroMap != null) {
            for (Map.Entry<String, MacroDef> entry : macroMap.entrySet()) {
                String md5Digest = entry.getKey();
                MacroDef macroDef = entry.getValue();
                String tagName = macroDef.getTagName();
                IMacro curretnMacro = MacroManager.getInstance().getMacro(tagName);
                String transformedMacro = curretnMacro.format(macroDef, macroContext);
                // replaceAll treats "$" and "\" in the replacement specially, so the formatted
                // output is quoted to be inserted literally.
                transformedMacro = Matcher.quoteReplacement(transformedMacro);
                replacedLatexSource = replacedLatexSource.replaceAll(md5Digest, transformedMacro);
            }
            LOGGER.debug("LaTex source with macro replacements " + replacedLatexSource);
        }
        return replacedLatexSource;
    }



	/**
	 * The macros in a field (17: the title, 21: the description, else a custom text field) of each
	 * item that has any: item, then tag, to the macros.
	 */
	public static Map<Integer, Map<String, List<MacroDef>>> getMacroDefsInField(List<TWorkItemBean> workItemBeans, int fieldID) {
		// Only String values are parsed. The item and tag maps are created on the first macro, so
		// items without recognised macros are absent.
		Map<Integer, Map<String, List<MacroDef>>> map = new HashMap<Integer, Map<String, List<MacroDef>>>();
		for (TWorkItemBean workItemBean : workItemBeans) {
			Object value = workItemBean.getAttribute(fieldID);
			if (value instanceof String) {
				for (MacroDef macroDef : parseMacros((String) value)) {
					map.computeIfAbsent(workItemBean.getObjectID(), key -> new HashMap<String, List<MacroDef>>())
							.computeIfAbsent(macroDef.getTagName(), key -> new ArrayList<MacroDef>()).add(macroDef);
				}
			}
		}
		return map;
	}

	/**
	 * The items the macros of the tag refer to, over all items.
	 */
	public static Set<Integer> getMacroItems(Map<Integer, Map<String, List<MacroDef>>> macros, String tagName) {
		// An item lacking the tag passes null, which the list overload turns into an empty set.
		Set<Integer> itemIDs = new HashSet<Integer>();
		for (Map<String, List<MacroDef>> macrosForItem : macros.values()) {
			itemIDs.addAll(getMacroItems(macrosForItem.get(tagName), tagName));
		}
		return itemIDs;
	}

	/**
	 * The items the macros of the tag refer to.
	 */
	public static Set<Integer> getMacroItems(List<MacroDef> macroDefs, String tagName) {
		// An unknown tag or a null list gives an empty set. Defs of other tags in the list are
		// skipped, and defs without an entity ID add nothing.
		Set<Integer> itemIDs = new HashSet<Integer>();
		IMacro macro = MacroManager.getInstance().getMacro(tagName);
		if (macroDefs != null && macro != null) {
			for (MacroDef macroDef : macroDefs) {
				if (tagName.equals(macroDef.getTagName())) {
					Integer itemID = macro.getMainEntityID(macroDef.getJsonParameters());
					if (itemID != null) {
						itemIDs.add(itemID);
					}
				}
			}
		}
		return itemIDs;
	}

	/**
	 * The title with its macros replaced (see replaceDescriptionMacros).
	 */
	public static String replaceSynopsisMacros(String synopsis, Map<String, List<MacroDef>> macrosByTag, boolean hasDynamicMacros,
			MacroContext macroContext, boolean freemarkerReplacement, Map<String, JSONObject> dynamicMacroParams) {
		return replaceDescriptionMacros(synopsis, macrosByTag, hasDynamicMacros, macroContext, freemarkerReplacement, dynamicMacroParams);
	}

	/**
	 * The text with its macros (found in it before, by tag) replaced by their formatted values.
	 * With freemarkerReplacement the macros that show other items (inline items, internal links)
	 * become Freemarker references instead, whose parameters go to dynamicMacroParams under the
	 * reference's name, to be filled later.
	 */
	public static String replaceDescriptionMacros(String text, Map<String, List<MacroDef>> macrosByTag, boolean hasDynamicMacros,
			MacroContext macroContext, boolean freemarkerReplacement, Map<String, JSONObject> dynamicMacroParams) {
		// The lists of all tags are merged and sorted by start, because the shift by dif only
		// holds when spans are applied in text order.
		if (text == null || macrosByTag == null || macrosByTag.isEmpty()) {
			return text;
		}
		List<MacroDef> macroDefs = new ArrayList<MacroDef>();
		for (List<MacroDef> list : macrosByTag.values()) {
			macroDefs.addAll(list);
		}
		macroDefs.sort((a, b) -> Integer.compare(a.getStartIndex(), b.getStartIndex()));
		StringBuilder sb = new StringBuilder(text);
		for (MacroDef macroDef : macroDefs) {
			int dif = sb.length() - text.length();
			IMacro macro = MacroManager.getInstance().getMacro(macroDef.getTagName());
			if (macro == null) {
				continue;
			}
			String replacement;
			boolean dynamic = "issue".equals(macroDef.getTagName()) || "internalLink".equals(macroDef.getTagName());
			// A Freemarker reference is used only when both flags are set and the tag is "issue"
			// or "internalLink". The name "macro_" plus a hash of tag, start and parameters keeps
			// equal macros at different positions apart.
			if (freemarkerReplacement && hasDynamicMacros && dynamic) {
				String name = "macro_" + FileHashUtil.computeHash(macroDef.getTagName() + macroDef.getStartIndex() + macro.serializeParams(macroDef));
				if (dynamicMacroParams != null) {
					dynamicMacroParams.put(name, macroDef.getJsonParameters());
				}
				replacement = "${" + name + "}";
			} else {
				replacement = macro.format(macroDef, macroContext);
			}
			// A null formatted value removes the tag rather than inserting "null".
			sb.replace(macroDef.getStartIndex() + dif, macroDef.getEndIndex() + dif, replacement == null ? "" : replacement);
		}
		return sb.toString();
	}

	/**
	 * The text with the macros of the tag that refer to an item of the map pointed at the item
	 * it maps to.
	 */
	public static String replaceReferencesInMacros(String text, Map<Integer, Integer> oldToNewItemIDs, String tagName, List<MacroDef> macroDefs) {
		// Returns the text unchanged for null input or an unknown tag. defs must be ascending,
		// since each replaced span shifts the ones after it.
		if (text == null || macroDefs == null || oldToNewItemIDs == null) {
			return text;
		}
		IMacro macro = MacroManager.getInstance().getMacro(tagName);
		if (macro == null) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text);
		for (MacroDef macroDef : macroDefs) {
			int dif = sb.length() - text.length();
			Integer itemID = macro.getMainEntityID(macroDef.getJsonParameters());
			if (tagName.equals(macroDef.getTagName()) && itemID != null && oldToNewItemIDs.containsKey(itemID)) {
				// The def's own JSON parameters are changed in place: the required parameter now
				// holds the new ID as a string, and the def is then re-serialized.
				macroDef.getJsonParameters().put(macro.getRequiredParamName(), String.valueOf(oldToNewItemIDs.get(itemID)));
				sb.replace(macroDef.getStartIndex() + dif, macroDef.getEndIndex() + dif, serializeMacro(macroDef));
			}
		}
		return sb.toString();
	}

	/**
	 * Takes the macros out of the titles and descriptions of the items (items shown inside another
	 * item's text show no macros of their own).
	 */
	public static void removeMarcos(List<TWorkItemBean> workItemBeans) {
		// Both title and description are overwritten on each bean; null values stay null.
		if (workItemBeans == null) {
			return;
		}
		for (TWorkItemBean workItemBean : workItemBeans) {
			workItemBean.setSynopsis(removeMacros(workItemBean.getSynopsis()));
			workItemBean.setDescription(removeMacros(workItemBean.getDescription()));
		}
	}

	/**
	 * Only tags MacroManager knows are removed. Deleting from the last def backwards keeps the
	 * recorded positions of earlier defs valid without any offset shift.
	 */
	private static String removeMacros(String text) {
		if (text == null) {
			return null;
		}
		List<MacroDef> macroDefs = parseMacros(text);
		StringBuilder sb = new StringBuilder(text);
		for (int i = macroDefs.size() - 1; i >= 0; i--) {
			sb.delete(macroDefs.get(i).getStartIndex(), macroDefs.get(i).getEndIndex());
		}
		return sb.toString();
	}
}
