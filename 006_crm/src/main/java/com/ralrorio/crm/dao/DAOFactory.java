package com.ralrorio.crm.dao;

import com.ralrorio.crm.persist.CrmDatabase;
import com.ralrorio.crm.persist.TAddressPeer;
import com.ralrorio.crm.persist.TContactPartnerPeer;
import com.ralrorio.crm.persist.TCountryPeer;
import com.ralrorio.crm.persist.TCustomerPeer;

/**
 * Hands out the DAOs of the CRM database; the Torque peers implement them. The first call creates
 * the database's tables when they are not there yet.
 */
public class DAOFactory {

	private static DAOFactory factory;

	private DAOFactory() {
	}

	public static synchronized DAOFactory getFactory() {
		if (factory == null) {
			CrmDatabase.createIfMissing();
			factory = new DAOFactory();
		}
		return factory;
	}

	public ContactPartnerDAO getContactPartnerDAO() {
		return new TContactPartnerPeer();
	}

	public CustomerDAO getCustomerDAO() {
		return new TCustomerPeer();
	}

	public AddressDAO getAddressDAO() {
		return new TAddressPeer();
	}

	public CountryDAO getCountryDAO() {
		return new TCountryPeer();
	}
}
