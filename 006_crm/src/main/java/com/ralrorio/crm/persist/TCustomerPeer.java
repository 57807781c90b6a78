/*
 * Reads and changes customer rows through Torque and returns them as TCustomerBean objects, either
 * directly or by way of contact partners. The query methods build Criteria and call doSelect or
 * retrieveByPK, and convertTorqueListToBeanList turns the rows into beans. The static helpers
 * createCustomer, updateCustomer, needsUpdate and deactivate sync customers against a
 * TCrmSourceBean, using a deleted flag where 0 means active and 1 means deactivated.
 * createCustomer and updateCustomer only set fields, so the caller has to save the row.
 */
package com.ralrorio.crm.persist;

import com.pribevan.track.util.GeneralUtils;
import com.ralrorio.crm.beans.TCrmSourceBean;
import com.ralrorio.crm.beans.TCustomerBean;
import com.ralrorio.crm.dao.CustomerDAO;
import com.ralrorio.crm.persist.base.BaseTCustomerPeer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.util.Criteria;

public class TCustomerPeer extends BaseTCustomerPeer implements CustomerDAO {

	private static final long serialVersionUID = 1L;
	/**
	 * Logger
	 */
	private static final Logger LOGGER = LogManager.getLogger(TCustomerPeer.class);
	
	
	/**
	 * Load all
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<TCustomerBean> loadAll() {
		// A failed query returns null rather than an empty list, so callers must check for null.
		try {
			return convertTorqueListToBeanList(doSelect(
					new Criteria()));
		} catch (Exception e) {
			LOGGER.error("Loading all customers failed with " +e.getMessage());
		}
		return null;
	}

	/**
	 * Loads the customer by objetID (pk)
	 * @param ObjectId
	 * @return
	 */
	public TCustomerBean loadByObjectId(Integer ObjectId){
		TCustomer customer=null;
		try {
			// Any exception, including a missing row, is logged and turns into a null result.
			customer = retrieveByPK(ObjectId);
		} catch (Exception e) {
			LOGGER.error("Loading the customer by objectID "+ObjectId+" failed with "+e.getMessage());
		}
		if (customer!=null){
			return customer.getBean();
		}
		return null;
	}
	

	
	/**
	 * Load the customers for contact partner
	 * @param contactPartnerID
	 * @return
	 */
	public TCustomerBean getForContactPartner (Integer contactPartnerID){
		Criteria criteria = new Criteria();
		// Joins the customer's OBJECTID to the contact partner's CUSTOMER column and then filters
		// on the contact partner's id, giving the customer that owns that partner, or null.
		criteria.addJoin(OBJECTID, TContactPartnerPeer.CUSTOMER);
		criteria.add(TContactPartnerPeer.OBJECTID, contactPartnerID);
		try {
			List<TCustomer> customerList= doSelect(criteria);
			if (customerList!=null && customerList.size()>0){
				return customerList.get(0).getBean();
			}
		} catch (Exception e) {
			LOGGER.error("Loading the customers for contact partner by contactPartnerID "+contactPartnerID+" failed with " +e.getMessage());
		}
		return null;
	}
	
	
	/**
	 * Load the customers for contactPartnerIDs
	 * @param contactPartnerIDs
	 * @return
	 */
	public List<TCustomerBean> getForContactPartners (List<Integer> contactPartnerIDs){
		List<TCustomerBean> contactPartnersList =new LinkedList<TCustomerBean>();
		if(contactPartnerIDs==null || contactPartnerIDs.isEmpty()){
			//nothing to fetch
			return contactPartnersList;
		}else{
			Criteria crit=null;
			// The ids are queried in chunks. DISTINCT applies to each chunk's query only, so a
			// customer linked to partners in two different chunks shows up once per chunk. A
			// failed chunk is logged and skipped.
			List<int[]> contactPartnerChunkList = GeneralUtils.getListOfChunks(contactPartnerIDs);
			for (Iterator<int[]> iterator = contactPartnerChunkList.iterator(); iterator.hasNext();) {
				int [] contatcPartnerIDChunk = iterator.next();
				crit=new Criteria();
				crit.addJoin(OBJECTID, TContactPartnerPeer.CUSTOMER);
				crit.addIn(TContactPartnerPeer.OBJECTID, contatcPartnerIDChunk);
				crit.setDistinct();
				try {
					contactPartnersList.addAll(convertTorqueListToBeanList(doSelect(crit)));
				} catch (Exception e) {
					LOGGER.error("Loading the customers by contact personIDs "+contactPartnerIDs+" failed with "+e);
				}
			}
		}
		return contactPartnersList;
	}
	
	/**
	 * Finds the customers where the name or company ID matches the expression 
	 * @param searchExpression
	 * @return
	 */
	public List<TCustomerBean> getNameOrIDLike(String searchExpression){
		try {
			return convertTorqueListToBeanList(doSelect(getNameOrIDLikeCriteria(searchExpression)));
		} catch (Exception e) {
			LOGGER.error("Loading the customers by expression "+searchExpression+" failed with "+e.getMessage());
		}
		return null;
	}
	
	/**
	 * Like condition on customer ID, or on first or second company name
	 * deleted should be false
	 * @param searchExpression
	 * @return
	 */
	public static Criteria getNameOrIDLikeCriteria(String searchExpression) {
		// Builds (DELETED IS NULL OR DELETED = 0) AND (CUSTOMERID LIKE x OR CNAME1 LIKE x OR
		// CNAME2 LIKE x), all case-insensitive. The expression is used as given, so the caller
		// adds any wildcards; for example "%acme%" matches a CNAME1 of "ACME Ltd".
		Criteria criteria  = new Criteria();
		Criteria.Criterion deletedNullCriteria = criteria.getNewCriterion(TCustomerPeer.DELETED, null, Criteria.ISNULL);
		Criteria.Criterion deletedFalseCriteria =criteria.getNewCriterion(TCustomerPeer.DELETED, Integer.valueOf(0), Criteria.EQUAL);
		criteria.add(deletedNullCriteria.or(deletedFalseCriteria));
		Criteria.Criterion customerIDCriterion = criteria.getNewCriterion(TCustomerPeer.CUSTOMERID, searchExpression, Criteria.LIKE).setIgnoreCase(true);
		Criteria.Criterion companyName1Criterion = criteria.getNewCriterion(TCustomerPeer.CNAME1, searchExpression, Criteria.LIKE).setIgnoreCase(true);
		Criteria.Criterion companyName2Criterion = criteria.getNewCriterion(TCustomerPeer.CNAME2, searchExpression, Criteria.LIKE).setIgnoreCase(true);
		criteria.add(customerIDCriterion.or(companyName1Criterion.or(companyName2Criterion)));
		return criteria;
	}
	
	public List<TCustomerBean> getForContactNameLike(String searchExpression){
		// Starts from the contact partner name condition, then joins to customers. DISTINCT keeps
		// a customer to one result even when several of its contact partners match.
		Criteria criteria = TContactPartnerPeer.getNameLikeCriteria(searchExpression);
		criteria.addJoin(OBJECTID, TContactPartnerPeer.CUSTOMER);
		criteria.setDistinct();
		try {
			return convertTorqueListToBeanList(doSelect(criteria));
		} catch (Exception e) {
			LOGGER.error("Loading the customers for contact partners by expression "+searchExpression+" failed with "+e.getMessage());
		}
		return null;
	}

	/**
	 * Matches on the CUSTOMERID column, not the primary key. If several rows match, the last one
	 * is returned; no match or a query failure gives null.
	 */
	public static TCustomer getCustomer(TCrmSourceBean srcBean){
		Criteria crit = new Criteria();
  		crit.add(TCustomerPeer.CUSTOMERID, (Object) srcBean.getCustomerID(), Criteria.EQUAL);
  		List<TCustomer> result = null;
  		try {
			result = TCustomerPeer.doSelect(crit);
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
  		TCustomer tc = null;
  		if(result != null)
  		{
  			for( TCustomer tci :result)
  				tc = tci;
  		}
  		return tc;
	}
	
	/**
	 * Builds a new active customer from the source bean without saving it; the caller must call
	 * save.
	 */
	public static TCustomer createCustomer(TCrmSourceBean srcBean){
		TCustomer tc =  new TCustomer();
		tc.setCustomerID(srcBean.getCustomerID());
		tc.setCompanyName1(srcBean.getCompanyName1());
		tc.setCompanyName2(srcBean.getCompanyName2());
		tc.setDeleted(0);
		return tc;
	}
	
	/**
	 * Changes the given object and returns that same object. CustomerID is left as it is and
	 * nothing is saved.
	 */
	public static TCustomer updateCustomer(TCrmSourceBean srcBean, TCustomer tc){
		tc.setCompanyName1(srcBean.getCompanyName1());
		tc.setCompanyName2(srcBean.getCompanyName2());
		tc.setDeleted(0);
		return tc;
	}
	
	/**
	 * Returns true when either company name differs from the source (a null and a non-null value
	 * count as different) or when the row is flagged deleted. Example: names "A" and "B" with
	 * deleted 1, against source "A" and "B", gives true, so updateCustomer brings the customer
	 * back with deleted 0. A null deleted value does not count as a change.
	 */
	public static Boolean needsUpdate(TCrmSourceBean srcBean, TCustomer tc){
		if (tc.getCompanyName1() != null){
			if (!tc.getCompanyName1().equals (srcBean.getCompanyName1()))
				return true;
		}
		else{
			if (srcBean.getCompanyName1() != null)
				return true;
		}
		
		if (tc.getCompanyName2() != null){
			if (!tc.getCompanyName2().equals (srcBean.getCompanyName2()))
				return true;
		}
		else{
			if (srcBean.getCompanyName2() != null)
				return true;
		}
		
		if (tc.getDeleted() != null){
			if (tc.getDeleted().intValue() != 0)
				return true;
		}
		
		return false;
		
	}
	
	
	/**
	 * Looks the customer up by primary key, sets deleted to 1 and saves. Any failure is printed
	 * and swallowed, so the caller cannot tell whether the customer was deactivated.
	 */
	public static void deactivate(Integer customerId)
	{
		try {
			TCustomer customer = TCustomerPeer.retrieveByPK(customerId);
			LOGGER.info("Deactivating customer " + customer.getCustomerID() + " (" + customer.getCompanyName1() + ")");
			customer.setDeleted(1);
			customer.save();
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Converts torque list to bean list
	 * @param torqueList
	 * @return
	 */
	public static List<TCustomerBean> convertTorqueListToBeanList(List<TCustomer> torqueList){
		// A null input gives an empty ArrayList, so the caller never receives null from this
		// method.
		List<TCustomerBean> beanList =new ArrayList<TCustomerBean>();
		if(torqueList !=null){
			for (Iterator<TCustomer> iterator = torqueList.iterator(); iterator.hasNext();) {
				TCustomer tCustomer = iterator.next();
				beanList.add(tCustomer.getBean());
			}
		}
		return beanList;
	}
}
