package com.pribevan.track.fieldPicker;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.macro.field.MacroField;
import com.pribevan.track.util.IntegerStringBean;
import com.pribevan.track.util.LabelValueBean;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Action Class for the field picker
 * 
 */
public class FieldPickerAction extends ActionSupport implements Preparable, SessionAware, ServletResponseAware {
	private static final long serialVersionUID = 1L;
	private transient Map<String,Object> session;
	private transient HttpServletResponse servletResponse;

	//locale and person taken from the session
	private Locale locale;
    private TPersonBean personBean;
    
    /**
     * The workItemID of the current item.
     */
    private Integer workItemID = null;

    /**
     * The field to be shown in the row.
     */
    private Integer fieldid;

    /**
     * The context where the field picker is open
     */
    private String context;

    /**
     * Defaults to false when the request does not send the parameter.
     */
    private boolean showlabel;

	public void prepare() {
		// Struts calls prepare() before the action method, so locale and personBean are set for
		// both execute() and contextChange(). A missing session entry leaves them null.
		this.locale = (Locale)session.get("WW_TRANS_I18N_LOCALE");
		this.personBean = (TPersonBean)session.get("user");
	}

    /**
     * On client-request requested workItem and field is loaded in detail context and is encoded in a JSON response
     * @return null because result is JSON response.
     */
    public String execute() throws Exception  {
        // When the item cannot be loaded, getFieldList writes a failure response itself and
        // returns null.
        List<IntegerStringBean> fieldList = FieldPickerBL.getFieldList(workItemID, fieldid, context, personBean, locale);
        if (fieldList == null) {
            return null;
        }
        List<LabelValueBean> contextList = MacroField.MacroFieldContext.getFieldContextList(locale);
        // The field list above was built with the null context; only the context that is
        // preselected in the dialog gets the first entry as its default.
        if (context == null) {
            context = contextList.get(0).getValue();
        }
        JSONUtility.encodeJSON(servletResponse, FieldPickerJSON.encodeFieldDialog(fieldid, fieldList, context, contextList, showlabel));
        // Returning null tells Struts not to render a result, because the JSON has already been
        // written to the response.
        return null;
    }


    /**
     * Sends only the recomputed field list for the newly chosen context, without the dialog data.
     */
    public String contextChange() {
        List<IntegerStringBean> fieldList = FieldPickerBL.getFieldList(workItemID, fieldid, context, personBean, locale);
        if (fieldList == null) {
            return null;
        }
        JSONUtility.encodeJSON(servletResponse, FieldPickerJSON.encodeFieldList(fieldList));
        return null;
    }

    public void setWorkItemID(Integer workItemID) {
        this.workItemID = workItemID;
    }

    public void setFieldid(Integer fieldid) {
        this.fieldid = fieldid;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setShowlabel(boolean showlabel) {
        this.showlabel = showlabel;
    }

    public void setSession(Map<String, Object> stringObjectMap) {
        this.session = stringObjectMap;
    }

    public void setServletResponse(HttpServletResponse servletResponse) {
        this.servletResponse = servletResponse;
    }
}
