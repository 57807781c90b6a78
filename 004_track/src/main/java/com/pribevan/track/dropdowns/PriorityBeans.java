package com.pribevan.track.dropdowns;

import java.util.Locale;

/**
 * Priority Beans offers access to priority drop down properties
 * 
 * 
 */
public class PriorityBeans extends BaseDropDowns
{
	private static final long serialVersionUID = -8046362290528852027L;

	/**
	 * Constructor for loading & refreshing DropDown Boxes of
	 * priorities
	 */
	public PriorityBeans(Locale clocale)
	{
		super(clocale);
		this.beanClassName = "TPriority";
		this.peerClassName = "TPriorityPeer";
		// The table name is the upper-cased bean class name, here "TPRIORITY".
		this.TableName = beanClassName.toUpperCase();
		dynamicList = this;
	}
	
	
	/**
	 * Empty constructor
	 * 
	 *
	 */
	public PriorityBeans()
	{
	    this.beanClassName = "TPriority";
	    this.peerClassName = "TPriorityPeer";
	    this.TableName = beanClassName.toUpperCase();
	    dynamicList = this;
	}
	
	
	
}
