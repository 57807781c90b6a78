/*
 * Holds the keys of one notification setting (project, project category, state, person) plus the
 * display name of its state. The state list given to the constructor is kept so that setStateKey
 * can look up that name.
 */
package com.pribevan.track.user;

import com.pribevan.track.util.LabelValueBean;

import java.io.Serializable;
import java.util.ArrayList;

public class NotifyBean implements Serializable {
	private String pKey = null;

	private String projKey = null;

	private String projCatKey = null;

	private String stateKey = null;

	private String stateName = null;

	private String personKey = null;

	private ArrayList states = null;

	private static final long serialVersionUID = 1L;
	
	public NotifyBean(ArrayList states) {
		this.states = states;
	}

	public String getPKey() {
		return pKey;
	}

	public void setPKey(String pkey) {
		this.pKey = pkey;
	}

	public String getProjKey() {
		return projKey;
	}

	public void setProjKey(String projkey) {
		this.projKey = projkey;
	}

	public String getProjCatKey() {
		return projCatKey;
	}

	public void setProjCatKey(String projcatkey) {
		this.projCatKey = projcatkey;
	}

	public String getStateKey() {
		return stateKey;
	}

	/**
	 * Copies to stateName the label of the first entry in states whose value equals statekey. For
	 * example, key "3" with an entry labelled "Open" and valued "3" gives "Open". With no match,
	 * stateName keeps its earlier value. A null states list throws NullPointerException.
	 */
	public void setStateKey(String statekey) {
		LabelValueBean state = null;
		// We need the state name as well
		for (int i = 0; i < states.size(); i++) {
			state = (LabelValueBean) states.get(i);
			if (((LabelValueBean) state).getValue().equals(statekey)) {
				this.stateName = ((LabelValueBean) state).getLabel();
				break;
			}
		}
		this.stateKey = statekey;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String sname) {
		this.stateName = sname;
	}

	public String getPersonKey() {
		return personKey;
	}

	public void setPersonKey(String personkey) {
		this.personKey = personkey;
	}

	/**
	 * Only pKey, projCatKey, stateKey and personKey appear; projKey and stateName are left out.
	 */
	public String toString() {

		StringBuffer os = new StringBuffer();
		os.append("pKey = " + pKey + ", ");
		os.append("projCatKey = " + projCatKey + ", ");
		os.append("stateKey = " + stateKey + ", ");
		os.append("personKey = " + personKey);

		return os.toString();
	}

}
