/*
 * Torque peer for contact partner rows. It serves lookups by key, CRM object ID, address, customer
 * and name, and runs the sync steps for partners that come from a CRM source. During sync,
 * loadContactPartner finds a partner by CRM object ID and needsUpdate compares it with the source.
 * createContactPartner or updateContactPartner then copy the source fields into an object without
 * saving it, and deactivate marks partners as deleted and saves them. A DELETED value of 1 marks a
 * removed partner, while new and updated partners get 0. Several loaders share load(Criteria),
 * which throws on a failed query instead of returning null.
 */
package com.ralrorio.crm.persist;

import com.pribevan.track.util.GeneralUtils;
import com.ralrorio.crm.beans.TContactPartnerBean;
import com.ralrorio.crm.beans.TCrmSourceBean;
import com.ralrorio.crm.dao.ContactPartnerDAO;
import com.ralrorio.crm.persist.base.BaseTContactPartnerPeer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.util.Criteria;

public class TContactPartnerPeer
extends BaseTContactPartnerPeer
implements ContactPartnerDAO {

	private static final long serialVersionUID = 4794700203228698860L;

	private static final Logger LOGGER = LogManager.getLogger(TContactPartnerPeer.class);

	@Override
	public TContactPartner getByPrimaryKey(Integer contacatPartnerID) {
		// A failed lookup is logged, with the stack trace only at debug level, and returns null
		// just as a missing key does.
		TContactPartner tContactPartner = null;
		try {
			tContactPartner = retrieveByPK(contacatPartnerID);
		} catch (Exception e) {
			LOGGER.warn("Loading of a contact partner by primary key " +
					contacatPartnerID + " failed with " + e.getMessage());
			if (LOGGER.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	    if (tContactPartner!=null) {
			return tContactPartner;
		}
		return null;
	}

	@Override
	public List<TContactPartner> load(int minOID, int maxOID) {
		Criteria crit = new Criteria();
		// Both bounds are inclusive on the CRM object ID, so minOID 10 and maxOID 20 select IDs 10
		// through 20. The upper bound is joined with AND onto the criterion for the lower one, so
		// both apply to the same column.
		crit.add(CRMOBJECTID,
				new Integer(minOID),
				Criteria.GREATER_EQUAL);
		Criteria.Criterion criterion = crit.getCriterion(CRMOBJECTID);
		criterion.and(
				crit.getNewCriterion(
						criterion.getTable(),
						criterion.getColumn(),
						new Integer(maxOID),
						Criteria.LESS_EQUAL));
		// The range goes through load(Criteria), so a failed query throws a RuntimeException
		// rather than returning null.
		return load(crit);
	}

	@Override
	public List<TContactPartner> loadAll() {
		Criteria crit = new Criteria();
		// With no conditions, every row is loaded, deleted ones included.
		return load(crit);
	}

	/**
	 * Gets the contact partners for the given address
	 * @param addressOID
	 * @return
	 */
	@Override
	public List<TContactPartner> getWithAddress(Integer addressOID) {
		List<TContactPartner> contactPartnersList = new LinkedList<TContactPartner>();
		// A null address gives an empty list, and so does a failed query after it is logged.
		if (addressOID==null) {
			return contactPartnersList;
		}
		Criteria crit = new Criteria();
		crit.add(ADDRESS, addressOID, Criteria.EQUAL);
		try {
			contactPartnersList.addAll(
				doSelect(crit));
		} catch (Exception e) {
			LOGGER.error("Loading the address by customer keys " +
					addressOID + " failed with " + e);
		}
		return contactPartnersList;
	}

	/**
	 * Loads contact persons by IDs
	 * @param contactPartnerIDs
	 * @return
	 */
	@Override
	public List<TContactPartner> loadByIDs(List contactPartnerIDs) {
		List<TContactPartner> contactPartnersList = new LinkedList<TContactPartner>();
		if (contactPartnerIDs==null || contactPartnerIDs.isEmpty()) {
			return contactPartnersList;
		}
		Criteria crit = null;
		// GeneralUtils.getListOfChunks splits the IDs into one IN query per chunk. A failing chunk
		// is logged and skipped, so the list may be partial.
		List<int[]> contactPersonIDsChunks = GeneralUtils.getListOfChunks(contactPartnerIDs);
		for (Iterator<int[]> iterator = contactPersonIDsChunks.iterator(); iterator.hasNext();) {
			int[] contcatPersonIDChunk = iterator.next();
			crit = new Criteria();
			// Matches on the primary key column, not on the CRM object ID.
			crit.addIn(OBJECTID, contcatPersonIDChunk);
			try {
				contactPartnersList.addAll(doSelect(crit));
			} catch (Exception e) {
				LOGGER.error("Loading the address by customer keys " +
						contactPartnerIDs + " failed with " + e);
			}
		}
		return contactPartnersList;
	}

	/**
	 * Loads all active (not deleted) contact partners
	 * @return
	 */
	@Override
	public List<TContactPartner> loadActive() {
		Criteria crit = new Criteria();
		// In SQL, NULL <> 1 is not true, so rows with a null DELETED are matched separately. Any
		// value other than 1, or null, counts as active.
		Criteria.Criterion notDeletedCriterion = crit.getNewCriterion(
				DELETED, new Integer(1), Criteria.NOT_EQUAL);
		Criteria.Criterion nullDeletedCriterion = crit.getNewCriterion(
				DELETED, null, Criteria.ISNULL);
		crit.add(notDeletedCriterion.or(nullDeletedCriterion));
		return load(crit);
	}

	/**
	 * Gets the contact partners by name
	 * @param searchExpression
	 * @return
	 */
	@Override
	public List<TContactPartner> getNameLike(String searchExpression) {
		try {
			// A failed query is logged and returns null, not an empty list.
			return doSelect(getNameLikeCriteria(searchExpression));
		} catch (Exception e) {
			LOGGER.error("Loading the contact partners by expression " +
					searchExpression + " failed with " + e.getMessage());
			return null;
		}
	}

	/**
	 * Gets the criteria for the plain name
	 * @param searchExpression
	 * @return
	 */
	public static Criteria getNameLikeCriteria(String searchExpression) {
		Criteria criteria = new Criteria();
		// Here only a null or 0 DELETED counts as active, so a value such as 2 is left out.
		// loadActive, by contrast, keeps everything except 1.
		Criteria.Criterion nullDeletedCriterion = criteria.getNewCriterion(
				DELETED, null, Criteria.ISNULL);
		Criteria.Criterion activeCriterion = criteria.getNewCriterion(
				DELETED, Integer.valueOf(0), Criteria.EQUAL);
		criteria.add(nullDeletedCriterion.or(activeCriterion));

		// The expression matches either the last or the first name, ignoring case. It is used as
		// given, so wildcards must already be in it.
		Criteria.Criterion lastNameCriterion = criteria.getNewCriterion(
				LASTNAME, searchExpression, Criteria.LIKE).setIgnoreCase(true);
		Criteria.Criterion firstNameCriterion = criteria.getNewCriterion(
				FIRSTNAME, searchExpression, Criteria.LIKE).setIgnoreCase(true);
		criteria.add(lastNameCriterion.or(firstNameCriterion));
		return criteria;
	}

	/**
	 * Gets the contact partners by customer name or ID
	 * @param searchExpression
	 * @return
	 */
	@Override
	public List<TContactPartner> getForCustomerNameOrIDLike(String searchExpression) {
		// TCustomerPeer supplies the customer name or ID criteria, which are joined to partners
		// through the CUSTOMER column. A failed query is logged and returns null.
		Criteria criteria = TCustomerPeer.getNameOrIDLikeCriteria(searchExpression);
		criteria.addJoin(TCustomerPeer.OBJECTID, CUSTOMER);
		try {
			return doSelect(criteria);
		} catch (Exception e) {
			LOGGER.error("Loading the contact partners for customers by expression " +
					searchExpression + " failed with " + e.getMessage());
			return null;
		}
	}

	/**
	 * Loads all active (not deleted) contact partners under the same customer
	 * @param tcp
	 * @return
	 */
	@Override
	public List<TContactPartner> loadActiveContactPartners(TContactPartnerBean tcp) {
		Criteria crit = new Criteria();
		// These are the other partners of the same customer. The given one is excluded by its CRM
		// object ID. Rows with a null DELETED count as active, as in loadActive.
		crit.add(CUSTOMER, tcp.getCustomer(), Criteria.EQUAL);
		crit.add(CRMOBJECTID, tcp.getCrmObjectID(), Criteria.NOT_EQUAL);
		crit.add(crit.getNewCriterion(DELETED, new Integer(1), Criteria.NOT_EQUAL)
				.or(crit.getNewCriterion(DELETED, null, Criteria.ISNULL)));
		return load(crit);
	}

	public List<TContactPartner> load(Criteria crit) {

		List<TContactPartner> result = null;
		try {
			// A failed query is printed and thrown; an empty result gives an empty list, never null.
			result = doSelect(crit);
		} catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		// Rows are copied into a new ArrayList, so callers get a list they can change.
		ArrayList<TContactPartner> tl = new ArrayList<TContactPartner>();
		if(result != null) {
			for(TContactPartner tcp : result) {
				tl.add(tcp);
			}
		}

		result = null;
		return tl;
	}

	@Override
	public TContactPartner loadContactPartner(Integer crmid) {
		List<TContactPartner> result = null;
		Criteria crit = new Criteria();
		crit.add(CRMOBJECTID, crmid, Criteria.EQUAL);
		try {
		result = doSelect(crit);
		} catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		TContactPartner tcp = null;
		if(result != null) {
			// If several rows share the CRM ID, the last one returned wins. No rows gives null; a
			// failed query throws.
			for(TContactPartner tc : result) {
				tcp = tc;
			}
		}
		return tcp;
	}

	@Override
	public TContactPartner createContactPartner(TCrmSourceBean srcBean) {
		TContactPartner tcp = new TContactPartner();

		try {
			// The partner starts with DELETED 0, so it counts as active. It is not saved here.
			tcp.setCrmObjectID(srcBean.getCrmObjectID());
			tcp.setDeleted(0);
			tcp.setDepartment(srcBean.getDepartment());
			tcp.setEmail(srcBean.getEmail());
			tcp.setFax(srcBean.getFax());
			tcp.setFirstName(srcBean.getFirstName());
			tcp.setJobFunction(srcBean.getJobFunction());
			tcp.setLastChanged(srcBean.getLastChanged());
			tcp.setLastName(srcBean.getLastName());
			tcp.setMobile(srcBean.getMobile());
			tcp.setPhone(srcBean.getPhone());
			tcp.setPrivatePhone(srcBean.getPrivatePhone());
			tcp.setSalutation(srcBean.getSalutation());
			tcp.setTitle(srcBean.getTitle());
		} catch(Exception e) {
			// A failure is printed, and the partly filled partner is returned.
			e.printStackTrace();
		}
		return tcp;
	}

	@Override
	public TContactPartner updateContactPartner(TContactPartner tcp, TCrmSourceBean srcBean) {

		try {
			// A null partner is returned as null, and the source is not read.
			if(tcp != null) {
				tcp.setCrmObjectID(srcBean.getCrmObjectID());
				// Updating also clears a deleted mark, so a deactivated partner becomes active
				// again once it is saved.
				tcp.setDeleted(0);
				tcp.setDepartment(srcBean.getDepartment());
				tcp.setEmail(srcBean.getEmail());
				tcp.setFax(srcBean.getFax());
				tcp.setFirstName(srcBean.getFirstName());
				tcp.setJobFunction(srcBean.getJobFunction());
				tcp.setLastChanged(srcBean.getLastChanged());
				tcp.setLastName(srcBean.getLastName());
				tcp.setMobile(srcBean.getMobile());
				tcp.setPhone(srcBean.getPhone());
				tcp.setPrivatePhone(srcBean.getPrivatePhone());
				tcp.setSalutation(srcBean.getSalutation());
				tcp.setTitle(srcBean.getTitle());
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return tcp;
	}

	@Override
	public Boolean needsUpdate(TContactPartner tcp, TCrmSourceBean srcBean) {

		// A partner that is deleted, or has no DELETED value, always needs an update, because
		// updateContactPartner sets the flag back to 0.
		if(tcp.getDeleted() == null || tcp.getDeleted().intValue() != 0) {
			return true;
		}
		// Each field uses the same null-aware test. Both null count as equal, and a stored value
		// differs from a source null. The CRM object ID and the last-changed value are not
		// compared.
		if((tcp.getDepartment() == null && srcBean.getDepartment() != null) || (tcp.getDepartment() != null && !tcp.getDepartment().equals(srcBean.getDepartment())))
			return true;
		if((tcp.getEmail() == null && srcBean.getEmail() != null) || (tcp.getEmail() != null && !tcp.getEmail().equals(srcBean.getEmail())))
			return true;
		if((tcp.getFax() == null && srcBean.getFax() != null) || (tcp.getFax() != null && !tcp.getFax().equals(srcBean.getFax())))
			return true;
		if((tcp.getFirstName() == null && srcBean.getFirstName() != null) || (tcp.getFirstName() != null && !tcp.getFirstName().equals(srcBean.getFirstName())))
			return true;
		if((tcp.getLastName() == null && srcBean.getLastName() != null) || (tcp.getLastName() != null && !tcp.getLastName().equals(srcBean.getLastName())))
			return true;
		if((tcp.getJobFunction() == null && srcBean.getJobFunction() != null) || (tcp.getJobFunction() != null && !tcp.getJobFunction().equals(srcBean.getJobFunction())))
			return true;
		if((tcp.getMobile() == null && srcBean.getMobile() != null) || (tcp.getMobile() != null && !tcp.getMobile().equals(srcBean.getMobile())))
			return true;
		if((tcp.getPhone() == null && srcBean.getPhone() != null) || (tcp.getPhone() != null && !tcp.getPhone().equals(srcBean.getPhone())))
			return true;
		if((tcp.getPrivatePhone() == null && srcBean.getPrivatePhone() != null) || (tcp.getPrivatePhone() != null && !tcp.getPrivatePhone().equals(srcBean.getPrivatePhone())))
			return true;
		if((tcp.getSalutation() == null && srcBean.getSalutation() != null) || (tcp.getSalutation() != null && !tcp.getSalutation().equals(srcBean.getSalutation()))) {
			System.err.println("387");
			return true;
		}
		if((tcp.getTitle() == null && srcBean.getTitle() != null || (tcp.getTitle() != null && !tcp.getTitle().equals(srcBean.getTitle())))) {
			System.err.println("392");
			return true;
		}

		return false;
	}

	@Override
	public void deactivate(TContactPartner tcp) {
		LOGGER.info("Deactivating contact partner " + tcp.getCrmObjectID());
		// The deleted flag is set before saving. If the save fails, the failure is only printed
		// and the object stays marked as deleted in memory.
		tcp.setDeleted(1);
		try {
			tcp.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<TContactPartnerBean> convertTorqueListToBeanList(List<TContactPartner> torqueList) {
		// A null input list gives an empty list.
		List<TContactPartnerBean> beanList = new ArrayList<TContactPartnerBean>();
		if (torqueList!=null) {
			for (TContactPartner tContactPartner : torqueList) {
				beanList.add(tContactPartner.getBean());
			}
		}
		return beanList;
	}
}
