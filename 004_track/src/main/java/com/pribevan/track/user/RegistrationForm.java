package com.pribevan.track.user;

import com.pribevan.track.Constants;
import com.pribevan.track.util.CreatePassword;
import com.pribevan.track.util.DateTimeUtils;

import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Form bean for the user registration form. This form has the following fields:
 * <ul>
 * <li><b>loginName </b> - The new login name input field</li>
 * <li><b>lastName </b> - The new last name input field</li>
 * <li><b>firstName </b> - The new first name input field</li>
 * <li><b>password </b> - The new password input field</li>
 * <li><b>password2 </b> - Repeat password of above</li>
 * <li><b>emailAddress</b> - The new email address input field.</li>
 * <li><b>phone </b> - The new phone input field</li>
 * <li><b>ldapUser </b> - Is user a LDAP user?</li>
 * <li><b>lastEdit </b> - Last edit of registration form in internal format</li>
 * <li><b>lastEditGUI </b> - Last edit of registration form in gui format</li>
 * </ul>
 * 
 */

public final class RegistrationForm extends ActionForm {

    private static final long serialVersionUID = -8139502690440771920L;

	/**
	 * The next action to be performed
	 */
	private String action = "Create";

	/**
	 * The new login name of the new user
	 */
	private String loginName = null;

	/**
	 * The new last name of the new user
	 */
	private String lastName = null;

	/**
	 * The new first name of the new user
	 */
	private String firstName = null;

	/**
	 * The new password of the new user
	 */
	private String ppassword = null;

	/**
	 * The new password repeat of the new user
	 */
	private String ppassword2 = null;

	/**
	 * The new email address of the new user
	 */
	private String emailAddress = null;

	/**
	 * The new phone of the new user
	 */
	private String phone = null;

	/**
	 * The department id (if used)
	 */
	private int depKey = 0;

	/**
	 * The last edit of the record in question in the form the data was
	 * presented.
	 */
	private java.util.Date lastEdit = null;

	/**
	 * Is user a LDAP user?
	 */
	private boolean ldapUser = false;

	/**
	 * The reminder e-mail frequency
	 */
	private Integer emailFrequency = new Integer(14);

	/**
	 * From how many days the email after issues is reminded
	 */
	private Integer emailLead = new Integer(0);

	/**
	 * The last remind date
	 */
	private java.util.Date emailLastReminded = null;

	/**
	 * The preferred default report
	 */
	private Integer myDefaultReport = null;

	/**
	 * The preferred type of mail
	 */
	private String prefMailType = new String("plain");

	/**
	 * Locale preference of the user
	 */
	private String prefLocale = null;

	/**
	 * Whether the user does not want to get email informing him he has been
	 * assigned permissions in a project
	 */
	private boolean noEmailPlease = false;

	/**
	 * Whether the user wants to get reminder E-mails for items (of a certain
	 * importance) that need to be done
	 */
	private boolean emailRemindMe = false;

	/**
	 * Whether to remind as originator. Default is no.
	 */
	private boolean remindMeAsOriginator = false;

	/**
	 * Whether to remind as manager of an item. Default is yes.
	 */
	private boolean remindMeAsManager = true;

	/**
	 * Whether to remind as responsible of an item. Default is yes.
	 */
	private boolean remindMeAsResponsible = true;

	/**
	 * Defines the priority level above which reminders should start.
	 */
	private Integer emailRemindPlevel = new Integer(0);

	/**
	 * Defines the severity level above which reminders should start.
	 */
	private Integer emailRemindSlevel = new Integer(0);

	private String projKey = null;

	private String[] projCatKeys = null;

	private String[] stateKeys = null;

	private String reloadKey = "false";

	private String subsysKey = "none";

	private Locale clocale = null;

	private DateTimeUtils dtu = null;

	// /////////////////
	// Constructor(s)
	// /////////////////

	public RegistrationForm() {
		dtu = new DateTimeUtils();
		clocale = Locale.getDefault();
	}

	public RegistrationForm(Locale locale) {
		dtu = new DateTimeUtils(locale);
		clocale = locale;
	}

	public void setLocale(Locale plocale) {
		clocale = plocale;
		dtu.setLocale(plocale);
	}

	public Locale getLocale() {
		return clocale;
	}

	// /////////////////
	// Getters/setters
	// /////////////////

	public String getAction() {
		return (this.action);
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getReloadKey() {
		return reloadKey;
	}

	public void setReloadKey(String reloadKey) {
		this.reloadKey = reloadKey;
	}

	public String getSubsysKey() {
		return this.subsysKey;
	}

	public void setSubsysKey(String subsysKey) {
		this.subsysKey = subsysKey;
	}

	public String getLoginName() {
		return (this.loginName);
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public java.util.Date getLastEdit() {
		return (this.lastEdit);
	}

	public void setLastEdit(java.util.Date timeStamp) {
		this.lastEdit = timeStamp;
	}

	public String getLastEditGUI() {
		dtu.setLocale(clocale);
		return (dtu.getGUIstringDateTime(this.lastEdit));
	}

	public void setLastEditGUI(String timeStamp) {
		dtu.setLocale(clocale);
		this.lastEdit = dtu.getDateTimeFromGUI(timeStamp);
	}

	public String getLastName() {
		return (this.lastName);
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return (this.firstName);
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getPassword() {
		return (this.ppassword);
	}

	public void setPassword(String password) {
		this.ppassword = password;
	}

	public String getPpassword2() {
		return (this.ppassword2);
	}

	public void setPpassword2(String password) {
		this.ppassword2 = password;
	}

	public String getEmail() {
		return (this.emailAddress);
	}

	public void setEmail(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setPhone(String phonenumber) {
		this.phone = phonenumber;
	}

	public String getPhone() {
		return (this.phone);
	}

	public int getDepartmentID() {

		return (this.depKey);

	}

	public void setDepartmentID(int key) {

		this.depKey = key;

	}

	public String getDepartmentIDGUI() {

		return (String.valueOf(this.depKey));
	}

	public void setDepartmentIDGUI(String key) {
		if (key != null && key.length() > 0) {this.depKey = Integer.parseInt(key);}
		else {this.depKey = 0; }
	}

	public void setLdapUser(boolean ldapUser) {
		this.ldapUser = ldapUser;
	}

	public boolean isLdapUser() {
		return (this.ldapUser);
	}

	public boolean isLdapOn() {
		return Constants.LdapOn;
	}

	public Integer getEmailFrequency () {
		return (this.emailFrequency);
	}

	public void setEmailFrequency(Integer emailFrequency) {
		this.emailFrequency = emailFrequency;
	}

	public java.util.Date getEmailLastReminded() {
		return (this.emailLastReminded);
	}

	public void setEmailLastReminded(java.util.Date emailLastReminded) {
		this.emailLastReminded = emailLastReminded;
	}

	public Integer getEmailLead () {
		return (this.emailLead);
	}

	public void setEmailLead(Integer emailLead) {
		this.emailLead = emailLead;
	}

	public Integer getMyDefaultReport () {
		return (this.myDefaultReport);
	}

	public void setMyDefaultReport (Integer myDefaultReport) {
		this.myDefaultReport = myDefaultReport;
	}

	public boolean getNoEmailPleaseBool() {
		return (this.noEmailPlease);
	}

	public void setNoEmailPleaseBool(boolean noEmailPlease) {
		this.noEmailPlease = noEmailPlease;
	}

	public boolean getEmailRemindMeBool() {
		return (this.emailRemindMe);
	}

	public void setEmailRemindMeBool(boolean emailRemindMe) {
		this.emailRemindMe = emailRemindMe;
	}

	public Integer getEmailRemindPrioritylevel () {
		return (this.emailRemindPlevel);
	}

	public void setEmailRemindPrioritylevel (Integer emailRemindPlevel) {
		this.emailRemindPlevel = emailRemindPlevel;
	}

	public Integer getEmailRemindSeveritylevel () {
		return (this.emailRemindSlevel);
	}

	public void setEmailRemindSeveritylevel (Integer emailRemindSlevel) {
		this.emailRemindSlevel = emailRemindSlevel;
	}

	public String getPrefLocale() {
		return this.prefLocale;
	}

	public void setPrefLocale(String prefLocale) {
		this.prefLocale = prefLocale;
	}

	public String getPrefEmailType() {
		return this.prefMailType;
	}

	public void setPrefEmailType(String prefMailType) {
		this.prefMailType = prefMailType;
	}

	public boolean getRemindMeAsManagerBool() {
		return (this.remindMeAsManager);
	}

	public void setRemindMeAsManagerBool(boolean remindMeAsManager) {
		this.remindMeAsManager = remindMeAsManager;
	}

	public boolean getRemindMeAsOriginatorBool() {
		return (this.remindMeAsOriginator);
	}

	public void setRemindMeAsOriginatorBool(boolean remindMeAsOriginator) {
		this.remindMeAsOriginator = remindMeAsOriginator;
	}

	public boolean getRemindMeAsResponsibleBool() {
		return (this.remindMeAsResponsible);
	}

	public void setRemindMeAsResponsibleBool(boolean remindMeAsResponsible) {
		this.remindMeAsResponsible = remindMeAsResponsible;
	}

	public String getProjKey () {
		return (this.projKey);
	}

	public void setProjKey (String key) {
		this.projKey = key;
	}

	public String[] getProjCatKeys () {
		return (this.projCatKeys);
	}

	public void setProjCatKeys (String[] keys) {
		this.projCatKeys = keys;
	}

	public String[] getStateKeys () {
		return (this.stateKeys);
	}

	public void setStateKeys (String[] keys) {
		this.stateKeys = keys;
	}

	/**
	 * Reset all properties to their default values.
	 * 
	 * @param mapping
	 *            The mapping used to select this instance
	 * @param request
	 *            The request we are processing
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {

		this.action = "Create";
		this.loginName = null;
		this.lastName = null;
		this.firstName = null;
		this.ppassword = null;
		this.ppassword2 = null;
		this.emailAddress = null;
		this.phone = null;
		this.depKey = 0;
		this.ldapUser = false;
		this.lastEdit = null;
		this.projKey = null;
		this.projCatKeys = null;
		this.stateKeys = null;

		// All reminder flags are cleared
		setRemindMeAsOriginatorBool(false);
		setRemindMeAsManagerBool(false);
		setRemindMeAsResponsibleBool(false);
		setEmailRemindMeBool(false);

	}

	/**
	 * Validate the properties that have been set from this HTTP request.
	 * 
	 * @param mapping
	 *            The mapping used to select this instance
	 * @param request
	 *            The request we are processing
	 */

	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {

		ActionErrors errors = new ActionErrors();
		String reload = request.getParameter("reloadKey");
		HttpSession session = request.getSession();	
		if ("Create".equals(this.action)) {
			session.setAttribute("registration", new Integer(1));
			session.setAttribute("REGISTER", "v");
		}
		
		if (reload.equals("false")) {
			if ("Create".equals(this.action)) {
				// Creating new User
				if (ldapUser) {
					setPassword("_LdapUser_");
					setPpassword2("_LdapUser_");
				} else {
					String pass = CreatePassword.getPassword();
					this.setPassword(pass);
					this.setPpassword2(pass);
				}
			}

			if ("Edit".equals(this.action) && ldapUser) {
				if (((ppassword != null) && (ppassword.length() > 0))
						|| ((ppassword2 != null) && (ppassword2.length() > 0))) errors
						.add("Registration", new ActionMessage(
								"registration.error.password.notallowed"));	
				else {
					setPassword("_LdapUser_");
					setPpassword2("_LdapUser_");
				}
			}

			if ((loginName == null) || (loginName.length() < 1)) errors.add(
					"Registration", new ActionMessage(
							"registration.error.loginName.required"));

			if ("Create".equals(this.action)) {
				if ((ppassword == null) || (ppassword.length() < 1)) errors
						.add("Registration", new ActionMessage(
								"registration.error.password.required"));	
				if ((ppassword2 == null) || (ppassword2.length() < 1)) errors
						.add("Registration", new ActionMessage(
								"registration.error.password2.required"));	
				else if (!ppassword.equals(ppassword2)) errors.add("Registration",
						new ActionMessage("registration.error.password.match"));
			}

			if ((ppassword != null) && (ppassword.length() > 0)) {	
				if (!ppassword.equals(ppassword2)) errors.add("Registration",
						new ActionMessage("registration.error.password.match"));
			}

			if ((emailAddress != null) && (emailAddress.length() >= 1)) {
				int atSign = emailAddress.indexOf("@");
				if ((atSign < 1) || (atSign >= (emailAddress.length() - 1))
						|| (emailAddress.length() > 60)) errors.add("Registration",
						new ActionMessage(
								"registration.error.emailAddress.format",
								emailAddress));
			
				Perl5Matcher pm = new Perl5Matcher();
				if (!pm.contains(emailAddress.trim(),Constants.AllowedEmailPattern))
									errors.add("Registration",
							new ActionMessage(
								"registration.error.emailAddress.domain",
								emailAddress));

			} else errors.add("Registration", new ActionMessage(
					"registration.error.emailAddress.required"));

			if ((firstName == null) || (firstName.length() < 1)) errors.add(
					"Registration", new ActionMessage(
							"registration.error.firstName.required"));

			if ((lastName == null) || (lastName.length() < 1)) errors.add(
					"Registration", new ActionMessage(
							"registration.error.lastName.required"));

			return (errors);
		} else if (reload.equals("trueAdd")) {

			if (projCatKeys == null) errors.add("Registration",
					new ActionMessage("registration.error.subSys.required"));
			if (stateKeys == null) errors.add("Registration",
					new ActionMessage("registration.error.state.required"));

			return (errors);

		} else return (errors);
	}
}
