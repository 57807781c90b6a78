/*
 * Sorts work items into six scheduling buckets (today, tomorrow, next week, next month, not
 * scheduled and overdue) by their start, end, top-down start and top-down end dates, and serves
 * those buckets to the item navigator. getChildren counts the unclosed items of a report per
 * bucket and builds one menu node for each bucket. filter and filterByWorkItemBean keep, in
 * memory, the items that fall into a chosen bucket. updateFilterUpperTO turns the bucket into
 * query field expressions and limits the state selection to non-closed states. executeDrop
 * rewrites the dates of dropped items to suit the target bucket. The bucket numbers 0 to 5 are the
 * object IDs that every switch here, canDrop and getNodeID share.
 */
package com.pribevan.track.itemNavigator.subfilter;

import com.pribevan.track.admin.customize.category.filter.tree.design.FieldExpressionInTreeTO;
import com.pribevan.track.admin.customize.category.filter.tree.design.FieldExpressionSimpleTO;
import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.admin.customize.lists.systemOption.StatusBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TStateBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.errors.ErrorHandlerJSONAdapter;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.itemNavigator.navigator.MenuItem;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.CalendarUtil;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.EqualUtils;
import com.pribevan.track.util.GeneralUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Navigator section whose child nodes are the six scheduling buckets; the date ranges are
 * recomputed from the current time and the given locale on every call, so results change as the
 * day changes.
 */
public class SubfilterScheduling extends SubfilterBase{
	
	/**
	 * Public constant with value -1; it is not one of the bucket IDs 0 to 5 handled by the
	 * switches below.
	 */
	public static final int SCHEDULING = -1;
	
	/**
	 * The section label is resolved once, for the locale passed here, while the bucket labels in
	 * getChildren use the locale of each call.
	 */
	public SubfilterScheduling(Integer fieldID, Locale locale) {
		this.fieldID = fieldID;
		this.sectionIconCls =ICON_CLS.SCHEDULE_ICON;
		this.sectionLabel=LocalizeUtil.getLocalizedTextFromApplicationResources("itemov.lbl.scheduled", locale);
	}
	
	/**
	 * Returns true unconditionally; updateFilterUpperTO supplies query expressions for every
	 * bucket this class knows.
	 */
	public boolean canSubfilterInDB() {
		return true;
	}
	
	@Override
	public String getNodeID(Integer objectID) {
		// Plain concatenation, so bucket 3 gives "SubfilterScheduling3" and a null ID gives
		// "SubfilterSchedulingnull".
		return "SubfilterScheduling" + objectID;
	}

	/**
	 * Order matters to the expression builders: the first field gets the opening parenthesis of
	 * the group and the last field gets the closing one. getChildren reads these fields through a
	 * HashMap, so order has no effect there.
	 */
	private List<Integer> getDateFields(){
		List<Integer> dateFields = new ArrayList<Integer>(4);
		dateFields.add(SystemFields.INTEGER_STARTDATE);
		dateFields.add(SystemFields.INTEGER_ENDDATE);
		dateFields.add(SystemFields.INTEGER_TOP_DOWN_START_DATE);
		dateFields.add(SystemFields.INTEGER_TOP_DOWN_END_DATE);
		return dateFields;
	}
	
	/**
	 * Only end-type fields can make an item overdue, so the overdue expressions and checks use
	 * this subset.
	 */
	private List<Integer> getEndDateFields(){
		List<Integer> dateFields = new ArrayList<Integer>(4);
		dateFields.add(SystemFields.INTEGER_ENDDATE);
		dateFields.add(SystemFields.INTEGER_TOP_DOWN_END_DATE);
		return dateFields;
	}
	
	/**
	 * Builds one query condition. A null parenthesis count leaves the setter uncalled, so the
	 * transfer object keeps its own default for that side.
	 */
	private FieldExpressionInTreeTO getDateExpressionInTreeTO(Integer fieldID, Integer matcherID, Date dateValue, Integer operation, 
			Integer parenthesisOpen, Integer parenthesisClosed) {
		FieldExpressionInTreeTO dateExpression = new FieldExpressionInTreeTO();
		dateExpression.setField(fieldID);
		dateExpression.setSelectedMatcher(matcherID);
		dateExpression.setValue(dateValue);
		dateExpression.setSelectedOperation(operation);
		if (parenthesisOpen!=null) {
			dateExpression.setParenthesisOpen(parenthesisOpen.intValue());
		}
		if (parenthesisClosed!=null) {
			dateExpression.setParenthesisClosed(parenthesisClosed.intValue());
		}
		return dateExpression;
	}
	
	/**
	 * Produces one condition per date field, each with matcher 40 against today's date at cleared
	 * time and operation 0. With the four fields, the start date condition opens one parenthesis
	 * and the top-down end date condition closes it, so the four conditions form a single group.
	 */
	private List<FieldExpressionInTreeTO> getTodayExpressions(Locale locale) {
		List<Integer> dateFields = getDateFields();
		List<FieldExpressionInTreeTO> fieldExpressionInTreeTOs = new ArrayList<FieldExpressionInTreeTO>(dateFields.size());
		Calendar calendar = Calendar.getInstance(locale);
		calendar.setTime(new Date());
		calendar = CalendarUtil.clearTime(calendar);
		Date today = calendar.getTime();
		boolean first = true;
		for (Iterator<Integer> iterator = dateFields.iterator(); iterator.hasNext();) {
			Integer dateFieldID = iterator.next();
			Integer parenthesisOpen = null;
			Integer parenthesisClosed = null;
			if(first) {
				first=false;
				parenthesisOpen = Integer.valueOf(1);
			}
			// With a one-field list, the same condition would get both the opening and the closing
			// parenthesis.
			if(!iterator.hasNext()) {  
				parenthesisClosed = Integer.valueOf(1);
			}
			fieldExpressionInTreeTOs.add(
					getDateExpressionInTreeTO(dateFieldID, Integer.valueOf(40), today, Integer.valueOf(0), parenthesisOpen, parenthesisClosed));
		}
		return fieldExpressionInTreeTOs;
	}
	
	/**
	 * Same group as the today expressions, with the date moved one day forward; adding to
	 * DAY_OF_MONTH rolls over month ends, so 31 January becomes 1 February.
	 */
	private List<FieldExpressionInTreeTO> getTomorrowExpressions(Locale locale) {
		List<Integer> dateFields = getDateFields();
		List<FieldExpressionInTreeTO> fieldExpressionInTreeTOs = new ArrayList<FieldExpressionInTreeTO>(dateFields.size());
		Calendar calendar = Calendar.getInstance(locale);
		calendar.setTime(new Date());
		calendar = CalendarUtil.clearTime(calendar);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		Date tomorrow = calendar.getTime();
		boolean first = true;
		for (Iterator<Integer> iterator = dateFields.iterator(); iterator.hasNext();) {
			Integer dateFieldID = iterator.next();
			Integer parenthesisOpen = null;
			Integer parenthesisClosed = null;
			if(first) {
				first=false;
				parenthesisOpen = Integer.valueOf(1);
			}
			if(!iterator.hasNext()) { 
				parenthesisClosed = Integer.valueOf(1);
			}
			fieldExpressionInTreeTOs.add(
					getDateExpressionInTreeTO(dateFieldID, Integer.valueOf(40), tomorrow, Integer.valueOf(0), parenthesisOpen, parenthesisClosed));
		}
		return fieldExpressionInTreeTOs;
	}
	
	/**
	 * Emits two conditions per field, matcher 43 with the week start (operation 0) and matcher 44
	 * with the start of the following week (operation 1), eight conditions in all. Each pair is
	 * wrapped in its own parentheses, and the first field gets a second opening parenthesis while
	 * the last field gets a second closing one, so the whole set nests inside one outer group.
	 */
	private List<FieldExpressionInTreeTO> getNextWeekExpressions(Locale locale) {
		List<Integer> dateFields = getDateFields();
		List<FieldExpressionInTreeTO> fieldExpressionInTreeTOs =
			new ArrayList<FieldExpressionInTreeTO>(dateFields.size());
		Calendar calendar = Calendar.getInstance(locale);
		// With Monday as the first day of the week and today a Wednesday the 10th, the calendar
		// moves back to Monday the 8th, then forward to Monday the 15th as the begin, and Monday
		// the 22nd becomes the end.
		int firstDayOfWeek = calendar.getFirstDayOfWeek();
		calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
		calendar.add(Calendar.WEEK_OF_YEAR, 1);
		Date nextWeekBegin = calendar.getTime();
		calendar.add(Calendar.WEEK_OF_YEAR, 1);
		calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
		Date nextWeekEnd = calendar.getTime();
		boolean first = true;
		for (Iterator<Integer> iterator = dateFields.iterator(); iterator.hasNext();) {
			Integer dateFieldID = iterator.next();
			Integer parenthesisOpen = Integer.valueOf(1);;
			Integer parenthesisClosed = Integer.valueOf(1);
			if(first) {
				first=false;
				parenthesisOpen = Integer.valueOf(parenthesisOpen.intValue() + 1);
			}
			if(!iterator.hasNext()) {  
				parenthesisClosed = Integer.valueOf(parenthesisClosed.intValue() + 1);
			}
			fieldExpressionInTreeTOs.add(
					getDateExpressionInTreeTO(dateFieldID, Integer.valueOf(43), 
							nextWeekBegin, Integer.valueOf(0), parenthesisOpen, null));
			fieldExpressionInTreeTOs.add(
					getDateExpressionInTreeTO(dateFieldID, Integer.valueOf(44), 
							nextWeekEnd, Integer.valueOf(1), null, parenthesisClosed));
		}
		
		return fieldExpressionInTreeTOs;
	}
	
	
	/**
	 * Same paired pattern as next week, with month boundaries: if today is 20 March, the begin is
	 * 1 April and the end is 1 May. The day is set to 1 before adding a month, so short months
	 * cannot clip the result.
	 */
	private List<FieldExpressionInTreeTO> getNextMonthExpressions(Locale locale) {
		List<Integer> dateFields = getDateFields();
		List<FieldExpressionInTreeTO> fieldExpressionInTreeTOs =
			new ArrayList<FieldExpressionInTreeTO>(dateFields.size());
		Calendar calendar = Calendar.getInstance(locale);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, 1);
		Date nextMonthBegin = calendar.getTime();
		calendar.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		Date nextMonthEnd = calendar.getTime();
		boolean first = true;
		for (Iterator<Integer> iterator = dateFields.iterator(); iterator.hasNext();) {
			Integer dateFieldID = iterator.next();
			Integer parenthesisOpen = Integer.valueOf(1);;
			Integer parenthesisClosed = Integer.valueOf(1);
			if(first) {
				first=false;
				parenthesisOpen = Integer.valueOf(parenthesisOpen.intValue() + 1);
			}
			if(!iterator.hasNext()) {  
				parenthesisClosed = Integer.valueOf(parenthesisClosed.intValue() + 1);
			}
			fieldExpressionInTreeTOs.add(
					getDateExpressionInTreeTO(dateFieldID, Integer.valueOf(43), 
							nextMonthBegin, Integer.valueOf(0), parenthesisOpen, null));
			fieldExpressionInTreeTOs.add(
					getDateExpressionInTreeTO(dateFieldID, Integer.valueOf(44), 
							nextMonthEnd, Integer.valueOf(1), null, parenthesisClosed));
		}
		return fieldExpressionInTreeTOs;
	}
	
	/**
	 * One condition per date field with matcher 3, no value and operation 1. The group parentheses
	 * go on the first and last fields, as in the today expressions.
	 */
	private List<FieldExpressionInTreeTO> getNotScheduledExpressions(Locale locale) {
		List<Integer> dateFields = getDateFields();
		List<FieldExpressionInTreeTO> fieldExpressionInTreeTOs =
			new ArrayList<FieldExpressionInTreeTO>(dateFields.size());
		boolean first = true;
		for (Iterator<Integer> iterator = dateFields.iterator(); iterator.hasNext();) {
			Integer dateFieldID = iterator.next();
			Integer parenthesisOpen = null;
			Integer parenthesisClosed = null;
			if(first) {
				first=false;
				parenthesisOpen = Integer.valueOf(1);
			}
			if(!iterator.hasNext()) {  
				parenthesisClosed = Integer.valueOf(1);
			}
			fieldExpressionInTreeTOs.add(
					getDateExpressionInTreeTO(dateFieldID, Integer.valueOf(3),
							null, Integer.valueOf(1), parenthesisOpen, parenthesisClosed));		
		}
		return fieldExpressionInTreeTOs;	
	}
	
	/**
	 * Uses only the end-type fields against today's date at cleared time with matcher 44. Every
	 * condition carries its own pair of parentheses, and the first and last get one extra, so with
	 * two fields the opening count is 2 on the first and the closing count is 2 on the last.
	 */
	private List<FieldExpressionInTreeTO> getOverdueExpressions(Locale locale) {
		List<Integer> dateFields = getEndDateFields();
		Calendar calendar = Calendar.getInstance(locale);
		calendar.setTime(new Date());
		calendar = CalendarUtil.clearTime(calendar);
		Date dayEnd = calendar.getTime();
		List<FieldExpressionInTreeTO> fieldExpressionInTreeTOs =
			new ArrayList<FieldExpressionInTreeTO>(dateFields.size());
		boolean first = true;
		for (Iterator<Integer> iterator = dateFields.iterator(); iterator.hasNext();) {
			Integer dateFieldID = iterator.next();
			Integer parenthesisOpen = Integer.valueOf(1);
			Integer parenthesisClosed = Integer.valueOf(1);
			if(first) {
				first=false;
				parenthesisOpen = Integer.valueOf(parenthesisOpen.intValue() + 1);
			}
			if(!iterator.hasNext()) {  
				parenthesisClosed = Integer.valueOf(parenthesisClosed.intValue() + 1);
			}
			fieldExpressionInTreeTOs.add(
					getDateExpressionInTreeTO(dateFieldID, Integer.valueOf(44), 
							dayEnd, Integer.valueOf(0), parenthesisOpen, parenthesisClosed));
		}
		return fieldExpressionInTreeTOs;
	}
	
	/**
	 * Apply closedState filter on the selectdStates
	 * @param filterUpperTO
	 * @param notClosedStateIDs
	 * @param closedStateIDs
	 * @return map with a single fieldID<->originalSelectedStates entry or null
	 */
	private Map<Integer, Integer[]> applyNotClosedFilter(FilterUpperTO filterUpperTO, Integer[] notClosedStateIDs, Set<Integer> closedStateIDs) {
		// Stays null when filterUpperTO is null, or when a non-empty selection held no closed
		// state. The caller thus gets the original selection back only when this method changed
		// it.
		Map<Integer, Integer[]> selectMap = null;
		if(filterUpperTO!=null) {
			Integer[] originalSelectedStates = filterUpperTO.getSelectedStates();
			// A non-empty selection is narrowed by removing closed states, which changes
			// filterUpperTO itself.
			if(originalSelectedStates!=null && originalSelectedStates.length!=0) {
				//do not allow any closed states in selectdStates			
				List<TStateBean> closedStateBeans = StatusBL.loadClosedStates();
				boolean closedStateFound = false;
				// The selection is rewritten only when both the loaded closed states and
				// closedStateIDs are non-null; otherwise it stays as it was and no map is
				// returned.
				if(closedStateBeans!=null && closedStateIDs!=null) {
					List<Integer> selectedStateIDList = GeneralUtils.createIntegerListFromIntegerArr(originalSelectedStates);
					for(Iterator<Integer> iterator = selectedStateIDList.iterator(); iterator.hasNext();) {
						Integer stateID = iterator.next();
						if(closedStateIDs.contains(stateID)) {
							closedStateFound = true;
							// Removing through the iterator avoids a
							// ConcurrentModificationException while the list is being walked.
							iterator.remove();
						}
					}
					// Example: with selected states {1, 5, 7} and closed state 5, the filter gets
					// {1, 7} and the returned map holds the original {1, 5, 7} under the state
					// field.
					Integer[] modifiedSelectedStates = GeneralUtils.createIntegerArrFromCollection(selectedStateIDList);
					filterUpperTO.setSelectedStates(modifiedSelectedStates);
				}
				if(closedStateFound) {
					//closed states were removed: keep the original selection
					selectMap = new HashMap<Integer, Integer[]>();
					selectMap.put(SystemFields.INTEGER_STATE, originalSelectedStates);
				}
			} else {
				//there was no statefilter: set it to notClosed
				Integer[] modifiedSelectedStates = notClosedStateIDs;
				filterUpperTO.setSelectedStates(modifiedSelectedStates);
				selectMap = new HashMap<Integer, Integer[]>();
				selectMap.put(SystemFields.INTEGER_STATE, originalSelectedStates);
			}
		}
		return selectMap;
	}
	
	
	/**
	 * Applies the non-closed state restriction first, for every bucket ID, and then appends the
	 * bucket's conditions when filterExpressionTO is non-null. An unknown bucket ID adds no
	 * conditions, but the state restriction has already been applied. A null subfilterObjectID
	 * fails when it is unboxed in the switch.
	 */
	@Override
	public Map<Integer, Integer[]> updateFilterUpperTO(FilterUpperTO filterUpperTO,
			Integer subfilterObjectID, Locale locale,
			List<FieldExpressionSimpleTO> addedFieldExpressionSimpleList,
			List<FieldExpressionInTreeTO> filterExpressionTO, 
			Map<Integer, Boolean> originalBooleanConfigs) throws NoDataException {
		// Both state lists are loaded on each call: the non-closed IDs become the default
		// selection, and the closed IDs are what gets stripped from an existing selection.
		List<TStateBean> notClosedStateBeans = StatusBL.loadNotClosedStates();
		List<TStateBean> closedStateBeans = StatusBL.loadClosedStates();
		//do not allow any closed states in selectdStates
		Integer[] notClosedStateIDs = GeneralUtils.createIntegerArrFromCollection(
				GeneralUtils.createIntegerListFromBeanList(notClosedStateBeans));
		Set<Integer> closedStateIDs = GeneralUtils.createIntegerSetFromBeanList(closedStateBeans);
		Map<Integer, Integer[]> selectMap = applyNotClosedFilter(filterUpperTO, notClosedStateIDs, closedStateIDs);
		switch(subfilterObjectID.intValue()) {
		case 0: //Today
			if (filterExpressionTO!=null) {
				filterExpressionTO.addAll(getTodayExpressions(locale));
			}
			break;
		case 1: //Tomorrrow
			if (filterExpressionTO!=null) {
				filterExpressionTO.addAll(getTomorrowExpressions(locale));
			}
			break;
		case 2: //Next week
			if (filterExpressionTO!=null) {
				filterExpressionTO.addAll(getNextWeekExpressions(locale));
			}
			break;
		case 3: //Next month
			if (filterExpressionTO!=null) {
				filterExpressionTO.addAll(getNextMonthExpressions(locale));
			}
			break;
		case 4: //Not Scheduled
			if (filterExpressionTO!=null) {
				filterExpressionTO.addAll(getNotScheduledExpressions(locale));
			}
			break;
		case 5: //Overdue
			if (filterExpressionTO!=null) {
				filterExpressionTO.addAll(getOverdueExpressions(locale));
			}
			break;
		default:
			break;
		}
		return selectMap;
	}
	
	/**
	 * Starts a key at 1 on its first occurrence. The increment unboxes and reboxes the count into
	 * a new Integer, so the put is what stores the new count.
	 */
	private void addToMap (Map<Integer, Integer> noOfOccurences, Integer key) {
		Integer no = noOfOccurences.get(key);
		if(no==null) {
			no=Integer.valueOf(1);
		} else {
			no++;
		}
		noOfOccurences.put(key, no);
	}
	
	/**
	 * Keeps only the fields that have a value, so an empty map means none of the given fields
	 * holds a date. The cast assumes each listed field's attribute is a Date.
	 */
	private Map<Integer, Date> getItemDatesMap(TWorkItemBean workItemBean, List<Integer> dateFields) {
		Map<Integer, Date> itemDatesMap = new HashMap<Integer, Date>(dateFields.size());
		for (Iterator<Integer> iterator = dateFields.iterator(); iterator.hasNext();) {
			Integer dateFieldID = iterator.next();
			Date dateValue = (Date) workItemBean.getAttribute(dateFieldID);
			if (dateValue!=null) {
				itemDatesMap.put(dateFieldID, dateValue);
			}
		}
		return itemDatesMap;
	}
	
	/**
	 * Each unclosed item adds at most one count, to the bucket of the first date entry that
	 * matches, and the loop then breaks. The six menu nodes are always built, even for a null
	 * report list; their counts are then simply absent from the map.
	 */
	public List<MenuItem> getChildren(List<ReportBean> reportBeanList,
			SubfilterContext subfilterContext, TPersonBean personBean, Locale locale) {
		Map<Integer, Integer> noOfOccurences = new HashMap<Integer, Integer>();
		if (reportBeanList!=null) {
			//Today
			Calendar calendar = Calendar.getInstance(locale);
			calendar.setTime(new Date());
			// Clearing the time makes today midnight, so exact-equality checks match dates stored
			// without a time of day.
			calendar = CalendarUtil.clearTime(calendar);
			Date today = calendar.getTime();
			//Tomorrow
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			Date tomorrow = calendar.getTime();
			// A fresh calendar is needed because the previous one was already moved to tomorrow.
			calendar = Calendar.getInstance(locale);
			calendar.setTime(new Date());
			calendar = CalendarUtil.clearTime(calendar);
			//Next week
			int firstDayOfWeek = calendar.getFirstDayOfWeek();
			calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
			calendar.add(Calendar.WEEK_OF_YEAR, 1);
			Date nextWeekBegin = calendar.getTime();
			calendar.add(Calendar.WEEK_OF_YEAR, 1);
			calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
			Date nextWeekEnd = calendar.getTime();
			//Next month
			calendar = Calendar.getInstance(locale);
			calendar.setTime(new Date());
			calendar = CalendarUtil.clearTime(calendar);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.add(Calendar.MONTH, 1);
			Date nextMonthBegin = calendar.getTime();
			calendar.add(Calendar.MONTH, 1);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			Date nextMonthEnd = calendar.getTime();
			
			List<Integer> dateFields = getDateFields();
			List<Integer> endDateFields = getEndDateFields();
			List<TStateBean> closedStateBeans = StatusBL.loadClosedStates();
			Set<Integer> closedStateIDs = GeneralUtils.createIntegerSetFromBeanList(closedStateBeans);
			for (ReportBean reportBean : reportBeanList) {
				TWorkItemBean workItemBean = reportBean.getWorkItemBean();
				Integer statusID = workItemBean.getStateID();
				//process only the unclosed workItems
				if (!closedStateIDs.contains(statusID)) {
					Map<Integer, Date> itemDatesMap = getItemDatesMap(workItemBean, dateFields);
					// An item with no date in any of the four fields counts as not scheduled
					// (bucket 4).
					if(itemDatesMap.isEmpty()) {
						addToMap(noOfOccurences, 4);
						continue;
					}
					// HashMap iteration order is not insertion order, so an item whose start date
					// is today and whose end date is next week lands in whichever bucket its first
					// visited entry matches. Within one entry the checks run in the order today,
					// tomorrow, next week, next month, overdue.
					for(Map.Entry<Integer, Date> entry : itemDatesMap.entrySet()) {
						Integer dateFieldID = entry.getKey();
						Date dateValue = entry.getValue();
						if (EqualUtils.isEqual(dateValue, today)) {
							addToMap(noOfOccurences, 0);
							break;
						}
						if (EqualUtils.isEqual(dateValue, tomorrow)) {
							addToMap(noOfOccurences, 1);
							break;
						}
						// The range is half-open, like betweenDatesFilter: a date equal to
						// nextWeekBegin counts, and one equal to nextWeekEnd does not.
						if ((EqualUtils.isEqual(dateValue,nextWeekBegin) ||
								dateValue.after(nextWeekBegin)) && dateValue.before(nextWeekEnd)) {
							addToMap(noOfOccurences, 2);
							break;
						}
						if ((EqualUtils.isEqual(dateValue,nextMonthBegin) ||
								dateValue.after(nextMonthBegin)) && dateValue.before(nextMonthEnd)) {
							addToMap(noOfOccurences, 3);
							break;
						}
						// A past start date alone never counts as overdue, because only end-type
						// fields reach this test.
						if (endDateFields.contains(dateFieldID)) {
							//a overdue can be only an endDate date field
							if (dateValue!=null && dateValue.before(today)) {
								addToMap(noOfOccurences, 5);
								break;
							}
						}
					}
				}
			}
		}
		// Menu nodes are added in bucket order 0 to 5, each with its bucket ID as object ID and a
		// node ID from getNodeID. The count shown for each comes from noOfOccurences through
		// getOccurenceLabel.
		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		String type = getNodeType();
		MenuItem today = new MenuItem(type, Integer.valueOf(0), getOccurenceLabel (LocalizeUtil.getLocalizedTextFromApplicationResources("itemov.lbl.scheduled.today", locale), Integer.valueOf(0), noOfOccurences), ICON_CLS.SCHEDULE_TODAY);
		today.setId(getNodeID(Integer.valueOf(0)));
		menuItems.add(today);
		MenuItem tomorrow = new MenuItem(type, Integer.valueOf(1), getOccurenceLabel(LocalizeUtil.getLocalizedTextFromApplicationResources("itemov.lbl.scheduled.tomorrow", locale), Integer.valueOf(1), noOfOccurences), ICON_CLS.SCHEDULE_TOMORROW);
		tomorrow.setId(getNodeID(Integer.valueOf(1)));
		menuItems.add(tomorrow);

		MenuItem nextWeek = new MenuItem(type, Integer.valueOf(2), getOccurenceLabel(LocalizeUtil.getLocalizedTextFromApplicationResources("itemov.lbl.scheduled.nextWeek", locale), Integer.valueOf(2), noOfOccurences), ICON_CLS.SCHEDULE_NEXT_WEEK);
		nextWeek.setId(getNodeID(Integer.valueOf(2)));
		menuItems.add(nextWeek);
		
		MenuItem nextMonth = new MenuItem(type, Integer.valueOf(3), getOccurenceLabel(LocalizeUtil.getLocalizedTextFromApplicationResources("itemov.lbl.scheduled.nextMonth", locale), Integer.valueOf(3), noOfOccurences), ICON_CLS.SCHEDULE_NEXT_MONTH);
		nextMonth.setId(getNodeID(Integer.valueOf(3)));
		menuItems.add(nextMonth);

		MenuItem notScheduled = new MenuItem(type, Integer.valueOf(4), getOccurenceLabel(LocalizeUtil.getLocalizedTextFromApplicationResources("itemov.lbl.scheduled.notScheduled", locale), Integer.valueOf(4), noOfOccurences), ICON_CLS.NOT_SCHEDULED);
		notScheduled.setId(getNodeID(Integer.valueOf(4)));
		menuItems.add(notScheduled);

		MenuItem overdue = new MenuItem(type, Integer.valueOf(5), getOccurenceLabel(LocalizeUtil.getLocalizedTextFromApplicationResources("itemov.lbl.scheduled.overdue", locale), Integer.valueOf(5), noOfOccurences), ICON_CLS.OVERDUE,false);
		overdue.setId(getNodeID(Integer.valueOf(5)));
		menuItems.add(overdue);
		return menuItems;
	}

	/**
	 * Each dropped item is loaded for editing, given dates that fit the target bucket, and saved
	 * before the next one is processed. The first save that reports errors throws a
	 * SubfilterException with the messages joined by ";", and the items earlier in the array stay
	 * saved.
	 */
	public void executeDrop(int[] workItemIds, Integer nodeObjectID,
			Map<String, String> params, TPersonBean personBean, Locale locale)
	throws SubfilterException {
		for (int i = 0; i < workItemIds.length; i++) {
			WorkItemContext ctx = ItemBL.editWorkItem(workItemIds[i], personBean, locale, true);
			TWorkItemBean workItemBean = ctx.getWorkItemBean();
			Date startDate = workItemBean.getStartDate();
			Date endDate = workItemBean.getEndDate();
			// Bucket 5 and unknown IDs keep the item's existing start and end dates, and only the
			// end-before-start adjustment below can change them.
			switch(nodeObjectID.intValue()) {
			case 0: //Today
				startDate = DateTimeUtils.getToday();
				endDate = startDate;
				break;
			case 1: //Tomorrrow
				startDate = DateTimeUtils.getTomorrow();
				endDate = startDate;
				break;
			case 2: //Next week
				startDate = DateTimeUtils.getStartOfNextWeek();
				endDate = DateTimeUtils.getEndOfNextWeek();
				break;
			case 3: //Next month
				startDate = DateTimeUtils.getStartOfNextMonth();
				endDate = DateTimeUtils.getEndOfNextMonth();
				break;
			case 4: //Not Scheduled
				startDate = null;
				endDate = null;
				break;
			default:
				break;
			}
			// Example: an item with start 10 May and end 5 May keeps its start and gets 10 May as
			// its end. A null end date is left as it is.
			if (endDate!=null && endDate.before(startDate)) {
				//the drop changed the start date: the previous end date is not interesting
				endDate = startDate;
			}
			workItemBean.setStartDate(startDate);
			workItemBean.setEndDate(endDate);
			List<ErrorData> errorList = new ArrayList<ErrorData>();
			// Validation problems are collected into errorList rather than thrown, so the list is
			// checked right after saving.
			ItemBL.saveWorkItem(ctx, errorList, false, false);
			if (!errorList.isEmpty()) {
				String message = ErrorHandlerJSONAdapter.handleErrorListAsString(errorList, locale, ";");
				throw new SubfilterException(message);
			}
		}
	}

	/**
	 * Only today, tomorrow and not scheduled accept drops; next week, next month, overdue and
	 * unknown IDs return false, whatever the item IDs are.
	 */
	public boolean canDrop(int[] workItemIds, Integer nodeObjectID) {
		switch(nodeObjectID.intValue()) {
		case 0: //Today
		case 1: //Tomorrrow
		case 4: //Not Scheduled
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * True when the item is not closed and any of the given fields holds a date equal to the given
	 * date, as judged by EqualUtils.isEqual. Closed items always yield false.
	 */
	private boolean equalDateFilter(TWorkItemBean workItemBean, Set<Integer> closedStateIDs, List<Integer> dateFields, Date date) {
		Integer statusID = workItemBean.getStateID();
		//process only the unclosed workItems
		if (!closedStateIDs.contains(statusID)) {
			Map<Integer, Date> itemDatesMap = getItemDatesMap(workItemBean, dateFields);
			for(Map.Entry<Integer, Date> entry : itemDatesMap.entrySet()) {
				Date dateValue = entry.getValue();
				if (dateValue!=null && EqualUtils.isEqual(dateValue, date)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Strictly before: with beforeDate at today's midnight, an end date of yesterday matches and
	 * one of today does not.
	 */
	private boolean beforeDateFilter(TWorkItemBean workItemBean, Set<Integer> closedStateIDs, List<Integer> dateFields, Date beforeDate) {
		Integer statusID = workItemBean.getStateID();
		//process only the unclosed workItems
		if (!closedStateIDs.contains(statusID)) {
			Map<Integer, Date> itemDatesMap = getItemDatesMap(workItemBean, dateFields);
			for(Map.Entry<Integer, Date> entry : itemDatesMap.entrySet()) {
				Date dateValue = entry.getValue();
				if (dateValue!=null && dateValue.before(beforeDate)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The lower boundary is inclusive and the upper one exclusive, so a date that equals
	 * beforeDate does not match.
	 */
	private boolean betweenDatesFilter(TWorkItemBean workItemBean, Set<Integer> closedStateIDs, List<Integer> dateFields, Date afterDate, Date beforeDate) {
		Integer statusID = workItemBean.getStateID();
		//process only the unclosed workItems
		if (!closedStateIDs.contains(statusID)) {
			Map<Integer, Date> itemDatesMap = getItemDatesMap(workItemBean, dateFields);
			for(Map.Entry<Integer, Date> entry : itemDatesMap.entrySet()) {
				Date dateValue = entry.getValue();
				// Example with begin Monday the 15th and end Monday the 22nd: a date of the 15th
				// or the 21st matches, and a date of the 22nd does not.
				if (dateValue!=null && (dateValue.equals(afterDate) || dateValue.after(afterDate)) &&
						dateValue.before(beforeDate)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * True only for an unclosed item with no date in any of the given fields; closed items are
	 * never reported as not scheduled.
	 */
	private boolean notScheduledDatesFilter(TWorkItemBean workItemBean, Set<Integer> closedStateIDs, List<Integer> dateFields) {
		Integer statusID = workItemBean.getStateID();
		//process only the unclosed workItems
		if (!closedStateIDs.contains(statusID)) {
			Map<Integer, Date> itemDatesMap = getItemDatesMap(workItemBean, dateFields);
			if(itemDatesMap==null || itemDatesMap.isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Returns, in input order, the report beans that fall into the chosen bucket. A null list or
	 * an unknown bucket ID gives an empty list. Each item is tested on its own, so unlike the
	 * counting in getChildren, one item can appear in the results of several buckets.
	 */
	@Override
	public List<ReportBean> filter(List<ReportBean> reportBeans, Integer nodeObjectID, Locale locale) {
		List<ReportBean> result = new ArrayList<ReportBean>();
		if(reportBeans!=null) {
			List<TStateBean> closedStateBeans = StatusBL.loadClosedStates();
			Set<Integer> closedStateIDs = GeneralUtils.createIntegerSetFromBeanList(closedStateBeans);
			List<Integer> dateFields = getDateFields();
			List<Integer> endDateFields = getEndDateFields();
			// This calendar at today's midnight serves the today, tomorrow and overdue checks; the
			// week and month branches build their own.
			Calendar calendar = Calendar.getInstance(locale);
			calendar.setTime(new Date());
			calendar = CalendarUtil.clearTime(calendar);
			// The switch has no default branch, so an unknown ID leaves the result empty.
			switch(nodeObjectID.intValue()) {
			case 0: //Today
				Date today = calendar.getTime();
				for (ReportBean reportBean : reportBeans) {
					TWorkItemBean workItemBean = reportBean.getWorkItemBean();
					if (equalDateFilter(workItemBean, closedStateIDs, dateFields, today)) {
						result.add(reportBean);
					}
				}
				break;
			case 1: //Tomorrrow
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				Date tomorrow = calendar.getTime();
				for (ReportBean reportBean : reportBeans) {
					TWorkItemBean workItemBean = reportBean.getWorkItemBean();
					if (equalDateFilter(workItemBean, closedStateIDs, dateFields, tomorrow)) {
						result.add(reportBean);
					}
				}
				break;
			case 2: //Next week
				calendar = Calendar.getInstance(locale);
				calendar.setTime(new Date());
				calendar = CalendarUtil.clearTime(calendar);
				int firstDayOfWeek = calendar.getFirstDayOfWeek();
				calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
				calendar.add(Calendar.WEEK_OF_YEAR, 1);
				Date nextWeekBegin = calendar.getTime();
				calendar.add(Calendar.WEEK_OF_YEAR, 1);
				calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
				Date nextWeekEnd = calendar.getTime();
				for (ReportBean reportBean : reportBeans) {
					TWorkItemBean workItemBean = reportBean.getWorkItemBean();
					if (betweenDatesFilter(workItemBean, closedStateIDs, dateFields, nextWeekBegin, nextWeekEnd)) {
						result.add(reportBean);
					}
				}
				break;
			case 3: //Next month
				calendar = Calendar.getInstance(locale);
				calendar.setTime(new Date());
				calendar = CalendarUtil.clearTime(calendar);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.add(Calendar.MONTH, 1);
				Date nextMonthBegin = calendar.getTime();
				calendar.add(Calendar.MONTH, 1);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				Date nextMonthEnd = calendar.getTime();
				for (ReportBean reportBean : reportBeans) {
					TWorkItemBean workItemBean = reportBean.getWorkItemBean();
					if (betweenDatesFilter(workItemBean, closedStateIDs, dateFields, nextMonthBegin, nextMonthEnd)) {
						result.add(reportBean);
					}
				}
				break;
			case 4: //Not Scheduled
				for (ReportBean reportBean : reportBeans) {
					TWorkItemBean workItemBean = reportBean.getWorkItemBean();
					if (notScheduledDatesFilter(workItemBean, closedStateIDs, dateFields)) {
						result.add(reportBean);
					}
				}
				break;
			case 5: //Overdue
				calendar = Calendar.getInstance(locale);
				calendar.setTime(new Date());
				calendar = CalendarUtil.clearTime(calendar);
				for (ReportBean reportBean : reportBeans) {
					TWorkItemBean workItemBean = reportBean.getWorkItemBean();
					// Passes only the end-type fields, so an item with an end date before today's
					// midnight is overdue, and one due today is not.
					if (beforeDateFilter(workItemBean, closedStateIDs, endDateFields, calendar.getTime())) {
						result.add(reportBean);
					}
				}
				break;
			}
		}
		return result;
	}
	
	/**
	 * Works like filter on plain work item beans, and checks the same date fields for each bucket.
	 */
	@Override
	public List<TWorkItemBean> filterByWorkItemBean(List<TWorkItemBean> workItemBeans, Integer nodeObjectID, Locale locale) {
		// Each branch mirrors the matching branch of filter, with the same date fields and range
		// bounds, but it collects the work item beans themselves.
		List<TWorkItemBean>  result = new ArrayList<TWorkItemBean>();
		if(workItemBeans!=null) {
			List<TStateBean> closedStateBeans = StatusBL.loadClosedStates();
			Set<Integer> closedStateIDs = GeneralUtils.createIntegerSetFromBeanList(closedStateBeans);
			List<Integer> dateFields = getDateFields();
			List<Integer> endDateFields = getEndDateFields();
			Calendar calendar = Calendar.getInstance(locale);
			calendar.setTime(new Date());
			calendar = CalendarUtil.clearTime(calendar);
			switch(nodeObjectID.intValue()) {
			case 0: //Today
				Date today = calendar.getTime();
				for (TWorkItemBean workItemBean : workItemBeans) {
					if (equalDateFilter(workItemBean, closedStateIDs, dateFields, today)) {
						result.add(workItemBean);
					}
				}
				break;
			case 1: //Tomorrrow
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				Date tomorrow = calendar.getTime();
				for (TWorkItemBean workItemBean : workItemBeans) {
					if (equalDateFilter(workItemBean, closedStateIDs, dateFields, tomorrow)) {
						result.add(workItemBean);
					}
				}
				break;
			case 2: //Next week
				calendar = Calendar.getInstance(locale);
				calendar.setTime(new Date());
				calendar = CalendarUtil.clearTime(calendar);
				int firstDayOfWeek = calendar.getFirstDayOfWeek();
				calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
				calendar.add(Calendar.WEEK_OF_YEAR, 1);
				Date nextWeekBegin = calendar.getTime();
				calendar.add(Calendar.WEEK_OF_YEAR, 1);
				calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
				Date nextWeekEnd = calendar.getTime();
				for (TWorkItemBean workItemBean : workItemBeans) {
					if (betweenDatesFilter(workItemBean, closedStateIDs, dateFields, nextWeekBegin, nextWeekEnd)) {
						result.add(workItemBean);
					}
				}
				break;
			case 3: //Next month
				calendar = Calendar.getInstance(locale);
				calendar.setTime(new Date());
				calendar = CalendarUtil.clearTime(calendar);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.add(Calendar.MONTH, 1);
				Date nextMonthBegin = calendar.getTime();
				calendar.add(Calendar.MONTH, 1);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				Date nextMonthEnd = calendar.getTime();
				for (TWorkItemBean workItemBean : workItemBeans) {
					if (betweenDatesFilter(workItemBean, closedStateIDs, dateFields, nextMonthBegin, nextMonthEnd)) {
						result.add(workItemBean);
					}
				}
				break;
			case 4: //Not Scheduled
				for (TWorkItemBean workItemBean : workItemBeans) {
					if (notScheduledDatesFilter(workItemBean, closedStateIDs, dateFields)) {
						result.add(workItemBean);
					}
				}
				break;
			// The base calendar still holds today's midnight here, because no other case runs
			// before this one on the same call.
			case 5: //Overdue
				for (TWorkItemBean workItemBean : workItemBeans) {
					if (beforeDateFilter(workItemBean, closedStateIDs, endDateFields, calendar.getTime())) {
						result.add(workItemBean);
					}
				}
				break;
			}
		}
		return result;
	}
	
	/**
	 * The CSS classes used by the UI
	 *
	 */
	public interface ICON_CLS {
		/**
		 * The first constant is the section icon set in the constructor; the other six pair
		 * one-to-one with the six bucket menu items built in getChildren.
		 */
		public static final String SCHEDULE_ICON = "schedule-ticon";
		public static final String SCHEDULE_TODAY = "schedule_today-ticon";
		public static final String SCHEDULE_TOMORROW = "schedule_tomorrow-ticon";
		public static final String SCHEDULE_NEXT_WEEK = "schedule_nextWeek-ticon";
		public static final String SCHEDULE_NEXT_MONTH = "schedule_nextMonth-ticon";
		public static final String NOT_SCHEDULED = "schedule_notScheduled-ticon";
		public static final String OVERDUE = "schedule_overdue-ticon";
	}
}
