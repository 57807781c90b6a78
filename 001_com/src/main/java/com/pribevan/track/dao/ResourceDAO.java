package com.pribevan.track.dao;

import com.pribevan.track.beans.TResourceBean;

import java.util.Collection;
import java.util.List;

/**
 * Reads and writes the resources (TRESOURCE): work resources (a person) and the other kinds
 * (material, cost), whose person is their manager.
 */
public interface ResourceDAO {

	TResourceBean loadByPrimaryKey(Integer objectID);

	List<TResourceBean> loadByPrimaryKeys(Collection<Integer> objectIDs);

	List<TResourceBean> loadAll();

	/**
	 * The resources of the type (typeIsWork true) or of all other types (typeIsWork false).
	 */
	List<TResourceBean> loadByType(Integer resourceType, boolean typeIsWork);

	/**
	 * The resources not of the type whose manager is the person.
	 */
	List<TResourceBean> loadOtherTypesByPerson(Integer resourceType, Integer personID);

	/**
	 * The resources of the type of the persons.
	 */
	List<TResourceBean> loadByTypeAndPersons(Integer resourceType, Collection<Integer> personIDs);

	/**
	 * Saves a new or changed resource; gives its ID.
	 */
	Integer save(TResourceBean resourceBean);

	/**
	 * Deletes the resource with its calendar exceptions and its assignments to workspaces and
	 * items.
	 */
	void delete(Integer objectID);
}
