/*
 * Carries one picker row: a contact-partner ID plus address, country and organisation fields on
 * top of the names and customer ID of its parent label. It renders them as an HTML fragment for an
 * autocomplete. CRMBL fills it through the setters, and getShowValue reads the fields back,
 * passing each value taken from the fields through escapeHtml.
 */
package com.ralrorio.crm;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * A label which contains additional fields to display in the drop-down list.
 *
 */
public class CRMListEntry extends CRMLabel {
	
	/**
	 * Null on rows built only from a customer, since only partner-based rows set it.
	 */
	protected Integer contactPartnerID;
	
	/**
	 * The string fields default to an empty string, so a field CRMBL never set adds nothing in
	 * getShowValue.
	 */
	protected String postalCode="";
	
	protected String city="";
	
	protected String street="";
	
	protected String country="";
	
	protected String companyId="";
	
	protected String supplierId="";
	
	protected String salesOrgId="";

	public Integer getContactPartnerID() {
		return contactPartnerID;
	}

	public void setContactPartnerID(Integer contactPartnerID) {
		this.contactPartnerID = contactPartnerID;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getSalesOrgId() {
		return salesOrgId;
	}

	public void setSalesOrgId(String salesOrgId) {
		this.salesOrgId = salesOrgId;
	}

	/**
	 * Gets the value to be displayed in the autocomplete
	 * return String
	 */
	public String getShowValue() {
	    // Example: customer ID 42, country "Austria", postal code "1010", city "Vienna", street
	    // "Ring 1", first and last names "Ana" and "Lee" give "42 Austria<br/>", then
	    // getCustomerName(), then "<br/>1010 Vienna Ring 1<br/><b>Ana Lee</b>".
	    StringBuilder stringBuilder = new StringBuilder();
	    if (customerID!=null) {
	        stringBuilder.append(escapeHtml(customerID));
	    }
	    // The separator checks test the whole builder, so with no customer ID and the default
	    // empty country nothing is written and the leading line and its <br/> are dropped.
	    if (stringBuilder.length()>0) {
	        stringBuilder.append(" ");
	    }
	    if (country!=null) {
	        stringBuilder.append(escapeHtml(country));
	    }
	    if (stringBuilder.length()>0) {
	        stringBuilder.append("<br/>");
	    }
	    // The customer name is appended as returned, without a call to escapeHtml here.
	    stringBuilder.append(getCustomerName());
	    stringBuilder.append("<br/>");
	    if (postalCode!=null) {
	        stringBuilder.append(escapeHtml(postalCode));
	        stringBuilder.append(" ");
	    }
	    if (city!=null) {
	        stringBuilder.append(escapeHtml(city));
	        stringBuilder.append(" ");
	    }
	    if (street!=null) {
	        stringBuilder.append(escapeHtml(street));
	    }
	    stringBuilder.append("<br/>");
	    stringBuilder.append("<b>");
	    if (contactPartnerFirstName!=null) {
	        stringBuilder.append(escapeHtml(contactPartnerFirstName));
	    }
	    stringBuilder.append(" ");
	    if (contactPartnerLastName!=null) {
	        stringBuilder.append(escapeHtml(contactPartnerLastName));
	    }
	    stringBuilder.append("</b>");
	    return stringBuilder.toString();
	}

	/**
	 * String.valueOf lets any type, such as an Integer customer ID, be escaped; callers check for
	 * null first, because a null would otherwise become the text "null".
	 */
	private static String escapeHtml(Object value) {
	    return StringEscapeUtils.escapeHtml(String.valueOf(value));
	}
	
}
