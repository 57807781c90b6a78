/*
 * Stores notifications for each recipient about item changes and version-control commits, then
 * pushes them to connected clients over two websocket channels: an HTML message stream and an
 * in-app notification that carries the unread count. The GeneralNotificationType enum maps the
 * stored integer type code to a content converter and to the resource key of an in-app title. The
 * converter serializes content to JSON for storage and later deserializes it and builds the HTML
 * bean. Saving comes first, the pushes follow: the bean is saved through the DAO, reloaded by the
 * returned key, and then its content is deserialized and rendered. The quick view shows unread
 * notifications first, fills up with read ones to five, and then marks every unread notification
 * of the person as read.
 */
package com.pribevan.track.generalNotification;

import com.pribevan.track.Constants;
import com.pribevan.track.beans.TCommitFileDiffBean;
import com.pribevan.track.beans.TCommitMessageBean;
import com.pribevan.track.beans.TGeneralNotificationBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.GeneralNotificationDAO;
import com.pribevan.track.fieldType.constants.BooleanFields;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.generalNotification.beans.BaseNotificationContentBean;
import com.pribevan.track.generalNotification.beans.IssueChangeContentBean;
import com.pribevan.track.generalNotification.beans.VersionControlContentBean;
import com.pribevan.track.generalNotification.contentConverter.IContentConverter;
import com.pribevan.track.generalNotification.contentConverter.impl.BudgetContentConverter;
import com.pribevan.track.generalNotification.contentConverter.impl.CalendarContentConverter;
import com.pribevan.track.generalNotification.contentConverter.impl.ExpenseContentConverter;
import com.pribevan.track.generalNotification.contentConverter.impl.IssueChangeContentConverter;
import com.pribevan.track.generalNotification.contentConverter.impl.ItemReminderContentConverter;
import com.pribevan.track.generalNotification.contentConverter.impl.VersionControlContentConverter;
import com.pribevan.track.generalNotification.renderer.HtmlNotificationBean;
import com.pribevan.track.generalNotification.renderer.HtmlNotificationComparator;
import com.pribevan.track.generalNotification.renderer.HtmlRenderer;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.itemDetailTab.versionControl.VersionControlTabBL;
import com.pribevan.track.report.dashboard.MessageStreamJSON;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.versionControl.beans.CommitFileDiffTO;
import com.pribevan.track.versionControl.beans.ProjectRepoContext;
import com.pribevan.track.versionControl.bl.CommitFetcher;
import com.pribevan.track.versionControl.bl.CommitFileDiffBL;
import com.ralrorio.track.websocket.endpoints.GeneralNotificationSocket;
import com.ralrorio.track.websocket.endpoints.MessageStreamSocket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Business layer functionality for {@link TGeneralNotificationBean} objects
 */
public class GeneralNotificationBL {

    private static final Logger LOGGER = LogManager.getLogger(GeneralNotificationBL.class);

    /**
     * Access the database layer
     */
    private static GeneralNotificationDAO generalNotificationDAO = DAOFactory.getFactory().getGeneralNotificationDAO();

    public static final int NO_CHANGES_TO_SHOW = 1;

    /**
     * Upper bound on entries in the quick view; loadNotificationsForQuickView fills up to this
     * count, unread first, then the latest read ones.
     */
    private static final Integer NOTIFICATION_QUICK_VIEW_LIMIT = Integer.valueOf(5);

    /**
     * The enumeration for the possible types of general notifications
     */
    public enum GeneralNotificationType {
        /**
         * Each constant holds its stored integer code, the converter for its JSON content, and the
         * resource key of its in-app title. Codes must stay unique, because the lookup map is
         * keyed on them and a duplicate would replace the earlier constant.
         */
        ISSUE_CHANGE(1, new IssueChangeContentConverter(), "app.generalNotifications.inApp.title.itemChanged"),
        /**
         * The title key here is empty; notifyClientsAfterVersionControlSync builds its commit
         * title and detail from its own resource keys instead.
         */
        VERSION_CONTROL(2, new VersionControlContentConverter(), ""),
        EXPENSE_CHANGE(3, new ExpenseContentConverter(), "app.generalNotifications.inApp.title.itemChanged"),
        BUDGET_CHANGE(4, new BudgetContentConverter(), "app.generalNotifications.inApp.title.itemChanged"),
        CALENDAR_CHANGE(5, new CalendarContentConverter(), "app.generalNotifications.inApp.title.itemChanged"),
        ITEM_REMINDER(6, new ItemReminderContentConverter(), "app.generalNotifications.inApp.title.itemChanged");

        private int type;
        private IContentConverter contentConverter;
        private String inAppNotificationTitle;

        /**
         * Reverse index from stored code to constant, filled once by the static block below; an
         * unknown code has no entry.
         */
        private static Map<Integer, GeneralNotificationType> map = new HashMap<Integer, GeneralNotificationType>();

        static {
            // A static block in an enum runs after all constants are constructed, so values() is
            // complete when the map is filled.
            for (GeneralNotificationType notificationType : GeneralNotificationType.values()) {
                map.put(notificationType.getType(), notificationType);
            }
        }

        GeneralNotificationType(int type, IContentConverter contentConverter, String inAppNotificationTitle) {
            this.type = type;
            this.contentConverter = contentConverter;
            this.inAppNotificationTitle = inAppNotificationTitle;
        }

        public int getType() {
            return type;
        }

        public String getInAppNotificationTitle() {
            return inAppNotificationTitle;
        }

        /**
         * Overloads the string-based Enum.valueOf with an integer lookup: valueOf(3) gives
         * EXPENSE_CHANGE, and a code with no constant gives null. Callers such as
         * notifyClientsAfterFreemarkerEvent call getContentConverter on the result directly, so
         * the stored type must be one of the codes above.
         */
        public static GeneralNotificationType valueOf(int type) {
            return map.get(type);
        }

        public IContentConverter getContentConverter() {
            return contentConverter;
        }

        /**
         * Returns the notification detail text that is to be shown by the In App notification, based on the value of
         * this enum constant
         *
         * @param baseNotificationContentBean to obtain the current notification content
         * @param workItemBean in case we have a Work Item related event
         * @param locale to resolve i18n
         * @return a notification detail text to be displayed
         */
        public String getInAppNotificationDetail(BaseNotificationContentBean baseNotificationContentBean, TWorkItemBean workItemBean, Locale locale) {
            LOGGER.debug("Retrieving InAppNotification detail, by notification type: " + this);
            switch (this) {
                case ISSUE_CHANGE: {
                    // The cast requires the bean to be the one IssueChangeContentConverter
                    // deserialized; a bean of another class throws ClassCastException.
                    IssueChangeContentBean notificationContentBean = (IssueChangeContentBean) baseNotificationContentBean;
                    LOGGER.debug("Returning Issue change InApp notification detail: " + notificationContentBean.getChangeDetail());
                    return notificationContentBean.getChangeDetail();
                }
                // Budget and expense changes share one message with two arguments: the name of the
                // person who made the change, or an empty string when the lookup finds nobody, and
                // the item number.
                case BUDGET_CHANGE:
                case EXPENSE_CHANGE: {
                    String itemID = ItemBL.getItemNo(workItemBean);
                    TPersonBean changeBy = LookupContainer.getPersonBean(baseNotificationContentBean.getChangedBy());
                    Object[] args = {changeBy != null ? changeBy.getName() : "", itemID};
                    String detail = LocalizeUtil.getParametrizedString("app.generalNotifications.workCostInAppNotificationDetail", args, locale);
                    LOGGER.debug("Returning Budget/Expense change InApp notification detail: " + detail);
                    return detail;
                }
                // Only the changer's name is passed; it stays empty when the changedBy ID is null
                // or the person lookup returns null.
                case CALENDAR_CHANGE: {
                    Integer changedById = baseNotificationContentBean.getChangedBy();
                    String changedBy = "";
                    if (changedById != null) {
                        TPersonBean changedByPerson = LookupContainer.getPersonBean(changedById);
                        if (changedByPerson != null) {
                            changedBy = changedByPerson.getName();
                        }
                    }
                    Object[] args = {changedBy};
                    String calChangeDetail = LocalizeUtil.getParametrizedString("app.generalNotifications.calendarChangeInAppDetail", args, locale);
                    LOGGER.debug("Returning Calendar change InApp notification detail: " + calChangeDetail);
                    return calChangeDetail;
                }
                case ITEM_REMINDER: {
                    // The work item is dereferenced directly, so an item reminder needs a non-null
                    // workItemBean.
                    Object[] args = {workItemBean.getSynopsis()};
                    String itemReminderDetail = LocalizeUtil.getParametrizedString("app.generalNotifications.itemRemainderMsgPlain", args, locale);
                    LOGGER.debug("Returning item reminder InApp notification detail: " + itemReminderDetail);
                    return itemReminderDetail;
                }
                // Version control has no per-item detail here, so it shares the empty-string
                // fallback with any unhandled constant.
                case VERSION_CONTROL:
                default:
                    return "";
            }
        }
    }

    /**
     * A null ID returns null without a database call.
     */
    public static TGeneralNotificationBean loadByPrimaryKey(Integer objectID) {
        if (objectID != null) {
            return generalNotificationDAO.loadByPrimaryKey(objectID);
        }
        return null;
    }

    public static List<TGeneralNotificationBean> loadByPrimaryKey(Set<Integer> objectIDs) {
        return generalNotificationDAO.loadByPrimaryKeys(objectIDs);
    }

    public static Integer saveSimple(TGeneralNotificationBean generalNotificationBean) {
        return generalNotificationDAO.save(generalNotificationBean);
    }

    public static List<TGeneralNotificationBean> loadByFromPerson(Integer fromPerson) {
        return generalNotificationDAO.loadByFromPerson(fromPerson);
    }

    public static List<TGeneralNotificationBean> loadByFromPersonAndToPerson(Integer fromPerson, Integer toPerson) {
        return generalNotificationDAO.loadByFromPersonAndToPerson(fromPerson, toPerson);
    }

    public static TGeneralNotificationBean loadLatestByType(Integer type) {
        return generalNotificationDAO.loadLatestByType(type);
    }

    /**
     * The count comes from the DAO for the person's object ID and is sent as the unread number in
     * every in-app push.
     */
    public static int countNoUnreadNotifications(TPersonBean personBean, Locale locale) {
        return generalNotificationDAO.countNoUnreadNotifications(personBean.getObjectID());
    }

    /**
     * Saves a notification created after a Freemarker event and notifies the target person
     *
     * @param fromPerson The person who caused the event
     * @param workItemBean The affected work item, may be null
     * @param toPerson The target person
     * @param isInAppNotificationOff If the target user opted OUT of In App notifications
     * @param content The serialized notification content
     * @param notificationType The type of the notification
     */
    public static void saveNotificationAfterFreemarkerEvent(TPersonBean fromPerson, TWorkItemBean workItemBean, TPersonBean toPerson, boolean isInAppNotificationOff,
            String content, GeneralNotificationType notificationType) {
        TGeneralNotificationBean generalNotificationBean = new TGeneralNotificationBean();

        // The work item is optional; without one, the stored notification has no item reference.
        if (workItemBean != null) {
            generalNotificationBean.setWorkItem(workItemBean.getObjectID());
        }

        LOGGER.debug("Saving notification after Freemerker event, notificationType: " + notificationType + " content: " + content);
        // fromPerson and toPerson are dereferenced without checks, so both must be non-null.
        generalNotificationBean.setFromPerson(fromPerson.getObjectID());
        generalNotificationBean.setToPerson(toPerson.getObjectID());
        generalNotificationBean.setContent(content);
        generalNotificationBean.setCreated(new Date());
        generalNotificationBean.setNotificationType(notificationType.getType());

        // For a recipient who opted out, the row is stored already marked read, so it is kept but
        // never shows as unread.
        if (isInAppNotificationOff) {
            generalNotificationBean.setMessageRead(BooleanFields.fromBooleanToString(true));
        }

        // The DAO returns the generated key; when it is null, nothing is pushed to clients.
        Integer primaryKey = GeneralNotificationBL.saveSimple(generalNotificationBean);

        LOGGER.debug("Saved notification key is: " + primaryKey);

        if (primaryKey != null) {
            // Reloads the row so the pushed notification carries the stored values, including the
            // key, rather than the in-memory bean built above.
            generalNotificationBean = loadByPrimaryKey(primaryKey);
            notifyClientsAfterFreemarkerEvent(toPerson, generalNotificationBean, workItemBean, isInAppNotificationOff);
        }
    }

    /**
     * Related to {@link #saveNotificationAfterFreemarkerEvent(TPersonBean, TWorkItemBean, TPersonBean, boolean, String, GeneralNotificationType)} .
     * Send the notification back the the client based on Web Sockets
     *
     * @param targetPerson The target person
     * @param generalNotificationBean The generalNotificationBean to be sent to the target person
     * @param workItemBean The workItemBean affected by the Freemarker event
     * @param isInAppNotificationOff If the target user opted OUT of In App notifications
     */
    public static void notifyClientsAfterFreemarkerEvent(TPersonBean targetPerson, TGeneralNotificationBean generalNotificationBean, TWorkItemBean workItemBean,
            boolean isInAppNotificationOff) {

        LOGGER.debug("Notifying client after Freemarker event: " + targetPerson);

        Locale locale = targetPerson.getLocale();
        // The constant is resolved from the stored integer code; an unknown code gives null and
        // the converter call fails.
        GeneralNotificationType notificationType = GeneralNotificationType.valueOf(generalNotificationBean.getNotificationType());
        // The content makes a round trip: the stored JSON is turned back into the type-specific
        // bean, and a null result ends the method without any push.
        BaseNotificationContentBean notificationContentBean = notificationType.getContentConverter()
                .deserializeFromJson(generalNotificationBean.getContent());

        LOGGER.debug("The notificationContentBean is: " + (notificationContentBean != null ? "is not null" : "IS NULL"));

        if (notificationContentBean != null) {

            // The project label and item number stay empty strings when there is no work item or
            // when the project lookup returns null.
            String projectLabel = "";
            String itemID = "";
            if (workItemBean != null) {
                TProjectBean projectBean = LookupContainer.getProjectBean(workItemBean.getProjectID());
                if (projectBean != null) {
                    projectLabel = projectBean.getLabel();
                }
                itemID = ItemBL.getItemNo(workItemBean);
            }

            GeneralNotificationType generalNotificationType = GeneralNotificationType.valueOf(generalNotificationBean.getNotificationType());
            // The converter builds the stream entry for this recipient and locale; a null result
            // skips only the message-stream push, and the in-app push below still runs.
            HtmlNotificationBean htmlNotificationBean = generalNotificationType.getContentConverter().createHtmlNotificationBean(generalNotificationBean, notificationContentBean,
                    workItemBean, projectLabel, itemID, targetPerson.getObjectID(), locale);

            LOGGER.debug("The htmlNotificationBean is " + (htmlNotificationBean != null ? "not null" : "IS NULL"));

            if (htmlNotificationBean != null) {
                // The style string gives the single entry a bottom border.
                String htmlContent = HtmlRenderer.createContent(htmlNotificationBean, "border-bottom: 1px solid #D0D0D0;");
                // This message-stream push happens whether or not the user opted out; the opt-out
                // flag only governs the in-app push below.
                MessageStreamSocket.sendMessage(targetPerson.getObjectID(), MessageStreamJSON.encodeCockpitContent(htmlContent, null, null));
            }
            LOGGER.debug("The In App notification status is: " + isInAppNotificationOff + " for person: " + targetPerson);

            // Send the In App notification only if the user did not opt out of it
            if (!isInAppNotificationOff) {
                // The count is read after the save, so it includes this notification.
                int noUnreadNotifications = countNoUnreadNotifications(targetPerson, locale);
                String inAppNotificationDetail = notificationType.getInAppNotificationDetail(notificationContentBean, workItemBean, locale);
                String inAppNotificationTitle = LocalizeUtil.getLocalizedTextFromApplicationResources(notificationType.getInAppNotificationTitle(), locale);
                // URL building: a base hyperlink "X" becomes "X/", and with work item 42 becomes
                // "X/42"; without a work item it stays "X/".
                StringBuilder inAppNotificationUrl = new StringBuilder(Constants.getHyperLink());
                // Add the ending slash if this is not the case
                if (!inAppNotificationUrl.toString().endsWith("/")) {
                    inAppNotificationUrl.append("/");
                }
                if (workItemBean != null) {
                    inAppNotificationUrl.append(workItemBean.getObjectID());
                }
                // A failing socket send is only logged as a warning, so the saved notification and
                // the earlier stream push are kept.
                try {
                    GeneralNotificationSocket.sendMessage(targetPerson.getObjectID(),
                            GeneralNotificationJSON.encodeInAppNotification(noUnreadNotifications, inAppNotificationTitle, inAppNotificationDetail, inAppNotificationUrl.toString()));
                } catch (Exception e) {
                    LOGGER.warn(e.getMessage());
                }
            }
        }
    }

    /**
     * Creates and saves a general notification related to version control events.
     *
     * @param toPerson                The receiver of the notification.
     * @param commitMessage           which contains all the data related to the commit message.
     * @param repositoryFileViewer    to parse the commit message bean.
     * @param isInAppOff              if this is the In App notification status of the current user
     * @return the key of the saved notification
     */
    public static Integer saveVersionControlNotification(Integer toPerson, TCommitMessageBean commitMessage, ProjectRepoContext repositoryFileViewer,
            boolean isInAppOff) {

        LOGGER.debug("Saving Version control notification!");

        // The commit date is formatted as ISO text once. That text is stored as the displayed
        // revision date and parsed back as the creation time; when the text is null, the creation
        // time falls back to now.
        String revisionDate = DateTimeUtils.getInstance().formatISODateTime(commitMessage.getCommitDate());
        TGeneralNotificationBean generalNotificationBean = new TGeneralNotificationBean();

        // Starts as unread; for a recipient who opted out of in-app notifications, the next lines
        // overwrite it with read.
        generalNotificationBean.setMessageRead(BooleanFields.fromBooleanToString(false));
        generalNotificationBean.setToPerson(toPerson);
        GeneralNotificationType notificationType = GeneralNotificationType.VERSION_CONTROL;
        generalNotificationBean.setNotificationType(notificationType.getType());
        generalNotificationBean.setWorkItem(commitMessage.getWorkItem());
        if (isInAppOff) {
            generalNotificationBean.setMessageRead(BooleanFields.fromBooleanToString(true));
        }

        if (revisionDate != null) {
            generalNotificationBean.setCreated(DateTimeUtils.getInstance().parseISODateTime(revisionDate));
        } else {
            generalNotificationBean.setCreated(new Date());
        }

        VersionControlContentBean versionControlContentBean = new VersionControlContentBean();
        Integer projectID = commitMessage.getProject();
        LOGGER.debug("ProjectID is: " + projectID);
        // The revision number starts as the raw commit number, or empty when that is null. When
        // the project has a repository viewer, createRevisionNo may reformat it, and a null result
        // falls back to the raw value.
        String revNoOriginal = commitMessage.getCommitNo() != null ? commitMessage.getCommitNo() : "";
        String revNo = revNoOriginal;
        if (projectID != null) {
            ProjectRepoContext fileViewer = CommitFetcher.getRepoViewer(projectID);
            if (fileViewer != null) {
                revNo = VersionControlTabBL.createRevisionNo(commitMessage.getCommitNo(), fileViewer);
            }
            if (revNo == null) {
                revNo = revNoOriginal;
            }
        }

        versionControlContentBean.setRevisionNo(revNo);
        versionControlContentBean.setRevisionDate(revisionDate);
        versionControlContentBean.setRevisionAuthor(commitMessage.getAuthor());
        versionControlContentBean.setRevisionComment(commitMessage.getCommitMessage());
        // Repository and repo ID come from the passed context, not from the viewer looked up by
        // project above, so repositoryFileViewer must be non-null.
        versionControlContentBean.setRepository(repositoryFileViewer.getRepository());
        versionControlContentBean.setRepoID(repositoryFileViewer.getRepoID());
        versionControlContentBean.setProjectID(projectID);

        // Each file diff becomes a transfer object holding its path and change type; a null or
        // empty list still yields an empty, non-null changedPaths list.
        List<TCommitFileDiffBean> commitFileDiffBeans = commitMessage.getTCommitFileDiffBeans();
        List<CommitFileDiffTO> commitFileDiffTOs = new ArrayList<CommitFileDiffTO>();
        if (commitFileDiffBeans != null && !commitFileDiffBeans.isEmpty()) {
            LOGGER.debug("commitFileDiffBeans is not null, the system processes it!");
            commitFileDiffBeans.forEach(commitFileDiffBean -> {
                CommitFileDiffTO commitFileDiffTO = new CommitFileDiffTO();
                commitFileDiffTO.setPath(commitFileDiffBean.getFilePath());
                commitFileDiffTO.setType(CommitFileDiffBL.getType(commitFileDiffBean));
                commitFileDiffTOs.add(commitFileDiffTO);
            });
        }
        versionControlContentBean.setChangedPaths(commitFileDiffTOs);
        // Content is serialized by the VERSION_CONTROL converter. Only the DAO key is returned and
        // nothing is pushed here; notifyClientsAfterVersionControlSync sends saved notifications
        // in batches.
        generalNotificationBean.setContent(notificationType.getContentConverter().serializeIntoJson(versionControlContentBean));
        return saveSimple(generalNotificationBean);
    }

    /**
     * Groups the new notifications by recipient, so each person gets at most one in-app push and
     * one stream push however many commits arrived. For example, three notifications, two for
     * person 5 and one for person 8, give two groups: two entries for 5 and one for 8.
     */
    public static void notifyClientsAfterVersionControlSync(List<TGeneralNotificationBean> newNotifications, Map<Integer, Boolean> personIdToInAppIsOff) {

        LOGGER.debug("Notifying clients after version control sync: newNotifications size is: " + (newNotifications != null ? newNotifications.size() : 0));

        if (newNotifications != null && !newNotifications.isEmpty()) {

            // A HashMap, so the order in which persons are notified is unspecified.
            Map<Integer, List<TGeneralNotificationBean>> targetPersonToNotification = new HashMap<Integer, List<TGeneralNotificationBean>>();

            newNotifications.forEach(n -> {
                Integer person = n.getToPerson();
                List<TGeneralNotificationBean> personSpecificNotifications = targetPersonToNotification.get(person);
                if (personSpecificNotifications == null) {
                    personSpecificNotifications = new ArrayList<TGeneralNotificationBean>();
                    targetPersonToNotification.put(person, personSpecificNotifications);
                }
                personSpecificNotifications.add(n);
            });

            LOGGER.debug("Number of target persons to notify is: " + (targetPersonToNotification != null ? targetPersonToNotification.size() : 0));

            targetPersonToNotification.forEach((personID, notifications) -> {
                // Recipients that the lookup cannot resolve are skipped entirely, with no push on
                // either channel.
                TPersonBean personBean = LookupContainer.getPersonBean(personID);
                if (personBean != null) {

                    // A person missing from the map counts as having in-app on. The map itself
                    // must be non-null, and its values must be non-null because they unbox into a
                    // boolean.
                    boolean isInAppOff = false;
                    if (personIdToInAppIsOff.containsKey(personBean.getObjectID())) {
                        isInAppOff = personIdToInAppIsOff.get(personBean.getObjectID());
                    }

                    if (!isInAppOff) {
                        int noUnreadNotifications = countNoUnreadNotifications(personBean, personBean.getLocale());
                        String inAppNotificationTitle = LocalizeUtil.getLocalizedTextFromApplicationResources("app.generalNotifications.inApp.title.newCommit",
                                personBean.getLocale());
                        String inAppNotificationDetail = LocalizeUtil.getLocalizedTextFromApplicationResources("app.generalNotifications.inApp.newCommit", personBean.getLocale());
                        // The URL is null, since one push stands for several commits rather than
                        // for a single item.
                        String notificationJson = GeneralNotificationJSON.encodeInAppNotification(noUnreadNotifications, inAppNotificationTitle, inAppNotificationDetail, null);
                        GeneralNotificationSocket.sendMessage(personBean.getObjectID(), notificationJson);
                    }

                    // The notifications are copied into a new list before they are converted to
                    // HTML beans for this person's locale.
                    List<HtmlNotificationBean> htmlNotificationBeans = HtmlRenderer.convertToHtmlNotificationBean(notifications.stream().collect(Collectors.toList()), personBean.getObjectID(), personBean.getLocale());

                    LOGGER.debug("The htmlNotificationBeans " + (htmlNotificationBeans != null ? "is not null" : "IS NULL"));

                    // Entries are sorted by HtmlNotificationComparator before rendering, as in the
                    // quick view.
                    Collections.sort(htmlNotificationBeans, new HtmlNotificationComparator());

                    String htmlContent = HtmlRenderer.createContent(htmlNotificationBeans, "border-bottom: 1px solid #D0D0D0;");
                    // The stream push is sent whether or not the person opted out of in-app
                    // notifications.
                    MessageStreamSocket.sendMessage(personID, MessageStreamJSON.encodeCockpitContent(htmlContent, null, null));
                }
            });
        }
    }

    /**
     * Marks as read / unread a notification based on the id passed
     *
     * @param id The notification id
     * @param read True if notification was read
     * @return true if the notification was found and saved
     */
    public static boolean changeReadStatus(Integer id, boolean read) {
        LOGGER.debug("Changing read status of notification by id: " + id);
        // Returns false both for a null ID and for an ID with no row; only the null-ID case is
        // logged.
        if (id != null) {
            TGeneralNotificationBean generalNotificationBean = loadByPrimaryKey(id);
            if (generalNotificationBean != null) {
                generalNotificationBean.setMessageRead(BooleanFields.fromBooleanToString(read));
                // True is returned once the bean is found and the save is issued; the key returned
                // by the save is not checked.
                saveSimple(generalNotificationBean);
                return true;
            }
        } else {
            LOGGER.warn("Failed to load the TGeneralNotificationBean with id: " + id);

        }
        return false;
    }

    /**
     * Loads a number of unread / read notifications for the currently logged in user based on {@link #NOTIFICATION_QUICK_VIEW_LIMIT}
     * @param personBean The logged in user
     * @param locale For i18n
     * @return the notifications to show
     */
    private static List<TGeneralNotificationBean> loadNotificationsForQuickView(TPersonBean personBean, Locale locale) {
        LOGGER.debug("Loading notifications quick view content.");
        // The last argument false asks for unread notifications, capped at the quick-view limit.
        List<TGeneralNotificationBean> notificationsToShow = generalNotificationDAO.loadAllByToPerson(personBean.getObjectID(), null, NOTIFICATION_QUICK_VIEW_LIMIT, null, false);
        LOGGER.debug("Number of notifications to show: " + (notificationsToShow != null ? notificationsToShow.size() : 0));
        // If there is not enough unread messages, search for the latests read messages.
        if (notificationsToShow == null || notificationsToShow.size() < NOTIFICATION_QUICK_VIEW_LIMIT) {
            int limit = NOTIFICATION_QUICK_VIEW_LIMIT;
            if (notificationsToShow != null) {
                limit = limit - notificationsToShow.size();
            }
            List<TGeneralNotificationBean> myReadNotifications = generalNotificationDAO.loadAllByToPerson(personBean.getObjectID(), null, limit, null, true);
            if (myReadNotifications != null) {
                if (notificationsToShow == null) {
                    notificationsToShow = new ArrayList<TGeneralNotificationBean>();
                }
                // Unread entries come first in the list; the caller sorts by comparator before
                // display.
                notificationsToShow.addAll(myReadNotifications);
            }
        }
        return notificationsToShow;
    }

    /**
     * Loads the notification quick view content in JSON format. The content will be the top
     * unread notifications, completed with the latest read ones (up to {@link #NOTIFICATION_QUICK_VIEW_LIMIT}).
     * All unread notifications of the user are marked as read.
     * @param personBean The logged in user for which to load the content
     * @param locale For i18n
     * @return the quick view content as JSON
     */
    public static String loadNotificationsQuickViewJson(TPersonBean personBean, Locale locale) {
        String htmlContent = "";

        LOGGER.debug("Loading notifications quick view JSON.");
        // The HTML is rendered before any read flags change, so each entry is shown with its state
        // at load time.
        List<TGeneralNotificationBean> notificationsToShow = loadNotificationsForQuickView(personBean, locale);
        LOGGER.debug("Notifications to show: " + notificationsToShow.size());

        if (!notificationsToShow.isEmpty()) {
            List<HtmlNotificationBean> htmlNotificationBean = HtmlRenderer.convertToHtmlNotificationBean(notificationsToShow, personBean.getObjectID(), locale);
            if (!htmlNotificationBean.isEmpty()) {
                Collections.sort(htmlNotificationBean, new HtmlNotificationComparator());
            }
            // No border style is used in the quick view, unlike the websocket stream entries.
            htmlContent = HtmlRenderer.createContent(htmlNotificationBean, "");
        }

        // Mark as read all unread notifications
        notificationsToShow.forEach(n -> {
            if (!BooleanFields.fromStringToBoolean(n.getMessageRead())) {
                n.setMessageRead(BooleanFields.fromBooleanToString(true));
                GeneralNotificationBL.saveSimple(n);
            }
        });

        readAllNotifications(personBean, locale);

        // With nothing to show, the JSON carries an empty HTML string.
        return GeneralNotificationJSON.encodeNotificationQuickViewJson(htmlContent);
    }

    public static List<TGeneralNotificationBean> loadAllByToPerson(Boolean read, Integer limit, Date olderThan, TPersonBean personBean,
            Locale locale) {
        // Parameters are reordered for the DAO: the person ID goes first, the second DAO argument
        // is always null, and the read flag goes last.
        return generalNotificationDAO.loadAllByToPerson(personBean.getObjectID(), null, limit, olderThan, read);
    }

    /**
     * Reads all unread notifications, marking them as read in the database.
     * @param personBean The person which reads the notification
     * @param locale For internationalization
     */
    public static void readAllNotifications(TPersonBean personBean, Locale locale) {
        // Passing false loads only unread notifications; the per-bean check below still skips the
        // write for any bean already marked read.
        List<TGeneralNotificationBean> notifications = loadAllByToPerson(false, null, null, personBean, locale);
        LOGGER.debug("Margink all notifications as read for person: " + personBean.getLoginName() + " Number of notifications: " + notifications.size());
        if (!notifications.isEmpty()) {
            notifications.forEach(n -> {
                if (!BooleanFields.fromStringToBoolean(n.getMessageRead())) {
                    n.setMessageRead(BooleanFields.fromBooleanToString(true));
                    GeneralNotificationBL.saveSimple(n);
                }
            });
        }
    }

}
