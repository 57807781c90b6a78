package com.pribevan.track.beans.base;

import com.pribevan.track.beans.TOptionBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TProjectFieldBean;

import java.io.Serializable;
import java.util.Date;

/**
 * You should not use this class directly.
 * It should not even be extended all references should be to TProjectFieldValueBean
*/
public abstract class BaseTProjectFieldValueBean implements Serializable
{
	/**
	 * A new value bean counts as both modified and new. Only the setNew and setModified methods
	 * ever set these flags to false.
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
		// The bean is marked modified on every call, whether or not the value actually changed.
		setModified(true);
	}
	/**
	 * The project (foreign key).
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
	 * The project (foreign key).
	 * @param v new value
	 */
	public void setProject(Integer v)
	{
		this.project = v;
		setModified(true);
	}
	/**
	 * Project field
	 */
	private Integer projectField;

	/**
	 * Get the ProjectField
	 *
	 * @return Integer
	 */
	public Integer getProjectField()
	{
		return this.projectField;
	}

	/**
	 * Set the value of projectField
	 * Project field
	 * @param v new value
	 */
	public void setProjectField(Integer v)
	{
		this.projectField = v;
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
		// This returns the stored Date instance. Mutating it alters dateValue without setting the
		// modified flag.
		return this.dateValue;
	}

	/**
	 * Set the value of dateValue
	 * Date value
	 * @param v new value
	 */
	public void setDateValue(Date v)
	{
		// The given Date instance is stored as it is, so later changes the caller makes to it show
		// through.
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
	 * This cached project is independent of the project ID. setProject does not update or clear
	 * it.
	 */
	private TProjectBean aTProjectBean;

	public void setTProjectBean(TProjectBean v)
	{
		// A null bean clears the project ID. Otherwise the bean's objectID is copied now, so an ID
		// it receives later is not reflected.
		if (v == null)
		{
			setProject((Integer) null);
		}
		else
		{
			setProject(v.getObjectID());
		}
		// The ID is set before the object is cached. Both branches go through setProject and so
		// mark this bean modified.
		aTProjectBean = v;
	}

	public TProjectBean getTProjectBean()
	{
		return aTProjectBean;
	}

	private TProjectFieldBean aTProjectFieldBean;

	/**
	 * This follows the same contract as setTProjectBean, applied to projectField.
	 */
	public void setTProjectFieldBean(TProjectFieldBean v)
	{
		if (v == null)
		{
			setProjectField((Integer) null);
		}
		else
		{
			setProjectField(v.getObjectID());
		}
		aTProjectFieldBean = v;
	}

	public TProjectFieldBean getTProjectFieldBean()
	{
		return aTProjectFieldBean;
	}

	private TOptionBean aTOptionBean;

	/**
	 * The option bean drives listOptionID, and a null bean clears it. A direct setListOptionID
	 * call leaves the cached option as it was.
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
