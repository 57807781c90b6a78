package com.pribevan.track.beans.base;

import com.pribevan.track.beans.TListBean;
import com.pribevan.track.beans.TProjectFieldValueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * You should not use this class directly.
 * It should not even be extended all references should be to TProjectFieldBean
*/
public abstract class BaseTProjectFieldBean implements Serializable
{
	/**
	 * A newly created field bean counts as modified and new until the caller clears the flags.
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
	 * Unique identifier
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
	 * Unique identifier
	 * @param v new value
	 */
	public void setObjectID(Integer v)
	{
		this.objectID = v;
		// Each setter marks the bean modified, even when the value is unchanged.
		setModified(true);
	}
	/**
	 * Field type
	 */
	private Integer fieldType;

	/**
	 * Get the FieldType
	 *
	 * @return Integer
	 */
	public Integer getFieldType()
	{
		return this.fieldType;
	}

	/**
	 * Set the value of fieldType
	 * Field type
	 * @param v new value
	 */
	public void setFieldType(Integer v)
	{
		this.fieldType = v;
		setModified(true);
	}
	/**
	 * List of items for picker
	 */
	private Integer list;

	/**
	 * Get the List
	 *
	 * @return Integer
	 */
	public Integer getList()
	{
		return this.list;
	}

	/**
	 * Set the value of list
	 * List of items for picker
	 * @param v new value
	 */
	public void setList(Integer v)
	{
		this.list = v;
		setModified(true);
	}
	/**
	 * Name of the custom field
	 */
	private String fieldName;

	/**
	 * Get the FieldName
	 *
	 * @return String
	 */
	public String getFieldName()
	{
		return this.fieldName;
	}

	/**
	 * Set the value of fieldName
	 * Name of the custom field
	 * @param v new value
	 */
	public void setFieldName(String v)
	{
		this.fieldName = v;
		setModified(true);
	}
	/**
	 * Whether the field is required
	 */
	private String required = "N";

	/**
	 * Get the Required
	 *
	 * @return String
	 */
	public String getRequired()
	{
		// This starts as "N" rather than null, so a bean whose required value was never set still
		// returns "N".
		return this.required;
	}

	/**
	 * Set the value of required
	 * Whether the field is required
	 * @param v new value
	 */
	public void setRequired(String v)
	{
		// Any string, including null, replaces the "N" default. Nothing here checks the value.
		this.required = v;
		setModified(true);
	}
	/**
	 * sort order of the fields in a particular project
	 */
	private Integer sortorder;

	/**
	 * Get the Sortorder
	 *
	 * @return Integer
	 */
	public Integer getSortorder()
	{
		return this.sortorder;
	}

	/**
	 * Set the value of sortorder
	 * sort order of the fields in a particular project
	 * @param v new value
	 */
	public void setSortorder(Integer v)
	{
		this.sortorder = v;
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
	 * This cached list bean is not refreshed by setList, so it can disagree with getList().
	 */
	private TListBean aTListBean;

	public void setTListBean(TListBean v)
	{
		// A null bean clears the list ID. Otherwise that bean's objectID is copied at the time of
		// this call.
		if (v == null)
		{
			setList((Integer) null);
		}
		else
		{
			setList(v.getObjectID());
		}
		aTListBean = v;
	}

	public TListBean getTListBean()
	{
		return aTListBean;
	}


	/**
	 * This field is protected, which lets subclasses assign it without the copy made in the
	 * setter.
	 */
	protected List<TProjectFieldValueBean> collTProjectFieldValueBeans;

	public List<TProjectFieldValueBean> getTProjectFieldValueBeans()
	{
		// The internal list is returned directly. Edits made through it are not tracked by the
		// modified flag.
		return collTProjectFieldValueBeans;
	}

	public void setTProjectFieldValueBeans(List<TProjectFieldValueBean> list)
	{
		// Null stays null rather than becoming an empty list. A non-null list is copied, so the
		// caller's later changes do not show here. The modified flag is not set.
		if (list == null)
		{
			collTProjectFieldValueBeans = null;
		}
		else
		{
			collTProjectFieldValueBeans = new ArrayList<TProjectFieldValueBean>(list);
		}
	}
}
