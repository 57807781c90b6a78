/*
 * Builds the JSON answers of a REST layer about item fields: per-field metadata and selectable
 * values for creating or editing an item, the next part of a composite select, list values and
 * configs for fields named by the client, and conversion of posted strings to typed values. Most
 * entry points resolve field names (sent with the one-character FIELD_PREFIX) or IDs to field
 * beans through FieldBL and read localized field configs. For select-like fields they ask the
 * field's runtime type (IFieldTypeRT) for its data source through a SelectContext that carries the
 * person, locale, create flag, field config and a work item bean. Responses are assembled by hand
 * with JSONUtility in a StringBuilder, or written by Jackson from an RSuccessBean with success
 * false when something is missing. The class keeps no mutable instance state, and callers reach
 * its one shared instance through getInstance.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.admin.customize.treeConfig.field.FieldConfigBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.base.BaseTFieldBean;
import com.pribevan.track.fieldType.runtime.base.CustomCompositeBaseRT;
import com.pribevan.track.fieldType.runtime.base.DropDownContainer;
import com.pribevan.track.fieldType.runtime.base.FieldsManagerRT;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.base.SelectContext;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.fieldType.runtime.callbackInterfaces.ISelect;
import com.pribevan.track.fieldType.runtime.custom.select.CustomSelectBaseRT;
import com.pribevan.track.fieldType.runtime.helpers.MergeUtil;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.IntegerStringBean;
import com.pribevan.track.util.TreeNode;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.ralrorio.track.rest.beans.RItemFieldBean;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.beans.converter.RBeanConverter;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestError;
import com.ralrorio.track.rest.common.RestJsonField;
import com.ralrorio.track.rest.constants.RestFieldType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds only static constants and no instance fields, and the constructor is private, so every
 * caller works through the single instance returned by getInstance.
 */
public class RFieldsBL {

    /**
     * These fields will be excluded from loading the data set.
     */
    public static final Set<Integer> EXCLUDED_FIELDS_FROM_LOADING_DATA_SET = new HashSet<Integer>(
            Arrays.asList(new Integer[] { Integer.valueOf(13) }));

    private static final Logger LOGGER = LogManager.getLogger(RFieldsBL.class);

    /**
     * Client field keys carry this prefix ahead of the bare field name. removeFieldPrefix drops
     * the first character, and response keys are rebuilt as FIELD_PREFIX + name, so a key
     * "fPriority" maps to the field named "Priority" and back again.
     */
    public static final String FIELD_PREFIX = "f";
    public static final String RAW_VALUE_SUFFIX = "_Raw";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking or null check.
     */
    private static final RFieldsBL instance = new RFieldsBL();

    private RFieldsBL() {
    }

    public static RFieldsBL getInstance() {
        return instance;
    }

    /**
     * Produces the field list for one item form as JSON: label, read-only, required, invisible,
     * uniform type and, for select and composite fields, the selectable values. A null workItemID
     * means a new item in the given project and item type. Otherwise the stored item is loaded and
     * its read access is checked first. Failures return success false as a JSON string rather than
     * an exception. Only ItemLoaderException from the first load is caught here, and
     * JsonProcessingException is passed on to the caller.
     */
    public String getContext(Integer workItemID, Integer actionID, Integer projectID, Integer itemTypeID,
            boolean create, TPersonBean personBean, Locale locale) throws JsonProcessingException {
        // A new Jackson mapper per call is used both for the field list and for the failure beans.
        ObjectMapper mapper = new ObjectMapper();
        WorkItemContext workItemContext = null;

        if (workItemID == null) {
            workItemContext = FieldsManagerRT.prepareWorkItemContext(personBean, locale, actionID, projectID,
                    itemTypeID);
            // The context of a new item gets a bean holding only project, item type and the caller
            // as originator. The data source lookups further down read project and item type back
            // from this bean, so without it they would have no scope.
            TWorkItemBean workItemBean = new TWorkItemBean();
            workItemBean.setProjectID(projectID);
            workItemBean.setListTypeID(itemTypeID);
            workItemBean.setOriginatorID(personBean.getObjectID());
            workItemContext.setWorkItemBean(workItemBean);
        } else {
            TWorkItemBean workItemBean = null;
            try {
                workItemBean = ItemBL.loadWorkItem(workItemID);
                // A denied read yields a success-false answer naming the item ID instead of
                // throwing, so the REST caller always receives JSON.
                if (!AccessBeans.isAllowedToRead(workItemBean, personBean.getObjectID())) {
                    return mapper.writeValueAsString(new RSuccessBean(null, false,
                            "You don't have access to read this work item: " + workItemID));
                }
            } catch (ItemLoaderException e) {
                LOGGER.error(ExceptionUtils.getStackTrace(e));
                return mapper.writeValueAsString(new RSuccessBean(null, false, "The target work item not found."));
            }
            // After the access check, the item is loaded again through FieldsManagerRT to obtain
            // the context that carries the present fields and the field restrictions used below.
            workItemContext = FieldsManagerRT.loadWorkItem(personBean, workItemID, locale, actionID);
        }

        // The keys are field IDs. They decide which fields appear in the answer and which configs
        // are fetched.
        Map<Integer, TFieldBean> presentFieldsMap = workItemContext.getPresentFieldBeans();

        // All present fields' configs are loaded in one call and then localized, so labels come
        // out in the caller's locale.
        List<TFieldConfigBean> fieldConfigs = FieldConfigBL.loadAllForFields(presentFieldsMap.keySet());
        fieldConfigs = LocalizeUtil.localizeFieldConfigs(fieldConfigs, locale);

        Map<Integer, TFieldConfigBean> fieldIDToFieldConfig = new HashMap<Integer, TFieldConfigBean>();
        if (fieldConfigs != null && !fieldConfigs.isEmpty()) {
            // Collected into a map keyed by the config's field ID. If two configs share a field
            // ID, the one met later replaces the earlier. The putAll combiner matters only for a
            // parallel stream.
            fieldIDToFieldConfig = fieldConfigs.stream().collect(HashMap<Integer, TFieldConfigBean>::new,
                    (m, li) -> m.put(li.getField(), li), HashMap::putAll);
        }

        List<RItemFieldBean> rfieldList = new ArrayList<RItemFieldBean>();

        // With no present fields, the loop is skipped and the method falls through to the general
        // error answer at the end.
        if (presentFieldsMap != null && !presentFieldsMap.isEmpty()) {
            for (Map.Entry<Integer, TFieldBean> entry : presentFieldsMap.entrySet()) {
                Integer fieldID = entry.getKey();
                FieldTypeManager.getInstance().getType(fieldID);
                // Stays null when the context has no restriction map or no entry for this field,
                // which leaves the field neither read-only nor invisible.
                Integer accesFlag = null;
                if (workItemContext.getFieldRestrictions() != null) {
                    accesFlag = (Integer) workItemContext.getFieldRestrictions().get(fieldID);
                }

                // Starts with the field's internal name. The localized label from the config is
                // added only when a config exists for the field.
                RItemFieldBean itemFieldBean = new RItemFieldBean(fieldID, entry.getValue().getName());
                TFieldConfigBean fieldCfg = fieldIDToFieldConfig.get(entry.getKey());
                if (fieldCfg != null) {
                    itemFieldBean.setFieldLabel(fieldCfg.getLabel());
                }
                IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(entry.getKey());
                // The flag-based read-only value is set first and may then be forced to true. For
                // example, flag 1 gives false, but a runtime type reporting isReadOnly still ends
                // up read-only.
                boolean readonly = isFieldReadonly(accesFlag);
                itemFieldBean.setReadOnly(readonly);

                // fields 1 and 2 are always readonly
                if ((fieldTypeRT != null && fieldTypeRT.isReadOnly()) || (fieldID.intValue() == 1)
                        || (fieldID.intValue() == 2)) {
                    itemFieldBean.setReadOnly(true);
                } else {
                    // The required flag is evaluated only for writable fields, and either the
                    // field bean or its config flag suffices. Read-only fields keep whatever
                    // default RItemFieldBean has.
                    itemFieldBean.setRequired(
                            entry.getValue().isRequiredString() || (fieldCfg != null && fieldCfg.isRequiredString()));
                }

                // Invisibility is set independently of the read-only branch, so flag 3 makes a
                // field both read-only and invisible.
                itemFieldBean.setInvisible(isFieldInvisible(accesFlag));

                // The uniform type also decides which value loading branch below applies, because
                // SELECT and MULTI_SELECT trigger a data source load.
                Integer uniformizedFieldType = getUniformizedFieldType(fieldTypeRT);

                itemFieldBean.setType(uniformizedFieldType);

                // The bean is added before its values are filled. setValues later changes the same
                // object already in the list.
                rfieldList.add(itemFieldBean);

                // only composite and select fields get their values loaded
                if (fieldTypeRT.isComposite() || uniformizedFieldType.equals(RestFieldType.SELECT.getType())
                        || uniformizedFieldType.equals(RestFieldType.MULTI_SELECT.getType())) {
                    // A composite field reports its number of parts, but only the first part's
                    // values are sent. Later parts are fetched separately through
                    // getCompositeNextPart once the client has chosen the earlier ones.
                    if (fieldTypeRT.isComposite()) {
                        CustomCompositeBaseRT fieldTypeRTComposite = (CustomCompositeBaseRT) FieldTypeManager
                                .getFieldTypeRT(entry.getKey());
                        fieldTypeRTComposite.getNumberOfParts();
                        itemFieldBean.setNumberOfParts(fieldTypeRTComposite.getNumberOfParts());

                        // Project and item type are read from the context's work item bean, which
                        // for a new item holds the values set at the top of this method.
                        List<ILabelBean> ds = getCompositeSelectDataSource(workItemContext,
                                workItemContext.getWorkItemBean().getProjectID(),
                                workItemContext.getWorkItemBean().getListTypeID(), entry.getKey(), create, personBean,
                                locale);

                        // A null or empty data source leaves the field's values unset rather than
                        // sending an empty list.
                        if (ds != null && !ds.isEmpty()) {
                            itemFieldBean.setValues(RBeanConverter.getInstance().toRLabelIDBean(ds));
                        }
                    } else {
                        // Fields in EXCLUDED_FIELDS_FROM_LOADING_DATA_SET still appear with their
                        // metadata, but no values are loaded for them even when their type is a
                        // select.
                        if (!EXCLUDED_FIELDS_FROM_LOADING_DATA_SET.contains(entry.getKey())) {

                            List<ILabelBean> ds = getSelectDataSource(workItemContext,
                                    workItemContext.getWorkItemBean().getProjectID(),
                                    workItemContext.getWorkItemBean().getListTypeID(), entry.getKey(), create,
                                    personBean, locale);

                            if (ds != null && !ds.isEmpty()) {
                                itemFieldBean.setValues(RBeanConverter.getInstance().toRLabelIDBean(ds));
                            }
                        }
                    }
                }
            } // for

            // The answer is built by hand: a success flag set to true, plus the field list that
            // Jackson serialized, embedded as raw JSON under the FIELDS key.
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true);
            JSONUtility.appendJSONValue(sb, RestJsonField.FIELDS.getName(), mapper.writeValueAsString(rfieldList),
                    true);
            sb.append("}");
            return sb.toString();
        }
        // Reached only when the present field map is null or empty.
        return mapper.writeValueAsString(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError()));
    }

    /**
     * Return true for the access flags 2 and 3
     */
    private boolean isFieldReadonly(Integer accesFlag) {
        // A null flag means no restriction and leaves false. Any value other than 2 or 3, for
        // example 1, also gives false.
        boolean readonly = false;
        if (accesFlag != null) {
            if (accesFlag.intValue() == 3) {
                readonly = true;
            } else {
                readonly = accesFlag.intValue() == 2;
            }
        }
        return readonly;
    }

    /**
     * Return true for field to be invisible (access flag 3)
     */
    private static boolean isFieldInvisible(Integer accesFlag) {
        // Only flag 3 yields true. Null and every other value give false, so flag 2 makes a field
        // read-only while keeping it visible.
        boolean invisible = false;

        if (accesFlag != null) {
            if (accesFlag.intValue() == 3) {
                invisible = true;
            } else {
                invisible = false;
            }
        }
        return invisible;
    }

    /**
     * Convert the internal field type to the uniform type
     * 
     * @param fieldTypeRT
     * @return
     */
    public Integer getUniformizedFieldType(IFieldTypeRT fieldTypeRT) {

        // All three properties are read up front. The read-only value matters only for value type
        // 7.
        int valueType = fieldTypeRT.getValueType();
        boolean isComposite = fieldTypeRT.isComposite();
        boolean isReadOnly = fieldTypeRT.isReadOnly();

        // The composite check comes before the value type switch, so a composite field maps to
        // COMPOSITE_SELECT whatever its value type.
        if (isComposite) {
            return RestFieldType.COMPOSITE_SELECT.getType();
        }

        // Any value type not listed falls to the default STRING, so a non-null fieldTypeRT always
        // gets a non-null uniform type.
        switch (valueType) {
        case 0:
            return RestFieldType.COMPUTED.getType();
        case 1:
        case 5:
            return RestFieldType.STRING.getType();
        case 2:
        // 10: the ID of an option held outside the program (the CRM field's contact partner)
        case 10:
            return RestFieldType.INTEGER.getType();
        case 3:
            return RestFieldType.DOUBLE.getType();
        case 4:
            return RestFieldType.DATE.getType();
        case 6:
            return RestFieldType.BOOLEAN.getType();
        case 7: {
            // SELECT is given only to writable types that implement ISelect. getSelectDataSource
            // casts the runtime type to ISelect to load values, so a type without it would load
            // nothing.
            boolean implementsISelect = fieldTypeRT instanceof ISelect;
            LOGGER.debug("System option: " + fieldTypeRT + " implements ISelect: " + implementsISelect);
            if (!isReadOnly && implementsISelect) {
                return RestFieldType.SELECT.getType();
            } else {
                // fall back to string, poor user will have to write down
                // ids instead of nice values, but still better than nothing
                return RestFieldType.STRING.getType();
            }
        }
        case 8: {
            // Assumes every runtime type with value type 8 extends CustomSelectBaseRT. Any other
            // type here ends in a ClassCastException.
            CustomSelectBaseRT customSelectBaseRT = (CustomSelectBaseRT) fieldTypeRT;
            // This decides between MULTI_SELECT and SELECT, which in turn decides whether
            // convertFieldAttributeValue parses a comma list or a single integer.
            if (customSelectBaseRT.isReallyMultiple()) {
                return RestFieldType.MULTI_SELECT.getType();
            } else {
                return RestFieldType.SELECT.getType();
            }
        }
        case 9:
            return RestFieldType.DATE_TIME.getType();
        default:
            return RestFieldType.STRING.getType();
        }
    }

    /**
     * Loads the values a select field offers on the item form. It fills a SelectContext from the
     * context's work item and the field config for the given project and item type, then calls the
     * type's loadCreateDataSource. Any exception, including a failed cast to ISelect, is logged
     * and null is returned, which getContext treats as having no values.
     */
    private List<ILabelBean> getSelectDataSource(WorkItemContext workItemContext, Integer projectID,
            Integer issueTypeID, Integer fieldID, boolean create, TPersonBean personBean, Locale locale) {
        IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);

        SelectContext selectContext = new SelectContext();
        selectContext.setPersonBean(personBean);
        selectContext.setCreate(create);
        selectContext.setLocale(locale);
        selectContext.setFieldID(fieldID);
        selectContext.setWorkItemBean(workItemContext.getWorkItemBean());
        TFieldConfigBean fieldConfigBean = null;
        // Configs are scoped to the project and item type. When neither holds a config for this
        // field, the context carries a null config.
        Map<Integer, TFieldConfigBean> fieldIDToFieldConfig = FieldRuntimeBL.getFieldConfigsMap(projectID, issueTypeID,
                locale);
        if (fieldIDToFieldConfig.get(fieldID) != null) {
            fieldConfigBean = fieldIDToFieldConfig.get(fieldID);
        }
        selectContext.setFieldConfigBean(fieldConfigBean);

        try {
            ISelect selectFieldType = (ISelect) fieldTypeRT;
            return selectFieldType.loadCreateDataSource(selectContext);
        } catch (Exception ex) {
            LOGGER.error(ExceptionUtils.getStackTrace(ex));
        }
        return null;
    }

    /**
     * Same context setup as getSelectDataSource, but the composite type fills a DropDownContainer
     * with one list per part. This method returns only the list for part 1. Unlike
     * getSelectDataSource, it catches nothing, so an exception from processLoadDataSource
     * propagates out of getContext.
     */
    private List<ILabelBean> getCompositeSelectDataSource(WorkItemContext workItemContext, Integer projectID,
            Integer issueTypeID, Integer fieldID, boolean create, TPersonBean personBean, Locale locale) {

        IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);

        SelectContext selectContext = new SelectContext();
        selectContext.setPersonBean(personBean);
        selectContext.setCreate(create);
        selectContext.setLocale(locale);
        selectContext.setFieldID(fieldID);
        selectContext.setWorkItemBean(workItemContext.getWorkItemBean());
        TFieldConfigBean fieldConfigBean = null;
        Map<Integer, TFieldConfigBean> fieldIDToFieldConfig = FieldRuntimeBL.getFieldConfigsMap(projectID, issueTypeID,
                locale);
        if (fieldIDToFieldConfig.get(fieldID) != null) {
            fieldConfigBean = fieldIDToFieldConfig.get(fieldID);
        }
        selectContext.setFieldConfigBean(fieldConfigBean);

        DropDownContainer dropDownContainer = new DropDownContainer();
        fieldTypeRT.processLoadDataSource(selectContext, dropDownContainer);
        // composite always = 1 because it is the first part's data source
        String key = MergeUtil.mergeKey(selectContext.getFieldID(), 1);
        return dropDownContainer.getDataSourceList(key);

    }

    /**
     * Keys the loaded beans by object ID. IDs with no bean are simply absent, and a null or empty
     * load yields an empty map.
     */
    public Map<Integer, TFieldBean> getFieldIDToFieldBeanMap(Object[] fieldIDs) {
        Map<Integer, TFieldBean> fieldIDToFieldBean = new HashMap<Integer, TFieldBean>();
        List<TFieldBean> fieldBeans = FieldBL.loadByFieldIDs(fieldIDs);
        if (fieldBeans != null && !fieldBeans.isEmpty()) {
            for (TFieldBean fieldBean : fieldBeans) {
                fieldIDToFieldBean.put(fieldBean.getObjectID(), fieldBean);
            }
        }
        return fieldIDToFieldBean;
    }

    /**
     * Turns a posted string into the Java value for a uniform field type code. For example,
     * INTEGER with "42" gives 42, and MULTI_SELECT with "3, 5" gives an array of 3 and 5. Any
     * exception during conversion, such as "4x" for an INTEGER, is logged and null is returned.
     * Types without a case, such as COMPUTED, also return null.
     */
    public Object convertFieldAttributeValue(int unifFIeldType, String value) {
        Object obj = null;
        try {
            switch (RestFieldType.valueOf(unifFIeldType)) {
            case STRING:
                obj = String.valueOf(value);
                break;
            case INTEGER:
                obj = Integer.valueOf(value);
                break;
            case BOOLEAN:
                obj = Boolean.valueOf(value);
                break;
            case DOUBLE:
                obj = Double.valueOf(value);
                break;
            // A single select takes exactly one integer ID. Lists are accepted only for
            // MULTI_SELECT and COMPOSITE_SELECT.
            case SELECT:
                obj = Integer.valueOf(value);
                break;
            case DATE:
                // Both date cases rely on the ISO parsers of DateTimeUtils, so other date formats
                // end up as the logged-and-null path.
                obj = DateTimeUtils.getInstance().parseISODate(value);
                break;
            case DATE_TIME:
                obj = DateTimeUtils.getInstance().parseISODateTime(value);
                break;
            case MULTI_SELECT:
                obj = getSingleOrMultiSelectConvertedVal((String) value);
                break;
            // For composite, the data are expected to be in a very specific
            // format.
            case COMPOSITE_SELECT:
                obj = getCompositeConvertedVal(value);
                break;
            default:
                break;
            }
        } catch (Exception ex) {
            LOGGER.error(ExceptionUtils.getStackTrace(ex));
        }
        return obj;
    }

    /**
     * Splits on commas and trims and parses each part. Parts that fail to parse are logged and
     * dropped rather than failing the whole value, so "3, x,5" yields an Object array of 3 and 5.
     */
    private Object[] getSingleOrMultiSelectConvertedVal(String value) {

        String[] parts = value.split(",");
        List<Integer> values = new ArrayList<Integer>();

        if (parts.length > 0) {
            for (int i = 0; i < parts.length; i++) {
                Integer valueInt = null;

                try {
                    valueInt = Integer.parseInt(((String) parts[i]).trim());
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
     * Returns the values of the composite part that follows the parts already chosen. For "1000,
     * 1001", parts 1 and 2 are set on a throwaway work item bean and the list for part 3 is
     * answered. The data source is loaded in create mode with field configs fetched without a
     * project or item type. A missing or empty ID string gives a success-false answer with usage
     * text.
     */
    public String getCompositeNextPart(Integer fieldID, String selectedItemIDs, TPersonBean personBean, Locale locale)
            throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        TWorkItemBean mockBean = new TWorkItemBean();

        if (selectedItemIDs == null) {
            return mapper.writeValueAsString(new RSuccessBean(null, false,
                    "Please specify selected item id's. A comma separated id string, like: 1000, 1001 or just one single id: 1000"));
        }
        // Only strings made of commas alone, such as ",", split into an empty array. An empty
        // string still gives one empty part, which then fails to parse below.
        String[] selectedItemIDsPart = selectedItemIDs.split(",");

        if (selectedItemIDsPart.length == 0) {
            return mapper.writeValueAsString(new RSuccessBean(null, false,
                    "Please specify selected item id's. A comma separated id string, like: 1000, 1001 or just one single id: 1000"));
        }

        Integer part = null;

        for (int i = 0; i < selectedItemIDsPart.length; i++) {
            List<Integer> values = new ArrayList<Integer>();
            try {
                // Each ID goes into its own single-element array stored under the 1-based part
                // number. A part that fails to parse is logged and skipped, but positions still
                // count, so "1000,x" sets only part 1 and still asks for part 3.
                Integer itemID = Integer.parseInt(selectedItemIDsPart[i].trim());
                if (itemID != null) {
                    values.add(itemID);
                    int paramCode = i + 1;
                    mockBean.setAttribute(fieldID, paramCode, values.toArray());
                }
            } catch (Exception ex) {
                LOGGER.error(ExceptionUtils.getStackTrace(ex));
            }
            // We send back only the part following the selected ones
            part = selectedItemIDsPart.length + 1;
        }
        IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);

        SelectContext selectContext = new SelectContext();
        selectContext.setPersonBean(personBean);
        selectContext.setCreate(true);
        selectContext.setLocale(locale);
        selectContext.setFieldID(fieldID);
        selectContext.setWorkItemBean(mockBean);
        TFieldConfigBean fieldConfigBean = null;
        Map<Integer, TFieldConfigBean> fieldIDToFieldConfig = FieldRuntimeBL.getFieldConfigsMap(null, null, locale);
        if (fieldIDToFieldConfig.get(fieldID) != null) {
            fieldConfigBean = fieldIDToFieldConfig.get(fieldID);
        }
        selectContext.setFieldConfigBean(fieldConfigBean);

        DropDownContainer dropDownContainer = new DropDownContainer();
        fieldTypeRT.processLoadDataSource(selectContext, dropDownContainer);

        // Uses the same field-ID-plus-part key convention that processLoadDataSource used to fill
        // the container.
        String key = MergeUtil.mergeKey(selectContext.getFieldID(), part);
        List<ILabelBean> values = dropDownContainer.getDataSourceList(key);

        // The length check above guarantees at least one pass of the loop, which sets part, so
        // this success branch is taken whenever the method gets this far.
        if (part != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true);
            JSONUtility.appendJSONValue(sb, RestJsonField.VALUES.getName(),
                    mapper.writeValueAsString(RBeanConverter.getInstance().toRLabelIDBean(values)), true);
            sb.append("}");
            return sb.toString();
        }

        return mapper.writeValueAsString(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError()));
    }

    /**
     * param->ID1, ID2,ID3 will be translated to param->{1=[ID1], 2=[ID2],
     * 3=[ID3] } After, this will be reconverted in param->([ID1], [ID2], [ID3])
     * 
     * 
     * @param value
     * @return
     */
    public Object getCompositeConvertedVal(String value) {
        String[] parts = value.split(",");

        Map<Integer, Object[]> result = new HashMap<Integer, Object[]>();

        if (parts.length > 0) {

            for (int i = 0; i < parts.length; i++) {
                List<Integer> ids = new ArrayList<Integer>();
                Integer id = null;

                // index starts from 1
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
     * Loads the list values of the requested fields for the given project and
     * item type
     * 
     * @param params
     * @param personBean
     * @param locale
     * @return
     */
    public String loadListValues(JSONObject params, TPersonBean personBean, Locale locale) {
        // optInt yields 0 for a missing key, and that 0 is then passed on as the ID.
        Integer projectID = params.optInt(RestJsonField.PROJECT_ID.getName());
        Integer itemTypeID = params.optInt(RestJsonField.ITEM_TYPE_ID.getName());
        JSONArray fields = params.optJSONArray(RestJsonField.FIELDS.getName());
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        if ((projectID != null) && (itemTypeID != null) && (fields != null) && (!fields.isEmpty())) {
            for (int i = 0; i < fields.size(); i++) {
                String fFieldName = fields.getString(i);
                // Strips the one-character prefix, so each requested name must have at least one
                // character.
                String fieldName = fFieldName.substring(1);

                TFieldBean fieldBean = FieldBL.loadByName(fieldName);
                Integer fieldID = fieldBean.getObjectID();
                IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);

                // Configs are fetched without a project or item type on every pass, although the
                // project and item type are known here.
                Map<Integer, TFieldConfigBean> fieldIDToFieldConfig = FieldRuntimeBL.getFieldConfigsMap(null, null,
                        locale);
                TFieldConfigBean fieldConfigBean = null;

                if (fieldIDToFieldConfig.get(fieldID) != null) {
                    fieldConfigBean = fieldIDToFieldConfig.get(fieldID);
                }

                // A field that does not implement ISelect has no list values.
                if (!(fieldTypeRT instanceof ISelect)) {
                    continue;
                }
                // From here on, the field is known to implement ISelect, so the cast cannot fail.
                ISelect selectFieldType = (ISelect) fieldTypeRT;
                SelectContext selectContext = new SelectContext();
                selectContext.setPersonBean(personBean);
                selectContext.setCreate(false);
                selectContext.setLocale(locale);
                selectContext.setFieldID(fieldID);
                selectContext.setFieldConfigBean(fieldConfigBean);

                // A new-item context is built for each requested field, and it supplies the work
                // item bean that scopes the data source to the project and item type.
                WorkItemContext workItemContext = FieldsManagerRT.getWorkItemContextForNew(projectID, itemTypeID,
                        personBean, locale);
                selectContext.setWorkItemBean(workItemContext.getWorkItemBean());

                List<ILabelBean> dataSource = selectFieldType.loadCreateDataSource(selectContext);

                if (dataSource != null && !dataSource.isEmpty()) {
                    // separate from a previously appended field
                    if (sb.length() > 1) {
                        sb.append(",");
                    }
                    // The encoded list is embedded as raw JSON under the prefixed field name. The
                    // result is a plain object of field lists with no success flag, and it is "{}"
                    // when nothing is loaded.
                    String storeData = JSONUtility.encodeILabelBeanList(dataSource);
                    JSONUtility.appendJSONValue(sb, FIELD_PREFIX + fieldName, storeData, true);
                }

            }

        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Builds the selection data a client needs to pick a project, an item type and values of other
     * select fields. IDs given in params take precedence. Otherwise the first project in the
     * person's tree and the first item type the person may create in it are used. Project and item
     * type are emitted as data source plus selected ID, and every other named field through
     * getComboFieldJSON. The locale comes from the person bean, not from a parameter.
     */
    public String fieldsSelectionConfig(JSONObject params, TPersonBean personBean) {
        Locale locale = personBean.getLocale();
        StringBuilder sb = new StringBuilder();
        List<String> fieldNamesToLoad = getFieldNamesToLoad(params);
        // removeFieldPrefix changes the list in place, so the map below is keyed by bare names.
        // These are compared with the PROJECT and ITEM_TYPE names to decide what gets encoded.
        removeFieldPrefix(fieldNamesToLoad);
        Map<String, TFieldBean> fieldIDToBeanMap = createFieldNameToFieldBeanMap(fieldNamesToLoad);
        boolean encodeProjects = false;
        boolean encodeIssueTypes = false;
        if (fieldIDToBeanMap != null && !fieldIDToBeanMap.isEmpty()) {
            if (fieldIDToBeanMap.containsKey(RestJsonField.PROJECT.getName())) {
                encodeProjects = true;
            }
            if (fieldIDToBeanMap.containsKey(RestJsonField.ITEM_TYPE.getName())) {
                encodeIssueTypes = true;
            }
        }

        sb.append("{");
        // The success entry is written first, and every later entry is preceded by a comma that is
        // appended by hand.
        JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true, true);
        Integer projectID = null;
        Integer issueTypeID = null;
        if (params.containsKey("projectID")) {
            projectID = (Integer) params.getInt("projectID");
        }
        if (params.containsKey("issueTypeID")) {
            issueTypeID = (Integer) params.getInt("issueTypeID");
        }
        List<TreeNode> projectTree = RItemsBL.getInstance().getProjectTree(personBean);
        if (projectID == null && projectTree != null && !projectTree.isEmpty()) {
            // The tree node's string ID is parsed, so a node with a non-numeric ID would throw
            // here.
            projectID = Integer.valueOf(projectTree.get(0).getId());
        }
        // Item types are those the person may create in the resolved project. Their first entry
        // becomes the default item type further down.
        List<TListTypeBean> issueTypeList = IssueTypeBL.loadByPersonAndProjectAndCreateRight(personBean.getObjectID(),
                projectID, null, null, locale);
        // Only the given top-level nodes are listed, and the selected ID is the resolved project,
        // either the requested one or the first node.
        if (encodeProjects && projectTree != null && !projectTree.isEmpty()) {
            sb.append(",");
            JSONUtility.appendJSONValue(sb, FIELD_PREFIX + RestJsonField.PROJECT.getName(),
                    encodeTreeNodesAsDataSource(projectID, projectTree), true);
        }

        if (issueTypeID == null && issueTypeList != null && !issueTypeList.isEmpty()) {
            issueTypeID = issueTypeList.get(0).getObjectID();
        }
        // encodeIssueTypes writes nothing for a null or empty list, so in that case the item type
        // object may carry no data source entry.
        if (encodeIssueTypes && projectID != null) {
            sb.append(",");
            JSONUtility.appendJSONValue(sb, FIELD_PREFIX + RestJsonField.ITEM_TYPE.getName(),
                    encodeIssueTypesAsDataSource(issueTypeID, issueTypeList, projectID, personBean, locale), true);

        }
        // Other fields need both a project and an item type. The project and item type keys are
        // skipped here because they were handled above.
        if (issueTypeID != null && projectID != null && fieldIDToBeanMap != null) {
            for (Map.Entry<String, TFieldBean> entry : fieldIDToBeanMap.entrySet()) {
                if (!entry.getKey().equals(RestJsonField.PROJECT.getName())
                        && !entry.getKey().equals(RestJsonField.ITEM_TYPE.getName())) {
                    String fieldJSON = getFieldJSON(entry.getValue().getObjectID(), projectID, issueTypeID, personBean,
                            locale);
                    // getComboFieldJSON returns null only when the field ID or project ID is null,
                    // and such fields are left out without a separator.
                    if (fieldJSON != null) {
                        sb.append(",");
                        JSONUtility.appendJSONValue(sb, FIELD_PREFIX + entry.getKey(), fieldJSON, true);
                    }
                }
            }
        }
        sb.append("}");

        return sb.toString();
    }

    public void removeFieldPrefix(List<String> fieldNames) {
        if (fieldNames != null && !fieldNames.isEmpty()) {
            for (int i = 0; i < fieldNames.size(); i++) {
                // Drops the first character of each element in place, whatever it is. An empty
                // name would throw StringIndexOutOfBoundsException.
                fieldNames.set(i, fieldNames.get(i).substring(1));
            }
        }
    }

    private List<String> getFieldNamesToLoad(JSONObject params) {
        List<String> fieldNamesToLoad = new ArrayList<String>();
        // A JSON null parameter object yields an empty list, and callers such as fieldsConfig then
        // answer with their failure JSON.
        if (!params.isNullObject()) {
            JSONArray fieldsJSONArr = params.getJSONArray("fields");
            if (fieldsJSONArr != null && !fieldsJSONArr.isEmpty()) {
                for (int i = 0; i < fieldsJSONArr.size(); i++) {
                    fieldNamesToLoad.add(fieldsJSONArr.getString(i));
                }
            }
        } else {
            LOGGER.error("The fields array from JSON parameter is NULL!");
        }
        return fieldNamesToLoad;
    }

    public Map<String, TFieldBean> createFieldNameToFieldBeanMap(List<String> fieldNames) {
        // Returns null, not an empty map, when no names are given, which is why
        // fieldsSelectionConfig checks for null. Names with no matching bean are absent from the
        // map.
        Map<String, TFieldBean> fieldNameToBeamMap = null;
        if (fieldNames != null && !fieldNames.isEmpty()) {
            fieldNameToBeamMap = new HashMap<String, TFieldBean>();
            List<TFieldBean> beans = FieldBL.loadByNames(fieldNames);
            for (TFieldBean bean : beans) {
                fieldNameToBeamMap.put(bean.getName(), bean);
            }
        }
        return fieldNameToBeamMap;
    }

    /**
     * Produces an object with the flattened projects as the data source and, when a project ID is
     * known, the selected ID.
     */
    private String encodeTreeNodesAsDataSource(Integer projectID, List<TreeNode> treeNodes) {
        StringBuilder projectsJSON = new StringBuilder();
        projectsJSON.append("{");
        projectsJSON.append("\"" + RestJsonField.DATA_SOURCE.getName() + "\":");
        projectsJSON.append(JSONUtility.encodeJSONIntegerStringBeanList(convertTreeNodeToFlat(treeNodes)));
        if (projectID != null) {
            projectsJSON.append(",");
            JSONUtility.appendIntegerValue(projectsJSON, RestJsonField.SELECTED_ID.getName(), projectID, true);
        }
        projectsJSON.append("}");
        return projectsJSON.toString();
    }

    /**
     * Convert the list of TreeNodes to list of IntegerStringBeans
     * 
     * @param treeNodes
     * @return
     */
    private List<IntegerStringBean> convertTreeNodeToFlat(List<TreeNode> treeNodes) {
        // Only the nodes in the list are visited, and their children are not. A null or empty list
        // yields an empty list, never null.
        if (treeNodes != null && !treeNodes.isEmpty()) {
            List<IntegerStringBean> list = new ArrayList<IntegerStringBean>();
            for (TreeNode node : treeNodes) {
                list.add(new IntegerStringBean(node.getLabel(), Integer.valueOf(node.getId())));
            }
            return list;
        }
        return new ArrayList<IntegerStringBean>();
    }

    private String encodeIssueTypesAsDataSource(Integer issueTypeID, List<TListTypeBean> issueTypeList,
            Integer projectID, TPersonBean personBean, Locale locale) {
        StringBuilder issueTypesJSON = new StringBuilder();
        issueTypesJSON.append("{");
        // Called with last set to true, so no comma follows the data source entry. The selected ID
        // entry adds its own leading comma.
        encodeIssueTypes(issueTypesJSON, RestJsonField.DATA_SOURCE.getName(), issueTypeList, personBean, locale, true);
        if (issueTypeID != null) {
            issueTypesJSON.append(",");
            JSONUtility.appendIntegerValue(issueTypesJSON, RestJsonField.SELECTED_ID.getName(), issueTypeID, true);
        }
        issueTypesJSON.append("}");
        return issueTypesJSON.toString();
    }

    public void encodeIssueTypes(StringBuilder sb, String key, List<TListTypeBean> issueTypeList,
            TPersonBean personBean, Locale locale, boolean last) {
        // The whole entry, key included, is written only for a non-empty list. When last is false,
        // a comma is appended so the caller can add another entry.
        if (issueTypeList != null && !issueTypeList.isEmpty()) {
            sb.append("\"" + key + "\":");
            encodeIssueTypesList(sb, issueTypeList);
            if (!last) {
                sb.append(",");
            }
        }
    }

    /**
     * Encode a list of issue types: id, description and label
     * 
     * @param sb
     * @param issueTypeList
     */
    private void encodeIssueTypesList(StringBuilder sb, List<TListTypeBean> issueTypeList) {
        sb.append("[");
        // Iterator lookahead places commas between objects only, never after the last one.
        Iterator<TListTypeBean> iterator = issueTypeList.iterator();
        while (iterator.hasNext()) {
            TListTypeBean labelBean = iterator.next();
            sb.append("{");
            JSONUtility.appendIntegerValue(sb, "id", labelBean.getObjectID());
            JSONUtility.appendStringValue(sb, "description", labelBean.getDescription());
            JSONUtility.appendStringValue(sb, "label", labelBean.getLabel(), true);
            sb.append("}");
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        sb.append("]");
    }

    /**
     * Get the field JSON
     * 
     * @param fieldID
     * @param projectID
     * @param issueTypeID
     * @param personBean
     * @param locale
     * @return
     */
    private String getFieldJSON(Integer fieldID, Integer projectID, Integer issueTypeID, TPersonBean personBean,
            Locale locale) {

        // A thin wrapper: every field requested besides project and item type is encoded as a
        // combo through getComboFieldJSON.
        String jsonData = null;
        jsonData = getComboFieldJSON(fieldID, projectID, issueTypeID, personBean, locale);
        return jsonData;

    }

    /**
     * Encodes the data source of a combo field, or returns null if the field
     * or the project is missing
     * 
     * @param fieldID
     * @param projectID
     * @param issueTypeID
     * @param personBean
     * @param locale
     * @return
     */
    private String getComboFieldJSON(Integer fieldID, Integer projectID, Integer issueTypeID, TPersonBean personBean,
            Locale locale) {
        // The empty list is replaced by the loaded data source and is never encoded itself.
        List<ILabelBean> dataSource = new ArrayList<ILabelBean>();
        if (fieldID != null && projectID != null) {
            IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
            Map<Integer, TFieldConfigBean> fieldIDToFieldConfig = FieldRuntimeBL.getFieldConfigsMap(projectID,
                    issueTypeID, locale);
            TFieldConfigBean fieldConfigBean = null;
            if (fieldIDToFieldConfig.get(fieldID) != null) {
                fieldConfigBean = fieldIDToFieldConfig.get(fieldID);
            }
            // Assumes the field implements ISelect. fieldsSelectionConfig passes every named field
            // other than project and item type here without checking.
            ISelect selectFieldType = (ISelect) fieldTypeRT;
            SelectContext selectContext = new SelectContext();
            selectContext.setPersonBean(personBean);
            selectContext.setCreate(false);
            selectContext.setLocale(locale);
            selectContext.setFieldID(fieldID);
            selectContext.setFieldConfigBean(fieldConfigBean);
            // A new-item context supplies a work item bean for the project and item type, and the
            // data source is loaded in non-create mode.
            WorkItemContext workItemContext = FieldsManagerRT.getWorkItemContextForNew(projectID, issueTypeID,
                    personBean, locale);
            selectContext.setWorkItemBean(workItemContext.getWorkItemBean());
            dataSource = selectFieldType.loadCreateDataSource(selectContext);
            String storeData = JSONUtility.encodeILabelBeanList(dataSource);

            StringBuilder sb = new StringBuilder();
            // Wraps the encoded list as the only entry of an object under the DATA_SOURCE key.
            sb.append("{");
            JSONUtility.appendJSONValue(sb, RestJsonField.DATA_SOURCE.getName(), storeData, true);
            sb.append("}");
            return sb.toString();
        }
        return null;
    }

    /**
     * Maps field IDs to bare names for a JSON array of prefixed names. Names with no bean are left
     * out, and a null array gives an empty map.
     */
    public Map<Integer, String> convertToFieldIDToFieldName(JSONArray fields) {
        Map<Integer, String> fieldIDToFieldName = new HashMap<Integer, String>();
        if (fields != null) {
            List<String> fieldNames = new ArrayList<String>();
            for (int i = 0; i < fields.size(); i++) {
                String fieldName = fields.getString(i);
                fieldNames.add(fieldName);
            }
            removeFieldPrefix(fieldNames);
            List<TFieldBean> beans = FieldBL.loadByNames(fieldNames);
            if (beans != null) {
                for (TFieldBean bean : beans) {
                    fieldIDToFieldName.put(bean.getObjectID(), bean.getName());
                }
            }
        }
        return fieldIDToFieldName;
    }

    /**
     * Re-keys posted values from prefixed names to field IDs. For example, "fPriority" mapped to
     * "3" becomes Priority's ID mapped to "3".
     */
    public Map<Integer, String> getFieldIDToFieldValue(Map<String, String> fieldNameToFieldValue) {
        Map<Integer, String> fieldIDToValue = new HashMap<Integer, String>();
        if (fieldNameToFieldValue != null) {
            // The keys are copied into a new list, so stripping the prefix does not touch the
            // caller's map.
            List<String> fieldNames = fieldNameToFieldValue.keySet().stream().collect(Collectors.toList());
            removeFieldPrefix(fieldNames);
            List<TFieldBean> beans = FieldBL.loadByNames(fieldNames);
            if (beans != null) {
                for (TFieldBean bean : beans) {
                    Integer fieldID = bean.getObjectID();
                    String fieldName = bean.getName();
                    // The value is looked up with FIELD_PREFIX put back, so it is found only for
                    // keys that actually began with that prefix. A key with any other first
                    // character still loses it above, but maps to null here.
                    String fieldValue = fieldNameToFieldValue.get(FIELD_PREFIX + fieldName);
                    fieldIDToValue.put(fieldID, fieldValue);
                }
            }
        }
        return fieldIDToValue;
    }

    /**
     * Answers the configs of the named fields: the field beans loaded by name, plus their
     * localized config labels and tooltips. A null parameter, no names or no matching beans all
     * end in the same success-false JSON written through RCommonHelper.
     */
    public String fieldsConfig(JSONObject params, TPersonBean personBean, Locale locale) {
        if (params != null) {
            List<String> fieldNames = getFieldNamesToLoad(params);
            if (!fieldNames.isEmpty()) {
                removeFieldPrefix(fieldNames);
                List<TFieldBean> beans = FieldBL.loadByNames(fieldNames);
                if (beans != null && !beans.isEmpty()) {
                    // Configs are loaded for the found beans' IDs only, so requested names with no
                    // bean contribute nothing.
                    Set<Integer> fieldIDs = beans.stream().map(BaseTFieldBean::getObjectID).collect(Collectors.toSet());
                    List<TFieldConfigBean> fieldConfigs = FieldConfigBL.loadAllForFields(fieldIDs);
                    fieldConfigs = LocalizeUtil.localizeFieldConfigs(fieldConfigs, locale);
                    Map<Integer, TFieldConfigBean> fieldIDToFieldConfig = new HashMap<Integer, TFieldConfigBean>();
                    if (fieldConfigs != null && !fieldConfigs.isEmpty()) {
                        fieldIDToFieldConfig = fieldConfigs.stream().collect(HashMap<Integer, TFieldConfigBean>::new,
                                (m, li) -> m.put(li.getField(), li), HashMap::putAll);
                    }
                    return encodeFieldsConfig(beans, fieldIDToFieldConfig);
                }
            }
        }
        ObjectWriter writer = RCommonHelper.getInstance().getObjectWriter(null);
        return RCommonHelper.getInstance().convertToJson(writer,
                new RSuccessBean(null, false, "Failed to obtain the field configs."));
    }

    private String encodeFieldsConfig(List<TFieldBean> beans, Map<Integer, TFieldConfigBean> fieldIDToFieldConfig) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        JSONUtility.appendBooleanValue(sb, "success", true);
        // Writes the fields array under the literal key "fields", unlike getContext, which takes
        // its key name from RestJsonField.
        JSONUtility.appendJSONValue(sb, "fields", encodeFields(beans, fieldIDToFieldConfig), true);
        sb.append("}");
        return sb.toString();
    }

    private String encodeFields(List<TFieldBean> beans, Map<Integer, TFieldConfigBean> fieldIDToFieldConfig) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (beans != null && !beans.isEmpty()) {
            Iterator<TFieldBean> it = beans.iterator();
            while (it.hasNext()) {
                TFieldBean bean = it.next();
                // Fields are written in the order the beans were loaded, with commas only between
                // entries.
                sb.append(encodeField(bean, fieldIDToFieldConfig));
                if (it.hasNext()) {
                    sb.append(",");
                }
            }
        }
        sb.append("]");
        return sb.toString();
    }

    private String encodeField(TFieldBean bean, Map<Integer, TFieldConfigBean> fieldIDToFieldConfig) {
        StringBuilder sb = new StringBuilder();
        int id = bean.getObjectID();
        sb.append("{");
        // Label and tooltip are written only when a config exists for the field. The boolean
        // flags, name, description and ID always follow, with the ID as the closing entry.
        if (fieldIDToFieldConfig != null && fieldIDToFieldConfig.containsKey(id)) {
            TFieldConfigBean cfg = fieldIDToFieldConfig.get(id);
            JSONUtility.appendStringValue(sb, "label", cfg.getLabel());
            JSONUtility.appendStringValue(sb, "tooltip", cfg.getTooltip());
        }
        JSONUtility.appendBooleanValue(sb, "isDeprecated", bean.isDeprecatedString());
        JSONUtility.appendBooleanValue(sb, "isCustom", bean.isCustomString());
        JSONUtility.appendBooleanValue(sb, "isRequired", bean.isRequiredString());
        JSONUtility.appendStringValue(sb, "name", bean.getName());
        JSONUtility.appendStringValue(sb, "description", bean.getDescription());
        JSONUtility.appendIntegerValue(sb, "id", id, true);
        sb.append("}");
        return sb.toString();
    }
}
