package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A link between two items, of the TWORKITEMLINK table. Links order by their ID.
 */
public class TWorkItemLinkBean extends com.pribevan.track.beans.base.BaseTWorkItemLinkBean
		implements Serializable, Comparable<TWorkItemLinkBean> {

	private static final long serialVersionUID = 600L;

	@Override
	public int compareTo(TWorkItemLinkBean other) {
		Integer id = getObjectID();
		Integer otherID = other.getObjectID();
		return Integer.compare(id == null ? 0 : id, otherID == null ? 0 : otherID);
	}
}
