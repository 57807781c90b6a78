package com.pribevan.track.fieldType.runtime.base;

import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.item.recurrence.RecurrenceSchema;
import com.pribevan.track.item.recurrence.period.RecurrencePeriod;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An item as it is shown or edited: the item, its state when it was loaded, the fields it has with their configurations and restrictions, and who edits it.
 */
public class WorkItemContext {
	private TWorkItemBean workItemBean;
	private TWorkItemBean workItemBeanOriginal;
	private Map<Integer,TFieldBean> presentFieldBeans = new LinkedHashMap<>();
	private Map<Integer,TFieldConfigBean> fieldConfigs = new HashMap<>();
	private Map<String, Object> fieldSettings;
	private Map<Integer,Integer> fieldRestrictions = new HashMap<>();
	private TPersonBean personBean;
	private Locale locale;
	private Integer actionID;
	private Map<Integer, RecurrenceSchema> recurrenceSchemaMap;
	private Map<Integer, RecurrencePeriod> recurrencePeriodMap;
	private Map<String, Object> inputBinding;
	private ItemVersionContext itemVersionContext;
	private Integer rootItemID;
	private List<Integer> inlineItems;
	private Set<Integer> presentFieldIDs;

	public TWorkItemBean getWorkItemBean() {
		return workItemBean;
	}

	public void setWorkItemBean(TWorkItemBean workItemBean) {
		this.workItemBean = workItemBean;
	}

	public TWorkItemBean getWorkItemBeanOriginal() {
		return workItemBeanOriginal;
	}

	public void setWorkItemBeanOriginal(TWorkItemBean workItemBeanOriginal) {
		this.workItemBeanOriginal = workItemBeanOriginal;
	}

	public Map<Integer,TFieldBean> getPresentFieldBeans() {
		return presentFieldBeans;
	}

	public void setPresentFieldBeans(Map<Integer,TFieldBean> presentFieldBeans) {
		this.presentFieldBeans = presentFieldBeans;
	}

	public Map<Integer,TFieldConfigBean> getFieldConfigs() {
		return fieldConfigs;
	}

	public void setFieldConfigs(Map<Integer,TFieldConfigBean> fieldConfigs) {
		this.fieldConfigs = fieldConfigs;
	}

	/**
	 * The settings of the field configurations, keyed MergeUtil.mergeKey(field, parameter code);
	 * loaded from the configurations when none were set.
	 */
	public Map<String, Object> getFieldSettings() {
		if (fieldSettings == null) {
			fieldSettings = FieldRuntimeBL.getFieldSettings(fieldConfigs);
		}
		return fieldSettings;
	}

	public void setFieldSettings(Map<String, Object> fieldSettings) {
		this.fieldSettings = fieldSettings;
	}

	public Map<Integer,Integer> getFieldRestrictions() {
		return fieldRestrictions;
	}

	public void setFieldRestrictions(Map<Integer,Integer> fieldRestrictions) {
		this.fieldRestrictions = fieldRestrictions;
	}

	public TPersonBean getPersonBean() {
		return personBean;
	}

	public void setPersonBean(TPersonBean personBean) {
		this.personBean = personBean;
	}

	/**
	 * The ID of the person working on the item.
	 */
	public Integer getPerson() {
		return personBean == null ? null : personBean.getObjectID();
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Integer getActionID() {
		return actionID;
	}

	public void setActionID(Integer actionID) {
		this.actionID = actionID;
	}

	/**
	 * The values the item was made from outside the item form, such as the e-mail an item is
	 * created from ("body", "emailAttachments"); null when none.
	 */
	public Map<String, Object> getInputBinding() {
		return inputBinding;
	}

	public void setInputBinding(Map<String, Object> inputBinding) {
		this.inputBinding = inputBinding;
	}

	/**
	 * How the item is versioned when it is saved; null when it is not.
	 */
	public ItemVersionContext getItemVersionContext() {
		return itemVersionContext;
	}

	public void setItemVersionContext(ItemVersionContext itemVersionContext) {
		this.itemVersionContext = itemVersionContext;
	}

	/**
	 * The document of a wiki section.
	 */
	public Integer getRootItemID() {
		return rootItemID;
	}

	public void setRootItemID(Integer rootItemID) {
		this.rootItemID = rootItemID;
	}

	/**
	 * The items shown inline in the item's description.
	 */
	public List<Integer> getInlineItems() {
		return inlineItems;
	}

	public void setInlineItems(List<Integer> inlineItems) {
		this.inlineItems = inlineItems;
	}

	/**
	 * The IDs of the present fields (a set of its own, which a caller may add to).
	 */
	public Set<Integer> getPresentFieldIDs() {
		if (presentFieldIDs == null) {
			presentFieldIDs = new java.util.LinkedHashSet<>(presentFieldBeans.keySet());
		}
		return presentFieldIDs;
	}

	/**
	 * The recurrence schemas of a new item's date fields, by field
	 */
	public Map<Integer, RecurrenceSchema> getRecurrenceSchemaMap() {
		return recurrenceSchemaMap;
	}

	public void setRecurrenceSchemaMap(Map<Integer, RecurrenceSchema> recurrenceSchemaMap) {
		this.recurrenceSchemaMap = recurrenceSchemaMap;
	}

	/**
	 * The custom recurrence periods of a new item's date fields, by field
	 */
	public Map<Integer, RecurrencePeriod> getRecurrencePeriodMap() {
		return recurrencePeriodMap;
	}

	public void setRecurrencePeriodMap(Map<Integer, RecurrencePeriod> recurrencePeriodMap) {
		this.recurrencePeriodMap = recurrencePeriodMap;
	}
}
