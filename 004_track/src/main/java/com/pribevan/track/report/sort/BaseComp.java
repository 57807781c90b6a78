package com.pribevan.track.report.sort;

import java.util.Locale;

import org.apache.struts.util.MessageResources;

/**
 * Base class for sorting policies
 * Each Comp class implements Comparator for one sort key and sort order Up/Down
 * Refer to the sortForm for mapping between sort key to a Comp class
 */
public class BaseComp {

	private boolean isUp;
	private Locale locale;
	
	public BaseComp(boolean isUp) {
		this.isUp = isUp;
		locale = null;
	}
	
	public BaseComp(boolean isUp, Locale locale) {
		this.isUp = isUp;
		this.locale = locale;
	}	
	
	/**
	 * Return -1 or 1
	 * @return 1 for ascending order, -1 for descending order
	 */
	public int getOrder(){
		// Multiplying a compare result by this reverses it, so every subclass gets descending
		// order from the same ascending comparison.
		return isUp ? 1 :-1;
	}

   	/**
	 * Retrieve a message from the resource bundel
	 * This method is used when no Request object is available
	 */	
	public String getBoxMessage(String boxMessageToken){
		// The bundle is looked up on each call, and the message uses the constructor's locale,
		// which is null for the one-argument constructor.
		MessageResources resources = MessageResources.getMessageResources("resources.BoxResources");
		return resources.getMessage(locale, boxMessageToken);
	}
}
