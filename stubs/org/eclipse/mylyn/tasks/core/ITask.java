// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core;

import java.util.Date;

/** A task of the host task list. */
public interface ITask {

	enum PriorityLevel {
		P1, P2, P3, P4, P5;

		/** "P1".."P5"; anything else is P3, the normal level. */
		public static PriorityLevel fromString(String string) {
			for (PriorityLevel level : values()) {
				if (level.name().equals(string)) {
					return level;
				}
			}
			return P3;
		}
	}

	String getTaskId();

	String getSummary();

	void setSummary(String summary);

	Date getModificationDate();

	void setModificationDate(Date date);

	void setCompletionDate(Date date);

	void setOwner(String owner);

	void setPriority(String priority);

	void setTaskKind(String kind);

	void setUrl(String url);

	void setTaskKey(String key);

	void setAttribute(String key, String value);
}
