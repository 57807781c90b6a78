package com.pribevan.track.persist;

import com.pribevan.track.util.DateTimeUtils;

import java.util.Locale;

/**
 * The one row of TSITE, with the forms' views of its flags and expiry date (site configuration).
 */
public class TSite extends com.pribevan.track.persist.BaseTSite {

	private static final long serialVersionUID = 600L;

	private transient Locale locale;

	/**
	 * The locale in which the expiry date is shown and typed.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public boolean getIsDemoSiteDisplay() {
		return "Y".equals(getIsDemoSite());
	}

	public void setIsDemoSiteDisplay(boolean demoSite) {
		setIsDemoSite(demoSite ? "Y" : "N");
	}

	public boolean getIsSelfRegisterAllowedDisplay() {
		return "Y".equals(getIsSelfRegisterAllowed());
	}

	public void setIsSelfRegisterAllowedDisplay(boolean selfRegisterAllowed) {
		setIsSelfRegisterAllowed(selfRegisterAllowed ? "Y" : "N");
	}

	public boolean getUseTrackFromAddressDisplay() {
		return "Y".equals(getUseTrackFromAddress());
	}

	public void setUseTrackFromAddressDisplay(boolean useTrackFromAddress) {
		setUseTrackFromAddress(useTrackFromAddress ? "Y" : "N");
	}

	public String getExpDateDisplay() {
		return new DateTimeUtils(displayLocale()).getGUIstringDate(getExpDate());
	}

	/**
	 * The expiry date as typed in the locale's short form; a text that is no such date leaves the
	 * date as it is.
	 */
	public void setExpDateDisplay(String expDate) {
		java.util.Date date = new DateTimeUtils(displayLocale()).getDateFromGUI(expDate);
		if (date != null) {
			setExpDate(date);
		}
	}

	private Locale displayLocale() {
		return locale == null ? Locale.getDefault() : locale;
	}
}
