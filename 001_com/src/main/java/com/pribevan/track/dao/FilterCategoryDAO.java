package com.pribevan.track.dao;

import com.pribevan.track.beans.TFilterCategoryBean;

import java.util.List;

/**
 * The categories of the saved queries (TFILTERCATEGORY).
 */
public interface FilterCategoryDAO {

	/**
	 * All categories, by label.
	 */
	List<TFilterCategoryBean> loadAll();
}
