/*
 * Exercises the older persistence peers on rows inserted by plain SQL. The first test stores,
 * reloads and deletes mail subscriptions keyed by person and project category, then queries
 * persons by login, by name and email, and by email alone. The second test marks a person as an
 * LDAP user through the encrypted password field.
 */
package com.pribevan.track.persist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.tpersonal.TestServer;

import java.util.List;

import org.apache.torque.util.BasePeer;
import org.junit.jupiter.api.Test;

/**
 * The older registration's mail subscriptions: each state in each subsystem once, ordered by
 * subsystem, removed per subsystem, apart from the watchers of items; and the older person lookups.
 */
class TNotifyPeerTest {

	@Test
	void subscriptionsAreStoredOnceLoadedBySubsystemAndDeleted() throws Exception {
		TestServer.baseUrl();
		BasePeer.executeStatement("INSERT INTO TPROJECT (PKEY, LABEL) VALUES (9481, 'Old subscriptions')");
		BasePeer.executeStatement("INSERT INTO TPROJCAT (PKEY, LABEL, PROJKEY) VALUES (9481, 'first', 9481)");
		BasePeer.executeStatement("INSERT INTO TPROJCAT (PKEY, LABEL, PROJKEY) VALUES (9482, 'second', 9481)");
		BasePeer.executeStatement("INSERT INTO TPERSON (PKEY, LOGINNAME, LASTNAME, FIRSTNAME, EMAIL)"
				+ " VALUES (9481, 'oldsubscriber', 'Older', 'Ann', 'ann.older@localhost')");

		// Two states times two categories give four rows for person 9481.
		TNotifyPeer.store(new String[] { "1", "2" }, new String[] { "9482", "9481" }, "9481");
		// Storing state 2 for category 9481 again adds no row, so the count stays at four.
		TNotifyPeer.store(new String[] { "2" }, new String[] { "9481" }, "9481");
		List notifies = TNotifyPeer.load("9481");
		assertEquals(4, notifies.size());
		// Rows come back ordered by category, so 9481 comes first and 9482 last, although 9482 was
		// passed first.
		assertEquals(Integer.valueOf(9481), ((TNotify) notifies.get(0)).getProjectCategoryID());
		assertEquals(Integer.valueOf(9482), ((TNotify) notifies.get(3)).getProjectCategoryID());

		// Removes only the person's rows for category 9482, leaving the two of category 9481.
		TNotifyPeer.delete("9481", "9482");
		notifies = TNotifyPeer.load("9481");
		assertEquals(2, notifies.size());
		assertEquals(Integer.valueOf(9481), ((TNotify) notifies.get(1)).getProjectCategoryID());

		assertTrue(TPersonPeer.loginNameExists("oldsubscriber"));
		assertFalse(TPersonPeer.loginNameExists("nooldsubscriber"));
		assertTrue(TPersonPeer.nameAndEmailExist("Older", "Ann", "ann.older@localhost"));
		assertFalse(TPersonPeer.nameAndEmailExist("Older", "Bob", "ann.older@localhost"));
		assertEquals(1, TPersonPeer.doSelectByEmail("ann.older@localhost").size());
	}

	@Test
	void encryptedPasswordIsCheckedAndLdapUserKnown() throws Exception {
		TestServer.baseUrl();
		BasePeer.executeStatement("INSERT INTO TPERSON (PKEY, LOGINNAME) VALUES (9483, 'oldldap')");
		TPerson person = TPersonPeer.load("oldldap");
		assertFalse(person.isLdapUser());
		// After this marker value is saved, the person reads as an LDAP user, and the password
		// check accepts the marker text itself.
		person.setPasswdEncrypted("_LdapUser_");
		person.save();
		TPerson stored = TPersonPeer.load("oldldap");
		assertTrue(stored.isLdapUser());
		assertTrue(stored.getBean().isPasswordCorrect("_LdapUser_"));
	}
}
