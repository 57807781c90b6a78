/*
 * Checks the versioning setup of item types through direct calls to VersioningConfigBL: the
 * children of the tree, the stored mode of an item type, assigning and removing a versioned field,
 * and saving a mode back. The steps share the database state, so each assertion depends on the
 * calls before it. Assigning field 17 is what moves the bug from mode 0 to mode 1. Saving
 * NO_VERSIONING is what comes before the unassign that returns an empty assigned list.
 */
package com.pribevan.track.admin.customize.versioningConfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.tpersonal.TestServer;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The versioning configuration of the item types (its public calls; no route reaches it).
 */
class VersioningConfigBLTest {

	@Test
	void theTreeTheModeAndTheVersionedFieldsOfAnItemTypeAreLoadedAndChanged() throws Exception {
		// The returned URL is unused, but the call runs first in every test here, before any other
		// call.
		TestServer.baseUrl();
		assertTrue(VersioningConfigBL.getChildrenJSON(null, Locale.ENGLISH).contains("{\"id\":\"1\",\"text\":\"General\",\"leaf\":false}"));
		String itemTypes = VersioningConfigBL.getChildrenJSON("1", Locale.ENGLISH);
		assertTrue(itemTypes.contains("\"id\":\"1_2\",\"text\":\"Bug\"") && itemTypes.contains("\"id\":\"1_4\""), itemTypes);

		// the bug has no versioning yet: none, and the modes it may have
		assertTrue(VersioningConfigBL.loadItemTypeConfig("1_2").contains("\"versioningModes\":[0, 1, 2],\"versioningMode\":0"));
		// "1" has no item type part after an underscore, unlike "1_2", and the answer is a failure
		// with error code 0 rather than a configuration.
		assertEquals("{\"errorCode\":0,\"success\":false}", VersioningConfigBL.loadItemTypeConfig("1"));
		String assigned = VersioningConfigBL.assignUnassing("17", null, 2, 1, Locale.ENGLISH);
		assertTrue(assigned.contains("\"assigned\":[{\"id\":17,\"label\":\"Title\"}],\"unassigned\":[{\"id\":21,\"label\":\"Description\"}]"), assigned);
		assertTrue(VersioningConfigBL.loadItemTypeConfig("1_2").contains("\"versioningMode\":1"));
		assertTrue(ItemTypeVersioningBL.isVersioned(1, 2));

		VersioningConfigTO config = new VersioningConfigTO();
		config.setProjectTypeID(1);
		config.setItemTypeID(2);
		config.setVersioningMode(ItemTypeVersioningMode.NO_VERSIONING.getMode());
		VersioningConfigBL.saveItemTypeConfig(config);
		assertTrue(!ItemTypeVersioningBL.isVersioned(1, 2));
		String unassigned = VersioningConfigBL.assignUnassing(null, "17", 2, 1, Locale.ENGLISH);
		assertTrue(unassigned.contains("\"assigned\":[]"), unassigned);
	}
}
