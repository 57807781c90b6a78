/*
 * A label/value entry for one workflow transition. It holds the project type, the from-state and
 * the to-state, a category, a role, and lists of categories and roles, all as passed in. It also
 * holds manager and owner notification levels, which only their setters fill.
 */
package com.pribevan.track.dropdowns;

import com.pribevan.track.util.LabelValueBean;

import java.util.ArrayList;

public class WorkFlowBean extends LabelValueBean {

	private static final long serialVersionUID = 4350053017024314898L;

	protected String projectType = null;
	protected String stateFrom = null;
	protected String stateTo = null;
	protected String category = null;
	protected String role = null;

	/**
	 * The constructor and setters keep the caller's list references without copying, so later
	 * changes the caller makes to those lists show through here.
	 */
	protected ArrayList lRole = null;
	protected ArrayList lCategory = null;

	/**
	 * Neither constructor sets these two levels, so they stay null until their setters are called.
	 */
	private Integer notifymanagerLevel = null;
	private Integer notifyOwnerLevel = null;

	// Constructors
	public WorkFlowBean(String value, String label, String projectType,
			String stateFrom, String stateTo, String category, String role,
			ArrayList lCategory, ArrayList lRole) {
		// The parameters arrive as value then label, but the parent expects label then value, so
		// they are swapped here: WorkFlowBean("3", "Open", ...) gets label "Open" and value "3".
		super(label, value);
		this.projectType = projectType;
		this.stateFrom = stateFrom;
		this.stateTo = stateTo;
		this.category = category;
		this.role = role;
		this.lRole = lRole;
		this.lCategory = lCategory;

	}

	public WorkFlowBean() {
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String pt) {
		projectType = pt;
	}

	public void setStateFrom(String sf) {
		stateFrom = sf;
	}

	public String getStateFrom() {
		return stateFrom;
	}

	public void setStateTo(String st) {
		stateTo = st;
	}

	public String getStateTo() {
		return stateTo;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String c) {
		category = c;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String r) {
		role = r;
	}

	public ArrayList getLCategory() {
		return lCategory;
	}

	public void setLCategory(ArrayList category) {
		lCategory = category;
	}

	public ArrayList getLRole() {
		return lRole;
	}

	public void setLRole(ArrayList role) {
		lRole = role;
	}

	public Integer getNotifymanagerLevel() {
		return notifymanagerLevel;
	}

	public void setNotifymanagerLevel(Integer notifymanagerLevel) {
		this.notifymanagerLevel = notifymanagerLevel;
	}

	public Integer getNotifyOwnerLevel() {
		return notifyOwnerLevel;
	}

	public void setNotifyOwnerLevel(Integer notifyOwnerLevel) {
		this.notifyOwnerLevel = notifyOwnerLevel;
	}

	/** String representation of this object. */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString() + ", ");

		// Only the parent's text plus ", " is produced, so none of the workflow fields appear in
		// the output.
		return (sb.toString());
	}
}
