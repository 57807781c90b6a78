package com.pribevan.track.persist;

import org.apache.torque.om.BaseObject;

/**
 * The base class of all data objects of the "track" database (the schema's baseClass).
 */
public abstract class TpBaseObject extends BaseObject {

	private static final long serialVersionUID = 600L;
}
