package com.pribevan.track.persist;

import java.util.ArrayList;
import java.util.List;

import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The state workflows (TWORKFLOW) of the workspace types: which state may follow which, for the
 * item types of TWORKFLOWCATEGORY and the roles of TWORKFLOWROLE.
 */
public class TWorkFlowPeer extends com.pribevan.track.persist.BaseTWorkFlowPeer {

	private static final long serialVersionUID = 600L;

	public static List load() throws TorqueException {
		return doSelect(new Criteria());
	}

	/**
	 * The workflows of the workspace type that start in the state.
	 */
	public static List load(int projectType, int stateFrom) throws TorqueException {
		Criteria criteria = new Criteria();
		criteria.add(PROJECTTYPE, projectType);
		criteria.add(STATEFROM, stateFrom);
		return doSelect(criteria);
	}

	/**
	 * The workflows of the workspace type for the item type.
	 */
	public static List loadByList(Integer projectType, int listType) throws TorqueException {
		Criteria criteria = new Criteria();
		criteria.addJoin(OBJECTID, TWorkFlowCategoryPeer.WORKFLOW);
		criteria.add(PROJECTTYPE, projectType);
		criteria.add(TWorkFlowCategoryPeer.CATEGORY, listType);
		return doSelect(criteria);
	}

	/**
	 * The states an item of the item type may go to from the state in the project, by the
	 * workflows of the project's type that one of the person's roles in the project may use.
	 * workItemID is the item's (-1 for a new one); the workflows do not depend on it.
	 */
	public static List getAllowedStatesTo(TProject project, int listType, int stateFrom, int workItemID, TPerson person)
			throws TorqueException {
		List<Integer> roleIDs = new ArrayList<>();
		for (Object role : TRolePeer.load(project, person)) {
			roleIDs.add(((TRole) role).getObjectID());
		}
		List states = new ArrayList();
		if (roleIDs.isEmpty()) {
			return states;
		}
		List<Integer> stateIDs = new ArrayList<>();
		for (Object workflow : loadByList(project.getProjectType(), listType)) {
			TWorkFlow workFlow = (TWorkFlow) workflow;
			if (workFlow.getStateFrom() == null || workFlow.getStateFrom().intValue() != stateFrom
					|| stateIDs.contains(workFlow.getStateTo())) {
				continue;
			}
			Criteria criteria = new Criteria();
			criteria.add(TWorkFlowRolePeer.WORKFLOW, workFlow.getObjectID());
			criteria.addIn(TWorkFlowRolePeer.MAYCHANGEROLE, roleIDs);
			if (!TWorkFlowRolePeer.doSelect(criteria).isEmpty()) {
				stateIDs.add(workFlow.getStateTo());
				states.add(TStatePeer.retrieveByPK(workFlow.getStateTo()));
			}
		}
		return states;
	}
}
