/*
 * A label/value entry for a state that also carries the state's flag as text.
 */
package com.pribevan.track.dropdowns;

import com.pribevan.track.util.LabelValueBean;

public class StateBean extends LabelValueBean {
	private static final long serialVersionUID = -3169269410410431373L;

	// flag of the state, stored as text
	protected String stateFlag = null;
	// Constructors
	public StateBean(String l, String v, String stateflag) {
		super(l, v);
		// The flag is kept exactly as passed, and the no-argument constructor leaves it null.
		stateFlag = stateflag;
	}

	public StateBean() {
	}
	public void setStateFlag(String flag){
		stateFlag = flag;
	}
	
	public String getStateFlag(){
		return stateFlag;
	}
	/** String representation of this object. */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString() + ", ");
		// The flag is appended after the parent's label/value text, so a bean without a flag
		// prints "stateFlag = null".
		sb.append("stateFlag = " + stateFlag);
		return (sb.toString());
	}



}
