// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.internal.commons.net;

import org.eclipse.core.net.proxy.IProxyService;

public class CommonsNetPlugin {

	private static IProxyService proxyService;

	/**
	 * The platform proxy service the host registered; null when the host registered none (as
	 * outside a running workbench), so the connector then connects without the default proxy.
	 */
	public static IProxyService getProxyService() {
		return proxyService;
	}
}
