package com.pribevan.track.fieldType.runtime.callbackInterfaces;

/**
 * A field whose options are too many to load at once: the client asks for those matching what
 * was typed (autocomplete).
 */
public interface IRemoteFiltering {

	/**
	 * The options matching the query, as JSON
	 */
	String getFilteredDataSourceJSON(Integer fieldID, String query);
}
