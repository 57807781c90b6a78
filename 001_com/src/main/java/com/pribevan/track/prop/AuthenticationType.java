package com.pribevan.track.prop;

/**
 * How a person signs in: with the password of this server, through a proxy that authenticated
 * the person already, or with the password of a repository.
 */
public enum AuthenticationType {
	NORMAL, PROXY, REPOSITORY
}
