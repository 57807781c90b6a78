/*
 * Struts form bean that holds the id, action, name and query text of a TQL edit form. Every setter
 * also raises a populated flag, so isPopulated tells whether any value has been set since
 * construction or the last reset. Struts calls reset before binding request parameters, and reset
 * sets all four fields back to empty strings and clears the flag.
 */
package com.pribevan.track.tql;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * ActionForm bean for entering TQL query information.
 *
 */
public class TqlEditFormBean extends ActionForm {

	private static final long serialVersionUID = 4112867591851511271L;
	/**
	 * Becomes true as soon as any setter runs, even if the value given is empty or null.
	 */
	private boolean populated;
	private String id = "";
	private String action = "";
	private String name = "";
	private String query = "";

	public TqlEditFormBean() {
		super();
		populated = false;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		populated = true;
		this.id = id;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		populated = true;
		this.action = action;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		populated = true;
		this.name = name;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		populated = true;
		this.query = query;
	}

	public String getPublicTql() {
		return "";
	}

	public String getProjectTql() {
		return "";
	}

	public String getPrivateTql() {
		return "";
	}

	public boolean isPopulated() {
		return populated;
	}

	/**
	 * Clears the flag as well as the values, so isPopulated only reflects setters called after
	 * this reset.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		populated = false;
		id = "";
		action = "";
		name = "";
		query = "";
	}

}
