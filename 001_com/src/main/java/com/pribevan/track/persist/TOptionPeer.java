/*
 * Reads the options of one custom list that are not marked deleted, in their sort order, and saves
 * single options. Failures are logged and give an empty list or a null key.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TOptionBean;
import com.pribevan.track.dao.OptionDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The options of the custom lists, of TOPTION.
 */
public class TOptionPeer extends com.pribevan.track.persist.BaseTOptionPeer implements OptionDAO {

	private static final Logger LOGGER = LogManager.getLogger(TOptionPeer.class);

	@Override
	public List<TOptionBean> loadByListID(Integer listID) {
		List<TOptionBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.add(LIST, listID);
		// An option counts as not deleted when DELETED is anything but "Y" or is NULL. The NULL
		// test is needed because in SQL NULL <> 'Y' is not true, so options never marked would
		// otherwise drop out.
		Criteria.Criterion notDeleted = criteria.getNewCriterion(DELETED, "Y", Criteria.NOT_EQUAL);
		notDeleted.or(criteria.getNewCriterion(DELETED, (Object) null, Criteria.ISNULL));
		criteria.add(notDeleted);
		// The sort order comes first. The key breaks ties, so options with the same sort order
		// keep a fixed order.
		criteria.addAscendingOrderByColumn(SORTORDER);
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (TOption option : doSelect(criteria)) {
				beans.add(option.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the options of the list " + listID + " failed: " + e.getMessage(), e);
		}
		return beans;
	}

	@Override
	public Integer save(TOptionBean optionBean) {
		try {
			// Conversion or save failures are caught, and the method returns null instead of the
			// key.
			TOption option = TOption.createTOption(optionBean);
			option.save();
			return option.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the option " + optionBean.getLabel() + " failed: " + e.getMessage(), e);
			return null;
		}
	}
}
