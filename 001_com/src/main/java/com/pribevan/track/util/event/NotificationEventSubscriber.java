/*
 * Dispatches on the class of the parameter object rather than on the event codes. A calendar
 * change only saves an in-app notification. A reminder saves one and mails the reminded person. An
 * item save loops over the item's consultants and informants, saving a notification for each and
 * mailing each. Every mail goes through mail(), which renders the template with the same context
 * map the notification received, or builds a text body from that map's shortFieldChanges. In the
 * reminder and item-save paths, a person with no e-mail address still gets the in-app
 * notification, while a disabled or unknown person gets neither.
 */
package com.pribevan.track.util.event;

import com.pribevan.track.admin.user.person.PersonPropsBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TPersonPropsBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.FieldChange;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.consInf.ConsInfBL;
import com.pribevan.track.item.consInf.RaciRole;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.emailHandling.MailSender;
import com.pribevan.track.util.event.parameters.AfterItemSaveEventParam;
import com.pribevan.track.util.event.parameters.CalendarChangeEventParam;
import com.pribevan.track.util.event.parameters.ItemReminderEventParam;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.mail.internet.InternetAddress;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import freemarker.template.Template;

/**
 * Observes the item created and changed events, the item reminder and the calendar change event: saves the in-app
 * notification of each recipient (the watchers of the item, not the person who saved it) through
 * FreeMarkerNotificationHandler and mails them through the site's SMTP server. The mail body is
 * the HTML template of the event (HtmlTemplatesContainer) rendered with the event's values when
 * the template is defined, else the change as text. A reminder goes to the item's author.
 */
public class NotificationEventSubscriber implements IEventSubscriber {

	private static final Logger LOGGER = LogManager.getLogger(NotificationEventSubscriber.class);

	/**
	 * These are the codes registered in getInterests. update reads only EVENT_ITEM_CREATED from
	 * the events list; the other cases are told apart by the parameter object's class.
	 */
	public static final int EVENT_ITEM_CREATED = 1001;
	public static final int EVENT_ITEM_CHANGED = 1002;
	public static final int EVENT_ITEM_REMINDER = 1014;
	public static final int EVENT_CALENDAR_CHANGED = 7000;

	@Override
	public List<Integer> getInterests() {
		return Arrays.asList(EVENT_ITEM_CREATED, EVENT_ITEM_CHANGED, EVENT_ITEM_REMINDER, EVENT_CALENDAR_CHANGED);
	}

	@Override
	public boolean update(List<Integer> events, Object eventContextObject) {
		// Checked first, so a calendar change returns true right after saving the notification. It
		// sends no mail and never looks at the events list.
		if (eventContextObject instanceof CalendarChangeEventParam) {
			CalendarChangeEventParam param = (CalendarChangeEventParam) eventContextObject;
			FreeMarkerNotificationHandler.saveCalendarChangeNotification(param.getReceiverPerson(), param.getChangedCalendarPerson(),
					param.getCalendarExceptionChange(), param.isInAppNotificationDisabled(), param.getAffectedItems());
			return true;
		}
		if (eventContextObject instanceof ItemReminderEventParam) {
			ItemReminderEventParam param = (ItemReminderEventParam) eventContextObject;
			TPersonBean toPerson = param.getPersonBean();
			// A missing or disabled person still counts as handled: true is returned with nothing
			// saved or mailed.
			if (toPerson == null || toPerson.isDisabled()) {
				return true;
			}
			Locale locale = toPerson.getLocale() != null ? toPerson.getLocale() : Locale.getDefault();
			Map<String, Object> tplRootCtx = new HashMap<>();
			tplRootCtx.put("reminderDate", DateTimeUtils.getInstance().formatGUIDateTimeNoSeconds(param.getItemReminderTO().getDate(), locale));
			// The empty change list is needed because, with no template, mail() loops over this
			// key. The body then becomes just the reminder text followed by a newline.
			tplRootCtx.put("shortFieldChanges", new ArrayList<FieldChange>());
			// In-app notifications are off when any DISABLE_NOTIFICATIONS property of the person
			// holds TRUE. A missing property or a null value leaves them on.
			boolean inAppOff = PersonPropsBL.loadByPersonIDsAndPropName(Arrays.asList(toPerson.getObjectID()),
					PersonPropsBL.PersonProp.DISABLE_NOTIFICATIONS.getName()).stream().anyMatch(prop -> Boolean.TRUE.equals(prop.getBooleanPropValue()));
			FreeMarkerNotificationHandler.saveItemReminderNotification(toPerson, toPerson, inAppOff, tplRootCtx, param.getWorkItemNew());
			// No template ID is passed, so the reminder mail is always plain text. The message
			// parameters are the item's object ID, its item number and the formatted reminder
			// date.
			mail(toPerson, LocalizeUtil.getParametrizedString("app.generalNotifications.itemRemainderMsg", new Object[] { param.getWorkItemNew().getObjectID(),
					ItemBL.getItemNo(param.getWorkItemNew()), tplRootCtx.get("reminderDate") }, locale), null, tplRootCtx, locale);
			return true;
		}
		if (!(eventContextObject instanceof AfterItemSaveEventParam)) {
			return false;
		}
		AfterItemSaveEventParam param = (AfterItemSaveEventParam) eventContextObject;
		TWorkItemBean workItemBean = param.getWorkItemNew();
		TPersonBean changedBy = param.getPersonBean();
		// Created is decided from the events list: if 1001 is among the published codes, the item
		// counts as new even when 1002 is there too.
		boolean created = events.contains(EVENT_ITEM_CREATED);
		// The LinkedHashSet keeps consultants ahead of informants and holds a person with both
		// roles once, so each recipient gets one notification and one mail. Removing the saver
		// keeps people from being told of their own change.
		Set<Integer> recipients = new LinkedHashSet<>(ConsInfBL.loadPersonIDs(workItemBean.getObjectID(), RaciRole.CONSULTANT));
		recipients.addAll(ConsInfBL.loadPersonIDs(workItemBean.getObjectID(), RaciRole.INFORMANT));
		recipients.remove(changedBy.getObjectID());
		if (recipients.isEmpty()) {
			return true;
		}
		Map<Integer, Boolean> inAppOff = new HashMap<>();
		// A person without the property has no map entry. Boolean.TRUE.equals below treats both a
		// missing entry and a null value as notifications on.
		for (TPersonPropsBean prop : PersonPropsBL.loadByPersonIDsAndPropName(new ArrayList<>(recipients),
				PersonPropsBL.PersonProp.DISABLE_NOTIFICATIONS.getName())) {
			inAppOff.put(prop.getPerson(), prop.getBooleanPropValue());
		}
		for (Integer personID : recipients) {
			TPersonBean toPerson = LookupContainer.getPersonBean(personID);
			if (toPerson == null || toPerson.isDisabled()) {
				continue;
			}
			Locale locale = toPerson.getLocale() != null ? toPerson.getLocale() : Locale.getDefault();
			Map<String, Object> tplRootCtx = new HashMap<>();
			// The context is built per recipient because changeDetail is localized into each
			// recipient's own locale. Two recipients with German and English locales get two
			// different texts from the same key.
			String itemNo = ItemBL.getItemNo(workItemBean);
			String changeDetail = LocalizeUtil.getParametrizedString(created ? "app.generalNotifications.itemCreated" : "app.generalNotifications.itemChanged",
					new Object[] { changedBy.getName(), itemNo, workItemBean.getSynopsis() }, locale);
			tplRootCtx.put("isCreated", created);
			tplRootCtx.put("changeDetail", changeDetail);
			tplRootCtx.put("shortFieldChanges", param.getFieldChanges());
			tplRootCtx.put("longFieldChanges", new ArrayList<FieldChange>());
			tplRootCtx.put("itemNo", itemNo);
			tplRootCtx.put("title", workItemBean.getSynopsis());
			tplRootCtx.put("changedBy", changedBy.getName());
			FreeMarkerNotificationHandler.saveIssueChangeNotification(changedBy, toPerson,
					Boolean.TRUE.equals(inAppOff.get(personID)), tplRootCtx, workItemBean, changedBy);
			mail(toPerson, changeDetail, created ? TEMPLATE_ITEM_CREATED : TEMPLATE_ITEM_CHANGED, tplRootCtx, locale);
		}
		return true;
	}

	/**
	 * The HTML templates (THTMLTEMPLATE) of the item mails (1 and 2 are the macros' inline templates).
	 */
	public static final int TEMPLATE_ITEM_CREATED = 3;
	public static final int TEMPLATE_ITEM_CHANGED = 4;

	/**
	 * Nothing is sent without an address. The body is the rendered template when one exists for
	 * the locale and renders; otherwise it is text. Example: subject S with Status changed from
	 * New to Open gives the text S, an empty line, then "Status: Open (New)". The part in
	 * parentheses is left out when the old value is null.
	 */
	private static void mail(TPersonBean toPerson, String subject, Integer templateID, Map<String, Object> tplRootCtx, Locale locale) {
		if (toPerson.getEmail() == null || toPerson.getEmail().isEmpty()) {
			return;
		}
		String body = null;
		boolean isPlain = true;
		String templateBody = templateID == null ? null : HtmlTemplatesContainer.getHtmlPartTemplates(templateID, locale);
		if (templateBody != null) {
			try {
				StringWriter writer = new StringWriter();
				// The template text is parsed anew for each mail with the shared FreeMarker
				// configuration. Any exception while parsing or rendering is logged and leaves
				// body null, so the text body is used and isPlain stays true.
				new Template("body", new java.io.StringReader(templateBody), HtmlTemplatesContainer.freemarkerConfig).process(tplRootCtx, writer);
				body = writer.toString();
				isPlain = false;
			} catch (Exception e) {
				LOGGER.warn("Rendering the mail template " + templateID + " failed: " + e.getMessage());
			}
		}
		if (body == null) {
			StringBuilder text = new StringBuilder(subject).append("\n");
			@SuppressWarnings("unchecked")
			List<FieldChange> fieldChanges = (List<FieldChange>) tplRootCtx.get("shortFieldChanges");
			for (FieldChange fieldChange : fieldChanges) {
				text.append("\n").append(fieldChange.getLocalizedFieldLabel()).append(": ").append(fieldChange.getNewShowValue());
				if (fieldChange.getOldShowValue() != null) {
					text.append(" (").append(fieldChange.getOldShowValue()).append(")");
				}
			}
			body = text.toString();
		}
		try {
			// The sender is the site's address and display name. The InternetAddress constructors
			// taking a personal name throw UnsupportedEncodingException when that name cannot be
			// encoded; the mail is then dropped after a warning.
			InternetAddress from = new InternetAddress(ApplicationBean.getInstance().getSiteBean().getTrackEmail(),
					ApplicationBean.getInstance().getSiteBean().getEmailPersonalName());
			new MailSender().queueMail(from, new InternetAddress(toPerson.getEmail(), toPerson.getName()), subject, body, isPlain, false, false);
		} catch (UnsupportedEncodingException e) {
			LOGGER.warn("The address of " + toPerson.getName() + " is not valid: " + e.getMessage());
		}
	}
}
