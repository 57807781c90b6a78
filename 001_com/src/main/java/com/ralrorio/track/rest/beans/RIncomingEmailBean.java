/*
 * Carries a workspace's incoming mail connection settings between the REST layer and JSON. It is
 * plain fields with getters and setters and no checks, so any value, null included, is stored as
 * given. On output, Jackson's NON_NULL rule leaves out every field that is still null.
 */
package com.ralrorio.track.rest.beans;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The incoming e-mail settings of a workspace as the REST API reads and writes them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RIncomingEmailBean {
	/**
	 * A Boolean rather than a boolean gives the setting three states: null means not given and is
	 * left out of the JSON, while true and false are both written.
	 */
	private Boolean enabled;
	private String protocol;
	private String serverName;
	/**
	 * Kept as a number code with no range check in the bean, so the meaning of each code rests
	 * with the code that fills it.
	 */
	private Integer securityConnection;
	private Integer port;
	private String user;
	private String password;
	private Boolean keepMessagesOnServer;
	private String projectFromEmail;
	private String projectFromEmailName;

	public Boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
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

	public Integer getSecurityConnection() {
		return securityConnection;
	}

	public void setSecurityConnection(Integer securityConnection) {
		this.securityConnection = securityConnection;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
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

	public Boolean isKeepMessagesOnServer() {
		return keepMessagesOnServer;
	}

	public void setKeepMessagesOnServer(Boolean keepMessagesOnServer) {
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
