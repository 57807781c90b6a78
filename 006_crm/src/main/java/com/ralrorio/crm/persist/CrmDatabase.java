package com.ralrorio.crm.persist;

import com.pribevan.track.tpersonal.StartServer;

import java.sql.Connection;
import java.sql.ResultSet;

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
			throw new IllegalStateException("Creating the CRM database failed", e);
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
		StartServer.createTables(connection, StartServer.readStatements("/sql/trackcrm-schema.sql"), 10);
		if (!connection.getAutoCommit()) {
			connection.commit();
		}
		return true;
	}
}
