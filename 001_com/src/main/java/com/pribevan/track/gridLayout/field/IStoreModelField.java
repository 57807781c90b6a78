package com.pribevan.track.gridLayout.field;

/**
 * A field of a grid's store.
 */
public interface IStoreModelField {

	String getName();

	String getType();

	String getDateFormat();
}
