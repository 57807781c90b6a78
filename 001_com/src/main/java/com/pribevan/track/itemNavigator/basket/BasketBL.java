package com.pribevan.track.itemNavigator.basket;

import com.pribevan.track.persist.TPersonBasket;
import com.pribevan.track.persist.TPersonBasketPeer;
import com.pribevan.track.report.execute.ReportBean;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The baskets of the item navigator: the items a person put into each basket (TPERSONBASKET).
 */
public class BasketBL {

	private static final Logger LOGGER = LogManager.getLogger(BasketBL.class);

	private BasketBL() {
	}

	private static List<TPersonBasket> load(Integer basketID, Integer personID) {
		Criteria criteria = new Criteria();
		criteria.add(TPersonBasketPeer.BASKET, basketID);
		criteria.add(TPersonBasketPeer.PERSONKEY, personID);
		try {
			return TPersonBasketPeer.doSelect(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Loading the basket " + basketID + " failed: " + e.getMessage());
			return new java.util.ArrayList<TPersonBasket>();
		}
	}

	/**
	 * The IDs of the items the person put into the basket.
	 */
	public static Set<Integer> getItemIDs(Integer basketID, Integer personID) {
		Set<Integer> itemIDs = new TreeSet<Integer>();
		for (TPersonBasket personBasket : load(basketID, personID)) {
			itemIDs.add(personBasket.getWorkItem());
		}
		return itemIDs;
	}

	/**
	 * Gives the report beans the reminder dates of their items in the person's basket.
	 */
	public static void addBasketData(List<ReportBean> reportBeans, Integer basketID, Integer personID, Locale locale) {
		if (reportBeans != null) {
			Map<Integer, TPersonBasket> byItem = new HashMap<Integer, TPersonBasket>();
			load(basketID, personID).forEach(personBasket -> byItem.put(personBasket.getWorkItem(), personBasket));
			for (ReportBean reportBean : reportBeans) {
				TPersonBasket personBasket = byItem.get(reportBean.getWorkItemBean().getObjectID());
				if (personBasket != null) {
					reportBean.setReminderDate(personBasket.getReminderDate());
				}
			}
		}
	}
}
