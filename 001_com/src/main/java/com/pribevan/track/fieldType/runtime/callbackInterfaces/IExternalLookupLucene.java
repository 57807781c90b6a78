package com.pribevan.track.fieldType.runtime.callbackInterfaces;

import com.pribevan.track.util.IntegerStringBean;

import java.util.List;
import java.util.Map;

/**
 * A field whose options live outside the program's database: their labels by ID, and the lookup
 * objects with the texts by which the full-text index finds them.
 */
public interface IExternalLookupLucene {

	/**
	 * The labels of the options with the IDs, by ID
	 */
	Map<Integer, IntegerStringBean> getExternalOptionsMap(List<Integer> externalOptionIDs);

	List getAllExternalLookups();

	Integer getLookupObjectID(Object externalLookupObject);

	/**
	 * The texts of a lookup object by the names of getSearchableFieldNames
	 */
	Map<String, String> getUnfoldedSearchFields(Object externalLookupObject);

	String[] getSearchableFieldNames();
}
