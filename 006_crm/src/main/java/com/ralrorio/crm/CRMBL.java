/*
 * Builds the rows shown in a contact-and-customer picker. Each public list method gathers contact
 * partners and customers through the static DAOs into two maps keyed by object ID, loads the
 * addresses of the collected customers and passes all three to getCRMListEntries. That helper
 * resolves country names in one batch. It emits one entry per contact partner joined to its
 * customer and address, then one entry per remaining customer that no collected partner points to.
 * loadActualValue and loadCRMLabel serve a single partner with direct lookups instead.
 */
package com.ralrorio.crm;

import com.pribevan.track.util.GeneralUtils;
import com.ralrorio.crm.beans.TAddressBean;
import com.ralrorio.crm.beans.TCountryBean;
import com.ralrorio.crm.beans.TCustomerBean;
import com.ralrorio.crm.dao.AddressDAO;
import com.ralrorio.crm.dao.ContactPartnerDAO;
import com.ralrorio.crm.dao.CountryDAO;
import com.ralrorio.crm.dao.CustomerDAO;
import com.ralrorio.crm.dao.DAOFactory;
import com.ralrorio.crm.persist.TContactPartner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CRMBL {
	
	/**
	 * Get logger 
	 */
	private static final Logger LOGGER = LogManager.getLogger(CRMBL.class);

	/**
	 * The DAOs are fetched from the factory once, when the class is initialised, and every static
	 * method shares them, so the factory has to be usable at that point.
	 */
	private static ContactPartnerDAO contactPartnerDAO = DAOFactory
			.getFactory().getContactPartnerDAO();

	private static CustomerDAO customerDAO = DAOFactory.getFactory()
			.getCustomerDAO();

	private static AddressDAO addressDAO = DAOFactory.getFactory().getAddressDAO();

	private static CountryDAO countryDAO = DAOFactory
			.getFactory().getCountryDAO();

 	
	/**
	 * Returns the search results as 
	 * List<CRMListEntry>
	 * @param searchExpression
	 * @return
	 */
	public static List<CRMListEntry> loadSearchResult(String searchExpression){
	    // Expressions shorter than two characters return null rather than an empty list, so
	    // callers have to handle null; for example "a" never reaches the database.
	    if (searchExpression==null || searchExpression.length()<2){
	        return null;
	    }
	    // Keying by object ID means a record hit by several of the lookups below yields only one
	    // entry.
	    Map<Integer, TContactPartner> contactPartnersMap = new HashMap<Integer, TContactPartner>();
        Map<Integer, TCustomerBean> customersMap = new HashMap<Integer, TCustomerBean>();
        //lookup contact partners which match the name
	    List<TContactPartner> contactPartnerBeans = contactPartnerDAO.getNameLike(searchExpression);
	    //load all the pairs customer-contact partner matching the searchExpression
        if (contactPartnerBeans!=null && !contactPartnerBeans.isEmpty()){
            // The customers of matching partners are queried only when at least one partner
            // matched the name.
            for (TContactPartner contactPartnerBean : contactPartnerBeans) {
                Integer contactPartnerID = contactPartnerBean.getObjectID();
                contactPartnersMap.put(contactPartnerID, contactPartnerBean);
            }
            //get all the customers related to the bean partners matching the name
            List<TCustomerBean> relatedCustomerBeans = customerDAO.getForContactNameLike(searchExpression);
            if (relatedCustomerBeans!=null) {
                for (TCustomerBean customerBean : relatedCustomerBeans) {
                    Integer customerID = customerBean.getObjectID();
                    customersMap.put(customerID, customerBean);
                }
            }
        }
	    
	    //lookup customers which match the name or customerID
	    List<TCustomerBean> customerBeans = customerDAO.getNameOrIDLike(searchExpression);
	    //load all the pairs customer-contact partner matching the searchExpression
        if (customerBeans!=null && !customerBeans.isEmpty()){
            // Customers are put unconditionally, so a customer found again replaces the earlier
            // bean with the same ID, while partners below are added only if absent and keep the
            // first bean found.
            for (TCustomerBean customerBean : customerBeans) {
                Integer customerID = customerBean.getObjectID();
                customersMap.put(customerID, customerBean);
            }
            //find all the contact partners for the customers matched by name or customer ID
            List<TContactPartner> relatedContactPartners = contactPartnerDAO.getForCustomerNameOrIDLike(searchExpression);
            if (relatedContactPartners!=null) {
                for (TContactPartner contactPartnerBean : relatedContactPartners) {
                    Integer contactPartnerID = contactPartnerBean.getObjectID();
                    if (!contactPartnersMap.containsKey(contactPartnerID)){
                        contactPartnersMap.put(contactPartnerID, contactPartnerBean);
                    }
                }
            } 
        }
        // Each matching address costs two more DAO calls: one for the partners at that address and
        // one for the address's customer, and both results merge into the same maps.
        List<TAddressBean> aBeans = addressDAO.getForSpecialFieldsLike(searchExpression);
        if (aBeans!=null && !aBeans.isEmpty()){
            for (TAddressBean addressBean : aBeans) {
                List<TContactPartner> relatedContactPartners = contactPartnerDAO.getWithAddress(addressBean.getObjectID());
                if (relatedContactPartners!=null) {
                    for (TContactPartner contactPartnerBean : relatedContactPartners) {
                        Integer contactPartnerID = contactPartnerBean.getObjectID();
                        if (!contactPartnersMap.containsKey(contactPartnerID)){
                            contactPartnersMap.put(contactPartnerID, contactPartnerBean);
                        }
                    }
                }
                // A null customer is skipped, so such an address contributes only its partners.
                TCustomerBean relatedCustomer = customerDAO.loadByObjectId(addressBean.getCustomer());
                if (relatedCustomer!=null){
                    customersMap.put(relatedCustomer.getObjectID(), relatedCustomer);
                }
            }
        }
        // Addresses are fetched for every collected customer, including customers reached only
        // through a partner, so each row can show a postal address.
        List<TAddressBean> addressBeans = addressDAO.loadByCustomerKeys(GeneralUtils.createListFromCollection(customersMap.keySet()));
        return getCRMListEntries(contactPartnersMap, customersMap, addressBeans);
	}
	
	/**
	 * Gets the external labels values belonging to a list of ids
	 * @param externalOptionIDs
	 * @return
	 */
    public static List<CRMListEntry> loadLookupValues(List<Integer> externalOptionIDs){
        // Null or empty input returns null; IDs that match no partner fall through with empty
        // maps, and the entry loops then add nothing.
        if (externalOptionIDs==null || externalOptionIDs.isEmpty()){
            return null;
        }
        Map<Integer, TContactPartner> contactPartnersMap = new HashMap<Integer, TContactPartner>();
        Map<Integer, TCustomerBean> customersMap = new HashMap<Integer, TCustomerBean>();
        List<TAddressBean> addressBeans = null;
        // The given IDs are treated as contact-partner IDs, both for loading partners and for
        // finding their customers.
        List<TContactPartner> contactPartnerBeans = contactPartnerDAO.loadByIDs(externalOptionIDs);
        if (contactPartnerBeans!=null && !contactPartnerBeans.isEmpty()){
            for (TContactPartner contactPartnerBean : contactPartnerBeans) {
                Integer contactPartnerID = contactPartnerBean.getObjectID();
                contactPartnersMap.put(contactPartnerID, contactPartnerBean);
            }
            List<TCustomerBean> relatedCustomerBeans = customerDAO.getForContactPartners(externalOptionIDs);
            if (relatedCustomerBeans!=null) {
                for (TCustomerBean customerBean : relatedCustomerBeans) {
                    Integer customerID = customerBean.getObjectID();
                    customersMap.put(customerID, customerBean);
                }
                // When no customers are found, addressBeans stays null, which getCRMListEntries
                // accepts.
                addressBeans = addressDAO.loadByCustomerKeys(GeneralUtils.createListFromCollection(customersMap.keySet()));
            }
        }
        return getCRMListEntries(contactPartnersMap, customersMap, addressBeans);
    }

    /**
     * Get all the contact-partner properties
     * @return
     */
    public static List<CRMListEntry> loadAll() {
        Map<Integer, TContactPartner> contactPartnersMap = new HashMap<Integer, TContactPartner>();
        Map<Integer, TCustomerBean> customersMap = new HashMap<Integer, TCustomerBean>();
        List<TAddressBean> addressBeans = null;
        List<TContactPartner> contactPartnerBeans = contactPartnerDAO.loadAll();
        // Customers and addresses are loaded only when at least one contact partner exists, so
        // with no partners no customer rows are produced either.
        if (contactPartnerBeans!=null && !contactPartnerBeans.isEmpty()){
            for (TContactPartner contactPartnerBean : contactPartnerBeans) {
                Integer contactPartnerID = contactPartnerBean.getObjectID();
                contactPartnersMap.put(contactPartnerID, contactPartnerBean);
            }
            List<TCustomerBean> relatedCustomerBeans = customerDAO.loadAll();
            if (relatedCustomerBeans!=null) {
                for (TCustomerBean customerBean : relatedCustomerBeans) {
                    Integer customerID = customerBean.getObjectID();
                    customersMap.put(customerID, customerBean);
                }
                // Every address is loaded, not only those of loaded customers; getCRMListEntries
                // keys them by customer, so unrelated ones are simply never looked up.
                addressBeans = addressDAO.loadAll();
            }
        }
        return getCRMListEntries(contactPartnersMap, customersMap, addressBeans);
    }
	
    /**
     * Joins the maps into display entries: first one per contact partner, then one per customer
     * that no partner references, each group in HashMap order, so entries are unsorted. Example:
     * partners P1 and P2 both point at customer 10, and customers are 10 and 20, giving P1+10,
     * P2+10, then 20 alone, three entries. The customersMap passed in is changed, because
     * referenced customers are removed from it.
     */
    private static List<CRMListEntry> getCRMListEntries(Map<Integer, TContactPartner> contactPartnersMap,
            Map<Integer, TCustomerBean> customersMap, List<TAddressBean> addressBeans) {
        //create a list of customerID-s which have contact-partner-s
        Set<Integer> customersWithContactPartner = new HashSet<Integer>();
        List<CRMListEntry> crmListEntryList = new LinkedList<CRMListEntry>();
        //createt the mapping customerID->addressBean
        Map<Integer, TAddressBean> addressMap = new HashMap<Integer, TAddressBean>();
        Set<Integer> countryISOCode = new HashSet<Integer>();
        // A null address list is tolerated; entries are then built without address or country
        // data.
        if (addressBeans!=null) {
            for (TAddressBean addressBean : addressBeans) {
                // Only one address per customer is kept, so when a customer has several, the last
                // one in the list wins. Country codes are collected so that all names come from a
                // single query.
                addressMap.put(addressBean.getCustomer(), addressBean);
                Integer country = addressBean.getCountry();
                if (country!=null) {
                    countryISOCode.add(country);
                }
            }
        }
        Map<Integer, TCountryBean> countryMap = new HashMap<Integer, TCountryBean>();
        // Country beans are keyed by ISO code, the same integer the address stores, which is what
        // the lookups below match on.
        List<TCountryBean> countries = countryDAO.loadByKeys(GeneralUtils.createIntegerListFromCollection(countryISOCode));
        if (countries!=null) {
            for (TCountryBean countryBean : countries) {
                countryMap.put(countryBean.getIsoCode(), countryBean);
            }

        }              
        // Each partner yields exactly one entry, even when its customer was not loaded; then only
        // the partner ID and names are set.
        for (Map.Entry<Integer, TContactPartner> contactPartnerEntry : contactPartnersMap.entrySet()) {
            TContactPartner contactPartnerBean = contactPartnerEntry.getValue();
            CRMListEntry crmContactListLabel = new CRMListEntry();
            crmContactListLabel.setContactPartnerID(contactPartnerBean.getObjectID());
            crmContactListLabel.setContactPartnerFirstName(contactPartnerBean.getFirstName());
            crmContactListLabel.setContactPartnerLastName(contactPartnerBean.getLastName());
            //add customer
            Integer customerID = contactPartnerBean.getCustomer();
            // The customer ID is recorded whether or not that customer was loaded, so the second
            // pass cannot list it again as a customer-only row.
            customersWithContactPartner.add(customerID);
            TCustomerBean customerBean = customersMap.get(customerID);
            if (customerBean!=null) {
                // The displayed customer ID comes from getCustomerID, while the maps are keyed by
                // getObjectID.
                crmContactListLabel.setCustomerID(customerBean.getCustomerID());
                crmContactListLabel.setCustomerName1(customerBean.getCompanyName1());
                crmContactListLabel.setCustomerName2(customerBean.getCompanyName2());
                crmContactListLabel.setBeakBetweenCustomerNames(true);
                TAddressBean addressBean = addressMap.get(customerBean.getObjectID());
                if (addressBean!=null) {
                    crmContactListLabel.setPostalCode(addressBean.getPostalCode());
                    crmContactListLabel.setCity(addressBean.getCity());
                    crmContactListLabel.setStreet(addressBean.getStreet());
                    //set country name
                    Integer country = addressBean.getCountry();
                    if (country!=null) {           
                        TCountryBean countryBean = countryMap.get(country);
                        if (countryBean!=null) {
                            // A code with no matching country bean leaves the country at its
                            // default value.
                            crmContactListLabel.setCountry(countryBean.getCountry());
                        }
                    }
                    crmContactListLabel.setCompanyId(addressBean.getCompanyId());
                    crmContactListLabel.setSupplierId(addressBean.getSupplierId());
                    crmContactListLabel.setSalesOrgId(addressBean.getSalesOrgId());
                }
            }
            crmListEntryList.add(crmContactListLabel);
        }
        
        //load all the customers without contact partners (in this case contactPartner = "")
        customersMap.keySet().removeAll(customersWithContactPartner);
        // Removing through keySet deletes those entries from customersMap itself, leaving only
        // customers that no partner points to; contactPartnerID stays null on these rows.
        if (!customersMap.isEmpty()) {
            for (Map.Entry<Integer, TCustomerBean> customerEntry : customersMap.entrySet()) {
                TCustomerBean customerBean = customerEntry.getValue();
                CRMListEntry crmContactListLabel = new CRMListEntry();
                if (customerBean!=null){
                    crmContactListLabel.setCustomerID(customerBean.getCustomerID());
                    crmContactListLabel.setCustomerName1(customerBean.getCompanyName1());
                    crmContactListLabel.setCustomerName2(customerBean.getCompanyName2());
                    crmContactListLabel.setBeakBetweenCustomerNames(true);
                    TAddressBean addressBean = addressMap.get(customerBean.getObjectID());
                    if (addressBean!=null){
                        crmContactListLabel.setPostalCode(addressBean.getPostalCode());
                        crmContactListLabel.setCity(addressBean.getCity());
                        crmContactListLabel.setStreet(addressBean.getStreet());
                        //set country name
                        Integer country = addressBean.getCountry();
                        if (country!=null) {           
                            TCountryBean countryBean = countryMap.get(country);
                            if (countryBean!=null) {
                                crmContactListLabel.setCountry(countryBean.getCountry());
                            }
                        }
                        crmContactListLabel.setCompanyId(addressBean.getCompanyId());
                        crmContactListLabel.setSupplierId(addressBean.getSupplierId());
                        crmContactListLabel.setSalesOrgId(addressBean.getSalesOrgId());
                    }
                }
                crmListEntryList.add(crmContactListLabel);
            }
        }
        return crmListEntryList;
    }
	
	/**
	 * Loads actual values for the standard crm field editing
	 * @param contactPartnerID
	 * @return
	 */
    public static List<CRMListEntry> loadActualValue(Integer contactPartnerID){
        // The list always starts with a blank entry at index 0; a second entry with the partner's
        // data is appended only for a non-null ID.
        List<CRMListEntry> contactPersonList = new LinkedList<CRMListEntry>();
        try {
            CRMListEntry contactPersonLabel = new CRMListEntry();
            contactPersonList.add(contactPersonLabel);
            if (contactPartnerID!=null) {
                TContactPartner contactPartnerBean = contactPartnerDAO.getByPrimaryKey(contactPartnerID);
                if (contactPartnerBean!=null){
                    // A fresh entry is built so the blank one at index 0 stays untouched; if the
                    // partner is not found, the variable still refers to the blank entry, and that
                    // same object is appended again.
                    contactPersonLabel = new CRMListEntry();
                    contactPersonLabel.setContactPartnerID(contactPartnerBean.getObjectID());
                    contactPersonLabel.setContactPartnerFirstName(contactPartnerBean.getFirstName());
                    contactPersonLabel.setContactPartnerLastName(contactPartnerBean.getLastName());
                    TCustomerBean customerBean = customerDAO.getForContactPartner(contactPartnerID);
                    if (customerBean!=null){
                        contactPersonLabel.setCustomerID(customerBean.getCustomerID());
                        contactPersonLabel.setCustomerName1(customerBean.getCompanyName1());
                        contactPersonLabel.setCustomerName2(customerBean.getCompanyName2());
                        // The break flag is false here, while the list builders and loadCRMLabel
                        // set it to true.
                        contactPersonLabel.setBeakBetweenCustomerNames(false);
                        TAddressBean addressBean = addressDAO.loadByCustomerKey(customerBean.getObjectID());
                        if (addressBean!=null){
                            contactPersonLabel.setPostalCode(addressBean.getPostalCode());
                            contactPersonLabel.setCity(addressBean.getCity());
                            contactPersonLabel.setStreet(addressBean.getStreet());
                            contactPersonLabel.setCompanyId(addressBean.getCompanyId());
                            contactPersonLabel.setSupplierId(addressBean.getSupplierId());
                            contactPersonLabel.setSalesOrgId(addressBean.getSalesOrgId());
                            if (addressBean.getCountry()!=null){
                                // The country name is fetched per call by ISO code instead of
                                // through the batch map used for lists.
                                TCountryBean countryBean = countryDAO.loadByISOCode(addressBean.getCountry());
                                if (countryBean!=null){
                                    contactPersonLabel.setCountry(countryBean.getCountry());
                                }
                            }
                        }
                    }
                }
                contactPersonList.add(contactPersonLabel);
            }
        } catch(Throwable e){
            // Any Throwable is logged as a warning, with the stack trace only at debug level, and
            // the list built so far is returned, so the caller gets at least the blank entry.
            LOGGER.warn(" Loading the actual value for crm plugin failed with " + e.getMessage());
            if (LOGGER.isDebugEnabled()){
                LOGGER.debug(ExceptionUtils.getStackTrace(e));
            }
        }
        return contactPersonList;

    }
    
    /**
     * Loads actual values for the standard crm field. 
     * @param contactPartnerID
     * @return
     */
    public static CRMListEntry loadCRMLabel(Integer contactPartnerID) {
        // A null ID returns null; any other ID returns an entry, left with default fields when the
        // partner or its customer is missing.
        if (contactPartnerID==null){
            return null;
        }
        CRMListEntry crmListEntry = new CRMListEntry();
        try {
            // Unlike loadActualValue, this method stores no contact-partner ID on the entry.
            TContactPartner contactPartnerBean = contactPartnerDAO.getByPrimaryKey(contactPartnerID);
            TCustomerBean customerBean = null;
            if (contactPartnerBean!=null) {
                crmListEntry.setContactPartnerFirstName(contactPartnerBean.getFirstName());
                crmListEntry.setContactPartnerLastName(contactPartnerBean.getLastName());
                // The customer is looked up only when the partner exists; otherwise customerBean
                // stays null and the customer block is skipped.
                customerBean = customerDAO.getForContactPartner(contactPartnerID);
            } 
            if (customerBean!=null) {
                crmListEntry.setCustomerID(customerBean.getCustomerID());
                crmListEntry.setCustomerName1(customerBean.getCompanyName1());
                crmListEntry.setCustomerName2(customerBean.getCompanyName2());
                crmListEntry.setBeakBetweenCustomerNames(true);
                TAddressBean addressBean = addressDAO.loadByCustomerKey(customerBean.getObjectID());
                if (addressBean!=null) {
                    crmListEntry.setCity(addressBean.getCity());
                    crmListEntry.setPostalCode(addressBean.getPostalCode());
                    crmListEntry.setStreet(addressBean.getStreet());
                    if (addressBean.getCountry()!=null) {
                        TCountryBean countryBean = countryDAO.loadByISOCode(addressBean.getCountry());
                        if (countryBean!=null) {
                            crmListEntry.setCountry(countryBean.getCountry());
                        }
                    }
                    crmListEntry.setCompanyId(addressBean.getCompanyId());
                    crmListEntry.setSupplierId(addressBean.getSupplierId());
                    crmListEntry.setSalesOrgId(addressBean.getSalesOrgId());
                }
            }
        } catch (Throwable e) {
            // Failures are logged and swallowed, so the returned entry holds whatever fields were
            // set before the error.
            LOGGER.warn(" Loading the actual value for crm plugin failed with " + e.getMessage());
            if (LOGGER.isDebugEnabled()){
                LOGGER.debug(ExceptionUtils.getStackTrace(e));
            }
        }
        return crmListEntry;
    }

}
