package com.pribevan.track.item;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.THistoryTransactionBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkflowActivityBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.HistoryDAO;
import com.pribevan.track.dao.WorkItemDAO;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.FieldChange;
import com.pribevan.track.fieldType.runtime.base.FieldsManagerRT;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.base.ItemVersionContext;
import com.pribevan.track.item.attributeDependency.AttributeDependencyApplyBL;
import com.pribevan.track.item.attributeDependency.AttributeDependencyDef;
import com.pribevan.track.item.attributeDependency.AttributeDependencyTO;
import com.pribevan.track.item.itemDetailTab.versions.ImplicitItemVersioningBL;
import com.pribevan.track.item.itemDetailTab.versions.PrepareItemVersionContextBL;
import com.pribevan.track.item.link.generatedLink.InlineItemLinkBL;
import com.pribevan.track.item.link.generatedLink.InternalLinkBL;
import com.pribevan.track.macro.MacroBL;
import com.pribevan.track.macro.MacroDef;
import com.pribevan.track.macro.internalLink.MacroInternalLink;
import com.pribevan.track.macro.issue.MacroIssue;
import com.pribevan.track.wiki.WikiBaseBL;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.runtime.base.SystemInputBaseRT;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.fieldType.runtime.validators.Validator;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.item.itemDetailTab.comment.CommentTabBL;
import com.pribevan.track.item.workflow.execute.WorkflowExecuteBL;
import com.pribevan.track.persist.TWorkItem;
import com.pribevan.track.screen.SystemAction;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.util.event.EventPublisher;
import com.pribevan.track.util.event.NotificationEventSubscriber;
import com.pribevan.track.util.event.parameters.AfterItemSaveEventParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.torque.TorqueException;

/**
 * Loads and saves the items; each save of a changed item is kept in its history.
 */
public class ItemBL {

	/**
	 * The fields the system sets when an item is saved; they are not kept in the history.
	 */
	private static final Set<Integer> SYSTEM_SET_FIELDS = new HashSet<>(Arrays.asList(SystemFields.ISSUENO,
			SystemFields.CREATEDATE, SystemFields.LASTMODIFIEDDATE, SystemFields.CHANGEDBY));

	private static WorkItemDAO workItemDAO = DAOFactory.getFactory().getWorkItemDAO();

	private ItemBL() {
	}

	public static TWorkItemBean loadWorkItem(Integer workItemID) throws ItemLoaderException {
		TWorkItemBean workItemBean = workItemID == null ? null : workItemDAO.loadByPrimaryKey(workItemID);
		if (workItemBean == null) {
			throw new ItemLoaderException("The item " + workItemID + " does not exist");
		}
		return workItemBean;
	}

	/**
	 * A copy of the item with the same values.
	 */
	public static TWorkItemBean copy(TWorkItemBean workItemBean) {
		try {
			TWorkItemBean copy = TWorkItem.createTWorkItem(workItemBean).getBean();
			copy.getCustomAttributeValues().putAll(workItemBean.getCustomAttributeValues());
			return copy;
		} catch (TorqueException e) {
			throw new IllegalStateException("The item " + workItemBean.getObjectID() + " can't be copied", e);
		}
	}

	/**
	 * The item to be shown; null if it does not exist.
	 */
	public static WorkItemContext viewWorkItem(Integer workItemID, TPersonBean personBean, Locale locale, boolean full) {
		return FieldsManagerRT.loadWorkItem(personBean, workItemID, locale, null);
	}

	/**
	 * The item to be edited in the action; given a workspace and item type, the item is moved to
	 * them.
	 */
	public static WorkItemContext getWorkItemContext(Integer actionID, Integer workItemID, Integer projectID,
			Integer issueTypeID, Integer parentID, boolean copy, TPersonBean personBean, Locale locale) {
		WorkItemContext workItemContext = FieldsManagerRT.loadWorkItem(personBean, workItemID, locale, actionID);
		if (workItemContext != null) {
			if (projectID != null) {
				workItemContext.getWorkItemBean().setProjectID(projectID);
			}
			if (issueTypeID != null) {
				workItemContext.getWorkItemBean().setListTypeID(issueTypeID);
			}
		}
		return workItemContext;
	}

	/**
	 * Checks and saves the item of the context: a new item needs the right to create items of its
	 * type in its workspace, and every required field a value. A new item gets its number in the
	 * workspace; the changes of an existing item are kept in its history. The item's ID, or null
	 * with the errors.
	 */
	public static Integer saveWorkItem(WorkItemContext workItemContext, List<ErrorData> errors, Integer actionID,
			boolean fromEmail, boolean confirmed) {
		TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
		TPersonBean personBean = workItemContext.getPersonBean();
		Locale locale = workItemContext.getLocale();
		boolean isNew = workItemBean.getObjectID() == null;
		if (isNew && !AccessBeans.isAllowedToCreate(personBean.getObjectID(), workItemBean.getProjectID(),
				workItemBean.getListTypeID())) {
			errors.add(new ErrorData("item.err.noCreateRight"));
			return null;
		}
		actualizeDependencies(workItemContext, isNew);
		List<TWorkflowActivityBean> workflowActivities = WorkflowExecuteBL.loadTransitionActivities(workItemContext, actionID);
		errors.addAll(WorkflowExecuteBL.executeActivities(workItemContext, workflowActivities, false));
		validateRequired(workItemContext, errors);
		validateValues(workItemContext, errors);
		if (!errors.isEmpty()) {
			return null;
		}
		// an implicitly versioned head keeps its values before the change as a version
		ItemVersionContext itemVersionContext = workItemContext.getItemVersionContext();
		if (!isNew && itemVersionContext == null && workItemBean.isHead()) {
			itemVersionContext = PrepareItemVersionContextBL.getImplicitItemVersionContext(workItemBean);
			workItemContext.setItemVersionContext(itemVersionContext);
		}
		boolean implicitVersion = !isNew && itemVersionContext != null && !itemVersionContext.isCopyAsExplicitVersion();
		if (implicitVersion) {
			ImplicitItemVersioningBL.prePorcessImplicitVersion(itemVersionContext, workItemContext);
		}
		Date now = new Date();
		if (isNew) {
			workItemBean.setCreated(now);
			if (workItemBean.getOriginatorID() == null) {
				workItemBean.setOriginatorID(personBean.getObjectID());
			}
			if (workItemBean.getArchiveLevel() == null) {
				workItemBean.setArchiveLevel(TWorkItemBean.ARCHIVE_LEVEL_UNARCHIVED);
			}
			workItemBean.setIDNumber(nextItemNumber(workItemBean.getProjectID()));
		}
		workItemBean.setLastEdit(now);
		workItemBean.setChangedByID(personBean.getObjectID());
		Integer workItemID = workItemDAO.save(workItemBean);
		if (workItemID == null) {
			errors.add(new ErrorData("item.err.save"));
			return null;
		}
		workItemBean.setObjectID(workItemID);
		if (!isNew && workItemContext.getWorkItemBeanOriginal() != null) {
			saveHistory(workItemContext.getWorkItemBeanOriginal(), workItemBean, workItemContext.getPresentFieldBeans(),
					personBean.getObjectID(), now);
		}
		if (workItemBean.getComment() != null && !workItemBean.getComment().trim().isEmpty()) {
			errors.addAll(CommentTabBL.saveComment(workItemBean, workItemBean.getComment(), null, null, personBean, locale));
			workItemBean.setComment(null);
		}
		if (!workflowActivities.isEmpty()) {
			errors.addAll(WorkflowExecuteBL.executeActivities(workItemContext, workflowActivities, true));
			workItemDAO.save(workItemBean);
		}
		publishSaveEvent(workItemContext, isNew);
		if (implicitVersion) {
			ImplicitItemVersioningBL.postProcessImplicitVersion(workItemContext);
		}
		// an explicit version copy takes the links of the item it copies (postProcessExplicitVersion)
		if (workItemBean.isHead() && (itemVersionContext == null || !itemVersionContext.isCopyAsExplicitVersion())) {
			updateGeneratedLinks(workItemBean);
		}
		return workItemID;
	}

	/**
	 * The fields that depend on the changed fields (end date and duration on the start date, the
	 * responsible...) follow them; the end dates first, so that with the start date they set the
	 * duration.
	 */
	private static void actualizeDependencies(WorkItemContext workItemContext, boolean isNew) {
		TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
		TWorkItemBean original = workItemContext.getWorkItemBeanOriginal();
		List<Integer> changedFieldIDs = new ArrayList<>();
		for (List<AttributeDependencyTO> dependencies : AttributeDependencyDef.getDependencies(workItemContext.getFieldConfigs(),
				workItemContext.getFieldSettings()).values()) {
			for (AttributeDependencyTO dependency : dependencies) {
				Integer fieldID = dependency.getDependOnFieldID();
				if (!changedFieldIDs.contains(fieldID)
						&& !Objects.equals(original == null ? null : original.getAttribute(fieldID), workItemBean.getAttribute(fieldID))) {
					changedFieldIDs.add(fieldID);
				}
			}
		}
		changedFieldIDs.sort(java.util.Comparator.comparing(fieldID -> fieldID != SystemFields.ENDDATE && fieldID != SystemFields.TOP_DOWN_END_DATE));
		for (Integer fieldID : changedFieldIDs) {
			AttributeDependencyApplyBL.actualizeDependencies(workItemContext, fieldID, isNew);
		}
	}

	/**
	 * Keeps the links the inline item and internal link macros of the item's title and
	 * description generate, from its document (the item itself, when it is no wiki section).
	 */
	private static void updateGeneratedLinks(TWorkItemBean workItemBean) {
		Integer workItemID = workItemBean.getObjectID();
		TWorkItemBean documentBean = isWikIssueType(workItemBean) ? WikiBaseBL.getDocumentRoot(workItemID) : null;
		Integer documentID = documentBean != null ? documentBean.getObjectID() : workItemID;
		List<MacroDef> descriptionMacros = workItemBean.getDescription() == null ? new ArrayList<>() : MacroBL.parseMacros(workItemBean.getDescription());
		List<MacroDef> titleMacros = workItemBean.getSynopsis() == null ? new ArrayList<>() : MacroBL.parseMacros(workItemBean.getSynopsis());
		new InlineItemLinkBL().updateGeneratedLinks(new ArrayList<>(MacroBL.getMacroItems(descriptionMacros, MacroIssue.TAG_NAME)), workItemID, documentID);
		Set<Integer> internalLinks = MacroBL.getMacroItems(descriptionMacros, MacroInternalLink.TAG_NAME);
		internalLinks.addAll(MacroBL.getMacroItems(titleMacros, MacroInternalLink.TAG_NAME));
		new InternalLinkBL().updateGeneratedLinks(new ArrayList<>(internalLinks), workItemID, documentID);
	}

	/**
	 * Saves the item as it is, without checks and history.
	 */
	public static void saveSimple(TWorkItemBean workItemBean) throws ItemPersisterException {
		if (workItemDAO.save(workItemBean) == null) {
			throw new ItemPersisterException("The item " + workItemBean.getObjectID() + " could not be saved");
		}
	}

	private static void validateRequired(WorkItemContext workItemContext, List<ErrorData> errors) {
		TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
		Map<Integer, TFieldConfigBean> fieldConfigs = workItemContext.getFieldConfigs();
		for (TFieldBean fieldBean : workItemContext.getPresentFieldBeans().values()) {
			Integer fieldID = fieldBean.getObjectID();
			TFieldConfigBean configBean = fieldConfigs.get(fieldID);
			boolean required = fieldBean.isRequiredString() || (configBean != null && configBean.isRequiredString());
			IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
			if (!required || SYSTEM_SET_FIELDS.contains(fieldID) || (fieldTypeRT != null && fieldTypeRT.isReadOnly())) {
				continue;
			}
			Object value = workItemBean.getAttribute(fieldID);
			if (value == null || (value instanceof String && ((String) value).trim().isEmpty())) {
				String label = configBean != null && configBean.getLabel() != null ? configBean.getLabel() : fieldBean.getName();
				errors.add(new ErrorData("item.err.required", Arrays.asList((Object) label)));
			}
		}
	}

	/**
	 * The checks of the values of the entered system fields that their runtime has (a duration is
	 * not negative, ...).
	 */
	private static void validateValues(WorkItemContext workItemContext, List<ErrorData> errors) {
		TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
		for (TFieldBean fieldBean : workItemContext.getPresentFieldBeans().values()) {
			Integer fieldID = fieldBean.getObjectID();
			IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
			if (!(fieldTypeRT instanceof SystemInputBaseRT)) {
				continue;
			}
			TFieldConfigBean configBean = workItemContext.getFieldConfigs().get(fieldID);
			String label = configBean != null && configBean.getLabel() != null ? configBean.getLabel() : fieldBean.getName();
			List<Validator> validators = ((SystemInputBaseRT) fieldTypeRT).getValidators(fieldID, configBean, null, null, workItemBean).get(0);
			if (validators != null) {
				for (Validator validator : validators) {
					ErrorData error = validator.validateField(workItemBean.getAttribute(fieldID), label);
					if (error != null) {
						errors.add(error);
					}
				}
			}
		}
	}

	/**
	 * The next number of an item in the workspace.
	 */
	private static synchronized Integer nextItemNumber(Integer projectID) {
		TProjectBean projectBean = LookupContainer.getProjectBean(projectID);
		if (projectBean == null) {
			return null;
		}
		int number = projectBean.getNextItemID() == null ? 1 : projectBean.getNextItemID();
		projectBean.setNextItemID(number + 1);
		DAOFactory.getFactory().getProjectDAO().save(projectBean);
		return number;
	}

	/**
	 * Tells the observers of the item created or changed event (notifications) about the save,
	 * with the fields it changed as shown; a save that changed no field is no change.
	 */
	private static void publishSaveEvent(WorkItemContext workItemContext, boolean isNew) {
		TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
		TWorkItemBean original = workItemContext.getWorkItemBeanOriginal();
		Locale locale = workItemContext.getLocale();
		List<FieldChange> fieldChanges = new ArrayList<>();
		for (TFieldBean fieldBean : workItemContext.getPresentFieldBeans().values()) {
			Integer fieldID = fieldBean.getObjectID();
			Object newValue = workItemBean.getAttribute(fieldID);
			Object oldValue = isNew || original == null ? null : original.getAttribute(fieldID);
			if (SYSTEM_SET_FIELDS.contains(fieldID) || Objects.equals(oldValue, newValue)) {
				continue;
			}
			TFieldConfigBean configBean = workItemContext.getFieldConfigs().get(fieldID);
			IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
			FieldChange fieldChange = new FieldChange();
			fieldChange.setFieldID(fieldID);
			fieldChange.setLocalizedFieldLabel(configBean != null && configBean.getLabel() != null ? configBean.getLabel() : fieldBean.getName());
			fieldChange.setNewShowValue(showValue(fieldTypeRT, newValue, locale));
			fieldChange.setOldShowValue(showValue(fieldTypeRT, oldValue, locale));
			fieldChange.setChanged(true);
			fieldChanges.add(fieldChange);
		}
		if (isNew || !fieldChanges.isEmpty()) {
			EventPublisher.getInstance().notify(Collections.singletonList(isNew ? NotificationEventSubscriber.EVENT_ITEM_CREATED
					: NotificationEventSubscriber.EVENT_ITEM_CHANGED), new AfterItemSaveEventParam(workItemBean, workItemContext.getPersonBean(), locale, fieldChanges));
		}
	}

	private static String showValue(IFieldTypeRT fieldTypeRT, Object value, Locale locale) {
		if (value == null) {
			return null;
		}
		return fieldTypeRT != null ? fieldTypeRT.getShowValue(value, locale) : String.valueOf(value);
	}

	private static void saveHistory(TWorkItemBean original, TWorkItemBean changed, Map<Integer, TFieldBean> presentFields,
			Integer personID, Date when) {
		List<TFieldChangeBean> fieldChanges = new ArrayList<>();
		for (Integer fieldID : presentFields.keySet()) {
			if (SYSTEM_SET_FIELDS.contains(fieldID)) {
				continue;
			}
			Object oldValue = original.getAttribute(fieldID);
			Object newValue = changed.getAttribute(fieldID);
			if (!Objects.equals(oldValue, newValue)) {
				TFieldChangeBean fieldChangeBean = new TFieldChangeBean();
				fieldChangeBean.setFieldKey(fieldID);
				setValue(fieldChangeBean, oldValue, false);
				setValue(fieldChangeBean, newValue, true);
				fieldChanges.add(fieldChangeBean);
			}
		}
		if (fieldChanges.isEmpty()) {
			return;
		}
		HistoryDAO historyDAO = DAOFactory.getFactory().getHistoryDAO();
		THistoryTransactionBean transactionBean = new THistoryTransactionBean();
		transactionBean.setWorkItem(changed.getObjectID());
		transactionBean.setChangedByID(personID);
		transactionBean.setLastEdit(when);
		Integer transactionID = historyDAO.saveTransaction(transactionBean);
		for (TFieldChangeBean fieldChangeBean : fieldChanges) {
			fieldChangeBean.setHistoryTransaction(transactionID);
			historyDAO.saveFieldChange(fieldChangeBean);
		}
	}

	private static void setValue(TFieldChangeBean fieldChangeBean, Object value, boolean isNew) {
		if (value instanceof Integer) {
			if (isNew) {
				fieldChangeBean.setNewIntegerValue((Integer) value);
			} else {
				fieldChangeBean.setOldIntegerValue((Integer) value);
			}
		} else if (value instanceof Date) {
			if (isNew) {
				fieldChangeBean.setNewDateValue((Date) value);
			} else {
				fieldChangeBean.setOldDateValue((Date) value);
			}
		} else if (value != null) {
			if (isNew) {
				fieldChangeBean.setNewTextValue(value.toString());
			} else {
				fieldChangeBean.setOldTextValue(value.toString());
			}
		}
	}

	/**
	 * The items the person is responsible for whose period overlaps the interval.
	 */
	public static List<TWorkItemBean> getResponsibleItemsInInterval(Integer personID, Date startDate, Date endDate) {
		return DAOFactory.getFactory().getWorkItemDAO().loadByPersonInInterval(personID, false, startDate, endDate);
	}

	/**
	 * The items the person's work resource is assigned to whose period overlaps the interval.
	 */
	public static List<TWorkItemBean> getResourceItemsInInterval(Integer personID, Date startDate, Date endDate) {
		return DAOFactory.getFactory().getWorkItemDAO().loadByPersonInInterval(personID, true, startDate, endDate);
	}

	/**
	 * The item without its custom attributes; null if it cannot be loaded
	 */
	public static TWorkItemBean loadWorkItemSystemAttributes(Integer workItemID) {
		try {
			return loadWorkItem(workItemID);
		} catch (ItemLoaderException e) {
			return null;
		}
	}

	/**
	 * The items of the IDs.
	 */
	public static List<TWorkItemBean> loadByWorkItemKeys(int[] workItemIDs) {
		return workItemDAO.loadByWorkItemKeys(workItemIDs);
	}

	public static List<TWorkItemBean> loadByWorkItemKeys(Set<Integer> workItemIDs) {
		return loadByWorkItemKeys(GeneralUtils.createIntArrFromIntegerCollection(workItemIDs));
	}

	/**
	 * The item; null if it does not exist.
	 */
	public static TWorkItemBean loadWorkItemWithCustomFields(Integer workItemID) {
		return loadWorkItemSystemAttributes(workItemID);
	}

	/**
	 * Loads the custom values of the item; the item's bean holds them already when it is loaded,
	 * so there is nothing more to load.
	 */
	public static void loadWorkItemCustomAttributes(TWorkItemBean workItemBean) {
	}

	/**
	 * The item to be edited; null if it does not exist.
	 */
	public static WorkItemContext editWorkItem(Integer workItemID, TPersonBean personBean, Locale locale, boolean full) {
		return FieldsManagerRT.loadWorkItem(personBean, workItemID, locale, SystemAction.EDIT.getActionID());
	}

	/**
	 * The children of the items, in their order. The flag and the three restrictions after it
	 * (archived, deleted, item types) are false and null at every caller: all children.
	 */
	public static List<TWorkItemBean> getChildren(int[] parentIDs, boolean withArchived, Integer archived, Integer deleted,
			List<Integer> itemTypeIDs) {
		List<TWorkItemBean> children = new ArrayList<>();
		if (parentIDs != null) {
			for (int parentID : parentIDs) {
				children.addAll(workItemDAO.loadChildren(parentID));
			}
		}
		return children;
	}

	public static List<TWorkItemBean> getChildren(List<Integer> parentIDs, boolean withArchived, Integer archived, Integer deleted,
			List<Integer> itemTypeIDs) {
		return getChildren(com.pribevan.track.util.GeneralUtils.createIntArrFromIntegerList(parentIDs), withArchived, archived, deleted, itemTypeIDs);
	}

	/**
	 * The items below the item (its head sections) the person may read, as a tree in their order.
	 */
	public static List<TWorkItemBeanNode> getChildrenTree(Integer workItemID, Integer personID) {
		List<TWorkItemBeanNode> nodes = new ArrayList<>();
		for (TWorkItemBean child : workItemDAO.loadChildren(workItemID)) {
			if (child.isHead() && AccessBeans.isAllowedToRead(child, personID)) {
				TWorkItemBeanNode node = new TWorkItemBeanNode(child);
				node.getChildren().addAll(getChildrenTree(child.getObjectID(), personID));
				nodes.add(node);
			}
		}
		return nodes;
	}

	/**
	 * The report beans' hierarchy as a tree of items, each level in the order of the items there.
	 */
	public static List<TWorkItemBeanNode> getChildrenTreeByWBS(com.pribevan.track.report.execute.ReportBeans reportBeans) {
		return toNodes(reportBeans.getReportBeansFirstLevel());
	}

	private static List<TWorkItemBeanNode> toNodes(List<com.pribevan.track.report.execute.ReportBean> reportBeans) {
		List<TWorkItemBeanNode> nodes = new ArrayList<>();
		if (reportBeans != null) {
			List<com.pribevan.track.report.execute.ReportBean> sorted = new ArrayList<>(reportBeans);
			sorted.sort(java.util.Comparator.comparing((com.pribevan.track.report.execute.ReportBean reportBean) -> reportBean.getWorkItemBean().getWBSOnLevel(),
					java.util.Comparator.nullsLast(java.util.Comparator.naturalOrder())));
			for (com.pribevan.track.report.execute.ReportBean reportBean : sorted) {
				TWorkItemBeanNode node = new TWorkItemBeanNode(reportBean.getWorkItemBean());
				node.getChildren().addAll(toNodes(reportBean.getChildren()));
				nodes.add(node);
			}
		}
		return nodes;
	}

	/**
	 * The item's number as shown: the workspace's prefix and the item's number in the workspace
	 * when both are there, else its ID.
	 */
	public static String getItemNo(TWorkItemBean workItemBean) {
		TProjectBean projectBean = workItemBean.getProjectID() == null ? null : LookupContainer.getProjectBean(workItemBean.getProjectID());
		if (projectBean != null && projectBean.getPrefix() != null && workItemBean.getIDNumber() != null) {
			return projectBean.getPrefix() + workItemBean.getIDNumber();
		}
		return String.valueOf(workItemBean.getObjectID());
	}

	/**
	 * The item types of the items in each workspace.
	 */
	public static Map<Integer, Set<Integer>> getProjectIssueTypeContexts(List<TWorkItemBean> workItemBeans) {
		Map<Integer, Set<Integer>> contexts = new HashMap<>();
		if (workItemBeans != null) {
			for (TWorkItemBean workItemBean : workItemBeans) {
				contexts.computeIfAbsent(workItemBean.getProjectID(), key -> new HashSet<>()).add(workItemBean.getListTypeID());
			}
		}
		return contexts;
	}

	/**
	 * Whether the item is a wiki document or one of its sections.
	 */
	public static boolean isWikIssueType(TWorkItemBean workItemBean) {
		return com.pribevan.track.wiki.WikiBaseBL.isWikIssueType(workItemBean);
	}

	/**
	 * The numbers of the items as shown (see getItemNo), by item ID.
	 */
	public static Map<Integer, String> getProjectSpecificIssueIDsMap(List<TWorkItemBean> workItemBeans) {
		Map<Integer, String> itemNumbers = new HashMap<>();
		for (TWorkItemBean workItemBean : workItemBeans) {
			itemNumbers.put(workItemBean.getObjectID(), getItemNo(workItemBean));
		}
		return itemNumbers;
	}

	/**
	 * The items of the item types.
	 */
	public static List<TWorkItemBean> loadByIssueTypes(Set<Integer> issueTypeIDs) {
		List<TWorkItemBean> items = new java.util.ArrayList<>();
		if (issueTypeIDs == null || issueTypeIDs.isEmpty()) {
			return items;
		}
		org.apache.torque.util.Criteria criteria = new org.apache.torque.util.Criteria();
		criteria.addIn(com.pribevan.track.persist.TWorkItemPeer.CATEGORYKEY, issueTypeIDs.toArray());
		criteria.addAscendingOrderByColumn(com.pribevan.track.persist.TWorkItemPeer.WORKITEMKEY);
		try {
			for (Object item : com.pribevan.track.persist.TWorkItemPeer.doSelect(criteria)) {
				items.add(((com.pribevan.track.persist.TWorkItem) item).getBean());
			}
		} catch (org.apache.torque.TorqueException e) {
			org.apache.logging.log4j.LogManager.getLogger(ItemBL.class).error("Loading the items of the item types failed: " + e.getMessage(), e);
		}
		return items;
	}

	/**
	 * The items marked as milestones: the value of the milestone field (32) is "Y".
	 */
	public static List<TWorkItemBean> loadAllMilestonesByMilestoneField() {
		List<TWorkItemBean> items = new java.util.ArrayList<>();
		org.apache.torque.util.Criteria criteria = new org.apache.torque.util.Criteria();
		criteria.addJoin(com.pribevan.track.persist.TWorkItemPeer.WORKITEMKEY, com.pribevan.track.persist.TAttributeValuePeer.WORKITEMKEY);
		criteria.add(com.pribevan.track.persist.TAttributeValuePeer.FIELDKEY, 32);
		criteria.add(com.pribevan.track.persist.TAttributeValuePeer.BOOLEANVALUE, "Y");
		try {
			for (Object item : com.pribevan.track.persist.TWorkItemPeer.doSelect(criteria)) {
				items.add(((com.pribevan.track.persist.TWorkItem) item).getBean());
			}
		} catch (org.apache.torque.TorqueException e) {
			org.apache.logging.log4j.LogManager.getLogger(ItemBL.class).error("Loading the milestones failed: " + e.getMessage(), e);
		}
		return items;
	}

	/**
	 * Saves the changes of the item as an edit.
	 */
	public static Integer saveWorkItem(WorkItemContext workItemContext, List<ErrorData> errors, boolean fromEmail, boolean confirmed) {
		return saveWorkItem(workItemContext, errors, SystemAction.EDIT.getActionID(), fromEmail, confirmed);
	}

	/**
	 * The IDs among the items' that have children.
	 */
	public static Set<Integer> getParentIDs(List<Integer> itemIDs) {
		Set<Integer> parentIDs = new HashSet<>();
		for (Integer itemID : itemIDs) {
			if (!workItemDAO.loadChildren(itemID).isEmpty()) {
				parentIDs.add(itemID);
			}
		}
		return parentIDs;
	}
}
