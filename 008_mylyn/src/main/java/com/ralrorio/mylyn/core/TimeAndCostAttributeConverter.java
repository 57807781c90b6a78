/*
 * Builds a Mylyn attribute tree under the id "ralrorio.item.timeAndCost" from a WSTimeAndCost and
 * reads part of it back into a new WSTimeAndCost. createTimeAndCostAttribute first adds option
 * lists for users, accounts and time units, then currency and hours-per-workday text, then the
 * budget, estimated budget and costs containers. Each value goes into a child attribute made by
 * RalroRioAttributeMapper.createAttributeChildID. getTimeAndCost walks the budget, estimated
 * budget and costs containers by the same ids and passes each child value to a bean setter. It
 * therefore needs a tree laid out as createTimeAndCostAttribute lays it out, and every value moves
 * as a string with no parsing.
 */
package com.ralrorio.mylyn.core;

import com.ralrorio.track.ws.beans.WSAccountBean;
import com.ralrorio.track.ws.beans.WSBudgetBean;
import com.ralrorio.track.ws.beans.WSCostBean;
import com.ralrorio.track.ws.beans.WSEstimatedBudgetBean;
import com.ralrorio.track.ws.beans.WSLabelValueBean;
import com.ralrorio.track.ws.beans.WSPersonBean;
import com.ralrorio.track.ws.beans.WSTimeAndCost;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskAttributeMetaData;
import org.eclipse.mylyn.tasks.core.data.TaskData;

/**
 * Converts between WSTimeAndCost and a tree of Mylyn task attributes under
 * "ralrorio.item.timeAndCost". A child id is its parent id, a dot and one of the keys below. The
 * create and get methods must use the same key for each value, or reading back finds nothing.
 */
public class TimeAndCostAttributeConverter {
	/**
	 * Keys appended after a dot to a container id to form child ids. The create methods and the
	 * get methods both use these constants, so changing one changes the stored id and the lookup
	 * together.
	 */
	public static final String OBJECT_ID = "objectID";
	public static final String WORKITEM_ID = "workItemID";
	public static final String TOTAL_HOURS = "totalHours";
	public static final String TIME_UNIT = "timeUnit";
	public static final String TOTAL_COST = "totalCost";
	public static final String DESCRIPTION = "description";
	public static final String CHANGED_BY_ID = "changedByID";
	public static final String LAST_EDIT = "lastEdit";
	public static final String CURRENCY = "currency";
	public static final String HOURS_PER_WORK_DAY = "hoursPerWorkday";
	public static final String CHANGED_BY_NAME = "changedByName";
	public static final String ESTIMATED_HOURS = "estimatedHours";
	public static final String ESTIMATED_COST = "estimatedCost";
	public static final String HOURS = "hours";
	public static final String COST = "Cost";
	public static final String ACCOUNT_ID = "accountID";
	public static final String PERSON_ID = "personID";
	public static final String SUBJECT = "subject";
	public static final String EFFORT_DATE = "effortdate";
	public static final String CREATED_BY_NAME = "createdByName";
	public static final String ACCOUNT_NAME = "accountName";
	public static final String ADJUST_ESTIMATE = "adjustEstimate";
	
	/**
	 * Codes for adjusting an estimate. Only ADJUST_AUTO is used in this class: it becomes the
	 * initial value "1" of the estimated budget's adjust-estimate child.
	 */
	public static final int ADJUST_LEAVE = 0;
	public static final int ADJUST_AUTO = 1;
	public static final int ADJUST_CHANGE = 2;

	/**
	 * Adds the read-only time and cost container to the task root and fills it. Being read-only at
	 * container level does not stop individual children from being created editable. Null arrays
	 * and null beans from timeAndCost are tolerated here, yielding empty option lists or
	 * empty-string children.
	 */
	public static void createTimeAndCostAttribute(TaskData data,
			WSTimeAndCost timeAndCost) {
		// Time and cost container attr
		TaskAttribute timeAndCostAttribute = data.getRoot().createAttribute(
				"ralrorio.item.timeAndCost");
		TaskAttributeMetaData metaData = timeAndCostAttribute.getMetaData();
		metaData.setType(TaskAttribute.TYPE_CONTAINER);
		metaData.setKind(TaskAttribute.KIND_DEFAULT);
		metaData.setLabel("timeAndCost");
		metaData.setReadOnly(true);
		// Persons 
		createUserAttribute(timeAndCost, timeAndCostAttribute);
		// Accounts
		createAccountsAttribute(timeAndCost, timeAndCostAttribute);
		// Time unit as key value pairs
		createTimeUnitsAttribute(timeAndCost, timeAndCostAttribute);
		// Currency as simple text
		RalroRioAttributeMapper.createAttribute(timeAndCostAttribute,
				CURRENCY,
				TaskAttribute.TYPE_SHORT_TEXT, "Currency",
				timeAndCost.getCurrency(), true);
		// Hours per work day as double
		RalroRioAttributeMapper.createAttribute(timeAndCostAttribute,
				HOURS_PER_WORK_DAY,
				TaskAttribute.TYPE_DOUBLE,
				"Hours per workDay", timeAndCost.getHoursPerWorkDay(),
				true);
		// Budget container attr
		createBudgetAttribute(timeAndCost, timeAndCostAttribute);
		// Estimated budget container attr
		createEstimatedBudgetAttribute(timeAndCost, timeAndCostAttribute);
		// Costs container attr
		createCostBeansAttribute(timeAndCost, timeAndCostAttribute);	
	}
	
	/**
	 * Reads back only the budget, estimated budget and costs subtrees. Users, accounts, time
	 * units, currency, hours per workday and the adjust-estimate value are not set on the returned
	 * bean by this method.
	 */
	public static WSTimeAndCost getTimeAndCost(TaskAttribute timeAndCostAttribute) {
		WSTimeAndCost timeAndCost = new WSTimeAndCost();
		
		
		WSBudgetBean budgetBean = getBudget(timeAndCostAttribute);
		timeAndCost.setBudget(budgetBean);

		
		WSEstimatedBudgetBean estimatedBudgetBean = getEstimatedBudget(timeAndCostAttribute);
		timeAndCost.setEstimatedBudget(estimatedBudgetBean);
		
		WSCostBean[] costs=getCostBeans(timeAndCostAttribute);
		timeAndCost.setCosts(costs);		
		return timeAndCost;
	}

	/**
	 * Container to hold attribute costs
	 */
	private static void createCostBeansAttribute(WSTimeAndCost timeAndCost,
			TaskAttribute timeAndCostAttribute) {
		//container for all the costs
		TaskAttribute attr = timeAndCostAttribute
				.createAttribute("ralrorio.item.timeAndCost.costs");
		TaskAttributeMetaData metaData = attr.getMetaData();
		metaData.setType(TaskAttribute.TYPE_CONTAINER);
		metaData.setKind(TaskAttribute.KIND_DEFAULT);
		metaData.setLabel("");
		metaData.setReadOnly(true);
		// A null or empty cost array leaves the costs container without children, which
		// getCostBeans turns into an empty array.
		WSCostBean[] costBeans=timeAndCost
				.getCosts();
		if (costBeans!=null && costBeans.length>0) {
			for (int i = 0; i < costBeans.length; i++) {
				createCostAttribute(costBeans[i],attr,i);
			}
		}
	}
	
	/**
	 * Get the costs in form of an array of WSCostBean from the time and cost attribute
	 */
	private static WSCostBean[] getCostBeans(TaskAttribute timeAndCostAttribute) {
		// The costs container must already exist under timeAndCostAttribute, as
		// createCostBeansAttribute makes it. Otherwise getAttribute gives null and the next call
		// throws.
		TaskAttribute attr = timeAndCostAttribute.getAttribute("ralrorio.item.timeAndCost.costs");
		Map<String, TaskAttribute> children=attr.getAttributes();
		if (children==null){
			return new WSCostBean[0];
		}
		// The array gets one slot per child, filled in the iteration order of the children map.
		// Each child must be a cost container built by createCostAttribute, because getCost looks
		// up its twelve fixed children.
		WSCostBean[] costs=new WSCostBean[children.size()];
		Iterator<String> it=children.keySet().iterator();
		int index=0;
		while (it.hasNext()) {
			String id = (String) it.next();
			TaskAttribute attrCost=children.get(id); 
			costs[index++]=getCost(attrCost);
		}
		return costs;		
	}
	
	
	/**
	 * Create attributes for a particular WSCostBean cost
	 */
	private static void createCostAttribute(WSCostBean costBean,
			TaskAttribute costAttribute,int index) {
		// The id adds the index to the container id, so index 2 gives
		// "ralrorio.item.timeAndCost.costs.2". Distinct indexes keep sibling costs from sharing
		// an id.
		TaskAttribute attr = RalroRioAttributeMapper.createAttribute(
				costAttribute, 
				"ralrorio.item.timeAndCost.costs"+"."+index,
				TaskAttribute.TYPE_CONTAINER,
				COST, "", true);
		// Passes the new indexed container, not the costs container, so the twelve children get
		// ids that extend the indexed id.
		updateCostAttribute(costBean, attr);
		
	}

	/**
	 * Convert and update the TaskAttribute costAttribute with the values from costBean
	 */
	public static void updateCostAttribute(WSCostBean costBean,
			TaskAttribute attr) {
		// Each child id is the cost container id plus a key, e.g.
		// "ralrorio.item.timeAndCost.costs.0.hours". getCost looks children up by these same ids.
		// Only the hours child is editable; all others are read-only.
		RalroRioAttributeMapper.createAttributeChildID(attr, OBJECT_ID,
				TaskAttribute.TYPE_INTEGER, "objectID",
				costBean.getObjectID(), true);
		RalroRioAttributeMapper.createAttributeChildID(attr, WORKITEM_ID,
				TaskAttribute.TYPE_INTEGER, "workItemID",
				costBean.getWorkItemID(),
				true);
		
		RalroRioAttributeMapper.createAttributeChildID(attr, HOURS,
				TaskAttribute.TYPE_DOUBLE, "hours",
				costBean.getHours(),
				false);
		// The COST key is "Cost" with a capital C, so this child's id ends in ".Cost" while its
		// label is "cost". getCost finds it through the same constant, so the case never has to be
		// typed by hand.
		RalroRioAttributeMapper.createAttributeChildID(attr, COST,
				TaskAttribute.TYPE_DOUBLE, "cost",
				costBean.getCost(),
				true);
		RalroRioAttributeMapper.createAttributeChildID(attr, SUBJECT,
				TaskAttribute.TYPE_SHORT_TEXT, "subject",
				costBean.getSubject(),
				true);
		RalroRioAttributeMapper.createAttributeChildID(attr, DESCRIPTION,
				TaskAttribute.TYPE_LONG_TEXT, "description",
				costBean.getDescription(),
				true);
		RalroRioAttributeMapper.createAttributeChildID(attr,PERSON_ID,
				TaskAttribute.TYPE_INTEGER, "personID",
				costBean.getPersonID(),
				true);
		RalroRioAttributeMapper.createAttributeChildID(attr,CREATED_BY_NAME,
				TaskAttribute.TYPE_SHORT_TEXT, "createdByName",
				costBean.getCreatedByName(),
				true);
		RalroRioAttributeMapper.createAttributeChildID(attr, LAST_EDIT,
				TaskAttribute.TYPE_SHORT_TEXT, "lastEdit",
				costBean.getLastEdit(),
				true);		
		RalroRioAttributeMapper.createAttributeChildID(attr, ACCOUNT_ID,
				TaskAttribute.TYPE_INTEGER, "accountID",
				costBean.getAccountID(),
				true);
		RalroRioAttributeMapper.createAttributeChildID(attr, ACCOUNT_NAME,
				TaskAttribute.TYPE_SHORT_TEXT, "accountName",
				costBean.getAccountName(),
				true);		
		// Stored as unparsed short text. Lookups use the key "effortdate", not the label
		// "effortDate", so the difference in case does not affect reading back.
		RalroRioAttributeMapper.createAttributeChildID(attr, EFFORT_DATE,
				TaskAttribute.TYPE_SHORT_TEXT, "effortDate",
				costBean.getEffortdate(),
				true);				
	}	
	
	/**
	 * Get cost WSCostBean from a single cost TaskAttribute.
	 */
	private static WSCostBean getCost(TaskAttribute attr) {
		// All twelve child ids must exist under attr, or getAttribute returns null and getValue
		// throws. A container filled by updateCostAttribute meets this. For attr id
		// "ralrorio.item.timeAndCost.costs.0" the subject is read from
		// "ralrorio.item.timeAndCost.costs.0.subject". Values are copied as strings.
		WSCostBean cost=new WSCostBean();		
		cost.setObjectID(attr.getAttribute(attr.getId()+"."+OBJECT_ID).getValue()	);
		cost.setWorkItemID(attr.getAttribute(attr.getId()+"."+WORKITEM_ID).getValue());
		cost.setHours(attr.getAttribute(attr.getId()+"."+HOURS).getValue());
		cost.setCost(attr.getAttribute(attr.getId()+"."+COST).getValue());
		cost.setSubject(attr.getAttribute(attr.getId()+"."+SUBJECT).getValue());
		cost.setDescription(attr.getAttribute(attr.getId()+"."+DESCRIPTION).getValue());
		cost.setPersonID(attr.getAttribute(attr.getId()+"."+PERSON_ID).getValue());
		cost.setCreatedByName(attr.getAttribute(attr.getId()+"."+CREATED_BY_NAME).getValue());	
		cost.setLastEdit(attr.getAttribute(attr.getId()+"."+LAST_EDIT).getValue());	
		cost.setAccountID(attr.getAttribute(attr.getId()+"."+ACCOUNT_ID).getValue());
		cost.setAccountName(attr.getAttribute(attr.getId()+"."+ACCOUNT_NAME).getValue());		
		cost.setEffortdate(attr.getAttribute(attr.getId()+"."+EFFORT_DATE).getValue());	
		return cost;
	}
	
	/**
	 * A read-only single select whose options map each time unit's value to its label. No value is
	 * set on it, so it only carries the option list. Null or empty time units leave it with no
	 * options.
	 */
	private static void createTimeUnitsAttribute(WSTimeAndCost timeAndCost,
			TaskAttribute timeAndCostAttribute) {

		TaskAttribute attr = timeAndCostAttribute
				.createAttribute("ralrorio.item. timeAndCost.timeUnits");
		TaskAttributeMetaData metaData = attr.getMetaData();
		metaData.setType(TaskAttribute.TYPE_SINGLE_SELECT);
		metaData.setKind(TaskAttribute.KIND_DEFAULT);
		metaData.setLabel("Unit");
		metaData.setReadOnly(true);
		WSLabelValueBean[] timeUnits = timeAndCost
				.getTimeUnits();
		if (timeUnits!=null && timeUnits.length>0) {
			for (int i = 0; i < timeUnits.length; i++) {
				attr.putOption(timeUnits[i].getValue(),
						timeUnits[i].getLabel());
			}
		}
	}

	/**
	 * Options are keyed by each account's objectID and display its full name. Only the option list
	 * is filled; the attribute gets no value.
	 */
	private static void createAccountsAttribute(WSTimeAndCost timeAndCost,
			TaskAttribute timeAndCostAttribute) {
		TaskAttribute attr = timeAndCostAttribute
				.createAttribute("ralrorio.item.timeAndCost.accounts");
		TaskAttributeMetaData metaData = attr.getMetaData();
		metaData.setType(TaskAttribute.TYPE_MULTI_SELECT);
		metaData.setKind(TaskAttribute.KIND_DEFAULT);
		metaData.setLabel("persons");
		metaData.setReadOnly(true);
		WSAccountBean[] accounts=timeAndCost
				.getAcounts();
		if (accounts!=null && accounts.length>0) {
			for (int i = 0; i < accounts.length; i++) {
				attr.putOption(accounts[i].getObjectID(),
						accounts[i].getFullName());
			}
		}
	}
	
	/**
	 * Options are keyed by each person's id and display the full name. As with accounts, no value
	 * is set, and a null or empty user array gives no options.
	 */
	private static void createUserAttribute(WSTimeAndCost timeAndCost,
			TaskAttribute timeAndCostAttribute) {
		TaskAttribute attr = timeAndCostAttribute
				.createAttribute("ralrorio.item.timeAndCost.users");
		TaskAttributeMetaData metaData = attr.getMetaData();
		metaData.setType(TaskAttribute.TYPE_MULTI_SELECT);
		metaData.setKind(TaskAttribute.KIND_DEFAULT);
		metaData.setLabel("persons");
		metaData.setReadOnly(true);
		WSPersonBean[] users=timeAndCost
				.getUsers();
		if (users!=null && users.length>0) {
			for (int i = 0; i < users.length; i++) {
				attr.putOption(users[i].getPersonID(),
						users[i].getFullName());
			}
		}
	}	

	private static void createBudgetAttribute(WSTimeAndCost timeAndCost,
			TaskAttribute timeAndCostAttribute) {
		TaskAttribute attr = RalroRioAttributeMapper.createAttribute(
				timeAndCostAttribute, 
				"ralrorio.item.timeAndCost.budget",
				TaskAttribute.TYPE_CONTAINER,
				"", "", true);
		WSBudgetBean budgetBean = timeAndCost.getBudget();
		
		// A missing budget bean turns every field into an empty string. The container then still
		// gets all nine children, which getBudget requires. A null getter result also ends up as
		// "" through createAttribute.
		String objectID=budgetBean==null?"":budgetBean.getObjectID();
		String timeUnit=budgetBean==null?"":budgetBean.getTimeUnit();
		String workItemID=budgetBean==null?"":budgetBean.getWorkItemID();
		String totalHours=budgetBean==null?"":budgetBean.getTotalHours();
		String totalCost=budgetBean==null?"":budgetBean.getTotalCost();
		String description=budgetBean==null?"":budgetBean.getDescription();
		String changedByID=budgetBean==null?"":budgetBean.getChangedByID();
		String changedByName=budgetBean==null?"":budgetBean.getChangedByName();
		String lastEdit=budgetBean==null?"":budgetBean.getLastEdit();	
		
		RalroRioAttributeMapper.createAttributeChildID(attr, OBJECT_ID,
				TaskAttribute.TYPE_INTEGER, "objectID",
				objectID, true);
		RalroRioAttributeMapper.createAttributeChildID(attr, WORKITEM_ID,
				TaskAttribute.TYPE_INTEGER, "workItemID",
				workItemID, true);
		
		// Total hours, unit, total cost and description are created editable (readOnly false). The
		// ids and the change-tracking fields stay read-only.
		RalroRioAttributeMapper.createAttributeChildID(attr, TOTAL_HOURS,
				TaskAttribute.TYPE_DOUBLE, "Total Hours",
				totalHours, false);
		// The unit child is a single select whose value is the budget's time unit. It takes its
		// options from the same time-unit list as createTimeUnitsAttribute, so the stored value
		// can be shown by its label.
		TaskAttribute attrTimeUnit=RalroRioAttributeMapper.createAttributeChildID(attr,TIME_UNIT,
				TaskAttribute.TYPE_SINGLE_SELECT, "Unit",
				timeUnit, false);
		WSLabelValueBean[] timeUnits = timeAndCost.getTimeUnits();
		if (timeUnits!=null && timeUnits.length>0) {
			for (int i = 0; i < timeUnits.length; i++) {
				attrTimeUnit.putOption(timeUnits[i].getValue(),
						timeUnits[i].getLabel());
			}
		}		
		
		RalroRioAttributeMapper.createAttributeChildID(attr, TOTAL_COST,
				TaskAttribute.TYPE_DOUBLE, "Total cost",
				totalCost, false);
		RalroRioAttributeMapper.createAttributeChildID(attr, DESCRIPTION,
				TaskAttribute.TYPE_LONG_RICH_TEXT, "Description",
				description, false);
		
		RalroRioAttributeMapper.createAttributeChildID(attr, CHANGED_BY_ID,
				TaskAttribute.TYPE_INTEGER, "changedByID",
				changedByID, true);
		
		RalroRioAttributeMapper.createAttributeChildID(attr, CHANGED_BY_NAME,
				TaskAttribute.TYPE_SHORT_TEXT, "Changed by",
				changedByName, true);
		RalroRioAttributeMapper.createAttributeChildID(attr, LAST_EDIT,
				TaskAttribute.TYPE_SHORT_TEXT, "At",
				lastEdit, true);
	}	

	
	/**
	 * Requires the budget container and all nine of its children, as createBudgetAttribute creates
	 * them. A missing child makes getAttribute return null and getValue throw. Each bean field
	 * receives the child's string value unchanged.
	 */
	private static WSBudgetBean getBudget(TaskAttribute timeAndCostAttribute) {
		WSBudgetBean budgetBean=new WSBudgetBean();
		TaskAttribute attr = timeAndCostAttribute
				.getAttribute("ralrorio.item.timeAndCost.budget");	
		budgetBean.setObjectID(attr.getAttribute(attr.getId()+"."+OBJECT_ID).getValue()	);
		budgetBean.setWorkItemID(attr.getAttribute(attr.getId()+"."+WORKITEM_ID).getValue());
		budgetBean.setTotalHours(attr.getAttribute(attr.getId()+"."+TOTAL_HOURS).getValue());
		budgetBean.setTimeUnit(attr.getAttribute(attr.getId()+"."+TIME_UNIT).getValue());
		budgetBean.setTotalCost(attr.getAttribute(attr.getId()+"."+TOTAL_COST).getValue());
		budgetBean.setDescription(attr.getAttribute(attr.getId()+"."+DESCRIPTION).getValue());
		budgetBean.setChangedByID(attr.getAttribute(attr.getId()+"."+CHANGED_BY_ID).getValue());
		budgetBean.setChangedByName(attr.getAttribute(attr.getId()+"."+CHANGED_BY_NAME).getValue());	
		budgetBean.setLastEdit(attr.getAttribute(attr.getId()+"."+LAST_EDIT).getValue());	
		return budgetBean;
	}


	private static void createEstimatedBudgetAttribute(WSTimeAndCost timeAndCost,
			TaskAttribute timeAndCostAttribute) {
		TaskAttribute attr = RalroRioAttributeMapper.createAttribute(
				timeAndCostAttribute, 
				"ralrorio.item.timeAndCost.estimatedBudget",
				TaskAttribute.TYPE_CONTAINER,
				"", "", true);
		WSEstimatedBudgetBean budgetBean = timeAndCost.getEstimatedBudget();
		
		// As with the budget, a null estimated budget gives empty strings, so the container still
		// gets all of its children.
		String objectID=budgetBean==null?"":budgetBean.getObjectID();
		String workItemID=budgetBean==null?"":budgetBean.getWorkItemID();
		String estimatedHours=budgetBean==null?"":budgetBean.getEstimatedHours();
		String timeUnit=budgetBean==null?"":budgetBean.getTimeUnit();
		String estimatedCost=budgetBean==null?"":budgetBean.getEstimatedCost();
		String changedByID=budgetBean==null?"":budgetBean.getChangedByID();
		String changedByName=budgetBean==null?"":budgetBean.getChangedByName();
		String lastEdit=budgetBean==null?"":budgetBean.getLastEdit();
		
		RalroRioAttributeMapper.createAttributeChildID(attr, OBJECT_ID,
				TaskAttribute.TYPE_INTEGER, "objectID",
				objectID, true);
		RalroRioAttributeMapper.createAttributeChildID(attr, WORKITEM_ID,
				TaskAttribute.TYPE_INTEGER, "workItemID",
				workItemID, true);
				
		// Estimated hours, unit, estimated cost and adjust estimate are the editable children. The
		// ids and the change-tracking fields are read-only.
		RalroRioAttributeMapper.createAttributeChildID(attr, ESTIMATED_HOURS,
				TaskAttribute.TYPE_DOUBLE, "Estimated hours",
				estimatedHours, false);
		
		// Built like the budget's unit child: its value is the estimate's time unit and its
		// options are copied from the shared time-unit list.
		TaskAttribute attrTimeUnit=RalroRioAttributeMapper.createAttributeChildID(attr,TIME_UNIT,
				TaskAttribute.TYPE_SINGLE_SELECT, "Unit",
				timeUnit, false);
		WSLabelValueBean[] timeUnits = timeAndCost.getTimeUnits();
		if (timeUnits!=null && timeUnits.length>0) {
			for (int i = 0; i < timeUnits.length; i++) {
				attrTimeUnit.putOption(timeUnits[i].getValue(),
						timeUnits[i].getLabel());
			}
		}		
		
		RalroRioAttributeMapper.createAttributeChildID(attr, ESTIMATED_COST,
				TaskAttribute.TYPE_DOUBLE, "Estimated cost",
				estimatedCost, false);
		
		RalroRioAttributeMapper.createAttributeChildID(attr, CHANGED_BY_ID,
				TaskAttribute.TYPE_INTEGER, "changedByID",
				changedByID, true);
		
		RalroRioAttributeMapper.createAttributeChildID(attr, CHANGED_BY_NAME,
				TaskAttribute.TYPE_SHORT_TEXT, "Changed by",
				changedByName, true);
		
		RalroRioAttributeMapper.createAttributeChildID(attr, LAST_EDIT,
				TaskAttribute.TYPE_SHORT_TEXT, "At",
				lastEdit, true);

		// Always starts as ADJUST_AUTO, stored as "1", and is editable. getEstimatedBudget does
		// not read this child, so its value does not reach the returned bean.
		RalroRioAttributeMapper.createAttributeChildID(attr,ADJUST_ESTIMATE,
				TaskAttribute.TYPE_INTEGER, "Adjust estimate",
				ADJUST_AUTO+"", false);
	}
	
	/**
	 * Requires the estimated budget container with the children created by
	 * createEstimatedBudgetAttribute. A missing one makes getAttribute return null and getValue
	 * throw. Values are copied as strings.
	 */
	private static WSEstimatedBudgetBean getEstimatedBudget(TaskAttribute timeAndCostAttribute) {
		WSEstimatedBudgetBean estimatedBudgetBean=new WSEstimatedBudgetBean();
		TaskAttribute attr = timeAndCostAttribute
				.getAttribute("ralrorio.item.timeAndCost.estimatedBudget");	
		
		estimatedBudgetBean.setObjectID(attr.getAttribute(attr.getId()+"."+OBJECT_ID).getValue());
		estimatedBudgetBean.setWorkItemID(attr.getAttribute(attr.getId()+"."+WORKITEM_ID).getValue());
		estimatedBudgetBean.setEstimatedHours(attr.getAttribute(attr.getId()+"."+ESTIMATED_HOURS).getValue());
		estimatedBudgetBean.setTimeUnit(attr.getAttribute(attr.getId()+"."+TIME_UNIT).getValue());
		estimatedBudgetBean.setEstimatedCost(attr.getAttribute(attr.getId()+"."+ESTIMATED_COST).getValue());

		estimatedBudgetBean.setChangedByID(attr.getAttribute(attr.getId()+"."+CHANGED_BY_ID).getValue());
		estimatedBudgetBean.setChangedByName(attr.getAttribute(attr.getId()+"."+CHANGED_BY_NAME).getValue());	
		estimatedBudgetBean.setLastEdit(attr.getAttribute(attr.getId()+"."+LAST_EDIT).getValue());			
		
		return estimatedBudgetBean;
	}
	
	
}
