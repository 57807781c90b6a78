package com.pribevan.track.beans.base;

import com.pribevan.track.beans.TPersonBean;

import java.io.Serializable;

/**
 * You should not use this class directly.
 * It should not even be extended all references should be to TPersonPropsBean
*/
public abstract class BaseTPersonPropsBean implements Serializable
{
	/**
	 * A new instance starts as modified and new. Setters only ever set the modified flag to true,
	 * and clearing either flag is left to callers.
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
	 * The unique ID of this entity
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
	 * The unique ID of this entity
	 * @param v new value
	 */
	public void setObjectID(Integer v)
	{
		this.objectID = v;
		// Any setter call marks the bean modified, even when the value is unchanged.
		setModified(true);
	}
	/**
	 * The person ID
	 */
	private Integer person;

	/**
	 * Get the Person
	 *
	 * @return Integer
	 */
	public Integer getPerson()
	{
		return this.person;
	}

	/**
	 * Set the value of person
	 * The person ID
	 * @param v new value
	 */
	public void setPerson(Integer v)
	{
		this.person = v;
		setModified(true);
	}
	/**
	 * The values of the constants in the corresponding enum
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
	 * The values of the constants in the corresponding enum
	 * @param v new value
	 */
	public void setPropType(Integer v)
	{
		this.propType = v;
		setModified(true);
	}
	/**
	 * If the prop type is MULTIVALUE then it is a number within the type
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
	 * If the prop type is MULTIVALUE then it is a number within the type
	 * @param v new value
	 */
	public void setPropName(String v)
	{
		this.propName = v;
		setModified(true);
	}
	/**
	 * The value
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
	 * The value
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
	 * This cached person is independent of the person ID. Calling setPerson directly does not
	 * update or clear it.
	 */
	private TPersonBean aTPersonBean;

	public void setTPersonBean(TPersonBean v)
	{
		// A null bean clears the person ID. Otherwise the bean's current objectID is copied, so a
		// null ID on that bean also leaves person null.
		if (v == null)
		{
			setPerson((Integer) null);
		}
		else
		{
			setPerson(v.getObjectID());
		}
		aTPersonBean = v;
	}

	public TPersonBean getTPersonBean()
	{
		return aTPersonBean;
	}
}
