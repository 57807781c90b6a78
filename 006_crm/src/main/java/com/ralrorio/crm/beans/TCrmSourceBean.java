/*
 * Carries one source row as a mutable bean. Every field starts null, and each setter stores its
 * argument unchanged, with no checks or conversions, so a column never set reads back as null. The
 * coded columns crmObjectID, country, action and supplier_Country are boxed Integers, so null
 * stays distinct from zero. Only toString combines fields, into a one-line summary.
 */
package com.ralrorio.crm.beans;

import java.util.Date;

/**
 * One row of the staging table TCRMSOURCE that Sync reads from the source database: a contact partner
 * with its customer and address, and in explicit mode the ACTION (1 add, 2 update, 3 deactivate).
 */
public class TCrmSourceBean {

	/**
	 * Boxed, so an unset ID stays null, and toString then prints it as null.
	 */
	private Integer crmObjectID;
	private String customerID;
	private String companyName1;
	private String companyName2;
	private String street;
	private String district;
	private String city;
	private String county;
	private String state;
	private String postalCode;
	/**
	 * country and supplier_Country are stored as numbers, while the other address parts are free
	 * text.
	 */
	private Integer country;
	private String department;
	private String firstName;
	private String lastName;
	private String salutation;
	private String title;
	private String jobFunction;
	private String phone;
	private String mobile;
	private String fax;
	private String privatePhone;
	private String email;
	/**
	 * The code is stored as given and is never checked against 1, 2 or 3 here; an unset action is
	 * null, not 0.
	 */
	private Integer action;
	/**
	 * company_Id, supplier_Id and sales_Organization_Id are kept as text, unlike supplier_Country.
	 */
	private String company_Id;
	private String supplier_Id;
	private String sales_Organization_Id;
	private Integer supplier_Country;
	/**
	 * The setter and getter pass the same Date object without a copy, so changing the returned
	 * Date changes this bean too.
	 */
	private Date lastChanged;

	public Integer getCrmObjectID() {
		return crmObjectID;
	}

	public void setCrmObjectID(Integer crmObjectID) {
		this.crmObjectID = crmObjectID;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public String getCompanyName1() {
		return companyName1;
	}

	public void setCompanyName1(String companyName1) {
		this.companyName1 = companyName1;
	}

	public String getCompanyName2() {
		return companyName2;
	}

	public void setCompanyName2(String companyName2) {
		this.companyName2 = companyName2;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public Integer getCountry() {
		return country;
	}

	public void setCountry(Integer country) {
		this.country = country;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getSalutation() {
		return salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getJobFunction() {
		return jobFunction;
	}

	public void setJobFunction(String jobFunction) {
		this.jobFunction = jobFunction;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getPrivatePhone() {
		return privatePhone;
	}

	public void setPrivatePhone(String privatePhone) {
		this.privatePhone = privatePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public String getCompany_Id() {
		return company_Id;
	}

	public void setCompany_Id(String company_Id) {
		this.company_Id = company_Id;
	}

	public String getSupplier_Id() {
		return supplier_Id;
	}

	public void setSupplier_Id(String supplier_Id) {
		this.supplier_Id = supplier_Id;
	}

	public String getSales_Organization_Id() {
		return sales_Organization_Id;
	}

	public void setSales_Organization_Id(String sales_Organization_Id) {
		this.sales_Organization_Id = sales_Organization_Id;
	}

	public Integer getSupplier_Country() {
		return supplier_Country;
	}

	public void setSupplier_Country(Integer supplier_Country) {
		this.supplier_Country = supplier_Country;
	}

	public Date getLastChanged() {
		return lastChanged;
	}

	public void setLastChanged(Date lastChanged) {
		this.lastChanged = lastChanged;
	}

	/**
	 * Names only the ID, customerID, the first company name, the contact's names and the action.
	 * For example, ID 7, customer C1, company North, names F and L and action 2 give "CRM object 7
	 * (C1 North, F L, action 2)"; any unset field appears as null.
	 */
	@Override
	public String toString() {
		return "CRM object " + crmObjectID + " (" + customerID + " " + companyName1 + ", " + firstName + " " + lastName + ", action " + action + ")";
	}
}
