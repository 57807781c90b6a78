package com.ralrorio.crm.dao;

import com.ralrorio.crm.beans.TAddressBean;

import java.util.List;

/**
 * The addresses of the customers of the CRM database.
 */
public interface AddressDAO {

	List<TAddressBean> loadAll();

	TAddressBean loadByCustomerKey(Integer customerID);

	List<TAddressBean> loadByCustomerKeys(List<Integer> customerIDs);

	List<TAddressBean> getForSpecialFieldsLike(String searchExpression);
}
