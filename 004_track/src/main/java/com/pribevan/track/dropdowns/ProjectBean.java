/*
 * A project entry for dropdowns. It also carries the project's default owner, type and initial
 * state as strings, references to that project's category, release and class lists, and four
 * version-system string fields. Every extra property starts null and changes only through its
 * setter. toString reports the label and value with the default owner and initial state only.
 */
package com.pribevan.track.dropdowns;

import com.pribevan.track.util.LabelValueBean;

/**
 * Project Label Value Bean offers access to project system properties
 * 
 * 
 */
public class ProjectBean extends LabelValueBean
{
	private static final long serialVersionUID = -4400488924824725906L;
	
	public ProjectBean (String label, String value) {
        super (label, value);
    }
	
	public ProjectBean () {
    }
		
	/**
	 * Stored as a string id and used only through its getter and setter.
	 */
	protected String defaultOwner=null;
	public void setDefaultOwner(String id) {
		defaultOwner=id;
	}		
	public String getDefaultOwner() {
		return defaultOwner;
	}
	
	protected String projectType=null;
	public void setProjectType(String projectType) {
		this.projectType=projectType;
	}		
	public String getProjectType() {
		return projectType;
	}

	protected String defaultInitState=null;
	public void setDefaultInitState(String state) {
		defaultInitState=state;
	}		
	public String getDefaultInitState() {
		return defaultInitState;
	}
	
	// TODO modify this into generic bean container
	protected ProjCatBeans projCatBeans=null;
	/**
	 * The bean keeps the list object it is given, so later changes to that list are visible
	 * through the getter.
	 */
	public void setProjCatBeans(ProjCatBeans cat) {
		projCatBeans=cat;
	}		
	public ProjCatBeans getProjCatBeans() {
		return projCatBeans;
	}
		
	// TODO modify this into generic bean container	
	protected ReleaseBeans releaseBeans=null;
	public void setReleaseBeans(ReleaseBeans releases) {
		releaseBeans=releases;
	}		
	public ReleaseBeans getReleaseBeans() {
		return releaseBeans;
	}

	// TODO modify this into generic bean container
	protected ClassBeans classBeans=null;
	/**
	 * Despite the parameter name releases, this stores the class list.
	 */
	public void setClassBeans(ClassBeans releases) {
		classBeans=releases;
	}	
	
	public ClassBeans getClassBeans() {
		return classBeans;
	}

	/**
	 * Four independent string slots, each read and written only through its own getter and setter.
	 * toString leaves them out.
	 */
	protected String versionSystemField0 = null;
	protected String versionSystemField1 = null;
	protected String versionSystemField2 = null;
	protected String versionSystemField3 = null;
	public String getVersionSystemField0() {
		return versionSystemField0;
	}
	public void setVersionSystemField0(String versionSystemField0) {
		this.versionSystemField0 = versionSystemField0;
	}
	public String getVersionSystemField1() {
		return versionSystemField1;
	}
	public void setVersionSystemField1(String versionSystemField1) {
		this.versionSystemField1 = versionSystemField1;
	}
	public String getVersionSystemField2() {
		return versionSystemField2;
	}
	public void setVersionSystemField2(String versionSystemField2) {
		this.versionSystemField2 = versionSystemField2;
	}
	public String getVersionSystemField3() {
		return versionSystemField3;
	}
	public void setVersionSystemField3(String versionSystemField3) {
		this.versionSystemField3 = versionSystemField3;
	}


	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString() + ", ");
		sb.append("defaultOwner = " + defaultOwner + ", ");
		sb.append("defaultInitState = " + defaultInitState);
		return sb.toString();
	}
}
