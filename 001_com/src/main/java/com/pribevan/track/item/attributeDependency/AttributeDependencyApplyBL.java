package com.pribevan.track.item.attributeDependency;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.FieldsManagerRT;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.fieldType.types.FieldTypeManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Propagates a field change through the system-field dependency graph and recomputes the dependent
 * fields in place on the work item bean. Returns every field that was touched.
 */
public class AttributeDependencyApplyBL {
	
	/**
	 * What has to follow (after a field value change):
	 * 1.set the dependent fields
	 * 2.return the list of dependent field IDs
	 * @param workItemContext
	 * @param fieldID
	 * @param isNew
	 */
	public static List<Integer> actualizeDependencies(WorkItemContext workItemContext, Integer fieldID, boolean isNew) {
		// The dependencies are rebuilt on every call, so they follow the current field settings,
		// such as the average throughput filter fields.
		Map<Integer, List<AttributeDependencyTO>> dependenciesMap = AttributeDependencyDef.getDependencies(workItemContext.getFieldConfigs(), workItemContext.getFieldSettings());
		// Each top-level change gets a new visited set, so the fields handled by one change do not
		// suppress those of the next.
		return actualizeDependecies(workItemContext, dependenciesMap, fieldID, isNew, new HashSet<Integer>());
	}
	
	/**
	 * Recursively descend on the field dependencies and actualize the dependent fields
	 * @param workItemContext
	 * @param dependenciesMap
	 * @param fieldID
	 * @param isNew
	 * @param actualizedFieldSet
	 * @return
	 */
	private static List<Integer> actualizeDependecies(WorkItemContext workItemContext, Map<Integer, List<AttributeDependencyTO>> dependenciesMap, Integer fieldID, boolean isNew, Set<Integer> actualizedFieldSet) {
		List<Integer> result = new ArrayList<Integer>();
		//attributes dependent on fieldID 
		List<Integer> dependentFields = getDependentFields(dependenciesMap, fieldID, isNew, actualizedFieldSet);
		// Already handled fields are dropped. Without this, mutually dependent fields would
		// recurse forever: duration 33 depends on end date 20, and 20 depends on 33.
		dependentFields.removeAll(actualizedFieldSet);
		
		//actualize the value of the dependent fields
		List<Integer> actualDependentFields = actualizeDependency(workItemContext, fieldID, dependentFields);
		// The field is marked before descending, so a dependent that points back to it is filtered
		// out one level down. Example: a change of 33 updates 20, and the way back from 20 to 33
		// is cut.
		actualizedFieldSet.add(fieldID);
		result.addAll(actualDependentFields);
		//go next level
		for (Integer dependentFieldID : actualDependentFields) {
			if (!actualizedFieldSet.contains(dependentFieldID)) {
				// The result is flattened in depth-first order. A field reachable by two paths can
				// appear twice.
				List<Integer> nextLevelDependentFields = actualizeDependecies(workItemContext, dependenciesMap, dependentFieldID, isNew, actualizedFieldSet);
				if (nextLevelDependentFields!=null) {
					result.addAll(nextLevelDependentFields);
				}
			}
		}
		return result;
	}

	/**
	 * Get the dependent field IDs for a specified field
	 * @param dependencyMap
	 * @param changedFieldID
	 * @param isNew
	 * @param actualizedFieldSet
	 * @return
	 */
	private static List<Integer> getDependentFields(Map<Integer, List<AttributeDependencyTO>> dependencyMap, 
			Integer changedFieldID, boolean isNew, Set<Integer> actualizedFieldSet) {
		List<Integer> dependentFieldIDs = new ArrayList<Integer>();
		if (dependencyMap!=null) {
			for (Map.Entry<Integer, List<AttributeDependencyTO>> entry : dependencyMap.entrySet()) {
				Integer dependentFieldID = entry.getKey();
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
						if (changedFieldID!=null && changedFieldID.equals(dependOnFieldID) && dependencyInEffect) {
							dependentFieldIDs.add(dependentFieldID);
							//the other fields the dependent field is computed from (the duration for the
							//end date after a start date change) are not computed back from it
							if (attributeDependencyTO.getAdditionalFieldIDs()!=null) {
								actualizedFieldSet.addAll(attributeDependencyTO.getAdditionalFieldIDs());
							}
						}
					}
				}
			}
		}
		return dependentFieldIDs;
	}
	
	/**
	 * Recalculates each dependent field from the changed one. With no dependents, a composite
	 * field is refreshed instead and reported as its own dependent.
	 */
	private static List<Integer> actualizeDependency(WorkItemContext workItemContext, Integer fieldID, List<Integer> dependentFields) {
		Map<String, Object> fieldSettings = workItemContext.getFieldSettings();
		if (fieldID!=null) {
			if (dependentFields!=null && !dependentFields.isEmpty()) {
				TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
				for (Integer dependentField: dependentFields) {
					// Only these four IDs have a recalculation. Any other dependent ID passes
					// through unchanged but is still returned.
					switch (dependentField.intValue()) {
					case 33:
						AttributeDependencyDef.upgradeDuration(fieldID, workItemBean, fieldSettings);
						break;
					case 20:
						AttributeDependencyDef.upgradeEndDate(fieldID, workItemBean, fieldSettings);
						break;
					case 34:
						AttributeDependencyDef.upgradeTopDownDuration(fieldID, workItemBean, fieldSettings);
						break;
					case 30:
						AttributeDependencyDef.upgradeTopDownEndDate(fieldID, workItemBean, fieldSettings);
						break;
					} 
				} 
			} else {
				IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
				if (fieldTypeRT!=null && fieldTypeRT.isComposite()) {
					FieldsManagerRT.refreshField(fieldID, workItemContext);
					// The changed field is already in the visited set, so returning it reports the
					// refresh without recursing into it again.
					dependentFields = new ArrayList<Integer>(1);
					dependentFields.add(fieldID);
					return dependentFields;
				}
			}
		}
		return dependentFields;
	}
}
