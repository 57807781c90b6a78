package com.pribevan.track.item.attributeDependency;

import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.custom.calculated.throughput.AverageThrouhputBL;
import com.pribevan.track.resourceCalendar.itemDuration.ItemDurationBL;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Center for the dependency of certain fields of each other
 */
public class AttributeDependencyDef {
	
	/**
	 * Get the system field dependencies:
	 * each dependent field is mapped to the dependencies on the fields it depends on
	 * @param fieldConfigs
	 * @param fieldSettings
	 * @return
	 */
	public static Map<Integer, List<AttributeDependencyTO>> getDependencies(Map<Integer, TFieldConfigBean> fieldConfigs, Map<String, Object> fieldSettings) {
		// Keys are the dependent field IDs and match the switch in the apply step: 33 duration, 20
		// end date, 34 top-down duration, 30 top-down end date.
		Map<Integer, List<AttributeDependencyTO>> dependencyMap = new HashMap<Integer, List<AttributeDependencyTO>>();
		dependencyMap.put(Integer.valueOf(33), getDurationDependencies(fieldSettings));
		dependencyMap.put(Integer.valueOf(20), getEndDateDependencies(fieldSettings));
		dependencyMap.put(Integer.valueOf(34), getTopDownDurationDependencies(fieldSettings));
		dependencyMap.put(Integer.valueOf(30), getTopDownEndDateDependencies(fieldSettings));
		return dependencyMap;
	}
	
	/**
	 * Duration is dependent on enddate and, by average throughput, on the item filter fields
	 * @param fieldSettings
	 * @return
	 */
	static List<AttributeDependencyTO> getDurationDependencies(Map<String, Object> fieldSettings) {
		List<AttributeDependencyTO> dependencies = new ArrayList<AttributeDependencyTO>();
		// Both flags are true, so this applies on creation and on change, overriding the TO
		// default of changeItem false.
		AttributeDependencyTO endDateDependencyTO = new AttributeDependencyTO(Integer.valueOf(20), true, true);
		List<Integer> additionalEnddateFieldIDs = new ArrayList<Integer>();
		// In the trigger map a change of 20 also lists 19 for refresh; in the apply step 19 is not
		// computed back from the duration.
		additionalEnddateFieldIDs.add(Integer.valueOf(19));
		//1.additional field: onchange (terminating) the regular endDate
		endDateDependencyTO.setAdditionalFieldIDs(additionalEnddateFieldIDs);
		dependencies.add(endDateDependencyTO);	
		boolean durationByAverageThroughput = AverageThrouhputBL.isDurationByAverageThroughputSet(Integer.valueOf(33), fieldSettings);
		if (durationByAverageThroughput) {
			List<Integer> itemFilterFields = AverageThrouhputBL.getItemFilterFields(Integer.valueOf(33), fieldSettings);
			if (itemFilterFields!=null && !itemFilterFields.isEmpty()) {
				for (Integer fieldID : itemFilterFields) {
					// Filter field dependencies carry no additional IDs, so getTriggerMap skips
					// them. They act only when the dependencies are applied.
					AttributeDependencyTO attributeDependencyTO = new AttributeDependencyTO(fieldID, true, true);
					dependencies.add(attributeDependencyTO);
				}
			}
		}
			
		return dependencies;
	}
	
	/**
	 * Enddate is dependent on duration, startdate and responsible
	 * @param fieldSettings
	 * @return
	 */
	static List<AttributeDependencyTO> getEndDateDependencies(Map<String, Object> fieldSettings) {
		List<AttributeDependencyTO> dependencies = new ArrayList<AttributeDependencyTO>();
		//1.additional field: onchange (terminating) the regular duration
		AttributeDependencyTO durationDependencyTO = new AttributeDependencyTO(Integer.valueOf(33), true, true);
		List<Integer> additionalDurationFieldIDs = new ArrayList<Integer>();
		additionalDurationFieldIDs.add(Integer.valueOf(19));
		durationDependencyTO.setAdditionalFieldIDs(additionalDurationFieldIDs);
		dependencies.add(durationDependencyTO);
		
		//2.additional field: the startdate
		AttributeDependencyTO startDateDependencyTO = new AttributeDependencyTO(Integer.valueOf(19), true, true);
		List<Integer> additionalStartDateFieldIDs = new ArrayList<Integer>();
		additionalStartDateFieldIDs.add(Integer.valueOf(33));
		startDateDependencyTO.setAdditionalFieldIDs(additionalStartDateFieldIDs);
		dependencies.add(startDateDependencyTO);	
		boolean durationByResponsible = false;
		boolean durationByAverageThroughput = AverageThrouhputBL.isDurationByAverageThroughputSet(Integer.valueOf(33), fieldSettings);
		if (durationByAverageThroughput) {
			//if duration by average throughput then the user has been specified one or more drop down fields:
			//if responsible is among this drop down fields then any change in responsible should not change the enddate
			List<Integer> itemFilterFields = AverageThrouhputBL.getItemFilterFields(Integer.valueOf(33), fieldSettings);
			// When 6 is a throughput filter field, a change of 6 reaches the end date indirectly:
			// 6 recalculates duration 33 by throughput, and 33 then recalculates end date 20.
			if (itemFilterFields!=null && itemFilterFields.contains(Integer.valueOf(6))) {
				durationByResponsible = true;
			}
		}
		if (!durationByResponsible) {
			//not duration by average throughput
			//or duration by average throughput but not by responsible:
			//a responsible change recalculates the enddate
			AttributeDependencyTO responsibleDependencyTO = new AttributeDependencyTO(Integer.valueOf(6), true, true);
			List<Integer> additionalResponsibleFieldIDs = new ArrayList<Integer>();
			additionalResponsibleFieldIDs.add(Integer.valueOf(33));
			additionalResponsibleFieldIDs.add(Integer.valueOf(19));
			responsibleDependencyTO.setAdditionalFieldIDs(additionalResponsibleFieldIDs);
			dependencies.add(responsibleDependencyTO);
		}	
		return dependencies;
	}
	
	/**
	 * TopDownDuration is dependent on topDownEnddate and, by average throughput, on the item filter fields
	 * @param fieldSettings
	 * @return
	 */
	static List<AttributeDependencyTO> getTopDownDurationDependencies(Map<String, Object> fieldSettings) {
		List<AttributeDependencyTO> dependencies = new ArrayList<AttributeDependencyTO>();
		AttributeDependencyTO topDownEndDateDependencyTO = new AttributeDependencyTO(Integer.valueOf(30), true, true);
		List<Integer> additionalEnddateFieldIDs = new ArrayList<Integer>();
		additionalEnddateFieldIDs.add(Integer.valueOf(29));
		//1.additional field: onchange (terminating) the topDownEndDate
		topDownEndDateDependencyTO.setAdditionalFieldIDs(additionalEnddateFieldIDs);
		dependencies.add(topDownEndDateDependencyTO);
		boolean durationByAverageThroughput = AverageThrouhputBL.isDurationByAverageThroughputSet(Integer.valueOf(34), fieldSettings);
		if (durationByAverageThroughput) {
			List<Integer> itemFilterFields = AverageThrouhputBL.getItemFilterFields(Integer.valueOf(34), fieldSettings);
			if (itemFilterFields!=null && !itemFilterFields.isEmpty()) {
				for (Integer fieldID : itemFilterFields) {
					AttributeDependencyTO attributeDependencyTO = new AttributeDependencyTO(fieldID, true, true);
					dependencies.add(attributeDependencyTO);
				}
			}
		}
		return dependencies;
	}
	
	/**
	 * TopDownEnddate is dependent on topDownDuration, topDownStartDate and responsible
	 * @param fieldSettings
	 * @return
	 */
	static List<AttributeDependencyTO> getTopDownEndDateDependencies(Map<String, Object> fieldSettings) {
		List<AttributeDependencyTO> dependencies = new ArrayList<AttributeDependencyTO>();
		//1.additional field: onchange (terminating) the topDownDuration
		AttributeDependencyTO topDownDurationDependencyTO = new AttributeDependencyTO(Integer.valueOf(34), true, true);
		List<Integer> additionalTopDownDurationFieldIDs = new ArrayList<Integer>();
		additionalTopDownDurationFieldIDs.add(Integer.valueOf(29));
		topDownDurationDependencyTO.setAdditionalFieldIDs(additionalTopDownDurationFieldIDs);
		dependencies.add(topDownDurationDependencyTO);
		
		//2.additional field: the topDownStartDate
		AttributeDependencyTO topDownStartDateDependencyTO = new AttributeDependencyTO(Integer.valueOf(29), true, true);
		List<Integer> additionalTopDownStartDateFieldIDs = new ArrayList<Integer>();
		additionalTopDownStartDateFieldIDs.add(Integer.valueOf(34));
		topDownStartDateDependencyTO.setAdditionalFieldIDs(additionalTopDownStartDateFieldIDs);
		dependencies.add(topDownStartDateDependencyTO);	
		boolean topDownDurationByResponsible = false;
		boolean topDownDurationByAverageThroughput = AverageThrouhputBL.isDurationByAverageThroughputSet(Integer.valueOf(34), fieldSettings);
		if (topDownDurationByAverageThroughput) {
			//if duration by average throughput then the user has been specified one or more dropdown fields:
			//if responsible is among this dropdown fields then any change in responsible should not change the enddate
			List<Integer> itemFilterFields = AverageThrouhputBL.getItemFilterFields(Integer.valueOf(34), fieldSettings);
			// Same rule as for the regular end date, using the top-down duration 34 settings.
			if (itemFilterFields!=null && itemFilterFields.contains(Integer.valueOf(6))) {
				topDownDurationByResponsible = true;
			}
		}
		if (!topDownDurationByResponsible) {
			//not duration by average throughput
			//or duration by average throughput but not by responsible:
			//a responsible change recalculates the topDownEndDate
			AttributeDependencyTO responsibleDependencyTO = new AttributeDependencyTO(Integer.valueOf(6), true, true);
			List<Integer> additionalResponsibleFieldIDs = new ArrayList<Integer>();
			additionalResponsibleFieldIDs.add(Integer.valueOf(34));
			additionalResponsibleFieldIDs.add(Integer.valueOf(29));
			responsibleDependencyTO.setAdditionalFieldIDs(additionalResponsibleFieldIDs);
			dependencies.add(responsibleDependencyTO);
		}	
		return dependencies;
	}
	
	/**
	 * Recalculate the duration after a change of a field it depends on
	 * @param fieldID
	 * @param workItemBean
	 * @param fieldSettings
	 */
	public static void upgradeDuration(Integer fieldID, TWorkItemBean workItemBean, Map<String, Object> fieldSettings) {
		boolean durationByDates = false;
		// After an end date change the duration is always taken from the dates, even with average
		// throughput set. For any other trigger, throughput is used first, and a null result falls
		// back to the dates.
		if (!fieldID.equals(Integer.valueOf(20))) {
			//calculate only if it is not the enddate
			//calculate only if the average throughput is set 
			if (AverageThrouhputBL.isDurationByAverageThroughputSet(Integer.valueOf(33), fieldSettings)) {
				// The project's working hours per day are passed to the throughput calculation to
				// express the duration in days.
				Double workHours = ProjectBL.getHoursPerWorkingDay(workItemBean.getProjectID());
				Double duration = AverageThrouhputBL.getDurationInDays(workItemBean, Integer.valueOf(33), fieldSettings, workHours);
				if (duration!=null) {
					workItemBean.setDuration(duration);
				} else {
					//when invalid configurations
					durationByDates = true;
				}
			} else {
				//if average is not set
				durationByDates = true;
			}
		} else {
			//if fieldID is the enddate
			durationByDates = true;
		} 
		if (durationByDates) {
			//calculate from dates
			Date endDate = workItemBean.getEndDate();
			Date startDate = workItemBean.getStartDate();
			// If either date is missing, the previous duration is kept rather than cleared.
			if (startDate!=null && endDate!=null) {
				Double duration = ItemDurationBL.getDuration(startDate, endDate, workItemBean.getResponsibleID());
				workItemBean.setDuration(duration);
			} 
		}
	}
	
	/**
	 * Recalculate the endDate from the startDate and duration
	 * @param fieldID
	 * @param workItemBean
	 * @param fieldSettings
	 */
	public static void upgradeEndDate(Integer fieldID, TWorkItemBean workItemBean, Map<String, Object> fieldSettings) {
		// The trigger field and settings play no part here. The end date always follows start date
		// plus duration, and a null result leaves the old end date.
		Date startDate = workItemBean.getStartDate();
		if (startDate!=null && workItemBean.getDuration()!=null) {
			Date endDate = ItemDurationBL.getEndDate(startDate, workItemBean.getDuration(), workItemBean.getResponsibleID());
			if (endDate!=null) {
				workItemBean.setEndDate(endDate);
			}
		} 	
	}
	
	/**
	 * Recalculate the topDownDuration after a change of a field it depends on
	 * @param fieldID
	 * @param workItemBean
	 * @param fieldSettings
	 */
	public static void upgradeTopDownDuration(Integer fieldID, TWorkItemBean workItemBean, Map<String, Object> fieldSettings) {
		boolean topDownDurationByDates = false;
		// Mirrors the duration rule: a top-down end date change always recalculates from the
		// top-down dates.
		if (!fieldID.equals(Integer.valueOf(30))) {
			//calculate only if it is not the topDownEndDate
			//calculate only if the average throughput is set 
			if (AverageThrouhputBL.isDurationByAverageThroughputSet(Integer.valueOf(34), fieldSettings)) {
				Double workHours = ProjectBL.getHoursPerWorkingDay(workItemBean.getProjectID());
				Double topDownDuration = AverageThrouhputBL.getDurationInDays(workItemBean, Integer.valueOf(34), fieldSettings, workHours);
				if (topDownDuration!=null) {
					workItemBean.setTopDownDuration(topDownDuration);
				} else {
					//when invalid configurations
					topDownDurationByDates = true;
				}
			} else {
				//if average is not set
				topDownDurationByDates = true;
			}
		} else {
			//if fieldID is the topDownEndDate
			topDownDurationByDates = true;
		} 
		if (topDownDurationByDates) {
			//calculate from dates
			Date topDownStartDate = workItemBean.getTopDownStartDate();
			Date topDownEndDate = workItemBean.getTopDownEndDate();
			// The responsible ID is used here too, so both top-down dates must be set or the
			// top-down duration stays as it was.
			if (topDownStartDate!=null && topDownEndDate!=null) {
				Double topDownDuration = ItemDurationBL.getDuration(topDownStartDate, topDownEndDate, workItemBean.getResponsibleID());
				workItemBean.setTopDownDuration(topDownDuration);
			} 
		}
	}
	
	/**
	 * Recalculate the topDownEndDate from the topDownStartDate and topDownDuration
	 * @param fieldID
	 * @param workItemBean
	 * @param fieldSettings
	 */
	public static void upgradeTopDownEndDate(Integer fieldID, TWorkItemBean workItemBean, Map<String, Object> fieldSettings) {
		Date topDownStartDate = workItemBean.getTopDownStartDate();
		// The top-down end date is recalculated only when both the top-down start date and the
		// top-down duration are set.
		if (topDownStartDate!=null && workItemBean.getTopDownDuration()!=null) {
			Date topDownEndDate = ItemDurationBL.getEndDate(topDownStartDate, workItemBean.getTopDownDuration(), workItemBean.getResponsibleID());
			if (topDownEndDate!=null) {
				workItemBean.setTopDownEndDate(topDownEndDate);
			}
		} 	
	}
}
