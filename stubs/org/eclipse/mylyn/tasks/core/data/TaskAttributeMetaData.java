// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core.data;

public class TaskAttributeMetaData {

	private String type;

	private String kind;

	private String label;

	private boolean readOnly;

	public String getType() {
		return type;
	}

	public TaskAttributeMetaData setType(String type) {
		this.type = type;
		return this;
	}

	public String getKind() {
		return kind;
	}

	public TaskAttributeMetaData setKind(String kind) {
		this.kind = kind;
		return this;
	}

	public String getLabel() {
		return label;
	}

	public TaskAttributeMetaData setLabel(String label) {
		this.label = label;
		return this;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public TaskAttributeMetaData setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		return this;
	}
}
