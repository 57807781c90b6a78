package com.pribevan.track.persist;

/**
 * An item of TWORKITEM. A loaded item keeps a copy of its state as it was read, so that the
 * changes can be told from it.
 */
public class TWorkItem extends com.pribevan.track.persist.BaseTWorkItem {

	private static final long serialVersionUID = 600L;

	private TWorkItem original;

	public TWorkItem getOriginal() {
		return original;
	}

	public void setOriginal(TWorkItem original) {
		this.original = original;
	}
}
