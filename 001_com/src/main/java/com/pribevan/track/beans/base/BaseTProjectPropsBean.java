package com.pribevan.track.beans.base;

import com.pribevan.track.beans.TProjectBean;

import java.io.Serializable;

/**
 * You should not use this class directly.
 * It should not even be extended all references should be to TProjectPropsBean
*/
public abstract class BaseTProjectPropsBean implements Serializable
{
	/**
	 * A fresh props bean counts as modified and new. No setter here resets either flag.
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
		// Every setter marks the bean modified, even for an unchanged value.
		setModified(true);
	}
	/**
	 * Project id
	 */
	private Integer project;

	/**
	 * Get the Project
	 *
	 * @return Integer
	 */
	public Integer getProject()
	{
		return this.project;
	}

	/**
	 * Set the value of project
	 * Project id
	 * @param v new value
	 */
	public void setProject(Integer v)
	{
		this.project = v;
		setModified(true);
	}
	/**
	 * Property identifier
	 */
	private Integer propType;

	/**
	 * Get the PropType
	 *
	 * @return Integer
	 */
	public Integer getPropType()
	{
		return this.propType;
	}

	/**
	 * Set the value of propType
	 * Property identifier
	 * @param v new value
	 */
	public void setPropType(Integer v)
	{
		this.propType = v;
		setModified(true);
	}
	/**
	 * Property name
	 */
	private String propName;

	/**
	 * Get the PropName
	 *
	 * @return String
	 */
	public String getPropName()
	{
		return this.propName;
	}

	/**
	 * Set the value of propName
	 * Property name
	 * @param v new value
	 */
	public void setPropName(String v)
	{
		this.propName = v;
		setModified(true);
	}
	/**
	 * Property value
	 */
	private String propValue;

	/**
	 * Get the PropValue
	 *
	 * @return String
	 */
	public String getPropValue()
	{
		return this.propValue;
	}

	/**
	 * Set the value of propValue
	 * Property value
	 * @param v new value
	 */
	public void setPropValue(String v)
	{
		this.propValue = v;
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
	 * This cached project is changed only by setTProjectBean. Calling setProject directly can
	 * leave it pointing at another project.
	 */
	private TProjectBean aTProjectBean;

	public void setTProjectBean(TProjectBean v)
	{
		// A null bean clears the project ID. Otherwise the project's objectID is copied at this
		// moment, so a null ID there also leaves project null.
		if (v == null)
		{
			setProject((Integer) null);
		}
		else
		{
			setProject(v.getObjectID());
		}
		aTProjectBean = v;
	}

	public TProjectBean getTProjectBean()
	{
		return aTProjectBean;
	}
}
