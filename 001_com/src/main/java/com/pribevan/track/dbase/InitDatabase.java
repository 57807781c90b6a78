package com.pribevan.track.dbase;

import java.sql.Connection;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;

/**
 * The program's database, as the start (tpersonal.StartServer) initialised it.
 */
public class InitDatabase {

	private static final InitDatabase instance = new InitDatabase();

	private InitDatabase() {
	}

	public static InitDatabase getInstance() {
		return instance;
	}

	/**
	 * A connection to the database; the caller closes it.
	 */
	public Connection getConnection() throws TorqueException {
		return Torque.getConnection();
	}
}
