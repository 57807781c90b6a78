/*
 * Registers a custom field type whose design-time and runtime parts are CRM-specific classes, and
 * supplies the connection properties for the CRM data source. The DT and RT getters build a new
 * object on each call, while both renderers come from getInstance. getDBConnectionProps reads
 * CrmTorque.properties from the classpath into a new PropertiesConfiguration and returns it in
 * every case.
 */
package com.ralrorio.crm.fieldType;

import com.pribevan.track.fieldType.design.IFieldTypeDT;
import com.pribevan.track.fieldType.design.renderer.TextBoxRendererDT;
import com.pribevan.track.fieldType.design.renderer.TypeRendererDT;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.renderer.TypeRendererRT;
import com.pribevan.track.fieldType.types.FieldType;
import com.pribevan.track.plugin.IPluginDB;
import com.ralrorio.crm.fieldType.design.CustomCrmDT;
import com.ralrorio.crm.fieldType.runtime.CustomCrmRT;
import com.ralrorio.crm.fieldType.runtime.renderer.CrmRendererRT;

import java.io.InputStream;
import java.net.URL;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CustomCrm extends FieldType implements IPluginDB {

    private static final Logger LOGGER = LogManager.getLogger(CustomCrm.class);

    public IFieldTypeDT getFieldTypeDT() {
        return new CustomCrmDT(getPluginID());
    }

    public String getIconName() {
        return "combo-ticon";
    }

    public TypeRendererDT getRendererDT() {
        return TextBoxRendererDT.getInstance();
    }

    public IFieldTypeRT getFieldTypeRT() {
        return new CustomCrmRT();
    }

    public TypeRendererRT getRendererRT() {
        return CrmRendererRT.getInstance();
    }

    /**
     * Never returns null: a missing resource or a load error both yield the configuration as
     * filled so far, which may be empty.
     */
    public PropertiesConfiguration getDBConnectionProps() {

        String propFile="CrmTorque.properties";
        ClassLoader cl = CustomCrm.class.getClassLoader();
        InputStream in = null;
        PropertiesConfiguration dbcfg = new PropertiesConfiguration();
        try {
            URL torqueURL = cl.getResource(propFile);
            // getResource returns null when the file is not on the classpath; this check turns
            // that case into an empty configuration instead of an exception.
            if (torqueURL != null) {
                in = torqueURL.openStream();
                dbcfg.load(in);
            }
        } catch(Exception e) {
            LOGGER.error("Loading the datasource for CustomCrm field failed with " + e.getMessage());
            LOGGER.debug(ExceptionUtils.getStackTrace(e));
        } finally {
            // Closing here releases the stream on both the success and the error path; a failure
            // while closing is only logged at debug level.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LOGGER.debug(ExceptionUtils.getStackTrace(e));
                }
            }
        }
        return dbcfg;
    }
}
