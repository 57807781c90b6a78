package com.pribevan.track.dropdowns;

import com.pribevan.track.persist.TPerson;
import com.pribevan.track.persist.TProject;
import com.pribevan.track.persist.TPstatePeer;
import com.pribevan.track.persist.TRolePeer;
import com.pribevan.track.persist.TState;
import com.pribevan.track.persist.TStatePeer;
import com.pribevan.track.persist.TWorkFlowPeer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * State dropdown. fillbox labels each entry from the label bundle first, then the replacement
 * labels, else the database label.
 */
public class StateBeans extends BaseDropDowns {
	private static final long serialVersionUID = -348229734799297388L;
	static Logger logger = Logger.getLogger(StateBeans.class);

	public ArrayList pStates = null;

	// Constructors
	public StateBeans(Locale locale) {
		super(locale);
		beanClassName = "TState";
		peerClassName = "TStatePeer";
		TableName = beanClassName.toUpperCase();
		dynamicList = this;
		pStates = new ArrayList(10);

	}

	public StateBeans() {
		beanClassName = "TState";
		peerClassName = "TStatePeer";
		TableName = beanClassName.toUpperCase();
		dynamicList = this;
		pStates = new ArrayList(10);
	}

	/**
	 * loadPstates - retrieve list of PStates from tpstate and then get States
	 * accordingly.
	 * 
	 * @param project
	 * @param listType
	 * 
	 */
	public List loadPstates(String project, String listType) {

		logger.debug("Loading PStates.");
		List list = null;
		// On failure null is returned, and fillbox then leaves the current entries as they are.
		try {
			list = TPstatePeer.load(project, listType);
		} catch (Exception e) {
			logger.error("Exception loading TPSTATE table " + e);
		}
		return list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pribevan.track.dropdowns.BaseDropDowns#fillbox(java.util.List)
	 */
	protected void fillbox(List list) {
		if (list == null) {
			logger.debug("States list is empty.");
			return;
		}

		Iterator i = list.iterator();
		String label = null, value = null, stateflag = null;

		this.clear(); // make sure it's empty before filling it

		StateBean cbean = null;
		TState dbBean = null;
		int ivalue = 0;
		logger.debug("Retrieving label/value pairs for TSTATE");
		String tlabel = null;
		Integer iValue = null;

		while (i.hasNext()) {
			dbBean = (TState) i.next();
			iValue = dbBean.getObjectID();
			// Object ID 0 marks a pseudo-state and never becomes a dropdown entry.
			if (iValue.intValue() == 0)// so pseudo-states are not included here
				continue;
			else
				value = String.valueOf(dbBean.getObjectID());

			label = dbBean.getLabel();
			stateflag = String.valueOf(dbBean.getStateflag());

			try {
				ivalue = (dbBean.getObjectID()).intValue();
				// The key is the upper-case table name, a dot, and the database label. If this
				// lookup throws, the catch keeps the database label and the replacement labels are
				// not tried.
				tlabel = boxLabels.getString(TableName.toUpperCase() + "."
						+ label);
				if (tlabel != null && tlabel.length() > 0)
					label = tlabel.trim();
				else if (rpLabels != null && rpLabels.length >= ivalue) {
					label = rpLabels[ivalue].trim();
				}
			} catch (Exception e) {
				logger.debug("No replacement labels found for State");
			}

			logger.debug("Adding " + label + "/" + value);
			cbean = new StateBean(label, value, stateflag);

			this.add(cbean);
		}
	}

	/**
	 * Fill the dynamic dropdowns based on the state and workflow tables
	 * 
	 * @param project
	 * @param listTypeObjectID
	 * @param stateFromObjectID
	 * @param person
	 * @return true if workflow records found for the project and the person has
	 *         a role granting access to these (or one of these) states (else
	 *         all states will be displayed - hence return false)
	 */
	public boolean fillDynamicBoxes(TProject project, int listTypeObjectID,
			int stateFromObjectID, TPerson person) {

		try {

			// A missing project type is set to 0 and saved before workflows are looked up, so this
			// method can write to the database.
			if (project.getProjectType() == null) {
				project.setProjectType(new Integer(0));
				project.save();
			}
			// If there's no project workflow - and therefore no workflows
			List workflows = TWorkFlowPeer.loadByList(project.getProjectType(),
					listTypeObjectID);

			List roles = TRolePeer.load(project, person);
			// With no workflows or no roles, all project states for the list type are shown and
			// false is returned.
			if (workflows == null || workflows.size() <= 0
					|| roles == null || roles.size() <= 0) {

				// if there's no project related workflows or person has no roles - fill the dynamic boxes in a normal way
				List states = loadPstates(project.getObjectID().toString(),
						String.valueOf(listTypeObjectID));
				fillbox(states);
				logger.debug("No workflows found for this project...");
				return false;
			}
			List states = TWorkFlowPeer.getAllowedStatesTo(project,
					listTypeObjectID, stateFromObjectID, -1, person);
			logger.debug("Workflows found for this project...");
			// Project works - Roles work - but both combined will yield no
			// results
			// because, for example, certain roles are not allowed certain
			// transitions
			if (states == null || states.size() == 0) {
				states = new ArrayList();
				TState state = TStatePeer.retrieveByPK(new Integer(
						stateFromObjectID));
				if (state != null) {
					states.add(state);
				}
			}
			this.fillbox(states);
			return true;

		} catch (Exception e) {
			// Any exception yields false. The dropdown keeps whatever it held when the exception
			// occurred.
			logger.error("Exception filling dynamic state dropdown " + e, e);
			return false;

		}
	}

	/**
	 * getStateBeanByValue - retrieve a state bean by it's value (if it exists)
	 * 
	 * @param String
	 *            value
	 * @return StateBean
	 */
	public StateBean getStateBeanByValue(String value) {
		StateBean state = null;

		for (int i = 0; i < this.size(); i++) {
			state = (StateBean) get(i);
			// Every entry needs a non-null value. A null argument simply finds nothing.
			if (state.getValue().equals(value)) {
				return state;
			}
		}
		return null;
	}

	/**
	 * getStateBeanByLabel - return StateBean by it's label (if it exists)
	 * 
	 * @param String
	 *            label
	 * @return StateBean state
	 */
	public StateBean getStateBeanByLabel(String label) {
		StateBean state = null;

		for (int i = 0; i < this.size(); i++) {
			state = (StateBean) get(i);
			if (state.getLabel().equals(label)) {
				return state;
			}
		}
		return null;
	}

}
