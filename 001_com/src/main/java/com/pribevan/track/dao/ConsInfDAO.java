package com.pribevan.track.dao;

import java.util.Set;

/**
 * The persons consulted or informed about an item (TNOTIFY with their RACI role).
 */
public interface ConsInfDAO {

	Set<Integer> loadPersonIDs(Integer workItemID, String raciRole);

	void insert(Integer workItemID, Integer personID, String raciRole);

	void delete(Integer workItemID, Integer[] personIDs, String raciRole);
}
