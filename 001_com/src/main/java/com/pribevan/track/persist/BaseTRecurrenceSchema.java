package com.pribevan.track.persist;

import com.pribevan.track.beans.TRecurrencePeriodPropBean;
import com.pribevan.track.beans.TRecurrenceSchemaBean;
import com.pribevan.track.beans.TWorkItemBean;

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

/**
 * Torque base object for the recurrence schema table.
 */
public abstract class BaseTRecurrenceSchema extends TpBaseObject
{

    /** Serial Version UID. */
    private static final long serialVersionUID = 600L;

    /** The Peer class. */
    private static final TRecurrenceSchemaPeer peer =
        new TRecurrenceSchemaPeer();

    /** The value for the objectID field */
    private Integer objectID;

    /** The value for the masterItem field */
    private Integer masterItem;

    /** The value for the dateField field */
    private Integer dateField;

    /** The value for the periodType field */
    private Integer periodType;

    /** The value for the periodEvery field */
    private Integer periodEvery;

    /** The value for the stopsAtType field */
    private Integer stopsAtType;

    /** The value for the stopsAfterXTimes field */
    private Integer stopsAfterXTimes;

    /** The value for the stopsAtDate field */
    private Date stopsAtDate;

    /** The value for the createPeriodType field */
    private Integer createPeriodType;

    /** The value for the createPeriodValue field */
    private Integer createPeriodValue;

    /** The value for the withChildren field */
    private String withChildren = "N";

    /** The value for the withAttachments field */
    private String withAttachments = "N";

    /** The value for the reminderType field */
    private Integer reminderType;

    /** The value for the reminderValue field */
    private Integer reminderValue;

    /** The value for the recurringStatus field */
    private Integer recurringStatus;

    /** The value for the uuid field */
    private String uuid;

    /** The value for the aTWorkItem field */
    private TWorkItem aTWorkItem;

    /** Collection to store aggregation of collTRecurrencePeriodProps */
    protected List<TRecurrencePeriodProp> collTRecurrencePeriodProps;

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

        if (!ObjectUtils.equals(this.objectID, v))
        {
            this.objectID = v;
            setModified(true);
        }


        // update associated TRecurrencePeriodProp
        if (collTRecurrencePeriodProps != null)
        {
            // This runs even when the ID did not change. It pushes the value into every period
            // prop already loaded, so their foreign key follows this object's key. Props that were
            // never loaded are not touched.
            for (int i = 0; i < collTRecurrencePeriodProps.size(); i++)
            {
                collTRecurrencePeriodProps.get(i)
                    .setRecurrenceSchema(v);
            }
        }
    }

    /**
     * Get the MasterItem
     *
     * @return Integer
     */
    public Integer getMasterItem()
    {
        return masterItem;
    }


    /**
     * Set the value of MasterItem
     *
     * @param v new value
     */
    public void setMasterItem(Integer v) throws TorqueException
    {

        if (!ObjectUtils.equals(this.masterItem, v))
        {
            this.masterItem = v;
            setModified(true);
        }


        // Drops the cached work item when its ID no longer matches the new key, so the next
        // getTWorkItem call reloads it from MasterItem instead of returning a stale object.
        // Setting a null key also clears a cached item whose ID is not null.
        if (aTWorkItem != null && !ObjectUtils.equals(aTWorkItem.getObjectID(), v))
        {
            aTWorkItem = null;
        }
    }

    /**
     * Get the DateField
     *
     * @return Integer
     */
    public Integer getDateField()
    {
        return dateField;
    }


    /**
     * Set the value of DateField
     *
     * @param v new value
     */
    public void setDateField(Integer v)
    {

        if (!ObjectUtils.equals(this.dateField, v))
        {
            this.dateField = v;
            setModified(true);
        }


    }

    /**
     * Get the PeriodType
     *
     * @return Integer
     */
    public Integer getPeriodType()
    {
        return periodType;
    }


    /**
     * Set the value of PeriodType
     *
     * @param v new value
     */
    public void setPeriodType(Integer v)
    {

        if (!ObjectUtils.equals(this.periodType, v))
        {
            this.periodType = v;
            setModified(true);
        }


    }

    /**
     * Get the PeriodEvery
     *
     * @return Integer
     */
    public Integer getPeriodEvery()
    {
        return periodEvery;
    }


    /**
     * Set the value of PeriodEvery
     *
     * @param v new value
     */
    public void setPeriodEvery(Integer v)
    {

        if (!ObjectUtils.equals(this.periodEvery, v))
        {
            this.periodEvery = v;
            setModified(true);
        }


    }

    /**
     * Get the StopsAtType
     *
     * @return Integer
     */
    public Integer getStopsAtType()
    {
        return stopsAtType;
    }


    /**
     * Set the value of StopsAtType
     *
     * @param v new value
     */
    public void setStopsAtType(Integer v)
    {

        if (!ObjectUtils.equals(this.stopsAtType, v))
        {
            this.stopsAtType = v;
            setModified(true);
        }


    }

    /**
     * Get the StopsAfterXTimes
     *
     * @return Integer
     */
    public Integer getStopsAfterXTimes()
    {
        return stopsAfterXTimes;
    }


    /**
     * Set the value of StopsAfterXTimes
     *
     * @param v new value
     */
    public void setStopsAfterXTimes(Integer v)
    {

        if (!ObjectUtils.equals(this.stopsAfterXTimes, v))
        {
            this.stopsAfterXTimes = v;
            setModified(true);
        }


    }

    /**
     * Get the StopsAtDate
     *
     * @return Date
     */
    public Date getStopsAtDate()
    {
        return stopsAtDate;
    }


    /**
     * Set the value of StopsAtDate
     *
     * @param v new value
     */
    public void setStopsAtDate(Date v)
    {

        if (!ObjectUtils.equals(this.stopsAtDate, v))
        {
            this.stopsAtDate = v;
            setModified(true);
        }


    }

    /**
     * Get the CreatePeriodType
     *
     * @return Integer
     */
    public Integer getCreatePeriodType()
    {
        return createPeriodType;
    }


    /**
     * Set the value of CreatePeriodType
     *
     * @param v new value
     */
    public void setCreatePeriodType(Integer v)
    {

        if (!ObjectUtils.equals(this.createPeriodType, v))
        {
            this.createPeriodType = v;
            setModified(true);
        }


    }

    /**
     * Get the CreatePeriodValue
     *
     * @return Integer
     */
    public Integer getCreatePeriodValue()
    {
        return createPeriodValue;
    }


    /**
     * Set the value of CreatePeriodValue
     *
     * @param v new value
     */
    public void setCreatePeriodValue(Integer v)
    {

        if (!ObjectUtils.equals(this.createPeriodValue, v))
        {
            this.createPeriodValue = v;
            setModified(true);
        }


    }

    /**
     * Get the WithChildren
     *
     * @return String
     */
    public String getWithChildren()
    {
        return withChildren;
    }


    /**
     * Set the value of WithChildren
     *
     * @param v new value
     */
    public void setWithChildren(String v)
    {

        if (!ObjectUtils.equals(this.withChildren, v))
        {
            this.withChildren = v;
            setModified(true);
        }


    }

    /**
     * Get the WithAttachments
     *
     * @return String
     */
    public String getWithAttachments()
    {
        return withAttachments;
    }


    /**
     * Set the value of WithAttachments
     *
     * @param v new value
     */
    public void setWithAttachments(String v)
    {

        if (!ObjectUtils.equals(this.withAttachments, v))
        {
            this.withAttachments = v;
            setModified(true);
        }


    }

    /**
     * Get the ReminderType
     *
     * @return Integer
     */
    public Integer getReminderType()
    {
        return reminderType;
    }


    /**
     * Set the value of ReminderType
     *
     * @param v new value
     */
    public void setReminderType(Integer v)
    {

        if (!ObjectUtils.equals(this.reminderType, v))
        {
            this.reminderType = v;
            setModified(true);
        }


    }

    /**
     * Get the ReminderValue
     *
     * @return Integer
     */
    public Integer getReminderValue()
    {
        return reminderValue;
    }


    /**
     * Set the value of ReminderValue
     *
     * @param v new value
     */
    public void setReminderValue(Integer v)
    {

        if (!ObjectUtils.equals(this.reminderValue, v))
        {
            this.reminderValue = v;
            setModified(true);
        }


    }

    /**
     * Get the RecurringStatus
     *
     * @return Integer
     */
    public Integer getRecurringStatus()
    {
        return recurringStatus;
    }


    /**
     * Set the value of RecurringStatus
     *
     * @param v new value
     */
    public void setRecurringStatus(Integer v)
    {

        if (!ObjectUtils.equals(this.recurringStatus, v))
        {
            this.recurringStatus = v;
            setModified(true);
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
     * Declares an association between this object and a TWorkItem object
     *
     * @param v TWorkItem
     * @throws TorqueException
     */
    public void setTWorkItem(TWorkItem v) throws TorqueException
    {
        if (v == null)
        {
            setMasterItem((Integer) null);
        }
        else
        {
            setMasterItem(v.getObjectID());
        }
        // Assigned after setMasterItem, so the cache reset inside that setter cannot discard the
        // object just passed in. Passing null clears both the key and the cached object.
        aTWorkItem = v;
    }


    /**
     * Returns the associated TWorkItem object.
     * If it was not retrieved before, the object is retrieved from
     * the database.
     *
     * @return the associated TWorkItem object
     * @throws TorqueException
     */
    public TWorkItem getTWorkItem() throws TorqueException
    {
        // Loads lazily and caches the result. With a null MasterItem nothing is queried, and the
        // cached object, possibly null, is returned. Once an item is cached, later changes to its
        // row are not seen until MasterItem changes.
        if (aTWorkItem == null && !ObjectUtils.equals(masterItem, (Integer) null))
        {
            aTWorkItem = TWorkItemPeer
                    .retrieveByPK(SimpleKey.keyFor(masterItem));
        }
        return aTWorkItem;
    }

    /**
     * Return the associated TWorkItem object.
     * If it was not retrieved before, the object is retrieved from
     * the database using the passed in Connection instead of
     * creating an additional database connection just for this request.
     * By avoiding the use of an additional database connection, this method
     * is safer when the Connection passed in is a transactional Connection.
     *
     * @return the associated TWorkItem object
     * @throws TorqueException
     */
    public TWorkItem getTWorkItem(Connection connection)
            throws TorqueException
    {
        // Same lazy load, but the query runs on the given connection, so it runs inside that
        // connection's transaction.
        if (aTWorkItem == null && !ObjectUtils.equals(masterItem, (Integer) null))
        {
            aTWorkItem = TWorkItemPeer
                    .retrieveByPK(SimpleKey.keyFor(masterItem), connection);
        }
        return aTWorkItem;
    }

    /**
     * Method to set the associated TWorkItem object
     * from a primary key.
     *
     * @param key
     * @throws TorqueException
     */
    public void setTWorkItemKey(ObjectKey key)
            throws TorqueException
    {

        // The key must be a NumberKey; any other ObjectKey type causes a ClassCastException. The
        // number is narrowed with intValue, so it must fit in an int.
        setMasterItem(((NumberKey) key).intValue());
    }


    /**
     * Temporary storage of collTRecurrencePeriodProps to save a possible db hit in
     * the event objects are add to the collection, but the
     * complete collection is never requested.
     */
    protected void initTRecurrencePeriodProps()
    {
        // Creates an empty list without a query. It is used when the props come from beans rather
        // than from the database.
        if (collTRecurrencePeriodProps == null)
        {
            collTRecurrencePeriodProps = new ArrayList<>();
        }
    }

    /**
     * Method called to associate a TRecurrencePeriodProp object to this object
     * through the TRecurrencePeriodProp foreign key attribute
     *
     * @param l TRecurrencePeriodProp
     * @throws TorqueException
     */
    public void addTRecurrencePeriodProp(TRecurrencePeriodProp l) throws TorqueException
    {
        // On a saved object the existing props are loaded first, so the new one is appended to the
        // full list rather than starting a fresh one. The back-reference is set after adding,
        // which links the prop's foreign key to this schema.
        getTRecurrencePeriodProps().add(l);
        l.setTRecurrenceSchema((TRecurrenceSchema) this);
    }

    /**
     * Method called to associate a TRecurrencePeriodProp object to this object
     * through the TRecurrencePeriodProp foreign key attribute using connection.
     *
     * @param l TRecurrencePeriodProp
     * @throws TorqueException
     */
    public void addTRecurrencePeriodProp(TRecurrencePeriodProp l, Connection con) throws TorqueException
    {
        // Same as the variant without a connection, but any first load of the list runs on the
        // given connection.
        getTRecurrencePeriodProps(con).add(l);
        l.setTRecurrenceSchema((TRecurrenceSchema) this);
    }

    /**
     * The criteria used to select the current contents of collTRecurrencePeriodProps
     */
    private Criteria lastTRecurrencePeriodPropsCriteria = null;

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getTRecurrencePeriodProps(new Criteria())
     *
     * @return List<TRecurrencePeriodProp>
     * @throws TorqueException
     */
    public List<TRecurrencePeriodProp> getTRecurrencePeriodProps() throws TorqueException
    {
        if (collTRecurrencePeriodProps == null)
        {
            // Only the first call queries. Later calls return the same list, including props added
            // since, until a criteria-based call replaces it.
            collTRecurrencePeriodProps = getTRecurrencePeriodProps(new Criteria(10));
        }
        return collTRecurrencePeriodProps;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this ObjectSync has previously
     * been saved, it will retrieve related TRecurrencePeriodProps from storage.
     * If this ObjectSync is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @param criteria
     * @throws TorqueException
     */
    public List<TRecurrencePeriodProp> getTRecurrencePeriodProps(Criteria criteria) throws TorqueException
    {
        if (collTRecurrencePeriodProps == null)
        {
            // A new object has no stored props yet, so the list starts empty and no query is made.
            if (isNew())
            {
               collTRecurrencePeriodProps = new ArrayList<>();
            }
            else
            {
                // The passed criteria is changed in place by adding the foreign-key condition. A
                // caller that reuses it for another query carries this condition along.
                criteria.add(TRecurrencePeriodPropPeer.RECURRENCESCHEMA, getObjectID() );
                collTRecurrencePeriodProps = TRecurrencePeriodPropPeer.doSelect(criteria);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                // the following code is to determine if a new query is
                // called for.  If the criteria is the same as the last
                // one, just return the collection.


                criteria.add(TRecurrencePeriodPropPeer.RECURRENCESCHEMA, getObjectID());
                // Queries again only when the criteria differs from the last one. An equal
                // criteria returns the cached list even if rows changed in the database meanwhile.
                // A new query replaces the list, so props that were added but not yet saved drop
                // out of it.
                if (!ObjectUtils.equals(lastTRecurrencePeriodPropsCriteria, criteria))
                {
                    collTRecurrencePeriodProps = TRecurrencePeriodPropPeer.doSelect(criteria);
                }
            }
        }
        // Stored on every call, including on a new object where the criteria was not used, so the
        // next call compares against it.
        lastTRecurrencePeriodPropsCriteria = criteria;

        return collTRecurrencePeriodProps;
    }

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getTRecurrencePeriodProps(new Criteria())
     *
     * @param con
     * @return List<TRecurrencePeriodProp>
     * @throws TorqueException
     */
    public List<TRecurrencePeriodProp> getTRecurrencePeriodProps(Connection con) throws TorqueException
    {
        if (collTRecurrencePeriodProps == null)
        {
            // Only the first call queries, using the given connection. Later calls return the
            // cached list unchanged.
            collTRecurrencePeriodProps = getTRecurrencePeriodProps(new Criteria(10), con);
        }
        return collTRecurrencePeriodProps;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this ObjectSync has previously
     * been saved, it will retrieve related TRecurrencePeriodProps from storage.
     * If this ObjectSync is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @param criteria
     * @param con
     * @throws TorqueException
     */
    public List<TRecurrencePeriodProp> getTRecurrencePeriodProps(Criteria criteria, Connection con)
                    throws TorqueException
    {
        if (collTRecurrencePeriodProps == null)
        {
            if (isNew())
            {
               collTRecurrencePeriodProps = new ArrayList<>();
            }
            else
            {
                // Same as the criteria-only variant, with the select running on the given
                // connection.
                criteria.add(TRecurrencePeriodPropPeer.RECURRENCESCHEMA, getObjectID() );
                collTRecurrencePeriodProps = TRecurrencePeriodPropPeer.doSelect(criteria, con);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                // the following code is to determine if a new query is
                // called for.  If the criteria is the same as the last
                // one, just return the collection.


                criteria.add(TRecurrencePeriodPropPeer.RECURRENCESCHEMA, getObjectID());
                // Compares with the last criteria exactly as the variant without a connection
                // does; only the query connection differs.
                if (!ObjectUtils.equals(lastTRecurrencePeriodPropsCriteria, criteria))
                {
                    collTRecurrencePeriodProps = TRecurrencePeriodPropPeer.doSelect(criteria, con);
                }
            }
        }
        lastTRecurrencePeriodPropsCriteria = criteria;

        return collTRecurrencePeriodProps;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise it retrieves the related TRecurrencePeriodProps joined
     * with their TRecurrenceSchema; a new object gets an empty collection.
     *
     * @param criteria
     * @throws TorqueException
     */
    protected List<TRecurrencePeriodProp> getTRecurrencePeriodPropsJoinTRecurrenceSchema(Criteria criteria)
        throws TorqueException
    {
        if (collTRecurrencePeriodProps == null)
        {
            if (isNew())
            {
               collTRecurrencePeriodProps = new ArrayList<>();
            }
            else
            {
                criteria.add(TRecurrencePeriodPropPeer.RECURRENCESCHEMA, getObjectID());
                // Loads the props together with their schema in one joined select.
                collTRecurrencePeriodProps
                    = TRecurrencePeriodPropPeer.doSelectJoinTRecurrenceSchema(criteria);
            }
        }
        else
        {
            // the following code is to determine if a new query is
            // called for.  If the criteria is the same as the last
            // one, just return the collection.

            criteria.add(TRecurrencePeriodPropPeer.RECURRENCESCHEMA, getObjectID());
            // Unlike getTRecurrencePeriodProps(Criteria), this branch does not check isNew, so a
            // different criteria triggers a query on a new object as well.
            if (!ObjectUtils.equals(lastTRecurrencePeriodPropsCriteria, criteria))
            {
                collTRecurrencePeriodProps
                    = TRecurrencePeriodPropPeer.doSelectJoinTRecurrenceSchema(criteria);
            }
        }
        lastTRecurrencePeriodPropsCriteria = criteria;

        return collTRecurrencePeriodProps;
    }

    /**
     * The array of all column FieldNames for this table.
     */
    private static List<String> fieldNames = null;

    /**
     * Get the List of all the fields for this table. This method
     * is not needed for general use but a specific application
     * class that may need a programmatic representation of this
     * table.
     *
     * @return java.util.List containing the field names for this
     * table.
     */
    public static synchronized List<String> getFieldNames()
    {
        // Built once under the class lock and then wrapped read-only, so callers cannot change it.
        // The order matches the positions used by getByPosition and setByPosition: 0 for ObjectID
        // through 15 for Uuid.
        if (fieldNames == null)
        {
            fieldNames = new ArrayList<>();
            fieldNames.add("ObjectID");
            fieldNames.add("MasterItem");
            fieldNames.add("DateField");
            fieldNames.add("PeriodType");
            fieldNames.add("PeriodEvery");
            fieldNames.add("StopsAtType");
            fieldNames.add("StopsAfterXTimes");
            fieldNames.add("StopsAtDate");
            fieldNames.add("CreatePeriodType");
            fieldNames.add("CreatePeriodValue");
            fieldNames.add("WithChildren");
            fieldNames.add("WithAttachments");
            fieldNames.add("ReminderType");
            fieldNames.add("ReminderValue");
            fieldNames.add("RecurringStatus");
            fieldNames.add("Uuid");
            fieldNames = Collections.unmodifiableList(fieldNames);
        }
        return fieldNames;
    }

    /**
     * Retrieves a field from the object by name passed in
     * as a String.  The String must be one of the field
     * names returned by getFieldNames().
     *
     * @param name name
     * @return value
     */
    public Object getByName(String name)
    {
        // A null name throws NullPointerException. An unknown name returns null, the same result
        // as a field whose value is null.
        if (name.equals("ObjectID"))
        {
            return getObjectID();
        }
        if (name.equals("MasterItem"))
        {
            return getMasterItem();
        }
        if (name.equals("DateField"))
        {
            return getDateField();
        }
        if (name.equals("PeriodType"))
        {
            return getPeriodType();
        }
        if (name.equals("PeriodEvery"))
        {
            return getPeriodEvery();
        }
        if (name.equals("StopsAtType"))
        {
            return getStopsAtType();
        }
        if (name.equals("StopsAfterXTimes"))
        {
            return getStopsAfterXTimes();
        }
        if (name.equals("StopsAtDate"))
        {
            return getStopsAtDate();
        }
        if (name.equals("CreatePeriodType"))
        {
            return getCreatePeriodType();
        }
        if (name.equals("CreatePeriodValue"))
        {
            return getCreatePeriodValue();
        }
        if (name.equals("WithChildren"))
        {
            return getWithChildren();
        }
        if (name.equals("WithAttachments"))
        {
            return getWithAttachments();
        }
        if (name.equals("ReminderType"))
        {
            return getReminderType();
        }
        if (name.equals("ReminderValue"))
        {
            return getReminderValue();
        }
        if (name.equals("RecurringStatus"))
        {
            return getRecurringStatus();
        }
        if (name.equals("Uuid"))
        {
            return getUuid();
        }
        return null;
    }

    /**
     * Set a field of the object by name passed in as a String.
     * The String must be one of the field names returned
     * by getFieldNames().
     *
     * @param name name
     * @param value value to assign to the field
     */
    public boolean setByName(String name, Object value)
        throws TorqueException, IllegalArgumentException
    {
        // Null is accepted for every field and passed to the setter. A value of another type
        // throws IllegalArgumentException before anything changes, and an unknown name returns
        // false.
        if (name.equals("ObjectID"))
        {
            if (value != null && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setObjectID((Integer) value);
            return true;
        }
        if (name.equals("MasterItem"))
        {
            if (value != null && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setMasterItem((Integer) value);
            return true;
        }
        if (name.equals("DateField"))
        {
            if (value != null && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setDateField((Integer) value);
            return true;
        }
        if (name.equals("PeriodType"))
        {
            if (value != null && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setPeriodType((Integer) value);
            return true;
        }
        if (name.equals("PeriodEvery"))
        {
            if (value != null && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setPeriodEvery((Integer) value);
            return true;
        }
        if (name.equals("StopsAtType"))
        {
            if (value != null && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setStopsAtType((Integer) value);
            return true;
        }
        if (name.equals("StopsAfterXTimes"))
        {
            if (value != null && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setStopsAfterXTimes((Integer) value);
            return true;
        }
        if (name.equals("StopsAtDate"))
        {
            // isInstance also lets subclasses of java.util.Date, such as java.sql.Timestamp, pass
            // this check.
            if (value != null && !(Date.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setStopsAtDate((Date) value);
            return true;
        }
        if (name.equals("CreatePeriodType"))
        {
            if (value != null && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setCreatePeriodType((Integer) value);
            return true;
        }
        if (name.equals("CreatePeriodValue"))
        {
            if (value != null && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setCreatePeriodValue((Integer) value);
            return true;
        }
        if (name.equals("WithChildren"))
        {
            if (value != null && !(String.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setWithChildren((String) value);
            return true;
        }
        if (name.equals("WithAttachments"))
        {
            if (value != null && !(String.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setWithAttachments((String) value);
            return true;
        }
        if (name.equals("ReminderType"))
        {
            if (value != null && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setReminderType((Integer) value);
            return true;
        }
        if (name.equals("ReminderValue"))
        {
            if (value != null && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setReminderValue((Integer) value);
            return true;
        }
        if (name.equals("RecurringStatus"))
        {
            if (value != null && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setRecurringStatus((Integer) value);
            return true;
        }
        if (name.equals("Uuid"))
        {
            if (value != null && !(String.class.isInstance(value)))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setUuid((String) value);
            return true;
        }
        return false;
    }

    /**
     * Retrieves a field from the object by Peer Field Name
     *
     * @param name peer field name
     * @return value
     */
    public Object getByPeerName(String name)
    {
        // Names are the peer's column constants, not the field names; the Uuid field maps to the
        // TPUUID constant. An unknown name returns null.
        if (name.equals(TRecurrenceSchemaPeer.OBJECTID))
        {
            return getObjectID();
        }
        if (name.equals(TRecurrenceSchemaPeer.MASTERITEM))
        {
            return getMasterItem();
        }
        if (name.equals(TRecurrenceSchemaPeer.DATEFIELD))
        {
            return getDateField();
        }
        if (name.equals(TRecurrenceSchemaPeer.PERIODTYPE))
        {
            return getPeriodType();
        }
        if (name.equals(TRecurrenceSchemaPeer.PERIODEVERY))
        {
            return getPeriodEvery();
        }
        if (name.equals(TRecurrenceSchemaPeer.STOPSATTYPE))
        {
            return getStopsAtType();
        }
        if (name.equals(TRecurrenceSchemaPeer.STOPSAFTERXTIMES))
        {
            return getStopsAfterXTimes();
        }
        if (name.equals(TRecurrenceSchemaPeer.STOPSATDATE))
        {
            return getStopsAtDate();
        }
        if (name.equals(TRecurrenceSchemaPeer.CREATEPERIODTYPE))
        {
            return getCreatePeriodType();
        }
        if (name.equals(TRecurrenceSchemaPeer.CREATEPERIODVALUE))
        {
            return getCreatePeriodValue();
        }
        if (name.equals(TRecurrenceSchemaPeer.WITHCHILDREN))
        {
            return getWithChildren();
        }
        if (name.equals(TRecurrenceSchemaPeer.WITHATTACHMENTS))
        {
            return getWithAttachments();
        }
        if (name.equals(TRecurrenceSchemaPeer.REMINDERTYPE))
        {
            return getReminderType();
        }
        if (name.equals(TRecurrenceSchemaPeer.REMINDERVALUE))
        {
            return getReminderValue();
        }
        if (name.equals(TRecurrenceSchemaPeer.RECURRINGSTATUS))
        {
            return getRecurringStatus();
        }
        if (name.equals(TRecurrenceSchemaPeer.TPUUID))
        {
            return getUuid();
        }
        return null;
    }

    /**
     * Set field values by Peer Field Name
     *
     * @param name peer field name
     * @param value value
     */
    public boolean setByPeerName(String name, Object value)
        throws TorqueException, IllegalArgumentException
    {
        // The constant is the receiver, so a null name falls through to false instead of throwing.
        // Each branch delegates to setByName, so type checks and modified tracking match that
        // method.
        if (TRecurrenceSchemaPeer.OBJECTID.equals(name))
        {
            return setByName("ObjectID", value);
        }
        if (TRecurrenceSchemaPeer.MASTERITEM.equals(name))
        {
            return setByName("MasterItem", value);
        }
        if (TRecurrenceSchemaPeer.DATEFIELD.equals(name))
        {
            return setByName("DateField", value);
        }
        if (TRecurrenceSchemaPeer.PERIODTYPE.equals(name))
        {
            return setByName("PeriodType", value);
        }
        if (TRecurrenceSchemaPeer.PERIODEVERY.equals(name))
        {
            return setByName("PeriodEvery", value);
        }
        if (TRecurrenceSchemaPeer.STOPSATTYPE.equals(name))
        {
            return setByName("StopsAtType", value);
        }
        if (TRecurrenceSchemaPeer.STOPSAFTERXTIMES.equals(name))
        {
            return setByName("StopsAfterXTimes", value);
        }
        if (TRecurrenceSchemaPeer.STOPSATDATE.equals(name))
        {
            return setByName("StopsAtDate", value);
        }
        if (TRecurrenceSchemaPeer.CREATEPERIODTYPE.equals(name))
        {
            return setByName("CreatePeriodType", value);
        }
        if (TRecurrenceSchemaPeer.CREATEPERIODVALUE.equals(name))
        {
            return setByName("CreatePeriodValue", value);
        }
        if (TRecurrenceSchemaPeer.WITHCHILDREN.equals(name))
        {
            return setByName("WithChildren", value);
        }
        if (TRecurrenceSchemaPeer.WITHATTACHMENTS.equals(name))
        {
            return setByName("WithAttachments", value);
        }
        if (TRecurrenceSchemaPeer.REMINDERTYPE.equals(name))
        {
            return setByName("ReminderType", value);
        }
        if (TRecurrenceSchemaPeer.REMINDERVALUE.equals(name))
        {
            return setByName("ReminderValue", value);
        }
        if (TRecurrenceSchemaPeer.RECURRINGSTATUS.equals(name))
        {
            return setByName("RecurringStatus", value);
        }
        if (TRecurrenceSchemaPeer.TPUUID.equals(name))
        {
            return setByName("Uuid", value);
        }
        return false;
    }

    /**
     * Retrieves a field from the object by position as specified
     * in the xml schema.  Zero-based.
     *
     * @param pos position
     * @return value
     */
    public Object getByPosition(int pos)
    {
        // Positions outside 0 to 15 return null.
        if (pos == 0)
        {
            return getObjectID();
        }
        if (pos == 1)
        {
            return getMasterItem();
        }
        if (pos == 2)
        {
            return getDateField();
        }
        if (pos == 3)
        {
            return getPeriodType();
        }
        if (pos == 4)
        {
            return getPeriodEvery();
        }
        if (pos == 5)
        {
            return getStopsAtType();
        }
        if (pos == 6)
        {
            return getStopsAfterXTimes();
        }
        if (pos == 7)
        {
            return getStopsAtDate();
        }
        if (pos == 8)
        {
            return getCreatePeriodType();
        }
        if (pos == 9)
        {
            return getCreatePeriodValue();
        }
        if (pos == 10)
        {
            return getWithChildren();
        }
        if (pos == 11)
        {
            return getWithAttachments();
        }
        if (pos == 12)
        {
            return getReminderType();
        }
        if (pos == 13)
        {
            return getReminderValue();
        }
        if (pos == 14)
        {
            return getRecurringStatus();
        }
        if (pos == 15)
        {
            return getUuid();
        }
        return null;
    }

    /**
     * Set a field of the object by position in the xml schema.
     * Zero-based.
     *
     * @param position position
     * @param value value to assign to the field
     */
    public boolean setByPosition(int position, Object value)
        throws TorqueException, IllegalArgumentException
    {
        // Positions outside 0 to 15 return false and change nothing.
        if (position == 0)
        {
            return setByName("ObjectID", value);
        }
        if (position == 1)
        {
            return setByName("MasterItem", value);
        }
        if (position == 2)
        {
            return setByName("DateField", value);
        }
        if (position == 3)
        {
            return setByName("PeriodType", value);
        }
        if (position == 4)
        {
            return setByName("PeriodEvery", value);
        }
        if (position == 5)
        {
            return setByName("StopsAtType", value);
        }
        if (position == 6)
        {
            return setByName("StopsAfterXTimes", value);
        }
        if (position == 7)
        {
            return setByName("StopsAtDate", value);
        }
        if (position == 8)
        {
            return setByName("CreatePeriodType", value);
        }
        if (position == 9)
        {
            return setByName("CreatePeriodValue", value);
        }
        if (position == 10)
        {
            return setByName("WithChildren", value);
        }
        if (position == 11)
        {
            return setByName("WithAttachments", value);
        }
        if (position == 12)
        {
            return setByName("ReminderType", value);
        }
        if (position == 13)
        {
            return setByName("ReminderValue", value);
        }
        if (position == 14)
        {
            return setByName("RecurringStatus", value);
        }
        if (position == 15)
        {
            return setByName("Uuid", value);
        }
        return false;
    }

    /**
     * Stores the object in the database.  If the object is new,
     * it inserts it; otherwise an update is performed. Instead of a
     * Connection, this method obtains a DB connection automatically for
     * the default database. For this method to work, Torque has to be
     * initialized properly, otherwise an Exception is thrown. This method
     * is not synchronized, make sure your synchronize at the right level!
     *
     * @throws Exception
     */
    public void save() throws Exception
    {
        // Uses the peer's default database name and opens its own transaction.
        save(TRecurrenceSchemaPeer.DATABASE_NAME);
    }

    /**
     * Stores the object in the database. If the object is new,
     * it inserts it; otherwise an update is performed. A new
     * transaction will be started and committed automatically.
     *
     * @param dbName
     * @throws TorqueException
     */
    public void save(String dbName) throws TorqueException
    {
        Connection con = null;
        try
        {
            // The commit comes only after this object and its loaded props are written, so all of
            // them are stored in one transaction. On a TorqueException the transaction is rolled
            // back and the exception is rethrown.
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
     * Set while a save is running. A nested call on the same object, for instance through a prop
     * that saves its schema, then returns at once instead of looping.
     */
    private boolean alreadyInSave = false;

    /**
     * Stores the object in the database.  If the object is new,
     * it inserts it; otherwise an update is performed. The Connection
     * is not committed. This method is meant to be used if the save to
     * the database is only part of a larger transaction.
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
                // setNew(false) follows the insert, so a second save performs an update instead of
                // inserting again. Nothing is written for this row unless a setter changed a
                // value.
                if (isNew())
                {
                    TRecurrenceSchemaPeer.doInsert((TRecurrenceSchema) this, con);
                    setNew(false);
                }
                else
                {
                    TRecurrenceSchemaPeer.doUpdate((TRecurrenceSchema) this, con);
                }
            }

            // Props are saved even when this object was not modified, but only if the list was
            // loaded or built; props that were never loaded are not touched. They are saved after
            // this row, so their foreign key refers to a stored schema.
            if (collTRecurrencePeriodProps != null)
            {
                for (int i = 0; i < collTRecurrencePeriodProps.size(); i++)
                {
                    collTRecurrencePeriodProps.get(i).save(con);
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
     * Set the PrimaryKey using ObjectKey.
     *
     * @param key ObjectKey
     * @throws TorqueException
     */
    public void setPrimaryKey(ObjectKey key) throws TorqueException
    {
        // The key must be a NumberKey; any other ObjectKey type causes a ClassCastException. Going
        // through setObjectID also passes the new ID to loaded props.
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
        // The string must be a decimal integer, for example "42" gives ObjectID 42. Anything else
        // throws NumberFormatException.
        setObjectID(Integer.valueOf(key));
    }


    /**
     * returns an ObjectKey based on the objects primary keys.
     * @return ObjectKey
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
     *
     * @throws TorqueException
     */
    public TRecurrenceSchema copy() throws TorqueException
    {
        // The default copy is deep, so the props are copied too.
        return copy(true);
    }

    /**
     * Makes a copy of this object using connection.
     * It creates a new object filling in the simple attributes.
     * It then fills all the association collections and sets the
     * related objects to isNew=true.
     *
     * @param con
     * @throws TorqueException
     */
    public TRecurrenceSchema copy(Connection con) throws TorqueException
    {
        return copy(true, con);
    }

    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes.
     * It then fills all the association collections and sets the
     * related objects to isNew=true.
     *
     * @param deepcopy whether to copy the associated objects.
     * @throws TorqueException
     */
    public TRecurrenceSchema copy(boolean deepcopy) throws TorqueException
    {
        // The target is a fresh object, so its props list starts unloaded and the setters in
        // copyInto reach no existing props.
        return copyInto(new TRecurrenceSchema(), deepcopy);
    }

    /**
     * Makes a copy of this object using connection.
     * It creates a new object filling in the simple attributes.
     * It then fills all the association collections and sets the
     * related objects to isNew=true.
     *
     * @param deepcopy whether to copy the associated objects.
     * @param con
     * @throws TorqueException
     */
    public TRecurrenceSchema copy(boolean deepcopy, Connection con) throws TorqueException
    {
        return copyInto(new TRecurrenceSchema(), deepcopy, con);
    }

    /**
     * Fills the copyObj with the contents of this object.
     * It then fills all the association collections and sets the
     * related objects to isNew=true.
     *
     * @param copyObj the object to fill.
     * @throws TorqueException
     */
    protected TRecurrenceSchema copyInto(TRecurrenceSchema copyObj)
        throws TorqueException
    {
        return copyInto(copyObj, true);
    }

    /**
     * Fills the copyObj with the contents of this object using connection.
     * It then fills all the association collections and sets the
     * related objects to isNew=true.
     *
     * @param copyObj the object to copy to.
     * @param con
     * @throws TorqueException
     */
    protected TRecurrenceSchema copyInto(TRecurrenceSchema copyObj, Connection con)
        throws TorqueException
    {
        return copyInto(copyObj, true, con);
    }

    /**
     * Fills the copyObj with the contents of this object.
     * It then fills all the association collections and sets the
     * related objects to isNew=true.
     *
     * @param copyObj the object to fill.
     * @param deepcopy whether to copy the associated objects.
     * @throws TorqueException
     */
    protected TRecurrenceSchema copyInto(TRecurrenceSchema copyObj, boolean deepcopy)
        throws TorqueException
    {
        copyObj.setObjectID(objectID);
        // Only the key is copied, not the cached work item. The copy loads the work item on
        // demand.
        copyObj.setMasterItem(masterItem);
        copyObj.setDateField(dateField);
        copyObj.setPeriodType(periodType);
        copyObj.setPeriodEvery(periodEvery);
        copyObj.setStopsAtType(stopsAtType);
        copyObj.setStopsAfterXTimes(stopsAfterXTimes);
        copyObj.setStopsAtDate(stopsAtDate);
        copyObj.setCreatePeriodType(createPeriodType);
        copyObj.setCreatePeriodValue(createPeriodValue);
        copyObj.setWithChildren(withChildren);
        copyObj.setWithAttachments(withAttachments);
        copyObj.setReminderType(reminderType);
        copyObj.setReminderValue(reminderValue);
        copyObj.setRecurringStatus(recurringStatus);
        copyObj.setUuid(uuid);

        // The copy gets a null ObjectID after the plain fields are copied, so saving it inserts a
        // new row instead of overwriting the source row. This overrides the setObjectID(objectID)
        // call above.
        copyObj.setObjectID((Integer)null);

        if (deepcopy)
        {
            // A deep copy loads the props from the database if they were not loaded yet. Each prop
            // is copied and added through addTRecurrencePeriodProp, which points its
            // back-reference at the copy.
            List<TRecurrencePeriodProp> vTRecurrencePeriodProps = getTRecurrencePeriodProps();
            if (vTRecurrencePeriodProps != null)
            {
                for (int i = 0; i < vTRecurrencePeriodProps.size(); i++)
                {
                    TRecurrencePeriodProp obj = (TRecurrencePeriodProp) vTRecurrencePeriodProps.get(i);
                    copyObj.addTRecurrencePeriodProp(obj.copy());
                }
            }
            else
            {
                // Leaves the copy's list unloaded when there is no list to copy.
                copyObj.collTRecurrencePeriodProps = null;
            }
        }

        return copyObj;
    }


    /**
     * Fills the copyObj with the contents of this object using connection.
     * It then fills all the association collections and sets the
     * related objects to isNew=true.
     *
     * @param copyObj the object to copy to.
     * @param deepcopy whether to copy the associated objects.
     * @param con
     * @throws TorqueException
     */
    protected TRecurrenceSchema copyInto(TRecurrenceSchema copyObj, boolean deepcopy, Connection con)
        throws TorqueException
    {
        copyObj.setObjectID(objectID);
        copyObj.setMasterItem(masterItem);
        copyObj.setDateField(dateField);
        copyObj.setPeriodType(periodType);
        copyObj.setPeriodEvery(periodEvery);
        copyObj.setStopsAtType(stopsAtType);
        copyObj.setStopsAfterXTimes(stopsAfterXTimes);
        copyObj.setStopsAtDate(stopsAtDate);
        copyObj.setCreatePeriodType(createPeriodType);
        copyObj.setCreatePeriodValue(createPeriodValue);
        copyObj.setWithChildren(withChildren);
        copyObj.setWithAttachments(withAttachments);
        copyObj.setReminderType(reminderType);
        copyObj.setReminderValue(reminderValue);
        copyObj.setRecurringStatus(recurringStatus);
        copyObj.setUuid(uuid);

        // The copy gets a null ObjectID, so saving it inserts a new row rather than updating the
        // source row.
        copyObj.setObjectID((Integer)null);

        if (deepcopy)
        {
            // The props are loaded and each one is copied on the given connection, so the whole
            // copy reads within that transaction.
            List<TRecurrencePeriodProp> vTRecurrencePeriodProps = getTRecurrencePeriodProps(con);
            if (vTRecurrencePeriodProps != null)
            {
                for (int i = 0; i < vTRecurrencePeriodProps.size(); i++)
                {
                    TRecurrencePeriodProp obj = (TRecurrencePeriodProp) vTRecurrencePeriodProps.get(i);
                    copyObj.addTRecurrencePeriodProp(obj.copy(con), con);
                }
            }
            else
            {
                copyObj.collTRecurrencePeriodProps = null;
            }
        }

        return copyObj;
    }


    /**
     * returns a peer instance associated with this om.  Since Peer classes
     * are not to have any instance attributes, this method returns the
     * same instance for all member of this class. The method could therefore
     * be static, but this would prevent one from overriding the behavior.
     *
     * @return TRecurrenceSchemaPeer
     */
    public TRecurrenceSchemaPeer getPeer()
    {
        // A single peer instance is shared by all objects of this class.
        return peer;
    }

    /**
     * Returns TableMap related to this object.
     *
     * @return TableMap
     */
    public TableMap getTableMap() throws TorqueException
    {
        return TRecurrenceSchemaPeer.getTableMap();
    }

    /**
     * Exports the data object as TRecurrenceSchemaBean
     * @return TRecurrenceSchemaBean
     */

    public TRecurrenceSchemaBean getBean()
    {
        // A fresh identity map for each top-level export, so beans are shared only within one
        // call.
        return getBean(new IdentityMap());
    }

    /**
     * Exports the data object in the form of TRecurrenceSchemaBean
     * If the object was already exported the same object is returned
     * (necessary for objects linked to itself at some level)
     *
     * @param createdBeans the already created objects
     * @return TRecurrenceSchemaBean
     */
    public TRecurrenceSchemaBean getBean(IdentityMap createdBeans)
    {
        // An object that was already exported in this call returns its existing bean, so shared
        // references stay shared in the bean graph.
        TRecurrenceSchemaBean result = (TRecurrenceSchemaBean) createdBeans.get(this);
        if (result!=null )
        {
            return result;
        }
        result = new TRecurrenceSchemaBean();
        // The bean is registered before related objects are exported. A cycle that leads back to
        // this object then gets the partly filled bean instead of recursing without end.
        // IdentityMap compares keys by reference, so two equal but distinct objects get separate
        // beans.
        createdBeans.put(this, result);
        result.setObjectID(getObjectID());
        result.setMasterItem(getMasterItem());
        result.setDateField(getDateField());
        result.setPeriodType(getPeriodType());
        result.setPeriodEvery(getPeriodEvery());
        result.setStopsAtType(getStopsAtType());
        result.setStopsAfterXTimes(getStopsAfterXTimes());
        result.setStopsAtDate(getStopsAtDate());
        result.setCreatePeriodType(getCreatePeriodType());
        result.setCreatePeriodValue(getCreatePeriodValue());
        result.setWithChildren(getWithChildren());
        result.setWithAttachments(getWithAttachments());
        result.setReminderType(getReminderType());
        result.setReminderValue(getReminderValue());
        result.setRecurringStatus(getRecurringStatus());
        result.setUuid(getUuid());

        // Only props that are already loaded are exported. The database is not queried, so an
        // unloaded list leaves the bean's list unset.
        if (collTRecurrencePeriodProps != null)
        {
            List<TRecurrencePeriodPropBean> relatedBeans= new ArrayList<>(collTRecurrencePeriodProps.size());
            Iterator<TRecurrencePeriodProp> collTRecurrencePeriodPropsIt = collTRecurrencePeriodProps.iterator();
            while(collTRecurrencePeriodPropsIt.hasNext())
            {
                TRecurrencePeriodProp related = collTRecurrencePeriodPropsIt.next();
                TRecurrencePeriodPropBean  relatedBean = related.getBean(createdBeans);
                relatedBeans.add(relatedBean);
            }
            result.setTRecurrencePeriodPropBeans(relatedBeans);
        }

        // Likewise, the work item is exported only if it is already cached.
        if (aTWorkItem!=null)
        {
            TWorkItemBean relatedBean = aTWorkItem.getBean(createdBeans);
            result.setTWorkItemBean(relatedBean);
        }


        // The bean carries this object's modified and new flags, so createTRecurrenceSchema can
        // restore them exactly.
        result.setModified(isModified());
        result.setNew(isNew());
        return result;
    }

    /**
     * Creates a data object based on the bean
     * @param bean
     * @return TRecurrenceSchema
     */
    public static TRecurrenceSchema createTRecurrenceSchema(TRecurrenceSchemaBean bean) throws TorqueException
    {
        // A fresh identity map for each top-level conversion, so objects are shared only within
        // one call.
        return createTRecurrenceSchema(bean, new IdentityMap());
    }

    /**
     * Creates a data object based on the bean using IdentityMap
     * If the object was already created the same object is returned
     * (necessary for objects linked to itself at some level)
     *
     * @param bean
     * @param createdObjects
     * @return TRecurrenceSchema
     */
    public static TRecurrenceSchema createTRecurrenceSchema(TRecurrenceSchemaBean bean, IdentityMap createdObjects) throws TorqueException
    {
        // A bean that was already converted in this call returns its existing object, so shared
        // references stay shared.
        TRecurrenceSchema result = (TRecurrenceSchema) createdObjects.get(bean);
        if (result!=null )
        {
            return result;
        }
        result = new TRecurrenceSchema();
        // The object is registered before its props and work item are rebuilt. A bean graph that
        // refers back to this bean then gets the same object instead of recursing without end.
        createdObjects.put(bean, result);
        result.setObjectID(bean.getObjectID());
        result.setMasterItem(bean.getMasterItem());
        result.setDateField(bean.getDateField());
        result.setPeriodType(bean.getPeriodType());
        result.setPeriodEvery(bean.getPeriodEvery());
        result.setStopsAtType(bean.getStopsAtType());
        result.setStopsAfterXTimes(bean.getStopsAfterXTimes());
        result.setStopsAtDate(bean.getStopsAtDate());
        result.setCreatePeriodType(bean.getCreatePeriodType());
        result.setCreatePeriodValue(bean.getCreatePeriodValue());
        result.setWithChildren(bean.getWithChildren());
        result.setWithAttachments(bean.getWithAttachments());
        result.setReminderType(bean.getReminderType());
        result.setReminderValue(bean.getReminderValue());
        result.setRecurringStatus(bean.getRecurringStatus());
        result.setUuid(bean.getUuid());

        List<TRecurrencePeriodPropBean> relatedBeans = bean.getTRecurrencePeriodPropBeans();
        if (relatedBeans!=null)
        {
            Iterator<TRecurrencePeriodPropBean> relatedBeansIt = relatedBeans.iterator();
            while(relatedBeansIt.hasNext())
            {
                TRecurrencePeriodPropBean relatedBean = relatedBeansIt.next();
                TRecurrencePeriodProp related = TRecurrencePeriodProp.createTRecurrencePeriodProp(relatedBean, createdObjects);
                // The prop is added without a query and without setting its back-reference to this
                // object.
                result.addTRecurrencePeriodPropFromBean(related);
            }
        }

        TWorkItemBean relatedBean = bean.getTWorkItemBean();
        if (relatedBean!=null)
        {
            TWorkItem relatedObject = TWorkItem.createTWorkItem(relatedBean, createdObjects);
            // setTWorkItem also sets MasterItem from the related object's ID. This overrides the
            // value copied from the bean if the two differ.
            result.setTWorkItem(relatedObject);
        }


        // Every setter above marks the result modified, so the modified and new flags are restored
        // from the bean only after all fields are set. Moving these two lines earlier would leave
        // every rebuilt object marked modified, and the next save would issue an update.
        result.setModified(bean.isModified());
        result.setNew(bean.isNew());
        return result;
    }

    /**
     * Appends without touching the database or the prop's back-reference, so rebuilding from beans
     * runs without a query.
     */
    protected  void addTRecurrencePeriodPropFromBean(TRecurrencePeriodProp toAdd)
    {
        initTRecurrencePeriodProps();
        collTRecurrencePeriodProps.add(toAdd);
    }


    /**
     * return partial dump for log and debug
     */
    @Override
	public String toString()
    {
        // Lists only the plain fields. Props and the work item are left out, so building the
        // string never touches the database.
        StringBuilder str = new StringBuilder();
        str.append("TRecurrenceSchema:\n");
        str.append("ObjectID = ")
           .append(getObjectID())
           .append("\n");
        str.append("MasterItem = ")
           .append(getMasterItem())
           .append("\n");
        str.append("DateField = ")
           .append(getDateField())
           .append("\n");
        str.append("PeriodType = ")
           .append(getPeriodType())
           .append("\n");
        str.append("PeriodEvery = ")
           .append(getPeriodEvery())
           .append("\n");
        str.append("StopsAtType = ")
           .append(getStopsAtType())
           .append("\n");
        str.append("StopsAfterXTimes = ")
           .append(getStopsAfterXTimes())
           .append("\n");
        str.append("StopsAtDate = ")
           .append(getStopsAtDate())
           .append("\n");
        str.append("CreatePeriodType = ")
           .append(getCreatePeriodType())
           .append("\n");
        str.append("CreatePeriodValue = ")
           .append(getCreatePeriodValue())
           .append("\n");
        str.append("WithChildren = ")
           .append(getWithChildren())
           .append("\n");
        str.append("WithAttachments = ")
           .append(getWithAttachments())
           .append("\n");
        str.append("ReminderType = ")
           .append(getReminderType())
           .append("\n");
        str.append("ReminderValue = ")
           .append(getReminderValue())
           .append("\n");
        str.append("RecurringStatus = ")
           .append(getRecurringStatus())
           .append("\n");
        str.append("Uuid = ")
           .append(getUuid())
           .append("\n");
        return(str.toString());
    }
}
