/*
 * Handles the REST operations on work items and returns every answer as a JSON string. The
 * operations are reading one item or a filtered set of items, creating, editing, copying and
 * moving items, changing the archive level, and adding or removing RACI/watcher entries. All
 * writes go through the private save helper. It picks an item action plugin or an item context by
 * action ID, turns the request's "f"-keyed field strings into typed values and persists the item.
 * After a successful write the item is reloaded, its consultant and informed lists and state CSS
 * are attached, and RItemsJSON encodes it. Failures come back either as an RSuccessBean with
 * success false or as a thrown RItemSaveException, depending on the method.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.customize.category.filter.PredefinedQueryBL;
import com.pribevan.track.admin.customize.category.filter.execute.TreeFilterExecuterFacade;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.ReportBeanLoader;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.TooManyItemsToLoadException;
import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.admin.customize.lists.systemOption.StatusBL;
import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.attachment.RestAttachBL;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TSiteBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.base.BaseTPersonBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.WorkItemDAO;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.errors.ErrorHandlerJSONAdapter;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.FieldsManagerRT;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.ItemPersisterException;
import com.pribevan.track.item.ItemSaveBL;
import com.pribevan.track.item.action.IPluginItemAction;
import com.pribevan.track.item.action.ItemActionUtil;
import com.pribevan.track.item.action.PluginItemActionException;
import com.pribevan.track.item.consInf.ConsInfBL;
import com.pribevan.track.item.consInf.RaciRole;
import com.pribevan.track.item.history.HistoryLoaderBL;
import com.pribevan.track.item.history.HistoryValues;
import com.pribevan.track.item.itemDetailTab.watcher.AddWatcherBL;
import com.pribevan.track.item.itemDetailTab.watcher.WatcherEdit;
import com.pribevan.track.item.itemDetailTab.watcher.WatcherList;
import com.pribevan.track.item.itemDetailTab.watcher.WatcherTabBL;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.persist.ReportBeanHistoryLoader;
import com.pribevan.track.plugin.ItemActionDescription;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeanWithHistory;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.report.execute.ReportBeansBL;
import com.pribevan.track.report.execute.ShowableWorkItem;
import com.pribevan.track.screen.SystemAction;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.util.IntegerStringBean;
import com.pribevan.track.util.PropertiesHelper;
import com.pribevan.track.util.StringArrayParameterUtils;
import com.pribevan.track.util.TreeNode;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.beans.RWorkItemBean;
import com.ralrorio.track.rest.beans.converter.RBeanConverter;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestError;
import com.ralrorio.track.rest.exceptions.RItemSaveException;
import com.ralrorio.track.rest.json.RItemsJSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Eager singleton: the private constructor and the static instance mean callers reach it only
 * through getInstance, and it keeps no per-request state between calls.
 */
public class RItemsBL {
    private final Logger LOGGER = LogManager.getLogger(RItemsBL.class);
    private static final RItemsBL instance = new RItemsBL();
    private RItemsBL() {}
    public static RItemsBL getInstance() {
        return instance;
    }
    
    /**
     * Get the list of my items based on the email or person id
     * @param personBean
     * @param submitterEmail
     * @throws JsonProcessingException 
     * @return
     */
    public String getMyItemsJSON(TPersonBean personBean, String submitterEmail) throws JsonProcessingException {
        // personID stays null when submitterEmail is a valid email, so the filter expression and
        // the history loader work from the email. Otherwise the caller's own object ID is used.
        Integer personID = null;
        Locale locale = personBean.getLocale();
        // Closed items whose last state change is older than this many days are dropped by
        // filterClosedReportBeansByNoDays further down.
        int historyPeriodInDays = 14;
        try {
            if (!RCommonHelper.getInstance().isEmail(submitterEmail)) {
                personID = personBean.getObjectID();
            }
            List<ReportBean> reportBeanList = null;
            // Throws TooManyItemsToLoadException when the filter result is too large; the catch at
            // the end turns that into a failure bean instead of propagating it.
            reportBeanList = getMyItemReportBeans(submitterEmail, personBean, personID);
            ReportBeansBL.sort(reportBeanList, 14, true, true, locale);
            // Wraps each report bean with its history; that history is what
            // getReportBeanLastStateChange later reads to find when a closed item changed state.
            List<ReportBeanWithHistory> reportBeanWithHistoryList = ReportBeanHistoryLoader.getReportBeanWithHistoryList(
                    reportBeanList, 
                    locale, 
                    false, 
                    true, 
                    true, 
                    null, 
                    true, 
                    true, 
                    true, 
                    true, 
                    true, 
                    personID,
                    null,
                    null, 
                    null, 
                    true, 
                    HistoryLoaderBL.LONG_TEXT_TYPE.ISFULLHTML);
            // Filters the list in place before conversion. For example, with the 14-day window an
            // item closed 20 days ago is removed, an item closed 10 days ago stays, and items not
            // flagged closed always stay.
            filterClosedReportBeansByNoDays(reportBeanWithHistoryList, historyPeriodInDays);
            Map<Integer, String> stateIDToCss = StatusBL.getStateIDToCss();
            // Consultant and informed lists are passed as null here, unlike the single-item
            // methods; the state CSS map lets the converter attach a style per state.
            String items = RCommonHelper.getInstance().convertToJson(RBeanConverter.getInstance().toRWorkItemBeans(reportBeanWithHistoryList, null, null, stateIDToCss, locale));
            return RItemsJSON.getInstance().encodeItems(items);
        } catch (TooManyItemsToLoadException toManyEx) {
            LOGGER.error("There is too many items to load.");
            LOGGER.error(ExceptionUtils.getStackTrace(toManyEx));
            // Builds the failure JSON with a fresh ObjectMapper rather than the RCommonHelper
            // writer that the other methods use.
            ObjectMapper mapper = new ObjectMapper();
            return mapper.writeValueAsString(new RSuccessBean(null, false, "The system tries to load to many items!"));
        }
    }
    
    /**
     * Get work item by id 
     * @param workItemID
     * @param personBean
     * @param locale
     * @return
     * @throws JsonProcessingException
     */
    public String item(Integer workItemID, TPersonBean personBean, Locale locale) throws JsonProcessingException {
        // A null context is answered with ITEM_NOT_FOUND before any permission check is made.
        WorkItemContext workItemContext = ItemBL.viewWorkItem(workItemID, personBean, locale, true);
        ObjectWriter writer = RCommonHelper.getInstance().getObjectWriter(null);
        if (workItemContext == null) {
            return writer.writeValueAsString(new RSuccessBean(null, false, RestError.ITEM_NOT_FOUND.getError()));
        } else {
            TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
            // Read permission is checked on the loaded bean before any report data is built, so a
            // refused caller gets PERM_ERROR and no item fields.
            if (!AccessBeans.isAllowedToRead(workItemBean, personBean.getObjectID())) {
                return writer.writeValueAsString(new RSuccessBean(null, false, RestError.PERM_ERROR.getError()));
            }
            // The showable form is what the converter needs; if it cannot be built the answer is
            // ITEM_NOT_FOUND as well.
            ShowableWorkItem showableWorkItem = ReportBeanLoader.getReportBean(workItemBean, personBean.getObjectID(), locale);
            if (showableWorkItem == null) {
                return writer.writeValueAsString(new RSuccessBean(null, false, RestError.ITEM_NOT_FOUND.getError()));
            }
            WatcherList watcherList = new WatcherList();
            // Fills watcherList with the item's consultants and informed persons, which are passed
            // to the converter next to the item data.
            WatcherTabBL.loadConsInfFromDb(workItemID, personBean.getObjectID(), watcherList);
            Map<Integer, String> stateIDToCss = StatusBL.getStateIDToCss();
            // Defaults to an empty style when no state-to-CSS map is available; otherwise the
            // style is looked up by the item's current state ID.
            String cssStyle = "";
            if (stateIDToCss != null) {
                cssStyle = stateIDToCss.get(showableWorkItem.getWorkItemBean().getStateID());
            }
            RWorkItemBean rWorkItemBean = RBeanConverter.getInstance().toRWorkItemBean(showableWorkItem, watcherList.getAllRealConsultant(), watcherList.getAllRealInformed(), cssStyle, locale);
            return RItemsJSON.getInstance().encodeItem(RCommonHelper.getInstance().convertToJson(rWorkItemBean));
        }
    }
    
    /**
     * Get work items 
     * @param hierarchical
     * @param personBean
     * @param locale
     * @return
     * @throws JsonProcessingException
     */
    public String items(boolean hierarchical, TPersonBean personBean, Locale locale) throws JsonProcessingException {
        // An empty FilterUpperTO is passed as the filter, so this method sets no criteria of its
        // own; the rest is left to the executer.
        FilterUpperTO filterUpperTO = new FilterUpperTO();
        ReportBeans reportBeans = null;
        try {
            reportBeans = TreeFilterExecuterFacade.getInstance().getInstantFilterReportBeans(filterUpperTO, null,
                    null, personBean.getLocale(), personBean, new LinkedList<Integer>(), null, null);
        } catch (TooManyItemsToLoadException e) {
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            ObjectWriter writer = RCommonHelper.getInstance().getObjectWriter(null);
            return writer.writeValueAsString(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError()));
        }

        Map<Integer, String> stateIDToCss = StatusBL.getStateIDToCss();
        // The hierarchical flag is handed straight to the converter together with the report
        // beans; consultant and informed lists are again null.
        List<RWorkItemBean> result = RBeanConverter.getInstance()
            .toRWorkItemBeans(reportBeans, hierarchical, null, null, stateIDToCss, locale);
        return RItemsJSON.getInstance().encodeItems(RCommonHelper.getInstance().convertToJson(result));
    }
    
    /**
     * Saves a new work item 
     * @param rWorkItemBean
     * @param token - the unique id for the uploaded attachments
     * @param personBean
     * @param locale
     * @return
     * @throws JsonProcessingException
     * @throws RItemSaveException
     */
    public String saveNewWorkItem(RWorkItemBean rWorkItemBean, String token, TPersonBean personBean, Locale locale) throws RItemSaveException, JsonProcessingException {        
        // Builds the field ID to value map from the request's field values first, because save
        // later reads getFieldIDToValue to build the "f"-keyed values it persists.
        rWorkItemBean.setFieldIDToValue(RFieldsBL.getInstance().getFieldIDToFieldValue(rWorkItemBean.getFieldValues()));
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The project is resolved first because getIssueTypeID needs it to find a default issue
        // type when the request has none.
        Integer projectID = getProjectID(rWorkItemBean, personBean);
        Integer issueTypeID = getIssueTypeID(rWorkItemBean, projectID, personBean, locale);        
        if (projectID != null && issueTypeID != null) {
            // Project and issue type go into params as single-element String arrays; for NEW, save
            // passes only params to the plugin's next call.
            String[] projectsArr = new String[] { projectID.toString() };
            String[] issueTypesArr = new String[] { issueTypeID.toString() };
            params.put("projectID", projectsArr);
            params.put("issueTypeID", issueTypesArr);
            ObjectWriter writer = RCommonHelper.getInstance().getObjectWriter(null);
            try {
                List<ErrorData> saveErros = new ArrayList<ErrorData>();
                List<IntegerStringBean> conversionErrors = new ArrayList<IntegerStringBean>();
                // Project and issue type arguments are null for NEW, so save goes through the
                // plugin branch and relies on params instead.
                Integer workItemID = save(rWorkItemBean, SystemAction.NEW.getActionID(), null, null, params, saveErros, conversionErrors, personBean, locale);
                TWorkItemBean savedWorkItemBean = null;
                if (workItemID != null) {
                    // Reloads the stored item so the response is built from what was persisted,
                    // not from the request bean.
                    savedWorkItemBean = ItemBL.loadWorkItem(workItemID);
                }
                // Conversion errors win over save errors. For example, two fields that fail
                // conversion with labels "Due" and "Size" give the message "Due, Size", and save
                // errors are reported only when no conversion failed.
                if (!conversionErrors.isEmpty()) {
                    String msg = conversionErrors.stream().map(IntegerStringBean::getLabel).collect(Collectors.joining(", "));
                    return writer.writeValueAsString(new RSuccessBean(null, false, msg));
                } else {
                    if (!saveErros.isEmpty()) {
                        return writer
                                .writeValueAsString(new RSuccessBean(null, false, RCommonHelper.getInstance().getErrorString(saveErros)));
                    } else {
                        if (savedWorkItemBean != null) {
                            ShowableWorkItem showableWorkItem = ReportBeanLoader.getReportBean(savedWorkItemBean, personBean.getObjectID(), locale);
                            WatcherList watcherList = new WatcherList();
                            WatcherTabBL.loadConsInfFromDb(workItemID, personBean.getObjectID(), watcherList);
                            Map<Integer, String> stateIDToCss = StatusBL.getStateIDToCss();
                            String cssStyle = "";
                            if (stateIDToCss != null) {
                                cssStyle = stateIDToCss.get(showableWorkItem.getWorkItemBean().getStateID());
                            }
                            rWorkItemBean = RBeanConverter.getInstance().toRWorkItemBean(showableWorkItem, watcherList.getAllRealConsultant(),
                                    watcherList.getAllRealInformed(), cssStyle, locale);
                            // Temporary attachments for this token are stored and finalized only
                            // after the save, the reload and the conversion have succeeded; every
                            // earlier return skips this step.
                            RestAttachBL.saveTmpAttachmentsInDbAndFinalize(token, workItemID);
                            return RItemsJSON.getInstance().encodeItem(RCommonHelper.getInstance().convertToJson(rWorkItemBean));
                        }
                    }
                }
            } catch (RItemSaveException e) {
                LOGGER.error(ExceptionUtils.getStackTrace(e));
                throw new RItemSaveException(e.getMessage());
            } catch (PluginItemActionException |ItemLoaderException e) {
                LOGGER.error(ExceptionUtils.getStackTrace(e));
                throw new RItemSaveException(RestError.GENERAL_ERROR.getError() + ": " + e.getMessage());
            }
            // Reached when save returned no ID or the reload gave no bean, while neither error
            // list has entries.
            return writer.writeValueAsString(new RSuccessBean(null, false, RestError.SAVE_FAILED.getError()));
        } else {
            // Thrown only when neither the request nor the defaults gave a project and an issue
            // type, so nothing has been saved yet.
            throw new RItemSaveException("Project ID or issueTypeID is null, projectID: " + projectID + " issueTypeID: " + issueTypeID);
        }
    }
    
    /**
     * Saves(updates) an existing work item
     * @param rWorkItemBean
     * @param personBean
     * @param locale
     * @return
     * @throws JsonProcessingException
     * @throws RItemSaveException
     */
    public String saveExistingWorkItem(RWorkItemBean rWorkItemBean, TPersonBean personBean, Locale locale)
            throws RItemSaveException, JsonProcessingException {
        // Same field map preparation as for new items; the request must carry the ID of the item
        // to update.
        rWorkItemBean.setFieldIDToValue(RFieldsBL.getInstance().getFieldIDToFieldValue(rWorkItemBean.getFieldValues()));
        HashMap<String, Object> params = new HashMap<String, Object>();
        List<ErrorData> saveErrors = new ArrayList<ErrorData>();
        ObjectWriter writer = RCommonHelper.getInstance().getObjectWriter(null);
        TWorkItemBean existingBean = null;
        // The ID is required because the existing item is loaded by it, and its project and issue
        // type feed the EDIT context.
        if (rWorkItemBean.getId() == null) {
            throw new RItemSaveException("Please specify the id field!");
        }
        try {
            Integer workItemID = rWorkItemBean.getId();
            existingBean = ItemBL.loadWorkItem(workItemID);
            // Editing needs change permission on the stored item; read permission alone is not
            // enough.
            if (!AccessBeans.isAllowedToChange(existingBean, personBean.getObjectID())) {
                return writer.writeValueAsString(new RSuccessBean(null, false, RestError.PERM_ERROR_ITEM_CHANGE.getError()));
            }
        } catch (ItemLoaderException e) {
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            // A load failure is turned into RItemSaveException with ITEM_NOT_FOUND and the
            // requested ID.
            throw new RItemSaveException(RestError.ITEM_NOT_FOUND.getError() + ", id: " + rWorkItemBean.getId());
        }
        try {
            List<IntegerStringBean> conversionErrors = new ArrayList<IntegerStringBean>();
            // Passing the existing project and issue type with the EDIT action makes save build
            // the context through ItemBL.getWorkItemContext rather than the plugin's next; params
            // stays empty.
            Integer workItemID = save(rWorkItemBean, SystemAction.EDIT.getActionID(), existingBean.getProjectID(),existingBean.getListTypeID(), params, saveErrors, conversionErrors, personBean, locale);
            TWorkItemBean savedWorkItemBean = null;
            if (workItemID != null) {
                savedWorkItemBean = ItemBL.loadWorkItem(workItemID);
            }
            // Errors are reported in the same order as for new items: conversion errors first,
            // then save errors.
            if (!conversionErrors.isEmpty()) {
                String msg = conversionErrors.stream().map(IntegerStringBean::getLabel).collect(Collectors.joining(", "));
                return writer.writeValueAsString(new RSuccessBean(null, false, msg));
            } else {
                if (!saveErrors.isEmpty()) {
                    return writer.writeValueAsString(new RSuccessBean(null, false, RCommonHelper.getInstance().getErrorString(saveErrors)));
                } else {
                    if (savedWorkItemBean != null) {
                        ShowableWorkItem showableWorkItem = ReportBeanLoader.getReportBean(savedWorkItemBean, personBean.getObjectID(), locale);
                        WatcherList watcherList = new WatcherList();
                        WatcherTabBL.loadConsInfFromDb(workItemID, personBean.getObjectID(), watcherList);
                        Map<Integer, String> stateIDToCss = StatusBL.getStateIDToCss();
                        String cssStyle = "";
                        if (stateIDToCss != null) {
                            cssStyle = stateIDToCss.get(showableWorkItem.getWorkItemBean().getStateID());
                        }
                        String item = RCommonHelper.getInstance().convertToJson(RBeanConverter.getInstance().toRWorkItemBean(showableWorkItem,
                                watcherList.getAllRealConsultant(), watcherList.getAllRealInformed(), cssStyle, locale));
                        return RItemsJSON.getInstance().encodeItem(item);
                    }
                }
            }
        } catch (PluginItemActionException | ItemLoaderException e) {
            LOGGER.error(ExceptionUtils.getStackTrace(e));
        }
        return writer.writeValueAsString(new RSuccessBean(null, false, "Updating work item failed. Please check the logs" ));
    }
    
    /**
     * Copies the item named by the request's id with the COPY action. Only read permission on the
     * source is checked here, and the caller's params map is passed to the plugin unchanged.
     */
    public String copyWorkItem(RWorkItemBean rWorkItemBean, Map<String, Object>params, TPersonBean personBean, Locale locale)
            throws RItemSaveException, JsonProcessingException {
        if (rWorkItemBean.getId() == null) {
            throw new RItemSaveException("Please specify the work item id field!");
        }
        rWorkItemBean.setFieldIDToValue(RFieldsBL.getInstance().getFieldIDToFieldValue(rWorkItemBean.getFieldValues()));
        ObjectWriter writer = RCommonHelper.getInstance().getObjectWriter(null);
        // The helper loads the source item, so a missing item gets the same refusal as a missing
        // read right.
        if (!isAllowedToRead(rWorkItemBean.getId(), personBean)) {
            return writer.writeValueAsString(new RSuccessBean(null, false, "You don't have access to red the work item!"));
        } else {
            try {
                List<ErrorData> saveErrors = new ArrayList<ErrorData>();
                List<IntegerStringBean> conversionErrors = new ArrayList<IntegerStringBean>();
                // For COPY, save hands the source item's ID to the plugin's next call; project and
                // issue type arguments are null.
                Integer workItemID = save(rWorkItemBean, SystemAction.COPY.getActionID(), null, null,
                        params, saveErrors, conversionErrors, personBean, locale);
                TWorkItemBean savedWorkItemBean = null;
                if (workItemID != null) {
                    savedWorkItemBean = ItemBL.loadWorkItem(workItemID);
                }
                // After the save, the same error order and response building are used as for new
                // items, but no attachments are finalized.
                if (!conversionErrors.isEmpty()) {
                    String msg = conversionErrors.stream().map(IntegerStringBean::getLabel)
                            .collect(Collectors.joining(", "));
                    return writer.writeValueAsString(new RSuccessBean(null, false, msg));
                } else {
                    if (!saveErrors.isEmpty()) {
                        return writer.writeValueAsString(
                                new RSuccessBean(null, false, RCommonHelper.getInstance().getErrorString(saveErrors)));
                    } else {
                        if (savedWorkItemBean != null) {
                            ShowableWorkItem showableWorkItem = ReportBeanLoader.getReportBean(savedWorkItemBean, personBean.getObjectID(),
                                    locale);
                            WatcherList watcherList = new WatcherList();
                            WatcherTabBL.loadConsInfFromDb(workItemID, personBean.getObjectID(), watcherList);
                            Map<Integer, String> stateIDToCss = StatusBL.getStateIDToCss();
                            String cssStyle = "";
                            if (stateIDToCss != null) {
                                cssStyle = stateIDToCss.get(showableWorkItem.getWorkItemBean().getStateID());
                            }
                            rWorkItemBean = RBeanConverter.getInstance().toRWorkItemBean(showableWorkItem, watcherList.getAllRealConsultant(),
                                    watcherList.getAllRealInformed(), cssStyle, locale);
                            return RItemsJSON.getInstance().encodeItem(RCommonHelper.getInstance().convertToJson(rWorkItemBean));
                        }
                    }
                }
            } catch (RItemSaveException e) {
                LOGGER.error(ExceptionUtils.getStackTrace(e));
                // Parameter and save failures are rethrown with a "Processing parameters failed"
                // prefix.
                throw new RItemSaveException("Processing parameters failed: " + e.getMessage());
            } catch (PluginItemActionException | ItemLoaderException e) {
                LOGGER.error(ExceptionUtils.getStackTrace(e));
                throw new RItemSaveException(RestError.GENERAL_ERROR.getError() + ": " + e.getMessage());
            }
            // Reached when save produced no ID or the reloaded bean was null without any reported
            // errors.
            return writer.writeValueAsString(new RSuccessBean(null, false, RestError.SAVE_FAILED.getError()));
        }
    }
    
    /**
     * Moves an item, possibly to another project or issue type, with the MOVE action. The caller
     * needs read and change rights on the original item and create rights on the target project
     * and issue type pair.
     */
    public String moveWorkItem(RWorkItemBean rWorkItemBean, Map<String, Object>params, TPersonBean personBean, Locale locale) throws RItemSaveException, JsonProcessingException {
        if (rWorkItemBean.getId() == null) {
            throw new RItemSaveException("Please specify the id field!");
        }
        rWorkItemBean.setFieldIDToValue(RFieldsBL.getInstance().getFieldIDToFieldValue(rWorkItemBean.getFieldValues()));
        ObjectWriter writer = RCommonHelper.getInstance().getObjectWriter(null);
        TWorkItemBean originalWorkItem = null;
        try {
            Integer origWorkItemID = rWorkItemBean.getId();
            // The original item is loaded up front so its project and issue type can serve as
            // fallbacks and its permissions can be checked.
            originalWorkItem = ItemBL.loadWorkItem(origWorkItemID);
            if (!AccessBeans.isAllowedToRead(originalWorkItem, personBean.getObjectID())) {
                return writer.writeValueAsString(new RSuccessBean(null, false, "You don't have access to red the work item!"));
            }
            if (!AccessBeans.isAllowedToChange(originalWorkItem, personBean.getObjectID())) {
                return writer.writeValueAsString(new RSuccessBean(null, false, RestError.PERM_ERROR_ITEM_CHANGE.getError()));
            }
        } catch (ItemLoaderException e1) {
            LOGGER.error(ExceptionUtils.getStackTrace(e1));
            // A missing original item is reported as an exception, not as a failure bean.
            throw new RItemSaveException("Tha target item no found, please specify a valid item id.");
        }
        // field 1: project, field 2: issue type
        Integer projectID = rWorkItemBean.getFieldRawValueInt(1);
        // Each target part falls back to the original independently. For example, a request that
        // sets only field 2 to 7 keeps the original project and moves the item to issue type 7.
        if (projectID == null) {
            projectID = originalWorkItem.getProjectID();
        }
        Integer issueTypeID = rWorkItemBean.getFieldRawValueInt(2);
        if (issueTypeID == null) {
            issueTypeID = originalWorkItem.getListTypeID();
        }
        // Create rights are checked on the resolved target pair, so moving into a project where
        // the caller cannot create items is refused before any save.
        if (!AccessBeans.isAllowedToCreate(personBean.getObjectID(), projectID, issueTypeID)) {
            return writer.writeValueAsString(new RSuccessBean(null, false, RestError.PERM_ERROR_ITEM_CHANGE.getError()));
        }
        String[] projectsArr = new String[] { projectID.toString() };
        String[] issueTypesArr = new String[] { issueTypeID.toString() };
        // These entries are written into the caller's params map, so the caller sees them after
        // the method returns.
        params.put("projectID", projectsArr);
        params.put("issueTypeID", issueTypesArr);
        try {
            List<ErrorData> saveErrors = new ArrayList<ErrorData>();
            List<IntegerStringBean> conversionErrors = new ArrayList<IntegerStringBean>();
            // For MOVE, save passes the original item's ID to the plugin together with params that
            // now name the target.
            Integer workItemID = save(rWorkItemBean, SystemAction.MOVE.getActionID(), null, null,
                    params, saveErrors, conversionErrors, personBean, locale);
            TWorkItemBean savedWorkItemBean = null;
            if (workItemID != null) {
                savedWorkItemBean = ItemBL.loadWorkItem(workItemID);
            }
            if (!conversionErrors.isEmpty()) {
                String msg = conversionErrors.stream().map(IntegerStringBean::getLabel).collect(Collectors.joining(", "));
                return writer.writeValueAsString(new RSuccessBean(null, false, msg));
            } else {
                if (!saveErrors.isEmpty()) {
                    return writer.writeValueAsString(new RSuccessBean(null, false, RCommonHelper.getInstance().getErrorString(saveErrors)));
                } else {
                    if (savedWorkItemBean != null) {
                        ShowableWorkItem showableWorkItem = ReportBeanLoader.getReportBean(savedWorkItemBean, personBean.getObjectID(), locale);
                        WatcherList watcherList = new WatcherList();
                        WatcherTabBL.loadConsInfFromDb(workItemID, personBean.getObjectID(), watcherList);
                        Map<Integer, String> stateIDToCss = StatusBL.getStateIDToCss();
                        String cssStyle = "";
                        if (stateIDToCss != null) {
                            cssStyle = stateIDToCss.get(showableWorkItem.getWorkItemBean().getStateID());
                        }
                        rWorkItemBean = RBeanConverter.getInstance().toRWorkItemBean(showableWorkItem, watcherList.getAllRealConsultant(),
                                watcherList.getAllRealInformed(), cssStyle, locale);
                        return RItemsJSON.getInstance().encodeItem(RCommonHelper.getInstance().convertToJson(rWorkItemBean));
                    }
                }
            }
        } catch (RItemSaveException e) {
            // Save failures are rethrown with the same prefix used by copy; plugin and loader
            // failures get the GENERAL_ERROR prefix.
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            throw new RItemSaveException("Processing parameters failed: " + e.getMessage());
        } catch (PluginItemActionException | ItemLoaderException e) {
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            throw new RItemSaveException(RestError.GENERAL_ERROR.getError() + ": " + e.getMessage());
        }
        // Falls back to SAVE_FAILED when no item could be reloaded and no errors were recorded.
        return writer.writeValueAsString(new RSuccessBean(null, false, RestError.SAVE_FAILED.getError()));
    }
    
    /**
     * Sets only the archive level field of one item. The caller must pass both checks below:
     * project admin or system admin for the item, and change permission on the item.
     */
    public String changeArchiveLevel(Integer workItemID, Integer archiveLevel, TPersonBean personBean, Locale locale)
            throws JsonProcessingException {
        ObjectWriter writer = RCommonHelper.getInstance().getObjectWriter(null);
        // The admin check runs first; a caller who fails it gets the same change-permission error
        // as one who fails the second check.
        boolean hasPermission = RCommonHelper.getInstance().verifyProjectAdminOrSysAdmin(personBean.getObjectID(),
                workItemID);
        if (!hasPermission) {
            return writer
                    .writeValueAsString(new RSuccessBean(null, false, RestError.PERM_ERROR_ITEM_CHANGE.getError()));
        }
        // The helper loads the item again, so a missing item also ends here with the permission
        // error.
        if (!isAllowedToChange(workItemID, personBean)) {
            return writer
                    .writeValueAsString(new RSuccessBean(null, false, RestError.PERM_ERROR_ITEM_CHANGE.getError()));
        }
        List<ErrorData> errorList = new ArrayList<ErrorData>();
        // Writes the archive level through the single-field save path; problems are collected in
        // errorList rather than thrown.
        FieldsManagerRT.saveOneField(personBean, workItemID, locale, false, SystemFields.INTEGER_ARCHIVELEVEL,
                archiveLevel, false, null, errorList);
        if (errorList.isEmpty()) {
            // The success answer is built with convertToJson, while the failure answers use the
            // writer.
            return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, true, null));
        } else {
            return writer.writeValueAsString(
                    new RSuccessBean(null, false, RCommonHelper.getInstance().getErrorString(errorList)));
        }
    }
    /**
     * Add raci for a given RACI role and person for the target item
     * @param workItemID mandatory; The target work item
     * @param personID mandatory*; The target person. As an alternative of the personID, the email could be used.
     * @param email mandatory*; The target person email. As an alternative of the personID, the email could be used.
     * @param raciRole mandatory; The type of the RACI role can be: i, c, a, r
     * @param personBean mandatory; The caller user
     * @param locale mandatory; The used locale
     * @return
     */

    public String addRaci(Integer workItemID, Integer personID, String email, String raciRole, TPersonBean personBean,
            Locale locale) {
        // Adds one person or group in one RACI role. The steps are: load the item, resolve the
        // person from the ID or the email, check change permission, check that the person is a
        // potential candidate for the role, then save.
        LOGGER.debug("Adding person: " + personID + " in RACI role: " + raciRole + " to work item: " + workItemID);
        TWorkItemBean workItemBean = null;
        try {
            workItemBean = ItemBL.loadWorkItem(workItemID);
        } catch (ItemLoaderException e) {
            // A missing item returns ITEM_NOT_FOUND as a failure bean; this method never throws.
            LOGGER.error(e);
            LOGGER.debug("The passed work item not found: " + workItemID);
            return RCommonHelper.getInstance()
                    .convertToJson(new RSuccessBean(null, false, RestError.ITEM_NOT_FOUND.getError()));
        }
        // The email is used only when no personID was given; if several persons share the email,
        // the first one returned wins.
        if (email != null && personID == null) {
            LOGGER.debug("Find person by email: " + email);
            List<TPersonBean> targetPersons = PersonBL.loadByEmail(email);
            if (targetPersons != null && !targetPersons.isEmpty()) {
                LOGGER.debug("Person found by email!");
                personID = targetPersons.get(0).getObjectID();
            }
        }
        // Reached when neither a personID nor a matching email was supplied.
        if (personID == null) {
            String msg = RestError.PERSON_NULL_OR_NOT_FOUND.getError() + ", personID: " + personID + " email: "
                    + email;
            LOGGER.debug(msg);
            return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false, msg));
        }
        // RaciRole is instantiated as an empty anonymous subclass only to call getRoleName, which
        // gives the role's name for the locale to use in messages.
        RaciRole raciRoleObj = new RaciRole() {
        };
        String roleName = raciRoleObj.getRoleName(raciRole, locale);
        boolean isAllowedToChange = AccessBeans.isAllowedToChange(workItemBean, personBean.getObjectID());
        if (isAllowedToChange) {
            WatcherEdit watcherEdit = new WatcherEdit();
            // Loads the persons and groups eligible for this role on the item's project, issue
            // type and item into watcherEdit; only IDs from those lists may be added.
            AddWatcherBL.loadPotentialPersonsDb(workItemBean.getProjectID(), workItemBean.getListTypeID(), raciRole,
                    workItemID, watcherEdit);
            Set<Integer> potentialPersonsAndGroups = new HashSet<>();
            // Person and group IDs are merged into one set, so the target ID is accepted if it
            // matches either an eligible person or an eligible group.
            if (watcherEdit.getPotentialPersons() != null && !watcherEdit.getPotentialPersons().isEmpty()) {
                potentialPersonsAndGroups.addAll(watcherEdit.getPotentialPersons().stream().map(BaseTPersonBean::getObjectID).collect(Collectors.toSet()));
            }
            if (watcherEdit.getPotentialGroups() != null && !watcherEdit.getPotentialGroups().isEmpty()) {
                potentialPersonsAndGroups.addAll(watcherEdit.getPotentialGroups().stream().map(BaseTPersonBean::getObjectID).collect(Collectors.toSet()));
            }
            // An ID outside the set is refused without saving; the log treats this as either
            // already added or not permitted.
            if (potentialPersonsAndGroups.contains(personID)) {
                List<ErrorData> errors = AddWatcherBL.saveToDb(workItemID, raciRole, Arrays.asList(personID), personBean, locale);
                if (errors == null || errors.isEmpty()) {
                    String successMsg = "The person with id: " + personID + " has been added as: " + roleName;
                    LOGGER.debug(successMsg);
                    return RCommonHelper.getInstance().convertToJson(new RSuccessBean(successMsg, true, null));
                } else {
                    // The detailed errors are only logged; the response carries a generic message
                    // with the raw role code.
                    List<String> errorsStr = ErrorHandlerJSONAdapter.handleErrorList(errors, locale);
                    errorsStr.forEach(LOGGER::debug);
                    return RCommonHelper.getInstance()
                            .convertToJson(
                                    new RSuccessBean("Failed to add person " + personID + " as " + raciRole, false, null));
                }
            } else {
                LOGGER.debug("The person: " + personID + " can't be added as: " + raciRole + ". Either already has been added or it has no permission");
                return RCommonHelper.getInstance().convertToJson(
                        new RSuccessBean(null, false, "You can't add person: " + personID + " as " + roleName));
            }
        } else {
            LOGGER.debug(RestError.PERM_ERROR_ITEM_CHANGE.getError());
            return RCommonHelper.getInstance()
                    .convertToJson(new RSuccessBean(null, false, RestError.PERM_ERROR_ITEM_CHANGE.getError()));
        }
    }

    /**
     * Remove raci for a given RACI role and person for the target item
     * @param workItemID mandatory; The target work item 
     * @param personID mandatory*; The target person. As an alternative of the personID, the email could be used.
     * @param email mandatory*; The target person email. As an alternative of the personID, the email could be used.
     * @param raciRole mandatory; The type of the RACI role can be: i, c, a, r
     * @param personBean mandatory; The caller user
     * @param locale mandatory; The caller locale
     * @return
     */

    public String removeRaci(Integer workItemID, Integer personID, String email, String raciRole, TPersonBean personBean,
            Locale locale) {
        // Removes a person's entry in one RACI role with the same item load and person resolution
        // as addRaci, but without checking potential candidates.
        TWorkItemBean workItemBean = null;
        LOGGER.debug("Removing person's " + personID + " RACI role: " + raciRole + " for work item: " + workItemID);
        try {
            workItemBean = ItemBL.loadWorkItem(workItemID);
        } catch (ItemLoaderException e) {
            // Here a missing item is answered with a fixed message instead of the ITEM_NOT_FOUND
            // text that addRaci uses.
            LOGGER.error(e);
            LOGGER.debug(RestError.ITEM_NOT_FOUND.getError());
            return RCommonHelper.getInstance()
                    .convertToJson(new RSuccessBean(null, false, "The passed work item not found!"));
        }
        // Email lookup applies only when personID is absent; the first person found for the email
        // is used.
        if (email != null && personID == null) {
            LOGGER.debug("Find person by email: " + email);
            List<TPersonBean> targetPersons = PersonBL.loadByEmail(email);
            if (targetPersons != null && !targetPersons.isEmpty()) {
                LOGGER.debug("Person found by email!");
                personID = targetPersons.get(0).getObjectID();
            }
        }
        if (personID == null) {
            String msg = RestError.PERSON_NULL_OR_NOT_FOUND.getError() + " personID: " + personID + " email: " + email;
            LOGGER.debug(msg);
            return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false, msg));
        }
        // Again an empty anonymous RaciRole is used only to get the role name for the message.
        RaciRole raciRoleObj = new RaciRole() {
        };
        String roleName = raciRoleObj.getRoleName(raciRole, locale);
        boolean isAllowedToChange = AccessBeans.isAllowedToChange(workItemBean, personBean.getObjectID());
        if (isAllowedToChange) {
            Integer[] selectedPersons = new Integer[] { personID };
            // Success is reported without checking whether any entry was actually deleted.
            ConsInfBL.deleteByWorkItemAndPersonsAndRaciRole(workItemID, selectedPersons, raciRole);
            String successMsg = "The person with id: " + personID + " has been removed as: " + roleName
                    + " for item: " + workItemID;
            LOGGER.debug(successMsg);
            return RCommonHelper.getInstance().convertToJson(new RSuccessBean(successMsg, true, null));
        } else {
            LOGGER.debug(RestError.PERM_ERROR_ITEM_CHANGE.getError());
            return RCommonHelper.getInstance()
                    .convertToJson(new RSuccessBean(null, false, RestError.PERM_ERROR_ITEM_CHANGE.getError()));
        }

    }

    /**
     * The watches list is used to retrieve available watches for a given workitem.
     * It also can be used as an utility method to retrieve potential participants
     * for different raci types.
     * @param workItemID mandatory; The target work item 
     * @param raciRole optional; defaults to Informed
     * @return
     */
    public String loadAvailableWatchers(Integer workItemID, String raciRole) {
        // Lists who could be added in a role for an item, using the same eligibility lookup as
        // addRaci and addWatchers; the role defaults to "i".
        if (raciRole == null) {
            LOGGER.debug("The target RACI role is not specified, the system use Informed.");
            raciRole = "i";
        }
        TWorkItemBean item = null;
        try {
            item = ItemBL.loadWorkItem(workItemID);
        } catch (ItemLoaderException e) {
            // A load failure is only logged; the null item below then produces the failure bean.
            LOGGER.error(e);
        }
        if (item != null) {
            WatcherEdit watcherEdit = new WatcherEdit();
            AddWatcherBL.loadPotentialPersonsDb(item.getProjectID(), item.getListTypeID(), raciRole, workItemID,
                    watcherEdit);
            // The whole WatcherEdit, with its eligible persons and groups, is encoded as the
            // response.
            return new RItemsJSON().encodeAddWatcher(watcherEdit);
        } else {
            return RCommonHelper.getInstance()
                    .convertToJson(new RSuccessBean(null, false, "Failed to retrieve watchers list!"));
        }
    }

    /**
     * Batch version of addRaci: takes person and group IDs from the "persons" array in params,
     * defaults the role to "i", and requires change permission on the item.
     */
    public String addWatchers(JSONObject params, Integer workItemID, String raciRole, TPersonBean personBean, Locale locale) {
        if (raciRole == null) {
            LOGGER.debug("The target RACI role is not specified, the system use Informed.");
            raciRole = "i";
        }
        TWorkItemBean workItemBean = null;
        try {
            workItemBean = ItemBL.loadWorkItem(workItemID);
        } catch (ItemLoaderException e) {
            LOGGER.error(e);
            LOGGER.debug("The passed work item not found: " + workItemID);
            return RCommonHelper.getInstance()
                    .convertToJson(new RSuccessBean(null, false, RestError.ITEM_NOT_FOUND.getError()));
        }
        // An absent or empty "persons" array is refused before any permission or eligibility work
        // is done.
        Set<Integer> selectedPersons = getIntSet(params, "persons");
        if (selectedPersons.isEmpty()) {
            return RCommonHelper.getInstance()
                    .convertToJson(new RSuccessBean(null, false, "Specify the target persons to add"));
        }
        boolean isAllowedToChange = AccessBeans.isAllowedToChange(workItemBean, personBean.getObjectID());
        List<ErrorData> errors = new ArrayList<ErrorData>();
        if (isAllowedToChange) {
            WatcherEdit watcherEdit = new WatcherEdit();
            // Eligibility is loaded once for the whole batch, not once per person.
            AddWatcherBL.loadPotentialPersonsDb(workItemBean.getProjectID(), workItemBean.getListTypeID(), raciRole,
                    workItemID, watcherEdit);
            Set<Integer> potentialPersonsAndGroups = new HashSet<>();
            if (watcherEdit.getPotentialPersons() != null && !watcherEdit.getPotentialPersons().isEmpty()) {
                potentialPersonsAndGroups.addAll(watcherEdit.getPotentialPersons().stream()
                        .map(BaseTPersonBean::getObjectID).collect(Collectors.toSet()));
            }
            if (watcherEdit.getPotentialGroups() != null && !watcherEdit.getPotentialGroups().isEmpty()) {
                potentialPersonsAndGroups.addAll(watcherEdit.getPotentialGroups().stream()
                        .map(BaseTPersonBean::getObjectID).collect(Collectors.toSet()));

            }
            // IDs outside the eligible set are skipped silently, and each eligible ID is saved on
            // its own so one failure does not stop the rest. For example, with persons [3, 5, 9]
            // and eligible {3, 9}, 3 and 9 are saved and 5 is ignored.
            for (Integer personID : selectedPersons) {
                if (potentialPersonsAndGroups.contains(personID)) {
                    List<ErrorData> errorsTmp = AddWatcherBL.saveToDb(workItemID, raciRole, Arrays.asList(personID),
                            personBean, locale);
                    if (errorsTmp != null && !errorsTmp.isEmpty()) {
                        errors.addAll(errorsTmp);
                    }
                }
            }
            if (!errors.isEmpty()) {
                String errorStr = RCommonHelper.getInstance().getErrorString(errors);
                // If the errors produce an empty error string, the method still reports success.
                if (errorStr != null && !errorStr.isEmpty()) {
                    return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false, errorStr));
                }
            }
            return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, true, null));
        } else {
            LOGGER.debug(RestError.PERM_ERROR_ITEM_CHANGE.getError());
            return RCommonHelper.getInstance()
                    .convertToJson(new RSuccessBean(null, false, RestError.PERM_ERROR_ITEM_CHANGE.getError()));
        }

    }
    
    /**
     * Deletes informed entries when the role is "i" or not given, and consultant entries for any
     * other role code. Change permission on the item is required.
     */
    public String deleteWatchers(JSONObject params, Integer workItemID, String raciRole, TPersonBean personBean, Locale locale) {
        LOGGER.debug("Removing watchers, raciRole: " + raciRole);
        if (raciRole == null) {
            raciRole = "i";
        }
        if (!isAllowedToChange(workItemID, personBean)) {
            LOGGER.debug(RestError.PERM_ERROR_ITEM_CHANGE.getError());
            return RCommonHelper.getInstance()
                    .convertToJson(new RSuccessBean(null, false, RestError.PERM_ERROR_ITEM_CHANGE.getError()));
        }
        // getIntSet returns a mutable set, which matters because the empty case below fills it in
        // place.
        Set<Integer> selectedPersons = getIntSet(params, "persons");
        if (selectedPersons.isEmpty()) {

            // With no IDs given, every current entry of the chosen role is removed, so an empty
            // request clears the whole list.
            LOGGER.debug(
                    "The passed person/groupd id list is null/empty. The system takes all assigned persons/groups.");
            WatcherList watcherList = new WatcherList();
            WatcherTabBL.loadConsInfFromDb(workItemID, personBean.getObjectID(), watcherList);
            // Only "i" selects informed entries; "c", "a", "r" or any other code selects the
            // consultant list here and in the delete below.
            if (raciRole.equals("i")) {
                selectedPersons.addAll(watcherList.getAllRealInformed());
            } else {
                selectedPersons.addAll(watcherList.getAllRealConsultant());
            }
        }
        if (raciRole.equals("i")) {
            // The IDs are turned into the string form that deleteWatchers takes, passed in the
            // informed position; the consultant case below uses the other position.
            String selectedInformants = StringArrayParameterUtils.createStringFromIntegerSet(selectedPersons);
            LOGGER.debug("Deleting the following  informants: " + selectedInformants);
            AddWatcherBL.deleteWatchers(workItemID, null, null, selectedInformants, personBean, locale);
        } else {
            String selectedConsultants = StringArrayParameterUtils.createStringFromIntegerSet(selectedPersons);
            LOGGER.debug("Deleting the following  consultants: " + selectedConsultants);
            AddWatcherBL.deleteWatchers(workItemID, null, selectedConsultants, null, personBean, locale);
        }
        // Success is reported whenever the permission check passed; the delete result is not
        // inspected.
        return JSONUtility.encodeJSONSuccess(true);
    }
    
    /**
     * Shared save path for NEW, EDIT, COPY and MOVE. It builds a WorkItemContext, converts the
     * request's field strings into typed values in that context and persists it. It returns the
     * saved item's ID and fills saveErros and conversionErrors for the caller to check.
     */
    private Integer save(RWorkItemBean rWorkItemBean, Integer actionID, Integer projectID, Integer issueTypeID, Map<String, Object> params, 
            List<ErrorData> saveErros, List<IntegerStringBean> conversionErrors, TPersonBean personBean, Locale locale) throws RItemSaveException, PluginItemActionException {
        // The plugin descriptor is looked up by the action ID as a string, so every action passed
        // here needs a registered descriptor.
        ItemActionDescription itemPluginDescriptor = ItemActionUtil.getDescriptor(actionID.toString());
        IPluginItemAction itemActionPlugin = null;
        if (itemPluginDescriptor.getTheClassName() != null) {
            itemActionPlugin = ItemActionUtil.getPlugin(itemPluginDescriptor.getTheClassName());
        }
        // A descriptor without a class name, or a class that yields no plugin, ends the save with
        // GENERAL_ERROR before any context is built.
        if (itemActionPlugin == null) {
            throw new RItemSaveException(RestError.GENERAL_ERROR.getError());
        }
        WorkItemContext workItemContext = null;
        // NEW gives the plugin no item ID; COPY and MOVE give it the source item's ID; any other
        // action, in practice EDIT, skips the plugin's next and loads the context through ItemBL
        // with the given project and issue type.
        if (actionID.equals(SystemAction.NEW.getActionID())) {
            workItemContext = itemActionPlugin.next(locale, personBean, null, null, params, null, null);
        } else if (actionID.equals(SystemAction.COPY.getActionID()) || actionID.equals(SystemAction.MOVE.getActionID())) {
            Integer workItemID = rWorkItemBean.getId();
            workItemContext = itemActionPlugin.next(locale, personBean, workItemID, null, params, null, null);
        } else {
            Integer workItemID = rWorkItemBean.getId();
            workItemContext = ItemBL.getWorkItemContext(actionID, workItemID, projectID, issueTypeID, null, false, personBean, locale);
        }
        // field values are keyed as "f" + fieldID
        Map<String, String> fieldValues = new HashMap<String, String>();
        if (rWorkItemBean.getFieldIDToValue() != null) {
            // For example, a map entry 12 -> "abc" becomes "f12" -> "abc"; the previous value
            // returned by put is not used.
            rWorkItemBean.getFieldIDToValue().forEach((key, value) -> {
                String s = fieldValues.put("f" + key, value);
            });
        }
        // Conversion failures are added to conversionErrors but do not stop the save, so callers
        // have to check that list after the call.
        Map<Integer, Object> fieldValuesObject = ItemSaveBL.unwrapContext(workItemContext, fieldValues, conversionErrors);
        ItemSaveBL.updateCtx(workItemContext.getWorkItemBean(), fieldValuesObject);
        // Persists the context for the given action; validation problems go into saveErros, and
        // the returned ID can be null when nothing was saved.
        return ItemBL.saveWorkItem(workItemContext, saveErros, actionID, false, false);
    }
    
    /**
     * Returns false when the item cannot be loaded, is null, or the person lacks read rights;
     * loader exceptions are logged, not thrown.
     */
    private boolean isAllowedToRead(Integer workItemID, TPersonBean personBean) {
        try {
            TWorkItemBean workItemBean = ItemBL.loadWorkItem(workItemID);
            if (workItemBean != null) {
                if (!AccessBeans.isAllowedToRead(workItemBean, personBean.getObjectID())) {
                    return false;
                }
            } else {
                return false;
            }
        } catch (ItemLoaderException e1) {
            LOGGER.error(ExceptionUtils.getStackTrace(e1));
            return false;
        }
        return true;
    }
    
    /**
     * Same pattern as isAllowedToRead but checks change rights; a missing item also counts as not
     * allowed.
     */
    private boolean isAllowedToChange(Integer workItemID, TPersonBean personBean) {
        try {
            TWorkItemBean workItemBean = ItemBL.loadWorkItem(workItemID);
            if (workItemBean != null) {
                if (!AccessBeans.isAllowedToChange(workItemBean, personBean.getObjectID())) {
                    return false;
                }
            } else {
                return false;
            }
        } catch (ItemLoaderException e1) {
            LOGGER.error(ExceptionUtils.getStackTrace(e1));
            return false;
        }
        return true;
    }

    
    /**
     * Get the project id from the work item's project field. 
     * Otherwise, return the default project
     * @param rWorkitemBean
     * @param personBean
     * @return
     */
    public Integer getProjectID(RWorkItemBean rWorkitemBean, TPersonBean personBean) {
        // Reads field 1 as text. A number such as "12" gives 12; an unparsable value such as "abc"
        // is logged and, like a missing value, falls back to the default project.
        String projectIDStr = rWorkitemBean.getFieldRawValue(1);
        Integer projectID = null;
        if (projectIDStr != null) {
            try {
                projectID = Integer.valueOf(projectIDStr);
            } catch (Exception ex) {
                LOGGER.error(ExceptionUtils.getStackTrace(ex));
            }
        }
        if (projectID != null) {
            return projectID;
        } else {
            return getDefaultProjectID(personBean);
        }       
    }
    
    /**
     * Get the issue type from the work item's issue type field.
     * Otherwise, return the default issue type
     * @return
     */
    public Integer getIssueTypeID(RWorkItemBean rWorkitemBean, Integer projectID, TPersonBean personBean, Locale locale) {
        // Same parsing rules for field 2; a missing or unparsable value falls back to the default
        // issue type of the already resolved project.
        String issueTypeIDStr = rWorkitemBean.getFieldRawValue(2);
        Integer issueTypeID = null;
        if (issueTypeIDStr != null) {
            try {
                issueTypeID = Integer.valueOf(issueTypeIDStr);
            } catch (Exception ex) {
                LOGGER.error(ExceptionUtils.getStackTrace(ex));
            }
        }
        if (issueTypeID != null) {
            return issueTypeID;
        } else {
            return getDefaultIssueTypeID(projectID, personBean, locale);
        } 
    }
    
    /**
     * Uses the site's configured default project; when none is set, takes the first node of the
     * caller's project tree, and returns null if that tree is empty too.
     */
    public Integer getDefaultProjectID(TPersonBean personBean) {
        Integer projectID = null;
        TSiteBean siteBean = DAOFactory.getFactory().getSiteDAO().load1();
        if (siteBean.getDefaultProject() != null) {
            projectID = siteBean.getDefaultProject();
        } else {
            LOGGER.debug("The default project is null, so use the first project.");
        }
        if (projectID == null) {
            List<TreeNode> projects = getProjectTree(personBean);
            if (projects != null && !projects.isEmpty()) {
                // Tree node IDs are strings, so the first node's ID is parsed back into an
                // Integer.
                projectID =  Integer.valueOf(projects.get(0).getId());
            }
        }
        return projectID;
    }
    
    /**
     * Takes the project's "defaultIssueType" property first, then the first issue type the person
     * may create in that project; returns null if both give nothing.
     */
    public Integer getDefaultIssueTypeID(Integer projectID, TPersonBean personBean, Locale locale) {
        TProjectBean projectBean = ProjectBL.loadByPrimaryKey(projectID);
        Integer issueTypeID = null;
        if (projectBean != null) {
            issueTypeID = PropertiesHelper.getIntegerProperty(projectBean.getMoreProps(), "defaultIssueType");
        }
        if (issueTypeID == null) {
            List<TListTypeBean>issueTypeList = IssueTypeBL.loadByPersonAndProjectAndCreateRight(personBean.getObjectID(), projectID, null, null, locale);
            if (issueTypeList!= null && !issueTypeList.isEmpty()) {
                issueTypeID = issueTypeList.get(0).getObjectID();
            }
        }
        return issueTypeID;
    }
    /**
     * Builds the caller's project nodes filtered by a single access right code, turned into the
     * int array that ProjectBL takes.
     */
    public List<TreeNode> getProjectTree(TPersonBean personBean) {
        List<Integer> accessRights = new LinkedList<Integer>();
        accessRights.add(Integer.valueOf(2));
        int[] rights = GeneralUtils.createIntArrFromIntegerList(accessRights);
        return ProjectBL.getProjectNodesByRightEager(true, personBean, false, rights, false ,false);
    }
    
    /**
     * Batch job over all work items that reverses HTML escaping in the synopsis. For example, "a
     * &amp; b" becomes "a & b". Only items whose synopsis actually changed are saved, and a failed
     * save is logged so the loop moves on to the next item.
     */
    public void unescapeHtmlFields() {
        LOGGER.info("Starting unescaping workItem fields (reverting unwanted escaped content)!");
        WorkItemDAO workItemDAO = DAOFactory.getFactory().getWorkItemDAO();
        List<TWorkItemBean> workItemBeans = workItemDAO.loadAll();
        if (workItemBeans != null && !workItemBeans.isEmpty()) {
            LOGGER.info("Number of work items found: " + workItemBeans.size());
            for (int i = 0; i < workItemBeans.size(); i++) {
                TWorkItemBean workItem = workItemBeans.get(i);
                try {
                    String synopsis = workItem.getSynopsis();
                    if (synopsis != null) {
                        // The unescaped text is set on the in-memory bean even when it is
                        // unchanged, but only a real change triggers the database save.
                        String newSynopsis = StringEscapeUtils.unescapeHtml4(synopsis);
                        workItem.setSynopsis(newSynopsis);
                        if (newSynopsis != null && !synopsis.equals(newSynopsis)) {
                            ItemBL.saveSimple(workItem);
                        }
                        // Progress is logged at indexes 5000, 10000 and so on, but only for items
                        // with a non-null synopsis.
                        if (i > 0 && i % 5000 == 0) {
                            LOGGER.info(i + " items are done with unescaping HTML characters.");
                        }
                    }
                } catch (ItemPersisterException e) {
                    LOGGER.info("Failed to save workItem: " + workItem.getObjectID());
                    LOGGER.error(e);
                }
            }
        }
        LOGGER.info("Unescaping workItem fields (reverting unwanted escaped content) has been finished successfully!");
    }
    
    /**
     * Re-keys display values by field name with a prefix. For example, {5: "Open"} with names {5:
     * "Status"} and prefix "my" gives {"myStatus": "Open"}; IDs without a name are dropped.
     */
    public Map<String, String> createFieldNameToShowValue(Map<Integer, String> showValues,
            Map<Integer, String> fieldIDToName, String prefix) {
        Map<String, String> fieldNameToShowValue = new HashMap<String, String>();
        showValues.forEach((key, value) -> {
            String name = fieldIDToName.get(key);
            if (name != null) {
                fieldNameToShowValue.put(prefix + name, value);
            }
        });
        return fieldNameToShowValue;
    }
    
    /**
     * Looks only at the first entry of the flattened history list and returns its last edit date
     * if that entry is a state change; otherwise, or with no history, it returns null.
     */
    private Date getReportBeanLastStateChange(ReportBeanWithHistory reportBean) {
        Map<Integer, Map<Integer, HistoryValues>> historyMap = reportBean.getHistoryValuesMap();
        List<HistoryValues> historyValuesList = HistoryLoaderBL.getHistoryValuesList(historyMap, false);
        if (historyValuesList != null && !historyValuesList.isEmpty()) {
            HistoryValues historyValues = historyValuesList.get(0);
            if (!SystemFields.INTEGER_STATE.equals(historyValues.getFieldID())) {
                return null;
            }
            return historyValues.getLastEdit();
        }
        return null;
    }
    
    /**
     * A null list is left alone. An item is removed only when it is flagged closed, has a
     * state-change date, and is more than noDyas days past it; with 14, an item exactly 14 days
     * past is kept.
     */
    public void filterClosedReportBeansByNoDays(List<ReportBeanWithHistory> reportBeanWithHistoryList,
            int noDyas) {
        if (reportBeanWithHistoryList != null) {
            Iterator<ReportBeanWithHistory> rpIt = reportBeanWithHistoryList.iterator();
            while (rpIt.hasNext()) {
                ReportBeanWithHistory rp = rpIt.next();
                Date lastStateChangeDate = getReportBeanLastStateChange(rp);
                // state flag 1: closed
                if (1 == rp.getStateFlag().intValue() && lastStateChangeDate != null) {
                    Date today = new Date();
                    int numberOfDays = DateTimeUtils.getNumberOfDaysBetweenDates(lastStateChangeDate, today);
                    if (numberOfDays > noDyas) {
                        rpIt.remove();
                    }
                }
            }
        }
    }
    
    /**
     * Builds the predefined filter expression from the personID or the email and runs it without a
     * report layout; the caller decides which of the two is set.
     */
    public List<ReportBean> getMyItemReportBeans(String email, TPersonBean person, Integer personID)
            throws TooManyItemsToLoadException {
        String filterExpr = PredefinedQueryBL.getMyItemsForServiceDeskMailClientExpression(null, personID, email);
        return TreeFilterExecuterFacade.getInstantFilterReportBeanListNoReport(filterExpr, null, null, person,
                null, null);
    }
    
    /**
     * Collects the integers of the JSON array under key into a new mutable set; duplicates
     * collapse, and a missing key, a non-array value or an empty array gives an empty set.
     */
    private Set<Integer> getIntSet(JSONObject params, String key) {
        Set<Integer> result = new HashSet<>();
        if (params != null && params.containsKey(key)) {
            JSONArray persons = params.optJSONArray(key);
            if (persons != null && !persons.isEmpty()) {
                for(int i = 0; i < persons.size(); i++) {
                    Integer personID = persons.optInt(i);
                    if (personID != null) {
                        result.add(personID);
                    }
                }
            }
        }
        return result;
    }
}
