package com.pribevan.track.dao;

import com.pribevan.track.beans.TListTypeBean;

import java.util.List;

/**
 * The item types a workspace type allows (TPLISTTYPE).
 */
public interface PlistTypeDAO {

	List<TListTypeBean> loadPossible(Integer projectTypeID);
}
