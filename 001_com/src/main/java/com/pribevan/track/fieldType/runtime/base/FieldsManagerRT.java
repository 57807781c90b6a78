package com.pribevan.track.fieldType.runtime.base;

import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.beans.THistoryTransactionBean;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.HistoryDAO;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.fieldType.runtime.helpers.MergeUtil;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.screen.SystemAction;
import com.pribevan.track.util.PropertiesHelper;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Prepares the context in which an item is shown, created or edited.
 */
public class FieldsManagerRT {

	private FieldsManagerRT() {
	}

	/**
	 * The fields of an item of the type in the workspace, with their configurations; the item
	 * itself is still to be set.
	 */
	public static WorkItemContext prepareWorkItemContext(TPersonBean personBean, Locale locale, Integer actionID,
			Integer projectID, Integer itemTypeID) {
		WorkItemContext workItemContext = new WorkItemContext();
		workItemContext.setPersonBean(personBean);
		workItemContext.setLocale(locale);
		workItemContext.setActionID(actionID);
		for (TFieldBean fieldBean : FieldBL.loadActive()) {
			workItemContext.getPresentFieldBeans().put(fieldBean.getObjectID(), fieldBean);
		}
		workItemContext.setFieldConfigs(FieldRuntimeBL.getFieldConfigsMap(projectID, itemTypeID, locale));
		return workItemContext;
	}

	/**
	 * A new item of the type in the workspace, with the workspace's defaults: its initial state,
	 * manager and responsible, default priority and severity, the person as author.
	 */
	public static WorkItemContext getWorkItemContextForNew(Integer projectID, Integer itemTypeID, TPersonBean personBean,
			Locale locale) {
		WorkItemContext workItemContext = prepareWorkItemContext(personBean, locale, SystemAction.NEW.getActionID(),
				projectID, itemTypeID);
		TWorkItemBean workItemBean = new TWorkItemBean();
		workItemBean.setProjectID(projectID);
		workItemBean.setListTypeID(itemTypeID);
		workItemBean.setOriginatorID(personBean.getObjectID());
		workItemBean.setArchiveLevel(TWorkItemBean.ARCHIVE_LEVEL_UNARCHIVED);
		TProjectBean projectBean = projectID == null ? null : LookupContainer.getProjectBean(projectID);
		if (projectBean != null) {
			workItemBean.setStateID(projectBean.getDefaultInitStateID());
			workItemBean.setOwnerID(projectBean.getDefaultManagerID());
			workItemBean.setResponsibleID(projectBean.getDefaultOwnerID());
			workItemBean.setPriorityID(PropertiesHelper.getIntegerProperty(projectBean.getMoreProperties(), "defaultPriority"));
			workItemBean.setSeverityID(PropertiesHelper.getIntegerProperty(projectBean.getMoreProperties(), "defaultSeverity"));
		}
		setFirstOptionIfNull(workItemBean, SystemFields.STATE);
		setFirstOptionIfNull(workItemBean, SystemFields.PRIORITY);
		setFirstOptionIfNull(workItemBean, SystemFields.SEVERITY);
		if (workItemBean.getOwnerID() == null) {
			workItemBean.setOwnerID(personBean.getObjectID());
		}
		if (workItemBean.getResponsibleID() == null) {
			workItemBean.setResponsibleID(personBean.getObjectID());
		}
		workItemContext.setWorkItemBean(workItemBean);
		return workItemContext;
	}

	private static void setFirstOptionIfNull(TWorkItemBean workItemBean, int fieldID) {
		if (workItemBean.getAttribute(fieldID) == null) {
			List<ILabelBean> options = LookupContainer.getSystemOptions(fieldID);
			if (!options.isEmpty()) {
				workItemBean.setAttribute(fieldID, options.get(0).getObjectID());
			}
		}
	}

	/**
	 * The existing item with its fields; its state as loaded is kept to tell the changes.
	 */
	public static WorkItemContext loadWorkItem(TPersonBean personBean, Integer workItemID, Locale locale, Integer actionID) {
		TWorkItemBean workItemBean;
		try {
			workItemBean = ItemBL.loadWorkItem(workItemID);
		} catch (ItemLoaderException e) {
			return null;
		}
		WorkItemContext workItemContext = prepareWorkItemContext(personBean, locale, actionID,
				workItemBean.getProjectID(), workItemBean.getListTypeID());
		workItemContext.setWorkItemBean(workItemBean);
		workItemContext.setWorkItemBeanOriginal(ItemBL.copy(workItemBean));
		return workItemContext;
	}

	/**
	 * Sets one field of an existing item and saves it; the values of other fields to set along
	 * (none at every caller) are set first; the errors of the save into errors.
	 */
	public static void saveOneField(TPersonBean personBean, Integer workItemID, Locale locale, boolean confirmSave,
			Integer fieldID, Object value, boolean fromExternal, java.util.Map<Integer, Object> otherValues, List<ErrorData> errors) {
		WorkItemContext workItemContext = loadWorkItem(personBean, workItemID, locale, SystemAction.EDIT.getActionID());
		if (workItemContext == null) {
			errors.add(new ErrorData("item.err.notFound"));
			return;
		}
		if (otherValues != null) {
			otherValues.forEach((otherFieldID, otherValue) -> workItemContext.getWorkItemBean().setAttribute(otherFieldID, otherValue));
		}
		workItemContext.getWorkItemBean().setAttribute(fieldID, value);
		ItemBL.saveWorkItem(workItemContext, errors, SystemAction.EDIT.getActionID(), false, confirmSave);
	}

	public static boolean performSaveWithCommit(WorkItemContext workItemContext, boolean confirmSave, List<ErrorData> errors,
			boolean withNotify, boolean fromExternal, boolean withCommit) {
		return performSave(workItemContext, confirmSave, errors, withNotify, fromExternal, withCommit);
	}

	/**
	 * The edit contexts of the items with the given configurations, by item. The other
	 * arguments (a parent, the field restrictions, the action) are null at every caller.
	 */
	public static java.util.Map<Integer, WorkItemContext> createWorkItemContextMap(List<TWorkItemBean> workItemBeans, java.util.Set<Integer> fieldIDs,
			Integer parentID, java.util.Map<Integer, java.util.Map<Integer, java.util.Map<Integer, TFieldConfigBean>>> fieldConfigs,
			java.util.Map<Integer, java.util.Map<Integer, java.util.Map<String, Object>>> fieldSettings, java.util.Map<Integer, Integer> fieldRestrictions,
			Integer actionID, TPersonBean personBean, Locale locale, boolean edit) {
		java.util.Map<Integer, WorkItemContext> contexts = new java.util.LinkedHashMap<>();
		for (TWorkItemBean workItemBean : workItemBeans) {
			WorkItemContext workItemContext = new WorkItemContext();
			workItemContext.setPersonBean(personBean);
			workItemContext.setLocale(locale);
			workItemContext.setActionID(SystemAction.EDIT.getActionID());
			for (Integer fieldID : fieldIDs) {
				workItemContext.getPresentFieldBeans().put(fieldID, FieldBL.loadByPrimaryKey(fieldID));
			}
			java.util.Map<Integer, TFieldConfigBean> configs = fieldConfigs == null ? null
					: fieldConfigs.getOrDefault(workItemBean.getProjectID(), new java.util.HashMap<>()).get(workItemBean.getListTypeID());
			if (configs != null) {
				workItemContext.setFieldConfigs(configs);
			}
			java.util.Map<String, Object> settings = fieldSettings == null ? null
					: fieldSettings.getOrDefault(workItemBean.getProjectID(), new java.util.HashMap<>()).get(workItemBean.getListTypeID());
			if (settings != null) {
				workItemContext.setFieldSettings(settings);
			}
			workItemContext.setWorkItemBean(workItemBean);
			workItemContext.setWorkItemBeanOriginal(ItemBL.copy(workItemBean));
			contexts.put(workItemBean.getObjectID(), workItemContext);
		}
		return contexts;
	}

	/**
	 * Refreshes a composite field after a change: a part whose value the options, as the parts
	 * before it allow them now, no longer hold is cleared.
	 */
	@SuppressWarnings("unchecked")
	public static void refreshField(Integer fieldID, WorkItemContext workItemContext) {
		IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
		Object value = workItemContext.getWorkItemBean().getAttribute(fieldID);
		if (!(fieldTypeRT instanceof CustomCompositeBaseRT) || !(value instanceof java.util.Map)) {
			return;
		}
		SelectContext selectContext = new SelectContext();
		selectContext.setPersonBean(workItemContext.getPersonBean());
		selectContext.setLocale(workItemContext.getLocale());
		selectContext.setFieldID(fieldID);
		selectContext.setWorkItemBean(workItemContext.getWorkItemBean());
		selectContext.setFieldConfigBean(workItemContext.getFieldConfigs().get(fieldID));
		DropDownContainer dropDownContainer = new DropDownContainer();
		fieldTypeRT.processLoadDataSource(selectContext, dropDownContainer);
		java.util.Map<Integer, Object> parts = (java.util.Map<Integer, Object>) value;
		for (int part = 1; part <= ((CustomCompositeBaseRT) fieldTypeRT).getNumberOfParts(); part++) {
			List<ILabelBean> options = dropDownContainer.getDataSourceList(MergeUtil.mergeKey(fieldID, part));
			Object partValue = parts.get(part);
			Object optionID = partValue instanceof Object[] && ((Object[]) partValue).length > 0 ? ((Object[]) partValue)[0] : partValue;
			if (options != null && optionID != null && options.stream().noneMatch(option -> optionID.equals(option.getObjectID()))) {
				parts.remove(part);
			}
		}
	}

	/**
	 * A change of the item that is no field of it (attachments, migrations...): the history entry
	 * under the pseudo field with the new and old description, to be written by save.
	 */
	public static WorkItemContext attachment(Integer workItemID, TPersonBean personBean, Integer fieldID, Locale locale,
			String newDescription, String oldDescription) {
		TFieldChangeBean fieldChangeBean = new TFieldChangeBean();
		fieldChangeBean.setFieldKey(fieldID);
		fieldChangeBean.setNewTextValue(newDescription);
		fieldChangeBean.setOldTextValue(oldDescription);
		ExplicitChangeContext workItemContext = new ExplicitChangeContext(fieldChangeBean);
		workItemContext.setPersonBean(personBean);
		workItemContext.setLocale(locale);
		workItemContext.setActionID(SystemAction.EDIT.getActionID());
		try {
			workItemContext.setWorkItemBean(ItemBL.loadWorkItem(workItemID));
		} catch (ItemLoaderException e) {
			return null;
		}
		return workItemContext;
	}

	/**
	 * Saves the item of the context: the explicit change as a history transaction of the person,
	 * a changed item through the item's save. The errors into errors; whether it was saved.
	 */
	public static boolean save(WorkItemContext workItemContext, boolean confirmSave, boolean fromEmail,
			List<ErrorData> errors, boolean withNotify) {
		if (workItemContext == null || workItemContext.getWorkItemBean() == null) {
			errors.add(new ErrorData("item.err.notFound"));
			return false;
		}
		if (workItemContext instanceof ExplicitChangeContext) {
			HistoryDAO historyDAO = DAOFactory.getFactory().getHistoryDAO();
			THistoryTransactionBean transactionBean = new THistoryTransactionBean();
			transactionBean.setWorkItem(workItemContext.getWorkItemBean().getObjectID());
			TPersonBean personBean = workItemContext.getPersonBean();
			transactionBean.setChangedByID(personBean == null ? null : personBean.getObjectID());
			transactionBean.setLastEdit(new Date());
			TFieldChangeBean fieldChangeBean = ((ExplicitChangeContext) workItemContext).fieldChangeBean;
			fieldChangeBean.setHistoryTransaction(historyDAO.saveTransaction(transactionBean));
			if (fieldChangeBean.getHistoryTransaction() == null || historyDAO.saveFieldChange(fieldChangeBean) == null) {
				errors.add(new ErrorData("item.err.save"));
				return false;
			}
			return true;
		}
		return ItemBL.saveWorkItem(workItemContext, errors, workItemContext.getActionID(), fromEmail, confirmSave) != null;
	}

	private static class ExplicitChangeContext extends WorkItemContext {
		private final TFieldChangeBean fieldChangeBean;

		ExplicitChangeContext(TFieldChangeBean fieldChangeBean) {
			this.fieldChangeBean = fieldChangeBean;
		}
	}

	/**
	 * Saves the item of the context through the item save path: for an explicit version, a copy
	 * of the item as a new (non head) item. The flags after the errors (notify, from outside, with
	 * its own commit) are kept by the callers' form; the program saves each item at once.
	 */
	public static boolean performSave(WorkItemContext workItemContext, boolean confirmSave, List<ErrorData> errors,
			boolean withNotify, boolean fromExternal, boolean withCommit) {
		ItemVersionContext itemVersionContext = workItemContext.getItemVersionContext();
		TPersonBean personBean = workItemContext.getPersonBean();
		if (itemVersionContext != null && itemVersionContext.isCopyAsExplicitVersion()) {
			Integer originalID = workItemContext.getWorkItemBean().getObjectID();
			TWorkItemBean copy = com.pribevan.track.item.itemDetailTab.versions.ExplicitItemVersioningBL
					.preProcessExplicitVersion(workItemContext.getWorkItemBean());
			workItemContext.setWorkItemBean(copy);
			workItemContext.setWorkItemBeanOriginal(null);
			Integer copyID = ItemBL.saveWorkItem(workItemContext, errors, SystemAction.COPY.getActionID(), false, confirmSave);
			if (copyID == null) {
				org.apache.logging.log4j.LogManager.getLogger(FieldsManagerRT.class).warn("The version of the item " + originalID + " was not saved: " + errors.stream().map(error -> error.getResourceKey() + error.getResourceParameters()).collect(java.util.stream.Collectors.toList()));
			}
			if (copyID != null) {
				com.pribevan.track.item.itemDetailTab.versions.ExplicitItemVersioningBL.postProcessExplicitVersion(originalID, copy,
						itemVersionContext.isCopyOnlyHeadGeneratedLinks(), personBean.getObjectID());
			}
			return copyID != null;
		}
		Integer actionID = workItemContext.getActionID() != null ? workItemContext.getActionID() : SystemAction.EDIT.getActionID();
		return ItemBL.saveWorkItem(workItemContext, errors, actionID, false, confirmSave) != null;
	}

	/**
	 * The context to edit the item of a task of the scheduler view; null if the item does not
	 * exist.
	 */
	public static WorkItemContext getWorkItemContext(com.pribevan.track.itemNavigator.ItemNavigatorTaskBean taskBean, TPersonBean personBean,
			Locale locale, boolean full) {
		return loadWorkItem(personBean, taskBean.getWorkItemID(), locale, SystemAction.EDIT.getActionID());
	}
}
