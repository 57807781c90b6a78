package com.pribevan.track.beans.base;

import com.pribevan.track.beans.TOptionBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TPersonFieldBean;

import java.io.Serializable;
import java.util.Date;

/**
 * You should not use this class directly.
 * It should not even be extended all references should be to TPersonFieldValueBean
*/
public abstract class BaseTPersonFieldValueBean implements Serializable
{
	/**
	 * A freshly constructed bean counts as both modified and new. No setter in this class ever
	 * sets either flag back to false; only the setNew and setModified methods change them.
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
	 * The unique ID for this entity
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
	 * The unique ID for this entity
	 * @param v new value
	 */
	public void setObjectID(Integer v)
	{
		this.objectID = v;
		// The bean is marked modified even when the new value equals the old one. Every property
		// setter below follows the same rule.
		setModified(true);
	}
	/**
	 * The person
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
	 * The person
	 * @param v new value
	 */
	public void setPerson(Integer v)
	{
		this.person = v;
		setModified(true);
	}
	/**
	 * Type person field
	 */
	private Integer personField;

	/**
	 * Get the PersonField
	 *
	 * @return Integer
	 */
	public Integer getPersonField()
	{
		return this.personField;
	}

	/**
	 * Set the value of personField
	 * Type person field
	 * @param v new value
	 */
	public void setPersonField(Integer v)
	{
		this.personField = v;
		setModified(true);
	}
	/**
	 * Textual value
	 */
	private String textValue;

	/**
	 * Get the TextValue
	 *
	 * @return String
	 */
	public String getTextValue()
	{
		return this.textValue;
	}

	/**
	 * Set the value of textValue
	 * Textual value
	 * @param v new value
	 */
	public void setTextValue(String v)
	{
		this.textValue = v;
		setModified(true);
	}
	/**
	 * Integer value
	 */
	private Integer integerValue;

	/**
	 * Get the IntegerValue
	 *
	 * @return Integer
	 */
	public Integer getIntegerValue()
	{
		return this.integerValue;
	}

	/**
	 * Set the value of integerValue
	 * Integer value
	 * @param v new value
	 */
	public void setIntegerValue(Integer v)
	{
		this.integerValue = v;
		setModified(true);
	}
	/**
	 * Double value
	 */
	private Double doubleValue;

	/**
	 * Get the DoubleValue
	 *
	 * @return Double
	 */
	public Double getDoubleValue()
	{
		return this.doubleValue;
	}

	/**
	 * Set the value of doubleValue
	 * Double value
	 * @param v new value
	 */
	public void setDoubleValue(Double v)
	{
		this.doubleValue = v;
		setModified(true);
	}
	/**
	 * Date value
	 */
	private Date dateValue;

	/**
	 * Get the DateValue
	 *
	 * @return Date
	 */
	public Date getDateValue()
	{
		// This returns the stored Date instance itself. Changing that instance in place alters
		// this bean without setting the modified flag.
		return this.dateValue;
	}

	/**
	 * Set the value of dateValue
	 * Date value
	 * @param v new value
	 */
	public void setDateValue(Date v)
	{
		// The caller's Date instance is kept as it is, so later changes the caller makes to it
		// show through here.
		this.dateValue = v;
		setModified(true);
	}
	/**
	 * One-character value
	 */
	private String characterValue;

	/**
	 * Get the CharacterValue
	 *
	 * @return String
	 */
	public String getCharacterValue()
	{
		return this.characterValue;
	}

	/**
	 * Set the value of characterValue
	 * One-character value
	 * @param v new value
	 */
	public void setCharacterValue(String v)
	{
		this.characterValue = v;
		setModified(true);
	}
	/**
	 * Value for picker from the database
	 */
	private Integer listOptionID;

	/**
	 * Get the ListOptionID
	 *
	 * @return Integer
	 */
	public Integer getListOptionID()
	{
		return this.listOptionID;
	}

	/**
	 * Set the value of listOptionID
	 * Value for picker from the database
	 * @param v new value
	 */
	public void setListOptionID(Integer v)
	{
		this.listOptionID = v;
		setModified(true);
	}
	/**
	 * Valid value
	 */
	private Integer validValue;

	/**
	 * Get the ValidValue
	 *
	 * @return Integer
	 */
	public Integer getValidValue()
	{
		return this.validValue;
	}

	/**
	 * Set the value of validValue
	 * Valid value
	 * @param v new value
	 */
	public void setValidValue(Integer v)
	{
		this.validValue = v;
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
	 * This cached person is not refreshed when setPerson is called directly. It can therefore
	 * point at a different person than getPerson() returns.
	 */
	private TPersonBean aTPersonBean;

	public void setTPersonBean(TPersonBean v)
	{
		// A null bean clears the person ID. Otherwise the ID is read from the bean at this moment,
		// so an ID that bean receives later is not picked up here.
		if (v == null)
		{
			setPerson((Integer) null);
		}
		else
		{
			setPerson(v.getObjectID());
		}
		// The ID is updated before the object is cached, and setPerson marks this bean modified in
		// both branches.
		aTPersonBean = v;
	}

	public TPersonBean getTPersonBean()
	{
		return aTPersonBean;
	}

	private TPersonFieldBean aTPersonFieldBean;

	/**
	 * This follows the same contract as setTPersonBean, applied to the personField ID. A later
	 * setPersonField call leaves the cached bean untouched.
	 */
	public void setTPersonFieldBean(TPersonFieldBean v)
	{
		if (v == null)
		{
			setPersonField((Integer) null);
		}
		else
		{
			setPersonField(v.getObjectID());
		}
		aTPersonFieldBean = v;
	}

	public TPersonFieldBean getTPersonFieldBean()
	{
		return aTPersonFieldBean;
	}

	private TOptionBean aTOptionBean;

	/**
	 * The option bean drives listOptionID, and a null bean clears it. The ID is copied once, at
	 * the time of this call.
	 */
	public void setTOptionBean(TOptionBean v)
	{
		if (v == null)
		{
			setListOptionID((Integer) null);
		}
		else
		{
			setListOptionID(v.getObjectID());
		}
		aTOptionBean = v;
	}

	public TOptionBean getTOptionBean()
	{
		return aTOptionBean;
	}
}
