/*
 * Serves the recurrence configuration of one field as JSON and saves edits to it. Struts injects
 * the session, the response and the request parameters through the setters, and prepare then reads
 * the locale and user from the session. Each of execute, save and getLabel writes its JSON
 * straight to the response and returns null, so Struts renders no result view. When no itemID is
 * sent, the schema and period maps live on the session's work item context and are created there
 * on first use. When an itemID is sent, execute reads from the database and save uses a period map
 * kept under its own session key.
 */
package com.pribevan.track.item.recurrence;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.recurrence.period.RecurrencePeriod;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.resources.LocalizeUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

/**
*  Action for dealing with the RecurrenceSchema and RecurrencePeriod JSON
*/
public class RecurrenceConfigAction extends ActionSupport implements Preparable, SessionAware, ServletResponseAware {

	private static final long serialVersionUID = 1L;
	//objects from session
	private transient Map<String, Object> session;
	//objects from the request/response
	private transient HttpServletResponse servletResponse;	
	//objects used on more methods
	private Locale locale;
	private TPersonBean personBean;
	//general parameters
	private Integer itemID;
	private Integer fieldID;
	private String date;
	private String time;
	
	//RecurrenceSchema specific parameters
	private Integer recurringPeriodType;
	private Integer stopsAtType;
	private Date stopsAtDate;
	private Integer stopsAfterXTimes;
	private Integer createPeriodType;
	private Integer createPeriodValue;
	/**
	  * Indicates the syncing of descendants 
	 */
	private boolean withChildren;
	/**
	  * Indicates the attachments syncing of descendants 
	 */
	private boolean withAttachments;
	
	//RecurrencePeriod specific parameters
	/**
	 * The type of the reminder period
	 */
	private Integer reminderPeriodType;
	/**
	 * The period value of the reminder period
	 */
	private Integer reminderPeriodValue;

	@Override
	public void prepare() throws Exception {
		// Dereferences session, so setSession must already have run. A missing key simply leaves
		// locale or personBean null.
		locale = (Locale)session.get("WW_TRANS_I18N_LOCALE");
		personBean = (TPersonBean)session.get("user");
	}
	
	@Override
	public String execute() {		
		String recurrenceConfig;
		// A null itemID selects the session-held maps. Any non-null itemID goes to the
		// database-backed lookup.
		if (itemID==null) {
			WorkItemContext workItemContext = (WorkItemContext)session.get("workItemContext");
			Map<Integer, RecurrenceSchema> recurrenceSchemaMap = workItemContext.getRecurrenceSchemaMap();
			if (recurrenceSchemaMap==null) {
				// The new map is stored back on the context, so later requests in the same
				// session, such as save, find and fill this same instance.
				recurrenceSchemaMap = new HashMap<Integer, RecurrenceSchema>(); 
				workItemContext.setRecurrenceSchemaMap(recurrenceSchemaMap);
			}
			Map<Integer, RecurrencePeriod> recurrencePeriodMap = workItemContext.getRecurrencePeriodMap();
			if (recurrencePeriodMap==null) {
				recurrencePeriodMap = new HashMap<Integer, RecurrencePeriod>();
				workItemContext.setRecurrencePeriodMap(recurrencePeriodMap);
			}
			// The date and time strings are passed through unparsed to the business layer together
			// with the locale.
			recurrenceConfig = RecurrenceConfigBL.getRecurrenceConfigFromSession(recurrenceSchemaMap, recurrencePeriodMap, fieldID, date, time, locale);
		} else {
			recurrenceConfig = RecurrenceConfigBL.getRecurrenceConfigFromDB(itemID, fieldID, date,  time, locale);
		}
		JSONUtility.encodeJSON(servletResponse, recurrenceConfig);  
		// Null signals Struts that the response is already written and no view should follow.
		return null;
	}

	@SuppressWarnings("unchecked")
	public String save() {
		// Stays null in the itemID branch, so saveRecurrenceConfig then receives a null schema
		// map.
		Map<Integer, RecurrenceSchema> recurrenceSchemaMap = null;
		Map<Integer, RecurrencePeriod> recurrencePeriodMap;
		if (itemID==null) {
			WorkItemContext workItemContext = (WorkItemContext)session.get("workItemContext");
			recurrenceSchemaMap = workItemContext.getRecurrenceSchemaMap();
			if (recurrenceSchemaMap==null) {
				recurrenceSchemaMap = new HashMap<Integer, RecurrenceSchema>(); 
				workItemContext.setRecurrenceSchemaMap(recurrenceSchemaMap);
			}
			recurrencePeriodMap = workItemContext.getRecurrencePeriodMap();
			if (recurrencePeriodMap==null) {
				recurrencePeriodMap = new HashMap<Integer, RecurrencePeriod>();
				workItemContext.setRecurrencePeriodMap(recurrencePeriodMap);
			}
		} else {
			// Unchecked cast of whatever was stored under this key. If nothing is there, null is
			// passed on as the period map.
			recurrencePeriodMap = (Map<Integer, RecurrencePeriod>)session.get("recurrencePeriodConfigsMap");
		}
		String errorKey = RecurrenceConfigBL.saveRecurrenceConfig(itemID, fieldID, recurrenceSchemaMap, recurrencePeriodMap,
							recurringPeriodType,
							stopsAtType, stopsAtDate, stopsAfterXTimes, createPeriodType, createPeriodValue, withChildren, withAttachments,
							reminderPeriodType, reminderPeriodValue);
		// A null error key means the save succeeded. Otherwise the key is resolved against the
		// application resources in the user's locale and sent as the failure message.
		if (errorKey==null) {
			JSONUtility.encodeJSONSuccess(servletResponse);
		} else {
			JSONUtility.encodeJSONFailure(servletResponse, LocalizeUtil.getLocalizedTextFromApplicationResources(errorKey, locale));
		}
		return null;
	}
	
	/**
	 * Gets the label for the recurrence period for the date and time specified
	 */
	public String getLabel() {
		// Though named like a getter, this is an action method: it builds the label from the
		// period type and date/time strings and writes it as JSON.
		String periodLabel = RecurrenceConfigBL.getLabel(recurringPeriodType, date, time, locale);
		JSONUtility.encodeJSON(servletResponse, RecurrenceSchemaJSON.getPeriodLabelJSON(periodLabel));
		return null;
	}
	
	
	
	@Override
	public void setSession(Map<String, Object> session) {
		this.session = session;
	}

	@Override
	public void setServletResponse(HttpServletResponse servletResponse) {
		this.servletResponse = servletResponse;
	}	
	
	/**
	 * Setters receive request parameters. A parameter left out keeps its field null, or false for
	 * the boolean flags.
	 */
	public void setItemID(Integer itemID) {
		this.itemID = itemID;
	}
	
	public void setFieldID(Integer fieldID) {
		this.fieldID = fieldID;
	}
	
	public void setStopsAtType(Integer stopsAtType) {
		this.stopsAtType = stopsAtType;
	}
	
	public void setStopsAtDate(Date stopsAtDate) {
		this.stopsAtDate= stopsAtDate;
	}
	
	public void setStopsAfterXTimes(Integer stopsAfterXTimes) {
		this.stopsAfterXTimes = stopsAfterXTimes;
	}
	
	public void setRecurringPeriodType(Integer recurringPeriodType) {
		this.recurringPeriodType = recurringPeriodType;
	}
	
	public void setCreatePeriodType(Integer createPeriodType) {
		this.createPeriodType = createPeriodType;
	}
	
	public void setCreatePeriodValue(Integer createPeriodValue) {
		this.createPeriodValue = createPeriodValue;
	}
	
	public void setReminderPeriodType(Integer reminderPeriodType) {
		this.reminderPeriodType = reminderPeriodType;
	}
	
	public void setReminderPeriodValue(Integer reminderPeriodValue) {
		this.reminderPeriodValue = reminderPeriodValue;
	}
	
	/**
	 * Being primitive, withChildren and withAttachments cannot be told apart from an explicit
	 * false when the parameter is absent.
	 */
	public void setWithChildren(boolean withChildren) {
		this.withChildren = withChildren;
	}
	
	public void setWithAttachments(boolean withAttachments) {
		this.withAttachments = withAttachments;
	}
	
	
	public void setDate(String date) {
		this.date=date;
	}
	
	public void setTime(String time) {
		this.time=time;
	}
}
