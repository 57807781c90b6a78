/*
 * Declares the customer lookups of the CRM code, each answering with TCustomerBean values;
 * DAOFactory.getCustomerDAO supplies a new TCustomerPeer as the implementation on every call.
 */
package com.ralrorio.crm.dao;

import com.ralrorio.crm.beans.TCustomerBean;

import java.util.List;

/**
 * The customers of the CRM database.
 */
public interface CustomerDAO {

	List<TCustomerBean> loadAll();

	TCustomerBean loadByObjectId(Integer ObjectId);

	TCustomerBean getForContactPartner(Integer contactPartnerID);

	List<TCustomerBean> getForContactPartners(List<Integer> contactPartnerIDs);

	List<TCustomerBean> getNameOrIDLike(String searchExpression);

	List<TCustomerBean> getForContactNameLike(String searchExpression);
}
