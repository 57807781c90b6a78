// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.commons.net;

public class AuthenticationCredentials {

	private final String userName;

	private final String password;

	public AuthenticationCredentials(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
