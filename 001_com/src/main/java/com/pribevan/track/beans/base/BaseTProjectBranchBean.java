package com.pribevan.track.beans.base;

import com.pribevan.track.beans.TActiveBranchBean;
import com.pribevan.track.beans.TBrBlHierarchyBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBaselineBean;
import com.pribevan.track.beans.TProjectBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * You should not use this class directly.
 * It should not even be extended all references should be to TProjectBranchBean
*/
public abstract class BaseTProjectBranchBean implements Serializable
{
	/**
	 * A new branch bean starts with both flags true. No setter here ever clears them.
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
	 * The unique identifier.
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
	 * The unique identifier.
	 * @param v new value
	 */
	public void setObjectID(Integer v)
	{
		this.objectID = v;
		// The bean is marked modified on every set, including when the value is the same.
		setModified(true);
	}
	/**
	 * The name as key or explicit literal.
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
	 * The name as key or explicit literal.
	 * @param v new value
	 */
	public void setName(String v)
	{
		this.name = v;
		setModified(true);
	}
	/**
	 * The description.
	 */
	private String description;

	/**
	 * Get the Description
	 *
	 * @return String
	 */
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * Set the value of description
	 * The description.
	 * @param v new value
	 */
	public void setDescription(String v)
	{
		this.description = v;
		setModified(true);
	}
	/**
	 * The project to which this branch is attached to.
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
	 * The project to which this branch is attached to.
	 * @param v new value
	 */
	public void setProject(Integer v)
	{
		this.project = v;
		setModified(true);
	}
	/**
	 * inherit mode, "N" by default
	 */
	private String inheritMode = "N";

	/**
	 * Get the InheritMode
	 *
	 * @return String
	 */
	public String getInheritMode()
	{
		// Unlike most properties, this one starts as "N" rather than null. A bean that never had
		// setInheritMode called still returns "N".
		return this.inheritMode;
	}

	/**
	 * Set the value of inheritMode
	 * inherit mode
	 * @param v new value
	 */
	public void setInheritMode(String v)
	{
		// This accepts any string, including null, and replaces the "N" default without checks.
		this.inheritMode = v;
		setModified(true);
	}
	/**
	 * The person who created this entity.
	 */
	private Integer createdBy;

	/**
	 * Get the CreatedBy
	 *
	 * @return Integer
	 */
	public Integer getCreatedBy()
	{
		return this.createdBy;
	}

	/**
	 * Set the value of createdBy
	 * The person who created this entity.
	 * @param v new value
	 */
	public void setCreatedBy(Integer v)
	{
		this.createdBy = v;
		setModified(true);
	}
	/**
	 * The timestamp when this entity was created.
	 */
	private Date createdAt;

	/**
	 * Get the CreatedAt
	 *
	 * @return Date
	 */
	public Date getCreatedAt()
	{
		// This returns the stored Date instance itself. Changing it in place bypasses the modified
		// flag.
		return this.createdAt;
	}

	/**
	 * Set the value of createdAt
	 * The timestamp when this entity was created.
	 * @param v new value
	 */
	public void setCreatedAt(Date v)
	{
		this.createdAt = v;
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
	 * This cached project is updated only by setTProjectBean. A direct setProject call leaves it
	 * unchanged, so the two can refer to different projects.
	 */
	private TProjectBean aTProjectBean;

	public void setTProjectBean(TProjectBean v)
	{
		// A null bean clears the project ID. Otherwise the project's objectID is copied at this
		// moment.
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

	/**
	 * The person association maps to createdBy.
	 */
	private TPersonBean aTPersonBean;

	public void setTPersonBean(TPersonBean v)
	{
		// A null bean clears createdBy. Otherwise the person's current objectID is stored, and an
		// ID the person gets later is not picked up.
		if (v == null)
		{
			setCreatedBy((Integer) null);
		}
		else
		{
			setCreatedBy(v.getObjectID());
		}
		aTPersonBean = v;
	}

	public TPersonBean getTPersonBean()
	{
		return aTPersonBean;
	}


	/**
	 * This field is protected, so subclasses can set it directly and skip the copy that the setter
	 * makes.
	 */
	protected List<TProjectBaselineBean> collTProjectBaselineBeans;

	/**
	 * This returns the internal list, not a copy. Changes made through it are not recorded in the
	 * modified flag.
	 */
	public List<TProjectBaselineBean> getTProjectBaselineBeans()
	{
		return collTProjectBaselineBeans;
	}

	public void setTProjectBaselineBeans(List<TProjectBaselineBean> list)
	{
		// Null is kept as null rather than turned into an empty list. A non-null list is copied.
		// Assigning the list does not mark the bean modified.
		if (list == null)
		{
			collTProjectBaselineBeans = null;
		}
		else
		{
			collTProjectBaselineBeans = new ArrayList<TProjectBaselineBean>(list);
		}
	}


	protected List<TBrBlHierarchyBean> collTBrBlHierarchyBeans;

	public List<TBrBlHierarchyBean> getTBrBlHierarchyBeans()
	{
		return collTBrBlHierarchyBeans;
	}

	public void setTBrBlHierarchyBeans(List<TBrBlHierarchyBean> list)
	{
		// This has the same null-stays-null and copy-on-set contract as setTProjectBaselineBeans.
		if (list == null)
		{
			collTBrBlHierarchyBeans = null;
		}
		else
		{
			collTBrBlHierarchyBeans = new ArrayList<TBrBlHierarchyBean>(list);
		}
	}


	protected List<TActiveBranchBean> collTActiveBranchBeans;

	public List<TActiveBranchBean> getTActiveBranchBeans()
	{
		return collTActiveBranchBeans;
	}

	public void setTActiveBranchBeans(List<TActiveBranchBean> list)
	{
		// This has the same contract again: null stays null, other lists are copied, and the
		// modified flag is unchanged.
		if (list == null)
		{
			collTActiveBranchBeans = null;
		}
		else
		{
			collTActiveBranchBeans = new ArrayList<TActiveBranchBean>(list);
		}
	}
}
