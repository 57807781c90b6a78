/*
 * Runs Sync in a child JVM against embedded Derby databases kept in a temporary home folder, then
 * checks what it wrote. The test fills the staging table TCRMSOURCE of the crmsource database
 * through sql() and starts Sync through sync(). It then reads the trackcrm tables through sql()
 * again. sql() shuts the database down after each use so that the child JVM can open it, and the
 * steps run in order: an implicit sync, then explicit runs with "exp". Each step builds on the
 * rows the earlier ones left.
 */
package com.ralrorio.crm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sync run as the README runs it (its own JVM, the conf folder 006_crm/conf) against a staging table
 * TCRMSOURCE in a Derby database of a fresh home folder.
 */
class SyncTest {

	/**
	 * Set once per class. The child JVM gets it as track.home, and the JDBC URLs are built from
	 * it, so both processes use the same database folder.
	 */
	private static String home;

	/**
	 * The columns the inserts fill. All other columns of TCRMSOURCE stay null.
	 */
	private static final String COLUMNS = "CRMOBJECTID, CUSTOMERID, CNAME1, STREET, CITY, POSTALCODE, COUNTRY, FIRSTNAME, LASTNAME, ACTION";

	@BeforeAll
	static void staging() throws Exception {
		// A fresh folder per run, so no rows from an earlier run are present.
		home = Files.createTempDirectory("crmhome").toString();
		// Only the staging database is created here, with create=true.
		sql("crmsource;create=true", "CREATE TABLE TCRMSOURCE (CRMOBJECTID INTEGER NOT NULL PRIMARY KEY, CUSTOMERID VARCHAR(60),"
				+ " CNAME1 VARCHAR(255), CNAME2 VARCHAR(255), STREET VARCHAR(255), DISTRICT VARCHAR(100), CITY VARCHAR(100),"
				+ " COUNTY VARCHAR(100), STATE VARCHAR(100), POSTALCODE VARCHAR(20), COUNTRY INTEGER, DEPARTMENT VARCHAR(100),"
				+ " FIRSTNAME VARCHAR(100), LASTNAME VARCHAR(100), SALUTATION VARCHAR(60), TITLE VARCHAR(60), JOBFUNCTION VARCHAR(100),"
				+ " PHONE VARCHAR(60), MOBILE VARCHAR(60), FAX VARCHAR(60), PRIVATEPHONE VARCHAR(60), EMAIL VARCHAR(100), ACTION INTEGER,"
				+ " COMPANY_ID VARCHAR(60), SUPPLIER_ID VARCHAR(60), SALES_ORGANIZATION_ID VARCHAR(60), SUPPLIER_COUNTRY INTEGER, LASTCHANGED DATE)");
	}

	/**
	 * Runs the statements on a database of the home folder, then closes the database for the next JVM
	 */
	private static List<String> sql(String database, String... statements) throws Exception {
		// Each SELECT row becomes one string with columns joined by "|". A null column appends as
		// "null", as in "3|Schulz|0|C200|0|Hauptstr. 5|null".
		List<String> rows = new ArrayList<>();
		String url = "jdbc:derby:" + home + "/dbase/" + database;
		try (Connection connection = DriverManager.getConnection(url, "track", "track"); Statement statement = connection.createStatement()) {
			for (String sql : statements) {
				// Statements beginning with SELECT add rows. All other statements run without a
				// result.
				if (sql.startsWith("SELECT")) {
					try (ResultSet rs = statement.executeQuery(sql)) {
						while (rs.next()) {
							StringBuilder row = new StringBuilder();
							for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
								row.append(i > 1 ? "|" : "").append(rs.getString(i));
							}
							rows.add(row.toString());
						}
					}
				} else {
					statement.execute(sql);
				}
			}
		}
		try {
			// Removes ";create=true" before adding ";shutdown=true". For crmsource the URL becomes
			// jdbc:derby:<home>/dbase/crmsource;shutdown=true.
			DriverManager.getConnection(url.replace(";create=true", "") + ";shutdown=true");
		} catch (SQLException shutdown) {
			// Derby reports a closed database with an exception
		}
		return rows;
	}

	private static void sync(String... mode) throws Exception {
		// Starts the same java binary with the test's class path. The arguments are the track.home
		// setting, the main class Sync, "006_crm", and then any mode given (none means implicit,
		// "exp" explicit).
		List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dtrack.home=" + home, "-cp", System.getProperty("java.class.path"), "com.ralrorio.crm.Sync", "006_crm"));
		command.addAll(List.of(mode));
		// inheritIO lets the child's output appear in the test's output.
		Process process = new ProcessBuilder(command).inheritIO().start();
		process.waitFor(120, TimeUnit.SECONDS);
		// A nonzero exit code of Sync fails the test.
		assertEquals(0, process.exitValue());
	}

	/**
	 * One row per contact partner, with the deleted flags of the partner and its customer and the
	 * street and country of its address. Ordering by CRMOBJECTID makes whole-list comparisons
	 * possible.
	 */
	private static final String PARTNERS = "SELECT P.CRMOBJECTID, P.LASTNAME, P.DELETED, C.CUSTOMERID, C.DELETED, A.STREET, A.COUNTRY"
			+ " FROM TCONTACTPARTNER P JOIN TCUSTOMER C ON P.CUSTOMER = C.OBJECTID JOIN TADDRESS A ON P.ADDRESS = A.OBJECTID ORDER BY P.CRMOBJECTID";

	@Test
	void implicitAndExplicitSynchronisation() throws Exception {
		// Rows 1 and 2 share customer C100 and the same address, so the expected results show one
		// customer and one address for both.
		sql("crmsource", "INSERT INTO TCRMSOURCE (" + COLUMNS + ") VALUES"
				+ " (1, 'C100', 'Alpha Tools', 'Ring 1', 'Wien', '1010', 40, 'Anna', 'Berger', 0),"
				+ " (2, 'C100', 'Alpha Tools', 'Ring 1', 'Wien', '1010', 40, 'Bernd', 'Huber', 0),"
				+ " (3, 'C200', 'Beta Werke', 'Hauptstr. 5', 'Berlin', '10115', 999, 'Clara', 'Schulz', 0)");
		sync();
		// the unknown country code 999 leaves the address without a country
		assertEquals(List.of("1|Berger|0|C100|0|Ring 1|40", "2|Huber|0|C100|0|Ring 1|40", "3|Schulz|0|C200|0|Hauptstr. 5|null"),
				sql("trackcrm", PARTNERS));
		// After the first sync TCOUNTRY holds 240 rows.
		assertEquals(List.of("240"), sql("trackcrm", "SELECT COUNT(*) FROM TCOUNTRY"));

		// implicit: one changed (an address differing in one letter is the same address), one removed
		sql("crmsource", "UPDATE TCRMSOURCE SET LASTNAME = 'Huber-Maier', STREET = 'Rng 1' WHERE CRMOBJECTID = 2",
				"DELETE FROM TCRMSOURCE WHERE CRMOBJECTID = 3");
		// Rows 1 and 2 share one address, so row 1 also shows "Rng 1". The removed row 3 is kept,
		// with the partner and its customer C200 marked deleted=1.
		sync();
		assertEquals(List.of("1|Berger|0|C100|0|Rng 1|40", "2|Huber-Maier|0|C100|0|Rng 1|40", "3|Schulz|1|C200|1|Hauptstr. 5|null"),
				sql("trackcrm", PARTNERS));

		// explicit: only the rows with an action; a new address of the customer is another address
		sql("crmsource", "UPDATE TCRMSOURCE SET LASTNAME = 'Berger-Lang', STREET = 'Gasse 7', ACTION = 2 WHERE CRMOBJECTID = 1",
				"UPDATE TCRMSOURCE SET LASTNAME = 'Ignored' WHERE CRMOBJECTID = 2",
				"INSERT INTO TCRMSOURCE (" + COLUMNS + ") VALUES (4, 'C200', 'Beta Werke', 'Hauptstr. 5', 'Berlin', '10115', 276, 'Dora', 'Kern', 1)");
		// In explicit mode, row 1 (action 2) changes name and street, and the unmarked change to
		// row 2 stays unapplied. Row 4 (action 1) is inserted for C200: its customer is no longer
		// deleted, and the shared address now carries country 276, seen on row 3 as well.
		sync("exp");
		// Row 2 gets action 3 and ends deleted while customer C100 stays active. Rows 1 and 4 are
		// set back to 0, so the second explicit run acts on row 2 alone.
		sql("crmsource", "UPDATE TCRMSOURCE SET ACTION = 3 WHERE CRMOBJECTID = 2", "UPDATE TCRMSOURCE SET ACTION = 0 WHERE CRMOBJECTID IN (1, 4)");
		sync("exp");
		assertEquals(List.of("1|Berger-Lang|0|C100|0|Gasse 7|40", "2|Huber-Maier|1|C100|0|Rng 1|40", "3|Schulz|1|C200|0|Hauptstr. 5|276",
				"4|Kern|0|C200|0|Hauptstr. 5|276"), sql("trackcrm", PARTNERS));
		// Three addresses remain: "Rng 1", "Hauptstr. 5" and the new "Gasse 7".
		assertEquals(List.of("3"), sql("trackcrm", "SELECT COUNT(*) FROM TADDRESS"));

		// the highest ID lies exactly one window (1000) above the lowest
		sql("crmsource", "INSERT INTO TCRMSOURCE (" + COLUMNS + ") VALUES (1001, 'C300', 'Gamma', 'Weg 2', 'Graz', '8010', 40, 'Emil', 'Ende', 1)");
		// The lowest source ID is 1, so the new row 1001 lies exactly 1000 above it.
		sync("exp");
		assertEquals(List.of("1001|Ende"), sql("trackcrm", "SELECT CRMOBJECTID, LASTNAME FROM TCONTACTPARTNER WHERE CRMOBJECTID = 1001"));
	}
}
