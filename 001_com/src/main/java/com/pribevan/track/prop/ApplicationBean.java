package com.pribevan.track.prop;

import com.pribevan.track.Constants;
import com.pribevan.track.beans.TSiteBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.PropertiesHelper;
import com.ralrorio.license.LicenseManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

/**
 * The state of the running application: the site settings, the licence, the servlet context.
 */
public class ApplicationBean {

	private static final ApplicationBean instance = new ApplicationBean();

	/**
	 * The version of the program, also the version of the database it creates (TSITE.DBVERSION).
	 */
	public static final int VERSION_NO = 600;

	/**
	 * The licence generation the program's keys belong to.
	 */
	public static final String LICENSE_VERSION = "6";

	/**
	 * The edition: the personal edition, licensed by the key server.
	 */
	public static final int APPTYPE_PERSONAL = 1;

	private TSiteBean siteBean;
	private LicenseManager licenseManager = new LicenseManager();
	private ServletContext servletContext;
	private int actualUsers;
	private Map<String, Date> lastLaunchTimeMap = new ConcurrentHashMap<>();

	private ApplicationBean() {
	}

	public static ApplicationBean getInstance() {
		return instance;
	}

	/**
	 * The site row, read from the database on first use.
	 */
	public TSiteBean getSiteBean() {
		if (siteBean == null) {
			siteBean = DAOFactory.getFactory().getSiteDAO().load1();
		}
		return siteBean;
	}

	public void setSiteBean(TSiteBean siteBean) {
		this.siteBean = siteBean;
	}

	public LicenseManager getLicenseManager() {
		return licenseManager;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	/**
	 * Whether the site is a demo site (TSITE.ISDEMOSITE), where persons' changes are not saved.
	 */
	public boolean getIsDemoSite() {
		TSiteBean site = getSiteBean();
		return site != null && "Y".equals(site.getIsDemoSite());
	}

	/**
	 * Whether items are numbered per workspace (prefix and number) instead of by their ID.
	 */
	public boolean isProjectSpecificID() {
		TSiteBean site = getSiteBean();
		return site != null && PropertiesHelper.getBooleanProperty(site.getMoreProps(), "projectSpecificID");
	}

	/**
	 * Counts again the active users, after a user was added or deleted.
	 */
	public void setActualUsers() {
		actualUsers = DAOFactory.getFactory().getPersonDAO().loadActivePersons().size();
	}

	public int getActualUsers() {
		return actualUsers;
	}

	public Integer getVersionNo() {
		return VERSION_NO;
	}

	public String getLicenseVersion() {
		return LICENSE_VERSION;
	}

	public int getAppType() {
		return APPTYPE_PERSONAL;
	}

	/**
	 * The IP addresses of this machine's network interfaces, separated by commas.
	 */
	public static String getIpNumbersString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(address.getHostAddress());
				}
			}
		} catch (SocketException e) {
			// no interface could be read: no address
		}
		return sb.toString();
	}

	/**
	 * When the job of this name was launched last, null when not since the last warning.
	 */
	public Date getLastLaunchTimeMap(String jobName) {
		return lastLaunchTimeMap.get(jobName);
	}

	public void setLastLaunchTime(String jobName, Date date) {
		lastLaunchTimeMap.put(jobName, date);
	}

	public void removeLastLaunchTime(String jobName) {
		lastLaunchTimeMap.remove(jobName);
	}

	/**
	 * Whom the installed licence is issued to: nobody, as long as no key is verified.
	 */
	public String getLicenseHolder() {
		return licenseManager.getErrorCode() == 0 ? siteBean.getLicenseKey() : null;
	}

	/*
	 * The licence data of the older screens (SiteConfigAction, tql.CheckKey): views on the site
	 * row held here, so that what the site configuration sets is what the licence check reads.
	 */
	public String getKeyString() {
		return getSiteBean().getLicenseKey();
	}

	public void setKeyString(String keyString) {
		getSiteBean().setLicenseKey(keyString);
	}

	public String getExtendedKey() {
		return getSiteBean().getLicenseExtension();
	}

	public void setExtendedKey(String extendedKey) {
		getSiteBean().setLicenseExtension(extendedKey);
	}

	/**
	 * The licence's expiry date, yyyy-MM-dd.
	 */
	public String getExpDate() {
		return DateTimeUtils.getInstance().getISOstringDate(getSiteBean().getExpDate());
	}

	public void setExpDate(String expDate) {
		getSiteBean().setExpDate(DateTimeUtils.getInstance().getDateFromISO(expDate));
	}

	/**
	 * The number of active users the licence allows.
	 */
	public int getMaxNumberOfUsers() {
		Integer numberOfUsers = getSiteBean().getNumberOfUsers();
		return numberOfUsers == null ? 0 : numberOfUsers.intValue();
	}

	public void setMaxNumberOfUsers(Integer maxNumberOfUsers) {
		getSiteBean().setNumberOfUsers(maxNumberOfUsers);
	}

	public void setIsSelfRegAllowed(boolean selfRegAllowed) {
		getSiteBean().setIsSelfRegisterAllowed(selfRegAllowed ? "Y" : "N");
	}

	public void setIsDemoSite(boolean demoSite) {
		getSiteBean().setIsDemoSite(demoSite ? "Y" : "N");
	}

	/**
	 * The address of this machine that a licence is issued for.
	 */
	public InetAddress getInetAddress() {
		try {
			return InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			return InetAddress.getLoopbackAddress();
		}
	}

	/**
	 * The edition a key is issued for, part of the key's hash.
	 */
	public int getSignature() {
		return getAppType();
	}

	/**
	 * The hours a site may run with more active users than its licence allows.
	 */
	public int getTooMuchLimit() {
		return TOO_MUCH_LIMIT;
	}

	/**
	 * Whether more users are active than the licence allows.
	 */
	public boolean isTooMuch() {
		return getActualUsers() > getMaxNumberOfUsers();
	}

	private static final int TOO_MUCH_LIMIT = 24;

	/**
	 * Keeps the names of the workflow graph files made for the session (AdminWorkflowGraphAction).
	 */
	public void setFileList(List fileList, HttpSession session) {
		session.setAttribute(WORKFLOW_FILES, fileList);
	}

	/**
	 * Deletes the workflow graph files (.dot and .gif) made earlier for the session.
	 */
	public void deleteWorkflowFiles(HttpSession session) {
		List fileList = (List) session.getAttribute(WORKFLOW_FILES);
		if (fileList != null) {
			for (Object name : fileList) {
				new File(Constants.getWorkFlowDirectory(), name + ".dot").delete();
				new File(Constants.getWorkFlowDirectory(), name + ".gif").delete();
			}
			session.removeAttribute(WORKFLOW_FILES);
		}
	}

	private static final String WORKFLOW_FILES = "workflowFiles";
}
