package com.ralrorio.crm.persist;

import com.pribevan.track.tpersonal.StartServer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.Torque;

/**
 * Creates the tables of the CRM database "trackcrm" (from the DDL the build generates out of
 * trackcrm-schema.xml) when they are not there, and registers them in its ID_TABLE.
 */
public class CrmDatabase {

	private static final Logger LOGGER = LogManager.getLogger(CrmDatabase.class);

	public static final String DATABASE_NAME = "trackcrm";

	private CrmDatabase() {
	}

	/**
	 * On the first use of the CRM database through Torque: its tables, and the countries
	 */
	public static void createIfMissing() {
		Connection connection = null;
		try {
			connection = Torque.getConnection(DATABASE_NAME);
			if (createTables(connection)) {
				TCountryPeer.initCountries();
			}
		} catch (Exception e) {
			LOGGER.error("Creating the CRM database failed with " + e.getMessage());
		} finally {
			Torque.closeConnection(connection);
		}
	}

	/**
	 * Creates the tables when the database has no ID_TABLE yet
	 * @return whether they were created
	 */
	public static boolean createTables(Connection connection) throws Exception {
		try (ResultSet rs = connection.getMetaData().getTables(null, null, "ID_TABLE", null)) {
			if (rs.next()) {
				return false;
			}
		}
		LOGGER.info("Creating the tables of the CRM database");
		List<String> statements = StartServer.readStatements("/sql/trackcrm-schema.sql");
		List<String> tables = new ArrayList<>();
		Pattern createTable = Pattern.compile("^CREATE TABLE (\\w+)", Pattern.CASE_INSENSITIVE);
		try (Statement statement = connection.createStatement()) {
			for (String sql : statements) {
				Matcher matcher = createTable.matcher(sql);
				if (matcher.find()) {
					statement.execute(sql);
					tables.add(matcher.group(1));
				}
			}
			for (String sql : statements) {
				if (sql.toUpperCase().startsWith("ALTER TABLE") || sql.toUpperCase().contains("INDEX ")) {
					statement.execute(sql);
				}
			}
			statement.execute("CREATE TABLE ID_TABLE (ID_TABLE_ID INTEGER NOT NULL PRIMARY KEY,"
					+ " TABLE_NAME VARCHAR(255) NOT NULL UNIQUE, NEXT_ID INTEGER, QUANTITY INTEGER)");
		}
		try (PreparedStatement insert = connection.prepareStatement(
				"INSERT INTO ID_TABLE (ID_TABLE_ID, TABLE_NAME, NEXT_ID, QUANTITY) VALUES (?, ?, ?, ?)")) {
			for (int i = 0; i < tables.size(); i++) {
				insert.setInt(1, i + 1);
				insert.setString(2, tables.get(i));
				insert.setInt(3, 10);
				insert.setInt(4, 10);
				insert.executeUpdate();
			}
		}
		if (!connection.getAutoCommit()) {
			connection.commit();
		}
		return true;
	}
}
