// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core;

/** A mapping that holds nothing; subclasses answer what they know. */
public class TaskMapping implements ITaskMapping {

	public String getProduct() {
		return null;
	}

	public String getTaskKind() {
		return null;
	}
}
