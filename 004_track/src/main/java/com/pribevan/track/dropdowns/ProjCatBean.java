/*
 * A project category entry for dropdowns that also records the key of its owning project, so a
 * list of such entries can be narrowed to one project.
 */
package com.pribevan.track.dropdowns;

import com.pribevan.track.util.LabelValueBean;

/**
 * Project Category Label Value Bean offers access to project category properties
 * 
 * 
 */
public class ProjCatBean extends LabelValueBean
{
	private static final long serialVersionUID = 1377839998315804092L;
	
	public ProjCatBean (String label, String value) {
        super (label, value);
    }
	
	public ProjCatBean () {
    }
	
	/**
	 * Compared as a string with the selected project key. It stays null unless the setter is
	 * called.
	 */
	protected String projectKey=null;
	public void setProjectKey(String key) {
		projectKey=key;
	}		
	public String getProjectKey() {
		return projectKey;
	}
			
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString() + ", ");
		sb.append("projectKey = " + projectKey);
		return sb.toString();
	}
}
