package com.pribevan.track.beans;

/**
 * A bean that is shown by its label, like an option of a list.
 */
public interface ILabelBean {

	Integer getObjectID();

	String getLabel();
}
