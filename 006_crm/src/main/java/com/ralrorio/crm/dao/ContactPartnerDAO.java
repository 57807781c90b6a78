/*
 * Declares the contact partner operations the CRM code works through;
 * DAOFactory.getContactPartnerDAO returns a new TContactPartnerPeer as the implementation on every
 * call. Lookups return Torque records of TContactPartner, while creating, updating and checking
 * for changes take the source data as a TCrmSourceBean next to the record concerned.
 */
package com.ralrorio.crm.dao;

import com.ralrorio.crm.beans.TContactPartnerBean;
import com.ralrorio.crm.beans.TCrmSourceBean;
import com.ralrorio.crm.persist.TContactPartner;

import java.util.List;

/**
 * The contact partners of the CRM database.
 */
public interface ContactPartnerDAO {

	TContactPartner getByPrimaryKey(Integer contacatPartnerID);

	/**
	 * The contact partners whose CRM object ID lies between the bounds (both included)
	 */
	List<TContactPartner> load(int minOID, int maxOID);

	List<TContactPartner> loadAll();

	List<TContactPartner> getWithAddress(Integer addressOID);

	/**
	 * A raw List, so the compiler checks no element type of the IDs passed in.
	 */
	List<TContactPartner> loadByIDs(List contactPartnerIDs);

	List<TContactPartner> loadActive();

	List<TContactPartner> getNameLike(String searchExpression);

	List<TContactPartner> getForCustomerNameOrIDLike(String searchExpression);

	List<TContactPartner> loadActiveContactPartners(TContactPartnerBean tcp);

	TContactPartner loadContactPartner(Integer crmid);

	TContactPartner createContactPartner(TCrmSourceBean srcBean);

	TContactPartner updateContactPartner(TContactPartner tcp, TCrmSourceBean srcBean);

	Boolean needsUpdate(TContactPartner tcp, TCrmSourceBean srcBean);

	void deactivate(TContactPartner tcp);
}
