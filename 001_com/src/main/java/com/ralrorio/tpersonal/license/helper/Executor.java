package com.ralrorio.tpersonal.license.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads and writes the values of the personal edition's ID file (a properties file in the home
 * folder: the installation's e-mail, install date, trial and purchase flags).
 */
public class Executor {

	private static final Logger LOGGER = LogManager.getLogger(Executor.class);

	/**
	 * "exists": "true" or "false" for the file; "getValue": the value of the key, null when the
	 * file or the key is missing; "setValue": stores the value under the key (creating the file),
	 * "true" on success. Any other command gives null.
	 */
	public synchronized String executeCmd(String cmd, String filePath, String key, String value) {
		File file = new File(filePath);
		if ("exists".equals(cmd)) {
			return String.valueOf(file.exists());
		}
		Properties properties = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				LOGGER.error("Reading " + filePath + " failed: " + e.getMessage());
				return null;
			}
		}
		if ("getValue".equals(cmd)) {
			return properties.getProperty(key);
		}
		if ("setValue".equals(cmd)) {
			properties.setProperty(key, value == null ? "" : value);
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				properties.store(out, null);
				return "true";
			} catch (IOException e) {
				LOGGER.error("Writing " + filePath + " failed: " + e.getMessage());
				return "false";
			}
		}
		return null;
	}
}
