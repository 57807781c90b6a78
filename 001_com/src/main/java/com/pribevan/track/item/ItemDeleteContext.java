/*
 * Holds the person who deletes items, fixed at construction, and a flag, false until
 * setDocumentDelete is called, telling whether a whole document is being deleted.
 */
package com.pribevan.track.item;

import com.pribevan.track.beans.TPersonBean;

/**
 * Who deletes items, and whether a whole document goes.
 */
public class ItemDeleteContext {

	private final TPersonBean personBean;
	private boolean documentDelete;

	public ItemDeleteContext(TPersonBean personBean) {
		this.personBean = personBean;
	}

	public TPersonBean getPersonBean() {
		return personBean;
	}

	public boolean isDocumentDelete() {
		return documentDelete;
	}

	public void setDocumentDelete(boolean documentDelete) {
		this.documentDelete = documentDelete;
	}
}
