/*
 * Builds one shared Freemarker configuration when the class loads and hands it out through the
 * singleton.
 */
package com.pribevan.track.freemarker;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Version;

/**
 * The Freemarker configuration the program's templates are made with.
 */
public class FreemarkerUtil {

	private static final FreemarkerUtil INSTANCE = new FreemarkerUtil();

	private final Configuration configuration;

	private FreemarkerUtil() {
		// The same version object sets the compatibility level of both the configuration and its
		// object wrapper. Templates default to UTF-8 encoding.
		Version version = new Version("2.3.23");
		configuration = new Configuration(version);
		configuration.setObjectWrapper(new DefaultObjectWrapper(version));
		configuration.setDefaultEncoding("UTF-8");
	}

	public static FreemarkerUtil getInstance() {
		return INSTANCE;
	}

	public Configuration getConfiguration() {
		return configuration;
	}
}
