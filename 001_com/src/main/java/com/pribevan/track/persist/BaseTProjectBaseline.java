/*
 * Holds one baseline row in memory as an object with eight column fields, lazily loaded links to
 * the branch, project and person rows its keys point at, and two lazily loaded lists of rows whose
 * BASELINE column holds this object's ObjectID. Setters record changes through setModified and
 * keep cached links and child keys consistent, so callers can change a key and later read a
 * matching linked object. save writes this row first, then every loaded child, inside one
 * transaction or on a caller's connection. Copying, bean conversion, and access by name, column
 * name or position all reuse the same setters and getters.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TActiveBranchBean;
import com.pribevan.track.beans.TBrBlHierarchyBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBaselineBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TProjectBranchBean;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.map.IdentityMap;
import org.apache.commons.lang.ObjectUtils;
import org.apache.torque.TorqueException;
import org.apache.torque.map.TableMap;
import org.apache.torque.om.NumberKey;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.Criteria;
import org.apache.torque.util.Transaction;

public abstract class BaseTProjectBaseline extends TpBaseObject
{
	private static final long serialVersionUID = 600L;


	
	/**
	 * One shared instance for every object of this class; getPeer hands it out so callers need no
	 * instance of their own.
	 */
	private static final TProjectBaselinePeer peer =
		new TProjectBaselinePeer();
		
													
						
	
	/**
	 * Primary key; a change here is pushed to every loaded child in both lists through
	 * setBaseline.
	 */
	private Integer objectID;

	
	private String name;

	
	private String description;

	
	/**
	 * Foreign key to the branch row; aTProjectBranch caches the object it points at.
	 */
	private Integer branch;

	
	private Integer project;

	
	/**
	 * Foreign key to the person row, cached in aTPerson; the field name and the getter pair
	 * differ, so setTPerson and setCreatedBy both write this one value.
	 */
	private Integer createdBy;

	
	private Date createdAt;


						
	
	private String uuid;


				
	/**
	 * Cache for getTProjectBranch; null means not yet loaded or cleared because branch changed.
	 */
	private TProjectBranch aTProjectBranch;

				
	private TProject aTProject;

				
	private TPerson aTPerson;

	
	/**
	 * Null means not yet loaded; an empty list after loading means no matching rows, so the two
	 * states must stay distinct.
	 */
	protected List<TBrBlHierarchy> collTBrBlHierarchys;

	
	protected List<TActiveBranch> collTActiveBranchs;

	// ----------------------------------------------------- 
	// Methods                                               
	// ----------------------------------------------------- 

	public Integer getObjectID()
	{
		return objectID;
	}
	/**
	 * Marks the object modified only when the value really changes, but pushes v to the loaded
	 * children even when it is equal, so their BASELINE keys are always rewritten to match.
	 */
	public void setObjectID(Integer v) throws TorqueException
	{
	    if (!ObjectUtils.equals(objectID, v))
		{
			objectID = v;
			setModified(true);
		}

				
				// Only lists already in memory are updated; rows not loaded keep their stored key
				// until loaded and saved.
				if (collTBrBlHierarchys != null)
		{
			for (int i = 0; i < collTBrBlHierarchys.size(); i++)
			{
				collTBrBlHierarchys.get(i).setBaseline(v);
			}
		}
				if (collTActiveBranchs != null)
		{
			for (int i = 0; i < collTActiveBranchs.size(); i++)
			{
				collTActiveBranchs.get(i).setBaseline(v);
			}
		}
	}

	
	public String getName()
	{
		return name;
	}
	/**
	 * ObjectUtils.equals treats two nulls as equal, so setting null on a null field leaves the
	 * modified flag alone.
	 */
	public void setName(String v) 
	{
		if (!ObjectUtils.equals(name, v))
		{
			name = v;
			setModified(true);
		}

	}

	
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String v) 
	{
		if (!ObjectUtils.equals(description, v))
		{
			description = v;
			setModified(true);
		}

	}

	
	public Integer getBranch()
	{
		return branch;
	}
	/**
	 * Changing the key drops a cached branch whose id no longer matches, so the next
	 * getTProjectBranch call reloads by the new key; e.g. cache id 3, setBranch(5) clears it,
	 * setBranch(3) keeps it.
	 */
	public void setBranch(Integer v) throws TorqueException
	{
	    if (!ObjectUtils.equals(branch, v))
		{
			branch = v;
			setModified(true);
		}

				// Checked even when the value did not change, because a cached object may have
				// been set with a different id.
				if (aTProjectBranch != null && !ObjectUtils.equals(aTProjectBranch.getObjectID(), v))
		{
			aTProjectBranch = null;
		}
	}

	
	public Integer getProject()
	{
		return project;
	}
	/**
	 * Same key-then-cache rule as setBranch: a cached project whose id differs from v is dropped.
	 */
	public void setProject(Integer v) throws TorqueException
	{
	    if (!ObjectUtils.equals(project, v))
		{
			project = v;
			setModified(true);
		}

				if (aTProject != null && !ObjectUtils.equals(aTProject.getObjectID(), v))
		{
			aTProject = null;
		}
	}

	
	public Integer getCreatedBy()
	{
		return createdBy;
	}
	/**
	 * Same key-then-cache rule as setBranch, applied to the person cache.
	 */
	public void setCreatedBy(Integer v) throws TorqueException
	{
	    if (!ObjectUtils.equals(createdBy, v))
		{
			createdBy = v;
			setModified(true);
		}

				if (aTPerson != null && !ObjectUtils.equals(aTPerson.getObjectID(), v))
		{
			aTPerson = null;
		}
	}

	
	public Date getCreatedAt()
	{
		return createdAt;
	}
	public void setCreatedAt(Date v) 
	{
		if (!ObjectUtils.equals(createdAt, v))
		{
			createdAt = v;
			setModified(true);
		}

	}

	
	public String getUuid()
	{
		return uuid;
	}
	public void setUuid(String v) 
	{
		if (!ObjectUtils.equals(uuid, v))
		{
			uuid = v;
			setModified(true);
		}

	}


				/**
				 * Order matters: setBranch runs first and may clear the cache, and the assignment
				 * after it stores v, so the key and the cache end up describing the same branch; v
				 * null sets both to null.
				 */
				public void setTProjectBranch(TProjectBranch v) throws TorqueException
	{
		if (v == null)
		{
			setBranch((Integer) null);
		}
		else
		{
			setBranch(v.getObjectID());
		}
		aTProjectBranch = v;
	}

						/**
						 * Loads the branch by key on first use and keeps it; a null key returns
						 * null without a query, and a later call returns the cached object even if
						 * the row has changed in the database.
						 */
						public TProjectBranch getTProjectBranch()
		throws TorqueException
	{
		if (aTProjectBranch == null && (!ObjectUtils.equals(branch, null)))
		{
			aTProjectBranch = TProjectBranchPeer.retrieveByPK(SimpleKey.keyFor(branch));
		}
		return aTProjectBranch;
	}

								/**
								 * Same lazy load as the method above, but the lookup runs on the
								 * caller's connection, so it can see uncommitted rows of that
								 * transaction.
								 */
								public TProjectBranch getTProjectBranch(Connection connection)
		throws TorqueException
	{
		if (aTProjectBranch == null && (!ObjectUtils.equals(branch, null)))
		{
			aTProjectBranch = TProjectBranchPeer.retrieveByPK(SimpleKey.keyFor(branch), connection);
		}
		return aTProjectBranch;
	}

						/**
						 * The key must be a NumberKey, otherwise the cast throws
						 * ClassCastException; its int value is boxed and goes through setBranch,
						 * so a differing cache is dropped.
						 */
						public void setTProjectBranchKey(ObjectKey key) throws TorqueException
	{
		setBranch(((NumberKey) key).intValue());
	}



				/**
				 * Same order as setTProjectBranch: key first, then cache.
				 */
				public void setTProject(TProject v) throws TorqueException
	{
		if (v == null)
		{
			setProject((Integer) null);
		}
		else
		{
			setProject(v.getObjectID());
		}
		aTProject = v;
	}

						/**
						 * Lazy load by project key; null key gives null without a query.
						 */
						public TProject getTProject()
		throws TorqueException
	{
		if (aTProject == null && (!ObjectUtils.equals(project, null)))
		{
			aTProject = TProjectPeer.retrieveByPK(SimpleKey.keyFor(project));
		}
		return aTProject;
	}

								public TProject getTProject(Connection connection)
		throws TorqueException
	{
		if (aTProject == null && (!ObjectUtils.equals(project, null)))
		{
			aTProject = TProjectPeer.retrieveByPK(SimpleKey.keyFor(project), connection);
		}
		return aTProject;
	}

						public void setTProjectKey(ObjectKey key) throws TorqueException
	{
		setProject(((NumberKey) key).intValue());
	}



				/**
				 * Links the creating person: key first through setCreatedBy, then the cache.
				 */
				public void setTPerson(TPerson v) throws TorqueException
	{
		if (v == null)
		{
			setCreatedBy((Integer) null);
		}
		else
		{
			setCreatedBy(v.getObjectID());
		}
		aTPerson = v;
	}

						/**
						 * Lazy load by createdBy key; null key gives null without a query.
						 */
						public TPerson getTPerson()
		throws TorqueException
	{
		if (aTPerson == null && (!ObjectUtils.equals(createdBy, null)))
		{
			aTPerson = TPersonPeer.retrieveByPK(SimpleKey.keyFor(createdBy));
		}
		return aTPerson;
	}

								public TPerson getTPerson(Connection connection)
		throws TorqueException
	{
		if (aTPerson == null && (!ObjectUtils.equals(createdBy, null)))
		{
			aTPerson = TPersonPeer.retrieveByPK(SimpleKey.keyFor(createdBy), connection);
		}
		return aTPerson;
	}

						public void setTPersonKey(ObjectKey key) throws TorqueException
	{
		setCreatedBy(((NumberKey) key).intValue());
	}



				
	/**
	 * Gives an empty list without touching the database; used when children come from beans rather
	 * than from a query.
	 */
	protected void initTBrBlHierarchys()
	{
		if (collTBrBlHierarchys == null)
		{
			collTBrBlHierarchys = new ArrayList<TBrBlHierarchy>();
		}
	}

					
		/**
		 * getTBrBlHierarchys may first load the stored children, so the new one is appended to the
		 * full list; the back-reference then sets the child's baseline to this object.
		 */
		public void addTBrBlHierarchy(TBrBlHierarchy l) throws TorqueException
	{
		getTBrBlHierarchys().add(l);
		l.setTProjectBaseline((TProjectBaseline) this);
	}
	
			
	public void addTBrBlHierarchy(TBrBlHierarchy l, Connection con) throws TorqueException
	{
		getTBrBlHierarchys(con).add(l);
		l.setTProjectBaseline((TProjectBaseline) this);
	}

	
		/**
		 * Criteria of the last load, compared on the next call to decide whether to query again.
		 */
		private Criteria lastTBrBlHierarchysCriteria = null;

	
	/**
	 * Queries only when nothing is loaded yet; once a list exists it is returned as is, even if
	 * rows were added elsewhere.
	 */
	public List<TBrBlHierarchy> getTBrBlHierarchys() throws TorqueException
	{
		if (collTBrBlHierarchys == null)
		{
			collTBrBlHierarchys = getTBrBlHierarchys(new Criteria(10));
		}
		return collTBrBlHierarchys;
	}

		
	/**
	 * The criteria object is changed in place by adding the BASELINE filter. An unsaved object
	 * gets an empty list and no query. If a list is already loaded and the filtered criteria equal
	 * the last ones, the cached list is returned; otherwise it is replaced by a fresh query, which
	 * drops any unsaved children added to it.
	 */
	public List<TBrBlHierarchy> getTBrBlHierarchys(Criteria criteria) throws TorqueException
	{
		if (collTBrBlHierarchys == null)
		{
			if (isNew())
			{
				collTBrBlHierarchys = new ArrayList<TBrBlHierarchy>();
			}
			else
			{
                    criteria.add(TBrBlHierarchyPeer.BASELINE, getObjectID() );
						collTBrBlHierarchys = TBrBlHierarchyPeer.doSelect(criteria);
			}
		}
		else
		{
			// For an unsaved object with a loaded list nothing is queried, but the criteria are
			// still remembered below.
			if (!isNew())
			{
								criteria.add(TBrBlHierarchyPeer.BASELINE, getObjectID());
				if (!ObjectUtils.equals(lastTBrBlHierarchysCriteria, criteria))
				{
					collTBrBlHierarchys = TBrBlHierarchyPeer.doSelect(criteria);
				}
			}
		}
		lastTBrBlHierarchysCriteria = criteria;

		return collTBrBlHierarchys;
	}

				
	/**
	 * Connection variant of the no-argument getter: loads only when no list exists yet.
	 */
	public List<TBrBlHierarchy> getTBrBlHierarchys(Connection con) throws TorqueException
	{
		if (collTBrBlHierarchys == null)
		{
			collTBrBlHierarchys = getTBrBlHierarchys(new Criteria(10), con);
		}
		return collTBrBlHierarchys;
	}

		
	/**
	 * Same caching and query rules as the Criteria variant, run on the caller's connection.
	 */
	public List<TBrBlHierarchy> getTBrBlHierarchys(Criteria criteria, Connection con)
		throws TorqueException
	{
		if (collTBrBlHierarchys == null)
		{
			if (isNew())
			{
				collTBrBlHierarchys = new ArrayList<TBrBlHierarchy>();
			} 
			else
			{
                    criteria.add(TBrBlHierarchyPeer.BASELINE, getObjectID() );
						collTBrBlHierarchys = TBrBlHierarchyPeer.doSelect(criteria, con);
			}
		}
		else
		{
						if (!isNew())
			{
								criteria.add(TBrBlHierarchyPeer.BASELINE, getObjectID());
								if (!ObjectUtils.equals(lastTBrBlHierarchysCriteria, criteria))
				{
					collTBrBlHierarchys = TBrBlHierarchyPeer.doSelect(criteria, con);
				}
			}
		}
		lastTBrBlHierarchysCriteria = criteria;

		return collTBrBlHierarchys;
	}

					
	/**
	 * Same load-or-reuse rule, but the select also joins the parent work item rows; it shares the
	 * list and the last criteria with every other getter, so calls with different joins replace
	 * each other's results.
	 */
	protected List<TBrBlHierarchy> getTBrBlHierarchysJoinTWorkItemRelatedByParent(Criteria c)
		throws TorqueException
	{
		if (collTBrBlHierarchys == null)
		{
			if (isNew())
			{
				collTBrBlHierarchys = new ArrayList<TBrBlHierarchy>();
			}
			else
			{
				c.add(TBrBlHierarchyPeer.BASELINE, getObjectID());
				collTBrBlHierarchys = TBrBlHierarchyPeer.doSelectJoinTWorkItemRelatedByParent(c);
			}
		}
		else
		{
														// Unlike the public getters, this branch adds the
														// filter and may query even for an unsaved object,
														// and it calls equals on the stored criteria
														// directly.
														c.add(TBrBlHierarchyPeer.BASELINE, getObjectID());
			if (!lastTBrBlHierarchysCriteria.equals(c))
			{
				collTBrBlHierarchys = TBrBlHierarchyPeer.doSelectJoinTWorkItemRelatedByParent(c);
			}
		}
		lastTBrBlHierarchysCriteria = c;
		return collTBrBlHierarchys;
	}

					
	/**
	 * Join variant for the child work item; same shared list and last criteria.
	 */
	protected List<TBrBlHierarchy> getTBrBlHierarchysJoinTWorkItemRelatedByChild(Criteria c)
		throws TorqueException
	{
		if (collTBrBlHierarchys == null)
		{
			if (isNew())
			{
				collTBrBlHierarchys = new ArrayList<TBrBlHierarchy>();
			}
			else
			{
				c.add(TBrBlHierarchyPeer.BASELINE, getObjectID());
				collTBrBlHierarchys = TBrBlHierarchyPeer.doSelectJoinTWorkItemRelatedByChild(c);
			}
		}
		else
		{
														c.add(TBrBlHierarchyPeer.BASELINE, getObjectID());
			if (!lastTBrBlHierarchysCriteria.equals(c))
			{
				collTBrBlHierarchys = TBrBlHierarchyPeer.doSelectJoinTWorkItemRelatedByChild(c);
			}
		}
		lastTBrBlHierarchysCriteria = c;
		return collTBrBlHierarchys;
	}

					
	/**
	 * Join variant that also loads each row's branch.
	 */
	protected List<TBrBlHierarchy> getTBrBlHierarchysJoinTProjectBranch(Criteria c)
		throws TorqueException
	{
		if (collTBrBlHierarchys == null)
		{
			if (isNew())
			{
				collTBrBlHierarchys = new ArrayList<TBrBlHierarchy>();
			}
			else
			{
				c.add(TBrBlHierarchyPeer.BASELINE, getObjectID());
				collTBrBlHierarchys = TBrBlHierarchyPeer.doSelectJoinTProjectBranch(c);
			}
		}
		else
		{
														c.add(TBrBlHierarchyPeer.BASELINE, getObjectID());
			if (!lastTBrBlHierarchysCriteria.equals(c))
			{
				collTBrBlHierarchys = TBrBlHierarchyPeer.doSelectJoinTProjectBranch(c);
			}
		}
		lastTBrBlHierarchysCriteria = c;
		return collTBrBlHierarchys;
	}

					
	/**
	 * Join variant that also loads each row's baseline.
	 */
	protected List<TBrBlHierarchy> getTBrBlHierarchysJoinTProjectBaseline(Criteria c)
		throws TorqueException
	{
		if (collTBrBlHierarchys == null)
		{
			if (isNew())
			{
				collTBrBlHierarchys = new ArrayList<TBrBlHierarchy>();
			}
			else
			{
				c.add(TBrBlHierarchyPeer.BASELINE, getObjectID());
				collTBrBlHierarchys = TBrBlHierarchyPeer.doSelectJoinTProjectBaseline(c);
			}
		}
		else
		{
														c.add(TBrBlHierarchyPeer.BASELINE, getObjectID());
			if (!lastTBrBlHierarchysCriteria.equals(c))
			{
				collTBrBlHierarchys = TBrBlHierarchyPeer.doSelectJoinTProjectBaseline(c);
			}
		}
		lastTBrBlHierarchysCriteria = c;
		return collTBrBlHierarchys;
	}



				
	/**
	 * Empty list without a query, for the bean path.
	 */
	protected void initTActiveBranchs()
	{
		if (collTActiveBranchs == null)
		{
			collTActiveBranchs = new ArrayList<TActiveBranch>();
		}
	}

					
		/**
		 * Loads the existing rows if needed, appends l, then points l at this object.
		 */
		public void addTActiveBranch(TActiveBranch l) throws TorqueException
	{
		getTActiveBranchs().add(l);
		l.setTProjectBaseline((TProjectBaseline) this);
	}
	
			
	public void addTActiveBranch(TActiveBranch l, Connection con) throws TorqueException
	{
		getTActiveBranchs(con).add(l);
		l.setTProjectBaseline((TProjectBaseline) this);
	}

	
		/**
		 * Criteria of the last active-branch load, used to skip a repeat query with equal
		 * criteria.
		 */
		private Criteria lastTActiveBranchsCriteria = null;

	
	/**
	 * Queries only if no list is loaded; otherwise returns the cached one.
	 */
	public List<TActiveBranch> getTActiveBranchs() throws TorqueException
	{
		if (collTActiveBranchs == null)
		{
			collTActiveBranchs = getTActiveBranchs(new Criteria(10));
		}
		return collTActiveBranchs;
	}

		
	/**
	 * Adds the BASELINE filter to the given criteria in place; an unsaved object gets an empty
	 * list, a loaded list is replaced only when the criteria differ from the last ones.
	 */
	public List<TActiveBranch> getTActiveBranchs(Criteria criteria) throws TorqueException
	{
		if (collTActiveBranchs == null)
		{
			if (isNew())
			{
				collTActiveBranchs = new ArrayList<TActiveBranch>();
			}
			else
			{
                    criteria.add(TActiveBranchPeer.BASELINE, getObjectID() );
						collTActiveBranchs = TActiveBranchPeer.doSelect(criteria);
			}
		}
		else
		{
			if (!isNew())
			{
								criteria.add(TActiveBranchPeer.BASELINE, getObjectID());
				if (!ObjectUtils.equals(lastTActiveBranchsCriteria, criteria))
				{
					collTActiveBranchs = TActiveBranchPeer.doSelect(criteria);
				}
			}
		}
		lastTActiveBranchsCriteria = criteria;

		return collTActiveBranchs;
	}

				
	public List<TActiveBranch> getTActiveBranchs(Connection con) throws TorqueException
	{
		if (collTActiveBranchs == null)
		{
			collTActiveBranchs = getTActiveBranchs(new Criteria(10), con);
		}
		return collTActiveBranchs;
	}

		
	/**
	 * Same rules as the Criteria variant, on the caller's connection.
	 */
	public List<TActiveBranch> getTActiveBranchs(Criteria criteria, Connection con)
		throws TorqueException
	{
		if (collTActiveBranchs == null)
		{
			if (isNew())
			{
				collTActiveBranchs = new ArrayList<TActiveBranch>();
			} 
			else
			{
                    criteria.add(TActiveBranchPeer.BASELINE, getObjectID() );
						collTActiveBranchs = TActiveBranchPeer.doSelect(criteria, con);
			}
		}
		else
		{
						if (!isNew())
			{
								criteria.add(TActiveBranchPeer.BASELINE, getObjectID());
								if (!ObjectUtils.equals(lastTActiveBranchsCriteria, criteria))
				{
					collTActiveBranchs = TActiveBranchPeer.doSelect(criteria, con);
				}
			}
		}
		lastTActiveBranchsCriteria = criteria;

		return collTActiveBranchs;
	}

					
	/**
	 * Join variant that also loads the person of each row; shares the list and last criteria with
	 * the other getters.
	 */
	protected List<TActiveBranch> getTActiveBranchsJoinTPerson(Criteria c)
		throws TorqueException
	{
		if (collTActiveBranchs == null)
		{
			if (isNew())
			{
				collTActiveBranchs = new ArrayList<TActiveBranch>();
			}
			else
			{
				c.add(TActiveBranchPeer.BASELINE, getObjectID());
				collTActiveBranchs = TActiveBranchPeer.doSelectJoinTPerson(c);
			}
		}
		else
		{
														c.add(TActiveBranchPeer.BASELINE, getObjectID());
			if (!lastTActiveBranchsCriteria.equals(c))
			{
				collTActiveBranchs = TActiveBranchPeer.doSelectJoinTPerson(c);
			}
		}
		lastTActiveBranchsCriteria = c;
		return collTActiveBranchs;
	}

					
	/**
	 * Join variant that also loads the project of each row.
	 */
	protected List<TActiveBranch> getTActiveBranchsJoinTProject(Criteria c)
		throws TorqueException
	{
		if (collTActiveBranchs == null)
		{
			if (isNew())
			{
				collTActiveBranchs = new ArrayList<TActiveBranch>();
			}
			else
			{
				c.add(TActiveBranchPeer.BASELINE, getObjectID());
				collTActiveBranchs = TActiveBranchPeer.doSelectJoinTProject(c);
			}
		}
		else
		{
														c.add(TActiveBranchPeer.BASELINE, getObjectID());
			if (!lastTActiveBranchsCriteria.equals(c))
			{
				collTActiveBranchs = TActiveBranchPeer.doSelectJoinTProject(c);
			}
		}
		lastTActiveBranchsCriteria = c;
		return collTActiveBranchs;
	}

					
	/**
	 * Join variant that also loads the branch of each row.
	 */
	protected List<TActiveBranch> getTActiveBranchsJoinTProjectBranch(Criteria c)
		throws TorqueException
	{
		if (collTActiveBranchs == null)
		{
			if (isNew())
			{
				collTActiveBranchs = new ArrayList<TActiveBranch>();
			}
			else
			{
				c.add(TActiveBranchPeer.BASELINE, getObjectID());
				collTActiveBranchs = TActiveBranchPeer.doSelectJoinTProjectBranch(c);
			}
		}
		else
		{
														c.add(TActiveBranchPeer.BASELINE, getObjectID());
			if (!lastTActiveBranchsCriteria.equals(c))
			{
				collTActiveBranchs = TActiveBranchPeer.doSelectJoinTProjectBranch(c);
			}
		}
		lastTActiveBranchsCriteria = c;
		return collTActiveBranchs;
	}

					
	/**
	 * Join variant that also loads the baseline of each row.
	 */
	protected List<TActiveBranch> getTActiveBranchsJoinTProjectBaseline(Criteria c)
		throws TorqueException
	{
		if (collTActiveBranchs == null)
		{
			if (isNew())
			{
				collTActiveBranchs = new ArrayList<TActiveBranch>();
			}
			else
			{
				c.add(TActiveBranchPeer.BASELINE, getObjectID());
				collTActiveBranchs = TActiveBranchPeer.doSelectJoinTProjectBaseline(c);
			}
		}
		else
		{
														c.add(TActiveBranchPeer.BASELINE, getObjectID());
			if (!lastTActiveBranchsCriteria.equals(c))
			{
				collTActiveBranchs = TActiveBranchPeer.doSelectJoinTProjectBaseline(c);
			}
		}
		lastTActiveBranchsCriteria = c;
		return collTActiveBranchs;
	}

	
	private static List<String> fieldNames = null;

	
	/**
	 * Built once under the class lock and then wrapped as unmodifiable, so callers cannot change
	 * it; the order matches positions 0 to 7 of getByPosition.
	 */
	public static synchronized List<String> getFieldNames()
	{
		if (fieldNames == null)
		{
			fieldNames = new ArrayList<String>();
			fieldNames.add("ObjectID");
			fieldNames.add("Name");
			fieldNames.add("Description");
			fieldNames.add("Branch");
			fieldNames.add("Project");
			fieldNames.add("CreatedBy");
			fieldNames.add("CreatedAt");
			fieldNames.add("Uuid");
			fieldNames = Collections.unmodifiableList(fieldNames);
		}
		return fieldNames;
	}

	
	/**
	 * Unknown names return null, so null cannot tell a missing name from a null field; a null name
	 * throws NullPointerException.
	 */
	public Object getByName(String name)
	{
		if (name.equals("ObjectID"))
		{
			return getObjectID();
		}
		if (name.equals("Name"))
		{
			return getName();
		}
		if (name.equals("Description"))
		{
			return getDescription();
		}
		if (name.equals("Branch"))
		{
			return getBranch();
		}
		if (name.equals("Project"))
		{
			return getProject();
		}
		if (name.equals("CreatedBy"))
		{
			return getCreatedBy();
		}
		if (name.equals("CreatedAt"))
		{
			return getCreatedAt();
		}
		if (name.equals("Uuid"))
		{
			return getUuid();
		}
		return null;
	}

	
	/**
	 * Null is accepted for every field; a value of the wrong class throws, e.g.
	 * setByName("Branch", "5") fails because a String is not an Integer. Returns false only for an
	 * unknown name. Going through the setters keeps the modified flag, cache clearing and child
	 * key updates.
	 */
	public boolean setByName(String name, Object value)
		throws TorqueException, IllegalArgumentException
	{
		if (name.equals("ObjectID"))
		{
			if (value == null || Integer.class.isInstance(value))
			{
				setObjectID((Integer) value);
				return true;
			}
			else
			{
				throw new IllegalArgumentException(
					"Invalid type of object specified for value in setByName");
			}
		}
		if (name.equals("Name"))
		{
			if (value == null || String.class.isInstance(value))
			{
				setName((String)value);
				return true;
			}
			else
			{
				throw new IllegalArgumentException(
					"Invalid type of object specified for value in setByName");
			}
		}
		if (name.equals("Description"))
		{
			if (value == null || String.class.isInstance(value))
			{
				setDescription((String)value);
				return true;
			}
			else
			{
				throw new IllegalArgumentException(
					"Invalid type of object specified for value in setByName");
			}
		}
		if (name.equals("Branch"))
		{
			if (value == null || Integer.class.isInstance(value))
			{
				setBranch((Integer) value);
				return true;
			}
			else
			{
				throw new IllegalArgumentException(
					"Invalid type of object specified for value in setByName");
			}
		}
		if (name.equals("Project"))
		{
			if (value == null || Integer.class.isInstance(value))
			{
				setProject((Integer) value);
				return true;
			}
			else
			{
				throw new IllegalArgumentException(
					"Invalid type of object specified for value in setByName");
			}
		}
		if (name.equals("CreatedBy"))
		{
			if (value == null || Integer.class.isInstance(value))
			{
				setCreatedBy((Integer) value);
				return true;
			}
			else
			{
				throw new IllegalArgumentException(
					"Invalid type of object specified for value in setByName");
			}
		}
		if (name.equals("CreatedAt"))
		{
			if (value == null || Date.class.isInstance(value))
			{
				setCreatedAt((Date) value);
				return true;
			}
			else
			{
				throw new IllegalArgumentException(
					"Invalid type of object specified for value in setByName");
			}
		}
		if (name.equals("Uuid"))
		{
			if (value == null || String.class.isInstance(value))
			{
				setUuid((String)value);
				return true;
			}
			else
			{
				throw new IllegalArgumentException(
					"Invalid type of object specified for value in setByName");
			}
		}
		return false;
	}

	
	/**
	 * Matches the peer's column constants rather than the bean names; the uuid field is found
	 * under TPUUID.
	 */
	public Object getByPeerName(String name)
	{
			if (name.equals(TProjectBaselinePeer.OBJECTID))
		{
			return getObjectID();
		}
			if (name.equals(TProjectBaselinePeer.NAME))
		{
			return getName();
		}
			if (name.equals(TProjectBaselinePeer.DESCRIPTION))
		{
			return getDescription();
		}
			if (name.equals(TProjectBaselinePeer.BRANCH))
		{
			return getBranch();
		}
			if (name.equals(TProjectBaselinePeer.PROJECT))
		{
			return getProject();
		}
			if (name.equals(TProjectBaselinePeer.CREATEDBY))
		{
			return getCreatedBy();
		}
			if (name.equals(TProjectBaselinePeer.CREATEDAT))
		{
			return getCreatedAt();
		}
			if (name.equals(TProjectBaselinePeer.TPUUID))
		{
			return getUuid();
		}
			return null;
	}

	
	/**
	 * Translates a column constant to the bean name and delegates, so type checks and setter side
	 * effects are the same as setByName; an unmatched or null name returns false.
	 */
	public boolean setByPeerName(String name, Object value)
		throws TorqueException, IllegalArgumentException
	{
					if (TProjectBaselinePeer.OBJECTID.equals(name))
		{
			return setByName("ObjectID", value);
		}
					if (TProjectBaselinePeer.NAME.equals(name))
		{
			return setByName("Name", value);
		}
					if (TProjectBaselinePeer.DESCRIPTION.equals(name))
		{
			return setByName("Description", value);
		}
					if (TProjectBaselinePeer.BRANCH.equals(name))
		{
			return setByName("Branch", value);
		}
					if (TProjectBaselinePeer.PROJECT.equals(name))
		{
			return setByName("Project", value);
		}
					if (TProjectBaselinePeer.CREATEDBY.equals(name))
		{
			return setByName("CreatedBy", value);
		}
					if (TProjectBaselinePeer.CREATEDAT.equals(name))
		{
			return setByName("CreatedAt", value);
		}
					if (TProjectBaselinePeer.TPUUID.equals(name))
		{
			return setByName("Uuid", value);
		}
			return false;
	}

	
	/**
	 * Positions follow getFieldNames; any position outside 0 to 7 returns null.
	 */
	public Object getByPosition(int pos)
	{
			if (pos == 0)
		{
			return getObjectID();
		}
			if (pos == 1)
		{
			return getName();
		}
			if (pos == 2)
		{
			return getDescription();
		}
			if (pos == 3)
		{
			return getBranch();
		}
			if (pos == 4)
		{
			return getProject();
		}
			if (pos == 5)
		{
			return getCreatedBy();
		}
			if (pos == 6)
		{
			return getCreatedAt();
		}
			if (pos == 7)
		{
			return getUuid();
		}
			return null;
	}

	
	/**
	 * Maps a position to its bean name and delegates to setByName; outside 0 to 7 it returns
	 * false.
	 */
	public boolean setByPosition(int position, Object value)
		throws TorqueException, IllegalArgumentException
	{
			if (position == 0)
		{
			return setByName("ObjectID", value);
		}
			if (position == 1)
		{
			return setByName("Name", value);
		}
			if (position == 2)
		{
			return setByName("Description", value);
		}
			if (position == 3)
		{
			return setByName("Branch", value);
		}
			if (position == 4)
		{
			return setByName("Project", value);
		}
			if (position == 5)
		{
			return setByName("CreatedBy", value);
		}
			if (position == 6)
		{
			return setByName("CreatedAt", value);
		}
			if (position == 7)
		{
			return setByName("Uuid", value);
		}
			return false;
	}

	
	/**
	 * Saves in a transaction on the peer's default database.
	 */
	public void save() throws Exception
	{
		save(TProjectBaselinePeer.DATABASE_NAME);
	}

		
	/**
	 * Commits only if the whole tree saves; a TorqueException rolls back and is rethrown, so no
	 * partial save stays committed.
	 */
	public void save(String dbName) throws TorqueException
	{
		Connection con = null;
		try
		{
			con = Transaction.begin(dbName);
			save(con);
			Transaction.commit(con);
		}
		catch (TorqueException e)
		{
			Transaction.safeRollback(con);
			throw e;
		}
	}

		
		/**
		 * Guard against re-entry: while a save of this object is running, a nested save call on it
		 * returns at once.
		 */
		private boolean alreadyInSave = false;
	
	/**
	 * Writes this row only when modified, inserting if new and updating otherwise, then saves
	 * every loaded child on the same connection; lists never loaded are not saved.
	 */
	public void save(Connection con) throws TorqueException
	{
		if (!alreadyInSave)
		{
			alreadyInSave = true;
			try
			{


							// If this object has been modified, then save it to the database.
			if (isModified())
			{
				if (isNew())
				{
					TProjectBaselinePeer.doInsert((TProjectBaseline) this, con);
					// After the insert the object counts as stored, so the next save updates
					// instead of inserting again.
					setNew(false);
				}
				else
				{
					TProjectBaselinePeer.doUpdate((TProjectBaseline) this, con);
				}
			}

			
				// Children are saved after this row is written.
				if (collTBrBlHierarchys != null)
			{
				for (int i = 0; i < collTBrBlHierarchys.size(); i++)
				{
					collTBrBlHierarchys.get(i).save(con);
				}
			}
				if (collTActiveBranchs != null)
			{
				for (int i = 0; i < collTActiveBranchs.size(); i++)
				{
					collTActiveBranchs.get(i).save(con);
				}
			}
			}
			finally
			{
				// Reset in finally so a failed save does not block later saves.
				alreadyInSave = false;
			}
		}
	}


				
	public void setPrimaryKey(ObjectKey key) throws TorqueException
	{
		// Key must be a NumberKey; setObjectID also pushes the new id into loaded children.
		setObjectID(((NumberKey) key).intValue());
	}

	
	public void setPrimaryKey(String key) throws TorqueException
	{
	 		 // A non-numeric string throws NumberFormatException from the Integer constructor.
	 		 setObjectID(new Integer(key));
	}

	
	public ObjectKey getPrimaryKey()
	{
		return SimpleKey.keyFor(getObjectID());
	}


	
	/**
	 * Deep copy: fields and all child rows, which may be loaded from the database first.
	 */
	public TProjectBaseline copy() throws TorqueException
	{
		return copy(true);
	}

	
	public TProjectBaseline copy(Connection con) throws TorqueException
	{
		return copy(true, con);
	}

		
	public TProjectBaseline copy(boolean deepcopy) throws TorqueException
	{
		return copyInto(new TProjectBaseline(), deepcopy);
	}

		
	public TProjectBaseline copy(boolean deepcopy, Connection con) throws TorqueException
	{
		return copyInto(new TProjectBaseline(), deepcopy, con);
	}

		
	protected TProjectBaseline copyInto(TProjectBaseline copyObj) throws TorqueException
	{
		return copyInto(copyObj, true);
	}

		
	protected TProjectBaseline copyInto(TProjectBaseline copyObj, Connection con)
		throws TorqueException
	{
		return copyInto(copyObj, true, con);
	}

		
	/**
	 * Copies every column through the setters, then clears the copy's key, so the copy does not
	 * share this row's id.
	 */
	protected TProjectBaseline copyInto(TProjectBaseline copyObj, boolean deepcopy)
		throws TorqueException
	{
		copyObj.setObjectID(objectID);
		copyObj.setName(name);
		copyObj.setDescription(description);
		copyObj.setBranch(branch);
		copyObj.setProject(project);
		copyObj.setCreatedBy(createdBy);
		copyObj.setCreatedAt(createdAt);
		copyObj.setUuid(uuid);

		copyObj.setObjectID((Integer)null);

		// Each child is copied and added through addTBrBlHierarchy, which points the copied child
		// at copyObj rather than at this object.
		if (deepcopy)
		{
										
										
			List<TBrBlHierarchy> vTBrBlHierarchys = getTBrBlHierarchys();
			if (vTBrBlHierarchys != null)
			{
				for (int i = 0; i < vTBrBlHierarchys.size(); i++)
				{
					TBrBlHierarchy obj = vTBrBlHierarchys.get(i);
					copyObj.addTBrBlHierarchy(obj.copy());
				}
			}
			else
			{
				copyObj.collTBrBlHierarchys = null;
			}
										
										
			List<TActiveBranch> vTActiveBranchs = getTActiveBranchs();
			if (vTActiveBranchs != null)
			{
				for (int i = 0; i < vTActiveBranchs.size(); i++)
				{
					TActiveBranch obj = vTActiveBranchs.get(i);
					copyObj.addTActiveBranch(obj.copy());
				}
			}
			else
			{
				copyObj.collTActiveBranchs = null;
			}
										}
		return copyObj;
	}


		
	/**
	 * Same as the method above, but loading and child copies use the given connection.
	 */
	protected TProjectBaseline copyInto(TProjectBaseline copyObj, boolean deepcopy, Connection con)
		throws TorqueException
	{
		copyObj.setObjectID(objectID);
		copyObj.setName(name);
		copyObj.setDescription(description);
		copyObj.setBranch(branch);
		copyObj.setProject(project);
		copyObj.setCreatedBy(createdBy);
		copyObj.setCreatedAt(createdAt);
		copyObj.setUuid(uuid);

		copyObj.setObjectID((Integer)null);

		if (deepcopy)
		{
										
										
			List<TBrBlHierarchy> vTBrBlHierarchys = getTBrBlHierarchys(con);
			if (vTBrBlHierarchys != null)
			{
				for (int i = 0; i < vTBrBlHierarchys.size(); i++)
				{
					TBrBlHierarchy obj = vTBrBlHierarchys.get(i);
					copyObj.addTBrBlHierarchy(obj.copy(con), con);
				}
			}
			else
			{
				copyObj.collTBrBlHierarchys = null;
			}
										
										
			List<TActiveBranch> vTActiveBranchs = getTActiveBranchs(con);
			if (vTActiveBranchs != null)
			{
				for (int i = 0; i < vTActiveBranchs.size(); i++)
				{
					TActiveBranch obj = vTActiveBranchs.get(i);
					copyObj.addTActiveBranch(obj.copy(con), con);
				}
			}
			else
			{
				copyObj.collTActiveBranchs = null;
			}
										}
		return copyObj;
	}

	
	public TProjectBaselinePeer getPeer()
	{
		return peer;
	}

	
	public TableMap getTableMap() throws TorqueException
	{
		return TProjectBaselinePeer.getTableMap();
	}

	
	public TProjectBaselineBean getBean()
	{
		return getBean(new IdentityMap());
	}

		
	/**
	 * createdBeans maps each object to its bean; the new bean is registered before related objects
	 * are converted, so a related object that leads back here gets this same bean instead of
	 * recursing without end.
	 */
	public TProjectBaselineBean getBean(IdentityMap createdBeans)
	{
		TProjectBaselineBean result = (TProjectBaselineBean) createdBeans.get(this);
		if (result != null)
		{
			return result;
		}
		result = new TProjectBaselineBean();
		createdBeans.put(this, result);
		result.setObjectID(getObjectID());
		result.setName(getName());
		result.setDescription(getDescription());
		result.setBranch(getBranch());
		result.setProject(getProject());
		result.setCreatedBy(getCreatedBy());
		result.setCreatedAt(getCreatedAt());
		result.setUuid(getUuid());


				// Only lists and linked objects already in memory are converted; nothing is loaded
				// from the database here.
				if (collTBrBlHierarchys != null)
		{
			List<TBrBlHierarchyBean> relatedBeans = new ArrayList<TBrBlHierarchyBean>(collTBrBlHierarchys.size());
			Iterator<TBrBlHierarchy> collTBrBlHierarchysIt = collTBrBlHierarchys.iterator();
			while (collTBrBlHierarchysIt.hasNext())
			{
				TBrBlHierarchy related = collTBrBlHierarchysIt.next();
				TBrBlHierarchyBean relatedBean = related.getBean(createdBeans);
				relatedBeans.add(relatedBean);
			}
			result.setTBrBlHierarchyBeans(relatedBeans);
		}
				if (collTActiveBranchs != null)
		{
			List<TActiveBranchBean> relatedBeans = new ArrayList<TActiveBranchBean>(collTActiveBranchs.size());
			Iterator<TActiveBranch> collTActiveBranchsIt = collTActiveBranchs.iterator();
			while (collTActiveBranchsIt.hasNext())
			{
				TActiveBranch related = collTActiveBranchsIt.next();
				TActiveBranchBean relatedBean = related.getBean(createdBeans);
				relatedBeans.add(relatedBean);
			}
			result.setTActiveBranchBeans(relatedBeans);
		}
		

				
		if (aTProjectBranch != null)
		{
			TProjectBranchBean relatedBean = aTProjectBranch.getBean(createdBeans);
			result.setTProjectBranchBean(relatedBean);
		}
		
						
		if (aTProject != null)
		{
			TProjectBean relatedBean = aTProject.getBean(createdBeans);
			result.setTProjectBean(relatedBean);
		}
		
						
		if (aTPerson != null)
		{
			TPersonBean relatedBean = aTPerson.getBean(createdBeans);
			result.setTPersonBean(relatedBean);
		}
		

		// Set last so the bean reports the object's own modified and new state.
		result.setModified(isModified());
		result.setNew(isNew());
		return result;
	}

	

	

	
	public static TProjectBaseline createTProjectBaseline(TProjectBaselineBean bean)
		throws TorqueException
	{
		return createTProjectBaseline(bean, new IdentityMap());
	}

		
	/**
	 * Reverse of getBean: createdObjects maps beans to objects, and registering result first lets
	 * cycles resolve to the same object.
	 */
	public static TProjectBaseline createTProjectBaseline(TProjectBaselineBean bean, IdentityMap createdObjects)
		throws TorqueException
	{
		TProjectBaseline result = (TProjectBaseline) createdObjects.get(bean);
		if (result != null)
		{
			return result;
		}
		result = new TProjectBaseline();
		createdObjects.put(bean, result);

		// These setters mark the result modified, which is why the bean's own flags are restored
		// at the end.
		result.setObjectID(bean.getObjectID());
		result.setName(bean.getName());
		result.setDescription(bean.getDescription());
		result.setBranch(bean.getBranch());
		result.setProject(bean.getProject());
		result.setCreatedBy(bean.getCreatedBy());
		result.setCreatedAt(bean.getCreatedAt());
		result.setUuid(bean.getUuid());


				List<TBrBlHierarchyBean> relatedBeans = bean.getTBrBlHierarchyBeans();
		if (relatedBeans != null)
		{
			Iterator<TBrBlHierarchyBean> relatedBeansIt = relatedBeans.iterator();
			while (relatedBeansIt.hasNext())
			{
				TBrBlHierarchyBean relatedBean = relatedBeansIt.next();
				TBrBlHierarchy related =
					TBrBlHierarchy.createTBrBlHierarchy(relatedBean, createdObjects);
				// Adds without a query or a back-reference call, so building from beans never
				// touches the database.
				result.addTBrBlHierarchyFromBean(related);
			}
		}
				List<TActiveBranchBean> relatedBeans1 = bean.getTActiveBranchBeans();
		if (relatedBeans1 != null)
		{
			Iterator<TActiveBranchBean> relatedBeansIt = relatedBeans1.iterator();
			while (relatedBeansIt.hasNext())
			{
				TActiveBranchBean relatedBean = relatedBeansIt.next();
				TActiveBranch related =
					TActiveBranch.createTActiveBranch(relatedBean, createdObjects);
				result.addTActiveBranchFromBean(related);
			}
		}
		

				
		
		TProjectBranchBean relatedBean = (TProjectBranchBean) bean.getTProjectBranchBean();
		if (relatedBean != null)
		{
			TProjectBranch relatedObject = TProjectBranch.createTProjectBranch(relatedBean, createdObjects);
			// setTProjectBranch also overwrites branch with the related object's id, so a related
			// bean wins over the bean's plain Branch value.
			result.setTProjectBranch(relatedObject);
		}

						
				
		TProjectBean relatedBean1 = (TProjectBean) bean.getTProjectBean();
		if (relatedBean1 != null)
		{
			TProject relatedObject = TProject.createTProject(relatedBean1, createdObjects);
			result.setTProject(relatedObject);
		}

						
				
		TPersonBean relatedBean2 = (TPersonBean) bean.getTPersonBean();
		if (relatedBean2 != null)
		{
			TPerson relatedObject = TPerson.createTPerson(relatedBean2, createdObjects);
			result.setTPerson(relatedObject);
		}

		

		// Overrides the modified flag set by the setters above, e.g. an unmodified bean gives an
		// unmodified object.
		result.setModified(bean.isModified());
		result.setNew(bean.isNew());
		return result;
	}

	/**
	 * Appends without querying, creating the list first if needed.
	 */
	protected void addTBrBlHierarchyFromBean(TBrBlHierarchy toAdd)
	{
		initTBrBlHierarchys();
        collTBrBlHierarchys.add(toAdd);
	}
	protected void addTActiveBranchFromBean(TActiveBranch toAdd)
	{
		initTActiveBranchs();
        collTActiveBranchs.add(toAdd);
	}

	
	/**
	 * One "Name = value" line per column in getFieldNames order; related objects and child lists
	 * are not included.
	 */
	public String toString()
	{
		StringBuilder str = new StringBuilder();
		str.append("TProjectBaseline:\n");
		str.append("ObjectID = ")
			.append(getObjectID())
			.append("\n");
		str.append("Name = ")
			.append(getName())
			.append("\n");
		str.append("Description = ")
			.append(getDescription())
			.append("\n");
		str.append("Branch = ")
			.append(getBranch())
			.append("\n");
		str.append("Project = ")
			.append(getProject())
			.append("\n");
		str.append("CreatedBy = ")
			.append(getCreatedBy())
			.append("\n");
		str.append("CreatedAt = ")
			.append(getCreatedAt())
			.append("\n");
		str.append("Uuid = ")
			.append(getUuid())
			.append("\n");
		return(str.toString());
	}
}
