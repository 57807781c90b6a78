/*
 * Saves a logging level row for a class name and reads it back by its generated key. It then
 * checks that the level and the class name survive the round trip through the bean and
 * createTLoggingLevel.
 */
package com.pribevan.track.persist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.pribevan.track.tpersonal.TestServer;

import org.junit.jupiter.api.Test;

class TLoggingLevelTest {

	@Test
	void aLogLevelOfAClassIsStoredInItsTable() throws Exception {
		TestServer.baseUrl();
		TLoggingLevel loggingLevel = new TLoggingLevel();
		loggingLevel.setTheClassName("com.pribevan.track.item.ItemBL");
		loggingLevel.setLogLevel("DEBUG");
		loggingLevel.save();
		assertNotNull(loggingLevel.getObjectID());
		TLoggingLevel stored = TLoggingLevelPeer.retrieveByPK(loggingLevel.getObjectID());
		assertEquals("DEBUG", stored.getBean().getLogLevel());
		assertEquals("com.pribevan.track.item.ItemBL", TLoggingLevel.createTLoggingLevel(stored.getBean()).getTheClassName());
	}
}
