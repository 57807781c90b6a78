package com.pribevan.track.persist;

import org.apache.torque.TorqueException;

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

	/*
	 * The rows the item refers to, as the older screens read them; null where the item names none.
	 */
	public TProjectCategory getTProjectCategory() throws TorqueException {
		return getProjectCategoryID() == null ? null : TProjectCategoryPeer.retrieveByPK(getProjectCategoryID());
	}

	public TRelease getTReleaseRelatedByReleaseScheduledID() throws TorqueException {
		return getReleaseScheduledID() == null ? null : TReleasePeer.retrieveByPK(getReleaseScheduledID());
	}

	public TRelease getTReleaseRelatedByReleaseNoticedID() throws TorqueException {
		return getReleaseNoticedID() == null ? null : TReleasePeer.retrieveByPK(getReleaseNoticedID());
	}

	public TState getTState() throws TorqueException {
		return getStateID() == null ? null : TStatePeer.retrieveByPK(getStateID());
	}

	public TListType getTListType() throws TorqueException {
		return getListTypeID() == null ? null : TListTypePeer.retrieveByPK(getListTypeID());
	}

	public TPriority getTPriority() throws TorqueException {
		return getPriorityID() == null ? null : TPriorityPeer.retrieveByPK(getPriorityID());
	}

	public TSeverity getTSeverity() throws TorqueException {
		return getSeverityID() == null ? null : TSeverityPeer.retrieveByPK(getSeverityID());
	}
}
