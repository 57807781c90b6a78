package com.pribevan.track.persist;

import java.util.List;

import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The item types of TCATEGORY.
 */
public class TListTypePeer extends com.pribevan.track.persist.BaseTListTypePeer {

	private static final long serialVersionUID = 600L;

	/**
	 * All item types in their sort order, for the older screens.
	 */
	public static List load() throws TorqueException {
		Criteria criteria = new Criteria();
		criteria.addAscendingOrderByColumn(SORTORDER);
		return doSelect(criteria);
	}
}
