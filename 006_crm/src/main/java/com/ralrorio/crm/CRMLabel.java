package com.ralrorio.crm;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * The customer and the contact partner of a CRM entry, as the CRM field shows them.
 */
public class CRMLabel {

	protected String customerID;

	protected String customerName1;

	protected String customerName2;

	/**
	 * Whether the second company name goes on a line of its own (HTML break) instead of after a space
	 */
	protected boolean beakBetweenCustomerNames;

	protected String contactPartnerFirstName;

	protected String contactPartnerLastName;

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public void setCustomerName1(String customerName1) {
		this.customerName1 = customerName1;
	}

	public void setCustomerName2(String customerName2) {
		this.customerName2 = customerName2;
	}

	public void setBeakBetweenCustomerNames(boolean beakBetweenCustomerNames) {
		this.beakBetweenCustomerNames = beakBetweenCustomerNames;
	}

	public String getContactPartnerFirstName() {
		return contactPartnerFirstName;
	}

	public void setContactPartnerFirstName(String contactPartnerFirstName) {
		this.contactPartnerFirstName = contactPartnerFirstName;
	}

	public String getContactPartnerLastName() {
		return contactPartnerLastName;
	}

	public void setContactPartnerLastName(String contactPartnerLastName) {
		this.contactPartnerLastName = contactPartnerLastName;
	}

	/**
	 * Both company names, HTML escaped; empty when the entry has no customer
	 */
	public String getCustomerName() {
		StringBuilder stringBuilder = new StringBuilder();
		if (customerName1 != null) {
			stringBuilder.append(StringEscapeUtils.escapeHtml(customerName1));
		}
		if (customerName2 != null && customerName2.length() > 0) {
			if (stringBuilder.length() > 0) {
				stringBuilder.append(beakBetweenCustomerNames ? "<br/>" : " ");
			}
			stringBuilder.append(StringEscapeUtils.escapeHtml(customerName2));
		}
		return stringBuilder.toString();
	}
}
