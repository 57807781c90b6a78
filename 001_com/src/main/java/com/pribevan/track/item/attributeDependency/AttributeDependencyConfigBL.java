/*
 * Builds a trigger map for a work item and decides whether a change to a given field needs
 * dependency handling. getTriggerMap(WorkItemContext) loads the dependency definitions and treats
 * an item without an object ID as new. The overload then turns them into a map keyed by the field
 * that is depended on. hasDependences checks, in order, composite field types, that map and the
 * field-change scripts of the field.
 */
package com.pribevan.track.item.attributeDependency;

import com.pribevan.track.admin.customize.scripting.GroovyScriptExecuter;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.util.event.FieldChangeScriptHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AttributeDependencyConfigBL {
	
	public static Map<Integer, List<Integer>> getTriggerMap(WorkItemContext workItemContext) {
		//attributes which needs dependency configuration
		Map<Integer, List<AttributeDependencyTO>> dependenciesMap = AttributeDependencyDef.getDependencies(workItemContext.getFieldConfigs(), workItemContext.getFieldSettings());
		return getTriggerMap(dependenciesMap, workItemContext.getWorkItemBean().getObjectID()==null);
	}
	
	/**
	 * Each key is a depend-on field, and its value gathers the additional IDs of every dependency
	 * in effect on that field; the dependent field keys of the input are dropped. Example: the
	 * responsible dependencies (6) of both end dates add [33, 19] and [34, 29], so 6 maps to all
	 * four IDs.
	 */
	static Map<Integer, List<Integer>> getTriggerMap(Map<Integer, List<AttributeDependencyTO>> dependencyMap, boolean isNew) {
		Map<Integer, List<Integer>> dependenciesMap = new HashMap<Integer, List<Integer>>();
		for (Map.Entry<Integer, List<AttributeDependencyTO>> entry : dependencyMap.entrySet()) {
			List<AttributeDependencyTO> attributeDependencies = entry.getValue();
			if (attributeDependencies!=null && !attributeDependencies.isEmpty()) {
				for (AttributeDependencyTO attributeDependencyTO : attributeDependencies) {
					boolean dependencyInEffect;
					if (isNew) {
						dependencyInEffect = attributeDependencyTO.isCreateItem();
					} else {
						dependencyInEffect = attributeDependencyTO.isChangeItem();
					}
					Integer dependOnFieldID = attributeDependencyTO.getDependOnFieldID();
					List<Integer> additionalFieldIDs = attributeDependencyTO.getAdditionalFieldIDs();
					// Dependencies without additional IDs, such as the item filter ones, add no
					// key.
					if (dependOnFieldID!=null && additionalFieldIDs!=null && dependencyInEffect) {
						dependenciesMap.computeIfAbsent(dependOnFieldID, v->new ArrayList<>()).addAll(additionalFieldIDs);
					}
				}
			}		
		}
		return dependenciesMap;
	}
	
	/**
	*  Whether the field has dependences
	* @param triggerMap
	* @param fieldID
	* @param ctx
	* @return
	*/
	public static boolean hasDependences(Map<Integer, List<Integer>> triggerMap, Integer fieldID, WorkItemContext ctx) {
		// A composite field counts as dependent whatever the trigger map holds.
		IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
		if (fieldTypeRT!=null && fieldTypeRT.isComposite()) {
			return true;
		}
		if (triggerMap.containsKey(fieldID)) {
			return true;
		}
		TWorkItemBean workItemBean = ctx.getWorkItemBean();
		// Without a bean, a new item cannot be told from a changed one, so the scripts are not
		// asked.
		if (workItemBean==null) {
			return false;
		}
		boolean newItem = workItemBean.getObjectID()==null;
		List<String> scriptNames = FieldChangeScriptHandler.getHandlersForField(fieldID);
		if (scriptNames!=null && !scriptNames.isEmpty()) {
			//check for newItem / changeItem
			Iterator<String> iterator = scriptNames.iterator();
			while (iterator.hasNext()) {
				String scriptName = iterator.next();
				if (newItem) {
					// Only an explicit false drops a script; a null answer keeps it.
					Boolean triggerOnItemCreate = (Boolean)GroovyScriptExecuter.executeGroovyMethod(scriptName, "triggerOnItemCreate", null);
					if (triggerOnItemCreate!=null && !triggerOnItemCreate.booleanValue()) {
						iterator.remove();
					}
				} else {
					Boolean triggerOnItemChange = (Boolean)GroovyScriptExecuter.executeGroovyMethod(scriptName, "triggerOnItemChange", null);
					if (triggerOnItemChange!=null && !triggerOnItemChange.booleanValue()) {
						iterator.remove();
					}
				}
			}
			// True when at least one script still applies to this kind of save.
			return !scriptNames.isEmpty();
		}
		return false;
	}
	
	/**
	*  Whether the field is client side refresh after inline edit
	* @param fieldID
	* @return
	*/
	public static boolean isClientSideRefresh(Integer fieldID) {
		return false;
	}
}
