package com.pribevan.track;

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

	private Constants() {
	}

	/**
	 * The address of the program as the site configuration names it (with a closing "/"); empty
	 * when it names none.
	 */
	public static String getBaseURL() {
		com.pribevan.track.beans.TSiteBean site = com.pribevan.track.prop.ApplicationBean.getInstance().getSiteBean();
		String serverURL = site == null || site.getServerURL() == null ? "" : site.getServerURL();
		return serverURL.isEmpty() || serverURL.endsWith("/") ? serverURL : serverURL + "/";
	}
}
