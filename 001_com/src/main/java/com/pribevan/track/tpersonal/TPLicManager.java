/*
 * Runs the licensing flow for the personal edition: a state machine held in smCtx, remote calls to
 * a key-generation service, local license installation, and flags kept in the id.properties file.
 * Requests are built as JSON strings with JSONUtility, sent through sendHTTPReq, and parsed by
 * convertToJSONObj. A license key that comes back is installed into the site configuration, the
 * result is written to id.properties through Executor, and a numbered event is fed to the state
 * machine. getTPersonalState must have run once before any updateState call, because it creates
 * the shared context. Public entry points return JSON strings or booleans to their callers.
 */
package com.pribevan.track.tpersonal;

import com.pribevan.track.GeneralSettings;
import com.pribevan.track.admin.server.siteConfig.SiteConfigBL;
import com.pribevan.track.admin.server.siteConfig.license.LicenseBL;
import com.pribevan.track.dbase.HandleHome;
import com.pribevan.track.json.ControlError;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.util.StringArrayParameterUtils;
import com.ralrorio.license.LicenseManager;
import com.ralrorio.tpersonal.license.helper.Executor;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * License logic class execute all operation regards Tpersonal license (demo, trial etc...).
 */
public class TPLicManager {

	private static final Logger LOGGER = LogManager.getLogger(TPLicManager.class);
	
	/**
	 * Trial length in days: isTrialDateExpired compares against it directly, and isLicInstalled
	 * uses it to derive its purchased-license threshold of 35 days.
	 */
	public static final int TP_TRIAL_LIC_DAYS = 15;
	/**
	 * Shared across all callers; stays null until the first getTPersonalState call creates it.
	 */
	private static SMContext smCtx;
	public static int TRIAL_WARN = 5;

	/**
	 * Service paths; each is appended to getTKeyGenURL() to form the full request URL.
	 */
	private static final String TKEYGEN_IS_INSTALLED_RES = "/rest/public/isInstalled";
	private static final String TKEYGEN_IS_VALID = "/rest/public/validate";
	private static final String TKEYGEN_PURCHASE = "/rest/public/purchase";
	private static final String TKEYGEN_GET_TRIAL = "/rest/public/getTrialLicense";
	
	private static final String TKEYGEN_GET_USER_DATA = "/rest/public/getUserData";
	
	public static final Integer PAY_PAL_COUNTER_MAX = 5;

	/**
	 * Update and return current state 
	 * @param tpContinue
	 * @param locale
	 * @return
	 */
	public static Integer getTPersonalState(boolean tpContinue, Locale locale) {
		// The first call starts the machine, which yields its initial state.
		if (smCtx == null) {
			smCtx = SMContext.start();
		} else {
			// Later calls re-enter the current state before its number is read, so each call
			// refreshes the state.
			smCtx.getCurrentState().enter();
		}
		return smCtx.getCurrentState().getCurrentStateInt();
	}


	/**
	 * Update state machine based on event
	 * @param event Event value
	 */
	public static void updateState(int event) {
		// Needs smCtx to exist already, so getTPersonalState must have been called first.
		smCtx.getCurrentState().processEvent(event);
	}
	
	

	
	/**
	 * Simple install license function
	 * @param licKey
	 * @param email
	 * @param locale
	 */
	private static void installLicense(String licKey, String email, Locale locale){
		List<ControlError> errors = new LinkedList<ControlError>();
		// With a null email the stored id is left unchanged and only the license steps run.
		if (email!=null){
			Executor exec = new Executor();
			exec.executeCmd("setValue", getIDFileAbsPath(), "id", email);
		}
		// Order matters: the key is validated, then features are pushed to users, then the license
		// is set on the site bean and the site is saved.
		LicenseBL.validateLicense(licKey, errors, locale);
		SiteConfigBL.setLicensedFeaturesToAllUsers(ApplicationBean.getInstance());
		LicenseBL.updateLicense(ApplicationBean.getInstance().getSiteBean(), licKey);
		SiteConfigBL.saveTSite(ApplicationBean.getInstance().getSiteBean(), ApplicationBean.getInstance(), errors);
	}
	
	/**
	 * Remote check license and install
	 * @param licKey
	 * @param email
	 * @param locale
	 * @return
	 */
	public static String checkAndSaveLicense(String licKey, String email, Locale locale){
		// validate license
		List<ControlError> errors = new LinkedList<ControlError>();
		// The remote service is asked first; the license is installed locally only when the
		// service reports it valid.
		boolean valid = remoteValidateLicense(email, licKey);
		if (valid) {
			// Same install sequence as installLicense, but here errors from local validation reach
			// the caller's response.
			LicenseBL.validateLicense(licKey, errors, locale);
			SiteConfigBL.setLicensedFeaturesToAllUsers(ApplicationBean.getInstance());
			LicenseBL.updateLicense(ApplicationBean.getInstance().getSiteBean(), licKey);
			SiteConfigBL.saveTSite(ApplicationBean.getInstance().getSiteBean(), ApplicationBean.getInstance(), errors);
			ApplicationBean.getInstance().getLicenseManager().getErrorCode();
		} else {
			List<String> controlPath=new LinkedList<String>();
			controlPath.add("license");
			controlPath.add("licenseExtension");
			errors.add(new ControlError("license.licenseErrorText",
					LocalizeUtil.getLocalizedTextFromApplicationResources("tpersonal.license.remoteValidateFailed", locale)));
		}
		// Either a remote rejection or a local validation error ends in the error JSON; only an
		// empty list gives the success reply.
		if(!errors.isEmpty()){
			//error
			return encodeControlErrors(errors);
		}
		//success - return success
		return encodeLicReqSuccess();
	}
	
	/**
	 * Produces an object with success true and location logon.action.
	 */
	public static String encodeLicReqSuccess(){
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendStringValue(sb, "location", "logon.action" , true);
		sb.append("}");		
		return sb.toString();
	}
	
	/**
	 * Joins all error messages, each followed by a newline: errors "A" and "B" give error
	 * "A\nB\n". A null or empty list still gives success false with an empty error text.
	 */
	public static String encodeControlErrors(List<ControlError> errors){
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		
		StringBuilder errorsStr = new StringBuilder();
		if (errors!=null && !errors.isEmpty()){
			for (ControlError error:errors){
				errorsStr.append(error.getErrorMessage() + "\n");
			}
		}
		
		JSONUtility.appendBooleanValue(sb, "success", false);
		JSONUtility.appendStringValue(sb, "error", errorsStr.toString(), true);
		
		sb.append("}");		
		return sb.toString();
	}
	
	
	/**
	 * Sends a GET or POST request with optional JSON body and returns the response text
	 */
	public static String sendHTTPReq(String params, String url, boolean isGet){
		// Stays empty if any step throws or the response has no entity, so callers see "" on
		// failure.
		String responseStr = "";

		try
        {
            // A new client is built for every request.
            HttpClient httpclient = HttpClientBuilder.create().build();
            Object o;
            // All callers in this class pass false, so their requests are POSTs with a JSON body.
            if (isGet){
            	o = new HttpGet(url);	
            } else {
            	o = new HttpPost(url);	
            }
            
            // add parameters if any
            if (params!=null){
            	((HttpRequestBase)o).addHeader("content-type", "application/json");
            	((HttpEntityEnclosingRequestBase)o).setEntity(new StringEntity(params.toString(), "UTF-8"));
            }
            
            HttpResponse response = httpclient.execute((HttpUriRequest) o);
            HttpEntity entity = response.getEntity();
            
            if (entity != null) {
                InputStream instream = entity.getContent();
                // The whole body is read into one string before the stream is closed.
                responseStr  = StringArrayParameterUtils.getStringFromInputStream(instream);
                instream.close();
            }
        
        }catch (Exception ex){
        	// The failure is only logged; no exception reaches the caller.
        	LOGGER.error(ExceptionUtils.getStackTrace(ex));
        }

        //hack - based on response if result is HTML error page then
        // remove HTML content which follows JSON string which came as first
        int idx = responseStr.indexOf("}<!DOCTYPE HTML", 0); // varaint without spaces
        // Trims HTML that follows a JSON reply. For a reply of {"x":1} followed by an HTML page,
        // idx is 6 and substring(0, 7) keeps {"x":1}. A match at position 0 is not trimmed.
        if (idx > 0){
        	responseStr = responseStr.substring(0, idx + 1);
        }
        return responseStr;
	}

	/**
	 * Check if install date is valid
	 * @return
	 */
	public static boolean isTrialDateExpired(){		
		// getInstallDate tries id.properties first and then the site's stored date.
		Date installDate = getInstallDate();
		if (installDate == null){
			//without a known install date the trial is not treated as expired
			return false;
		}
		int daysBetween = DateTimeUtils.getNumberOfDaysBetweenDates(installDate, new Date());
		// Strictly greater: on day 15 the trial is still running; from day 16 it counts as
		// expired.
		if(daysBetween > TP_TRIAL_LIC_DAYS){
			return true;
		}
		return false;
	}

	/**
	 * Get installdate of tp 
	 * @return
	 */
	public static Date getInstallDate(){ 
		Executor exec = new Executor();
		// Asks Executor for the installDate key, which is parsed as an ISO date when present.
		String installDateStr = exec.executeCmd("getValue", getIDFileAbsPath(), "installDate", null);
		
		Date installDate = null;
		if (installDateStr!=null){
			installDate = DateTimeUtils.getInstance().parseISODate(installDateStr);
		}

		//1. if install date is empty return date from db - Best effert assuption
		if(installDate == null){				
			// Fallback value kept on the site bean, read as epoch milliseconds.
			String instDateDB = ApplicationBean.getInstance().getSiteBean().getInstDate();
			if(instDateDB != null){
				try{
					// A non-numeric value is logged and the date stays null.
					installDate = new Date(Long.parseLong(instDateDB));					
				} catch (Exception ex) {
					//if parse to long raise exceprion simply do nothing
					LOGGER.error(ex.getMessage());
				}
			}
		}				
		return installDate;
	}
	
	/**
	 * Get application mail id
	 * @return
	 */
	public static String getAppId(){
		Executor exec = new Executor();
		String response = null;
		File idFile = new File(getIDFileAbsPath()); 
		// The id key is read only if the file exists; otherwise the result is null.
		if (idFile.exists()){
			response = exec.executeCmd("getValue", getIDFileAbsPath(), "id", null);
		}
		if (response!=null){
			// A returned text of "false" is treated as no id.
			if (response.equals("false")){
				return null;
			} else {
				return response;
			}
		}
		return null;
	}

	public static String purchase(String salutation, String firstName, String lastName, String phone, String email, String company, Locale locale){
		StringBuilder sb = new StringBuilder();
		String params = getPurchaseJSON(salutation, firstName, lastName, phone, email, company);
		// The purchase request always goes out; the local steps below run only if the service
		// answers with success true.
		String response = sendHTTPReq(params, getTKeyGenURL() + TPLicManager.TKEYGEN_PURCHASE, false);
		JSONObject responseObj = convertToJSONObj(response);

		// A reply that cannot be parsed also yields the localized purchase-failed error.
		if (responseObj!=null && responseObj.getBoolean("success")){
			//store email in id.properties  for future calls
			Executor exec = new Executor();
			// The email is stored as the application id so later calls such as getUserDataJSON can
			// use it.
			exec.executeCmd("setValue", getIDFileAbsPath(), "id", email);


			//send to paypal
			String licVersion = ApplicationBean.getInstance().getLicenseVersion(); 
			// For email e and license version v, the URL gets "&custom=" followed by the
			// URL-encoded text "e,v".
			String purchaseParams = "&custom=" + GeneralUtils.encodeURL(email +","+ licVersion);
			String purchaseURL = GeneralSettings.getPurchaseURL() + purchaseParams;

			sb.append("{");
			JSONUtility.appendBooleanValue(sb, "success", true);
			JSONUtility.appendStringValue(sb, "purchaseURL", purchaseURL , true);
			sb.append("}");

			// Marks that a purchase is under way and restarts its check counter at zero before the
			// state event fires.
			exec.executeCmd("setValue", getIDFileAbsPath(), "inPayPal", "true");
			//reset the counter of checks done while the user is at PayPal
			exec.executeCmd("setValue", getIDFileAbsPath(), "inPayPalCounter", "0");
			// state machine event: gone to PayPal
			updateState(6);

			return sb.toString();
		}
		// Returned whenever the service reply is missing, unparseable or not successful.
		return JSONUtility.encodeJSONError(LocalizeUtil.getLocalizedTextFromApplicationResources("tpersonal.trialLicenseForm.purchaseFailed", locale));
	}

	private static String getPurchaseJSON(String salutation, String firstName, String lastName, String phone, String email, String company){
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendStringValue(sb, "salutation", salutation);
		JSONUtility.appendStringValue(sb, "firstName", firstName);
		JSONUtility.appendStringValue(sb, "lastName", lastName);
		JSONUtility.appendStringValue(sb, "phone", phone);
		JSONUtility.appendStringValue(sb, "email", email);
		// The trailing true marks the last member of the object.
		JSONUtility.appendStringValue(sb, "company", company, true);
		sb.append("}");
		return sb.toString();
	}

	public static boolean remoteValidateLicense(String email, String license){
		StringBuilder params = new StringBuilder();
		params.append("{");
		JSONUtility.appendStringValue(params, "license", license);
		JSONUtility.appendStringValue(params, "email", email, true);
		params.append("}");

		// Sends the license and email to the validate endpoint.
		String response = sendHTTPReq(params.toString(), getTKeyGenURL() + TKEYGEN_IS_VALID, false);

		// An empty reply, an unparseable reply or one without a valid key all mean not valid.
		if (response!=null && !"".equals(response)){
			JSONObject responseObj = convertToJSONObj(response);
			if (responseObj!=null && responseObj.containsKey("valid")){
				return responseObj.getBoolean("valid");
			}
		}

		return false;
	}

	/**
	 * Check with service if license is installed
	 * @return
	 */
	public static boolean isLicInstalled(String email, Locale locale){
		StringBuilder params = new StringBuilder();

		Executor exec = new Executor();
		//check if there is inPayPal keyword indicating that purchase was already done
		boolean isInPayPal = isInPayPal();
		params.append("{");
		JSONUtility.appendStringValue(params, "email", email);
		JSONUtility.appendBooleanValue(params, "isInPayPal", isInPayPal);
		JSONUtility.appendStringValue(params, "licVersionNo", ApplicationBean.getInstance().getLicenseVersion(), true);
		params.append("}");

		JSONObject responseObj = null;
		String response = sendHTTPReq(params.toString(), getTKeyGenURL() + TKEYGEN_IS_INSTALLED_RES, false);
		if (response!=null && !"".equals(response)){
			responseObj = convertToJSONObj(response);
		}
		// if we have responseObj and test returned that request was a success
		if (responseObj!=null && responseObj.getBoolean("success")){
			String license = responseObj.getString("license");
			boolean installed = false;
			// An empty license string means not installed, even when the call succeeded.
			if (license!=null && !"".equals(license)){
				installed = true;
				//the email is stored as AppID together with the license
				installLicense(license, email, locale);
				//a license valid for more days than a trial counts as purchased,
				// otherwise it is treated as trial license
				int daysValid = ApplicationBean.getInstance().getLicenseManager().getDaysValid();
				// The threshold is 15*2+5 = 35 days: a license valid for 36 days or more is stored
				// as purchased and clears the purchase flags; 35 or fewer marks it as trial.
				if (daysValid > TPLicManager.TP_TRIAL_LIC_DAYS*2 + 5){
					exec.executeCmd("setValue", getIDFileAbsPath(), "isTrialLicenseInstalled", "false");
					//clear paypail
					exec.executeCmd("setValue", getIDFileAbsPath(), "inPayPal", "false");
					//reset in pay pal counter
					exec.executeCmd("setValue", getIDFileAbsPath(), "inPayPalCounter", "0");
					updateState(12);
				} else {
					// Marked as trial, and event 7 is sent instead of 12.
					exec.executeCmd("setValue", getIDFileAbsPath(), "isTrialLicenseInstalled", "true");
					updateState(7);
				}
			} 
			// True only when a non-empty license came back and was installed.
			return installed;

		}
		return false;
	}

	/**
	 * Get trial license from tkeygen
	 * @param gender
	 * @param firstName
	 * @param lastName
	 * @param phone
	 * @param mail
	 * @param company
	 * @param locale
	 * @return
	 */
	public static String getTrialLicenseKeyGen(Integer gender, String firstName, String lastName, String phone,
			String mail, String company, Locale locale) {
		ApplicationBean appBean = ApplicationBean.getInstance();
		StringBuilder sb = new StringBuilder();
		
		String salutation = null;
		// Without gender, first name, last name and email no request is sent and the failure JSON
		// is returned.
		if(gender != null 
				&& firstName != null
				&& lastName != null
				&& mail != null){
			// Only GENDER.MR (0) gives "Mr."; any other value, such as 1, gives "Mrs.".
			salutation = gender.equals(GENDER.MR) ? "Mr." : "Mrs.";
			sb.append("{");
			JSONUtility.appendStringValue(sb, "salutation", salutation);
			JSONUtility.appendStringValue(sb, "firstName", firstName);
			JSONUtility.appendStringValue(sb, "lastName", lastName);
			JSONUtility.appendStringValue(sb, "email", mail);		
			JSONUtility.appendStringValue(sb, "versionNo", appBean.getVersionNo().toString());
			JSONUtility.appendStringValue(sb, "licVersionNo", appBean.getLicenseVersion());
			JSONUtility.appendStringValue(sb, "appType", String.valueOf(appBean.getAppType()));
			// ipNumber is written as a last member, so the optional phone and company members add
			// their own leading comma.
			JSONUtility.appendStringValue(sb, "ipNumber", ApplicationBean.getIpNumbersString(), true);	
			if (phone!=null){
				sb.append(",");
				JSONUtility.appendStringValue(sb, "phone", phone, true);
			}			
			if (company!=null){
				sb.append(",");
				JSONUtility.appendStringValue(sb, "company", company, true);
			}
			sb.append("}");
			
			// The trial request carries version, license version, application type and IP numbers
			// besides the person's data.
			String response = TPLicManager.sendHTTPReq(sb.toString(), getTKeyGenURL() + TPLicManager.TKEYGEN_GET_TRIAL, false);
			JSONObject responseObj = null;
			
			responseObj = convertToJSONObj(response);			
			//if install was a succes			
			if (responseObj!=null && responseObj.getBoolean("success")){
				String license = responseObj.getString("license");
				// A null license falls through to the failure JSON even though success was true.
				if (license!=null){
					TPLicManager.installLicense(license, mail, locale);
					Executor exec = new Executor();
					exec.executeCmd("setValue", TPLicManager.getIDFileAbsPath(), "isTrialLicenseInstalled", "true");
					TPLicManager.updateState(7);
					return JSONUtility.encodeJSONSuccess();
				} 				
			} 
		}
		// Shared failure reply for missing input, a failed request or a reply without a license.
		return JSONUtility.encodeJSONError(LocalizeUtil.getLocalizedTextFromApplicationResources("tpersonal.trialLicenseForm.purchaseFailed", locale));
	}

	
	public static String getTKeyGenURL() {
		return GeneralSettings.getTKeygenURL();
	}

	public static boolean isTrialLicenseInstalled(){
		LicenseManager lm = ApplicationBean.getInstance().getLicenseManager();
		// Any nonzero error code from the license manager means no usable trial license.
		if (lm.getErrorCode()!=0){
			//if license is not valid then return false
			return false;
		}
		
		Executor exec = new Executor();		
		// A missing flag in id.properties reads as false.
		String response = exec.executeCmd("getValue", getIDFileAbsPath(), "isTrialLicenseInstalled", null);
		Boolean convertedResp = false;
		if(response == null){
			return convertedResp;
		}
		try{
			// Boolean.valueOf gives true only for "true", ignoring case; any other text gives
			// false.
			convertedResp = Boolean.valueOf(response);
		}catch(Exception ex){
			LOGGER.error(ex.getMessage());
		}
		
		if(convertedResp == null){
			convertedResp = false;
		}
		//if the flag is false but the license is valid for less than 40 days,
		//it is still treated as trial license
		if(!convertedResp){
			int daysValid = ApplicationBean.getInstance().getLicenseManager().getDaysValid(); 
			// A license valid for fewer than 40 days counts as trial even when the flag says
			// false: 39 days gives true, 40 gives false.
			if(daysValid < 40){ 
				return true;
			}
		}	
		return convertedResp;
	}
	
	/**
	 * Returns null for text that does not parse to a JSON object, including a JSON array, which
	 * fails the cast; callers check for null.
	 */
	private static JSONObject convertToJSONObj(String response){
		JSONObject responseObj = null;
		try{
			responseObj = (JSONObject) JSONSerializer.toJSON(response);
		} catch (Exception ex){
			LOGGER.error("Failed to convert String to JSONObject: " + ex.getMessage());
		}
		return responseObj;
	}
	
	
	/**
	 * is paypal
	 * @return
	 */
	public static boolean isInPayPal(){
		Executor exec = new Executor();			
		// A missing inPayPal key means no purchase is in progress.
		String inPayPalStr = exec.executeCmd("getValue", getIDFileAbsPath(), "inPayPal", null);
		Boolean inPayPal = false;
		if(inPayPalStr != null){
			try{
				inPayPal = Boolean.valueOf(inPayPalStr);
			}catch(Exception ex){
				LOGGER.error(ex.getMessage());
			}
		}
		return inPayPal;
	}
	
	/**
	 * paypal counter
	 * @return
	 */
	public static Integer getPayPalCounter(){
		Executor exec = new Executor();			
		// Holds the check counter that purchase resets to 0; a missing or non-numeric value gives
		// 0.
		String payPaylCounterStr = exec.executeCmd("getValue", getIDFileAbsPath(), "inPayPalCounter", null);
		Integer payPalCounter = 0;
		if(payPaylCounterStr != null){
			try{
				payPalCounter = Integer.parseInt(payPaylCounterStr);
			}catch(Exception ex){
				LOGGER.error(ex.getMessage());
			}
		}
		return payPalCounter;
	}
	
	public static String getUserDataJSON(){
		// Without a stored application id no request is made and null is returned.
		String email = getAppId();
		if (email == null || "".equals(email)){
			return null;
		}		
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendStringValue(sb, "email", email, true);
		sb.append("}");
		String response = sendHTTPReq(sb.toString(), getTKeyGenURL() + TKEYGEN_GET_USER_DATA, false);
		JSONObject responseObj = convertToJSONObj(response);
		// A reply without a salutation key is treated as no user data.
		if (responseObj!=null && responseObj.containsKey("salutation")){
			String salutation = responseObj.getString("salutation");
			responseObj.remove("salutation");
			// The text salutation is replaced with the GENDER number: "Mrs." gives 1 and any other
			// text gives 0, matching the form's gender values.
			if (salutation.equals(GENDER_STR.MRS)){
				responseObj.put("salutation", GENDER.MRS);
			} else {
				responseObj.put("salutation", GENDER.MR);
			}
			return responseObj.toString();
		}
		return null;
	}
	
	public static String getIDFileAbsPath(){
		// All id keys (id, installDate, inPayPal, inPayPalCounter, isTrialLicenseInstalled) live
		// in this one file under the application home.
		return HandleHome.getRalrorio_Home() + File.separator  + "dbase/id.properties";
	}
	
	/**
	 * Salutation texts as exchanged with the service.
	 */
	public interface GENDER_STR{
		String MR = "Mr.";
		String MRS = "Mrs.";
	}
	
	/**
	 * Numeric gender codes used by the trial form and by getUserDataJSON.
	 */
	public interface GENDER{
		int MR = 0;
		int MRS = 1;
	}
	
	/**
	 * Error codes published for callers of this class.
	 */
	public interface ERROR_TYPE{
		int ID_FILE_MISSING = 1;
		int NO_LIC_MANAGER = 2;
		int FILL_TRIAL_FORM = 3;
		int WARN_TRIAL_FORM = 4;
		
		//license
		int NO_LICENSE_KEY = 5;
		int EXPIRED = 6;
		int INVALID = 7;
		int INSTALL_ERROR = 8;
	}
	
	
}
