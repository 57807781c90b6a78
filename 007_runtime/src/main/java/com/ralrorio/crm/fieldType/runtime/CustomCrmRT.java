/*
 * Runtime support for a custom select field whose stored value is an Integer contact partner ID
 * from the CRM business layer. CRMBL resolves each ID to a CRMListEntry, which supplies display
 * labels, wildcard search results for remote filtering, bulk-edit candidate values and the values
 * used for matching. The same entries are exposed as external lookup objects for indexing. Each
 * entry is unfolded into six named text fields, and getSearchableFieldNames lists those same keys.
 */
package com.ralrorio.crm.fieldType.runtime;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.bulkSetters.IBulkSetter;
import com.pribevan.track.fieldType.runtime.base.CustomOnePieceBaseRT;
import com.pribevan.track.fieldType.runtime.base.ICustomFieldTypeRT;
import com.pribevan.track.fieldType.runtime.base.LocalLookupContainer;
import com.pribevan.track.fieldType.runtime.callbackInterfaces.IExternalLookupLucene;
import com.pribevan.track.fieldType.runtime.callbackInterfaces.IRemoteFiltering;
import com.pribevan.track.fieldType.runtime.matchers.converter.MatcherConverter;
import com.pribevan.track.fieldType.runtime.matchers.design.IMatcherDT;
import com.pribevan.track.fieldType.runtime.matchers.design.IMatcherValue;
import com.pribevan.track.fieldType.runtime.matchers.design.MatcherDatasourceContext;
import com.pribevan.track.fieldType.runtime.matchers.run.IMatcherRT;
import com.pribevan.track.fieldType.runtime.matchers.run.MatcherContext;
import com.pribevan.track.item.massOperation.MassOperationContext;
import com.pribevan.track.item.massOperation.MassOperationValue;
import com.pribevan.track.util.IntegerStringBean;
import com.ralrorio.crm.CRMBL;
import com.ralrorio.crm.CRMJSON;
import com.ralrorio.crm.CRMListEntry;
import com.ralrorio.crm.fieldType.bulkSetters.CrmBulkSetter;
import com.ralrorio.crm.fieldType.runtime.matchers.converter.CrmMatcherConverter;
import com.ralrorio.crm.fieldType.runtime.matchers.design.CrmMatcherDT;
import com.ralrorio.crm.fieldType.runtime.matchers.run.CrmMatcherRT;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Combines the one-piece custom field base with remote filtering and external-lookup indexing, so
 * one instance serves editing, filtering, display and indexing of the same contact partner IDs.
 */
public class CustomCrmRT extends CustomOnePieceBaseRT implements ICustomFieldTypeRT, IRemoteFiltering, IExternalLookupLucene{
	private static final Logger LOGGER = LogManager.getLogger(CustomCrmRT.class);

	@Override
	public boolean isLookup() {
		// Returns false here while isCustomSelect returns true, so option lists come from the
		// CRMBL calls in this class.
		return false;
	}

	@Override
	public boolean isCustomSelect() {
		return true;
	}

	@Override
	public int getValueType() {
		return 10;
	}

	@Override
	public String getFilteredDataSourceJSON(Integer fieldID, String query) {
		// The query is wrapped in asterisks before searching, e.g. "mei" becomes "*mei*". The
		// matching entries are returned as JSON built by CRMJSON.
		List<CRMListEntry> crmListEntryList = CRMBL.loadSearchResult("*" + query + "*");
		return CRMJSON.encodeCRMListEntries(crmListEntryList);
	}

	@Override
	public Object getMatcherDataSource(IMatcherValue matcherValue, MatcherDatasourceContext matcherDatasourceContext, Integer parameterCode) {
		Integer contactPartnerID = null;
		if (matcherValue != null) {
			Object value = matcherValue.getValue();
			// An empty string counts as no selection, and the ID then stays null. Any other
			// non-null value is cast to Integer, so a value of another type throws
			// ClassCastException.
			if (value != null && !"".equals(value)) {
				contactPartnerID = (Integer) value;
			}
		}	
		return CRMBL.loadActualValue(contactPartnerID);
	}

	@Override
	public IMatcherDT getMatcherDT(Integer fieldID) {
		return new CrmMatcherDT(fieldID);
	}
	
	@Override
	public IMatcherRT getMatcherRT(Integer fieldID, int relation, Object matchValue, MatcherContext replacementContext) {
		return new CrmMatcherRT(fieldID, relation, matchValue, replacementContext);
	}

	@Override
	public MatcherConverter getMatcherConverter() {
		return CrmMatcherConverter.getInstance();
	}

	@Override	
	public void loadBulkOperationDataSource(MassOperationContext massOperationContext,
			MassOperationValue massOperationValue, Integer parameterCode, TPersonBean personBean, Locale locale) {
		// The mass operation value is cast straight to Integer, without the empty-string check
		// used in getMatcherDataSource. The possible values offered are those CRMBL returns for
		// that current ID.
		List<CRMListEntry> actualValues = CRMBL.loadActualValue((Integer) massOperationValue.getValue());
		massOperationValue.setPossibleValues(actualValues);
	}

	@Override
	public IBulkSetter getBulkSetterDT(Integer fieldID) {
		return new CrmBulkSetter(fieldID);
	}
	
	@Override
	public Map<Integer, IntegerStringBean> getExternalOptionsMap(List<Integer> externalOptionIDs) {
		// The map is keyed by contact partner ID. It comes back empty when CRMBL returns null or
		// no entries. If two entries share an ID, the later one overwrites the earlier.
		Map<Integer, IntegerStringBean> externalOptionsMap = new HashMap<Integer, IntegerStringBean>();
		List<CRMListEntry> listEntries = CRMBL.loadLookupValues(externalOptionIDs);
		if (listEntries!=null && !listEntries.isEmpty()) {
			for (CRMListEntry crmListEntry : listEntries) {
				Integer contactPartnerID = crmListEntry.getContactPartnerID();
				String showValue = crmListEntry.getShowValue();
				externalOptionsMap.put(contactPartnerID, new IntegerStringBean(showValue, contactPartnerID));
			}
		}
		return externalOptionsMap;
	}

	@Override
	public String getShowValue(Integer fieldID, Integer parameterCode, Object value, 
			Integer workItemID, TWorkItemBean workItemBean,
			LocalLookupContainer localLookupContainer, Integer personID, Locale locale) {
		// The builder only supplies the empty string returned when no ID is set.
		StringBuilder showValue = new StringBuilder(); 
		Integer contactPartnerID = (Integer) value;
		if (contactPartnerID == null) {
			LOGGER.debug("No contact partner seleced by getting the show value");
			return showValue.toString();
		}
		// First tries the preloaded options, going from container to per-field map to the entry
		// for the ID. A missing level at any step falls through to the CRMBL load below.
		if (localLookupContainer!=null) {
			Map<Integer, Map<Integer, IntegerStringBean>> externalOptionsMap = localLookupContainer.getExternalOptionsMap();
			if (externalOptionsMap!=null) {
				Map<Integer, IntegerStringBean> fieldOptionsMap = externalOptionsMap.get(fieldID);
				if (fieldOptionsMap!=null) {
					IntegerStringBean fieldOption = fieldOptionsMap.get(contactPartnerID);
					if (fieldOption!=null) {
						return fieldOption.getLabel();
					}
				}
			}
		}
		// Logged on every cache miss, so frequent warnings mean the container was not filled for
		// this field.
		LOGGER.warn("Getting the show value from database instead of dropdown container");
		CRMListEntry  crmListEntry = CRMBL.loadCRMLabel(contactPartnerID);
		return crmListEntry.getShowValue();
	}

	@Override
	public String getShowValue(Integer fieldID, Object value, TWorkItemBean workItemBean, Integer personID, Locale locale) {
		StringBuilder showValue = new StringBuilder(); 
		// A non-Integer value throws ClassCastException here. A null value returns the empty
		// string.
		Integer contactPartnerID = (Integer) value;
		if (contactPartnerID == null) {
			LOGGER.debug("No contact partner seleced by getting the show value");
			return showValue.toString();
		}
		// Unlike the overload above, this always loads the label through CRMBL and never consults
		// a lookup container.
		CRMListEntry crmListEntry = CRMBL.loadCRMLabel(contactPartnerID);
		return crmListEntry.getShowValue();
	}

	@Override
	public boolean mightMatchExcelColumn() {
		return false;
	}

	@Override
	public int getLuceneStored() {
		return 0;
	}

	@Override
	public int getLookupEntityType() {
		return 40;
	}

	@Override
	public int getLuceneTokenized() {
		return 0;
	}	
	
	@Override
	public List getAllExternalLookups() {
		// The elements returned here are the objects that getLookupObjectID and
		// getUnfoldedSearchFields cast to CRMListEntry.
		return CRMBL.loadAll();
	}
	
	
	/**
	 * Names of the searchable index fields of a CRM lookup entry
	 * @see com.ralrorio.crm.CRMListEntry
	 */
	public static class CRM_LOOKUPINDEXFIELDS {
		/**
		 * These strings are the keys shared by getUnfoldedSearchFields and
		 * getSearchableFieldNames. Changing a value changes the key in both methods.
		 */
		public static  String CUSTOMER_ID =   "CustomerID";
		public static  String CUSTOMER_NAME = "CustomerName";
		public static  String CONTACT_PARTNER_NAME = "ContactPartnerName";
		public static  String COMPANY_ID = "CompanyId";
		public static  String SUPPLIER_ID = "SupplierId";
		public static  String SALES_ORGANIZATION_ID = "SalesOrgId";
	}
	
	@Override
	public Integer getLookupObjectID(Object externalLookupObject) {
		// The object must be a CRMListEntry. Its contact partner ID is the same key used in
		// getExternalOptionsMap and as the field value.
		CRMListEntry crmListEntry = (CRMListEntry)externalLookupObject;
		return crmListEntry.getContactPartnerID();
	}

	@Override
	public Map<String, String> getUnfoldedSearchFields(Object externalLookupObject) {
		Map<String, String> lookupStringMap = new HashMap<String, String>();
		CRMListEntry crmListEntry = (CRMListEntry)externalLookupObject;
		lookupStringMap.put(CRM_LOOKUPINDEXFIELDS.CUSTOMER_ID, crmListEntry.getCustomerID());
		lookupStringMap.put(CRM_LOOKUPINDEXFIELDS.CUSTOMER_NAME,crmListEntry.getCustomerName());
		// The contact partner name is built as first name, a space and last name, e.g. "Anna" and
		// "Berg" give "Anna Berg".
		lookupStringMap.put(CRM_LOOKUPINDEXFIELDS.CONTACT_PARTNER_NAME,crmListEntry.getContactPartnerFirstName() + " " + crmListEntry.getContactPartnerLastName());
		lookupStringMap.put(CRM_LOOKUPINDEXFIELDS.COMPANY_ID,crmListEntry.getCompanyId());
		lookupStringMap.put(CRM_LOOKUPINDEXFIELDS.SUPPLIER_ID,crmListEntry.getSupplierId());
		lookupStringMap.put(CRM_LOOKUPINDEXFIELDS.SALES_ORGANIZATION_ID,crmListEntry.getSalesOrgId());
		return lookupStringMap;
	}	
	
	@Override
	public String[] getSearchableFieldNames() {
		// Lists the same six keys that getUnfoldedSearchFields fills, in the same order. A key
		// added there must also be added here.
		return new String[] {CRM_LOOKUPINDEXFIELDS.CUSTOMER_ID,
			CRM_LOOKUPINDEXFIELDS.CUSTOMER_NAME, 
			CRM_LOOKUPINDEXFIELDS.CONTACT_PARTNER_NAME, 
			CRM_LOOKUPINDEXFIELDS.COMPANY_ID, 
			CRM_LOOKUPINDEXFIELDS.SUPPLIER_ID, 
			CRM_LOOKUPINDEXFIELDS.SALES_ORGANIZATION_ID};
	}	
}
