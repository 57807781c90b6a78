package com.pribevan.track.beans.base;

import com.pribevan.track.beans.TMenuItemBean;
import com.pribevan.track.beans.TPLinkTypeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * You should not use this class directly.
 * It should not even be extended all references should be to TPerspectiveBean
*/
public abstract class BaseTPerspectiveBean implements Serializable
{
	/**
	 * A new instance starts as modified and new. No setter here clears either flag.
	 */
	private boolean modified = true;
	private boolean isNew = true;

	public void setNew(boolean isNew)
	{
		this.isNew = isNew;
	}

	public boolean isNew()
	{
		return this.isNew;
	}

	public void setModified(boolean isModified)
	{
		this.modified = isModified;
	}

	public boolean isModified()
	{
		return this.modified;
	}

	/**
	 * The unique ID of the entity..
	 */
	private Integer objectID;

	/**
	 * Get the ObjectID
	 *
	 * @return Integer
	 */
	public Integer getObjectID()
	{
		return this.objectID;
	}

	/**
	 * Set the value of objectID
	 * The unique ID of the entity..
	 * @param v new value
	 */
	public void setObjectID(Integer v)
	{
		this.objectID = v;
		// The bean is marked modified on every call, whether or not the value differs.
		setModified(true);
	}
	/**
	 * The name of the entity
	 * It can be a key or explicit literal.
	 */
	private String name;

	/**
	 * Get the Name
	 *
	 * @return String
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Set the value of name
	 * The name of the entity
	 * It can be a key or explicit literal.
	 * @param v new value
	 */
	public void setName(String v)
	{
		this.name = v;
		setModified(true);
	}
	/**
	 * The tooltip, if not yet localized, is a simple text.
	 */
	private String tooltip;

	/**
	 * Get the Tooltip
	 *
	 * @return String
	 */
	public String getTooltip()
	{
		return this.tooltip;
	}

	/**
	 * Set the value of tooltip
	 * The tooltip, if not yet localized, is a simple text.
	 * @param v new value
	 */
	public void setTooltip(String v)
	{
		this.tooltip = v;
		setModified(true);
	}
	/**
	 * The icon css class
	 */
	private String iconCls;

	/**
	 * Get the IconCls
	 *
	 * @return String
	 */
	public String getIconCls()
	{
		return this.iconCls;
	}

	/**
	 * Set the value of iconCls
	 * The icon css class
	 * @param v new value
	 */
	public void setIconCls(String v)
	{
		this.iconCls = v;
		setModified(true);
	}
	/**
	 * The perspective type.
	 */
	private Integer perspectiveType;

	/**
	 * Get the PerspectiveType
	 *
	 * @return Integer
	 */
	public Integer getPerspectiveType()
	{
		return this.perspectiveType;
	}

	/**
	 * Set the value of perspectiveType
	 * The perspective type.
	 * @param v new value
	 */
	public void setPerspectiveType(Integer v)
	{
		this.perspectiveType = v;
		setModified(true);
	}
	/**
	 * The default action of the perspective.
	 */
	private Integer defaultAction;

	/**
	 * Get the DefaultAction
	 *
	 * @return Integer
	 */
	public Integer getDefaultAction()
	{
		return this.defaultAction;
	}

	/**
	 * Set the value of defaultAction
	 * The default action of the perspective.
	 * @param v new value
	 */
	public void setDefaultAction(Integer v)
	{
		this.defaultAction = v;
		setModified(true);
	}
	/**
	 * field for import-export
	 */
	private String uuid;

	/**
	 * Get the Uuid
	 *
	 * @return String
	 */
	public String getUuid()
	{
		return this.uuid;
	}

	/**
	 * Set the value of uuid
	 * field for import-export
	 * @param v new value
	 */
	public void setUuid(String v)
	{
		this.uuid = v;
		setModified(true);
	}


	/**
	 * This field is protected, so subclasses can assign it directly and bypass the defensive copy
	 * made in the setter.
	 */
	protected List<TMenuItemBean> collTMenuItemBeans;

	/**
	 * This returns the internal list itself. Changes made through it affect this bean but do not
	 * set the modified flag.
	 */
	public List<TMenuItemBean> getTMenuItemBeans()
	{
		return collTMenuItemBeans;
	}

	public void setTMenuItemBeans(List<TMenuItemBean> list)
	{
		// Null is stored as null, not as an empty list. A non-null list is copied, so later
		// changes to the caller's list are not seen here. Replacing the list does not mark the
		// bean modified.
		if (list == null)
		{
			collTMenuItemBeans = null;
		}
		else
		{
			collTMenuItemBeans = new ArrayList<TMenuItemBean>(list);
		}
	}


	protected List<TPLinkTypeBean> collTPLinkTypeBeans;

	/**
	 * This returns the live internal list, with the same rules as getTMenuItemBeans.
	 */
	public List<TPLinkTypeBean> getTPLinkTypeBeans()
	{
		return collTPLinkTypeBeans;
	}

	public void setTPLinkTypeBeans(List<TPLinkTypeBean> list)
	{
		// This follows the same contract as setTMenuItemBeans: null stays null, a non-null list is
		// copied, and the modified flag is not touched.
		if (list == null)
		{
			collTPLinkTypeBeans = null;
		}
		else
		{
			collTPLinkTypeBeans = new ArrayList<TPLinkTypeBean>(list);
		}
	}
}
