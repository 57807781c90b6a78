package com.pribevan.track.persist;

import org.apache.torque.TorqueException;

/**
 * A project category (TPROJCAT) of a workspace.
 */
public class TProjectCategory extends com.pribevan.track.persist.BaseTProjectCategory {

	private static final long serialVersionUID = 600L;

	/**
	 * The workspace of the category; null when it names none.
	 */
	public TProject getTProject() throws TorqueException {
		return getProjectID() == null ? null : TProjectPeer.retrieveByPK(getProjectID());
	}
}
