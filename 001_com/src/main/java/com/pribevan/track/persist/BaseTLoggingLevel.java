package com.pribevan.track.persist;

import com.pribevan.track.beans.TLoggingLevelBean;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.map.IdentityMap;
import org.apache.commons.lang.ObjectUtils;
import org.apache.torque.TorqueException;
import org.apache.torque.map.TableMap;
import org.apache.torque.om.NumberKey;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.Transaction;

public abstract class BaseTLoggingLevel
    extends com.pribevan.track.persist.TpBaseObject
{
    /** serialVersionUID */
    private static final long serialVersionUID = 600L;

    /** The Peer class */
    private static final TLoggingLevelPeer peer = new TLoggingLevelPeer();

    /** The value for the objectID field */
    private Integer objectID;

    /** The value for the theClassName field */
    private String theClassName;

    /** The value for the logLevel field */
    private String logLevel;

    /** The value for the uuid field */
    private String uuid;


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
    public void setObjectID(Integer v)
    {
        // The comparison treats null as a value, so null to null or an equal value leaves the
        // modified flag untouched. Only a real change marks the object dirty.
        if (!ObjectUtils.equals(this.objectID, v))
        {
            this.objectID = v;
            setModified(true);
        }


    }

    /**
     * Get the TheClassName
     *
     * @return String
     */
    public String getTheClassName()
    {
        return theClassName;
    }


    /**
     * Set the value of TheClassName
     *
     * @param v new value
     */
    public void setTheClassName(String v)
    {
        if (!ObjectUtils.equals(this.theClassName, v))
        {
            this.theClassName = v;
            setModified(true);
        }


    }

    /**
     * Get the LogLevel
     *
     * @return String
     */
    public String getLogLevel()
    {
        return logLevel;
    }


    /**
     * Set the value of LogLevel
     *
     * @param v new value
     */
    public void setLogLevel(String v)
    {
        if (!ObjectUtils.equals(this.logLevel, v))
        {
            this.logLevel = v;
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


    private static List<String> fieldNames = null;

    /**
     * Generate a list of field names.
     *
     * @return a list of field names
     */
    public static synchronized List<String> getFieldNames()
    {
        // The list is built once under the class lock and then shared. Its order matches the
        // indices used by getByPosition and setByPosition (0 ObjectID, 1 TheClassName, 2 LogLevel,
        // 3 Uuid).
        if (fieldNames == null)
        {
            fieldNames = new ArrayList<String>();
            fieldNames.add("ObjectID");
            fieldNames.add("TheClassName");
            fieldNames.add("LogLevel");
            fieldNames.add("Uuid");
            // The shared list is wrapped read-only so no caller can change it for everyone else.
            fieldNames = Collections.unmodifiableList(fieldNames);
        }
        return fieldNames;
    }

    /**
     * Retrieves a field from the object by name passed in
     * as a String.
     *
     * @param name field name
     * @return value
     */
    public Object getByName(String name)
    {
        // A null name throws NullPointerException here. An unknown name returns null, which looks
        // the same as a field whose value is null.
        if (name.equals("ObjectID"))
        {
            return getObjectID();
        }
        if (name.equals("TheClassName"))
        {
            return getTheClassName();
        }
        if (name.equals("LogLevel"))
        {
            return getLogLevel();
        }
        if (name.equals("Uuid"))
        {
            return getUuid();
        }
        return null;
    }

    /**
     * Set a field in the object by name passed in
     * as a String.
     *
     * @param name  name word
     * @param value value to set
     * @return <code>true</code> if value was set,
     *         <code>false</code> if not
     * @throws IllegalArgumentException if a value for set method has invalid type
     */
    public boolean setByName(String name, Object value)
        throws TorqueException, IllegalArgumentException
    {
        if (name.equals("ObjectID"))
        {
            // Null is accepted for every field. A value of the wrong type is rejected before any
            // field changes.
            if (value != null && !Integer.class.isInstance(value))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setObjectID((Integer) value);
            return true;
        }
        if (name.equals("TheClassName"))
        {
            if (value != null && !String.class.isInstance(value))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setTheClassName((String) value);
            return true;
        }
        if (name.equals("LogLevel"))
        {
            if (value != null && !String.class.isInstance(value))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setLogLevel((String) value);
            return true;
        }
        if (name.equals("Uuid"))
        {
            if (value != null && !String.class.isInstance(value))
            {
                throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
            }
            setUuid((String) value);
            return true;
        }
        // Unknown names return false and change nothing.
        return false;
    }

    /**
     * Retrieves a field from the object by Peer Field Name
     *
     * @param name field name
     * @return value
     */
    public Object getByPeerName(String name)
    {
        // A null name throws NullPointerException, unlike setByPeerName, which returns false for
        // null.
        if (name.equals(TLoggingLevelPeer.OBJECTID))
        {
            return getObjectID();
        }
        if (name.equals(TLoggingLevelPeer.THECLASSNAME))
        {
            return getTheClassName();
        }
        if (name.equals(TLoggingLevelPeer.LOGLEVEL))
        {
            return getLogLevel();
        }
        if (name.equals(TLoggingLevelPeer.TPUUID))
        {
            return getUuid();
        }
        return null;
    }

    /**
     * Set field in the object by Peer Field Name
     *
     * @param name  Name word
     * @param value value to set
     * @return <code>true</code> iff value was set successfully
     * @throws IllegalArgumentException if a value for set method has invalid type
     */
    public boolean setByPeerName(String name, Object value)
        throws TorqueException, IllegalArgumentException
    {
        // The constant is the receiver of equals, so a null name simply falls through to false.
        if ( TLoggingLevelPeer.OBJECTID.equals(name))
        {
            return setByName("ObjectID", value);
        }
        if ( TLoggingLevelPeer.THECLASSNAME.equals(name))
        {
            return setByName("TheClassName", value);
        }
        if ( TLoggingLevelPeer.LOGLEVEL.equals(name))
        {
            return setByName("LogLevel", value);
        }
        if ( TLoggingLevelPeer.TPUUID.equals(name))
        {
            return setByName("Uuid", value);
        }
        return false;
    }

    /**
     * Retrieves a field from the object by column position passed in
     * as an int.
     *
     * @param pos field position
     * @return value
     */
    public Object getByPosition(int pos)
    {
        // Positions outside 0 to 3, including negatives, return null.
        if (pos == 0)
        {
            return getObjectID();
        }
        if (pos == 1)
        {
            return getTheClassName();
        }
        if (pos == 2)
        {
            return getLogLevel();
        }
        if (pos == 3)
        {
            return getUuid();
        }
        return null;
    }

    /**
     * Set a field in the object by column position passed in
     * as an int.
     *
     * @param position to be set
     * @param value   value to set
     * @return <code>true</code> iff value was set successfully
     * @throws IllegalArgumentException if a value for set method has invalid type
     */
    public boolean setByPosition(int position, Object value)
        throws TorqueException, IllegalArgumentException
    {
        // Positions outside 0 to 3 return false. Type checking is delegated to setByName.
        if (position == 0)
        {
            return setByName("ObjectID", value);
        }
        if (position == 1)
        {
            return setByName("TheClassName", value);
        }
        if (position == 2)
        {
            return setByName("LogLevel", value);
        }
        if (position == 3)
        {
            return setByName("Uuid", value);
        }
        return false;
    }

    /**
     * Stores the object in the database.
     */
    public void save()
     throws Exception
    {
        save(TLoggingLevelPeer.DATABASE_NAME);
    }

    /**
     * Stores the object in the database.
     *
     * @param dbName the name of the database
     * @throws TorqueException
     */
    public void save(String dbName) throws TorqueException
    {
        Connection con = null;
        try
        {
            con = Transaction.begin(dbName);
            save(con);
            // The commit happens only if save(con) completes; a TorqueException rolls back and is
            // rethrown unchanged.
            Transaction.commit(con);
        }
        catch(TorqueException e)
        {
            Transaction.safeRollback(con);
            throw e;
        }
    }

    /** Flag to prevent endless save loop, if this object is referenced
        by another object which falls in this transaction. */
    private boolean alreadyInSave = false;
    /**
     * Stores the object in the database.  If the object is new,
     * it inserts it; otherwise an update is performed.  This method
     * is meant to be used as part of a transaction, otherwise use
     * the save() method and the connection details will be handled
     * internally.
     *
     * @param con the Connection to be used
     * @throws TorqueException
     */
    public void save(Connection con)
        throws TorqueException
    {
        // Re-entrant calls for this instance during a save return at once without touching the
        // database.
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
                    TLoggingLevelPeer.doInsert((TLoggingLevel) this, con);
                    // After the insert, the object is no longer new, so the next save on it
                    // performs an update.
                    setNew(false);
                }
                else
                {
                    TLoggingLevelPeer.doUpdate((TLoggingLevel) this, con);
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
     */
    public void setPrimaryKey(ObjectKey key)
    {
        // Only a NumberKey is accepted here; any other ObjectKey type throws ClassCastException.
        // The int value is boxed into the ObjectID.
        setObjectID(((NumberKey) key).intValue());
    }

    /**
     * Set the PrimaryKey using a String.
     *
     * @param key
     */
    public void setPrimaryKey(String key)
    {
        // A key that is not a decimal integer, or a null key, throws NumberFormatException.
        setObjectID(new Integer(key));
    }

    /**
     * returns an ObjectKey that will uniquely identify this
     * object.
     */
    public ObjectKey getPrimaryKey()
    {
        return SimpleKey.keyFor(getObjectID());
    }


    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes;
     * the ObjectID is left empty.
     */
    public TLoggingLevel copy()
        throws TorqueException
    {
        return copy(true);
    }

    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes;
     * the ObjectID is left empty.
     */
    public TLoggingLevel copy(Connection con)
        throws TorqueException
    {
        return copy(true, con);
    }


    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes;
     * the ObjectID is left empty.
     *
     * @param deepcopy whether to copy the associated objects (ignored, there are none).
     */
    public TLoggingLevel copy(boolean deepcopy)
        throws TorqueException
    {
        return copyInto(new TLoggingLevel(), deepcopy);
    }

    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes;
     * the ObjectID is left empty.
     *
     * @param deepcopy whether to copy the associated objects (ignored, there are none).
     * @param con the connection
     */
    public TLoggingLevel copy(boolean deepcopy, Connection con)
        throws TorqueException
    {
        return copyInto(new TLoggingLevel(), deepcopy, con);
    }

    /**
     * Fills the copied object with the contents of this object.
     *
     * @param copyObj the object to fill.
     */
    protected TLoggingLevel copyInto(TLoggingLevel copyObj)
        throws TorqueException
    {
        return copyInto(copyObj, true);
    }

    /**
     * Fills the copied object with the contents of this object.
     *
     * @param copyObj the object to fill.
     * @param con The connection to use.
     */
    protected TLoggingLevel copyInto(TLoggingLevel copyObj, Connection con)
        throws TorqueException
    {
        return copyInto(copyObj, true, con);
    }

    /**
     * Fills the copied object with the contents of this object.
     * if deepcopy is true then child records are also copied,
     * since we are asssuming this is a single table object, we ignore
     * it.
     *
     * @param copyObj the object to fill.
     * @param deepcopy copy child records, if true.
     */
    protected TLoggingLevel copyInto(TLoggingLevel copyObj, boolean deepcopy)
        throws TorqueException
    {
        copyObj.setObjectID(objectID);
        copyObj.setTheClassName(theClassName);
        copyObj.setLogLevel(logLevel);
        copyObj.setUuid(uuid);

        // Clear the key after the field copy so the copy carries no ObjectID; saving it then
        // depends on its own new flag rather than on this object's row. The deepcopy flag has no
        // effect because there are no associated objects.
        copyObj.setObjectID( (Integer) null);



        return copyObj;
    }

    /**
     * Fills the copied object with the contents of this object.
     * If deepcopy is true, child records are also copied,
     * but since we are assuming this is a single table object,
     * we ignore it.
     *
     * @param copyObj the object to fill.
     * @param deepcopy copy child records, if true.
     * @param con the connection to use.
     */
    protected TLoggingLevel copyInto(
        TLoggingLevel copyObj, boolean deepcopy, Connection con) throws TorqueException
    {
        copyObj.setObjectID(objectID);
        copyObj.setTheClassName(theClassName);
        copyObj.setLogLevel(logLevel);
        copyObj.setUuid(uuid);

        // Same as the connection-less variant: the copy never keeps this object's ObjectID.
        copyObj.setObjectID( (Integer) null);



        return copyObj;
    }


    /**
     * returns a peer instance associated with this om.  Since Peer classes
     * are not to have any instance attributes, this method returns the
     * same instance for all member of this class. The method could therefore
     * be static, but this would prevent one from overriding the behavior.
     */
    public TLoggingLevelPeer getPeer()
    {
        // Every instance returns the same peer, because peers hold no per-object state.
        return peer;
    }

    /**
     * retrieves the TableMap related to this Object.
     */
    public TableMap getTableMap()
        throws TorqueException
    {
        return TLoggingLevelPeer.getTableMap();
    }


    /**
     * This method creates a new Bean object representing the data in this object.
     *
     * @return a new bean object.
     */
    public TLoggingLevelBean getBean()
    {
        return getBean(new IdentityMap());
    }

    /**
     * This method creates a new Bean object representing the data in this
     * object. Note that it is unlikely that you want to invoke this method
     * directly.
     *
     * Note: the createdBeans Map is keyed by this object and holds the
     * TLoggingLevelBean created for it as the value.
     *
     * @param createdBeans Map of already created beans.
     * @return a new bean object.
     *
     */
    public TLoggingLevelBean getBean( IdentityMap createdBeans )
    {
        // Returns the bean already made for this exact instance, if one exists.
        TLoggingLevelBean result = (TLoggingLevelBean) createdBeans.get( this );
        if ( result != null )
        {
            return result;
        }
        result = new TLoggingLevelBean();
        // Register the bean before filling it, so a repeated request for this same instance,
        // matched by reference rather than equals, returns the one bean.
        createdBeans.put( this, result );
        result.setObjectID(getObjectID());
        result.setTheClassName(getTheClassName());
        result.setLogLevel(getLogLevel());
        result.setUuid(getUuid());

        // The modified and new flags travel with the bean so that converting it back keeps the
        // insert-or-update decision.
        result.setModified( isModified() );
        result.setNew( isNew() );
        return result;
    }


    /**
     * This method creates a new TLoggingLevel representing the data in the given bean.
     *
     * @return a new TLoggingLevel object.
     */
    public static TLoggingLevel createTLoggingLevel(TLoggingLevelBean bean)
        throws TorqueException
    {
        return createTLoggingLevel( bean, new IdentityMap() );
    }

    /*
     * This method creates a new TLoggingLevel representing the data in the given bean.
     *
     * Note: the createdObjects Map is keyed by the TLoggingLevelBean and holds
     * the TLoggingLevel created for it as the value.
     *
     * @param createdObjects Map of already created objects.
     * @return a new TLoggingLevel object.
     */
    public static TLoggingLevel createTLoggingLevel( TLoggingLevelBean bean, IdentityMap createdObjects )
        throws TorqueException
    {
        // Returns the object already made for this exact bean instance, if one exists.
        TLoggingLevel result = (TLoggingLevel) createdObjects.get( bean );
        if ( result != null )
        {
            return result;
        }
        result = new TLoggingLevel();
        // Register before filling, so the same bean instance always maps to a single TLoggingLevel
        // within one map.
        createdObjects.put( bean, result );
        result.setObjectID(bean.getObjectID());
        result.setTheClassName(bean.getTheClassName());
        result.setLogLevel(bean.getLogLevel());
        result.setUuid(bean.getUuid());

        // This must come after the setters. Each setter marks the object modified whenever a value
        // changes, so copying the bean's flag last keeps its state. Example: a bean with
        // modified=false and ObjectID 7 would otherwise end up modified=true.
        result.setModified(bean.isModified());
        // Carrying the new flag over decides whether a later save inserts or updates.
        result.setNew( bean.isNew() );
        return result;
    }

    /**
     * return String representation of this object
     */
    @Override
    public String toString()
    {
        // Null fields are printed as the text "null".
        StringBuilder str = new StringBuilder();
        str.append("TLoggingLevel:\n");
        str.append("ObjectID = ")
           .append(getObjectID()).append("\n");
        str.append("TheClassName = ")
           .append(getTheClassName()).append("\n");
        str.append("LogLevel = ")
           .append(getLogLevel()).append("\n");
        str.append("Uuid = ")
           .append(getUuid()).append("\n");
        return(str.toString());
    }
}
