// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.internal.commons.net;

import org.eclipse.core.net.proxy.IProxyService;

public class CommonsNetPlugin {

	/**
	 * The platform's proxy service. Outside a running workbench no such service is registered, so
	 * there is none and the default proxy setting connects without a proxy.
	 */
	public static IProxyService getProxyService() {
		return null;
	}
}
