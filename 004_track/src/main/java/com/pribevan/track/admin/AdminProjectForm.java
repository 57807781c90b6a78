/*
 * A Struts form bean that carries the project administration page's inputs, all as strings. These
 * are the chosen project's key; the project's label, default-owner and project-type keys and four
 * version system fields; and a label with a key for each of a subsystem, a release and a class.
 * Every field starts null, and keys stay text, so the code that reads the form has to convert
 * them.
 */
package com.pribevan.track.admin;

import org.apache.struts.action.ActionForm;

/**
 * The project administration form: the selected project and its new or changed project (label,
 * default owner, project type, version system fields), subsystem, release and class.
 */
public class AdminProjectForm extends ActionForm {

	/**
	 * ActionForm is Serializable, so the form keeps a fixed serialization version.
	 */
	private static final long serialVersionUID = 600L;

	/**
	 * Struts fills each property by its getter/setter name, so renaming a pair changes the request
	 * parameter or JSP property it binds to.
	 */
	private String projKey = null;
	private String project = null;
	private String defaultOwnerKey = null;
	private String projectTypeKey = null;
	/**
	 * The four version system fields are free text, with no parsing or checks here.
	 */
	private String versionSystemField0 = null;
	private String versionSystemField1 = null;
	private String versionSystemField2 = null;
	private String versionSystemField3 = null;
	/**
	 * Each row is kept as a label then a key: subSystem/subSystemKey, release/releaseKey,
	 * pclass/classKey.
	 */
	private String subSystem = null;
	private String subSystemKey = null;
	private String release = null;
	private String releaseKey = null;
	/**
	 * Named pclass because "class" is a reserved word in Java; getPclass/setPclass give the bound
	 * property name "pclass".
	 */
	private String pclass = null;
	private String classKey = null;

	public String getProjKey() {
		return projKey;
	}

	public void setProjKey(String projKey) {
		this.projKey = projKey;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getDefaultOwnerKey() {
		return defaultOwnerKey;
	}

	public void setDefaultOwnerKey(String defaultOwnerKey) {
		this.defaultOwnerKey = defaultOwnerKey;
	}

	public String getProjectTypeKey() {
		return projectTypeKey;
	}

	public void setProjectTypeKey(String projectTypeKey) {
		this.projectTypeKey = projectTypeKey;
	}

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

	public String getSubSystem() {
		return subSystem;
	}

	public void setSubSystem(String subSystem) {
		this.subSystem = subSystem;
	}

	public String getSubSystemKey() {
		return subSystemKey;
	}

	public void setSubSystemKey(String subSystemKey) {
		this.subSystemKey = subSystemKey;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getReleaseKey() {
		return releaseKey;
	}

	public void setReleaseKey(String releaseKey) {
		this.releaseKey = releaseKey;
	}

	public String getPclass() {
		return pclass;
	}

	public void setPclass(String pclass) {
		this.pclass = pclass;
	}

	public String getClassKey() {
		return classKey;
	}

	public void setClassKey(String classKey) {
		this.classKey = classKey;
	}
}
