/*
 * Runtime behaviour of a custom field whose stored value is an Integer contact partner ID, with
 * every data lookup delegated to CRMBL. Show values are resolved from the caller's local lookup
 * container when possible and from the database otherwise. For the Lucene index,
 * getAllExternalLookups supplies the entries, getLookupObjectID gives each entry's ID and
 * getUnfoldedSearchFields its searchable strings under the CRM_LOOKUPINDEXFIELDS keys. Matchers,
 * the matcher converter and the bulk setter come from CRM-specific classes.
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
import com.pribevan.track.macro.MacroContext;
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

public class CustomCrmRT extends CustomOnePieceBaseRT implements ICustomFieldTypeRT, IRemoteFiltering, IExternalLookupLucene {

	private static final Logger LOGGER = LogManager.getLogger(CustomCrmRT.class);

	public boolean isLookup() {
		return false;
	}

	public boolean isCustomSelect() {
		return true;
	}

	public int getValueType() {
		return 10;
	}

	/**
	 * The query is wrapped in asterisks before the search, so "acme" is passed as "*acme*"; the
	 * resulting entries are returned JSON-encoded.
	 */
	public String getFilteredDataSourceJSON(Integer fieldID, String query) {
        List<CRMListEntry> crmListEntryList = CRMBL.loadSearchResult("*" + query + "*");
        return CRMJSON.encodeCRMListEntries(crmListEntryList);
	}

	/**
	 * A null matcher value or an empty string both pass a null ID to loadActualValue; any other
	 * value must be an Integer, or the cast throws ClassCastException.
	 */
	public Object getMatcherDataSource(IMatcherValue matcherValue, MatcherDatasourceContext matcherDatasourceContext, Integer parameterCode) {
		Integer contactPartnerID = null;
		if (matcherValue != null) {
			Object value = matcherValue.getValue();
			if (value != null && !"".equals(value)) {
				contactPartnerID = (Integer)value;
			}
		}
		return CRMBL.loadActualValue(contactPartnerID);
	}

	public IMatcherDT getMatcherDT(Integer fieldID) {
		return new CrmMatcherDT(fieldID);
	}

	public IMatcherRT getMatcherRT(Integer fieldID, int relation, Object matchValue, MatcherContext replacementContext) {
		return new CrmMatcherRT(fieldID, relation, matchValue, replacementContext);
	}

	public MatcherConverter getMatcherConverter() {
		return CrmMatcherConverter.getInstance();
	}

	/**
	 * The current mass-operation value is cast to Integer and the entries loaded for that ID
	 * become the possible values offered.
	 */
	public void loadBulkOperationDataSource(MassOperationContext massOperationContext, MassOperationValue massOperationValue, Integer parameterCode, TPersonBean personBean, Locale locale) {
        List<CRMListEntry> actualValues = CRMBL.loadActualValue((Integer)massOperationValue.getValue());
		massOperationValue.setPossibleValues(actualValues);
	}

	public IBulkSetter getBulkSetterDT(Integer fieldID) {
		return new CrmBulkSetter(fieldID);
	}

	/**
	 * The map is keyed by contact partner ID and holds the show value as label; a null or empty
	 * result from loadLookupValues gives an empty map, and a repeated ID keeps the last entry.
	 */
	public Map<Integer, IntegerStringBean> getExternalOptionsMap(List<Integer> externalOptionIDs) {
		Map<Integer, IntegerStringBean> externalOptionsMap = new HashMap<Integer, IntegerStringBean>();
        List<CRMListEntry> listEntries = CRMBL.loadLookupValues(externalOptionIDs);

		if (listEntries != null && !listEntries.isEmpty()) {
            for (CRMListEntry crmListEntry : listEntries) {
				Integer contactPartnerID = crmListEntry.getContactPartnerID();
				String showValue = crmListEntry.getShowValue();
				externalOptionsMap.put(contactPartnerID, new IntegerStringBean(showValue, contactPartnerID));
            }
		}
		return externalOptionsMap;
	}

	/**
	 * Lookup goes externalOptionsMap, then the map for fieldID, then the entry for the contact
	 * partner ID; a null at any step falls through to the database query below. A null value
	 * returns an empty string without any lookup.
	 */
	public String getShowValue(Integer fieldID, Integer parameterCode, Object value, TWorkItemBean workItemBean, LocalLookupContainer localLookupContainer, MacroContext macroContext) {
		StringBuilder showValue = new StringBuilder();
		Integer contactPartnerID = (Integer)value;
		if (contactPartnerID == null) {
			LOGGER.debug("No contact partner seleced by getting the show value");
			return showValue.toString();
		}
		if (localLookupContainer != null) {
			Map<Integer, Map<Integer, IntegerStringBean>> externalOptionsMap = localLookupContainer.getExternalOptionsMap();
			if (externalOptionsMap != null) {
				Map<Integer, IntegerStringBean> fieldOptionsMap = externalOptionsMap.get(fieldID);
				if (fieldOptionsMap != null) {
					IntegerStringBean fieldOption = fieldOptionsMap.get(contactPartnerID);
					if (fieldOption != null) {
						return fieldOption.getLabel();
					}
				}
			}
		}
		LOGGER.warn("Getting the show value from database instead of dropdown container");
        CRMListEntry crmListEntry = CRMBL.loadCRMLabel(contactPartnerID);
		return crmListEntry.getShowValue();
	}

	/**
	 * Unlike the overload with a LocalLookupContainer, this one always queries the database for
	 * the label.
	 */
	public String getShowValue(Integer fieldID, Object value, TWorkItemBean workItemBean, Integer personID, Locale locale) {
		StringBuilder showValue = new StringBuilder();
		Integer contactPartnerID = (Integer)value;
		if (contactPartnerID == null) {
			LOGGER.debug("No contact partner seleced by getting the show value");
			return showValue.toString();
		}
        CRMListEntry crmListEntry = CRMBL.loadCRMLabel(contactPartnerID);
		return crmListEntry.getShowValue();
	}

	public boolean mightMatchExcelColumn() {
		return false;
	}

	public int getLuceneStored() {
		return 0;
	}

	public int getLookupEntityType() {
		return 40;
	}

	public int getLuceneTokenized() {
		return 0;
	}

	/**
	 * Each element of this list is later handed back as externalLookupObject to getLookupObjectID
	 * and getUnfoldedSearchFields, so elements must be CRMListEntry objects.
	 */
	public List getAllExternalLookups() {
		return  CRMBL.loadAll();
	}

	//lucene record field values which can be used in search
	public static class CRM_LOOKUPINDEXFIELDS {
		/**
		 * These keys are used both when filling the index map and in getSearchableFieldNames; they
		 * are static but not final, so reassigning one changes the keys for both.
		 */
		public static String CUSTOMER_ID = "CustomerID";
		public static String CUSTOMER_NAME = "CustomerName";
		public static String CONTACT_PARTNER_NAME = "ContactPartnerName";
		public static String COMPANY_ID = "CompanyId";
		public static String SUPPLIER_ID = "SupplierId";
		public static String SALES_ORGANIZATION_ID = "SalesOrgId";
	}

	/**
	 * The ID returned here identifies the indexed entry; the cast assumes the object came from
	 * getAllExternalLookups.
	 */
	public Integer getLookupObjectID(Object externalLookupObject) {
        CRMListEntry crmListEntry = (CRMListEntry)externalLookupObject;
		return crmListEntry.getContactPartnerID();
	}

	public Map<String, String> getUnfoldedSearchFields(Object externalLookupObject) {
		Map<String, String> lookupStringMap = new HashMap<String, String>();
        CRMListEntry crmListEntry = (CRMListEntry)externalLookupObject;

        lookupStringMap.put(CRM_LOOKUPINDEXFIELDS.CUSTOMER_ID, crmListEntry.getCustomerID());
        lookupStringMap.put(CRM_LOOKUPINDEXFIELDS.CUSTOMER_NAME, crmListEntry.getCustomerName());
        // First and last name are joined with one space, e.g. "Ann" and "Lee" give "Ann Lee"; a
        // null part appears as the text "null" through string concatenation.
        lookupStringMap.put(CRM_LOOKUPINDEXFIELDS.CONTACT_PARTNER_NAME, crmListEntry.getContactPartnerFirstName()+" "+crmListEntry.getContactPartnerLastName());
        lookupStringMap.put(CRM_LOOKUPINDEXFIELDS.COMPANY_ID, crmListEntry.getCompanyId());
        lookupStringMap.put(CRM_LOOKUPINDEXFIELDS.SUPPLIER_ID, crmListEntry.getSupplierId());
        lookupStringMap.put(CRM_LOOKUPINDEXFIELDS.SALES_ORGANIZATION_ID, crmListEntry.getSalesOrgId());

		return  lookupStringMap;
	}

	/**
	 * Lists the same six keys, in the same order, as getUnfoldedSearchFields fills; a key added
	 * there must be added here to become searchable.
	 */
	public String[] getSearchableFieldNames() {
		return new String[]{CRM_LOOKUPINDEXFIELDS.CUSTOMER_ID, CRM_LOOKUPINDEXFIELDS.CUSTOMER_NAME, CRM_LOOKUPINDEXFIELDS.CONTACT_PARTNER_NAME, CRM_LOOKUPINDEXFIELDS.COMPANY_ID, CRM_LOOKUPINDEXFIELDS.SUPPLIER_ID, CRM_LOOKUPINDEXFIELDS.SALES_ORGANIZATION_ID};
	}
}
