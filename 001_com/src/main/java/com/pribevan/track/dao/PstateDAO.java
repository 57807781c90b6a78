package com.pribevan.track.dao;

import com.pribevan.track.beans.TStateBean;

import java.util.List;

/**
 * The item states a workspace type allows for an item type (TPSTATE).
 */
public interface PstateDAO {

	List<TStateBean> loadPossible(Integer projectTypeID, Integer listTypeID);
}
