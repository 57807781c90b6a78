/*
 * Lends out connections of the Torque database and closes JDBC resources without throwing.
 * connection() turns a TorqueException into a logged error and null, so each caller must check for
 * null before use. The close helpers accept null and log failures only at debug level, so a
 * finally block can call them one after another without an earlier exception being hidden.
 */
package com.velviTro;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.Torque;
import org.apache.torque.TorqueException;

/**
 * The database connections of the migrations (the program's Torque database, which holds
 * tf9migrat) and whether changes of migrations go into the item's history.
 */
public class ConnectionManager {
	private static final Logger LOGGER = LogManager.getLogger(ConnectionManager.class);

	private ConnectionManager() {
	}

	/**
	 * A connection of the database; null when none can be had.
	 */
	public static Connection connection() {
		try {
			return Torque.getConnection();
		} catch (TorqueException e) {
			LOGGER.error("Getting a connection failed with " + e.getMessage());
			return null;
		}
	}

	/**
	 * Tests reachability by opening a connection and handing it straight back; the answer rests on
	 * the local reference, which close leaves unchanged.
	 */
	public static boolean hasConnection() {
		Connection connection = connection();
		close(connection);
		return connection != null;
	}

	/**
	 * Constant true, like the two getters below; nothing here reads a setting.
	 */
	public static boolean getAddHistory() {
		return true;
	}

	public static boolean getEditHistory() {
		return true;
	}

	public static boolean getDeleteHistory() {
		return true;
	}

	public static void close(Connection connection) {
		try {
			if (connection != null && !connection.isClosed()) {
				Torque.closeConnection(connection);
			}
		} catch (Exception e) {
			LOGGER.debug("Closing the connection failed with " + e.getMessage());
		}
	}

	public static void close(Statement statement) {
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (Exception e) {
			LOGGER.debug("Closing the statement failed with " + e.getMessage());
		}
	}

	public static void close(ResultSet resultSet) {
		try {
			if (resultSet != null) {
				resultSet.close();
			}
		} catch (Exception e) {
			LOGGER.debug("Closing the result set failed with " + e.getMessage());
		}
	}
}
