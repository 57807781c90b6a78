package com.pribevan.track.beans.base;

import com.pribevan.track.beans.TItemTypeVersioningBean;

import java.io.Serializable;

/**
 * Base bean tying a field to an item type versioning entry by ID, with an optional cached
 * TItemTypeVersioningBean.
 */
public abstract class BaseTVersionedFieldBean implements Serializable
{

	/**
	 * New beans start as new and modified. isNew changes only through setNew; modified changes
	 * through setModified or any field setter.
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
	 * The objectID
	 */
	 private Integer objectID;
	 /**
	  * Get the ObjectID
	  * @return Integer
	  */
	 public Integer getObjectID()
	 {
	   return objectID;
	 }
	
	 /**
	  * Set the value of ObjectID
	  * @param v new value
	  */
	 public void setObjectID(Integer v) 
	 {
	   	this.objectID = v;
	   	setModified(true);
	 }

	
	/**
	 * The itemTypeVersioning
	 */
	 private Integer itemTypeVersioning;
	 /**
	  * Get the ItemTypeVersioning
	  * @return Integer
	  */
	 public Integer getItemTypeVersioning()
	 {
	   return itemTypeVersioning;
	 }
	
	 /**
	  * Set the value of ItemTypeVersioning
	  * @param v new value
	  */
	 public void setItemTypeVersioning(Integer v) 
	 {
	   	this.itemTypeVersioning = v;
	   	setModified(true);
	 }

	
	/**
	 * The field
	 */
	 private Integer field;
	 /**
	  * Get the Field
	  * @return Integer
	  */
	 public Integer getField()
	 {
	   return field;
	 }
	
	 /**
	  * Set the value of Field
	  * @param v new value
	  */
	 public void setField(Integer v) 
	 {
	   	this.field = v;
	   	setModified(true);
	 }

	
	/**
	 * The uuid
	 */
	 private String uuid;
	 /**
	  * Get the Uuid
	  * @return String
	  */
	 public String getUuid()
	 {
	   return uuid;
	 }
	
	 /**
	  * Set the value of Uuid
	  * @param v new value
	  */
	 public void setUuid(String v) 
	 {
	   	this.uuid = v;
	   	setModified(true);
	 }

	
	/**
	 * The aTItemTypeVersioningBean
	 */
	 private TItemTypeVersioningBean aTItemTypeVersioningBean;
	 /**
	  * Set the value of aTItemTypeVersioningBean
	  * @param v new value
	  */
	 public void setTItemTypeVersioningBean(TItemTypeVersioningBean v)  
	 {
	
	  
	   	// The ID is copied through setItemTypeVersioning, which raises the modified flag; null
	   	// clears it. Setting the ID directly does not update the cached bean.
	   	if (v == null)
	   		setItemTypeVersioning((Integer)null);
		else
			setItemTypeVersioning(v.getObjectID());
	  
	   	this.aTItemTypeVersioningBean = v;
	   
	
	 }

	
	 /**
	  * Get the aTItemTypeVersioningBean
	  * @return TItemTypeVersioningBean
	  */
	 public TItemTypeVersioningBean getTItemTypeVersioningBean()
	 {
	   return aTItemTypeVersioningBean;
	 }
	
}
