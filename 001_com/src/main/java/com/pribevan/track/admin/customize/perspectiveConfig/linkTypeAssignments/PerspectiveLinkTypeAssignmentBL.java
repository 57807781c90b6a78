/*
 * Reads and adds the rows that link a perspective to link types through Torque. assign first loads
 * the link type IDs already assigned, then saves a row only for each ID the set did not yet hold.
 * Database failures are logged and swallowed rather than thrown.
 */
package com.pribevan.track.admin.customize.perspectiveConfig.linkTypeAssignments;

import com.pribevan.track.beans.TPLinkTypeBean;
import com.pribevan.track.persist.TPLinkType;
import com.pribevan.track.persist.TPLinkTypePeer;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The link types a perspective offers (TPLINKTYPE).
 */
public class PerspectiveLinkTypeAssignmentBL {

	private static final Logger LOGGER = LogManager.getLogger(PerspectiveLinkTypeAssignmentBL.class);

	private PerspectiveLinkTypeAssignmentBL() {
	}

	/**
	 * The IDs of the link types assigned to the perspective.
	 */
	public static Set<Integer> getAssignedLinkTypeIDsByPerspectiveID(Integer perspectiveID) {
		// The LinkedHashSet keeps the query's order and drops repeated IDs; after a Torque failure
		// it is returned empty or partly filled.
		Set<Integer> linkTypeIDs = new LinkedHashSet<>();
		Criteria criteria = new Criteria();
		criteria.add(TPLinkTypePeer.PERSPECTIVE, perspectiveID);
		try {
			for (Object assignment : TPLinkTypePeer.doSelect(criteria)) {
				linkTypeIDs.add(((TPLinkType) assignment).getLinkType());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the link types of the perspective " + perspectiveID + " failed: " + e.getMessage(), e);
		}
		return linkTypeIDs;
	}

	/**
	 * Assigns the link types to the perspective, those not yet assigned.
	 */
	public static void assign(Integer perspectiveID, List<Integer> linkTypeIDs) {
		Set<Integer> assigned = getAssignedLinkTypeIDsByPerspectiveID(perspectiveID);
		for (Integer linkTypeID : linkTypeIDs) {
			// add returns false for IDs already assigned or seen earlier in the input, e.g.
			// assigned {3} with input [3, 5, 5] saves a row for 5 only once.
			if (assigned.add(linkTypeID)) {
				TPLinkTypeBean assignment = new TPLinkTypeBean();
				assignment.setPerspective(perspectiveID);
				assignment.setLinkType(linkTypeID);
				try {
					TPLinkType.createTPLinkType(assignment).save();
				} catch (Exception e) {
					// A failed save is logged and the loop goes on; the ID stays in the set, so a
					// later repeat of it in the input is not retried.
					LOGGER.error("Assigning the link type " + linkTypeID + " to the perspective " + perspectiveID + " failed: " + e.getMessage(), e);
				}
			}
		}
	}
}
