// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.mylyn.commons.net.AuthenticationCredentials;
import org.eclipse.mylyn.commons.net.AuthenticationType;

/** A repository the host knows: its connector kind, URL, credentials and settings. */
public final class TaskRepository {

	private final String connectorKind;

	private final String repositoryUrl;

	private final Map<String, String> properties = new HashMap<>();

	private final Map<AuthenticationType, AuthenticationCredentials> credentials = new EnumMap<>(AuthenticationType.class);

	public TaskRepository(String connectorKind, String repositoryUrl) {
		this.connectorKind = connectorKind;
		this.repositoryUrl = repositoryUrl;
	}

	public String getConnectorKind() {
		return connectorKind;
	}

	public String getRepositoryUrl() {
		return repositoryUrl;
	}

	public String getUrl() {
		return repositoryUrl;
	}

	public void setCredentials(AuthenticationType type, AuthenticationCredentials value, boolean savePassword) {
		credentials.put(type, value);
	}

	public AuthenticationCredentials getCredentials(AuthenticationType type) {
		return credentials.get(type);
	}

	/** The user name of the repository credentials. */
	public String getUserName() {
		AuthenticationCredentials repositoryCredentials = credentials.get(AuthenticationType.REPOSITORY);
		return repositoryCredentials == null ? null : repositoryCredentials.getUserName();
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	public void removeProperty(String name) {
		properties.remove(name);
	}

	/** A person of this repository known by its ID (the login name). */
	public IRepositoryPerson createPerson(final String personId) {
		return new IRepositoryPerson() {
			private String name;

			public String getPersonId() {
				return personId;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}
		};
	}
}
