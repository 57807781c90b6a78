package com.pribevan.track.dbase;

import java.io.File;

/**
 * The program's home folder: the database, the attachments and the settings live there. It is
 * the setting track.home (a system property, or the environment variable TRACK_HOME), by
 * default the folder "trackhome" under the working folder.
 */
public class HandleHome {

	public static final String HOME_PROPERTY = "track.home";

	private HandleHome() {
	}

	public static String getRalrorio_Home() {
		String home = System.getProperty(HOME_PROPERTY);
		if (home == null || home.isEmpty()) {
			home = System.getenv("TRACK_HOME");
		}
		if (home == null || home.isEmpty()) {
			home = new File(System.getProperty("user.dir"), "trackhome").getAbsolutePath();
		}
		File dir = new File(home);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static String getTempDir() {
		File tmp = new File(getRalrorio_Home(), "tmp");
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		return tmp.getAbsolutePath();
	}
}
