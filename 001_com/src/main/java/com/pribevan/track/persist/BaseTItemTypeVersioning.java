package com.pribevan.track.persist;

import com.pribevan.track.beans.TItemTypeVersioningBean;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TProjectTypeBean;
import com.pribevan.track.beans.TVersionedFieldBean;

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
 * You should not use this class directly.  It should not even be
 * extended all references should be to TItemTypeVersioning
 */
public abstract class BaseTItemTypeVersioning extends com.pribevan.track.persist.TpBaseObject
{
    /** Serial version */
    private static final long serialVersionUID = 600;

    /**
     * One peer shared by every instance, as returned by getPeer().
     */
    private static final TItemTypeVersioningPeer peer =
        new TItemTypeVersioningPeer();


    /**
     * The value for the objectID field */
    private Integer objectID;

    /**
     * The value for the projectType field */
    private Integer projectType;

    /**
     * The value for the itemType field */
    private Integer itemType;

    /**
     * The value for the versioning field */
    private Integer versioning;

    /**
     * The value for the uuid field */
    private String uuid;


    /**
     * Collection to store aggregation of collTVersionedFields
     */
    protected List<TVersionedField> collTVersionedFields;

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

        // Null-safe comparison. Setting the current value again, null included, leaves the
        // modified flag untouched.
        if (!ObjectUtils.equals(objectID, v))
        {
            objectID = v;
            setModified(true);
        }


		// update associated TVersionedField
        if (collTVersionedFields != null)
        {
            for (int i = 0; i < collTVersionedFields.size(); i++)
            {
                collTVersionedFields.get(i)
                        .setItemTypeVersioning(v);
            }
        }
    }

    /**
     * Get the ProjectType
     *
     * @return Integer
     */
    public Integer getProjectType()
    {
        return projectType;
    }


    /**
     * Set the value of ProjectType
     *
     * @param v new value
     */
    public void setProjectType(Integer v) throws TorqueException
    {

        if (!ObjectUtils.equals(projectType, v))
        {
            projectType = v;
            setModified(true);
        }


		// update associated TProjectType
        if (aTProjectType != null && !ObjectUtils.equals(aTProjectType.getObjectID(), v))
        {
            aTProjectType = null;
        }

    }

    /**
     * Get the ItemType
     *
     * @return Integer
     */
    public Integer getItemType()
    {
        return itemType;
    }


    /**
     * Set the value of ItemType
     *
     * @param v new value
     */
    public void setItemType(Integer v) throws TorqueException
    {

        if (!ObjectUtils.equals(itemType, v))
        {
            itemType = v;
            setModified(true);
        }


		// update associated TListType
        if (aTListType != null && !ObjectUtils.equals(aTListType.getObjectID(), v))
        {
            aTListType = null;
        }

    }

    /**
     * Get the Versioning
     *
     * @return Integer
     */
    public Integer getVersioning()
    {
        return versioning;
    }


    /**
     * Set the value of Versioning
     *
     * @param v new value
     */
    public void setVersioning(Integer v) 
    {

        if (!ObjectUtils.equals(versioning, v))
        {
            versioning = v;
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

        if (!ObjectUtils.equals(uuid, v))
        {
            uuid = v;
            setModified(true);
        }


    }


    /**
     * Declares an association between this object and a TProjectType object
     *
     * @param v TProjectType
     * @throws TorqueException
     */
    public void setTProjectType(TProjectType v) throws TorqueException
    {
        if (v == null)
        {
            setProjectType((Integer) null);
        }
        else
        {
            setProjectType(v.getObjectID());
        }
        // The cache is assigned after setProjectType, so any clearing done there cannot discard v.
        // With v null, both the key and the cache end up null.
        aTProjectType = v;
    }


    /**
     * The aTProjectType field.
     */
    private TProjectType aTProjectType;

    /**
     * Returns the associated TProjectType object.
     * If it was not retrieved before, the object is retrieved from
     * the database.
     *
     * @return the associated TProjectType object
     * @throws TorqueException
     */
    public TProjectType getTProjectType() throws TorqueException
    {
        // Loads lazily and only once. A null projectType returns null without a query, and a
        // loaded object stays cached until the key changes.
        if (aTProjectType == null && !ObjectUtils.equals(projectType, null))
        {
            aTProjectType = TProjectTypePeer
                    .retrieveByPK(SimpleKey.keyFor(projectType));
        }
        return aTProjectType;
    }

    /**
     * Return the associated TProjectType object.
     * If it was not retrieved before, the object is retrieved from
     * the database using the passed in Connection
     *
     * @param connection the connection used to retrieve the associated object
     * @return the associated TProjectType obj
     * @throws TorqueException
     */
    public TProjectType getTProjectType(Connection connection) throws TorqueException
    {
        if (aTProjectType == null && !ObjectUtils.equals(projectType, null))
        {
            aTProjectType = TProjectTypePeer
                    .retrieveByPK(SimpleKey.keyFor(projectType), connection);
        }
        return aTProjectType;
    }

    /**
     * Declares an association between this object and a TProjectType object
     * with a ObjectKey
     *
     * @param key ObjectKey
     * @throws TorqueException
     */
    public void setTProjectTypeKey(ObjectKey key) throws TorqueException
    {

        // The key must be a NumberKey or a ClassCastException is thrown.
        setProjectType(((NumberKey) key).intValue());
    }

    /**
     * Declares an association between this object and a TListType object
     *
     * @param v TListType
     * @throws TorqueException
     */
    public void setTListType(TListType v) throws TorqueException
    {
        if (v == null)
        {
            setItemType((Integer) null);
        }
        else
        {
            setItemType(v.getObjectID());
        }
        // The cache is assigned after setItemType, so the clearing done there cannot discard v.
        aTListType = v;
    }


    /**
     * The aTListType field.
     */
    private TListType aTListType;

    /**
     * Returns the associated TListType object.
     * If it was not retrieved before, the object is retrieved from
     * the database.
     *
     * @return the associated TListType object
     * @throws TorqueException
     */
    public TListType getTListType() throws TorqueException
    {
        // A null itemType returns null without a query. Otherwise the row is fetched once and
        // cached.
        if (aTListType == null && !ObjectUtils.equals(itemType, null))
        {
            aTListType = TListTypePeer
                    .retrieveByPK(SimpleKey.keyFor(itemType));
        }
        return aTListType;
    }

    /**
     * Return the associated TListType object.
     * If it was not retrieved before, the object is retrieved from
     * the database using the passed in Connection
     *
     * @param connection the connection used to retrieve the associated object
     * @return the associated TListType obj
     * @throws TorqueException
     */
    public TListType getTListType(Connection connection) throws TorqueException
    {
        if (aTListType == null && !ObjectUtils.equals(itemType, null))
        {
            aTListType = TListTypePeer
                    .retrieveByPK(SimpleKey.keyFor(itemType), connection);
        }
        return aTListType;
    }

    /**
     * Declares an association between this object and a TListType object
     * with a ObjectKey
     *
     * @param key ObjectKey
     * @throws TorqueException
     */
    public void setTListTypeKey(ObjectKey key) throws TorqueException
    {

        setItemType(((NumberKey) key).intValue());
    }

    /**
     * Initializes the collTVersionedFields collection (array) with an empty
     * collection (array).
     *
     * @see #getTVersionedFields()
     */
    protected void initTVersionedFields()
    {
        // Creates an empty list only when none exists, so children that are already loaded are
        // kept.
        if (collTVersionedFields == null)
        {
            collTVersionedFields = new ArrayList<>();
        }
    }

    /**
     * Method called to associate a TVersionedField object to this object
     * through the TVersionedField foreign key attribute
     *
     * @param l TVersionedField
     * @throws TorqueException
     */
    public void addTVersionedField(TVersionedField l) throws TorqueException
    {
        // Going through getTVersionedFields() first loads any existing rows from the database, so
        // the new child is appended to the full list. The child's back reference is set
        // afterwards.
        getTVersionedFields().add(l);
        l.setTItemTypeVersioning((TItemTypeVersioning) this);
    }

    /**
     * Method called to associate a TVersionedField object to this object
     * through the TVersionedField foreign key attribute
     *
     * @param l TVersionedField
     * @throws TorqueException
     */
    public void addTVersionedField(TVersionedField l, Connection con) throws TorqueException
    {
        getTVersionedFields(con).add(l);
        l.setTItemTypeVersioning((TItemTypeVersioning) this);
    }


    /**
     * Null until the first criteria-based load; it holds the criteria of the most recent
     * collection query.
     */
    private Criteria lastTVersionedFieldsCriteria = null;

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getTVersionedFields(new Criteria())
     *
     * @throws TorqueException
     */
    public List<TVersionedField> getTVersionedFields() throws TorqueException
    {
        // Only the first call queries, using a fresh empty Criteria. Later calls return the cached
        // list as it is, including any unsaved additions.
        if (collTVersionedFields == null)
        {
            collTVersionedFields = getTVersionedFields(new Criteria(10));
        }
        return collTVersionedFields;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this ItemTypeVersioning has previously
     * been saved, it will retrieve related TVersionedFields from storage.
     * If this ItemTypeVersioning is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @param criteria
     * @throws TorqueException
     */
    public List<TVersionedField> getTVersionedFields(Criteria criteria) throws TorqueException
    {
        // For a new object nothing can exist in the database yet, so an empty list is used and the
        // criteria is ignored.
        if (collTVersionedFields == null)
        {
            if (isNew())
            {
                collTVersionedFields = new ArrayList<>();
            }
            else
            {
                // The foreign-key condition is added to the caller's Criteria object itself. The
                // same object is then kept in lastTVersionedFieldsCriteria, so a later call with
                // an equal criteria can skip the query.
                criteria.add(TVersionedFieldPeer.ITEMTYPEVERSIONING, getObjectID());
                collTVersionedFields = TVersionedFieldPeer.doSelect(criteria);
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


                criteria.add(TVersionedFieldPeer.ITEMTYPEVERSIONING, getObjectID());
                // The comparison happens after the foreign-key condition has been added, so an
                // equal caller criteria compares equal to the stored one. Only a differing
                // criteria triggers a fresh select.
                if (!ObjectUtils.equals(lastTVersionedFieldsCriteria, criteria))
                {
                    collTVersionedFields = TVersionedFieldPeer.doSelect(criteria);
                }
            }
        }
        // The criteria is remembered even for a new object, where it was never used to query.
        lastTVersionedFieldsCriteria = criteria;

        return collTVersionedFields;
    }

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getTVersionedFields(new Criteria())
     *
     * @throws TorqueException
     */
    public List<TVersionedField> getTVersionedFields(Connection con) throws TorqueException
    {
        if (collTVersionedFields == null)
        {
            collTVersionedFields = getTVersionedFields(new Criteria(10), con);
        }
        return collTVersionedFields;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this ItemTypeVersioning has previously
     * been saved, it will retrieve related TVersionedFields from storage.
     * If this ItemTypeVersioning is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @param criteria
     * @throws TorqueException
     */
    public List<TVersionedField> getTVersionedFields(Criteria criteria, Connection con) throws TorqueException
    {
        if (collTVersionedFields == null)
        {
            if (isNew())
            {
                collTVersionedFields = new ArrayList<>();
            }
            else
            {
                criteria.add(TVersionedFieldPeer.ITEMTYPEVERSIONING, getObjectID());
                collTVersionedFields = TVersionedFieldPeer.doSelect(criteria, con);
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


                criteria.add(TVersionedFieldPeer.ITEMTYPEVERSIONING, getObjectID());
                if (!ObjectUtils.equals(lastTVersionedFieldsCriteria, criteria))
                {
                    collTVersionedFields = TVersionedFieldPeer.doSelect(criteria, con);
                }
            }
        }
        lastTVersionedFieldsCriteria = criteria;

        return collTVersionedFields;
    }


    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this ItemTypeVersioning is new,
     * it will return
     * an empty collection; or if this ItemTypeVersioning has previously
     * been saved, it will retrieve related TVersionedFields from storage.
     *
     * This method is protected by default in order to keep the public
     * api reasonable.  You can provide public methods for those you
     * actually need in ItemTypeVersioning.
     *
     * @param criteria
     * @throws TorqueException
     */
    protected List<TVersionedField> getTVersionedFieldsJoinTItemTypeVersioning(Criteria criteria)
            throws TorqueException
    {
        if (collTVersionedFields == null)
        {
            if (isNew())
            {
                collTVersionedFields = new ArrayList<>();
            }
            else
            {
                criteria.add(TVersionedFieldPeer.ITEMTYPEVERSIONING, getObjectID());
                collTVersionedFields = TVersionedFieldPeer.doSelectJoinTItemTypeVersioning(criteria);
            }
        }
        else
        {
            // the following code is to determine if a new query is
            // called for.  If the criteria is the same as the last
            // one, just return the collection.


            criteria.add(TVersionedFieldPeer.ITEMTYPEVERSIONING, getObjectID());
            if (!ObjectUtils.equals(lastTVersionedFieldsCriteria, criteria))
            {
                collTVersionedFields = TVersionedFieldPeer.doSelectJoinTItemTypeVersioning(criteria);
            }
        }
        lastTVersionedFieldsCriteria = criteria;

        return collTVersionedFields;
    }


    private static List<String> fieldNames = null;

    /**
     * Generate a list of field names.
     *
     * @return a list of field names
     */
    public static synchronized List<String> getFieldNames()
    {
        // Built lazily under the class lock and wrapped as unmodifiable, so every caller shares
        // one list that cannot be altered. The order matches the positions used by getByPosition.
        if (fieldNames == null)
        {
            fieldNames = new ArrayList<>();
            fieldNames.add("ObjectID");
            fieldNames.add("ProjectType");
            fieldNames.add("ItemType");
            fieldNames.add("Versioning");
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
     * @param name field name
     * @return Object value
     */
    public Object getByName(String name)
    {
        // The name must not be null. An unknown name returns null, which cannot be told apart from
        // a null field value.
        if (name.equals("ObjectID"))
        {
            return getObjectID();
        }
        if (name.equals("ProjectType"))
        {
            return getProjectType();
        }
        if (name.equals("ItemType"))
        {
            return getItemType();
        }
        if (name.equals("Versioning"))
        {
            return getVersioning();
        }
        if (name.equals("Uuid"))
        {
            return getUuid();
        }
        return null;
    }

    /**
     * Set field values by String name.  The String must be one of the
     * field names returned by getFieldNames().
     *
     * @param name field name
     * @param value field value
     * @return True if the value was set, false if not.
     * @throws TorqueException
     * @throws java.lang.IllegalArgumentException If object type doesn't match field type
     */
    public boolean setByName(String name, Object value) throws TorqueException, IllegalArgumentException
    {
        if (name.equals("ObjectID"))
        {
            // The type check comes before the cast, so a wrong type gives IllegalArgumentException
            // rather than ClassCastException. A null value is accepted and clears the field.
            if ((value != null) && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setObjectID((Integer) value);
            return true;
        }
        if (name.equals("ProjectType"))
        {
            if ((value != null) && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setProjectType((Integer) value);
            return true;
        }
        if (name.equals("ItemType"))
        {
            if ((value != null) && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setItemType((Integer) value);
            return true;
        }
        if (name.equals("Versioning"))
        {
            if ((value != null) && !(Integer.class.isInstance(value)))
            {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setVersioning((Integer) value);
            return true;
        }
        if (name.equals("Uuid"))
        {
            if ((value != null) && !(String.class.isInstance(value)))
            {
                throw new IllegalArgumentException(
                        "Invalid type of object specified for value in setByName");
            }
            setUuid((String) value);
            return true;
        }
        // An unknown name changes nothing and returns false.
        return false;
    }

    public Object getByPeerName(String name)
    {
        // A null name throws NullPointerException here. An unknown name returns null, the same as
        // a field whose value is null.
        if (name.equals(TItemTypeVersioningPeer.OBJECTID))
        {
            return getObjectID();
        }
        if (name.equals(TItemTypeVersioningPeer.PROJECTTYPE))
        {
            return getProjectType();
        }
        if (name.equals(TItemTypeVersioningPeer.ITEMTYPE))
        {
            return getItemType();
        }
        if (name.equals(TItemTypeVersioningPeer.VERSIONING))
        {
            return getVersioning();
        }
        if (name.equals(TItemTypeVersioningPeer.TPUUID))
        {
            return getUuid();
        }
        return null;
    }

    public boolean setByPeerName(String name, Object value) throws TorqueException, IllegalArgumentException
    {
        // The constant is put first, so a null name returns false instead of throwing.
        if (TItemTypeVersioningPeer.OBJECTID.equals(name))
        {
            return setByName("ObjectID", value);
        }
        if (TItemTypeVersioningPeer.PROJECTTYPE.equals(name))
        {
            return setByName("ProjectType", value);
        }
        if (TItemTypeVersioningPeer.ITEMTYPE.equals(name))
        {
            return setByName("ItemType", value);
        }
        if (TItemTypeVersioningPeer.VERSIONING.equals(name))
        {
            return setByName("Versioning", value);
        }
        if (TItemTypeVersioningPeer.TPUUID.equals(name))
        {
            return setByName("Uuid", value);
        }
        return false;
    }

    /**
     * Retrieves a field from the object by Position as specified
     * in the xml schema.  Zero-based.
     *
     * @param pos position in xml schema
     * @return Object value
     */
    public Object getByPosition(int pos)
    {
        // Positions 0 to 4 follow the order of getFieldNames(); any other position returns null.
        if (pos == 0)
        {
            return getObjectID();
        }
        if (pos == 1)
        {
            return getProjectType();
        }
        if (pos == 2)
        {
            return getItemType();
        }
        if (pos == 3)
        {
            return getVersioning();
        }
        if (pos == 4)
        {
            return getUuid();
        }
        return null;
    }

    /**
     * Set field values by its position (zero based) in the XML schema.
     *
     * @param position field position in the xml schema
     * @param value field value
     * @return True if value was set, false if not.
     * @throws TorqueException
     * @throws java.lang.IllegalArgumentException If object type doesn't match field type
     */
    public boolean setByPosition(int position, Object value) throws TorqueException, IllegalArgumentException
    {
        // Positions follow the order of getFieldNames(). Any other position returns false and
        // nothing is set.
        if (position == 0)
        {
            return setByName("ObjectID", value);
        }
        if (position == 1)
        {
            return setByName("ProjectType", value);
        }
        if (position == 2)
        {
            return setByName("ItemType", value);
        }
        if (position == 3)
        {
            return setByName("Versioning", value);
        }
        if (position == 4)
        {
            return setByName("Uuid", value);
        }
        return false;
    }

    /**
     * Stores the object in the default database. If the object is new,
     * it inserts it; otherwise an update is performed.
     *
     * @throws Exception
     */
    public void save() throws Exception
    {
        save(TItemTypeVersioningPeer.DATABASE_NAME);
    }

    /**
     * Stores the object in the database in its own transaction. If the
     * object is new, it inserts it; otherwise an update is performed.
     *
     * @param dbName
     * @throws TorqueException
     */
    public void save(String dbName) throws TorqueException
    {
        Connection con = null;
        try
        {
            // The whole save, children included, runs on one connection. It is committed only if
            // every step succeeded, and a TorqueException rolls it back and is rethrown.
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

    /** flag to prevent endless save loop, if this object is referenced
        by another object which falls in this transaction. */
    private boolean alreadyInSave = false;
    /**
     * Stores the object in the database. If the object is new,
     * it inserts it; otherwise an update is performed. This method
     * is meant to be used as a part of a transaction, otherwise use
     * the save() method.
     *
     * @throws TorqueException
     */
    public void save(Connection con) throws TorqueException
    {
        // Guard against re-entry. If saving a child leads back to this object within the same
        // save, the inner call does nothing.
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
                    TItemTypeVersioningPeer.doInsert((TItemTypeVersioning) this, con);
                    // From now on save() issues an update for this object, not a second insert.
                    setNew(false);
                }
                else
                {
                    TItemTypeVersioningPeer.doUpdate((TItemTypeVersioning) this, con);
                }
            }


            // Loaded children are saved after this row, even when this row itself was not
            // modified. A collection that was never loaded stays null and saves nothing.
            if (collTVersionedFields != null)
            {
                for (int i = 0; i < collTVersionedFields.size(); i++)
                {
                    collTVersionedFields.get(i).save(con);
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
     * @param key
     * @throws TorqueException
     */
    public void setPrimaryKey(ObjectKey key) throws TorqueException
    {

        // The key must be a NumberKey. Going through setObjectID also updates the foreign key of
        // every loaded child.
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

        // For example "42" sets the key 42. A non-numeric string throws NumberFormatException.
        setObjectID(new Integer(key));
    }

    /**
     * returns an ObjectKey that will uniquely identify this object.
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
    public TItemTypeVersioning copy() throws TorqueException
    {
        return copy(true);
    }

    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes.
     * It then fills all the association collections and sets the
     * related objects to isNew=true.
     */
    public TItemTypeVersioning copy(Connection con) throws TorqueException
    {
        return copy(true, con);
    }

    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes.
     * If the parameter deepcopy is true, it then fills all the
     * association collections and sets the related objects to
     * isNew=true.
     *
     * @param deepcopy Whether to also copy all rows that refer (by fk) to
     * the current row.
     */
    public TItemTypeVersioning copy(boolean deepcopy) throws TorqueException
    {
        return copyInto(new TItemTypeVersioning(), deepcopy);
    }

    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes.
     * If the parameter deepcopy is true, it then fills all the
     * association collections and sets the related objects to
     * isNew=true.
     *
     * @param deepcopy Whether to also copy all rows that refer (by fk) to
     * the current row.
     */
    public TItemTypeVersioning copy(boolean deepcopy, Connection con) throws TorqueException
    {
        return copyInto(new TItemTypeVersioning(), deepcopy, con);
    }

    /**
     * Fills the copyObj with the contents of this object.
     * It then fills all the association collections and sets the
     * related objects to isNew=true.
     */
    protected TItemTypeVersioning copyInto(TItemTypeVersioning copyObj) throws TorqueException
    {
        return copyInto(copyObj, true);
    }

    /**
     * Fills the copyObj with the contents of this object.
     * It then fills all the association collections and sets the
     * related objects to isNew=true.
     */
    protected TItemTypeVersioning copyInto(TItemTypeVersioning copyObj, Connection con) throws TorqueException
    {
        return copyInto(copyObj, true, con);
    }

    /**
     * Fills the copyObj with the contents of this object.
     * It optionally fills all the association collections and sets the
     * related objects to isNew=true.
     *
     * @param deepcopy Whether to also copy all rows that refer (by fk) to
     * the current row.
     */
    protected TItemTypeVersioning copyInto(TItemTypeVersioning copyObj,
            boolean deepcopy) throws TorqueException
    {
        copyObj.setObjectID(objectID);
        copyObj.setProjectType(projectType);
        copyObj.setItemType(itemType);
        copyObj.setVersioning(versioning);
        copyObj.setUuid(uuid);

        // The key is copied above and then cleared, so the copy carries no key of its own and is a
        // distinct row. Cached related objects are not copied; the copy loads them lazily from
        // projectType and itemType.
        copyObj.setObjectID((Integer) null);


        if (deepcopy)
        {
            // This may load the children from the database if they were not loaded yet. Each child
            // is copied and attached through addTVersionedField, which sets the copy's back
            // reference.
            List<TVersionedField> vTVersionedFields = getTVersionedFields();
            if (vTVersionedFields != null)
            {
                for (int i = 0; i < vTVersionedFields.size(); i++)
                {
                    TVersionedField obj = vTVersionedFields.get(i);
                    copyObj.addTVersionedField(obj.copy());
                }
            }
            else
            {
                // Leaves the copy's collection unloaded rather than empty.
                copyObj.collTVersionedFields = null;
            }
        }

        return copyObj;
    }

    /**
     * Fills the copyObj with the contents of this object.
     * It optionally fills all the association collections and sets the
     * related objects to isNew=true.
     *
     * @param deepcopy Whether to also copy all rows that refer (by fk) to
     * the current row.
     */
    protected TItemTypeVersioning copyInto(TItemTypeVersioning copyObj,
            boolean deepcopy, Connection con) throws TorqueException
    {
        copyObj.setObjectID(objectID);
        copyObj.setProjectType(projectType);
        copyObj.setItemType(itemType);
        copyObj.setVersioning(versioning);
        copyObj.setUuid(uuid);

        copyObj.setObjectID((Integer) null);


        if (deepcopy)
        {
            List<TVersionedField> vTVersionedFields = getTVersionedFields(con);
            if (vTVersionedFields != null)
            {
                for (int i = 0; i < vTVersionedFields.size(); i++)
                {
                    TVersionedField obj = vTVersionedFields.get(i);
                    copyObj.addTVersionedField(obj.copy(con), con);
                }
            }
            else
            {
                copyObj.collTVersionedFields = null;
            }
        }

        return copyObj;
    }

    /**
     * returns a peer instance associated with this om.  Since Peer classes
     * are not to have any instance attributes, this method returns the
     * same instance for all member of this class. The method could therefore
     * be static, but this would prevent one from overriding the behavior.
     */
    public TItemTypeVersioningPeer getPeer()
    {
        return peer;
    }

    public TableMap getTableMap() throws TorqueException
    {
        return TItemTypeVersioningPeer.getTableMap();
    }


    /**
     * Create a TItemTypeVersioningBean with all the current data.
     * @return the data bean containing all information from this object 
     */
    public TItemTypeVersioningBean getBean()
    {
        // The IdentityMap is used to keep track of which objects have already been
        // converted into a bean during this method call, particularly in case
        // of a cross-reference.
        return getBean(new IdentityMap());
    }


    public TItemTypeVersioningBean getBean(IdentityMap createdBeans)
    {
        // A bean already built for this object in this conversion is returned unchanged.
        TItemTypeVersioningBean result = (TItemTypeVersioningBean)createdBeans.get(this);
        if (result != null)
        {
            return result;
        }
        result = new TItemTypeVersioningBean();
        // The bean is registered in the map before related objects are converted. A related object
        // that points back here then receives this same bean, which ends a cycle. The map compares
        // keys by reference, not by equals.
        createdBeans.put(this, result);

        result.setObjectID(getObjectID());
        result.setProjectType(getProjectType());
        result.setItemType(getItemType());
        result.setVersioning(getVersioning());
        result.setUuid(getUuid());
        // Only relations already loaded are converted; building the bean never queries the
        // database. Relations that are not loaded are left unset on the bean.
        if (collTVersionedFields != null)
        {
            List<TVersionedFieldBean> relatedBeans = new ArrayList<>(collTVersionedFields.size());
            Iterator<TVersionedField> collTVersionedFieldsIt = collTVersionedFields.iterator();
            while (collTVersionedFieldsIt.hasNext())
            {
                TVersionedField related = (TVersionedField)collTVersionedFieldsIt.next();
                TVersionedFieldBean relatedBean = related.getBean(createdBeans);
                relatedBeans.add(relatedBean);
            }
            result.setTVersionedFieldBeans(relatedBeans);
        }
        if (aTProjectType != null)
        {
            TProjectTypeBean relatedBean = aTProjectType.getBean(createdBeans);
            result.setTProjectTypeBean(relatedBean);
        }
        if (aTListType != null)
        {
            TListTypeBean relatedBean = aTListType.getBean(createdBeans);
            result.setTListTypeBean(relatedBean);
        }


        // The flags are set last so the bean reflects this object's persistence state rather than
        // whatever the bean setters above left behind.
        result.setModified(isModified());
        result.setNew(isNew());
        return result;
    }
    

    public static TItemTypeVersioning createTItemTypeVersioning(TItemTypeVersioningBean bean)
            throws TorqueException
    {
        return createTItemTypeVersioning(bean, new IdentityMap());
    }

    /**
     * Given a TItemTypeVersioningBean, this method returns the corresponding TItemTypeVersioning.
     * If such a TItemTypeVersioning does not yet exist, it is created along with its related objects, 
     * which have to be retrieved from the database. If the Bean is modified, the modified
     * fields are applied to the TItemTypeVersioning. The method getBean()  on the returned object 
     * is guaranteed to return an object equivalent to the bean passed in here (same field
     * values whether modified or not, same modified and isNew flags, ...
     *
     * @param createdObjects an IdentityMap of already created TorqueObjects
     *         which maps a bean to the corresponding TorqueObject
     */
    public static TItemTypeVersioning createTItemTypeVersioning(TItemTypeVersioningBean bean,
            IdentityMap createdObjects)
            throws TorqueException
    {
        // A bean already converted in this run maps to the same object, keeping shared references
        // shared.
        TItemTypeVersioning result = (TItemTypeVersioning)createdObjects.get(bean);
        if (result != null)
        {
            return result;
        }

        result = new TItemTypeVersioning();
        // The object is registered before its related beans are converted, so a related bean that
        // leads back to this bean gets this same object instead of recursing forever.
        createdObjects.put(bean, result);

        result.setObjectID(bean.getObjectID());
        result.setProjectType(bean.getProjectType());
        result.setItemType(bean.getItemType());
        result.setVersioning(bean.getVersioning());
        result.setUuid(bean.getUuid());

        // Each related bean is converted through the shared map, so a child bean that refers back
        // here reuses this result.
        List<TVersionedFieldBean> relatedBeans = bean.getTVersionedFieldBeans();
        if (relatedBeans != null)
        {
            Iterator<TVersionedFieldBean> relatedBeansIt = relatedBeans.iterator();
            while (relatedBeansIt.hasNext())
            {
                TVersionedFieldBean relatedBean = relatedBeansIt.next();
                TVersionedField related = TVersionedField.createTVersionedField(relatedBean, createdObjects);
                result.addTVersionedFieldFromBean(related);
            }
        }
        // Setting the related object after the plain fields overwrites projectType with the
        // related object's id.
        TProjectTypeBean relatedBean = bean.getTProjectTypeBean();
        if (relatedBean != null)
        {
            TProjectType relatedObject = TProjectType.createTProjectType(relatedBean, createdObjects);
            result.setTProjectType(relatedObject);
        }
        TListTypeBean relatedBean1 = bean.getTListTypeBean();
        if (relatedBean1 != null)
        {
            TListType relatedObject = TListType.createTListType(relatedBean1, createdObjects);
            result.setTListType(relatedObject);
        }


        // The setters above call setModified(true) whenever a value changes, so a fresh object
        // would always look modified. The flags are copied from the bean last so that the result
        // reports exactly the bean's modified and new state.
        result.setModified(bean.isModified());
        result.setNew(bean.isNew());
        return result;
    }


    /**
     * Appends without a database query and without setting the child's back reference, unlike
     * addTVersionedField. This is used while building the object graph from beans.
     */
    protected void addTVersionedFieldFromBean(TVersionedField toAdd)
    {
        initTVersionedFields();
        collTVersionedFields.add(toAdd);
    }

    @Override
    public String toString()
    {
        // One line per field; null values print as "null".
        StringBuilder str = new StringBuilder();
        str.append("TItemTypeVersioning:\n");
        str.append("ObjectID = ")
           .append(getObjectID())
           .append("\n");
        str.append("ProjectType = ")
           .append(getProjectType())
           .append("\n");
        str.append("ItemType = ")
           .append(getItemType())
           .append("\n");
        str.append("Versioning = ")
           .append(getVersioning())
           .append("\n");
        str.append("Uuid = ")
           .append(getUuid())
           .append("\n");
        return(str.toString());
    }
}
