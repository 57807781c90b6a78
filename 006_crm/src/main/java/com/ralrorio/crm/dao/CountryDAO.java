package com.ralrorio.crm.dao;

import com.ralrorio.crm.beans.TCountryBean;

import java.util.List;

/**
 * The countries of the CRM database, by their ISO numeric codes.
 */
public interface CountryDAO {

	TCountryBean loadByISOCode(Integer countryISOCode);

	List<TCountryBean> loadByKeys(List<Integer> countryISOCodes);
}
