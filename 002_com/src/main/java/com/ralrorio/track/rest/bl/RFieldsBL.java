/*
 * Serves REST requests about item fields: it describes the fields present on a new or existing
 * work item with their simplified types and selectable values, converts incoming strings to the
 * runtime form each simplified type expects, and loads option lists for select and composite
 * fields. getContext, getCompositeNextPart and loadListValues each fill a SelectContext (person,
 * locale, create flag, field, work item, field configuration) and ask the field's runtime type for
 * its data source. Composite parts are read from a DropDownContainer under keys merged from field
 * ID and part number. getUniformizedFieldType turns runtime value types into REST_FIELD_TYPES
 * codes, which convertFieldAttributeValue uses to choose a parser. Replies are JSON strings:
 * either a failure bean or a hand-built object with a success flag.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.CustomCompositeBaseRT;
import com.pribevan.track.fieldType.runtime.base.DropDownContainer;
import com.pribevan.track.fieldType.runtime.base.FieldsManagerRT;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.base.SelectContext;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.fieldType.runtime.callbackInterfaces.ISelect;
import com.pribevan.track.fieldType.runtime.helpers.MergeUtil;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.DateTimeUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrorio.track.rest.beans.RItemFieldBean;
import com.ralrorio.track.rest.beans.RSuccessBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * All members are static and keep no state between calls; each request builds its own
 * ObjectMapper, contexts and containers.
 */
public class RFieldsBL {
	/**
	 * The list of fields which shouldn't load default data set
	 */
	public final static Set<Integer> EXCLUDED_FIELDS_FROM_LOADING_DATA_SET = new HashSet<Integer>(
			Arrays.asList(Integer.valueOf(13)));
	private final static Logger LOGGER = LogManager.getLogger(RFieldsBL.class);
	
	/**
	 * The supported runtime field types of the REST interface
	 */
	public interface REST_FIELD_TYPES {
		/**
		 * Codes returned by getUniformizedFieldType and sent as each field's type by getContext;
		 * convertFieldAttributeValue switches on them, and a code without a case there converts to
		 * null.
		 */
		public static final int COMPUTED = 1;
		public static final int STRING = 2;
		public static final int INTEGER = 3;
		public static final int BOOLEAN = 4;
		public static final int DOUBLE = 5;
		public static final int SELECT = 6;
		public static final int DATE = 7;
		public static final int DATE_TIME = 8;
		public static final int SINGLE_OR_MULTI_SELECT = 9;
		public static final int COMPOSITE_SELECT = 10;
	}
	
	/**
	 * Return the contextual fields
	 * @param workItemID
	 * @param actionID
	 * @param projectID
	 * @param itemTypeID
	 * @param create
	 * @param personBean
	 * @param locale
	 * @return
	 * @throws JsonProcessingException 
	 */
	public static String getContext(Integer workItemID, Integer actionID, Integer projectID, Integer itemTypeID, 
               boolean create,
			   TPersonBean personBean, Locale locale) throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		WorkItemContext workItemContext = null;
		// A null workItemID means creation: the context comes from action, project and item type.
		// A fresh bean carries the project, the item type and the requesting person as originator,
		// so select data sources are computed against it.
		if (workItemID == null) {//new
			workItemContext = FieldsManagerRT.prepareWorkItemContext(personBean, locale, actionID, projectID, itemTypeID);
			TWorkItemBean workItemBean = new TWorkItemBean();
			workItemBean.setProjectID(projectID);
			workItemBean.setListTypeID(itemTypeID);
			workItemBean.setOriginatorID(personBean.getObjectID());
			workItemContext.setWorkItemBean(workItemBean);
		} else {
			//check the read permission
			TWorkItemBean workItemBean = null;
			// A load failure is only logged; workItemBean stays null and the not-found reply below
			// is sent instead.
			try {
				workItemBean = ItemBL.loadWorkItem(workItemID);
				if (!AccessBeans.isAllowedToRead(workItemBean, personBean.getObjectID())) {
					return mapper.writeValueAsString(new RSuccessBean(null, false, "You don't have access to red this work item: " + workItemID));
				}
			} catch (ItemLoaderException e) {
				LOGGER.error(ExceptionUtils.getStackTrace(e));
			}
			if (workItemBean == null) {
				return mapper.writeValueAsString(new RSuccessBean(null, false, "The target work item not found."));
			}
			// The field context is built by FieldsManagerRT from the ID. The bean loaded above
			// served only the existence and permission checks.
			workItemContext = FieldsManagerRT.loadWorkItem(personBean, workItemID, locale, actionID);			
		}
		//always take the present field Id's
		Map<Integer, TFieldBean> presentFieldsMap = workItemContext.getPresentFieldBeans();
		List<RItemFieldBean> rfieldList = new ArrayList<>();
		// With no present fields, control falls through to the general error reply at the end of
		// the method.
		if (presentFieldsMap != null && !presentFieldsMap.isEmpty()) {
			Iterator<Map.Entry<Integer, TFieldBean>> iterator = presentFieldsMap.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry<Integer, TFieldBean> entry = iterator.next();
				RItemFieldBean itemFieldBean = new RItemFieldBean(entry.getKey(), entry.getValue().getName());
				IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(entry.getKey());
				itemFieldBean.setReadOnly(fieldTypeRT.isReadOnly());
				itemFieldBean.setRequired(entry.getValue().isRequiredString());
				// A composite field becomes COMPOSITE_SELECT whatever its value type, so the
				// composite branch below is the only one it can take.
				Integer uniformizedFieldType = getUniformizedFieldType(fieldTypeRT.getValueType(), fieldTypeRT.isComposite());
				itemFieldBean.setType(uniformizedFieldType);
				rfieldList.add(itemFieldBean);
				// Only composite, SELECT and SINGLE_OR_MULTI_SELECT fields get a values list;
				// fields of any other type are sent without one.
				if (fieldTypeRT.isComposite() || uniformizedFieldType.equals(REST_FIELD_TYPES.SELECT) || uniformizedFieldType.equals(REST_FIELD_TYPES.SINGLE_OR_MULTI_SELECT)) {
					if (fieldTypeRT.isComposite()) {
						CustomCompositeBaseRT fieldTypeRTComposite = 
								(CustomCompositeBaseRT) FieldTypeManager.getFieldTypeRT(entry.getKey());				
						fieldTypeRTComposite.getNumberOfParts();
						itemFieldBean.setNumberOfParts(fieldTypeRTComposite.getNumberOfParts());
						// Only the first part's options are attached here. Options of later parts
						// are what getCompositeNextPart computes from the IDs already selected.
						List<ILabelBean> ds = getCompositeSelectDataSource(workItemContext, workItemContext.getWorkItemBean().getProjectID(), 
								workItemContext.getWorkItemBean().getListTypeID(), entry.getKey(), create, personBean, locale);
						// A null or empty data source leaves values unset rather than sending an
						// empty list.
						if (ds != null && !ds.isEmpty()) {
							itemFieldBean.setValues(RBeanConverter.toRLabelIDBean(ds));
						}
					} else {
                        // Field IDs listed in EXCLUDED_FIELDS_FROM_LOADING_DATA_SET are sent
                        // without a values list even though they are select fields.
                        if (!EXCLUDED_FIELDS_FROM_LOADING_DATA_SET.contains(entry.getKey())) {
                            List<ILabelBean> ds = getSelectDataSource(workItemContext, workItemContext.getWorkItemBean().getProjectID(), 
                                    workItemContext.getWorkItemBean().getListTypeID(), entry.getKey(), create, personBean, locale);
                            if (ds != null && !ds.isEmpty()) {
                               itemFieldBean.setValues(RBeanConverter.toRLabelIDBean(ds)); 
                            }
		                }
					}			
				}
			}
            // The reply is assembled by hand as {"success":true,"fields":[...]}, with the
            // Jackson-serialized list inserted as JSON.
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            JSONUtility.appendBooleanValue(sb, "success", true);
            JSONUtility.appendJSONValue(sb, "fields", mapper.writeValueAsString(rfieldList), true); 
            sb.append("}");
			return sb.toString();
		}
		return mapper.writeValueAsString(new RSuccessBean(null, false, CommonHelper.GENERAL_ERROR));
	}
	
	/**
	 * Compute the 'simplified' field type of fields
	 * @param valueType
	 * @param isComposite
	 * @return
	 */
	public static Integer getUniformizedFieldType(int valueType, boolean isComposite) {
		// The composite check comes before the value type, so a composite field never reaches the
		// switch.
		if (isComposite) {
			return REST_FIELD_TYPES.COMPOSITE_SELECT;
		}
		// the cases are the value types of IFieldTypeRT
		switch(valueType) {
			// Example: value types 1 and 5 both become STRING (2), and 9 becomes DATE_TIME (8). An
			// unlisted value such as 42 falls to COMPUTED (1), the same code as value type 0.
			case 0:
				return REST_FIELD_TYPES.COMPUTED;
			case 1:
			case 5:
				return REST_FIELD_TYPES.STRING;
			case 2:
				return REST_FIELD_TYPES.INTEGER;
			case 3:
				return REST_FIELD_TYPES.DOUBLE;
			case 4:
				return REST_FIELD_TYPES.DATE;
			case 6:
				return REST_FIELD_TYPES.BOOLEAN;
			case 7:
				return REST_FIELD_TYPES.SELECT;
			case 8:
				return REST_FIELD_TYPES.SINGLE_OR_MULTI_SELECT;
			case 9:
				return REST_FIELD_TYPES.DATE_TIME;
			default:
				// unknown
				return REST_FIELD_TYPES.COMPUTED;

		}
	}
	
	/**
	 * Get the field data source
	 * @param workItemContext
	 * @param projectID
	 * @param issueTypeID
	 * @param fieldID
	 * @param create
	 * @param personBean
	 * @param locale
	 * @return
	 */
	private static List<ILabelBean> getSelectDataSource(WorkItemContext workItemContext, Integer projectID, Integer issueTypeID, Integer fieldID,
			boolean create, TPersonBean personBean, Locale locale) {
		IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
		SelectContext selectContext = new SelectContext();
		selectContext.setPersonBean(personBean);
		selectContext.setCreate(create);
		selectContext.setLocale(locale);
		selectContext.setFieldID(fieldID);
		selectContext.setWorkItemBean(workItemContext.getWorkItemBean());
		TFieldConfigBean fieldConfigBean = null;
		// Configurations are looked up for the given project and item type; when the field has
		// none, a null config bean is passed on.
		Map<Integer, TFieldConfigBean> fieldIDToFieldConfig =
				FieldRuntimeBL.getFieldConfigsMap(projectID, issueTypeID, locale);
		if (fieldIDToFieldConfig.get(fieldID) != null) {
			fieldConfigBean = fieldIDToFieldConfig.get(fieldID);
		}
		selectContext.setFieldConfigBean(fieldConfigBean);
		// A field type that does not implement ISelect fails this cast. That failure and any
		// loading error are logged and turn into a null result, which getContext treats as no
		// values.
		try {
			ISelect selectFieldType = (ISelect) fieldTypeRT;
			return selectFieldType.loadCreateDataSource(selectContext);
		} catch (Exception ex) {
			LOGGER.error(ExceptionUtils.getStackTrace(ex));
		}
		return null;
	}

	/**
	 * Get the field data source from a composite field
	 * @param workItemContext
	 * @param projectID
	 * @param issueTypeID
	 * @param fieldID
	 * @param create
	 * @param personBean
	 * @param locale
	 * @return
	 */
	private static List<ILabelBean> getCompositeSelectDataSource(WorkItemContext workItemContext, Integer projectID, Integer issueTypeID, Integer fieldID,
			boolean create, TPersonBean personBean, Locale locale) {
		IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
		SelectContext selectContext = new SelectContext();
		selectContext.setPersonBean(personBean);
		selectContext.setCreate(create);
		selectContext.setLocale(locale);
		selectContext.setFieldID(fieldID);
		selectContext.setWorkItemBean(workItemContext.getWorkItemBean());
		TFieldConfigBean fieldConfigBean = null;
		Map<Integer, TFieldConfigBean> fieldIDToFieldConfig =
				FieldRuntimeBL.getFieldConfigsMap(projectID, issueTypeID, locale);
		if (fieldIDToFieldConfig.get(fieldID) != null) {
			fieldConfigBean = fieldIDToFieldConfig.get(fieldID);
		}
		selectContext.setFieldConfigBean(fieldConfigBean);
		DropDownContainer dropDownContainer = new DropDownContainer();
		// The runtime type fills the container, and its lists are read back by keys merged from
		// the field ID and a part number.
		fieldTypeRT.processLoadDataSource(selectContext, dropDownContainer);
		//In case of composite field types, The data source is linked to the first part
		String key = MergeUtil.mergeKey(selectContext.getFieldID(), Integer.valueOf(1));
		return dropDownContainer.getDataSourceList(key);
	}

	/**
	 * Return the field beans mapped by field ID
	 * @param fieldIDs
	 * @return
	 */
	public static Map<Integer, TFieldBean> getFieldIDToFieldBeanMap(Object[] fieldIDs) {
		// A null or empty result from the loader gives an empty map; if two beans share an object
		// ID, the later one wins.
		Map<Integer, TFieldBean> fieldIDToFieldBean = new HashMap<>();
		List<TFieldBean> fieldBeans = FieldBL.loadByFieldIDs(fieldIDs);
		if (fieldBeans != null && !fieldBeans.isEmpty()) {
			Iterator<TFieldBean> iterator = fieldBeans.iterator();
			while(iterator.hasNext()) {
				TFieldBean fieldBean = iterator.next();
				fieldIDToFieldBean.put(fieldBean.getObjectID(), fieldBean);
			}
		}
		return fieldIDToFieldBean;
	}

	/**
	 * Convert the passed value based on the passed field type
	 * @param unifFIeldType
	 * @param value
	 * @return
	 */
	public static Object convertFieldAttributeValue(int unifFIeldType, String value) {
		// Returns null for COMPUTED, for any code without a case, and whenever parsing throws. For
		// example, INTEGER with "12a" logs a NumberFormatException and yields null.
		Object obj = null;
		try {
		switch(unifFIeldType) {
			case REST_FIELD_TYPES.COMPUTED:
				break;
			case REST_FIELD_TYPES.COMPOSITE_SELECT:
				obj = getCompositeConvertedVal(value);
				break;
			case REST_FIELD_TYPES.SINGLE_OR_MULTI_SELECT:
				obj = getSingleOrMultiSelectConvertedVal(value); 
				break;
			case REST_FIELD_TYPES.SELECT:
				obj = Integer.valueOf(value);
				break;
			case REST_FIELD_TYPES.DATE:
				obj = DateTimeUtils.getInstance().parseISODate(value);
				break;
			case REST_FIELD_TYPES.DATE_TIME:
				obj = DateTimeUtils.getInstance().parseISODateTime(value);
				break;
			case REST_FIELD_TYPES.STRING:
				obj = String.valueOf(value);
				break;
			case REST_FIELD_TYPES.INTEGER:
				obj = Integer.valueOf(value);
				break;
			case REST_FIELD_TYPES.DOUBLE:
				obj = Double.valueOf(value);
				break;
			case REST_FIELD_TYPES.BOOLEAN:
				// Boolean.valueOf never throws: only "true", ignoring case, gives true, so "yes"
				// or "1" become false.
				obj = Boolean.valueOf(value);
				break;
		}	} catch (Exception ex) {
			LOGGER.error(ExceptionUtils.getStackTrace(ex));
		}
		return obj;
	}
	
	/**
	 * Prepare the single or multiple select values
	 * @param value
	 * @return
	 */
	private static Object[] getSingleOrMultiSelectConvertedVal(String value) {
		// Each comma-separated piece is trimmed and parsed on its own; unparsable pieces are
		// logged and dropped, so "5, x, 7" gives an Object[] holding 5 and 7.
		String[] parts = value.split(",");
		List<Integer> values = new ArrayList<Integer>();
		if (parts.length > 0) {
			for (int i = 0; i < parts.length; i++) {
				Integer valueInt = null;
				try {
					valueInt = Integer.parseInt(parts[i].trim());
				} catch (Exception ex) {
					LOGGER.error(ExceptionUtils.getStackTrace(ex));
				}
				if (valueInt != null) {
					values.add(valueInt);
				}
			}
		} else {
			Integer valueInt = null;
			try {
				valueInt = Integer.parseInt(value);
			} catch (Exception ex) {
				LOGGER.error(ExceptionUtils.getStackTrace(ex));
			}
			values.add(valueInt);
		}
				
		return values.toArray();
	}
	
	/**
	 * This function is to get the next part related values of a composite item
	 * fieldID, The selected part IDs (1000,1001,1002 or just one-level 1000), person bean
	 * @param fieldID
	 * @param selectedItemIDs
	 * @param personBean
	 * @param locale
	 * @return
	 * @throws JsonProcessingException 
	 */
	public static String getCompositeNextPart(Integer fieldID, String selectedItemIDs, TPersonBean personBean, Locale locale) throws JsonProcessingException {
		//Prepare a fake work item bean in order to obtain the next part
		ObjectMapper mapper = new ObjectMapper();
		// The bean is never stored; it only carries the already selected parts so the runtime type
		// can compute the following part's options.
		TWorkItemBean mockBean = new TWorkItemBean();
		if (selectedItemIDs == null) {
			return mapper.writeValueAsString(new RSuccessBean(null, false, 
					"Please specify selected item id's. A comma separated id string, "
							+ "like: 1000, 1001 or just one single id: 1000"));
			
		}
		String[] selectedItemIDsPart = selectedItemIDs.split(",");
		if (selectedItemIDsPart.length == 0) {
			return mapper.writeValueAsString(new RSuccessBean(null, false, 
					"Please specify selected item id's. A comma separated id string, like: 1000, 1001 or just one single id: 1000"));
		}
		Integer part = null;
		// The ID at position i is stored as part i+1, each as a one-element array. So "1000, 1001"
		// sets part 1 to [1000] and part 2 to [1001], and part becomes 3, the part whose options
		// are loaded.
		for (int i = 0; i < selectedItemIDsPart.length; i++) {
			List<Integer> values = new ArrayList<Integer>();
			try {
				Integer itemID = Integer.parseInt(selectedItemIDsPart[i].trim());
				if (itemID != null) {
					values.add(itemID);
					int paramCode = i + 1;
					mockBean.setAttribute(fieldID, Integer.valueOf(paramCode), values.toArray()); 
				}
			} catch (Exception ex) {
				// An unparsable ID is logged and its part left unset, while part is still derived
				// from the count of all pieces.
				LOGGER.error(ExceptionUtils.getStackTrace(ex));
			}	
			part = selectedItemIDsPart.length + 1;
		}
		//Simulate a create call but we will just load-data source for a specific part, 'part' code
		IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
		SelectContext selectContext = new SelectContext();
		selectContext.setPersonBean(personBean);
		// create is forced true, and configurations are requested without project or item type.
		// Options therefore depend only on the field, person, locale and the selections on the
		// mock bean.
		selectContext.setCreate(true);
		selectContext.setLocale(locale);
		selectContext.setFieldID(fieldID);
		selectContext.setWorkItemBean(mockBean);
		TFieldConfigBean fieldConfigBean = null;
		Map<Integer, TFieldConfigBean> fieldIDToFieldConfig =
				FieldRuntimeBL.getFieldConfigsMap(null, null, locale);
		if (fieldIDToFieldConfig.get(fieldID) != null) {
			fieldConfigBean = fieldIDToFieldConfig.get(fieldID);
		}
		selectContext.setFieldConfigBean(fieldConfigBean);
		DropDownContainer dropDownContainer = new DropDownContainer();
		fieldTypeRT.processLoadDataSource(selectContext, dropDownContainer);
		// Key of the part following the last selected one; its list may be null if the runtime
		// type filled no data source for it.
		String key = MergeUtil.mergeKey(selectContext.getFieldID(), part);
		List<ILabelBean> values = dropDownContainer.getDataSourceList(key);
		if (part != null) {
            // The reply has the form {"success":true,"values":[...]}.
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            JSONUtility.appendBooleanValue(sb, "success", true);
            JSONUtility.appendJSONValue(sb, "values", mapper.writeValueAsString(RBeanConverter.toRLabelIDBean(values)), true); 
            sb.append("}");
            return sb.toString();
		}
		return mapper.writeValueAsString(new RSuccessBean(null, false, CommonHelper.GENERAL_ERROR));
	}
	
	/**
	 * Convert the passed value to composite format for saving
	 * @param value
	 * @return
	 */
	public static Object getCompositeConvertedVal(String value) {
		// Pieces map to part numbers by position, the same layout getCompositeNextPart sets on its
		// mock bean. "1000,1001" gives {1:[1000], 2:[1001]}, and "1000,x,1002" logs the bad piece
		// and gives {1:[1000], 3:[1002]}.
		String[] parts = value.split(",");
		Map<Integer, Object[]> result = new HashMap<>();
		if (parts.length > 0) {
			Integer id = null;
			for (int i = 0; i < parts.length; i++) {
				List<Integer> ids = new ArrayList<Integer>();
				try {
					id = Integer.valueOf(parts[i].trim());
					ids.add(id);
					int param = i + 1;
					result.put(param, ids.toArray());
				} catch (Exception ex) {
					LOGGER.error(ExceptionUtils.getStackTrace(ex));
				}
			}
		}		
		return result;
	}
	
	/**
	 * Return the list of values of the passed fields
	 * The field names are always prefixed with 'f' character
	 * @param params
	 * @param personBean
	 * @param locale
	 * @return
	 */
	public static String loadListValues(JSONObject params, TPersonBean personBean, Locale locale) {
		Integer projectID = params.optInt("projectID");
		Integer itemTypeID = params.optInt("itemTypeID");
		JSONArray fields = params.optJSONArray("fields");
		StringBuilder sb = new StringBuilder(); 
		sb.append("{");
		// If fields is missing or empty, the reply is just "{}".
		if (projectID != null && itemTypeID != null && fields != null && !fields.isEmpty()) {
			for (int i = 0; i < fields.size(); i++) {
				String fFieldName = fields.getString(i);
				// Names arrive with an 'f' prefix that is stripped for the lookup and added back
				// for the reply key, so "fName" loads the field "Name" and is answered under
				// "fName".
				String fieldName = fFieldName.substring(1);
				TFieldBean fieldBean = FieldBL.loadByName(fieldName);
				Integer fieldID = fieldBean.getObjectID();
				IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
				Map<Integer, TFieldConfigBean> fieldIDToFieldConfig = FieldRuntimeBL.getFieldConfigsMap(null, null, locale);
				TFieldConfigBean fieldConfigBean = null;
				if (fieldIDToFieldConfig.get(fieldID) != null) {
					fieldConfigBean = fieldIDToFieldConfig.get(fieldID);
				}
				// Fields whose runtime type is not ISelect are skipped and get no entry in the
				// reply.
				if (!(fieldTypeRT instanceof ISelect)) {
					continue;
				}
				ISelect selectFieldType = (ISelect) fieldTypeRT;
				SelectContext selectContext = new SelectContext();
				selectContext.setPersonBean(personBean);
				selectContext.setCreate(false);
				selectContext.setLocale(locale);
				selectContext.setFieldID(fieldID);
				selectContext.setFieldConfigBean(fieldConfigBean);
				// A new-item context is prepared for each field, so the data source sees a work
				// item of the requested project and item type.
				WorkItemContext workItemContext = FieldsManagerRT.getWorkItemContextForNew(projectID, itemTypeID, personBean, locale);
				selectContext.setWorkItemBean(workItemContext.getWorkItemBean());
				List dataSource = selectFieldType.loadCreateDataSource(selectContext);
				// Fields with a null or empty data source are left out of the reply.
				if (dataSource != null && !dataSource.isEmpty()) {
					// separate from an already written entry
					if (sb.length() > 1) {
						// The opening brace makes the length 1, so only an entry after an earlier
						// one gets a comma.
						sb.append(",");
					}
					String storeData = JSONUtility.encodeILabelBeanList(dataSource);
					JSONUtility.appendJSONValue(sb, "f" + fieldName, storeData, true);
				}
			}
		}
		sb.append("}");
		return sb.toString();
	}
}
