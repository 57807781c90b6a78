/*
 * Checks the licence handling while no licence is installed and the keygen server at the
 * configured address refuses every request. The state stays purchase-or-trial, keys are refused
 * and not stored, and trial and purchase requests return the server's refusal.
 */
package com.pribevan.track.tpersonal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.GeneralSettings;
import com.pribevan.track.admin.server.siteConfig.license.LicenseBL;
import com.pribevan.track.json.ControlError;
import com.pribevan.track.prop.ApplicationBean;
import com.ralrorio.tkeygen.RefusingKeygenServer;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TPLicManagerTest {

	@BeforeAll
	static void startServers() throws Exception {
		TestServer.baseUrl();
		try {
			// Started once for all tests in this class, at the address GeneralSettings gives for
			// the keygen server.
			RefusingKeygenServer.start(GeneralSettings.getTKeygenURL());
		} catch (BindException e) {
			// the stand-in of another run answers at the setting's address
		}
	}

	@Test
	void withoutLicenceTheStateIsPurchaseOrTrialAndEveryKeyIsRefused() {
		assertNotNull(TPLicManager.getInstallDate());
		assertEquals(SMContext.STATES_INT.PURCHASE_OR_TRIAL, TPLicManager.getTPersonalState(false, Locale.ENGLISH));

		// The key is refused because the licence server does not confirm it.
		String answer = TPLicManager.checkAndSaveLicense("AAAA-BBBB-CCCC", "me@localhost", Locale.ENGLISH);
		assertTrue(answer.contains("\"success\":false"), answer);
		assertTrue(answer.contains("The licence server did not confirm the licence key."), answer);
		// The refused key is not stored on the site bean, and the state stays PURCHASE_OR_TRIAL.
		assertNull(ApplicationBean.getInstance().getSiteBean().getLicenseKey());
		assertFalse(TPLicManager.isLicInstalled("me@localhost", Locale.ENGLISH));
		assertFalse(TPLicManager.isTrialLicenseInstalled());
		assertEquals(SMContext.STATES_INT.PURCHASE_OR_TRIAL, TPLicManager.getTPersonalState(false, Locale.ENGLISH));
	}

	@Test
	void trialPurchaseAndUserDataAreRefusedByTheKeyServer() {
		String trial = TPLicManager.getTrialLicenseKeyGen(TPLicManager.GENDER.MRS, "Ann", "Lee", null, "ann@localhost", null, Locale.ENGLISH);
		assertTrue(trial.contains("The licence server refused the request."), trial);
		String purchase = TPLicManager.purchase("Mrs.", "Ann", "Lee", "1", "ann@localhost", "Co", Locale.ENGLISH);
		assertTrue(purchase.contains("The licence server refused the request."), purchase);
		assertFalse(TPLicManager.isInPayPal());
		// Without a licence there are no user data to return.
		assertNull(TPLicManager.getUserDataJSON());
	}

	@Test
	void theLicenceManagerAcceptsNoKeyItCannotVerify() {
		List<ControlError> errors = new ArrayList<>();
		// One refused key yields exactly one error, a nonzero error code and zero valid days.
		LicenseBL.validateLicense("any-key", errors, Locale.ENGLISH);
		assertEquals(1, errors.size());
		assertEquals("The licence key is not valid.", errors.get(0).getErrorMessage());
		assertNotEquals(0, ApplicationBean.getInstance().getLicenseManager().getErrorCode());
		assertEquals(0, ApplicationBean.getInstance().getLicenseManager().getDaysValid());
		// An empty key with a throwaway error list must only return without an exception.
		LicenseBL.validateLicense("", new ArrayList<>(), Locale.ENGLISH);
	}
}
