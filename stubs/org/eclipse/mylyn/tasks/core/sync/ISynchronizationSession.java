// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core.sync;

import java.util.Set;

import org.eclipse.mylyn.tasks.core.ITask;

public interface ISynchronizationSession {

	boolean isFullSynchronization();

	Set<ITask> getTasks();

	void markStale(ITask task);
}
