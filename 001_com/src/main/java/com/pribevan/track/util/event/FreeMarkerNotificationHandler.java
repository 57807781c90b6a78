/*
 * Builds in-app notifications for expense, budget or planned value, estimated remaining effort,
 * item field changes, calendar exception changes and item reminders. Each method puts a localized
 * text or a list of field changes into a content bean and turns it into JSON with the content
 * converter of its GeneralNotificationType. It then passes that JSON, with sender, recipient and
 * item, to GeneralNotificationBL.saveNotificationAfterFreemarkerEvent. The methods share no state
 * besides the logger, and no call order is required. The cost-related texts use the locale of the
 * person who made the change, while the calendar and reminder texts use the recipient's locale.
 */
package com.pribevan.track.util.event;

import com.pribevan.track.beans.TActualEstimatedBudgetBean;
import com.pribevan.track.beans.TBudgetBean;
import com.pribevan.track.beans.TCostBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.FieldChange;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.generalNotification.GeneralNotificationBL;
import com.pribevan.track.generalNotification.beans.BudgetChangeContentBean;
import com.pribevan.track.generalNotification.beans.CalendarChangeContentBean;
import com.pribevan.track.generalNotification.beans.ExpenseChangeContentBean;
import com.pribevan.track.generalNotification.beans.IssueChangeContentBean;
import com.pribevan.track.generalNotification.beans.ItemReminderContentBean;
import com.pribevan.track.generalNotification.contentConverter.impl.BaseContentConverter;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.history.HistoryEntry;
import com.pribevan.track.item.history.HistoryLoaderBL;
import com.pribevan.track.resourceCalendar.CalendarExceptionBL;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FreeMarkerNotificationHandler {

	private static final Logger LOGGER = LogManager.getLogger(FreeMarkerNotificationHandler.class);

	/**
	 * The private constructor keeps this static-only helper from being instantiated.
	 */
	private FreeMarkerNotificationHandler() {

	}

	/**
	 * This method is used to help notify people after an expense was added/modified/deleted.
	 * This is done using a FreeMarker template event which stores the notification
	 * @param oldExpense
	 * @param newExpense
	 * @param fromPerson
	 * @param toPerson
	 * @param changedByPerson
	 * @param isInAppNotificationOff
	 */
	protected static void saveExpenseNotification(TCostBean oldExpense, TCostBean newExpense, TPersonBean fromPerson, TPersonBean toPerson,
			TPersonBean changedByPerson, boolean isInAppNotificationOff, TWorkItemBean workItemBean) {
		ExpenseChangeContentBean content = new ExpenseChangeContentBean();
		// The changer is looked up again by object ID, and that bean's locale, not the
		// recipient's, sets the language of the message.
		TPersonBean personBean = LookupContainer.getPersonBean(changedByPerson.getObjectID());
		Locale locale = personBean.getLocale();
		LOGGER.debug("Saving expense change notification!");
		// If both expenses are null, the method builds nothing and saves no notification.
		if (oldExpense != null || newExpense != null) {
			HistoryEntry historyEntry = new HistoryEntry();
			List<HistoryEntry> historyEntries = new ArrayList<HistoryEntry>();

			//bundle arguments
			String itemID = ItemBL.getItemNo(workItemBean);
			Integer workItemId = workItemBean.getObjectID();

			// A non-null new expense means the expense was added or changed; if only the old one
			// is set, the expense was deleted.
			if (newExpense != null) {
				TProjectBean project =  LookupContainer.getProjectBean(workItemBean.getProjectID());
				// If the project cannot be found, the symbol stays empty and the cost is shown
				// without a currency.
				String currencySymbol = "";
				if (project != null) {
					currencySymbol = project.getCurrencySymbol();
				}
				String work = HistoryLoaderBL.formatEffort(newExpense, locale);
				// The symbol is appended right after the formatted cost, with no separator between
				// them.
				String cost = HistoryLoaderBL.formatCost(newExpense, locale) + currencySymbol;
				Date effortDate = newExpense.getEffortdate();
				// An expense without an effort date passes an empty string, so the message still
				// gets eight arguments.
				String effortDateStr = "";
				if (effortDate != null) {
					effortDateStr = DateTimeUtils.getInstance().formatGUIDate(effortDate, locale);
				}
				String subject = newExpense.getSubject();
				String description = newExpense.getDescription();

				// The "added" key is the default, and it is replaced below only when an old
				// expense is present.
				String localeKey = "app.generalNotifications.expenseAdded";
				LOGGER.debug("An expense was added!");

				// an old expense exists, so the expense was changed
				if (oldExpense != null) {
					LOGGER.debug("An expense was changed!");
					localeKey = "app.generalNotifications.expenseChanged";
				}

				// shorten long description and subject
				description = BaseContentConverter.elideLongText(description,20);
				subject = BaseContentConverter.elideLongText(subject,10);

				// Order matters here: each array position fills the matching placeholder of the
				// resource text, that is name, work item ID, item number, work, cost, date,
				// subject and description.
				Object[] args = {personBean.getName(), workItemId,
					itemID, work, cost, effortDateStr, subject, description};
				historyEntry.setChangedText(LocalizeUtil.getParametrizedString(localeKey, args, locale));

			} else {
				//expense was removed
				LOGGER.debug("An expense was removed!");
				// The deletion text gets only three arguments: name, work item ID and item number.
				Object[] args = {personBean.getName(), workItemId,itemID};
				historyEntry.setChangedText(LocalizeUtil.getParametrizedString("app.generalNotifications.expenseDeleted", args, locale));
			}
			historyEntries.add(historyEntry);
			content.setHistoryEntries(historyEntries);
			// All three history-text methods set render type 1 and record the changer's ID before
			// serializing.
			content.setRenderType(1);
			content.setChangedBy(changedByPerson.getObjectID());

			// The converter and the save call both use EXPENSE_CHANGE, so the JSON matches the
			// type it is stored under.
			String contentStr = GeneralNotificationBL.GeneralNotificationType.EXPENSE_CHANGE.getContentConverter().serializeIntoJson(content);
			GeneralNotificationBL.saveNotificationAfterFreemarkerEvent(fromPerson, workItemBean, toPerson, isInAppNotificationOff, contentStr, GeneralNotificationBL.GeneralNotificationType.EXPENSE_CHANGE);

		}

	}

	/**
	 * This method is used to help notify the affected users after a budget was added/modified/deleted
	 * @param oldBudget
	 * @param newBudget
	 * @param fromPerson
	 * @param toPerson
	 * @param changedByPerson
	 * @param isInAppNotificationOff
	 * @param workItemBean
	 */
	protected static void saveBudgetNotification(TBudgetBean oldBudget,  TBudgetBean newBudget, TPersonBean fromPerson, TPersonBean toPerson,
			TPersonBean changedByPerson, boolean isInAppNotificationOff, TWorkItemBean workItemBean, boolean isPlanValue) {
		BudgetChangeContentBean content = new BudgetChangeContentBean();
		LOGGER.debug("Saving budget or planned value change notification, isPlanValue: " + isPlanValue);
		// As with expenses, the message language comes from the changer's locale, not the
		// recipient's.
		TPersonBean personBean = LookupContainer.getPersonBean(changedByPerson.getObjectID());
		Locale locale = personBean.getLocale();
		// If both budgets are null, nothing is saved.
		if (oldBudget != null || newBudget != null) {
			HistoryEntry historyEntry = new HistoryEntry();
			List<HistoryEntry> historyEntries = new ArrayList<HistoryEntry>();

			//bundle arguments
			Integer workItemId = workItemBean.getObjectID();
			String itemID = ItemBL.getItemNo(workItemBean);

			if (newBudget != null) {
				TProjectBean project =  LookupContainer.getProjectBean(workItemBean.getProjectID());
				String currencySymbol = "";
				if (project != null) {
					currencySymbol = project.getCurrencySymbol();
				}
				String work = HistoryLoaderBL.formatEffort(newBudget, locale);
				String cost = HistoryLoaderBL.formatCost(newBudget, locale) + currencySymbol;
				String description = newBudget.getDescription();

				// isPlanValue picks the planValue keys instead of the budget keys in all three
				// cases (added, changed and deleted).
				String localeKey = isPlanValue ? "app.generalNotifications.planValueAdded" : "app.generalNotifications.budgetAdded";
				LOGGER.debug("A budget was added!");

				// an old budget exists, so the budget was changed
				if (oldBudget != null) {
					LOGGER.debug("A budget was changed!");
					localeKey = isPlanValue ? "app.generalNotifications.planValueChanged" : "app.generalNotifications.budgetChanged";
				}
				// shorten a long description
				description = BaseContentConverter.elideLongText(description,20);

				// Budget texts take six arguments: name, work item ID, item number, work, cost and
				// description, with no date or subject.
				Object[] args = {personBean.getName(), workItemId,
					itemID, work, cost, description};
				String changedText =LocalizeUtil.getParametrizedString(localeKey, args, locale);
				historyEntry.setChangedText(changedText);
			} else {
				LOGGER.debug("A budget was removed!");
				//budget was removed
				Object[] args = {personBean.getName(), workItemId,itemID};
				// The deletion key follows the same planned-value versus budget choice as the
				// added and changed keys.
				String localeKey = isPlanValue ? "app.generalNotifications.planValueDeleted" : "app.generalNotifications.budgetDeleted";
				String changedText =LocalizeUtil.getParametrizedString(localeKey, args, locale);
				historyEntry.setChangedText(changedText);
			}
			historyEntries.add(historyEntry);
			content.setHistoryEntries(historyEntries);
			content.setRenderType(1);
			content.setChangedBy(changedByPerson.getObjectID());

			String contentStr = GeneralNotificationBL.GeneralNotificationType.BUDGET_CHANGE.getContentConverter().serializeIntoJson(content);
			// Budgets and planned values are both stored under BUDGET_CHANGE; only the text key
			// tells them apart.
			GeneralNotificationBL.saveNotificationAfterFreemarkerEvent(fromPerson, workItemBean, toPerson, isInAppNotificationOff, contentStr, GeneralNotificationBL.GeneralNotificationType.BUDGET_CHANGE);
		}

	}

	/**
	 * This method is used to help notify the affected users after an estimated remaining effort was added/modified/deleted
	 * @param oldEffort
	 * @param newEffort
	 * @param fromPerson
	 * @param toPerson
	 * @param changedByPerson
	 * @param isInAppNotificationOff
	 * @param workItemBean
	 */
	protected static void saveRemainingEffortNotification(TActualEstimatedBudgetBean oldEffort,  TActualEstimatedBudgetBean  newEffort, TPersonBean fromPerson, TPersonBean toPerson,
			TPersonBean changedByPerson, boolean isInAppNotificationOff, TWorkItemBean workItemBean) {
		// Remaining-effort changes reuse the budget content bean, and later the BUDGET_CHANGE
		// type.
		BudgetChangeContentBean content = new BudgetChangeContentBean();
		LOGGER.debug("Saving estimated remaining effort.");

		TPersonBean personBean = LookupContainer.getPersonBean(changedByPerson.getObjectID());
		Locale locale = personBean.getLocale();
		// If both effort beans are null, no notification is produced.
		if (oldEffort != null || newEffort != null) {
			HistoryEntry historyEntry = new HistoryEntry();
			List<HistoryEntry> historyEntries = new ArrayList<HistoryEntry>();

			//bundle arguments
			Integer workItemId = workItemBean.getObjectID();
			String itemID = ItemBL.getItemNo(workItemBean);

			if (newEffort != null) {

				TProjectBean project =  LookupContainer.getProjectBean(workItemBean.getProjectID());
				String currencySymbol = "";
				if (project != null) {
					currencySymbol = project.getCurrencySymbol();
				}
				String work = HistoryLoaderBL.formatEffort(newEffort, locale);
				String cost = HistoryLoaderBL.formatCost(newEffort, locale) + currencySymbol;

				LOGGER.debug("Estimated remaining effort was added!");

				String localeKey = "app.generalNotifications.estRemainingEffortAdded";
				// an old effort exists, so the effort was changed
				if (oldEffort != null) {
					LOGGER.debug("Estimated remaining effort was changed!");
					localeKey = "app.generalNotifications.estRemainingEffortChanged";
				}

				// Effort texts take five arguments and carry no description, so nothing needs
				// shortening.
				Object[] args = {personBean.getName(), workItemId,
					itemID, work, cost};
				historyEntry.setChangedText(LocalizeUtil.getParametrizedString(localeKey, args, locale));
			} else {
				//estimated remaining effort was removed
				LOGGER.debug("Estimated remaining effort was removed!");
				Object[] args = {personBean.getName(), workItemId,itemID};
				String localeKey = "app.generalNotifications.estRemainingEffortDeleted";
				historyEntry.setChangedText(LocalizeUtil.getParametrizedString(localeKey, args, locale));
			}
			historyEntries.add(historyEntry);
			content.setHistoryEntries(historyEntries);
			content.setRenderType(1);
			content.setChangedBy(changedByPerson.getObjectID());

			// The JSON is built and saved as a budget change, so these entries appear together
			// with budget notifications.
			String contentStr = GeneralNotificationBL.GeneralNotificationType.BUDGET_CHANGE.getContentConverter().serializeIntoJson(content);
			GeneralNotificationBL.saveNotificationAfterFreemarkerEvent(fromPerson, workItemBean, toPerson, isInAppNotificationOff, contentStr, GeneralNotificationBL.GeneralNotificationType.BUDGET_CHANGE);
		}

	}



	protected static void saveIssueChangeNotification(TPersonBean fromPerson, TPersonBean toPerson, boolean isInAppNotificationOff, Map<String, Object> tplRootCtx,
			TWorkItemBean workItemBean, TPersonBean changedByPerson) {

		// Both field-change keys must be present in the template root context, or the method
		// returns without saving anything.
		if (!tplRootCtx.containsKey("shortFieldChanges")
				||!tplRootCtx.containsKey("longFieldChanges")){
			LOGGER.debug("The root context does not contain the shortFieldChanges or the  longFieldChanges");
			return;
		}
		@SuppressWarnings("unchecked")
		Collection<FieldChange> shortFieldChanges = (Collection<FieldChange>) tplRootCtx.get("shortFieldChanges");
		@SuppressWarnings("unchecked")
		Collection<FieldChange> longFieldChanges = (Collection<FieldChange>) tplRootCtx.get("longFieldChanges");
		IssueChangeContentBean content = new IssueChangeContentBean();
		content.setChangedBy(changedByPerson.getObjectID());
		String changeDetail = "";
		// changeDetail becomes an empty string when the context has no such key.
		if (tplRootCtx.containsKey("changeDetail")) {
			changeDetail = tplRootCtx.get("changeDetail").toString();
		}
		content.setChangeDetail(changeDetail);
		// A missing or null isCreated counts as a change to an existing item, not a creation.
		Boolean isCreated = (Boolean)tplRootCtx.get("isCreated");
		if(isCreated == null) {
			isCreated = false;
		}
		// For a change, only FieldChange entries whose isChanged is true are kept; for a new item,
		// all of them are kept as the initial values.
		if(!isCreated) {
			//only include changed fields
			content.setShortFieldChanges(shortFieldChanges!=null?shortFieldChanges.stream().filter(f->f.isChanged()).collect(Collectors.toList()):new ArrayList<>());
			content.setLongFieldChanges(longFieldChanges!=null?longFieldChanges.stream().filter(f->f.isChanged()).collect(Collectors.toList()):new ArrayList<>());
		}else {
			//include all field values
			content.setShortFieldChanges(shortFieldChanges!=null? shortFieldChanges.stream().collect(Collectors.toList()):new ArrayList<>());
			content.setLongFieldChanges(longFieldChanges!=null? longFieldChanges.stream().collect(Collectors.toList()):new ArrayList<>());
		}

		String contentStr = GeneralNotificationBL.GeneralNotificationType.ISSUE_CHANGE.getContentConverter().serializeIntoJson(content);
		GeneralNotificationBL.saveNotificationAfterFreemarkerEvent(fromPerson, workItemBean, toPerson, isInAppNotificationOff, contentStr, GeneralNotificationBL.GeneralNotificationType.ISSUE_CHANGE);

	}

	/**
	 * Called once per recipient, this stores one notification that lists every affected item.
	 */
	public static void saveCalendarChangeNotification(TPersonBean toPerson, TPersonBean changedByPerson, CalendarExceptionBL.CalendarExceptionChange calendarExceptionChange, boolean isInAppNotificationOff, List<TWorkItemBean> affectedItems) {

		// A null or empty list of affected items returns early, so no notification is stored.
		if (affectedItems == null || affectedItems.isEmpty()) {
			return;
		}

		String calendarExceptionLabel = calendarExceptionChange.getLabelKey();

		CalendarChangeContentBean calendarChangeContentBean = new CalendarChangeContentBean();
		List<HistoryEntry> historyValues = new ArrayList<HistoryEntry>();

		HistoryEntry historyValue = new HistoryEntry();
		StringBuilder changedText = new StringBuilder();
		// The text is the changer's name, a space, and then the label key localized for the
		// recipient. For example, name "Ann" and label text "changed a calendar" give "Ann changed
		// a calendar".
		changedText.append(changedByPerson.getName() + " ");
		changedText.append(LocalizeUtil.getLocalizedTextFromApplicationResources(calendarExceptionLabel, toPerson.getLocale()));
		historyValue.setChangedText(changedText.toString());
		historyValues.add(historyValue);

		calendarChangeContentBean.setChangedBy(changedByPerson.getObjectID());
		calendarChangeContentBean.setHistoryEntries(historyValues);
		// Only the object IDs of the affected items are stored, not the item beans.
		calendarChangeContentBean.setAffectedItems(affectedItems.stream().map(workitem -> workitem.getObjectID()).collect(Collectors.toList()));

		String content = GeneralNotificationBL.GeneralNotificationType.CALENDAR_CHANGE.getContentConverter().serializeIntoJson(calendarChangeContentBean);

		// The changer is the sender and no single work item is passed, because the change can
		// cover many items.
		GeneralNotificationBL.saveNotificationAfterFreemarkerEvent(changedByPerson, null, toPerson, isInAppNotificationOff, content,
				GeneralNotificationBL.GeneralNotificationType.CALENDAR_CHANGE);

	}

	/**
	 * Compile the item reminder and save it
	 * @param fromPerson
	 * @param toPerson
	 * @param isInAppNotificationOff
	 */
	protected static void saveItemReminderNotification(TPersonBean fromPerson, TPersonBean toPerson, boolean isInAppNotificationOff, Map<String, Object> tplRootCtx, TWorkItemBean workItem) {
		// If the context has no reminderDate, null is passed as the third message argument.
		String reminderDate = null;
		if (tplRootCtx.containsKey("reminderDate")) {
			reminderDate = (String)tplRootCtx.get("reminderDate");
		}
		Integer workItemId = workItem.getObjectID();
		String itemID = ItemBL.getItemNo(workItem);
		HistoryEntry historyValue = new HistoryEntry();
		// The arguments are the work item ID, the item number and the reminder date, in that
		// order.
		Object[] args = {workItemId,itemID, reminderDate};
		historyValue.setChangedText(LocalizeUtil.getParametrizedString("app.generalNotifications.itemRemainderMsg", args, toPerson.getLocale()));
		List<HistoryEntry> history = new ArrayList<HistoryEntry>();
		history.add(historyValue);
		ItemReminderContentBean contentBean = new ItemReminderContentBean();
		contentBean.setHistoryEntries(history);
		String content = GeneralNotificationBL.GeneralNotificationType.ITEM_REMINDER.getContentConverter().serializeIntoJson(contentBean);
		// The recipient is passed as both sender and recipient, and this content bean sets no
		// changedBy.
		GeneralNotificationBL.saveNotificationAfterFreemarkerEvent(toPerson, workItem, toPerson, isInAppNotificationOff, content, GeneralNotificationBL.GeneralNotificationType.ITEM_REMINDER);

	}

}
