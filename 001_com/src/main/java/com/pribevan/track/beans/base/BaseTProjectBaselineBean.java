package com.pribevan.track.beans.base;

import com.pribevan.track.beans.TActiveBranchBean;
import com.pribevan.track.beans.TBrBlHierarchyBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TProjectBranchBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * You should not use this class directly.
 * It should not even be extended all references should be to TProjectBaselineBean
*/
public abstract class BaseTProjectBaselineBean implements Serializable
{
	/**
	 * A freshly built baseline counts as modified and new until the caller resets the flags.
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
		// Each property setter marks the bean modified, even for an unchanged value.
		setModified(true);
	}
	/**
	 * The name as key or localized string.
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
	 * The name as key or localized string.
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
	 * The branch to which this baseline is attached to.
	 */
	private Integer branch;

	/**
	 * Get the Branch
	 *
	 * @return Integer
	 */
	public Integer getBranch()
	{
		return this.branch;
	}

	/**
	 * Set the value of branch
	 * The branch to which this baseline is attached to.
	 * @param v new value
	 */
	public void setBranch(Integer v)
	{
		this.branch = v;
		setModified(true);
	}
	/**
	 * The project to which this baseline is attached to.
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
	 * The project to which this baseline is attached to.
	 * @param v new value
	 */
	public void setProject(Integer v)
	{
		this.project = v;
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
		// This returns the stored Date instance. Mutating it changes createdAt without marking the
		// bean modified.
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
	 * This cached branch is not kept in step with setBranch. Calling setBranch directly leaves it
	 * as it was.
	 */
	private TProjectBranchBean aTProjectBranchBean;

	public void setTProjectBranchBean(TProjectBranchBean v)
	{
		// A null bean clears the branch ID. Otherwise the bean's objectID is copied now, so an ID
		// assigned to the branch afterwards is not reflected.
		if (v == null)
		{
			setBranch((Integer) null);
		}
		else
		{
			setBranch(v.getObjectID());
		}
		aTProjectBranchBean = v;
	}

	public TProjectBranchBean getTProjectBranchBean()
	{
		return aTProjectBranchBean;
	}

	private TProjectBean aTProjectBean;

	/**
	 * This sets the project ID the same way. The cached project is replaced only through this
	 * method, never by setProject.
	 */
	public void setTProjectBean(TProjectBean v)
	{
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
	 * The person association maps to createdBy, not to a field named person.
	 */
	private TPersonBean aTPersonBean;

	/**
	 * A null bean clears createdBy. Otherwise the person's objectID at this moment is stored in
	 * createdBy, and setCreatedBy marks the bean modified.
	 */
	public void setTPersonBean(TPersonBean v)
	{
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
	 * This field is protected, so subclasses may assign it without going through the copying
	 * setter.
	 */
	protected List<TBrBlHierarchyBean> collTBrBlHierarchyBeans;

	/**
	 * The returned list is the internal one. Edits made through it are not tracked by the modified
	 * flag.
	 */
	public List<TBrBlHierarchyBean> getTBrBlHierarchyBeans()
	{
		return collTBrBlHierarchyBeans;
	}

	public void setTBrBlHierarchyBeans(List<TBrBlHierarchyBean> list)
	{
		// Null is stored as null, not as an empty list. A non-null list is copied, so the caller's
		// later changes do not reach this bean. The modified flag is left unchanged.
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
		// This has the same contract as setTBrBlHierarchyBeans: null stays null, other lists are
		// copied, and the modified flag is untouched.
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
