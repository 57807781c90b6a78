/*
 * Torque peer for address rows. It serves lookups by customer and by search expression, and
 * matches CRM source data against stored addresses. For sync, getAddress finds an existing address
 * of a customer that is close to the source address. needsUpdate then decides whether that address
 * differs from the source, and updateAddress or createAddress copy the source fields into an
 * address object without saving it. Country fields are filled from TCountryPeer only when the
 * source code is valid. Query methods turn Torque objects into beans through
 * convertTorqueListToBeanList.
 */
package com.ralrorio.crm.persist;

import com.pribevan.track.util.GeneralUtils;
import com.ralrorio.crm.beans.TAddressBean;
import com.ralrorio.crm.beans.TCrmSourceBean;
import com.ralrorio.crm.dao.AddressDAO;
import com.ralrorio.crm.persist.base.BaseTAddressPeer;
import com.ralrorio.crm.sync.LevenshteinDistance;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

public class TAddressPeer
       extends BaseTAddressPeer
       implements AddressDAO {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LogManager.getLogger(TAddressPeer.class);

	/**
	 * Loads all addresses
	 * @return
	 */
	@Override
	public List<TAddressBean> loadAll() {
		// A failed query is logged and returns null, not an empty list, so callers must check for
		// null.
		try {
			return convertTorqueListToBeanList(
				doSelect(new Criteria()));
		} catch (TorqueException e) {
			LOGGER.error("Loading all states failed with " + e.getMessage());
			return null;
		}
	}

	/**
	 * Loads the address by customerID
	 * @param customerID
	 * @return
	 */
	@Override
	public TAddressBean loadByCustomerKey(Integer customerID) {
		Criteria criteria = new Criteria();
		criteria.add(CUSTOMER, customerID);
		try {
			List<TAddress> addressList = doSelect(criteria);
			// When a customer has several addresses, only the first row is returned. No row, or a
			// failed query, gives null.
			if (addressList!=null && addressList.size()>0) {
				return addressList.get(0).getBean();
			} else {
				return null;
			}
		} catch (Exception e) {
			LOGGER.error("Loading the address by customer customerID " +
					customerID + " failed with " + e.getMessage());
			return null;
		}
	}

	/**
	 * Loads all addresses by customerIDs
	 * @param customerIDs
	 * @return
	 */
	@Override
	public List<TAddressBean> loadByCustomerKeys(List<Integer> customerIDs) {
		List<TAddressBean> addressList = new LinkedList<TAddressBean>();
		// Null or empty input returns an empty list without querying.
		if (customerIDs==null || customerIDs.isEmpty()) {
			return addressList;
		}
		Criteria crit = null;
		// GeneralUtils.getListOfChunks splits the IDs, and each chunk becomes its own IN query. A
		// failing chunk is logged and skipped, so the result may hold only the addresses from
		// chunks that succeeded.
		List<int[]> customerIDsChunks = GeneralUtils.getListOfChunks(customerIDs);
		for (Iterator<int[]> iterator = customerIDsChunks.iterator(); iterator.hasNext();) {
			int[] customerIDChunk = iterator.next();
			crit = new Criteria();
			crit.addIn(CUSTOMER, customerIDChunk);
			try {
				addressList.addAll(
						convertTorqueListToBeanList(
								doSelect(crit)));
			} catch (Exception e) {
				LOGGER.error("Loading the address by customer keys " +
						customerIDs + " failed with " + e);
			}
		}
		return addressList;
	}

	/**
	 * Gets the addresses for special fields
	 * @param searchExpression
	 */
	@Override
	public List<TAddressBean> getForSpecialFieldsLike(String searchExpression) {
		try {
			return convertTorqueListToBeanList(
				doSelect(getForSpecialFieldsLikeCriteria(searchExpression)));
		} catch (Exception e) {
			LOGGER.error("Loading the addresses by expression " +
					searchExpression + " failed with " + e.getMessage());
			return null;
		}
	}

	/**
	 * Gets the criteria for searching by special fields
	 * @param searchExpression
	 * @return
	 */
	public static Criteria getForSpecialFieldsLikeCriteria(String searchExpression) {
		// Matches rows whose company ID, supplier ID or sales organisation ID is LIKE the
		// expression, ignoring case. The expression is used as given, so any wildcards must
		// already be in it.
		Criteria criteria = new Criteria();
		Criteria.Criterion customerIDCriterion = criteria.getNewCriterion(
				COMPANYID,
				searchExpression, Criteria.LIKE).setIgnoreCase(true);
		Criteria.Criterion companyName1Criterion = criteria.getNewCriterion(
				SUPPLIERID,
				searchExpression, Criteria.LIKE).setIgnoreCase(true);
		Criteria.Criterion companyName2Criterion = criteria.getNewCriterion(
				SALESORGID,
				searchExpression, Criteria.LIKE).setIgnoreCase(true);
		criteria.add(
				customerIDCriterion.or(
						companyName1Criterion.or(
								companyName2Criterion)));
		return criteria;
	}

	public static TAddress getAddress(TCustomer tc, TCrmSourceBean srcBean) {
		if(tc == null)
			return null;

		Criteria crit = new Criteria();
		// Loads all addresses of the customer. A failed query is logged and rethrown as
		// IllegalStateException instead of returning null.
		crit.add(CUSTOMER, tc.getObjectID(), Criteria.EQUAL);
		List<TAddress> result = null;
		try {
		result = doSelect(crit);
		} catch(Exception e) {
			LOGGER.error("Loading the addresses of customer " + tc.getObjectID() + " failed with " + e.getMessage());
			throw new IllegalStateException("Loading the addresses of customer " + tc.getObjectID() + " failed", e);
		}
		String strg;
		String ssrc;
		TAddress ta = null;
		if(result != null) {
			for(TAddress tai : result) {
				// On both sides, postal code, street and city are joined, lowercased and stripped
				// of whitespace, so differences in spacing and case do not count. A null part is
				// joined as the text "null".
				strg = (tai.getPostalCode()+tai.getStreet()+tai.getCity()).toLowerCase();
				strg = strg.replaceAll("\\s", "");
				ssrc = (srcBean.getPostalCode()+srcBean.getStreet()+srcBean.getCity()).toLowerCase();
				ssrc = ssrc.replaceAll("\\s", "");
				// A distance below 3 counts as the same address. For example, "12345mainst"
				// against "12345mainst." has distance 1 and matches. When several rows match, the
				// last one in the result wins.
				int distance = LevenshteinDistance.computeDistance(strg, ssrc);
				if(distance < 3)
					ta = tai;
			}
		}
		return ta;
	}

	public static TAddress updateAddress(TCrmSourceBean srcBean, TAddress ta) {
		try{
			ta.setCity(srcBean.getCity());
			// The country ISO code is set only for a valid source country code. Otherwise it is cleared
			// to null. The address is changed in place and not saved. An exception part way
			// through is printed and leaves the earlier fields already set.
			if(TCountryPeer.isCountryCodeValid(srcBean.getCountry())) {
				ta.setCountry(TCountryPeer.getCountry(srcBean).getIsoCode());
			} else {
				ta.setCountry(null);
			}
			ta.setCounty(srcBean.getCounty());
			ta.setDistrict(srcBean.getDistrict());
			ta.setPostalCode(srcBean.getPostalCode());
			ta.setState(srcBean.getState());
			ta.setStreet(srcBean.getStreet());

			// The three ID fields are copied as they are, including null.
			ta.setCompanyId(srcBean.getCompany_Id());
			ta.setSupplierId(srcBean.getSupplier_Id());
			ta.setSalesOrgId(srcBean.getSales_Organization_Id());

			if(TCountryPeer.isCountryCodeValid(srcBean.getSupplier_Country())) {
				ta.setSupplierCountry(TCountryPeer.getSupplierCountry(srcBean).getIsoCode());
			} else {
				ta.setSupplierCountry(null);
			}
		} catch(Exception e) {
			// A failure is only printed, and the address is still returned with the fields set
			// before the failure.
			e.printStackTrace();
		}
		return ta;
	}

	public static Boolean needsUpdate(TCrmSourceBean srcBean, TAddress ta) {
		// Each field uses the same null-aware test. Stored null and source null are equal, stored
		// null against a source value differs, and a stored value differs from a source null. The
		// first differing field returns true.
		if((ta.getCity() == null && srcBean.getCity() != null) || (ta.getCity()!= null && !ta.getCity().equals(srcBean.getCity())))
			return true;
		// The country counts only when the source code is valid. In that case a missing or
		// different stored country ISO code means an update is needed.
		if(TCountryPeer.isCountryCodeValid(srcBean.getCountry())) {
			if(ta.getCountry() != null) {
				if(!ta.getCountry().equals(TCountryPeer.getCountry(srcBean).getIsoCode())) {
					return true;
				}
			} else {
				return true;
			}
		}
		if((ta.getCounty() == null && srcBean.getCounty() != null)|| (ta.getCounty()!=null && !ta.getCounty().equals(srcBean.getCounty())))
			return true;
		if(( ta.getDistrict() == null  && srcBean.getDistrict() != null) || (ta.getDistrict()!=null && !ta.getDistrict().equals(srcBean.getDistrict())))
			return true;
		if((ta.getPostalCode() == null && srcBean.getPostalCode() != null) || (ta.getPostalCode() != null && !ta.getPostalCode().equals(srcBean.getPostalCode())))
			return true;
		if(ta.getState() == null && srcBean.getState() != null || (ta.getState()!=null && !ta.getState().equals(srcBean.getState())))
			return true;
		if((ta.getStreet() == null && srcBean.getStreet() != null) || (ta.getStreet() != null && !ta.getStreet().equals(srcBean.getStreet())))
			return true;

		// The ID fields use the same comparison as the address fields above.
		if((ta.getCompanyId() == null && srcBean.getCompany_Id() != null) || (ta.getCompanyId() != null && !ta.getCompanyId().equals(srcBean.getCompany_Id())))
		return true;
		if((ta.getSupplierId() == null && srcBean.getSupplier_Id() != null) || (ta.getSupplierId() != null && !ta.getSupplierId().equals(srcBean.getSupplier_Id())))
		return true;
		if((ta.getSalesOrgId() == null && srcBean.getSales_Organization_Id() != null) || (ta.getSalesOrgId() != null && !ta.getSalesOrgId().equals(srcBean.getSales_Organization_Id())))
		return true;

		// As with the country, the supplier country is compared only for a valid source code. An
		// invalid code never causes an update by itself.
		if(TCountryPeer.isCountryCodeValid(srcBean.getSupplier_Country())) {
			if(ta.getSupplierCountry()!=null) {
				if(!ta.getSupplierCountry().equals(TCountryPeer.getSupplierCountry(srcBean).getIsoCode())) {
					return true;
				}
			} else {
				return true;
			}
		}

		return false;
	}

	public static TAddress createAddress(TCrmSourceBean srcBean) {
		// This method neither saves the new address nor sets a customer on it. The fields are
		// copied the same way as in updateAddress.
		TAddress ta = new TAddress();

		try {
			ta.setCity(srcBean.getCity());
			if(TCountryPeer.isCountryCodeValid(srcBean.getCountry())) {
				ta.setCountry(TCountryPeer.getCountry(srcBean).getIsoCode());
			} else {
				ta.setCountry(null);
			}
			ta.setCounty(srcBean.getCounty());
			ta.setDistrict(srcBean.getDistrict());
			ta.setPostalCode(srcBean.getPostalCode());
			ta.setState(srcBean.getState());
			ta.setStreet(srcBean.getStreet());

			ta.setCompanyId(srcBean.getCompany_Id());
			ta.setSupplierId(srcBean.getSupplier_Id());
			ta.setSalesOrgId(srcBean.getSales_Organization_Id());
			if(TCountryPeer.isCountryCodeValid(srcBean.getSupplier_Country())) {
				ta.setSupplierCountry(TCountryPeer.getSupplierCountry(srcBean).getIsoCode());
			} else {
				ta.setSupplierCountry(null);
			}
		} catch(Exception e) {
			// A failure is printed, and the partly filled address is returned.
			e.printStackTrace();
		}
		return ta;
	}

	public static List<TAddressBean> convertTorqueListToBeanList(List<TAddress> torqueList) {
		// A null input list gives an empty list.
		List<TAddressBean> beanList = new LinkedList<TAddressBean>();
		if (torqueList!=null) {
			for (TAddress tAddress : torqueList) {
				beanList.add(tAddress.getBean());
			}
		}
		return beanList;
	}

}
