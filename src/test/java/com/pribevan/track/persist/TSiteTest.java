package com.pribevan.track.persist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pribevan.track.util.DateTimeUtils;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The site configuration form's view of the site's expiry date: in the locale's short form; a
 * text that is no such date keeps the date.
 */
class TSiteTest {

	@Test
	void expiryDateIsShownAndTypedInTheLocale() {
		TSite site = new TSite();
		site.setLocale(Locale.GERMANY);
		site.setExpDateDisplay("31.12.27");
		assertEquals("2027-12-31", DateTimeUtils.getInstance().formatISODate(site.getExpDate()));
		assertEquals("31.12.27", site.getExpDateDisplay());
		site.setExpDateDisplay("12/31/27");
		assertEquals("2027-12-31", DateTimeUtils.getInstance().formatISODate(site.getExpDate()));
	}
}
