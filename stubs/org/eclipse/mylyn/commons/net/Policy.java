// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.commons.net;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class Policy {

	/** A null monitor becomes one that reports nowhere. */
	public static IProgressMonitor monitorFor(IProgressMonitor monitor) {
		return monitor == null ? new NullProgressMonitor() : monitor;
	}
}
