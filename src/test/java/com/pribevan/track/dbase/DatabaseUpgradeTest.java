/*
 * Runs StartServer.upgradeDatabase twice. The first run works on the database as the test server
 * leaves it and keeps an item description with links unchanged. The second run follows after the
 * database is made to look like version 5.3: DBVERSION is set to 530 and the FAQ category and link
 * type 14 are removed. The checks read one value per query through value(). The second test calls
 * the 6.0 step that adds the internal link type directly and shows three things: it keeps another
 * link type that holds ID 14, it adds the type only once, and the test then restores the rows for
 * other tests.
 */
package com.pribevan.track.dbase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.tpersonal.StartServer;
import com.pribevan.track.tpersonal.TestServer;

import java.util.List;

import org.apache.torque.util.BasePeer;
import org.junit.jupiter.api.Test;

import com.workingdogs.village.Record;

/**
 * The start's upgrade of a database of an older version: a database of the program's version is
 * left as it is; one of version 5.3 gets the 5.4 and 6.0 steps and the program's version.
 */
class DatabaseUpgradeTest {

	/**
	 * One link points to item 9701, which the test creates; the other points to 99999, which it
	 * does not.
	 */
	private static final String LINKED = "<p>See <a href=\"printItem.action?workItemID=9701\">the task</a>"
			+ " and <a href=\"wiki.action?workItemID=99999\">a lost page</a>.</p>";

	@Test
	void upgradeRunsOnlyOnAnOlderDatabase() throws Exception {
		TestServer.baseUrl();
		item(9701, 1, "Target", "plain");
		item(9700, 4, "Manual", LINKED);
		StartServer.upgradeDatabase();
		// The first upgrade changes nothing here, so the description keeps its anchors.
		assertEquals(LINKED, value("SELECT PACKAGEDESCRIPTION FROM TWORKITEM WHERE WORKITEMKEY = 9700"));

		// a 5.3 database: without the FAQ item type and the internal link type, with a milestone
		BasePeer.executeStatement("INSERT INTO TFIELD (OBJECTID, NAME, FIELDTYPE, DEPRECATED, ISCUSTOM, REQUIRED) VALUES (32, 'Milestone', 'systemCheckbox', 'N', 'N', 'N')");
		// Item 9702 gets field 32, the checkbox just inserted, set to Y below.
		item(9702, 1, "Release", "due");
		// A start, an end and a duration of 5, which the 5.4 step resets.
		BasePeer.executeStatement("UPDATE TWORKITEM SET STARTDATE = '2020-03-02 00:00:00', ENDDATE = '2020-03-09 00:00:00', DURATION = 5 WHERE WORKITEMKEY = 9702");
		BasePeer.executeStatement("INSERT INTO TATTRIBUTEVALUE (OBJECTID, FIELDKEY, WORKITEMKEY, BOOLEANVALUE) VALUES (9702, 32, 9702, 'Y')");
		BasePeer.executeStatement("DELETE FROM TPLISTTYPE WHERE CATEGORY = -16");
		BasePeer.executeStatement("DELETE FROM TCATEGORY WHERE PKEY = -16");
		BasePeer.executeStatement("DELETE FROM TPLINKTYPE WHERE LINKTYPE = 14");
		BasePeer.executeStatement("DELETE FROM TLINKTYPE WHERE OBJECTID = 14");
		BasePeer.executeStatement("UPDATE TSITE SET DBVERSION = '530'");
		StartServer.upgradeDatabase();

		assertEquals("600", value("SELECT DBVERSION FROM TSITE WHERE OBJECTID = 1"));
		// 5.4: release state "planned" (flag 3), the e-mail filter scripts, the Scrum fields on a
		// Scrum workspace type, the milestone field deprecated and its items of no duration
		assertEquals("planned", value("SELECT LABEL FROM TSYSTEMSTATE WHERE ENTITYFLAG = 2 AND STATEFLAG = 3"));
		assertEquals("3", value("SELECT COUNT(*) FROM TSCRIPTS WHERE CLAZZNAME LIKE 'Email%Regexps' AND SCRIPTTYPE = 3"));
		assertEquals("Y", value("SELECT DEPRECATED FROM TFIELD WHERE OBJECTID = 32"));
		// The milestone item's end date becomes its start date, and its duration becomes 0.
		assertEquals("2020-03-02 00:00:00.0|0.0", value("SELECT TRIM(CHAR(ENDDATE)) || '|' || TRIM(CHAR(DURATION)) FROM TWORKITEM WHERE WORKITEMKEY = 9702"));
		assertEquals("10", value("SELECT COUNT(*) FROM TOPTION O, TLIST L WHERE O.LIST = L.OBJECTID AND L.NAME = 'Fibonacci agile'"));
		assertEquals("com.pribevan.track.fieldType.types.custom.CustomSelectSimple|com.pribevan.track.fieldType.types.custom.CustomDivision",
				value("SELECT S.FIELDTYPE || '|' || B.FIELDTYPE FROM TPROJECTTYPE P, TFIELD S, TFIELD V, TFIELD B WHERE P.PROJECTTYPEFLAG = 1"
						+ " AND P.LABEL = 'Scrum' AND S.OBJECTID = P.STORYPOINTFIELD AND S.NAME = 'StoryPoints'"
						+ " AND V.OBJECTID = P.BUSINESSVALUEFIELD AND V.NAME = 'BusinessValue' AND B.OBJECTID = P.BACKLOGPRIORITYFIELD"));
		assertEquals("Wiki documents", value("SELECT TOOLTIP FROM TPERSPECTIVE WHERE PERSPECTIVETYPE = 5"));
		// 6.0
		assertEquals("FAQ", value("SELECT LABEL FROM TCATEGORY WHERE PKEY = -16 AND TYPEFLAG = 9"));
		assertEquals("com.pribevan.track.linkType.InternalLinkType", value("SELECT LINKTYPEPLUGIN FROM TLINKTYPE WHERE OBJECTID = 14"));
		assertEquals("14", value("SELECT LINKTYPE FROM TPLINKTYPE WHERE PERSPECTIVE = 5 AND LINKTYPE = 14"));
		// The link from 9700 to the existing 9701 becomes a row of link type 14 with 9700 in
		// STRINGVALUE1.
		assertEquals("9700", value("SELECT STRINGVALUE1 FROM TWORKITEMLINK WHERE LINKPRED = 9700 AND LINKSUCC = 9701 AND LINKTYPE = 14"));
		// The anchors are gone, and the one to the missing 99999 leaves no trace, while 9701
		// survives as a "workItemID" attribute.
		String description = value("SELECT PACKAGEDESCRIPTION FROM TWORKITEM WHERE WORKITEMKEY = 9700");
		assertFalse(description.contains("<a "), description);
		assertFalse(description.contains("99999"), description);
		assertTrue(description.contains("\"workItemID\":\"9701\""), description);
	}

	@Test
	void internalLinkTypeIsAddedOnceBesideTheTypeOfItsID() throws Exception {
		TestServer.baseUrl();
		// ID 14 held by another link type: that one stays, the internal link type is added
		BasePeer.executeStatement("UPDATE TLINKTYPE SET NAME = 'blocks', LINKTYPEPLUGIN = NULL WHERE OBJECTID = 14");
		Integer added = Migrate560To600.addInlineLinkedLinkType().getObjectID();
		assertNotEquals(Integer.valueOf(14), added);
		assertEquals("blocks", value("SELECT NAME FROM TLINKTYPE WHERE OBJECTID = 14"));
		assertEquals("is internally linked in|com.pribevan.track.linkType.InternalLinkType",
				value("SELECT NAME || '|' || LINKTYPEPLUGIN FROM TLINKTYPE WHERE OBJECTID = " + added));
		// once there, a second run adds none
		Migrate560To600.addInlineLinkedLinkType();
		// Exactly one row names the plugin, so the second run added nothing.
		assertEquals("1", value("SELECT COUNT(*) FROM TLINKTYPE WHERE LINKTYPEPLUGIN = 'com.pribevan.track.linkType.InternalLinkType'"));
		// back to the seeded link types
		BasePeer.executeStatement("DELETE FROM TLINKTYPE WHERE OBJECTID = " + added);
		BasePeer.executeStatement("UPDATE TLINKTYPE SET NAME = 'is internally linked in',"
				+ " LINKTYPEPLUGIN = 'com.pribevan.track.linkType.InternalLinkType' WHERE OBJECTID = 14");
	}

	/**
	 * Inserts an item with person 1 as owner, originator and responsible and the item type in
	 * CATEGORYKEY. The texts go into the SQL as they are, between single quotes.
	 */
	private static void item(int key, int itemType, String synopsis, String description) throws Exception {
		BasePeer.executeStatement("INSERT INTO TWORKITEM (WORKITEMKEY, OWNER, ORIGINATOR, RESPONSIBLE, CATEGORYKEY, PACKAGESYNOPSYS,"
				+ " PACKAGEDESCRIPTION) VALUES (" + key + ", 1, 1, 1, " + itemType + ", '" + synopsis + "', '" + description + "')");
	}

	/**
	 * Reads the first column of the first row as a string, or null when the query finds no row.
	 */
	private static String value(String sql) throws Exception {
		List<?> records = BasePeer.executeQuery(sql);
		return records.isEmpty() ? null : ((Record) records.get(0)).getValue(1).asString();
	}
}
