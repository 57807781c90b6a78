package com.pribevan.track.dao;

import com.pribevan.track.beans.TSeverityBean;

import java.util.List;

/**
 * The severities a workspace type allows for an item type (TPSEVERITY).
 */
public interface PseverityDAO {

	List<TSeverityBean> loadPossible(Integer projectTypeID, Integer listTypeID);
}
