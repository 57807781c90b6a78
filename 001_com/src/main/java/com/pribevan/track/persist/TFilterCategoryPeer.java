/*
 * Loads every query category sorted by label and turns each row into a bean.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TFilterCategoryBean;
import com.pribevan.track.dao.FilterCategoryDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The categories of the saved queries.
 */
public class TFilterCategoryPeer extends com.pribevan.track.persist.BaseTFilterCategoryPeer implements FilterCategoryDAO {

	private static final Logger LOGGER = LogManager.getLogger(TFilterCategoryPeer.class);

	@Override
	public List<TFilterCategoryBean> loadAll() {
		List<TFilterCategoryBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.addAscendingOrderByColumn(LABEL);
		try {
			for (Object category : doSelect(criteria)) {
				beans.add(((TFilterCategory) category).getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the query categories failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
