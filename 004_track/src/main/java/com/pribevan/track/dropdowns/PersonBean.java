/*
 * A person entry for dropdowns that adds an email address and a logical-deletion flag to the label
 * and value.
 */
package com.pribevan.track.dropdowns;

import com.pribevan.track.util.LabelValueBean;

/**
 * Person Label Value Bean offers access to person properties.
 * 
 */
public class PersonBean extends LabelValueBean
{
	private static final long serialVersionUID = -1366550523439254815L;
	
	public PersonBean (String label, String value, String email, boolean deleted) {
        super (label, value);
		this.email = email;
		// The deletion flag is set only here. No setter changes it later.
		this.iDeleted = deleted;
    }
	
	public PersonBean () {
    }
	
	protected String email=null;
	protected boolean iDeleted=false;
	public void setEmail(String email) {
		this.email=email;
	}
			
	public String getEmail() {
		return email;
	}
	
	/** 
	* Returns true if this object is logically deleted 
	*/
	public boolean isDeleted()
	{
		return iDeleted;
	}
		
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		// The output carries the email but leaves out the deletion flag.
		sb.append(super.toString() + ", ");
		sb.append("email = " + email);
		return sb.toString();
	}
}
