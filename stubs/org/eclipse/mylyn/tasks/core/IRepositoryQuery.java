// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core;

public interface IRepositoryQuery {

	/** The query as the connector stored it: a saved query ID or a custom query string. */
	String getUrl();

	String getAttribute(String key);
}
