package com.pribevan.track.detailBeans;

import java.util.Locale;

/**
 * Bean for a trail entry:
 * trailKey, lastEdit by changedBy
 */
public class TrailBean extends BaseBean {

	private static final long serialVersionUID = -1741173812518135863L;
	/**
	 * Holds the trail ID as text; getTrailID parses it on each call.
	 */
	protected String trailKey = null;

	/**
	 * Constructor for the TrailBean object
	 *
	 * @param  locale  the locale used for formatting dates
	 */
	public TrailBean(Locale locale) {
		super(locale);
	}

	/**
	 * Gets the trailKey attribute of the TrailBean object
	 *
	 * @return    The trailKey value
	 */
	public String getTrailKey() {
		return trailKey;
	}

	/**
	 * Sets the trailKey attribute of the TrailBean object
	 *
	 * @param  trailKey  The new trailKey value
	 */
	public void setTrailKey(String  trailKey) {
		this.trailKey = trailKey;
	}

	/**
	 * Gets the trailID attribute of the TrailBean object
	 *
	 * @return    The trailID value
	 */
	public int getTrailID() {
		// Throws NumberFormatException while trailKey is null or not a decimal integer, for
		// example before any setter runs.
		return Integer.parseInt(trailKey);
	}

	/**
	 * Sets the trailID attribute of the TrailBean object
	 *
	 * @param  id  The new trailID value
	 */
	public void setTrailID(int id) {
		trailKey = String.valueOf(id);
	}

	/**
	 * Sets the trailID attribute of the TrailBean object
	 *
	 * @param  id  The new trailID value
	 */
	public void setTrailID(String id) {
		trailKey = id;
	}

	/**
	 * Lists the fields of the bean, one per line
	 *
	 * @return    the field listing
	 */
	public String toString() {
		StringBuffer os = new StringBuffer();

		// trailKey comes first, followed by the BaseBean listing.
		os.append("trailKey = " + trailKey + "\n");
		os.append(super.toString());

		return os.toString();
	}
}
