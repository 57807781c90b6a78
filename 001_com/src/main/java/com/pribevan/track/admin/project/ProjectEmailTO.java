/*
 * Holds the settings by which a workspace takes in items by e-mail, as a plain bean.
 * ProjectEmailBL reads each field through its getter and writes it into the workspace's
 * properties.
 */
package com.pribevan.track.admin.project;

/**
 * The settings by which a workspace receives items by e-mail.
 */
public class ProjectEmailTO {
	/**
	 * A Boolean that may be null; ProjectEmailBL stores a null value as false.
	 */
	private Boolean emailSubmissionEnabled;
	private String protocol;
	/**
	 * Written by ProjectEmailBL under the key "PopServer", whatever the protocol.
	 */
	private String serverName;
	/**
	 * Primitive ints, so both the security setting and the port are 0 until set.
	 */
	private int securityConnection;
	private int port;
	private String user;
	private String password;
	/**
	 * Primitive, so it is false until set; its getter is named getKeepMessagesOnServer, not
	 * isKeepMessagesOnServer.
	 */
	private boolean keepMessagesOnServer;
	/**
	 * The sender address and display name, kept under "trackEmail" and "emailPersonalName".
	 */
	private String projectFromEmail;
	private String projectFromEmailName;

	public Boolean getEmailSubmissionEnabled() {
		return emailSubmissionEnabled;
	}

	public void setEmailSubmissionEnabled(Boolean emailSubmissionEnabled) {
		this.emailSubmissionEnabled = emailSubmissionEnabled;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getSecurityConnection() {
		return securityConnection;
	}

	public void setSecurityConnection(int securityConnection) {
		this.securityConnection = securityConnection;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean getKeepMessagesOnServer() {
		return keepMessagesOnServer;
	}

	public void setKeepMessagesOnServer(boolean keepMessagesOnServer) {
		this.keepMessagesOnServer = keepMessagesOnServer;
	}

	public String getProjectFromEmail() {
		return projectFromEmail;
	}

	public void setProjectFromEmail(String projectFromEmail) {
		this.projectFromEmail = projectFromEmail;
	}

	public String getProjectFromEmailName() {
		return projectFromEmailName;
	}

	public void setProjectFromEmailName(String projectFromEmailName) {
		this.projectFromEmailName = projectFromEmailName;
	}
}
