package com.pribevan.track.dropdowns;

import com.pribevan.track.persist.TProjectCategory;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Project Category Beans offers access to project category drop down
 * properties
 *
 */
public class ProjCatBeans extends BaseDropDowns
{
	private static final long serialVersionUID = -7365259617750454272L;
	protected String TableNameAll=null;
	/**
	 * Constructor for loading & refreshing DropDown Boxes of
	 * project categories
	 */
	public ProjCatBeans()
	{
		this.beanClassName="TProjectCategory";
		this.peerClassName="TProjectCategoryPeer";
		// These session names are fixed here, not derived from the bean class name.
		this.TableName="TPROJCAT";
		this.TableNameAll="TPROJCAT_ALL";
	}
						
	/**
	 * Fill table of project categories based on project selected
	 * 
	 * @param key
	 */	
	public void fillDynamicBoxes(String key)
	{
		// Keeps only the entries whose projectKey string equals key exactly, e.g. "5" does not
		// match "05". The matching bean objects are shared with the full list.
		ProjCatBean work = null;
		Object owork=null;
		dynamicList.clear();
		for (int i = 0; i < size(); i++)
		{
			owork = (Object) get(i);
			work = (ProjCatBean) owork;
			if (work.getProjectKey().equals(key))
			{
				dynamicList.add(get(i));
			}
		}
	}
	
	//Put the tables in the session context
	public void registerAttribute (HttpSession context)
	{
			context.setAttribute(TableName,dynamicList);
			//the complete list, not narrowed to the selected project
			context.setAttribute(TableNameAll,this);
	}

	//Remove the tables from context
	public void removeAttribute (HttpSession session)
	{
			session.removeAttribute(TableName);
			session.removeAttribute(TableNameAll);
	}
	
	/**
	 * Fills this list with project category beans from the given list
	 */
	protected void fillbox(List list)
	{
		// A null list leaves the previous entries; any other list replaces them all.
		if (list==null){return;}
		Iterator i=list.iterator();
		String label = null;
		String value = null;
		this.clear();
		ProjCatBean cbean = null;
		TProjectCategory dbBean = null;
		while(i.hasNext())
		{
			dbBean = (TProjectCategory) i.next();
			value = String.valueOf(dbBean.getObjectID());
			label= dbBean.getLabel();
			cbean = new ProjCatBean(label,value);
			cbean.setProjectKey(String.valueOf(dbBean.getProjectID()));
			this.add(cbean);
		}
	}

}
