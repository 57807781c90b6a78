package com.pribevan.track.dropdowns;

import com.pribevan.track.persist.TPerson;
import com.pribevan.track.persist.TPersonPeer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Person Beans offers access to person drop down properties
 * 
 * 
 */
public class PersonBeans extends BaseDropDowns
{
	private static final long serialVersionUID = 5425027926200471948L;
	/**
	 * These sizes are only initial capacities, not limits.
	 */
	private ArrayList tableActive = new ArrayList(20);
	private ArrayList tableInactive = new ArrayList(20);
	private ArrayList tableAll = new ArrayList(20);
	private ArrayList tableManagers = new ArrayList(5);
	private ArrayList tableResponsibles = new ArrayList(20);
	/**
	 * Constructor for loading & refreshing DropDown Boxes of
	 * persons
	 */	
	public PersonBeans ()
	{
		this.beanClassName = "TPerson";
		this.peerClassName = "TPersonPeer";
		dynamicList = this;
	}
	
	/**
	 * Loads up the tables of persons
	 */
	public ArrayList load()
	{
		// After the try, this holds the result of loadAll, the last list loaded.
		persistentObjects=null;
		logger.debug("Loading " + peerClassName);
		try
		{
			// fill active person drop down box
			persistentObjects = TPersonPeer.loadActive();
			fillBoxes(persistentObjects, tableActive);
			// fill inactive person drop down box
			persistentObjects = TPersonPeer.loadInactive();
			fillBoxes(persistentObjects,tableInactive);
			// fill all persons drop down box
			persistentObjects = TPersonPeer.loadAll();
			fillBoxes(persistentObjects,tableAll);
			fillDynamicBoxes(1);
			
		}
		catch (Exception e)
		{
			// A failure stops the remaining loads. Tables filled before it hold new rows, later
			// ones keep their previous rows, and tableActive is still returned.
			logger.error("Exception loading person tables " + e);
		}

		return tableActive;
	}


	/**
	 * Fill dropdown of managers and responsibles
	 */		
	public void fillDynamicBoxes(String projectKey)
	{
		List list=null;
		// A null projectKey throws NullPointerException here, outside the try, so it is not caught
		// below.
		logger.debug("Filling person beans with "+ projectKey.toString());
		try
		{	
			// fill manager drop down box
			list = TPersonPeer.loadManagers(projectKey);
			fillBoxes(list, tableManagers);
			// fill responsible drop down box
			list = TPersonPeer.loadResponsibles(projectKey);
			fillBoxes(list, tableResponsibles);
		}
		catch (Exception e)
		{ 
			// If loading responsibles fails, managers may already hold new rows while responsibles
			// keep the old ones.
			logger.error("Exception loading dynamic person tables " + e);
		}
	}

	protected void fillBoxes(List list,ArrayList al)
	{		
		// A null list throws before the clear, so the table keeps its old rows.
		Iterator i=list.iterator();
		String label = null;
		String value = null;
		String email = null;
		String deleted=null;
		// The table is cleared first so that it holds only this list; an empty list leaves it
		// empty.
		al.clear();
		PersonBean cbean= null;
		TPerson dbBean = null;
		while(i.hasNext())
		{
			dbBean = (TPerson) i.next();
			value = String.valueOf(dbBean.getObjectID());
			// The label reads "Last, First"; a null name part shows as the text "null".
			label = dbBean.getLastName()+ ", " + dbBean.getFirstName();
			email = dbBean.getEmail();
			deleted = dbBean.getDeleted();
			// Only the exact value "Y" marks a person deleted and adds " *" to the label; null or
			// any other value counts as active.
			if ("Y".equals(deleted)){
				cbean = new PersonBean (label + " *", value, email, true);	
			}else{
				cbean = new PersonBean (label , value, email, false);
			}
			al.add(cbean);
		}
	}

	public void registerAttribute (HttpSession context)
	{
			logger.debug("Registering PersonBeans...");
			// The same table objects are refilled by later calls, so they are registered once per
			// registration.
			context.setAttribute("MANAGERS",tableManagers);
			context.setAttribute("RESPONSIBLES",tableResponsibles);
			// drop down with active persons
			context.setAttribute("ACTIVEPERSONS",tableActive);
			// drop down with inactive persons
			context.setAttribute("INACTIVEPERSONS",tableInactive);

			// drop down with all persons
			context.setAttribute("ALLPERSONS",tableAll);			
	}
	
	public void removeAttribute(HttpSession context)
	{
			context.removeAttribute("MANAGERS");
			context.removeAttribute("RESPONSIBLES");
			// drop down with active persons
			context.removeAttribute("ACTIVEPERSONS");
			// drop down with inactive persons
			context.removeAttribute("INACTIVEPERSONS");
			// drop down with all persons
			context.removeAttribute("ALLPERSONS");	
	}

}
