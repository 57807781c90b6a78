/*
 * Design-time settings for the CRM field; both parameter-code getters return null rather than a
 * list of codes.
 */
package com.ralrorio.crm.fieldType.design;

import com.pribevan.track.fieldType.design.GeneralSettingsBaseDT;

import java.util.List;

public class CustomCrmDT extends GeneralSettingsBaseDT {

    public CustomCrmDT(String pluginID) {
        super(pluginID);
    }

    public List<Integer> getGeneralSettingsParameterCodes() {
        return null;
    }

    public List<Integer> getMultipleIntegerParameterCodes() {
        return null;
    }
}
