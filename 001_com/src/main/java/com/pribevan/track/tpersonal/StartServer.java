package com.pribevan.track.tpersonal;

/**
 * Declares no members, so it has no behavior of its own.
 */
public class StartServer {
}
