package com.pribevan.track.tpersonal;

import com.pribevan.track.dbase.HandleHome;
import com.pribevan.track.dbase.JobScheduler;
import com.pribevan.track.dbase.Migrate530To540;
import com.pribevan.track.dbase.Migrate560To600;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.util.DateTimeUtils;
import com.ralrorio.tpersonal.license.helper.Executor;
import com.ralrorio.crm.fieldType.CustomCrm;
import com.pribevan.track.util.event.EventPublisher;
import com.pribevan.track.util.event.NotificationEventSubscriber;

import com.ralrorio.track.websocket.endpoints.GeneralNotificationSocket;
import com.ralrorio.track.websocket.endpoints.MessageStreamSocket;

import filters.CsrfFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.websocket.DeploymentException;
import javax.websocket.server.ServerContainer;

import org.apache.catalina.Context;
import org.apache.catalina.servlets.DefaultServlet;
import org.apache.catalina.startup.Tomcat;
import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.struts2.dispatcher.ng.filter.StrutsPrepareAndExecuteFilter;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.apache.tomcat.websocket.server.WsSci;
import org.apache.torque.Torque;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

/**
 * Starts the program: the home folder, the database (created with its schema and seed data on
 * the first start), Torque, the application bean, the job scheduler and an embedded Tomcat that
 * serves the web application. Settings (system properties): track.port (default 8080),
 * track.home (see HandleHome) and track.webapp, the folder of the web application (default
 * 001_com/src/main/webapp under the working folder).
 */
public class StartServer {
	private static final Logger LOGGER = LogManager.getLogger(StartServer.class);

	public static final String DATABASE_NAME = "track";

	/**
	 * The database user, whose schema holds the tables; the embedded database has no
	 * authentication, so the password is not checked.
	 */
	private static final String DATABASE_USER = "track";

	public static void main(String[] args) throws Exception {
		startServer().getServer().await();
	}

	/**
	 * Starts everything and returns the running Tomcat.
	 */
	public static Tomcat startServer() throws Exception {
		String home = HandleHome.getRalrorio_Home();
		// the plug-ins' database settings name the home folder as ${sys:track.home}
		System.setProperty(HandleHome.HOME_PROPERTY, home);
		LOGGER.info("Home folder: " + home);
		String url = initDatabase(home);
		initTorque(url);
		upgradeDatabase();
		ApplicationBean.getInstance().setSiteBean(null);
		ApplicationBean.getInstance().setActualUsers();
		JobScheduler.startScheduler();
		EventPublisher.getInstance().attach(new NotificationEventSubscriber());
		return startTomcat(Integer.parseInt(System.getProperty("track.port", "8080")));
	}

	/**
	 * Creates the Derby database in the home folder when it is not there; its JDBC URL.
	 */
	static String initDatabase(String home) throws SQLException, IOException {
		File dbFolder = new File(new File(home, "dbase"), DATABASE_NAME);
		String url = "jdbc:derby:" + dbFolder.getAbsolutePath();
		if (dbFolder.exists()) {
			return url;
		}
		LOGGER.info("Creating the database " + dbFolder);
		try (Connection connection = DriverManager.getConnection(url + ";create=true", DATABASE_USER, DATABASE_USER)) {
			// the ID broker hands out the keys of each table from 1000 on
			createTables(connection, readStatements("/sql/track-schema.sql"), 1000);
			try (Statement statement = connection.createStatement()) {
				for (String sql : readStatements("/sql/track-seed.sql")) {
					statement.execute(sql);
				}
			}
		}
		// the installation's ID file, which the licence state machine requires, with the install date
		new Executor().executeCmd("setValue", TPLicManager.getIDFileAbsPath(), "installDate",
				DateTimeUtils.getInstance().formatISODate(new Date()));
		return url;
	}

	/**
	 * Makes the tables of a DDL script, then their foreign keys and indexes, which may point to
	 * tables made later, and registers the tables in the ID broker's ID_TABLE from firstID on.
	 */
	public static void createTables(Connection connection, List<String> statements, int firstID) throws SQLException {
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
				if (sql.toUpperCase().startsWith("ALTER TABLE") || sql.toUpperCase().startsWith("CREATE INDEX")
						|| sql.toUpperCase().startsWith("CREATE UNIQUE INDEX")) {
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
				insert.setInt(3, firstID);
				insert.setInt(4, 10);
				insert.executeUpdate();
			}
		}
	}

	/**
	 * The statements of an SQL script on the class path, without comments and drops.
	 */
	public static List<String> readStatements(String resource) throws IOException {
		List<String> statements = new ArrayList<>();
		try (InputStream in = StartServer.class.getResourceAsStream(resource)) {
			if (in == null) {
				throw new IOException("The script " + resource + " is missing");
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			StringBuilder current = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				if (trimmed.isEmpty() || trimmed.startsWith("--")) {
					continue;
				}
				current.append(trimmed).append(' ');
				if (trimmed.endsWith(";")) {
					String sql = current.toString().trim();
					sql = sql.substring(0, sql.length() - 1).trim();
					if (!sql.toLowerCase().startsWith("drop ")) {
						statements.add(sql);
					}
					current.setLength(0);
				}
			}
		}
		return statements;
	}

	/**
	 * Brings a database of an older version (TSITE.DBVERSION, e.g. 560) to the program's version
	 * by the upgrade steps after its version, and stores the version; a database of the
	 * program's version (as a new one is created) is left as it is.
	 */
	public static void upgradeDatabase() throws Exception {
		int dbVersion;
		try (Connection connection = Torque.getConnection();
				PreparedStatement select = connection.prepareStatement("SELECT DBVERSION FROM TSITE WHERE OBJECTID = ?")) {
			select.setInt(1, 1);
			try (java.sql.ResultSet resultSet = select.executeQuery()) {
				String version = resultSet.next() ? resultSet.getString(1) : null;
				dbVersion = version == null ? ApplicationBean.VERSION_NO : Integer.parseInt(version.replaceAll("\\D", ""));
			}
		}
		if (dbVersion >= ApplicationBean.VERSION_NO) {
			return;
		}
		LOGGER.info("Upgrading the database from version " + dbVersion + " to " + ApplicationBean.VERSION_NO);
		if (dbVersion < 540) {
			Migrate530To540.migrateFrom530To540();
		}
		if (dbVersion < 600) {
			Migrate560To600.migrateFrom560To600();
		}
		try (Connection connection = Torque.getConnection();
				PreparedStatement update = connection.prepareStatement("UPDATE TSITE SET DBVERSION = ? WHERE OBJECTID = ?")) {
			update.setString(1, String.valueOf(ApplicationBean.VERSION_NO));
			update.setInt(2, 1);
			update.executeUpdate();
		}
	}

	private static void initTorque(String url) throws Exception {
		if (Torque.isInit()) {
			Torque.shutdown();
		}
		Configuration configuration = new BaseConfiguration();
		configuration.setProperty("torque.database.default", DATABASE_NAME);
		configuration.setProperty("torque.database." + DATABASE_NAME + ".adapter", "derby");
		String dsFactory = "torque.dsfactory." + DATABASE_NAME;
		configuration.setProperty(dsFactory + ".factory", "org.apache.torque.dsfactory.SharedPoolDataSourceFactory");
		configuration.setProperty(dsFactory + ".connection.driver", "org.apache.derby.jdbc.EmbeddedDriver");
		configuration.setProperty(dsFactory + ".connection.url", url);
		configuration.setProperty(dsFactory + ".connection.user", DATABASE_USER);
		configuration.setProperty(dsFactory + ".connection.password", DATABASE_USER);
		configuration.setProperty("torque.idbroker.prefetch", "false");
		// the databases of the plug-in field types: the CRM field's trackcrm
		Configuration pluginDB = new CustomCrm().getDBConnectionProps();
		for (Iterator<String> keys = pluginDB.getKeys("torque"); keys.hasNext();) {
			String key = keys.next();
			if (!"torque.database.default".equals(key)) {
				configuration.setProperty(key, pluginDB.getString(key));
			}
		}
		Torque.init(configuration);
	}

	/**
	 * Tomcat with the REST services under /rest, the web actions (*.action), the websockets and
	 * the cross-site request guard.
	 */
	private static Tomcat startTomcat(int port) throws Exception {
		File webapp = new File(System.getProperty("track.webapp", "001_com/src/main/webapp"));
		File work = new File(HandleHome.getTempDir(), "tomcat");
		work.mkdirs();
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(work.getAbsolutePath());
		tomcat.setPort(port);
		tomcat.getConnector();
		Context context = tomcat.addContext("", webapp.getAbsolutePath());
		context.addServletContainerInitializer(new WsSci(), null);
		context.addApplicationListener(ContextListener.class.getName());

		addFilter(context, "csrf", new CsrfFilter(), "/*");
		addFilter(context, "struts2", new StrutsPrepareAndExecuteFilter(), "*.action");

		ResourceConfig resourceConfig = new ResourceConfig()
				.packages("com.ralrorio.track.rest.endpoints", "com.ralrorio.track.rest.filters")
				.register(MultiPartFeature.class).register(JacksonFeature.class);
		Tomcat.addServlet(context, "jersey", new ServletContainer(resourceConfig));
		context.addServletMappingDecoded("/rest/*", "jersey");
		Tomcat.addServlet(context, "default", new DefaultServlet());
		context.addServletMappingDecoded("/", "default");
		Tomcat.addDefaultMimeTypeMappings(context);

		tomcat.start();
		LOGGER.info("The server listens on port " + tomcat.getConnector().getLocalPort());
		return tomcat;
	}

	private static void addFilter(Context context, String name, javax.servlet.Filter filter, String urlPattern) {
		FilterDef filterDef = new FilterDef();
		filterDef.setFilterName(name);
		filterDef.setFilter(filter);
		context.addFilterDef(filterDef);
		FilterMap filterMap = new FilterMap();
		filterMap.setFilterName(name);
		filterMap.addURLPatternDecoded(urlPattern);
		context.addFilterMap(filterMap);
	}

	/**
	 * Hands the servlet context to the application bean and stops the scheduler with the web
	 * application.
	 */
	public static class ContextListener implements ServletContextListener {
		@Override
		public void contextInitialized(ServletContextEvent event) {
			ServletContext servletContext = event.getServletContext();
			ApplicationBean.getInstance().setServletContext(servletContext);
			ServerContainer serverContainer = (ServerContainer) servletContext.getAttribute(ServerContainer.class.getName());
			try {
				serverContainer.addEndpoint(GeneralNotificationSocket.class);
				serverContainer.addEndpoint(MessageStreamSocket.class);
			} catch (DeploymentException e) {
				throw new IllegalStateException("Registering the websocket endpoints failed: " + e.getMessage(), e);
			}
		}

		@Override
		public void contextDestroyed(ServletContextEvent event) {
			JobScheduler.stopScheduler();
		}
	}
}
