package com.pribevan.track.persist;

import com.pribevan.track.beans.TCalendarBean;
import com.pribevan.track.beans.TCalendarExceptionBean;
import com.pribevan.track.beans.TItemResourceBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectResourceBean;
import com.pribevan.track.beans.TResourceBean;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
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

/**
 * Base persistent object for one resource row. It holds thirteen scalar columns and loads the
 * referenced TPerson and TCalendar on demand from their ids. It also keeps three child collections
 * keyed by this resource's id, fetched lazily and saved along with it. Setters mark the object
 * modified only when a value actually changes.
 */
public abstract class BaseTResource extends TpBaseObject
{

    private static final long serialVersionUID = 600L;

    /** The Peer class */
    private static final TResourcePeer peer =
        new TResourcePeer();


    /** The value for the objectID field */
    private Integer objectID;

    /** The value for the name field */
    private String name;

    /** The value for the description field */
    private String description;

    /** The value for the hoursPerWorkDay field */
    private Double hoursPerWorkDay;

    /** The value for the resourceType field */
    private Integer resourceType;

    /** The value for the capacity field */
    private Double capacity;

    /** The value for the initials field */
    private String initials;

    /** The value for the assetId field */
    private String assetId;

    /** The value for the resourceGroup field */
    private String resourceGroup;

    /** The value for the resourceCode field */
    private String resourceCode;

    /** The value for the calendar field */
    private Integer calendar;

    /** The value for the person field */
    private Integer person;

    /** The value for the uuid field */
    private String uuid;

    /** The associated TPerson object */
    private TPerson aTPerson;

    /** The associated TCalendar object */
    private TCalendar aTCalendar;

    /** Collection to store aggregation of collTCalendarExceptions */
    protected List<TCalendarException> collTCalendarExceptions;
    /** Collection to store aggregation of collTProjectResources */
    protected List<TProjectResource> collTProjectResources;
    /** Collection to store aggregation of collTItemResources */
    protected List<TItemResource> collTItemResources;

    /**
     * Get the ObjectID
     *
     * @return Integer
     */
    public Integer getObjectID()
    {
        return objectID;
    }


    /**
     * Set the value of ObjectID
     *
     * @param v new value
     */
    public void setObjectID(Integer v) throws TorqueException
    {

        // Marks the object dirty only on a real change. ObjectUtils.equals treats two nulls as
        // equal, so setting null over null leaves the flag alone.
        if (!ObjectUtils.equals(this.objectID, v))
        {
            this.objectID = v;
            setModified(true);
        }


        // update associated TCalendarException
        if (collTCalendarExceptions != null)
        {
            // Runs even when the id did not change. It only reaches children already loaded into
            // memory; child rows never fetched keep their stored foreign key.
            for (int i = 0; i < collTCalendarExceptions.size(); i++)
            {
                collTCalendarExceptions.get(i).setResource(v);
            }
        }

        // update associated TProjectResource
        if (collTProjectResources != null)
        {
            for (int i = 0; i < collTProjectResources.size(); i++)
            {
                collTProjectResources.get(i).setResource(v);
            }
        }

        // update associated TItemResource
        if (collTItemResources != null)
        {
            for (int i = 0; i < collTItemResources.size(); i++)
            {
                collTItemResources.get(i).setResource(v);
            }
        }
    }


    /**
     * Get the Name
     *
     * @return String
     */
    public String getName()
    {
        return name;
    }


    /**
     * Set the value of Name
     *
     * @param v new value
     */
    public void setName(String v)
    {

        if (!ObjectUtils.equals(this.name, v))
        {
            this.name = v;
            setModified(true);
        }


    }


    /**
     * Get the Description
     *
     * @return String
     */
    public String getDescription()
    {
        return description;
    }


    /**
     * Set the value of Description
     *
     * @param v new value
     */
    public void setDescription(String v)
    {

        if (!ObjectUtils.equals(this.description, v))
        {
            this.description = v;
            setModified(true);
        }


    }


    /**
     * Get the HoursPerWorkDay
     *
     * @return Double
     */
    public Double getHoursPerWorkDay()
    {
        return hoursPerWorkDay;
    }


    /**
     * Set the value of HoursPerWorkDay
     *
     * @param v new value
     */
    public void setHoursPerWorkDay(Double v)
    {

        if (!ObjectUtils.equals(this.hoursPerWorkDay, v))
        {
            this.hoursPerWorkDay = v;
            setModified(true);
        }


    }


    /**
     * Get the ResourceType
     *
     * @return Integer
     */
    public Integer getResourceType()
    {
        return resourceType;
    }


    /**
     * Set the value of ResourceType
     *
     * @param v new value
     */
    public void setResourceType(Integer v)
    {

        if (!ObjectUtils.equals(this.resourceType, v))
        {
            this.resourceType = v;
            setModified(true);
        }


    }


    /**
     * Get the Capacity
     *
     * @return Double
     */
    public Double getCapacity()
    {
        return capacity;
    }


    /**
     * Set the value of Capacity
     *
     * @param v new value
     */
    public void setCapacity(Double v)
    {

        if (!ObjectUtils.equals(this.capacity, v))
        {
            this.capacity = v;
            setModified(true);
        }


    }


    /**
     * Get the Initials
     *
     * @return String
     */
    public String getInitials()
    {
        return initials;
    }


    /**
     * Set the value of Initials
     *
     * @param v new value
     */
    public void setInitials(String v)
    {

        if (!ObjectUtils.equals(this.initials, v))
        {
            this.initials = v;
            setModified(true);
        }


    }


    /**
     * Get the AssetId
     *
     * @return String
     */
    public String getAssetId()
    {
        return assetId;
    }


    /**
     * Set the value of AssetId
     *
     * @param v new value
     */
    public void setAssetId(String v)
    {

        if (!ObjectUtils.equals(this.assetId, v))
        {
            this.assetId = v;
            setModified(true);
        }


    }


    /**
     * Get the ResourceGroup
     *
     * @return String
     */
    public String getResourceGroup()
    {
        return resourceGroup;
    }


    /**
     * Set the value of ResourceGroup
     *
     * @param v new value
     */
    public void setResourceGroup(String v)
    {

        if (!ObjectUtils.equals(this.resourceGroup, v))
        {
            this.resourceGroup = v;
            setModified(true);
        }


    }


    /**
     * Get the ResourceCode
     *
     * @return String
     */
    public String getResourceCode()
    {
        return resourceCode;
    }


    /**
     * Set the value of ResourceCode
     *
     * @param v new value
     */
    public void setResourceCode(String v)
    {

        if (!ObjectUtils.equals(this.resourceCode, v))
        {
            this.resourceCode = v;
            setModified(true);
        }


    }


    /**
     * Get the Calendar
     *
     * @return Integer
     */
    public Integer getCalendar()
    {
        return calendar;
    }


    /**
     * Set the value of Calendar
     *
     * @param v new value
     */
    public void setCalendar(Integer v) throws TorqueException
    {

        if (!ObjectUtils.equals(this.calendar, v))
        {
            this.calendar = v;
            setModified(true);
        }


        // Drops the cached TCalendar once its id no longer matches, so getTCalendar reloads by the
        // new key. Setting null clears the cache unless the cached object's own id is null too.
        if (aTCalendar != null && !ObjectUtils.equals(aTCalendar.getObjectID(), v))
        {
            aTCalendar = null;
        }

    }


    /**
     * Get the Person
     *
     * @return Integer
     */
    public Integer getPerson()
    {
        return person;
    }


    /**
     * Set the value of Person
     *
     * @param v new value
     */
    public void setPerson(Integer v) throws TorqueException
    {

        if (!ObjectUtils.equals(this.person, v))
        {
            this.person = v;
            setModified(true);
        }


        // Drops the cached TPerson once its id no longer matches, so getTPerson reloads by the new
        // key.
        if (aTPerson != null && !ObjectUtils.equals(aTPerson.getObjectID(), v))
        {
            aTPerson = null;
        }

    }


    /**
     * Get the Uuid
     *
     * @return String
     */
    public String getUuid()
    {
        return uuid;
    }


    /**
     * Set the value of Uuid
     *
     * @param v new value
     */
    public void setUuid(String v)
    {

        if (!ObjectUtils.equals(this.uuid, v))
        {
            this.uuid = v;
            setModified(true);
        }


    }


    /**
     * Declares an association between this object and a TPerson object
     *
     * @param v TPerson
     * @throws TorqueException
     */
    public void setTPerson(TPerson v) throws TorqueException
    {
        if (v == null)
        {
            setPerson((Integer) null);
        }
        else
        {
            setPerson(v.getObjectID());
        }
        // The cache is assigned after setPerson, which may just have cleared the previous object.
        // With v null, both the id and the cache end up null.
        aTPerson = v;
    }


    /**
     * Returns the associated TPerson object.
     * If it was not retrieved before, the object is retrieved from
     * persistent storage and saved in the instance variable.
     *
     * @return associated TPerson object
     * @throws TorqueException
     */
    public TPerson getTPerson() throws TorqueException
    {
        // No lookup without a foreign key, so a null person returns null. A loaded object stays
        // cached until setPerson changes the id.
        if (aTPerson == null && !ObjectUtils.equals(person, null))
        {
            aTPerson = TPersonPeer.retrieveByPK(SimpleKey.keyFor(person));
        }
        return aTPerson;
    }

    /**
     * Return the associated TPerson object.
     * If it was not retrieved before, the object is retrieved from
     * persistent storage and saved in the instance variable.
     *
     * @param connection a SQL connection to use for retrieving the object
     * @return associated TPerson object
     * @throws TorqueException
     */
    public TPerson getTPerson(Connection connection) throws TorqueException
    {
        if (aTPerson == null && !ObjectUtils.equals(person, null))
        {
            // Same lazy load, but the read runs on the caller's connection.
            aTPerson = TPersonPeer.retrieveByPK(SimpleKey.keyFor(person), connection);
        }
        return aTPerson;
    }

    /**
     * Provides convenient way to set a relationship based on a
     * NumberKey, for example
     * <code>bar.setFooKey(foo.getPrimaryKey())</code>
     *
     */
    public void setTPersonKey(ObjectKey key) throws TorqueException
    {

        // The key must be a NumberKey, otherwise a ClassCastException is thrown. Its value is
        // narrowed to int.
        setPerson(((NumberKey) key).intValue());
    }


    /**
     * Declares an association between this object and a TCalendar object
     *
     * @param v TCalendar
     * @throws TorqueException
     */
    public void setTCalendar(TCalendar v) throws TorqueException
    {
        if (v == null)
        {
            setCalendar((Integer) null);
        }
        else
        {
            setCalendar(v.getObjectID());
        }
        // Assigned after setCalendar for the same reason as in setTPerson.
        aTCalendar = v;
    }


    /**
     * Returns the associated TCalendar object.
     * If it was not retrieved before, the object is retrieved from
     * persistent storage and saved in the instance variable.
     *
     * @return associated TCalendar object
     * @throws TorqueException
     */
    public TCalendar getTCalendar() throws TorqueException
    {
        // No lookup without a foreign key, so a null calendar returns null. The loaded object
        // stays cached until setCalendar changes the id.
        if (aTCalendar == null && !ObjectUtils.equals(calendar, null))
        {
            aTCalendar = TCalendarPeer.retrieveByPK(SimpleKey.keyFor(calendar));
        }
        return aTCalendar;
    }

    /**
     * Return the associated TCalendar object.
     * If it was not retrieved before, the object is retrieved from
     * persistent storage and saved in the instance variable.
     *
     * @param connection a SQL connection to use for retrieving the object
     * @return associated TCalendar object
     * @throws TorqueException
     */
    public TCalendar getTCalendar(Connection connection) throws TorqueException
    {
        if (aTCalendar == null && !ObjectUtils.equals(calendar, null))
        {
            aTCalendar = TCalendarPeer.retrieveByPK(SimpleKey.keyFor(calendar), connection);
        }
        return aTCalendar;
    }

    /**
     * Provides convenient way to set a relationship based on a
     * NumberKey, for example
     * <code>bar.setFooKey(foo.getPrimaryKey())</code>
     *
     */
    public void setTCalendarKey(ObjectKey key) throws TorqueException
    {

        // The key must be a NumberKey, otherwise a ClassCastException is thrown.
        setCalendar(((NumberKey) key).intValue());
    }



    /**
     * Temporary storage of collTCalendarExceptions to save a possible db hit in
     * the event objects are add to the collection, but the
     * complete collection is never required.
     */
    protected void initTCalendarExceptions()
    {
        if (collTCalendarExceptions == null)
        {
            collTCalendarExceptions = new ArrayList<TCalendarException>();
        }
    }


    /**
     * Method called to associate a TCalendarException object to this object
     * through the TCalendarException foreign key attribute
     *
     * @param l TCalendarException
     * @throws TorqueException
     */
    public void addTCalendarException(TCalendarException l) throws TorqueException
    {
        getTCalendarExceptions().add(l);
        // The list is loaded first, which for a saved resource may hit the database. Then the
        // child is pointed at this resource so its foreign key follows.
        l.setTResource((TResource) this);
    }


    /**
     * Method called to associate a TCalendarException object to this object
     * through the TCalendarException foreign key attribute
     *
     * @param l TCalendarException
     * @param con The Connection to use
     * @throws TorqueException
     */
    public void addTCalendarException(TCalendarException l, Connection con) throws TorqueException
    {
        getTCalendarExceptions(con).add(l);
        l.setTResource((TResource) this);
    }



    /**
     * The last criteria used to fill the list; a later call with an equal criteria reuses it. It
     * stays null until a criteria-based getter has run.
     */
    private Criteria lastTCalendarExceptionsCriteria = null;

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results
     * of getTCalendarExceptions(new Criteria())
     *
     * @throws TorqueException
     */
    public List<TCalendarException> getTCalendarExceptions() throws TorqueException
    {
        // The 10 only sizes the criteria's internal map. It carries no filter until the resource
        // condition is added.
        if (collTCalendarExceptions == null)
        {
            collTCalendarExceptions = getTCalendarExceptions(new Criteria(10));
        }
        return collTCalendarExceptions;
    }


    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this TResource has previously
     * been saved, it will retrieve related TCalendarExceptions from storage.
     * If this TResource is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @throws TorqueException
     */
    public List<TCalendarException> getTCalendarExceptions(Criteria criteria) throws TorqueException
    {
        if (collTCalendarExceptions == null)
        {
            // An unsaved resource has no key that child rows could reference, so no query runs and
            // an empty list is used.
            if (isNew())
            {
                collTCalendarExceptions = new ArrayList<TCalendarException>();
            }
            else
            {
                // The resource condition is added to the caller's Criteria object itself. The
                // passed instance is changed, and afterwards it is also remembered as the last
                // criteria.
                criteria.add(TCalendarExceptionPeer.TPRESOURCE, getObjectID());
                collTCalendarExceptions = TCalendarExceptionPeer.doSelect(criteria);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                criteria.add(TCalendarExceptionPeer.TPRESOURCE, getObjectID());
                // The comparison runs after the resource condition is added. An identical filter
                // returns the cached list without a query, and passing the same Criteria object
                // again always counts as identical.
                if (!ObjectUtils.equals(lastTCalendarExceptionsCriteria, criteria))
                {
                    collTCalendarExceptions = TCalendarExceptionPeer.doSelect(criteria);
                }
            }
        }
        // Stores the reference, not a copy. Later changes the caller makes to this Criteria also
        // change what the next call compares against.
        lastTCalendarExceptionsCriteria = criteria;

        return collTCalendarExceptions;
    }


    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results
     * of getTCalendarExceptions(new Criteria(),con) as the criteria
     * @param con the connection to use
     * @throws TorqueException
     */
    public List<TCalendarException> getTCalendarExceptions(Connection con) throws TorqueException
    {
        if (collTCalendarExceptions == null)
        {
            collTCalendarExceptions = getTCalendarExceptions(new Criteria(10), con);
        }
        return collTCalendarExceptions;
    }


    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this TResource has previously
     * been saved, it will retrieve related TCalendarExceptions from storage.
     * If this TResource is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @param criteria
     * @param con
     * @throws TorqueException
     */
    public List<TCalendarException> getTCalendarExceptions(Criteria criteria, Connection con) throws TorqueException
    {
        if (collTCalendarExceptions == null)
        {
            if (isNew())
            {
                collTCalendarExceptions = new ArrayList<TCalendarException>();
            }
            else
            {
                criteria.add(TCalendarExceptionPeer.TPRESOURCE, getObjectID());
                collTCalendarExceptions = TCalendarExceptionPeer.doSelect(criteria, con);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                criteria.add(TCalendarExceptionPeer.TPRESOURCE, getObjectID());
                if (!ObjectUtils.equals(lastTCalendarExceptionsCriteria, criteria))
                {
                    collTCalendarExceptions = TCalendarExceptionPeer.doSelect(criteria, con);
                }
            }
        }
        lastTCalendarExceptionsCriteria = criteria;

        return collTCalendarExceptions;
    }


    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this TResource is new,
     * it will return
     * an empty collection; or if this TResource has previously
     * been saved, it will retrieve related TCalendarExceptions from storage.
     *
     * This method is protected by default in order to keep the public
     * api reasonable.  You can provide public methods for those you
     * actually need in TResource.
     *
     * @param criteria
     * @throws TorqueException
     */
    protected List<TCalendarException> getTCalendarExceptionsJoinTCalendar(Criteria criteria)
            throws TorqueException
    {
        if (collTCalendarExceptions == null)
        {
            if (isNew())
            {
                collTCalendarExceptions = new ArrayList<TCalendarException>();
            }
            else
            {
                criteria.add(TCalendarExceptionPeer.TPRESOURCE, getObjectID());
                // Same caching rules as getTCalendarExceptions(Criteria), but rows are read with
                // doSelectJoinTCalendar.
                collTCalendarExceptions = TCalendarExceptionPeer.doSelectJoinTCalendar(criteria);
            }
        }
        else
        {
            // the following code is to determine if a new query is
            // called for.  If the criteria is the same as the last
            // one, just return the collection.

            criteria.add(TCalendarExceptionPeer.TPRESOURCE, getObjectID());
            if (!ObjectUtils.equals(lastTCalendarExceptionsCriteria, criteria))
            {
                collTCalendarExceptions = TCalendarExceptionPeer.doSelectJoinTCalendar(criteria);
            }
        }
        lastTCalendarExceptionsCriteria = criteria;

        return collTCalendarExceptions;
    }


    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this TResource is new,
     * it will return
     * an empty collection; or if this TResource has previously
     * been saved, it will retrieve related TCalendarExceptions from storage.
     *
     * This method is protected by default in order to keep the public
     * api reasonable.  You can provide public methods for those you
     * actually need in TResource.
     *
     * @param criteria
     * @throws TorqueException
     */
    protected List<TCalendarException> getTCalendarExceptionsJoinTResource(Criteria criteria)
            throws TorqueException
    {
        if (collTCalendarExceptions == null)
        {
            if (isNew())
            {
                collTCalendarExceptions = new ArrayList<TCalendarException>();
            }
            else
            {
                criteria.add(TCalendarExceptionPeer.TPRESOURCE, getObjectID());
                collTCalendarExceptions = TCalendarExceptionPeer.doSelectJoinTResource(criteria);
            }
        }
        else
        {
            // the following code is to determine if a new query is
            // called for.  If the criteria is the same as the last
            // one, just return the collection.

            criteria.add(TCalendarExceptionPeer.TPRESOURCE, getObjectID());
            if (!ObjectUtils.equals(lastTCalendarExceptionsCriteria, criteria))
            {
                collTCalendarExceptions = TCalendarExceptionPeer.doSelectJoinTResource(criteria);
            }
        }
        lastTCalendarExceptionsCriteria = criteria;

        return collTCalendarExceptions;
    }


    /**
     * Temporary storage of collTProjectResources to save a possible db hit in
     * the event objects are add to the collection, but the
     * complete collection is never required.
     */
    protected void initTProjectResources()
    {
        if (collTProjectResources == null)
        {
            collTProjectResources = new ArrayList<TProjectResource>();
        }
    }


    /**
     * Method called to associate a TProjectResource object to this object
     * through the TProjectResource foreign key attribute
     *
     * @param l TProjectResource
     * @throws TorqueException
     */
    public void addTProjectResource(TProjectResource l) throws TorqueException
    {
        getTProjectResources().add(l);
        // Loads the list first, then points the child at this resource.
        l.setTResource((TResource) this);
    }


    /**
     * Method called to associate a TProjectResource object to this object
     * through the TProjectResource foreign key attribute
     *
     * @param l TProjectResource
     * @param con The Connection to use
     * @throws TorqueException
     */
    public void addTProjectResource(TProjectResource l, Connection con) throws TorqueException
    {
        getTProjectResources(con).add(l);
        l.setTResource((TResource) this);
    }



    /**
     * The last criteria used to fill collTProjectResources, compared on the next criteria-based
     * call.
     */
    private Criteria lastTProjectResourcesCriteria = null;

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results
     * of getTProjectResources(new Criteria())
     *
     * @throws TorqueException
     */
    public List<TProjectResource> getTProjectResources() throws TorqueException
    {
        if (collTProjectResources == null)
        {
            collTProjectResources = getTProjectResources(new Criteria(10));
        }
        return collTProjectResources;
    }


    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this TResource has previously
     * been saved, it will retrieve related TProjectResources from storage.
     * If this TResource is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @throws TorqueException
     */
    public List<TProjectResource> getTProjectResources(Criteria criteria) throws TorqueException
    {
        if (collTProjectResources == null)
        {
            if (isNew())
            {
                collTProjectResources = new ArrayList<TProjectResource>();
            }
            else
            {
                criteria.add(TProjectResourcePeer.TPRESOURCE, getObjectID());
                collTProjectResources = TProjectResourcePeer.doSelect(criteria);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                criteria.add(TProjectResourcePeer.TPRESOURCE, getObjectID());
                if (!ObjectUtils.equals(lastTProjectResourcesCriteria, criteria))
                {
                    collTProjectResources = TProjectResourcePeer.doSelect(criteria);
                }
            }
        }
        lastTProjectResourcesCriteria = criteria;

        return collTProjectResources;
    }


    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results
     * of getTProjectResources(new Criteria(),con) as the criteria
     * @param con the connection to use
     * @throws TorqueException
     */
    public List<TProjectResource> getTProjectResources(Connection con) throws TorqueException
    {
        if (collTProjectResources == null)
        {
            collTProjectResources = getTProjectResources(new Criteria(10), con);
        }
        return collTProjectResources;
    }


    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this TResource has previously
     * been saved, it will retrieve related TProjectResources from storage.
     * If this TResource is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @param criteria
     * @param con
     * @throws TorqueException
     */
    public List<TProjectResource> getTProjectResources(Criteria criteria, Connection con) throws TorqueException
    {
        if (collTProjectResources == null)
        {
            if (isNew())
            {
                collTProjectResources = new ArrayList<TProjectResource>();
            }
            else
            {
                criteria.add(TProjectResourcePeer.TPRESOURCE, getObjectID());
                collTProjectResources = TProjectResourcePeer.doSelect(criteria, con);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                criteria.add(TProjectResourcePeer.TPRESOURCE, getObjectID());
                if (!ObjectUtils.equals(lastTProjectResourcesCriteria, criteria))
                {
                    collTProjectResources = TProjectResourcePeer.doSelect(criteria, con);
                }
            }
        }
        lastTProjectResourcesCriteria = criteria;

        return collTProjectResources;
    }


    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this TResource is new,
     * it will return
     * an empty collection; or if this TResource has previously
     * been saved, it will retrieve related TProjectResources from storage.
     *
     * This method is protected by default in order to keep the public
     * api reasonable.  You can provide public methods for those you
     * actually need in TResource.
     *
     * @param criteria
     * @throws TorqueException
     */
    protected List<TProjectResource> getTProjectResourcesJoinTProject(Criteria criteria)
            throws TorqueException
    {
        if (collTProjectResources == null)
        {
            if (isNew())
            {
                collTProjectResources = new ArrayList<TProjectResource>();
            }
            else
            {
                criteria.add(TProjectResourcePeer.TPRESOURCE, getObjectID());
                // Same caching rules as getTProjectResources(Criteria), but rows are read with
                // doSelectJoinTProject.
                collTProjectResources = TProjectResourcePeer.doSelectJoinTProject(criteria);
            }
        }
        else
        {
            // the following code is to determine if a new query is
            // called for.  If the criteria is the same as the last
            // one, just return the collection.

            criteria.add(TProjectResourcePeer.TPRESOURCE, getObjectID());
            if (!ObjectUtils.equals(lastTProjectResourcesCriteria, criteria))
            {
                collTProjectResources = TProjectResourcePeer.doSelectJoinTProject(criteria);
            }
        }
        lastTProjectResourcesCriteria = criteria;

        return collTProjectResources;
    }


    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this TResource is new,
     * it will return
     * an empty collection; or if this TResource has previously
     * been saved, it will retrieve related TProjectResources from storage.
     *
     * This method is protected by default in order to keep the public
     * api reasonable.  You can provide public methods for those you
     * actually need in TResource.
     *
     * @param criteria
     * @throws TorqueException
     */
    protected List<TProjectResource> getTProjectResourcesJoinTResource(Criteria criteria)
            throws TorqueException
    {
        if (collTProjectResources == null)
        {
            if (isNew())
            {
                collTProjectResources = new ArrayList<TProjectResource>();
            }
            else
            {
                criteria.add(TProjectResourcePeer.TPRESOURCE, getObjectID());
                collTProjectResources = TProjectResourcePeer.doSelectJoinTResource(criteria);
            }
        }
        else
        {
            // the following code is to determine if a new query is
            // called for.  If the criteria is the same as the last
            // one, just return the collection.

            criteria.add(TProjectResourcePeer.TPRESOURCE, getObjectID());
            if (!ObjectUtils.equals(lastTProjectResourcesCriteria, criteria))
            {
                collTProjectResources = TProjectResourcePeer.doSelectJoinTResource(criteria);
            }
        }
        lastTProjectResourcesCriteria = criteria;

        return collTProjectResources;
    }


    /**
     * Temporary storage of collTItemResources to save a possible db hit in
     * the event objects are add to the collection, but the
     * complete collection is never required.
     */
    protected void initTItemResources()
    {
        if (collTItemResources == null)
        {
            collTItemResources = new ArrayList<TItemResource>();
        }
    }


    /**
     * Method called to associate a TItemResource object to this object
     * through the TItemResource foreign key attribute
     *
     * @param l TItemResource
     * @throws TorqueException
     */
    public void addTItemResource(TItemResource l) throws TorqueException
    {
        getTItemResources().add(l);
        // Loads the list first, then points the child at this resource.
        l.setTResource((TResource) this);
    }


    /**
     * Method called to associate a TItemResource object to this object
     * through the TItemResource foreign key attribute
     *
     * @param l TItemResource
     * @param con The Connection to use
     * @throws TorqueException
     */
    public void addTItemResource(TItemResource l, Connection con) throws TorqueException
    {
        getTItemResources(con).add(l);
        l.setTResource((TResource) this);
    }



    /**
     * The last criteria used to fill collTItemResources, compared on the next criteria-based call.
     */
    private Criteria lastTItemResourcesCriteria = null;

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results
     * of getTItemResources(new Criteria())
     *
     * @throws TorqueException
     */
    public List<TItemResource> getTItemResources() throws TorqueException
    {
        if (collTItemResources == null)
        {
            collTItemResources = getTItemResources(new Criteria(10));
        }
        return collTItemResources;
    }


    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this TResource has previously
     * been saved, it will retrieve related TItemResources from storage.
     * If this TResource is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @throws TorqueException
     */
    public List<TItemResource> getTItemResources(Criteria criteria) throws TorqueException
    {
        if (collTItemResources == null)
        {
            if (isNew())
            {
                collTItemResources = new ArrayList<TItemResource>();
            }
            else
            {
                criteria.add(TItemResourcePeer.TPRESOURCE, getObjectID());
                collTItemResources = TItemResourcePeer.doSelect(criteria);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                criteria.add(TItemResourcePeer.TPRESOURCE, getObjectID());
                if (!ObjectUtils.equals(lastTItemResourcesCriteria, criteria))
                {
                    collTItemResources = TItemResourcePeer.doSelect(criteria);
                }
            }
        }
        lastTItemResourcesCriteria = criteria;

        return collTItemResources;
    }


    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results
     * of getTItemResources(new Criteria(),con) as the criteria
     * @param con the connection to use
     * @throws TorqueException
     */
    public List<TItemResource> getTItemResources(Connection con) throws TorqueException
    {
        if (collTItemResources == null)
        {
            collTItemResources = getTItemResources(new Criteria(10), con);
        }
        return collTItemResources;
    }


    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this TResource has previously
     * been saved, it will retrieve related TItemResources from storage.
     * If this TResource is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @param criteria
     * @param con
     * @throws TorqueException
     */
    public List<TItemResource> getTItemResources(Criteria criteria, Connection con) throws TorqueException
    {
        if (collTItemResources == null)
        {
            if (isNew())
            {
                collTItemResources = new ArrayList<TItemResource>();
            }
            else
            {
                criteria.add(TItemResourcePeer.TPRESOURCE, getObjectID());
                collTItemResources = TItemResourcePeer.doSelect(criteria, con);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                criteria.add(TItemResourcePeer.TPRESOURCE, getObjectID());
                if (!ObjectUtils.equals(lastTItemResourcesCriteria, criteria))
                {
                    collTItemResources = TItemResourcePeer.doSelect(criteria, con);
                }
            }
        }
        lastTItemResourcesCriteria = criteria;

        return collTItemResources;
    }


    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this TResource is new,
     * it will return
     * an empty collection; or if this TResource has previously
     * been saved, it will retrieve related TItemResources from storage.
     *
     * This method is protected by default in order to keep the public
     * api reasonable.  You can provide public methods for those you
     * actually need in TResource.
     *
     * @param criteria
     * @throws TorqueException
     */
    protected List<TItemResource> getTItemResourcesJoinTWorkItem(Criteria criteria)
            throws TorqueException
    {
        if (collTItemResources == null)
        {
            if (isNew())
            {
                collTItemResources = new ArrayList<TItemResource>();
            }
            else
            {
                criteria.add(TItemResourcePeer.TPRESOURCE, getObjectID());
                // Same caching rules as getTItemResources(Criteria), but rows are read with
                // doSelectJoinTWorkItem.
                collTItemResources = TItemResourcePeer.doSelectJoinTWorkItem(criteria);
            }
        }
        else
        {
            // the following code is to determine if a new query is
            // called for.  If the criteria is the same as the last
            // one, just return the collection.

            criteria.add(TItemResourcePeer.TPRESOURCE, getObjectID());
            if (!ObjectUtils.equals(lastTItemResourcesCriteria, criteria))
            {
                collTItemResources = TItemResourcePeer.doSelectJoinTWorkItem(criteria);
            }
        }
        lastTItemResourcesCriteria = criteria;

        return collTItemResources;
    }


    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this TResource is new,
     * it will return
     * an empty collection; or if this TResource has previously
     * been saved, it will retrieve related TItemResources from storage.
     *
     * This method is protected by default in order to keep the public
     * api reasonable.  You can provide public methods for those you
     * actually need in TResource.
     *
     * @param criteria
     * @throws TorqueException
     */
    protected List<TItemResource> getTItemResourcesJoinTResource(Criteria criteria)
            throws TorqueException
    {
        if (collTItemResources == null)
        {
            if (isNew())
            {
                collTItemResources = new ArrayList<TItemResource>();
            }
            else
            {
                criteria.add(TItemResourcePeer.TPRESOURCE, getObjectID());
                collTItemResources = TItemResourcePeer.doSelectJoinTResource(criteria);
            }
        }
        else
        {
            // the following code is to determine if a new query is
            // called for.  If the criteria is the same as the last
            // one, just return the collection.

            criteria.add(TItemResourcePeer.TPRESOURCE, getObjectID());
            if (!ObjectUtils.equals(lastTItemResourcesCriteria, criteria))
            {
                collTItemResources = TItemResourcePeer.doSelectJoinTResource(criteria);
            }
        }
        lastTItemResourcesCriteria = criteria;

        return collTItemResources;
    }

    private static List<String> fieldNames = null;

    /**
     * Built once on the first call under the class lock, then read-only. Adding to the returned
     * list throws UnsupportedOperationException. The order matches the getByPosition indexes 0 to
     * 12.
     */
    public static synchronized List<String> getFieldNames()
    {
        if (fieldNames == null)
        {
            fieldNames = new ArrayList<String>();
            fieldNames.add("ObjectID");
            fieldNames.add("Name");
            fieldNames.add("Description");
            fieldNames.add("HoursPerWorkDay");
            fieldNames.add("ResourceType");
            fieldNames.add("Capacity");
            fieldNames.add("Initials");
            fieldNames.add("AssetId");
            fieldNames.add("ResourceGroup");
            fieldNames.add("ResourceCode");
            fieldNames.add("Calendar");
            fieldNames.add("Person");
            fieldNames.add("Uuid");
            fieldNames = Collections.unmodifiableList(fieldNames);
        }
        return fieldNames;
    }


    /**
     * This method exists in order to unify access to the object. Getter methods are predefined for all database columns.
     * This method combined with the other by* methods allows you to access a column by knowing only its name, as a
     * String.
     *
     * @param name name of the field (same as in the database)
     * @return the value of the given column
     */
    public Object getByName(String name)
    {
        // Names are case-sensitive. An unknown name returns null, which cannot be told apart from
        // a null column value. A null name throws NullPointerException.
        if (name.equals("ObjectID")) {
            return getObjectID();
        }
        if (name.equals("Name")) {
            return getName();
        }
        if (name.equals("Description")) {
            return getDescription();
        }
        if (name.equals("HoursPerWorkDay")) {
            return getHoursPerWorkDay();
        }
        if (name.equals("ResourceType")) {
            return getResourceType();
        }
        if (name.equals("Capacity")) {
            return getCapacity();
        }
        if (name.equals("Initials")) {
            return getInitials();
        }
        if (name.equals("AssetId")) {
            return getAssetId();
        }
        if (name.equals("ResourceGroup")) {
            return getResourceGroup();
        }
        if (name.equals("ResourceCode")) {
            return getResourceCode();
        }
        if (name.equals("Calendar")) {
            return getCalendar();
        }
        if (name.equals("Person")) {
            return getPerson();
        }
        if (name.equals("Uuid")) {
            return getUuid();
        }
        return null;
    }

    /**
     * This method exists in order to unify access to the object. Setter methods are predefined for all database
     * columns. This method combined with the other by* methods allows you to set a column by knowing only its name, as
     * a String.
     *
     * @param name name of the field (same as in the database)
     * @param value object whose type must be the same as the column type in the database
     * @return true if the field has been found and filled, false otherwise.
     * @throws TorqueException
     * @throws IllegalArgumentException if value type is not valid for the filled object.
     */
    public boolean setByName(String name, Object value) throws TorqueException, IllegalArgumentException
    {
        // null is accepted for every field. A value of another type throws
        // IllegalArgumentException before anything changes. Going through the setters keeps their
        // side effects: ObjectID updates loaded children, and Calendar and Person may drop cached
        // objects.
        if (name.equals("ObjectID")) {
            if (value != null && !Integer.class.isInstance(value)) {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setObjectID((Integer) value);
            return true;
        }
        if (name.equals("Name")) {
            if (value != null && !String.class.isInstance(value)) {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setName((String) value);
            return true;
        }
        if (name.equals("Description")) {
            if (value != null && !String.class.isInstance(value)) {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setDescription((String) value);
            return true;
        }
        if (name.equals("HoursPerWorkDay")) {
            if (value != null && !Double.class.isInstance(value)) {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setHoursPerWorkDay((Double) value);
            return true;
        }
        if (name.equals("ResourceType")) {
            if (value != null && !Integer.class.isInstance(value)) {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setResourceType((Integer) value);
            return true;
        }
        if (name.equals("Capacity")) {
            if (value != null && !Double.class.isInstance(value)) {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setCapacity((Double) value);
            return true;
        }
        if (name.equals("Initials")) {
            if (value != null && !String.class.isInstance(value)) {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setInitials((String) value);
            return true;
        }
        if (name.equals("AssetId")) {
            if (value != null && !String.class.isInstance(value)) {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setAssetId((String) value);
            return true;
        }
        if (name.equals("ResourceGroup")) {
            if (value != null && !String.class.isInstance(value)) {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setResourceGroup((String) value);
            return true;
        }
        if (name.equals("ResourceCode")) {
            if (value != null && !String.class.isInstance(value)) {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setResourceCode((String) value);
            return true;
        }
        if (name.equals("Calendar")) {
            if (value != null && !Integer.class.isInstance(value)) {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setCalendar((Integer) value);
            return true;
        }
        if (name.equals("Person")) {
            if (value != null && !Integer.class.isInstance(value)) {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setPerson((Integer) value);
            return true;
        }
        if (name.equals("Uuid")) {
            if (value != null && !String.class.isInstance(value)) {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setUuid((String) value);
            return true;
        }
        return false;
    }

    /**
     * This method exists in order to unify access to the object. Getter methods are predefined for all database columns.
     * This method combined with the other by* methods allows you to access a column by knowing only its name, which
     * corresponds to a PeerName like FIELDNAME, as a String.
     *
     * @param name name of the field (corresponds to FIELDNAME defined in the Peer interface
     * @return the value of the given column
     */
    public Object getByPeerName(String name)
    {
        if (name.equals(TResourcePeer.OBJECTID)) {
            return getObjectID();
        }
        if (name.equals(TResourcePeer.NAME)) {
            return getName();
        }
        if (name.equals(TResourcePeer.DESCRIPTION)) {
            return getDescription();
        }
        if (name.equals(TResourcePeer.HOURSPERWORKDAY)) {
            return getHoursPerWorkDay();
        }
        if (name.equals(TResourcePeer.RESOURCETYPE)) {
            return getResourceType();
        }
        if (name.equals(TResourcePeer.CAPACITY)) {
            return getCapacity();
        }
        if (name.equals(TResourcePeer.INITIALS)) {
            return getInitials();
        }
        if (name.equals(TResourcePeer.ASSETID)) {
            return getAssetId();
        }
        if (name.equals(TResourcePeer.RESOURCEGROUP)) {
            return getResourceGroup();
        }
        if (name.equals(TResourcePeer.RESOURCECODE)) {
            return getResourceCode();
        }
        if (name.equals(TResourcePeer.CALENDAR)) {
            return getCalendar();
        }
        if (name.equals(TResourcePeer.PERSON)) {
            return getPerson();
        }
        // The peer exposes the uuid column as TPUUID.
        if (name.equals(TResourcePeer.TPUUID)) {
            return getUuid();
        }
        return null;
    }

    /**
     * This method exists in order to unify access to the object. Setter methods are predefined for all database
     * columns. This method combined with the other by* methods allows you to set a column by knowing only its name,
     * which corresponds to a PeerName like FIELDNAME, as a String.
     *
     * @param name name of the field (corresponds to FIELDNAME defined in the Peer interface
     * @param value object whose type must be the same as the column type in the database
     * @return true if the field has been found and filled, false otherwise.
     * @throws TorqueException
     * @throws IllegalArgumentException if value type is not valid for the filled object.
     */
    public boolean setByPeerName(String name, Object value) throws TorqueException, IllegalArgumentException
    {
        // The constants are the receivers, so a null name returns false here instead of throwing,
        // unlike getByPeerName.
        if (TResourcePeer.OBJECTID.equals(name))
        {
            return setByName("ObjectID", value);
        }
        if (TResourcePeer.NAME.equals(name))
        {
            return setByName("Name", value);
        }
        if (TResourcePeer.DESCRIPTION.equals(name))
        {
            return setByName("Description", value);
        }
        if (TResourcePeer.HOURSPERWORKDAY.equals(name))
        {
            return setByName("HoursPerWorkDay", value);
        }
        if (TResourcePeer.RESOURCETYPE.equals(name))
        {
            return setByName("ResourceType", value);
        }
        if (TResourcePeer.CAPACITY.equals(name))
        {
            return setByName("Capacity", value);
        }
        if (TResourcePeer.INITIALS.equals(name))
        {
            return setByName("Initials", value);
        }
        if (TResourcePeer.ASSETID.equals(name))
        {
            return setByName("AssetId", value);
        }
        if (TResourcePeer.RESOURCEGROUP.equals(name))
        {
            return setByName("ResourceGroup", value);
        }
        if (TResourcePeer.RESOURCECODE.equals(name))
        {
            return setByName("ResourceCode", value);
        }
        if (TResourcePeer.CALENDAR.equals(name))
        {
            return setByName("Calendar", value);
        }
        if (TResourcePeer.PERSON.equals(name))
        {
            return setByName("Person", value);
        }
        if (TResourcePeer.TPUUID.equals(name))
        {
            return setByName("Uuid", value);
        }
        return false;
    }

    /**
     * This method exists in order to unify access to the object. Getter methods are predefined for all database columns.
     * This method combined with the other by* methods allows you to access a column by knowing only its position as an
     * int.
     *
     * @param pos position of the field.
     * @return the value of the given column
     */
    public Object getByPosition(int pos)
    {
        // Positions follow getFieldNames. Anything outside 0 to 12 returns null.
        if (pos == 0) {
            return getObjectID();
        }
        if (pos == 1) {
            return getName();
        }
        if (pos == 2) {
            return getDescription();
        }
        if (pos == 3) {
            return getHoursPerWorkDay();
        }
        if (pos == 4) {
            return getResourceType();
        }
        if (pos == 5) {
            return getCapacity();
        }
        if (pos == 6) {
            return getInitials();
        }
        if (pos == 7) {
            return getAssetId();
        }
        if (pos == 8) {
            return getResourceGroup();
        }
        if (pos == 9) {
            return getResourceCode();
        }
        if (pos == 10) {
            return getCalendar();
        }
        if (pos == 11) {
            return getPerson();
        }
        if (pos == 12) {
            return getUuid();
        }
        return null;
    }

    /**
     * This method exists in order to unify access to the object. Setter methods are predefined for all database
     * columns. This method combined with the other by* methods allows you to set a column by knowing only its position
     * as an int.
     *
     * @param position position of the field.
     * @param value object whose type must be the same as the column type in the database
     * @return true if the field has been found and filled, false otherwise.
     * @throws TorqueException
     * @throws IllegalArgumentException if value type is not valid for the filled object.
     */
    public boolean setByPosition(int position, Object value) throws TorqueException, IllegalArgumentException
    {
        // Positions follow getFieldNames. Anything outside 0 to 12 returns false and changes
        // nothing.
        if (position == 0) {
            return setByName("ObjectID", value);
        }
        if (position == 1) {
            return setByName("Name", value);
        }
        if (position == 2) {
            return setByName("Description", value);
        }
        if (position == 3) {
            return setByName("HoursPerWorkDay", value);
        }
        if (position == 4) {
            return setByName("ResourceType", value);
        }
        if (position == 5) {
            return setByName("Capacity", value);
        }
        if (position == 6) {
            return setByName("Initials", value);
        }
        if (position == 7) {
            return setByName("AssetId", value);
        }
        if (position == 8) {
            return setByName("ResourceGroup", value);
        }
        if (position == 9) {
            return setByName("ResourceCode", value);
        }
        if (position == 10) {
            return setByName("Calendar", value);
        }
        if (position == 11) {
            return setByName("Person", value);
        }
        if (position == 12) {
            return setByName("Uuid", value);
        }
        return false;
    }

    /**
     * Stores the object in the database.
     *
     * @throws Exception
     */
    public void save() throws Exception
    {
        save(TResourcePeer.DATABASE_NAME);
    }

    /**
     * Stores the object in the database.
     *
     * @param dbName
     * @throws TorqueException
     */
    public void save(String dbName) throws TorqueException
    {
        Connection con = null;
        try
        {
            // One transaction covers this row and all loaded children. On a TorqueException it is
            // rolled back and the exception rethrown, so child saves already done are undone as
            // well.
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
     * Re-entry guard for save(Connection). Children saved below may save this resource again
     * through their back-references. The flag turns that nested call into a no-op instead of
     * endless recursion. It is cleared at the end of the outer call.
     */
    private boolean alreadyInSave = false;

    /**
     * Stores the object in the database.  If the object is new,
     * it inserts it; otherwise an update is performed.  This method
     * is meant to be used as part of a transaction, otherwise use
     * the save() method and the connection details will be handled
     * internally
     *
     * @param con
     * @throws TorqueException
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
                // The new flag decides between insert and update. setNew(false) right after the
                // insert makes later saves of this object update instead of inserting a second
                // row.
                if (isNew())
                {
                    TResourcePeer.doInsert((TResource) this, con);
                    setNew(false);
                }
                else
                {
                    TResourcePeer.doUpdate((TResource) this, con);
                }
            }


            // The parent row is written first because child rows reference it. Only collections
            // already loaded are saved; a collection never fetched is not touched.
            if (collTCalendarExceptions != null)
            {
                for (int i = 0; i < collTCalendarExceptions.size(); i++)
                {
                    collTCalendarExceptions.get(i).save(con);
                }
            }
            if (collTProjectResources != null)
            {
                for (int i = 0; i < collTProjectResources.size(); i++)
                {
                    collTProjectResources.get(i).save(con);
                }
            }
            if (collTItemResources != null)
            {
                for (int i = 0; i < collTItemResources.size(); i++)
                {
                    collTItemResources.get(i).save(con);
                }
            }
            }
            finally
            {
                alreadyInSave = false;
            }
        }
    }

    /**
     * Set the PrimaryKey using NumberKey
     *
     * @param key
     * @throws TorqueException
     */
    public void setPrimaryKey(ObjectKey key) throws TorqueException
    {
        // The key must be a NumberKey. Going through setObjectID also pushes the new id into
        // loaded child collections.
        setObjectID(((NumberKey) key).intValue());
    }

    /**
     * Set the PrimaryKey using a String.
     *
     * @param key
     * @throws TorqueException
     */
    public void setPrimaryKey(String key) throws TorqueException
    {
        // A non-numeric string throws NumberFormatException from the Integer constructor.
        setObjectID(new Integer(key));
    }

    /**
     * returns an ObjectKey based on the objects primaryKey[s]
     *
     * @return returns an ObjectKey based on the objects primarKey[s]
     */
    public ObjectKey getPrimaryKey()
    {
        return SimpleKey.keyFor(getObjectID());
    }

    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes.
     * It then fills all the association collections and sets the
     * related objects to isNew=true.
     */
    public TResource copy() throws TorqueException
    {
        return copy(true);
    }

    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes.
     * It then fills all the association collections and sets the
     * related objects to isNew=true.
     *
     * @param con the database connection to read associated objects.
     */
    public TResource copy(Connection con) throws TorqueException
    {
        return copy(true, con);
    }

    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes.
     * If the parameter deepcopy is true, then it fills all the
     * association collections and sets the related objects to
     * isNew=true.
     *
     * @param deepcopy whether to copy the associated objects.
     */
    public TResource copy(boolean deepcopy) throws TorqueException
    {
        // Fills a fresh TResource, so copied collections start from null before children are
        // added.
        return copyInto(new TResource(), deepcopy);
    }

    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes.
     * If the parameter deepcopy is true, then it fills all the
     * association collections and sets the related objects to
     * isNew=true.
     *
     * @param deepcopy whether to copy the associated objects.
     * @param con the database connection to read associated objects.
     */
    public TResource copy(boolean deepcopy, Connection con) throws TorqueException
    {
        return copyInto(new TResource(), deepcopy, con);
    }

    /**
     *
     * @param copyObj the object to fill.
     */
    protected TResource copyInto(TResource copyObj) throws TorqueException
    {
        return copyInto(copyObj, true);
    }

    /**
     *
     * @param copyObj the object to fill.
     */
    protected TResource copyInto(TResource copyObj, Connection con) throws TorqueException
    {
        return copyInto(copyObj, true, con);
    }

    /**
     *
     * @param copyObj the object to fill.
     * @param deepcopy whether to copy the associated objects.
     */
    protected TResource copyInto(TResource copyObj, boolean deepcopy) throws TorqueException
    {
        copyObj.setObjectID(objectID);
        copyObj.setName(name);
        copyObj.setDescription(description);
        copyObj.setHoursPerWorkDay(hoursPerWorkDay);
        copyObj.setResourceType(resourceType);
        copyObj.setCapacity(capacity);
        copyObj.setInitials(initials);
        copyObj.setAssetId(assetId);
        copyObj.setResourceGroup(resourceGroup);
        copyObj.setResourceCode(resourceCode);
        // Calendar and person are copied as ids only. The copy loads those objects lazily when
        // asked.
        copyObj.setCalendar(calendar);
        copyObj.setPerson(person);
        copyObj.setUuid(uuid);

        // The id is copied and then cleared, so the copy is saved as a new row rather than
        // overwriting this one.
        copyObj.setObjectID((Integer) null);
        if (deepcopy)
        {

            // For a saved resource with collections not yet loaded, this may query the database.
            // Each child is copied and added through addTCalendarException, which points the child
            // copy at copyObj.
            List<TCalendarException> vTCalendarExceptions = getTCalendarExceptions();
            if (vTCalendarExceptions != null)
            {
                for (int i = 0; i < vTCalendarExceptions.size(); i++)
                {
                    TCalendarException obj = vTCalendarExceptions.get(i);
                    copyObj.addTCalendarException(obj.copy());
                }
            }
            else
            {
                copyObj.collTCalendarExceptions = null;
            }

            // Same as for calendar exceptions. Each copied project resource is re-pointed at
            // copyObj when added.
            List<TProjectResource> vTProjectResources = getTProjectResources();
            if (vTProjectResources != null)
            {
                for (int i = 0; i < vTProjectResources.size(); i++)
                {
                    TProjectResource obj = vTProjectResources.get(i);
                    copyObj.addTProjectResource(obj.copy());
                }
            }
            else
            {
                copyObj.collTProjectResources = null;
            }

            // Same as for calendar exceptions. Each copied item resource is re-pointed at copyObj
            // when added.
            List<TItemResource> vTItemResources = getTItemResources();
            if (vTItemResources != null)
            {
                for (int i = 0; i < vTItemResources.size(); i++)
                {
                    TItemResource obj = vTItemResources.get(i);
                    copyObj.addTItemResource(obj.copy());
                }
            }
            else
            {
                copyObj.collTItemResources = null;
            }
        }
        return copyObj;
    }


    /**
     *
     * @param copyObj the object to fill.
     * @param con the connection to read associated objects.
     * @param deepcopy whether to copy the associated objects.
     */
    protected TResource copyInto(TResource copyObj, boolean deepcopy, Connection con) throws TorqueException
    {
        copyObj.setObjectID(objectID);
        copyObj.setName(name);
        copyObj.setDescription(description);
        copyObj.setHoursPerWorkDay(hoursPerWorkDay);
        copyObj.setResourceType(resourceType);
        copyObj.setCapacity(capacity);
        copyObj.setInitials(initials);
        copyObj.setAssetId(assetId);
        copyObj.setResourceGroup(resourceGroup);
        copyObj.setResourceCode(resourceCode);
        copyObj.setCalendar(calendar);
        copyObj.setPerson(person);
        copyObj.setUuid(uuid);

        // The id is cleared as in the other copyInto, so the copy becomes a new row.
        copyObj.setObjectID((Integer) null);
        if (deepcopy)
        {
            // Same deep copy as copyInto(TResource, boolean), with every read and child copy on
            // con.
            List<TCalendarException> vTCalendarExceptions = getTCalendarExceptions(con);
            if (vTCalendarExceptions != null)
            {
                for (int i = 0; i < vTCalendarExceptions.size(); i++)
                {
                    TCalendarException obj = vTCalendarExceptions.get(i);
                    copyObj.addTCalendarException(obj.copy(con), con);
                }
            }
            else
            {
                copyObj.collTCalendarExceptions = null;
            }

            List<TProjectResource> vTProjectResources = getTProjectResources(con);
            if (vTProjectResources != null)
            {
                for (int i = 0; i < vTProjectResources.size(); i++)
                {
                    TProjectResource obj = vTProjectResources.get(i);
                    copyObj.addTProjectResource(obj.copy(con), con);
                }
            }
            else
            {
                copyObj.collTProjectResources = null;
            }

            List<TItemResource> vTItemResources = getTItemResources(con);
            if (vTItemResources != null)
            {
                for (int i = 0; i < vTItemResources.size(); i++)
                {
                    TItemResource obj = vTItemResources.get(i);
                    copyObj.addTItemResource(obj.copy(con), con);
                }
            }
            else
            {
                copyObj.collTItemResources = null;
            }
        }
        return copyObj;
    }


    /**
     * returns a peer instance associated with this om.
     * Since Peer classes are not to have any instance attributes, this method returns the singleton instance of the Peer
     * class.
     *
     * @return the peer instance associated with this om.
     */
    public TResourcePeer getPeer()
    {
        return peer;
    }

    /**
     * Retrieves the TableMap object related to this Table data without
     * compiler warnings of using getPeer().getTableMap().
     *
     * @return The associated TableMap object.
     * @throws TorqueException if table map for database can't be located
     */
    public TableMap getTableMap() throws TorqueException
    {
        return TResourcePeer.getTableMap();
    }



    public TResourceBean getBean()
    {
        // A fresh identity map per top-level conversion, so beans are shared only within one call.
        return getBean(new IdentityMap());
    }


    public TResourceBean getBean(IdentityMap createdBeans)
    {
        TResourceBean result = (TResourceBean) createdBeans.get(this);
        if (result != null)
        {
            return result;
        }
        result = new TResourceBean();
        // The bean goes into the identity map before any related bean is built. A child whose
        // conversion leads back to this resource then gets this same bean instead of starting
        // another conversion. Lookups go by object identity, not equals.
        createdBeans.put(this,result);
        result.setObjectID(getObjectID());
        result.setName(getName());
        result.setDescription(getDescription());
        result.setHoursPerWorkDay(getHoursPerWorkDay());
        result.setResourceType(getResourceType());
        result.setCapacity(getCapacity());
        result.setInitials(getInitials());
        result.setAssetId(getAssetId());
        result.setResourceGroup(getResourceGroup());
        result.setResourceCode(getResourceCode());
        result.setCalendar(getCalendar());
        result.setPerson(getPerson());
        result.setUuid(getUuid());



        // Only collections already loaded and related objects already cached are converted.
        // Nothing is fetched from the database here.
        if (collTCalendarExceptions != null)
        {
            List<TCalendarExceptionBean> relatedBeans = new ArrayList<TCalendarExceptionBean>(collTCalendarExceptions.size());
            Iterator<TCalendarException> collTCalendarExceptionsIt = collTCalendarExceptions.iterator();
            while (collTCalendarExceptionsIt.hasNext())
            {
                TCalendarException related = collTCalendarExceptionsIt.next();
                TCalendarExceptionBean relatedBean = related.getBean(createdBeans);
                relatedBeans.add(relatedBean);
            }
            result.setTCalendarExceptionBeans(relatedBeans);
        }
        if (collTProjectResources != null)
        {
            List<TProjectResourceBean> relatedBeans = new ArrayList<TProjectResourceBean>(collTProjectResources.size());
            Iterator<TProjectResource> collTProjectResourcesIt = collTProjectResources.iterator();
            while (collTProjectResourcesIt.hasNext())
            {
                TProjectResource related = collTProjectResourcesIt.next();
                TProjectResourceBean relatedBean = related.getBean(createdBeans);
                relatedBeans.add(relatedBean);
            }
            result.setTProjectResourceBeans(relatedBeans);
        }
        if (collTItemResources != null)
        {
            List<TItemResourceBean> relatedBeans = new ArrayList<TItemResourceBean>(collTItemResources.size());
            Iterator<TItemResource> collTItemResourcesIt = collTItemResources.iterator();
            while (collTItemResourcesIt.hasNext())
            {
                TItemResource related = collTItemResourcesIt.next();
                TItemResourceBean relatedBean = related.getBean(createdBeans);
                relatedBeans.add(relatedBean);
            }
            result.setTItemResourceBeans(relatedBeans);
        }
        if (aTPerson != null)
        {
            TPersonBean relatedBean = aTPerson.getBean(createdBeans);
            result.setTPersonBean(relatedBean);
        }
        if (aTCalendar != null)
        {
            TCalendarBean relatedBean = aTCalendar.getBean(createdBeans);
            result.setTCalendarBean(relatedBean);
        }
        // Flags are carried over so an object rebuilt from the bean keeps its insert-or-update
        // state.
        result.setModified(isModified());
        result.setNew(isNew());
        return result;
    }


    public static TResource createTResource(TResourceBean bean) throws TorqueException
    {
        // A fresh identity map per top-level rebuild.
        return createTResource(bean,new IdentityMap());
    }


    public static TResource createTResource(TResourceBean bean, IdentityMap createdObjects) throws TorqueException
    {
        TResource result = (TResource) createdObjects.get(bean);
        if (result != null)
        {
            return result;
        }
        result = new TResource();
        // Registered before the related objects are created, so a child bean that leads back to
        // this bean resolves to this same object.
        createdObjects.put(bean,result);
        result.setObjectID(bean.getObjectID());
        result.setName(bean.getName());
        result.setDescription(bean.getDescription());
        result.setHoursPerWorkDay(bean.getHoursPerWorkDay());
        result.setResourceType(bean.getResourceType());
        result.setCapacity(bean.getCapacity());
        result.setInitials(bean.getInitials());
        result.setAssetId(bean.getAssetId());
        result.setResourceGroup(bean.getResourceGroup());
        result.setResourceCode(bean.getResourceCode());
        result.setCalendar(bean.getCalendar());
        result.setPerson(bean.getPerson());
        result.setUuid(bean.getUuid());



        List<TCalendarExceptionBean> relatedBeans = bean.getTCalendarExceptionBeans();
        if (relatedBeans != null)
        {
            Iterator<TCalendarExceptionBean> relatedBeansIt = relatedBeans.iterator();
            while (relatedBeansIt.hasNext())
            {
                TCalendarExceptionBean relatedBean = relatedBeansIt.next();
                TCalendarException related = TCalendarException.createTCalendarException(relatedBean,createdObjects);
                result.addTCalendarExceptionFromBean(related);
            }
        }
        List<TProjectResourceBean> relatedBeans1 = bean.getTProjectResourceBeans();
        if (relatedBeans1 != null)
        {
            Iterator<TProjectResourceBean> relatedBeansIt = relatedBeans1.iterator();
            while (relatedBeansIt.hasNext())
            {
                TProjectResourceBean relatedBean = relatedBeansIt.next();
                TProjectResource related = TProjectResource.createTProjectResource(relatedBean,createdObjects);
                result.addTProjectResourceFromBean(related);
            }
        }
        List<TItemResourceBean> relatedBeans2 = bean.getTItemResourceBeans();
        if (relatedBeans2 != null)
        {
            Iterator<TItemResourceBean> relatedBeansIt = relatedBeans2.iterator();
            while (relatedBeansIt.hasNext())
            {
                TItemResourceBean relatedBean = relatedBeansIt.next();
                TItemResource related = TItemResource.createTItemResource(relatedBean,createdObjects);
                result.addTItemResourceFromBean(related);
            }
        }
        TPersonBean relatedBean = bean.getTPersonBean();
        if (relatedBean != null)
        {
            TPerson relatedObject = TPerson.createTPerson(relatedBean,createdObjects);
            // setTPerson writes the related object's id into person, so it takes precedence over
            // the person value copied from the bean above.
            result.setTPerson(relatedObject);
        }
        TCalendarBean relatedBean1 = bean.getTCalendarBean();
        if (relatedBean1 != null)
        {
            TCalendar relatedObject = TCalendar.createTCalendar(relatedBean1,createdObjects);
            // setTCalendar likewise overrides the calendar id copied from the bean with the
            // related object's id.
            result.setTCalendar(relatedObject);
        }
        // Flags are copied last because every setter above marks the object modified. Set any
        // earlier, the bean's modified and new state would be overwritten.
        result.setModified(bean.isModified());
        result.setNew(bean.isNew());
        return result;
    }


    /**
     * Adds without the lazy getter and without setting the child's back-reference, so rebuilding
     * from beans runs no query.
     */
    protected void addTCalendarExceptionFromBean(TCalendarException toAdd)
    {
        initTCalendarExceptions();
        collTCalendarExceptions.add(toAdd);
    }


    /**
     * Adds without querying, as in addTCalendarExceptionFromBean.
     */
    protected void addTProjectResourceFromBean(TProjectResource toAdd)
    {
        initTProjectResources();
        collTProjectResources.add(toAdd);
    }


    /**
     * Adds without querying, as in addTCalendarExceptionFromBean.
     */
    protected void addTItemResourceFromBean(TItemResource toAdd)
    {
        initTItemResources();
        collTItemResources.add(toAdd);
    }

    /**
     * A helper method to raise a stringwise representation
     * of this object.
     *
     * @return a String
     */
    @Override
    public String toString()
    {
        StringBuilder str = new StringBuilder();
        str.append("TResource:\n");
        str.append("ObjectID = ")
            .append(getObjectID())
            .append("\n");
        str.append("Name = ")
            .append(getName())
            .append("\n");
        str.append("Description = ")
            .append(getDescription())
            .append("\n");
        str.append("HoursPerWorkDay = ")
            .append(getHoursPerWorkDay())
            .append("\n");
        str.append("ResourceType = ")
            .append(getResourceType())
            .append("\n");
        str.append("Capacity = ")
            .append(getCapacity())
            .append("\n");
        str.append("Initials = ")
            .append(getInitials())
            .append("\n");
        str.append("AssetId = ")
            .append(getAssetId())
            .append("\n");
        str.append("ResourceGroup = ")
            .append(getResourceGroup())
            .append("\n");
        str.append("ResourceCode = ")
            .append(getResourceCode())
            .append("\n");
        str.append("Calendar = ")
            .append(getCalendar())
            .append("\n");
        str.append("Person = ")
            .append(getPerson())
            .append("\n");
        str.append("Uuid = ")
            .append(getUuid())
            .append("\n");
        return(str.toString());
    }
}
