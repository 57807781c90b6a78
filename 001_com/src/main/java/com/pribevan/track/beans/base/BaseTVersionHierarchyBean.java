package com.pribevan.track.beans.base;

import com.pribevan.track.beans.TWorkItemBean;

import java.io.Serializable;

/**
 * Base bean for one hierarchy entry. It links root, parent and child work items by ID, each with
 * an optional cached TWorkItemBean.
 */
public abstract class BaseTVersionHierarchyBean implements Serializable
{

	/**
	 * Both flags start true, so a freshly constructed bean counts as new and modified until a
	 * caller clears them. Neither flag setter changes the other flag.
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
	   	// Every field setter raises the modified flag, including for an unchanged or null value.
	   	setModified(true);
	 }

	
	/**
	 * The root
	 */
	 private Integer root;
	 /**
	  * Get the Root
	  * @return Integer
	  */
	 public Integer getRoot()
	 {
	   return root;
	 }
	
	 /**
	  * Set the value of Root
	  * @param v new value
	  */
	 public void setRoot(Integer v) 
	 {
	   	this.root = v;
	   	setModified(true);
	 }

	
	/**
	 * The parent
	 */
	 private Integer parent;
	 /**
	  * Get the Parent
	  * @return Integer
	  */
	 public Integer getParent()
	 {
	   return parent;
	 }
	
	 /**
	  * Set the value of Parent
	  * @param v new value
	  */
	 public void setParent(Integer v) 
	 {
	   	this.parent = v;
	   	setModified(true);
	 }

	
	/**
	 * The child
	 */
	 private Integer child;
	 /**
	  * Get the Child
	  * @return Integer
	  */
	 public Integer getChild()
	 {
	   return child;
	 }
	
	 /**
	  * Set the value of Child
	  * @param v new value
	  */
	 public void setChild(Integer v) 
	 {
	   	this.child = v;
	   	setModified(true);
	 }

	
	/**
	 * The wBSOnLevel
	 */
	 private Integer wBSOnLevel;
	 /**
	  * Get the WBSOnLevel
	  * @return Integer
	  */
	 public Integer getWBSOnLevel()
	 {
	   return wBSOnLevel;
	 }
	
	 /**
	  * Set the value of WBSOnLevel
	  * @param v new value
	  */
	 public void setWBSOnLevel(Integer v) 
	 {
	   	this.wBSOnLevel = v;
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
	 * The aTWorkItemBeanRelatedByRoot
	 */
	 private TWorkItemBean aTWorkItemBeanRelatedByRoot;
	 /**
	  * Set the value of aTWorkItemBeanRelatedByRoot
	  * @param v new value
	  */
	 public void setTWorkItemBeanRelatedByRoot(TWorkItemBean v)  
	 {
	
	  
	   	// The work item's ID goes through setRoot so the modified flag is raised; null clears
	   	// root. setRoot alone leaves this cached bean untouched, so the ID and the bean can
	   	// differ.
	   	if (v == null)
	   		setRoot((Integer)null);
		else
			setRoot(v.getObjectID());
	  
	   	this.aTWorkItemBeanRelatedByRoot = v;
	   
	
	 }

	
	 /**
	  * Get the aTWorkItemBeanRelatedByRoot
	  * @return TWorkItemBean
	  */
	 public TWorkItemBean getTWorkItemBeanRelatedByRoot()
	 {
	   return aTWorkItemBeanRelatedByRoot;
	 }
	
	/**
	 * The aTWorkItemBeanRelatedByParent
	 */
	 private TWorkItemBean aTWorkItemBeanRelatedByParent;
	 /**
	  * Set the value of aTWorkItemBeanRelatedByParent
	  * @param v new value
	  */
	 public void setTWorkItemBeanRelatedByParent(TWorkItemBean v)  
	 {
	
	  
	   	// Same pattern as the root link: parent is taken from the bean's ID, and null clears it.
	   	if (v == null)
	   		setParent((Integer)null);
		else
			setParent(v.getObjectID());
	  
	   	this.aTWorkItemBeanRelatedByParent = v;
	   
	
	 }

	
	 /**
	  * Get the aTWorkItemBeanRelatedByParent
	  * @return TWorkItemBean
	  */
	 public TWorkItemBean getTWorkItemBeanRelatedByParent()
	 {
	   return aTWorkItemBeanRelatedByParent;
	 }
	
	/**
	 * The aTWorkItemBeanRelatedByChild
	 */
	 private TWorkItemBean aTWorkItemBeanRelatedByChild;
	 /**
	  * Set the value of aTWorkItemBeanRelatedByChild
	  * @param v new value
	  */
	 public void setTWorkItemBeanRelatedByChild(TWorkItemBean v)  
	 {
	
	  
	   	// Same pattern for child. The three links are set independently, and nothing here checks
	   	// that root, parent and child differ from each other.
	   	if (v == null)
	   		setChild((Integer)null);
		else
			setChild(v.getObjectID());
	  
	   	this.aTWorkItemBeanRelatedByChild = v;
	   
	
	 }

	
	 /**
	  * Get the aTWorkItemBeanRelatedByChild
	  * @return TWorkItemBean
	  */
	 public TWorkItemBean getTWorkItemBeanRelatedByChild()
	 {
	   return aTWorkItemBeanRelatedByChild;
	 }
	
}
