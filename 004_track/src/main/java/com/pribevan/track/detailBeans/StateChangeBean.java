package com.pribevan.track.detailBeans;

import java.io.Serializable;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Bean for the storage of a state change
 */
public class StateChangeBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = -289574263529406244L;
	protected java.lang.String stateChangeKey = null;
	/**
	 * changedFrom and changedTo start as "0", so their ID getters return 0 before any setter runs.
	 */
	protected String changedFrom = "0";
	protected String changedTo = "0";

	static Logger logger = Logger.getLogger(StateChangeBean.class);

	/**
	 * Constructor for the StateChangeBean object
	 *
	 * @param  locale  the locale used for formatting dates
	 */
	public StateChangeBean(Locale locale) {
		super(locale);
	}

	/**
	 * Gets the state change id of the StateChangeBean object
	 *
	 * @return    The state change ID
	 */
	public int getStateChangeID() {
		// Throws NumberFormatException until an ID is set, since stateChangeKey starts as null.
		return Integer.parseInt(stateChangeKey);
	}

	/**
	 * Sets the state change ID attribute of the StateChangeBean object
	 *
	 * @param  id  The new state change ID
	 */
	public void setStateChangeID(String id) {
		stateChangeKey = id;
	}

	/**
	 * Sets the state change ID attribute of the StateChangeBean object
	 *
	 * @param  id  The new state change ID
	 */
	public void setStateChangeID(int id) {
		stateChangeKey = String.valueOf(id);
	}

	/**
	 * Gets the changedFrom attribute of the StateChangeBean object
	 *
	 * @return    The changedFrom value
	 */
	public String getChangedFrom() {
		return changedFrom;
	}

	/**
	 * Sets the changedFrom attribute of the StateChangeBean object
	 *
	 * @param  changedFrom  The new changedFrom value
	 */
	public void setChangedFrom(String changedFrom) {
		this.changedFrom = changedFrom;
	}

	/**
	 * Gets the changedFromID attribute of the StateChangeBean object
	 *
	 * @return    The changedFromID value
	 */
	public int getChangedFromID() {
		return Integer.parseInt(changedFrom);
	}

	/**
	 * Sets the changedFromID attribute of the StateChangeBean object
	 *
	 * @param  id  The new changedFromID value
	 */
	public void setChangedFromID(String id) {
		changedFrom = id;
	}

	/**
	 * Sets the changedFromID attribute of the StateChangeBean object
	 *
	 * @param  id  The new changedFromID value
	 */
	public void setChangedFromID(int id) {
		changedFrom = String.valueOf(id);
	}

	/**
	 * Gets the changedTo attribute of the StateChangeBean object
	 *
	 * @return    The changedTo value
	 */
	public String getChangedTo() {
		return changedTo;
	}

	/**
	 * Sets the changedTo attribute of the StateChangeBean object
	 *
	 * @param  pchangedTo  The new changedTo value
	 */
	public void setChangedTo(String pchangedTo) {
		this.changedTo = pchangedTo;
	}

	/**
	 * Gets the changedToID attribute of the StateChangeBean object
	 *
	 * @return    The changedToID value
	 */
	public int getChangedToID() {
		return Integer.parseInt(changedTo);
	}

	/**
	 * Sets the changedToID attribute of the StateChangeBean object
	 *
	 * @param  id  The new changedToID value
	 */
	public void setChangedToID(String id) {
		changedTo = id;
	}

	/**
	 * Sets the changedToID attribute of the StateChangeBean object
	 *
	 * @param  id  The new changedToID value
	 */
	public void setChangedToID(int id) {
		changedTo = String.valueOf(id);
	}

	/**
	 * Compares the target state and the change description
	 *
	 * @param  scBean  the bean to compare with
	 * @return         true if neither the state nor the description differ
	 */
	public boolean equals(com.pribevan.track.detailBeans.StateChangeBean scBean) {
		// Only changedTo and changeDescription take part; the keys and changedFrom are ignored.
		// The StateChangeBean parameter makes this an overload of Object.equals, not an override.
		if (scBean == null) {
			return false;
		}

		if (stateWasChanged(scBean) || descriptionWasChanged(scBean)) {
			return false;
		} 
		return true;
	}
	
	/**
	 * Compares changeDescriptions, treating null as empty
	 * @param scBean
	 * @return whether the descriptions differ
	 */
	public boolean descriptionWasChanged(StateChangeBean scBean) {
		if (scBean == null) {
			return true;
		}
		
		// This step has a side effect. A null description on this bean or on scBean is replaced by
		// "" and stays that way after the call.
		if (changeDescription == null) {
			changeDescription = "";
		}
		if (scBean.getChangeDescription() == null) {
			scBean.setChangeDescription("");
		}
		if (changeDescription.equals(scBean.getChangeDescription())) {
			
			logger.debug("Change in State Change Description");
			return false;
		}
		return true;
	}
	
	/**
	 * Compares the old ChangedTo value of the old bean with the new bean
	 * @param scBean
	 * @return whether the changedTo values differ
	 */
	public boolean stateWasChanged(StateChangeBean scBean) {
		if (scBean == null) {
			return true;
		}
		// The result is true only when scBean's changedTo is non-null and differs from this one.
		// If scBean's changedTo is null, the result is false whatever this bean holds.
		if (changedTo != null && changedTo.equals(scBean.getChangedTo())) {
			return false;
		}
		if (scBean.getChangedTo() != null &&
				!scBean.getChangedTo().equals(changedTo)) {			
			return true;
		}
		return false;
	}

	/**
	 * Lists the fields of the bean, one per line
	 *
	 * @return    the field listing
	 */
	public String toString() {
		StringBuffer os = new StringBuffer();

		os.append("stateChangeKey = " + stateChangeKey + "\n");
		os.append("changedTo = " + changedTo + "\n");
		os.append(super.toString());
		return os.toString();
	}
}
