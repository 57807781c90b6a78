/*
 * Builds the list of fields offered by the field picker for one work item. It loads the item,
 * passes it through the macro context, then opens it for editing to get the field configurations
 * the person can see. A requested field ID missing from that set is added with its bean and
 * localized config. Each config except the description field becomes a label and ID pair, and the
 * pairs are sorted. If the item cannot be loaded, a JSON failure is written to the current
 * response and null is returned, so callers must not write a second response.
 */
package com.pribevan.track.fieldPicker;

import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.macro.field.MacroFieldBL;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.IntegerStringBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.struts2.ServletActionContext;

public class FieldPickerBL {
    public static List<IntegerStringBean> getFieldList(Integer workItemID, Integer fieldid, String context,
                                                       TPersonBean personBean, Locale locale) {
        TWorkItemBean workItemBean = null;
        try {
            workItemBean = ItemBL.loadWorkItem(workItemID);
        } catch (ItemLoaderException e) {
            String errorMessage = "No workItem found!";
            JSONUtility.encodeJSON(ServletActionContext.getResponse(), JSONUtility.encodeJSONFailure(errorMessage));
            return null;
        }

        // The context may replace the loaded bean, and it is that bean's object ID, not the
        // incoming workItemID, that is opened for editing below.
        workItemBean = MacroFieldBL.getWorkItemBean(workItemBean, context);
        WorkItemContext workItemContext = ItemBL.editWorkItem(workItemBean.getObjectID(), personBean, locale, false);
        // workItemContext is used as a container for item field configs. The workItemBean is taken from the context.
        workItemBean = workItemContext.getWorkItemBean();

        // Add the current fieldID if missing to make sure that the field is in the fieldList
        Set<Integer> presentFields = workItemContext.getPresentFieldIDs();
        // Present IDs, field beans and configs are updated together so they stay in step; the loop
        // below reads only the configs, so the config entry is what makes the field show up.
        if (fieldid != null && !presentFields.contains(fieldid)) {
            workItemContext.getPresentFieldIDs().add(fieldid);
            workItemContext.getPresentFieldBeans().put(fieldid, FieldBL.loadByPrimaryKey(fieldid));
            // The config is resolved for the item's own list type and project.
            workItemContext.getFieldConfigs().put(fieldid, LocalizeUtil.localizeFieldConfig(FieldRuntimeBL.getValidConfig(fieldid, workItemBean.getListTypeID(), workItemBean.getProjectID()), locale));
        }

        List<IntegerStringBean> fieldList = new ArrayList<>();
        for (Map.Entry<Integer, TFieldConfigBean> entry : workItemContext.getFieldConfigs().entrySet()) {
            TFieldConfigBean fieldConfigBean = entry.getValue();
            // Entries whose field ID equals the description constant are left out of the picker.
            if (SystemFields.INTEGER_DESCRIPTION.equals(fieldConfigBean.getField())) {
                continue;
            }
            // The label goes first and the field ID second.
            fieldList.add(new IntegerStringBean(fieldConfigBean.getLabel(), fieldConfigBean.getField()));
        }
        Collections.sort(fieldList);

        return fieldList;


    }
}
