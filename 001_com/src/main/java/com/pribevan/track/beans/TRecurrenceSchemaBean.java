/*
 * Boolean accessors over inherited string columns: the getters test for "Y", and the setters pass
 * "Y" or "N" to the String overloads.
 */
package com.pribevan.track.beans;

/**
 * A recurrence schema: its Y/N flags as booleans.
 */
public class TRecurrenceSchemaBean extends com.pribevan.track.beans.base.BaseTRecurrenceSchemaBean {

	private static final long serialVersionUID = 1L;

	public boolean isWithChildren() {
		// Only an exact "Y" reads as true; null or any other text gives false.
		return "Y".equals(getWithChildren());
	}

	public void setWithChildren(boolean withChildren) {
		setWithChildren(withChildren ? "Y" : "N");
	}

	public boolean isWithAttachments() {
		return "Y".equals(getWithAttachments());
	}

	public void setWithAttachments(boolean withAttachments) {
		setWithAttachments(withAttachments ? "Y" : "N");
	}
}
