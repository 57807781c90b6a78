package com.pribevan.track;

import com.pribevan.track.util.PropertiesHelper;
import com.pribevan.track.dbase.HandleHome;
import com.pribevan.track.persist.TSite;

import java.io.File;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;

/**
 * Values the whole application shares.
 */
public class Constants {

	/**
	 * The themes of the browser client, by the name stored with the person (design path).
	 */
	public enum Theme {
		ALLEGRO("allegro"), SILVER("silver"), TPTRITON("tptriton"), TPCRISP_TOUCH("tpcrisptouch");

		private final String name;

		Theme(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * The installation's address (scheme, host, port, context path) and the prefix of its links,
	 * set from the first request of the older screens (util.Support.setURIs).
	 */
	public static String BaseURL = null;
	public static String Hyperlink = null;

	/**
	 * How many characters of an item's description the older item lists show (TSITE.DESCRIPTIONLENGTH).
	 */
	public static int descriptionLength = 100;

	/**
	 * The Graphviz program (TSITE.EXECUTABLE1) the older workflow graphs are drawn with; null
	 * when none is set.
	 */
	private static String realPathGraphvizExe = null;

	public static String getRealPathGraphvizExe() {
		return realPathGraphvizExe;
	}

	/**
	 * The folder of the workflow graphs' files: workflows in the home folder.
	 */
	public static String getWorkFlowDirectory() {
		return HandleHome.getRalrorio_Home() + File.separator + "workflows";
	}

	/**
	 * Whether persons may sign in through LDAP (TSITE.ISLDAPON), and the pattern a registering
	 * person's e-mail address must contain (TSITE.ALLOWEDEMAILPATTERN, any address when none).
	 */
	public static boolean LdapOn = false;
	public static Pattern AllowedEmailPattern = compileEmailPattern(null);

	private static Pattern compileEmailPattern(String pattern) {
		try {
			return new Perl5Compiler().compile(pattern == null || pattern.length() == 0 ? ".*" : pattern);
		} catch (MalformedPatternException e) {
			return compileEmailPattern(null);
		}
	}

	/**
	 * The folder below which the older attachment screens keep their files (TSITE.ATTACHMENTROOTDIR,
	 * else the home folder), and the largest file they take in bytes (the site's maxAttachmentSize
	 * in MB, 10 MB when none is set).
	 */
	public static String RealPathAttachment = HandleHome.getRalrorio_Home();
	public static int MAXFILESIZE = 10 * 1024 * 1024;

	/**
	 * The site's mail settings that the older screens hand to JavaMailBean (TSITE.SMTPSERVERNAME, ...,
	 * the sender TSITE.TRACKEMAIL).
	 */
	public static String SMTPServerName = null;
	public static Integer SMTPPort = null;
	public static String SMTPUser = null;
	public static String SMTPPassword = null;
	public static String POPServerName = null;
	public static Integer POPPort = null;
	public static String POPUser = null;
	public static String POPPassword = null;
	public static String mailEncoding = null;
	public static String sendFrom = null;

	/**
	 * Takes the site's settings that the older screens read from here.
	 */
	public static void setConstants(TSite site) {
		realPathGraphvizExe = site.getExecutable1();
		if (site.getAttachmentRootDir() != null && site.getAttachmentRootDir().length() > 0) {
			RealPathAttachment = site.getAttachmentRootDir();
		}
		Integer maxAttachmentSize = PropertiesHelper.getIntegerProperty(site.getMoreProps(), "maxAttachmentSize");
		if (maxAttachmentSize != null) {
			MAXFILESIZE = maxAttachmentSize.intValue() * 1024 * 1024;
		}
		LdapOn = "Y".equals(site.getIsLDAPOn());
		AllowedEmailPattern = compileEmailPattern(site.getAllowedEmailPattern());
		SMTPServerName = site.getSmtpServerName();
		SMTPPort = site.getSmtpPort();
		SMTPUser = site.getSmtpUser();
		SMTPPassword = site.getSmtpPassWord();
		POPServerName = site.getPopServerName();
		POPPort = site.getPopPort();
		POPUser = site.getPopUser();
		POPPassword = site.getPopPassWord();
		mailEncoding = site.getMailEncoding();
		sendFrom = site.getTrackEmail();
		if (site.getDescriptionLength() != null) {
			descriptionLength = site.getDescriptionLength().intValue();
		}
	}

	/**
	 * The size in pixels of the older item list's charts.
	 */
	public static final int CHART_WIDTH = 600;
	public static final int CHART_HEIGHT = 400;

	private Constants() {
	}

	/**
	 * The address of the program as the site configuration names it (without a closing "/");
	 * empty when it names none.
	 */
	public static String getBaseURL() {
		com.pribevan.track.beans.TSiteBean site = com.pribevan.track.prop.ApplicationBean.getInstance().getSiteBean();
		String serverURL = site == null || site.getServerURL() == null ? "" : site.getServerURL();
		return serverURL.endsWith("/") ? serverURL.substring(0, serverURL.length() - 1) : serverURL;
	}

	/**
	 * The address under which the items are linked: the program's address with the item path.
	 */
	public static String getHyperLink() {
		return getBaseURL() + "/item";
	}
}
