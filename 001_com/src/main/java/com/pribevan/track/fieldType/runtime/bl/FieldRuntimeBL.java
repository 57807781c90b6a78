package com.pribevan.track.fieldType.runtime.bl;

import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.admin.customize.treeConfig.field.GeneralSettingsBL;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.design.text.SystemDurationDT;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.runtime.helpers.MergeUtil;
import com.pribevan.track.resources.LocalizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * The fields as an item shows them.
 */
public class FieldRuntimeBL {

	private FieldRuntimeBL() {
	}

	/**
	 * The labels of the fields' default configurations by field ID, localized.
	 */
	public static Map<Integer, String> getLocalizedDefaultFieldLabels(List<Integer> fieldIDs, Locale locale) {
		Map<Integer, String> labels = new HashMap<>();
		List<TFieldConfigBean> configs = DAOFactory.getFactory().getFieldConfigDAO().loadDefaultForFields(fieldIDs);
		for (TFieldConfigBean configBean : LocalizeUtil.localizeFieldConfigs(configs, locale)) {
			labels.put(configBean.getField(), configBean.getLabel());
		}
		return labels;
	}

	/**
	 * The localized configuration of each field valid for the item type in the workspace: the
	 * one of the item type and workspace type, else of the item type, else of the workspace
	 * type, else the default one.
	 */
	public static Map<Integer, TFieldConfigBean> getFieldConfigsMap(Integer projectID, Integer issueTypeID, Locale locale) {
		TProjectBean projectBean = projectID == null ? null : LookupContainer.getProjectBean(projectID);
		Integer projectTypeID = projectBean == null ? null : projectBean.getProjectType();
		Map<Integer, TFieldConfigBean> configs = new HashMap<>();
		Map<Integer, Integer> ranks = new HashMap<>();
		Map<Integer, TFieldBean> fields = new HashMap<>();
		for (TFieldBean fieldBean : FieldBL.loadActive()) {
			fields.put(fieldBean.getObjectID(), fieldBean);
		}
		for (TFieldConfigBean configBean : DAOFactory.getFactory().getFieldConfigDAO().loadAllForFields(fields.keySet())) {
			boolean itemTypeFits = configBean.getIssueType() == null || Objects.equals(configBean.getIssueType(), issueTypeID);
			boolean projectTypeFits = configBean.getProjectType() == null || Objects.equals(configBean.getProjectType(), projectTypeID);
			if (!itemTypeFits || !projectTypeFits || configBean.getProject() != null) {
				continue;
			}
			int rank = (configBean.getIssueType() != null ? 2 : 0) + (configBean.getProjectType() != null ? 1 : 0);
			Integer best = ranks.get(configBean.getField());
			if (best == null || rank > best) {
				ranks.put(configBean.getField(), rank);
				configs.put(configBean.getField(), configBean);
			}
		}
		LocalizeUtil.localizeFieldConfigs(new ArrayList<>(configs.values()), locale);
		return configs;
	}

	/**
	 * The configuration of the field valid for the item type in the workspace (not localized);
	 * null when the field has none.
	 */
	public static TFieldConfigBean getValidConfig(Integer fieldID, Integer issueTypeID, Integer projectID) {
		TFieldConfigBean configBean = getFieldConfigsMap(projectID, issueTypeID, null).get(fieldID);
		return configBean;
	}

	/**
	 * The localized configurations of the fields valid for the item type in the workspace, by field.
	 */
	public static Map<Integer, TFieldConfigBean> getLocalizedFieldConfigs(java.util.Set<Integer> fieldIDs, Integer projectID,
			Integer issueTypeID, Locale locale) {
		Map<Integer, TFieldConfigBean> configs = getFieldConfigsMap(projectID, issueTypeID, locale);
		configs.keySet().retainAll(fieldIDs);
		return configs;
	}

	/**
	 * The localized configuration of the field valid for the item type in the workspace.
	 */
	public static TFieldConfigBean getLocalizedFieldConfig(Integer fieldID, Integer projectID, Integer issueTypeID, Locale locale) {
		return getFieldConfigsMap(projectID, issueTypeID, locale).get(fieldID);
	}

	/**
	 * The localized configurations of the fields valid for each workspace and item type of the
	 * items: workspace, item type, field.
	 */
	public static Map<Integer, Map<Integer, Map<Integer, TFieldConfigBean>>> getFieldConfigsForWorkItemBeans(List<TWorkItemBean> workItemBeans,
			java.util.Set<Integer> fieldIDs, Locale locale) {
		Map<Integer, Map<Integer, Map<Integer, TFieldConfigBean>>> configs = new HashMap<>();
		for (TWorkItemBean workItemBean : workItemBeans) {
			Map<Integer, Map<Integer, TFieldConfigBean>> itemTypeConfigs = configs.computeIfAbsent(workItemBean.getProjectID(), key -> new HashMap<>());
			if (!itemTypeConfigs.containsKey(workItemBean.getListTypeID())) {
				itemTypeConfigs.put(workItemBean.getListTypeID(),
						getLocalizedFieldConfigs(fieldIDs, workItemBean.getProjectID(), workItemBean.getListTypeID(), locale));
			}
		}
		return configs;
	}

	/**
	 * The settings of the field configurations by workspace and item type (see getFieldSettings).
	 */
	public static Map<Integer, Map<Integer, Map<String, Object>>> getFieldSettingsForFieldConfigs(
			Map<Integer, Map<Integer, Map<Integer, TFieldConfigBean>>> fieldConfigs) {
		Map<Integer, Map<Integer, Map<String, Object>>> settings = new HashMap<>();
		for (Map.Entry<Integer, Map<Integer, Map<Integer, TFieldConfigBean>>> project : fieldConfigs.entrySet()) {
			for (Map.Entry<Integer, Map<Integer, TFieldConfigBean>> itemType : project.getValue().entrySet()) {
				settings.computeIfAbsent(project.getKey(), key -> new HashMap<>()).put(itemType.getKey(), getFieldSettings(itemType.getValue()));
			}
		}
		return settings;
	}

	/**
	 * The general settings of the field configurations, keyed MergeUtil.mergeKey(field, parameter
	 * code): one settings bean, or the list of them for a code the field type keeps in several
	 * rows (the throughput item fields of the duration fields).
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getFieldSettings(Map<Integer, TFieldConfigBean> fieldConfigs) {
		Map<String, Object> settings = new HashMap<>();
		for (TFieldConfigBean configBean : fieldConfigs.values()) {
			Integer fieldID = configBean.getField();
			List<Integer> multipleCodes = fieldID != null && (fieldID.intValue() == SystemFields.DURATION || fieldID.intValue() == SystemFields.TOP_DOWN_DURATION)
					? new SystemDurationDT(null).getMultipleIntegerParameterCodes() : new ArrayList<>();
			for (TGeneralSettingsBean settingsBean : GeneralSettingsBL.loadByConfig(configBean.getObjectID())) {
				String key = MergeUtil.mergeKey(fieldID, settingsBean.getParameterCode());
				if (multipleCodes.contains(settingsBean.getParameterCode())) {
					((List<TGeneralSettingsBean>) settings.computeIfAbsent(key, k -> new ArrayList<TGeneralSettingsBean>())).add(settingsBean);
				} else {
					settings.put(key, settingsBean);
				}
			}
		}
		return settings;
	}
}
