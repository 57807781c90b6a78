package com.ralrorio.crm;

import com.ralrorio.crm.persist.CrmDatabase;
import com.ralrorio.crm.persist.SchemaParser;
import com.ralrorio.crm.persist.TCountryPeer;
import com.ralrorio.crm.sync.SyncProcessor;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.Torque;

public class Sync {

	private static final Logger LOGGER = LogManager.getLogger(Sync.class);

	private static String confDir = null;

	public static final int MODE_IMPLICIT = 0;

	public static final int MODE_EXPLICIT = 1;

	/**
	 * Set only by main and read through getSyncMode.
	 */
	private static int mode = MODE_IMPLICIT;

	private static String PROPFILE = "CrmTorque.properties";

	/**
	 * Usage:
	 * java com.ralrorio.crm.Sync /data/ralrorio
	 * (exp means explicit synchronization)
	 * java com.ralrorio.crm.Sync /data/ralrorio exp
	 *                           |<--- confDir --->|
	 * @param args
	 */
	public static void main(String[] args) {

		if (args == null || args.length <1) {
			System.err.println("Usage: sync <path to directory containing conf> [exp]");
			return;
		}
		// A second argument is accepted only as "exp", in any case. More than two arguments are
		// not rejected; the extras are ignored.
		if (args.length == 2) {
			if ("exp".equalsIgnoreCase(args[1])) {
				mode = MODE_EXPLICIT;
			}
			else {
				System.err.println("Usage: sync <path to directory containing conf> [exp]");
				return;
			}
		}
		// args[0] is the parent of conf. The trailing separator is needed because prepare appends
		// the file name directly.
		Configuration pc = prepare(args[0] + File.separator + "conf" + File.separator);

		Connection scon = Sync.getCrmConnection(pc, "crmsource");

		SyncProcessor.syncThem(scon);

		try {
			scon.close();
  		} catch(Exception e) {
  			e.printStackTrace();
  		}

	}

	public static Configuration prepare(String dir) {
		confDir = dir;
		// confDir must be set first because synchronizeIdTable parses the schema from it.
		Configuration pc = Sync.getMergedProperties(null, confDir+PROPFILE);
  		// Null only when the file is missing, unreadable or fails before a configuration is
  		// created; the process then exits.
  		if (pc == null) {
			System.exit(-1);
		}

		// the tables of a new CRM database
		try (Connection con = getCrmConnection(pc, "torque.dsfactory.trackcrm")) {
			CrmDatabase.createTables(con);
		} catch(Exception e) {
			LOGGER.error("Creating the tables of the CRM database failed with " + e.getMessage());
		}
		Sync.synchronizeIdTable(pc);

		Sync.initTorque(pc);
		TCountryPeer.initCountries();

		return pc;
	}

	/**
	 * Read in configuration (see torque documentation)
	 * @param dbcfg initial configuration values
	 * @return a merged Configuration object
	 */
	public static PropertiesConfiguration getMergedCrmConfiguration(PropertiesConfiguration dbcfg) {
		// Loads PROPFILE from the classpath, not from confDir. On failure the error is only logged
		// and dbcfg is returned as given, possibly null.
		ClassLoader cl = Sync.class.getClassLoader();
		File props = null;
		InputStream in = null;
		try {
			URL torqueURL = cl.getResource(PROPFILE);
			in = torqueURL.openStream();
			if (dbcfg == null) {
				dbcfg = new PropertiesConfiguration();
			}
			dbcfg.load(in);
			in.close();
		} catch(Exception e) {
			LOGGER.error("Could not read " + PROPFILE + ". Exiting. " + e.getMessage());
			System.err.println("Could not read " + PROPFILE + ". Exiting. " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					LOGGER.debug("Closing " + PROPFILE + " failed: " + e.getMessage());
				}
			}
		}
		return dbcfg;
	}

	public static void setConfDir(String dir) {
		confDir = dir;
	}

	/**
	 * Read in configuration (see torque documentation)
	 * @param dbcfg initial configuration values
	 * @param fname the name of the config file
	 * @return a merged Configuration object
	 */
	public static Configuration getMergedProperties(PropertiesConfiguration dbcfg, String fname) {

		File props = null;
		try {
			props = new File(fname);
			if (props.exists() && props.canRead()) {
				LOGGER.info("Retrieving database configuration from " + fname);
				if (dbcfg == null) {
					dbcfg = new PropertiesConfiguration();
				}
				dbcfg.load(props);
			} else {
				LOGGER.error("Could not open " + props.getPath());
			}
		} catch(Exception e) {
			LOGGER.error("Could not read " + fname + ". Exiting. " + e.getMessage());
		}
		return dbcfg;
	}

	/**
	 * Initialize (or restart) Torque with the given configuration
	 * @param tcfg the configuration to use
	 */
	public static void initTorque(Configuration tcfg) {
		try {
			// These values replace whatever the properties file sets for the same keys.
			tcfg.setProperty("torque.applicationRoot", ".");
			tcfg.setProperty("torque.database.default", "trackcrm");
			tcfg.setProperty("torque.idbroker.clever.quantity", new Boolean(false));
			tcfg.setProperty("torque.idbroker.prefetch", new Boolean(false));
			tcfg.setProperty("torque.manager.useCache", new Boolean(true));
			// Shutting down first lets this method restart Torque with a new configuration.
			if (Torque.isInit()) {
				LOGGER.info("Restarting database connection (Torque)...");
				Torque.shutdown();
			}
			Torque.init(tcfg);
			LOGGER.info("Default database is " + Torque.getDefaultDB());
		} catch(Exception e) {
			LOGGER.error("Torque init failed with " + e.getMessage());
			LOGGER.error("This is such a fatal error that we need to exit.");
			// Any failure ends the JVM, so callers never continue with Torque uninitialised.
			System.exit(-1);
		}
	}

	/**
	 * Prepare a connection to a given db
	 * @param tcfg configuration to use
	 * @param prefix the prefix used
	 * @return a Connection object
	 */

	public static Connection getCrmConnection(Configuration tcfg, String prefix) {
		Connection con=null;
		try {
			if (con != null && !con.isClosed()) {
				return con;
			}
			// Keys are read as <prefix>.connection.driver, .url, .user and .password, so
			// "crmsource" reads "crmsource.connection.url". On failure this only logs and returns
			// null.
			Class.forName(tcfg.getString(prefix+".connection.driver"));
			con = DriverManager.getConnection(
						 		tcfg.getString(prefix+".connection.url"),
						 		tcfg.getString(prefix+".connection.user"),
						 		tcfg.getString(prefix+".connection.password"));
		} catch(Exception e) {
			LOGGER.error("Cannot access database: " + e.getMessage());
			LOGGER.error("Please check your driver configuration. Exiting.");
		}
		return con;
	}

	/**
	 * Make sure that all known database tables are registered in the ID_TABLE table
	 * @return whether this is the very first start (currently always false)
	 */
	public static boolean synchronizeIdTable(Configuration tcfg) {
		ResultSet rs = null;
		Statement stmt;
		Connection con = null;
		ArrayList<SchemaParser.Table> tables = null;
		Map<String,Integer> tmap = new HashMap<String,Integer>();
		boolean isVeryFirstStart = false;

		try {
			// Uses Torque's data source settings for "trackcrm" over plain JDBC, so this can run
			// before initTorque.
			con  = getCrmConnection(tcfg, "torque.dsfactory.trackcrm");
			stmt = con.createStatement();
			rs   = stmt.executeQuery("SELECT * FROM ID_TABLE");

			// maxId starts at 1, so even an empty ID_TABLE gives the first new entry ID 2; with
			// existing IDs 3 and 7 the next new entry gets 8.
			int maxId = 1;
			String tname;
			Integer tid;

			while (rs.next()) {
				tname = rs.getString("TABLE_NAME");
				tid   = rs.getInt("ID_TABLE_ID");
				if (tid.intValue() > maxId) {
					maxId = tid.intValue();
				}
				// Only the key is used, to tell which tables are already registered.
				tmap.put(tname, 0);
			}

			SchemaParser sp = new SchemaParser();
			tables = sp.parseSchemaFile(confDir);

			// NEXT_ID and QUANTITY given to every newly registered table.
			String nextId   = "10";
			String quantity = "10";

			for (int i=0; i < tables.size(); i++) {
					if (!tmap.containsKey(tables.get(i).getName())) {
						// maxId is the highest ID already in use, so the new entry takes the next one
						String insertStmt = "INSERT INTO ID_TABLE (ID_TABLE_ID, TABLE_NAME, NEXT_ID, QUANTITY) VALUES (" +
											(maxId+1)+", '"+tables.get(i).getName()+"', "+nextId+", "+quantity+")";
						LOGGER.debug("Creating ID_TABLE entry for "+tables.get(i).getName() + ": " + insertStmt);
						stmt.executeUpdate(insertStmt);
						// Keeps maxId in step so each entry inserted in this run gets its own ID.
						maxId++;
					}
					// Selecting every schema column in one query checks that the live table
					// matches the schema. If it fails, each column is probed alone so every
					// failing column is logged.
					try {
						StringBuffer testStmt = new StringBuffer("SELECT ");
						ArrayList<SchemaParser.Column> columns = tables.get(i).getColumns();
						SchemaParser.Column col = null;
						for (int k=0; k < columns.size() -1; k++) {
							col = columns.get(k);
							testStmt.append(col.getName()).append(", ");
						}
						// The last column is appended without a trailing comma; columns A, B, C of
						// table T give "SELECT A, B, C FROM T". A table with no columns throws
						// here, and the fallback then probes nothing.
						col = columns.get(columns.size() -1);
						testStmt.append(col.getName()).append(" FROM ").append(tables.get(i).getName());
						rs   = stmt.executeQuery(testStmt.toString());
					} catch(Exception e) {
						// probe each column separately to find the failing ones
						ArrayList<SchemaParser.Column> columns = tables.get(i).getColumns();
						for (int m=0; m < columns.size(); m++) {
							try {
								StringBuffer testStmt = new StringBuffer("SELECT ");
								SchemaParser.Column col = columns.get(m);
								testStmt.append(col.getName()).append(" FROM ").append(tables.get(i).getName());
								rs   = stmt.executeQuery(testStmt.toString());
							} catch (Exception ex) {
								LOGGER.error("Problem with table " + tables.get(i).getName() + ": " + ex.getMessage());
							}
						}
					}
			}
		} catch(Exception e) {
			LOGGER.error("We have a problem accessing a basic table. Sure you created the target database structure?");
			LOGGER.error("Message provided by the database server: "+e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (con != null) {
					con.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			LOGGER.debug("Done filling ID_TABLE.");
		}
		return isVeryFirstStart;
	}

	/**
	 * Request if explicit synchronization is requested.
	 * The default is implicit synchronization
	 * @return <code>MODE_EXPLICIT</code> if explicit, <code>MODE_IMPLICIT</code> otherwise
	 *
	 */
	public static int getSyncMode() {
		return mode;
	}

	/**
	 * Set the name of the torque properties file
	 * @param propfile the name of the file
	 */
    public static void setPropFile(String propfile) {
    	// prepare and getMergedCrmConfiguration read PROPFILE when called, so this must run before
    	// them.
    	PROPFILE = propfile;
    }

}
