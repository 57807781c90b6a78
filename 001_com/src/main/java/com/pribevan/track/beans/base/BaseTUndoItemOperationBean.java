package com.pribevan.track.beans.base;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TUndoDetailsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base bean holding the undo item operation's fields, with an optional cached TPersonBean and a
 * list of TUndoDetailsBean.
 */
public abstract class BaseTUndoItemOperationBean implements Serializable
{

	/**
	 * Both flags start true, so a freshly constructed bean counts as new and modified until a
	 * caller clears them. setNew and setModified never change each other's flag.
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
	   	// Every field setter raises the modified flag, even when the value is unchanged or null.
	   	setModified(true);
	 }

	
	/**
	 * The person
	 */
	 private Integer person;
	 /**
	  * Get the Person
	  * @return Integer
	  */
	 public Integer getPerson()
	 {
	   return person;
	 }
	
	 /**
	  * Set the value of Person
	  * @param v new value
	  */
	 public void setPerson(Integer v) 
	 {
	   	this.person = v;
	   	setModified(true);
	 }

	
	/**
	 * The created
	 */
	 private Date created;
	 /**
	  * Get the Created
	  * @return Date
	  */
	 public Date getCreated()
	 {
	   return created;
	 }
	
	 /**
	  * Set the value of Created
	  * @param v new value
	  */
	 public void setCreated(Date v) 
	 {
	   	this.created = v;
	   	setModified(true);
	 }

	
	/**
	 * The operationType
	 */
	 private Integer operationType;
	 /**
	  * Get the OperationType
	  * @return Integer
	  */
	 public Integer getOperationType()
	 {
	   return operationType;
	 }
	
	 /**
	  * Set the value of OperationType
	  * @param v new value
	  */
	 public void setOperationType(Integer v) 
	 {
	   	this.operationType = v;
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
	 * The aTPersonBean
	 */
	 private TPersonBean aTPersonBean;
	 /**
	  * Set the value of aTPersonBean
	  * @param v new value
	  */
	 public void setTPersonBean(TPersonBean v)  
	 {
	
	  
	   	// The bean's ID goes through setPerson first, so the modified flag is raised; null clears
	   	// the ID. Calling setPerson directly does not update the cached bean, so the two can
	   	// differ.
	   	if (v == null)
	   		setPerson((Integer)null);
		else
			setPerson(v.getObjectID());
	  
	   	this.aTPersonBean = v;
	   
	
	 }

	
	 /**
	  * Get the aTPersonBean
	  * @return TPersonBean
	  */
	 public TPersonBean getTPersonBean()
	 {
	   return aTPersonBean;
	 }
	
	/**
	 * The collTUndoDetailsBeans
	 */
	 protected List<TUndoDetailsBean> collTUndoDetailsBeans;
		
	 /**
	  * Set the collTUndoDetailsBeans
	  * @param v
	  */
	 public void setTUndoDetailsBeans(List<TUndoDetailsBean> v) 
	 {
	 	// Stores a copy, so later changes to the caller's list do not reach this bean; null is
	 	// kept as null. This setter does not raise the modified flag.
	 	if(v==null)
	 		collTUndoDetailsBeans=null;
	 	else
	 		collTUndoDetailsBeans = new ArrayList<TUndoDetailsBean>(v);
	 }
	
	 /**
	  * Get the collTUndoDetailsBeans
	  * @return 
	  */
	 public List<TUndoDetailsBean> getTUndoDetailsBeans()
	 {
	   // Returns the stored list itself, not a copy, so changes made through it show up here.
	   return collTUndoDetailsBeans;
	 }
	
}
