/*
 * Wraps one tracker item and its field configuration so that each field, system or custom, can be
 * read by numeric ID: its value, display type, label, read-only flag and selectable options. The
 * constructors copy the item, configuration and custom field definitions, work out which field IDs
 * are present, then index custom options, settings and values into maps that the lookup methods
 * use in their default branches. Fixed IDs are answered by switches over the item and
 * configuration beans. Any other ID is looked up in those maps by its decimal string, or by
 * Integer for options.
 */
package com.ralrorio.mylyn.core;

import com.ralrorio.track.ws.beans.WSCustomFieldValue;
import com.ralrorio.track.ws.beans.WSEditItemContextBean;
import com.ralrorio.track.ws.beans.WSField;
import com.ralrorio.track.ws.beans.WSFieldOptions;
import com.ralrorio.track.ws.beans.WSFieldSettingsBean;
import com.ralrorio.track.ws.beans.WSFieldsConfigBean;
import com.ralrorio.track.ws.beans.WSFormBean;
import com.ralrorio.track.ws.beans.WSFormFieldBean;
import com.ralrorio.track.ws.beans.WSFormPanelBean;
import com.ralrorio.track.ws.beans.WSFormTabBean;
import com.ralrorio.track.ws.beans.WSItemBean;
import com.ralrorio.track.ws.beans.WSItemContextBean;
import com.ralrorio.track.ws.beans.WSOptionBean;
import com.ralrorio.track.ws.beans.WSPersonBean;
import com.ralrorio.track.ws.beans.WSSortedOptionBean;
import com.ralrorio.track.ws.beans.WSStateOptionBean;
import com.ralrorio.track.ws.beans.WSTreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ReadItemWrapper {
	private static final Logger LOGGER = Logger
			.getLogger(ReadItemWrapper.class);

	private WSField[] customFields;
	private WSFieldsConfigBean fieldsConfigBean;
	private WSItemBean itemBean;
	/**
	 * Field IDs, as decimal strings, that the wrapper reports as present; built once in the
	 * constructor and returned by reference from getPresentFields.
	 */
	Set<String> presentFields;

	/**
	 * a map containing the custom fields options indexed by the field IDs
	 */
	private Map<Integer, WSOptionBean[]> customFieldsOptions;
	private Map<String, WSFieldSettingsBean> customFieldsSettingsMap;
	private Map<String, WSCustomFieldValue> customFieldsValueMap;
	private Map<String, WSField> customFieldsMap;
	/**
	 * Set only by the edit-context constructor; when true, isReadOnly answers true for every field
	 * before looking at per-field settings.
	 */
	private boolean readOnly;
	
	public ReadItemWrapper(WSField[] customFields,
			WSItemContextBean itemCtx) {
		this(customFields, itemCtx.getFieldsConfig(), itemCtx
				.getItem(), null);
	}

	public ReadItemWrapper(WSField[] customFields,
			WSEditItemContextBean editItemCtx) {
		this(customFields, editItemCtx.getFieldsConfig(),
				editItemCtx.getItem(), editItemCtx.getForm());
		// Assigned after delegation because the shared constructor has no access to the edit
		// context; the read-only context constructor leaves this false.
		this.readOnly = "true".equalsIgnoreCase(editItemCtx.getReadOnly());
	}

	private ReadItemWrapper(WSField[] customFields,
			WSFieldsConfigBean fieldsConfigBean, WSItemBean itemBean,
			WSFormBean form) {
		this.customFields = customFields;
		this.fieldsConfigBean = fieldsConfigBean;
		this.itemBean = itemBean;
		// Must run before the present-field set is built, because the no-form branch copies the
		// keys of customFieldsMap.
		initCustomFieldsMap();

		presentFields = new HashSet<String>();
		// Without a form, every system field and every defined custom field is treated as present;
		// with a form, only the fields laid out on it plus the system fields are.
		if (form == null) {
			addSystemFields(presentFields);
			presentFields.addAll(customFieldsMap.keySet());
		} else {
			presentFields = getFormFields(form);
			addSystemFields(presentFields);
		}
		presentFields.add("12");
		initCustomFieldsOptionsMap();
		initCustomFieldSettingsMap();
		initCustomFieldsValueMap();
	}

	public Set<String> getPresentFields() {
		return presentFields;
	}

	/**
	 * The switch unboxes fieldID, so a null ID throws NullPointerException. IDs 5, 6 and 13 return
	 * a login name rather than the stored ID. Any unlisted ID, for example 1005, is looked up as
	 * the string "1005" among the item's custom values, and null is returned when the item has no
	 * value for it.
	 */
	public Object getAttributeValue(Integer fieldID) {
		switch (fieldID) {
		case 1:
			return itemBean.getProjectID();
		case 2:
			return itemBean.getIssueTypeID();
		case 4:
			return itemBean.getStateID();
		case 5:
			return getUserLogin(itemBean.getManagerID(),
					fieldsConfigBean.getManagerOptions());

		case 6:
			return getUserLogin(itemBean.getResponsibleID(),
					fieldsConfigBean.getResponsibleOptions());

		case 8:
			return itemBean.getReleaseNoticedID();
		case 9:
			return itemBean.getReleaseScheduledID();
		case 10:
			return itemBean.getPriorityID();
		case 11:
			return itemBean.getSeverityID();
		case 12:
			return itemBean.getObjectID();
		case 13:
			return getUserLogin(itemBean.getOriginatorID(),
					fieldsConfigBean.getOriginatorOptions());
		case 14:
			return itemBean.getCreated();
		case 15:
			return itemBean.getLastEdit();
		case 16:
			return itemBean.getSuperiorWorkitem();
		case 17:
			return itemBean.getSynopsis();
		case 18:
			return itemBean.getBuild();
		case 19:
			return itemBean.getStartDate();
		case 20:
			return itemBean.getEndDate();
		case 21:
			return itemBean.getDescription();
		case 23:
			return itemBean.getNewComment();

		default:
			WSCustomFieldValue customField = customFieldsValueMap.get(fieldID + "");
			if (customField != null) {
				return customField.getValue();
			}
			return null;
		}
	}

	/**
	 * Fixed IDs map to a fixed type name. Every other ID, including 12 and 18, which have no case,
	 * is looked up among the custom field definitions and its type class name translated. An ID
	 * with no definition, or with a type not listed, yields "shortText".
	 */
	@SuppressWarnings("restriction")
	public String getType(Integer fieldID) {
		switch (fieldID) {
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
		case 8:
		case 9:
		case 10:
		case 11:
		case 13:
			return "singleSelect";

		case 14:
		case 15:
		case 19:
		case 20:
			return "date";

		case 17:
			return "shortText";
		
		case 21:
		case 23:
			return "longRichText";

		case 16:
			return "taskDepenedency";
		default:
			WSField customField = customFieldsMap.get(fieldID.toString());
			if (customField != null) {
				String customType=customField.getType();
				
				if ("com.pribevan.track.fieldType.types.custom.CustomTextBoxInteger".equals(customType)) {
					return "integer";
				}
				if ("com.pribevan.track.fieldType.types.custom.CustomTextBoxDouble".equals(customType)) {
					return "double";
				}
				if ("com.pribevan.track.fieldType.types.custom.CustomTextBoxText".equals(customType)) {
					return "shortText";
				}
				if ("com.pribevan.track.fieldType.types.custom.CustomCheckBoxSingle".equals(customType)) {
					return "checkbox";
				}
				if ("com.pribevan.track.fieldType.types.custom.CustomSelectSimple".equals(customType)) {
					return "singleSelect";
				}
				if ("com.pribevan.track.fieldType.types.custom.CustomSelectMultiple".equals(customType)) {
					return "multiSelect";
				}
				if ("com.pribevan.track.fieldType.types.custom.CustomTextArea".equals(customType)) {
					return "longText";
				}
				if ("com.pribevan.track.fieldType.types.custom.CustomUserPicker".equals(customType)) {
					return "singleSelect";
				}
				if ("com.pribevan.track.fieldType.types.custom.CustomTextBoxDate".equals(customType)) {
					return "date";
				}
			} 
			return "shortText";
		}
	}

	/**
	 * Same kind string for every field ID.
	 */
	public String getKind(Integer fieldID) {
		return "task.common.kind.default";
	}

	/**
	 * For most system fields a missing settings bean falls back to a built-in English label. For
	 * other IDs the custom settings label wins over the definition label; with neither, the label
	 * is built from the ID, so 1005 gives "field:1005".
	 */
	public String getLabel(Integer fieldID) {
		switch (fieldID) {
		case 1:
			return fieldsConfigBean.getProjectSettings().getLabel();
		case 2:
			return fieldsConfigBean.getIssueTypeSettings().getLabel();
		case 4:
			return (fieldsConfigBean.getStateSettings() == null) ? "Status"
					: fieldsConfigBean.getStateSettings().getLabel();
		case 5:
			return (fieldsConfigBean.getManagerSettings() == null) ? "Manager"
					: fieldsConfigBean.getManagerSettings().getLabel();
		case 6:
			return (fieldsConfigBean.getResponsibleSettings() == null) ? "Responsible"
					: fieldsConfigBean.getResponsibleSettings().getLabel();
		case 8:
			return (fieldsConfigBean.getReleaseNoticedSettings() == null) ? "ReleaseNoticed"
					: fieldsConfigBean.getReleaseNoticedSettings().getLabel();
		case 9:
			return (fieldsConfigBean.getReleaseScheduledSettings() == null) ? "ReleaseScheduled"
					: fieldsConfigBean.getReleaseScheduledSettings().getLabel();
		case 10:
			return (fieldsConfigBean.getPrioritySettings() == null) ? "Priority"
					: fieldsConfigBean.getPrioritySettings().getLabel();
		case 11:
			return (fieldsConfigBean.getSeveritySettings() == null) ? "Severity"
					: fieldsConfigBean.getSeveritySettings().getLabel();
		case 12:
			return (fieldsConfigBean.getIssueNoSettings() == null) ? "IssueNo"
					: fieldsConfigBean.getIssueNoSettings().getLabel();
		case 13:
			return (fieldsConfigBean.getOriginatorSettings() == null) ? "Originator"
					: fieldsConfigBean.getOriginatorSettings().getLabel();
		case 14:
			return (fieldsConfigBean.getCreatedSettings() == null) ? "Create"
					: fieldsConfigBean.getCreatedSettings().getLabel();
		case 15:
			return (fieldsConfigBean.getLastEditSettings() == null) ? "Last edit"
					: fieldsConfigBean.getLastEditSettings().getLabel();
		case 16:
			return (fieldsConfigBean.getSuperiorWorkitemSettings() == null) ? "Parent"
					: fieldsConfigBean.getSuperiorWorkitemSettings().getLabel();
		case 17:
			return (fieldsConfigBean.getSynopsysSettings() == null) ? "Title"
					: fieldsConfigBean.getSynopsysSettings().getLabel();
		case 18:
			return (fieldsConfigBean.getBuildSettings() == null) ? "Build"
					: fieldsConfigBean.getBuildSettings().getLabel();
		case 19:
			return (fieldsConfigBean.getStartDateSettings() == null) ? "StartDate"
					: fieldsConfigBean.getStartDateSettings().getLabel();
		case 20:
			return (fieldsConfigBean.getEndDateSettings() == null) ? "EndDate"
					: fieldsConfigBean.getEndDateSettings().getLabel();
		case 21:
			return (fieldsConfigBean.getDescriptionSettings() == null) ? "Description"
					: fieldsConfigBean.getDescriptionSettings().getLabel();
		case 23:
			return (fieldsConfigBean.getCommentSettings() == null) ? "Comment"
					: fieldsConfigBean.getCommentSettings().getLabel();

		default:
			WSFieldSettingsBean fs = customFieldsSettingsMap.get(fieldID + "");
			if (fs != null) {
				return fs.getLabel();
			}
			WSField field = customFieldsMap.get(fieldID + "");
			if (field != null) {
				return field.getLabel();
			}
			return "field:" + fieldID;
		}
	}
	/**
	 * Precedence: the wrapper-wide flag first, then a fixed answer or the field's settings. IDs 1,
	 * 2 and 12 through 15 are always read-only. Other system fields are read-only only when their
	 * settings say "true", ignoring case, and are editable when settings are missing. Custom
	 * fields without settings are editable.
	 */
	public boolean isReadOnly(Integer fieldID) {
		if(readOnly){
			return true;
		}
		switch (fieldID) {
		//Task system fields
		case 1:
			return true;
		case 2:
			return true;
		case 4:
			return (fieldsConfigBean.getStateSettings() == null) ? false:"true".equalsIgnoreCase(fieldsConfigBean.getStateSettings().getReadOnly());
		case 5:
			return (fieldsConfigBean.getManagerSettings() == null) ? false:"true".equalsIgnoreCase(fieldsConfigBean.getManagerSettings().getReadOnly());
		case 6:
			return (fieldsConfigBean.getResponsibleSettings() == null) ? false:"true".equalsIgnoreCase(fieldsConfigBean.getResponsibleSettings().getReadOnly());
		case 8:
			return (fieldsConfigBean.getReleaseNoticedSettings() == null) ? false:"true".equalsIgnoreCase(fieldsConfigBean.getReleaseNoticedSettings().getReadOnly());
		case 9:
			return (fieldsConfigBean.getReleaseScheduledSettings() == null) ? false:"true".equalsIgnoreCase(fieldsConfigBean.getReleaseScheduledSettings().getReadOnly());
		case 10:
			return (fieldsConfigBean.getPrioritySettings() == null) ? false:"true".equalsIgnoreCase(fieldsConfigBean.getPrioritySettings().getReadOnly());
		case 11:
			return (fieldsConfigBean.getSeveritySettings() == null) ? false:"true".equalsIgnoreCase(fieldsConfigBean.getSeveritySettings().getReadOnly());
		case 12:
			return true;
		case 13:
			return true;
		case 14:
			return true;
		case 15:
			return true;
		case 16:
			return (fieldsConfigBean.getSuperiorWorkitemSettings() == null) ? false:"true".equalsIgnoreCase(fieldsConfigBean.getSuperiorWorkitemSettings().getReadOnly());
		case 17:
			return (fieldsConfigBean.getSynopsysSettings() == null) ? false:"true".equalsIgnoreCase(fieldsConfigBean.getSynopsysSettings().getReadOnly());
		case 18:
			return (fieldsConfigBean.getBuildSettings() == null) ? false:"true".equalsIgnoreCase(fieldsConfigBean.getBuildSettings().getReadOnly());
		case 19:
			return (fieldsConfigBean.getStartDateSettings() == null) ? false:"true".equalsIgnoreCase(fieldsConfigBean.getStartDateSettings().getReadOnly());
		case 20:
			return (fieldsConfigBean.getEndDateSettings() == null) ? false:"true".equalsIgnoreCase(fieldsConfigBean.getEndDateSettings().getReadOnly());
		case 21:
			return (fieldsConfigBean.getDescriptionSettings() == null) ? false:"true".equalsIgnoreCase(fieldsConfigBean.getDescriptionSettings().getReadOnly());
		case 23:
			return (fieldsConfigBean.getCommentSettings() == null) ? false:"true".equalsIgnoreCase(fieldsConfigBean.getCommentSettings().getReadOnly());
		default:
			WSFieldSettingsBean fs = customFieldsSettingsMap.get(fieldID + "");
			if (fs != null) {
				return "true".equalsIgnoreCase(fs.getReadOnly());
			}
			return false;
		}
		
	}

	/**
	 * The ID is parsed as an integer, so a non-numeric string throws NumberFormatException. Person
	 * fields produce options whose object IDs are login names, matching the logins
	 * getAttributeValue returns for them. Release fields are flattened from trees, and any other
	 * ID, including 1, comes from the custom options map, or null if it has none.
	 */
	public WSOptionBean[] getOptions(String fieldID) {
		switch (Integer.parseInt(fieldID)) {
		case 2:
			return transformOption(fieldsConfigBean.getIssueTypeOptions());
		case 4:
			return transformOption(fieldsConfigBean.getStateOptions());
		case 5:
			return transformOption(fieldsConfigBean.getManagerOptions());
		case 6:
			return transformOption(fieldsConfigBean.getResponsibleOptions());
		case 8:
			return treeNodeAsPlainArray(fieldsConfigBean.getReleaseNoticedOptions());
		case 9:
			return treeNodeAsPlainArray(fieldsConfigBean.getReleaseScheduledOptions());
		case 10:
			return transformOption(fieldsConfigBean.getPriorityOptions());
		case 11:
			return transformOption(fieldsConfigBean.getSeverityOptions());
		case 13:
			return transformOption(fieldsConfigBean.getOriginatorOptions());
		default:
			return customFieldsOptions.get(new Integer(fieldID));
		}
	}
	
	/**
	 * Returns null rather than an empty array when there are no nodes, the same null the other
	 * option sources give for absent data.
	 */
	private WSOptionBean[] treeNodeAsPlainArray(WSTreeNode[] treeNodes){
		if(treeNodes==null || treeNodes.length==0){
			return null;
		}
		List<WSOptionBean> options=treeNodeAsPlainList(treeNodes, "");
		return options.toArray(new WSOptionBean[options.size()]);
	}
	
	/**
	 * Returns a plain list of treeNodes
	 */
	private List<WSOptionBean> treeNodeAsPlainList(WSTreeNode[] treeNodes,String intent){
		List<WSOptionBean> options=new ArrayList<WSOptionBean>();
		if(treeNodes!=null&&treeNodes.length>0){
			for(int i=0;i<treeNodes.length;i++){
				WSOptionBean bean=new WSOptionBean();
				bean.setObjectID(treeNodes[i].getId());
				bean.setLabel(intent+treeNodes[i].getLabel());
				options.add(bean);
				WSTreeNode[] children=treeNodes[i].getChildren();
				if(children!=null&&children.length>0){
					options.addAll(treeNodeAsPlainList(children, intent+"   "));
				}
			}
		}
		return options;
	}
	
	public WSItemBean getItemBean() {
		return itemBean;
	}

	public WSFieldsConfigBean getFieldsConfigBean() {
		return fieldsConfigBean;
	}
	/**
	 * Collects the field IDs placed on any panel of any tab of the form. The tabs array must be
	 * non-null, but null panel arrays, field arrays and field entries are skipped. Duplicate IDs
	 * collapse because the result is a set.
	 */
	public static Set<String> getFormFields(WSFormBean formBean){
		Set<String> result=new HashSet<String>();
		WSFormTabBean[] tabs=formBean.getTabs();
		for(int i=0;i<tabs.length;i++){
			WSFormPanelBean[] panels=tabs[i].getPanels();
			if(panels!=null){
				for(int j=0;j<panels.length;j++){
					WSFormFieldBean[] formFields=panels[j].getFields();
					if(formFields!=null){
						for(int k=0;k<formFields.length;k++){
							if(formFields[k]!=null){
								result.add(formFields[k].getFieldID());
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Init the custom fields map
	 */
	private void initCustomFieldsMap(){
		// Keyed by field ID string; if two definitions share an ID, the later one replaces the
		// earlier.
		customFieldsMap=new HashMap<String, WSField>();
		if (customFields != null) {
			for (int i = 0; i < customFields.length; i++) {
				customFieldsMap.put(customFields[i].getId(), customFields[i]);
			}
		}
	}
	/**
	 * Adds the fixed set of system IDs treated as present on every item regardless of form layout.
	 */
	private void addSystemFields(Set<String> fields){
		fields.add("22");
		fields.add("24");
		fields.add("23");
		fields.add("14");
		fields.add("21");
		fields.add("20");
		fields.add("12");
		fields.add("2");
		fields.add("15");
		fields.add("5");
		fields.add("13");
		fields.add("10");
		fields.add("1");
		fields.add("6");
		fields.add("19");
		fields.add("4");
		fields.add("16");
		fields.add("17");
	}
	/**
	 * Init the custom fields options map
	 */
	private void initCustomFieldsOptionsMap(){
		// Keyed by Integer, unlike the other maps, so getOptions converts its string argument
		// before the lookup. Entries with a null field ID or null options are dropped, and a
		// non-numeric field ID throws NumberFormatException here, during construction.
		customFieldsOptions = new HashMap<Integer, WSOptionBean[]>();
		WSFieldOptions[] dds = fieldsConfigBean.getCustomFieldOptions();
		if (dds != null) {
			for (int i = 0; i < dds.length; i++) {
				if (dds[i].getFieldID() != null && dds[i].getOptions() != null) {
					customFieldsOptions.put(new Integer(dds[i].getFieldID()),
							dds[i].getOptions());
				}
			}
		}	
	}

	/**
	 * Init the custom fields settings map
	 */
	private void initCustomFieldSettingsMap(){
		// Null entries are skipped; a later entry with the same field ID overwrites an earlier
		// one.
		customFieldsSettingsMap=new HashMap<String, WSFieldSettingsBean>();
		WSFieldSettingsBean[] fs = fieldsConfigBean.getCustomFieldSettings();
		if (fs != null) {
			for (int i = 0; i < fs.length; i++) {
				if (fs[i] != null) {
					customFieldsSettingsMap.put(fs[i].getFieldID(), fs[i]);
				}
			}
		}
	}
	
	/**
	 * Init the custom fields value map
	 */
	private void initCustomFieldsValueMap(){
		// Null entries are logged and skipped so that a single bad entry does not abort
		// construction; the remaining values stay readable.
		customFieldsValueMap=new HashMap<String, WSCustomFieldValue>();
		WSCustomFieldValue[] customFieldValues = itemBean.getCustomFieldValues();
		if (customFieldValues != null) {
			for (int i = 0; i < customFieldValues.length; i++) {
				if(customFieldValues[i]==null){
					LOGGER.error("Error on init custom fields value. The custom values array contains null value");
				}else{
					customFieldsValueMap.put(customFieldValues[i].getFieldId(), customFieldValues[i]);
				}
			}
		}
	}
	/**
	 * Return the user login given the user id.
	 */
	private String getUserLogin(String userID, WSPersonBean[] options) {
		if (options != null) {
			for (int i = 0; i < options.length; i++) {
				if (options[i].getPersonID().equals(userID)) {
					return options[i].getLoginName();
				}
			}
		}
		return userID;
	}

	/**
	 * Copies only label and object ID into new option beans, in the same order; a null input gives
	 * null, an empty one an empty array.
	 */
	private WSOptionBean[] transformOption(WSStateOptionBean[] stateOptions) {
		if (stateOptions == null) {
			return null;
		}
		WSOptionBean[] options = new WSOptionBean[stateOptions.length];

		for (int i = 0; i < stateOptions.length; i++) {
			options[i] = new WSOptionBean();
			options[i].setLabel(stateOptions[i].getLabel());
			options[i].setObjectID(stateOptions[i].getObjectID());
		}
		return options;
	}

	/**
	 * Same copy as the state-option overload: label and object ID, order kept, null in gives null
	 * out.
	 */
	private WSOptionBean[] transformOption(
			WSSortedOptionBean[] sortedOptionBeans) {
		if (sortedOptionBeans == null) {
			return null;
		}
		WSOptionBean[] options = new WSOptionBean[sortedOptionBeans.length];

		for (int i = 0; i < sortedOptionBeans.length; i++) {
			options[i] = new WSOptionBean();
			options[i].setLabel(sortedOptionBeans[i].getLabel());
			options[i].setObjectID(sortedOptionBeans[i].getObjectID());
		}
		return options;
	}

	/**
	 * Uses the full name as label but the login name as object ID, so selected values compare
	 * against the logins returned for person fields rather than person IDs.
	 */
	private WSOptionBean[] transformOption(WSPersonBean[] personsBeans) {
		if (personsBeans == null) {
			return null;
		}
		WSOptionBean[] options = new WSOptionBean[personsBeans.length];

		for (int i = 0; i < personsBeans.length; i++) {
			options[i] = new WSOptionBean();
			options[i].setLabel(personsBeans[i].getFullName());
			options[i].setObjectID(personsBeans[i].getLoginName());
		}
		return options;
	}

}
