package com.pribevan.track.persist;

import com.workingdogs.village.DataSetException;
import com.workingdogs.village.QueryDataSet;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.torque.NoRowsException;
import org.apache.torque.TooManyRowsException;
import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * This is the static persistence layer for the TISSUEATTRIBUTEVALUE table. Rows are turned into
 * TIssueAttributeValue objects and back through Criteria. Calls made through
 * TIssueAttributeValuePeer resolve to that class's static methods where it declares them, and to
 * the ones here otherwise.
 */
public abstract class BaseTIssueAttributeValuePeer 
	extends BasePeer
{

    /** The table name for this class */
    public static final String TABLE_NAME = "TISSUEATTRIBUTEVALUE";

    /** the column name for the OBJECTID field */
    public static final String OBJECTID;
    /** the column name for the ATTRIBUTEID field */
    public static final String ATTRIBUTEID;
    /** the column name for the DELETED field */
    public static final String DELETED;
    /** the column name for the ISSUE field */
    public static final String ISSUE;
    /** the column name for the NUMERICVALUE field */
    public static final String NUMERICVALUE;
    /** the column name for the TIMESTAMPVALUE field */
    public static final String TIMESTAMPVALUE;
    /** the column name for the LONGTEXTVALUE field */
    public static final String LONGTEXTVALUE;
    /** the column name for the OPTIONID field */
    public static final String OPTIONID;
    /** the column name for the PERSON field */
    public static final String PERSON;
    /** the column name for the CHARVALUE field */
    public static final String CHARVALUE;
    /** the column name for the DISPLAYVALUE field */
    public static final String DISPLAYVALUE;

    /** number of columns for this peer */
    public static final int numColumns = 11;

    /** A class that can be returned by this peer. */
    protected static final String CLASSNAME_DEFAULT =
        "com.pribevan.track.persist.TIssueAttributeValue";

    /** A class that can be returned by this peer. */
    protected static final Class CLASS_DEFAULT;

    /** the database name for this class */
    public static final String DATABASE_NAME = "track";

    /**
     * The column names must be set before anything below runs, since later methods and joins build
     * on them. If Torque is already running, the map builder is built now; otherwise it is only
     * registered, to be built when Torque starts.
     */
    static
    {
        OBJECTID = TABLE_NAME + ".OBJECTID";
        ATTRIBUTEID = TABLE_NAME + ".ATTRIBUTEID";
        DELETED = TABLE_NAME + ".DELETED";
        ISSUE = TABLE_NAME + ".ISSUE";
        NUMERICVALUE = TABLE_NAME + ".NUMERICVALUE";
        TIMESTAMPVALUE = TABLE_NAME + ".TIMESTAMPVALUE";
        LONGTEXTVALUE = TABLE_NAME + ".LONGTEXTVALUE";
        OPTIONID = TABLE_NAME + ".OPTIONID";
        PERSON = TABLE_NAME + ".PERSON";
        CHARVALUE = TABLE_NAME + ".CHARVALUE";
        DISPLAYVALUE = TABLE_NAME + ".DISPLAYVALUE";
        if (Torque.isInit())
        {
            try
            {
                getMapBuilder(
                    "com.pribevan.track.persist.map.TIssueAttributeValueMapBuilder");
            }
            catch (Exception e)
            {
                // A failure here is only logged, so class loading continues and the peer stays
                // usable without its table map.
                log.error("Could not initialize Peer", e);
            }
        }
        else
        {
            Torque.registerMapBuilder(
                "com.pribevan.track.persist.map.TIssueAttributeValueMapBuilder");
        }
        // This is assigned last. If loading the class throws an exception rather than an Error,
        // initClass returns null, and that null is what getOMClass hands to row2Object.
        CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);
    }

    /** 
     * Gets the MapBuilder from Torque. You can use this if
     * you need to do something fancy like dynamically access
     * the properties of the underlying map.
     */
     public static MapBuilder getMapBuilder() throws TorqueException
     {
        // This delegates to BasePeer with this table's map builder class name.
        return getMapBuilder("com.pribevan.track.persist.map.TIssueAttributeValueMapBuilder");
     }

     /**
      * Initialize a class using Class.forName
      */
     private static Class initClass(String className)
     {
        Class c = null;
        try
        {
            c = Class.forName(className);        
        }
        catch (Throwable t)
        {
            log.error(
                "A FATAL ERROR has occurred which should not "
                    + "have happened under any circumstance.  Please notify "
                    +"the Torque developers <torque-dev@db.apache.org> "
                    + "and give as many details as possible (including the error"
                    + " stack trace).",
                t);
            // Error objects should always be propagated
            if (t instanceof Error)
            {
                // Errors are rethrown after logging, so class-loading failures such as a missing
                // class definition still abort initialisation. Other throwables only leave the
                // result null.
                throw (Error) t.fillInStackTrace();
            }
        }
        return c;
     }

    /**
     * Converts a ResultSet into a list of TIssueAttributeValue objects
     */
    public static List resultSet2Objects(ResultSet results)
        throws TorqueException
    {
        try
        {
            QueryDataSet qds = null;
            List rows = null;
            try {
                // The data set is closed in the finally block, even when reading fails. The rows
                // are already copied, so they can be converted after the close.
                qds = new QueryDataSet(results);
                rows = getSelectResults(qds);
            }
            finally {
                if (qds != null) {
                    qds.close();
                }
            }
            return populateObjects(rows);
        }
        catch (SQLException e)
        {
            // The SQL and Village exceptions are both wrapped, so callers only handle
            // TorqueException.
            throw new TorqueException (e);
        }
        catch (DataSetException e)
        {
            throw new TorqueException (e);
        }
        
    }

    /**
     * insert a row in tissueattributevalue table using
     * the default Connection
     *
     * @param criteria the criteria object containing the data that
     * we want to insert.
     *
     * @return the primary key of the inserted row.
     *
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static ObjectKey doInsert(Criteria criteria)
        throws TorqueException
    {
        // A null connection lets BasePeer pick and release its own connection.
        return doInsert(criteria, (Connection) null);
    }

    /**
     * insert a row by using the values from the criteria. The
     * database connection is passed as a parameter. The connection is not
     * closed by this method (because of pooling).
     *
     * @param criteria the criteria object containing the data that
     * we want to insert.
     * @param con the database connection to use for the operation
     *
     * @return the primary key for the column which is autoincremented by
     *         the database engine or null if the column is not autoincremented
     *         but a primary key.
     *
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static ObjectKey doInsert(Criteria criteria, Connection con)
        throws TorqueException
    {
        // Only a criteria still naming the default database is pointed at "track". One that names
        // another database is left as it is.
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName(DATABASE_NAME);
        }
        // With no connection, BasePeer obtains and releases its own. With one, the caller owns it
        // and its transaction.
        if (con == null)
        {
            return BasePeer.doInsert(criteria);
        }
        else
        {
            return BasePeer.doInsert(criteria, con);
        }
    }

    /**
     * Add all the columns needed to create a new object.
     *
     * @param criteria the criteria object containing the columns to add.
     */
    public static void addSelectColumns(Criteria criteria)
        throws TorqueException
    {
        criteria.addSelectColumn(OBJECTID);
        criteria.addSelectColumn(ATTRIBUTEID);
        criteria.addSelectColumn(DELETED);
        criteria.addSelectColumn(ISSUE);
        criteria.addSelectColumn(NUMERICVALUE);
        criteria.addSelectColumn(TIMESTAMPVALUE);
        criteria.addSelectColumn(LONGTEXTVALUE);
        criteria.addSelectColumn(OPTIONID);
        criteria.addSelectColumn(PERSON);
        criteria.addSelectColumn(CHARVALUE);
        criteria.addSelectColumn(DISPLAYVALUE);
    }
        
    /**
     * create an object from a row
     *
     * @param row a record in the database
     * @param offset an offset to start at
     */
    public static TIssueAttributeValue row2Object(Record row, int offset, Class cls)
      throws TorqueException
    {
        try
        {
            // cls must be TIssueAttributeValue or a subclass with a public no-argument
            // constructor. Otherwise the cast or the instantiation fails.
            TIssueAttributeValue obj = (TIssueAttributeValue) cls.newInstance();
            TIssueAttributeValuePeer.populateObject(row, offset, obj);
            // Both flags are reset after populating, since populateObject goes through the
            // setters. The loaded object then counts as saved and unchanged, so a later save
            // updates rather than inserts.
            obj.setModified(false);
            obj.setNew(false);
            return  obj;
        }
        catch (InstantiationException e)
        {
            throw new TorqueException(e);
        }
        catch (IllegalAccessException e)
        {
             throw new TorqueException(e);
        }
    }

    /**
     * populate an object from a row
     *
     * @param row a row in the database
     * @param offset an offset to start at
     * throws TorqueException Torque error
     */
    public static void populateObject(Record row, int offset,
        TIssueAttributeValue obj) throws TorqueException
    {
        try
        {
            // Positions offset + 0 to offset + 10 must follow the exact order of addSelectColumns.
            // A column added to one without the other shifts every later field. With the usual
            // offset of 1, OBJECTID is position 1 and DISPLAYVALUE is position 11.
            obj.setObjectID((Integer)row.getValue(offset + 0).asIntegerObj());
            obj.setAttributeID((Integer)row.getValue(offset + 1)
            				.asIntegerObj());
            obj.setDeleted((Integer)row.getValue(offset + 2)
            				.asIntegerObj());
            // The ISSUE column is stored through setWorkItem. buildCriteria writes it back from
            // getWorkItem.
            obj.setWorkItem((Integer)row.getValue(offset + 3).asIntegerObj());
            obj.setNumericValue((Integer)row.getValue(offset + 4)
            					.asIntegerObj());
            obj.setTimeStampValue(row.getValue(offset + 5)
					.asUtilDate());
            obj.setLongTextValue((String)row.getValue(offset + 6).asString());
            obj.setOptionID((Integer)row.getValue(offset + 7)
            					.asIntegerObj());
            obj.setPerson((Integer)row.getValue(offset + 8).asIntegerObj());
            obj.setCharValue((String)row.getValue(offset + 9).asString());
            obj.setDisplayValue((String)row.getValue(offset + 10).asString());
        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }            
    }

    /**
     * Method for performing SELECT queries 
     *
     * @param criteria A Criteria object containing values used in the
     * where clause.
     *
     * @return a list of row objects in the table
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static List doSelect(Criteria criteria)
            throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria));
    }

    /**
     * Method for performing SELECT queries 
     *
     * @param criteria A Criteria object containing values used in the
     * where clause.
     * @param con the Connection to use
     * @return a list of row objects in the table
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static List doSelect(Criteria criteria, Connection con)
            throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria, con));
    }

    /**
     * Method for performing SELECT queries and get the resulting
     *  Village Records
     *
     * @param criteria the Criteria object used to build the SELECT statement
     * @return a list of Village Records matching criteria
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static List doSelectVillageRecords(Criteria criteria) 
        throws TorqueException
    {
        return doSelectVillageRecords(criteria, (Connection)null);
    }

    /**
     * Method for performing SELECT queries and get the resulting
     *  Village Records
     *
     * @param criteria the Criteria object used to build the SELECT statement
     * @param con the Connection to use
     * @return a list of Village Records matching criteria
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static List doSelectVillageRecords(Criteria criteria, Connection con)
        throws TorqueException
    {
        // An empty select list gets all 11 columns in the layout populateObject reads. A caller
        // that picks its own columns is still read as positions 1 to 11 by populateObjects, so
        // such a list must keep this layout.
        if (criteria.getSelectColumns().size() == 0)
        {
            addSelectColumns(criteria);
        }

        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName(DATABASE_NAME);
        }
        if (con == null)
        {
            return BasePeer.doSelect(criteria);
        }
        else
        {
            return BasePeer.doSelect(criteria, con);
        }
    }

    /**
     * Converts a list of Village Records into TIssueAttributeValue objects.
     *
     * @param records the Village Records to convert
     */
    public static List populateObjects(List records) throws TorqueException 
    {
        // No rows gives an empty list, never null. The order follows the order of the records.
        List results = new ArrayList(records.size());
        // populate the object(s)
        for (int i = 0; i < records.size(); i++)
        {
            Record row = (Record) records.get(i);
            // Offset 1 is used because Village record positions are 1-based and this table's
            // columns come first.
            results.add(TIssueAttributeValuePeer.row2Object(row, 1,
                TIssueAttributeValuePeer.getOMClass()));
        }
        return results;
    }

    /**
     * the class that this Peer will return instances of
     *
     * @return Class.
     * @throws TorqueException If the Class can not be instantiated
     */
    public static Class getOMClass()
        throws TorqueException
    {
        return CLASS_DEFAULT;
    }

    /**
     * Method for performing UPDATE queries 
     *
     * @param criteria A Criteria object containing values used in the
     * where clause.
     *
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doUpdate(Criteria criteria)
        throws TorqueException
    {
        // The null connection makes the update run on a connection BasePeer manages itself.
        doUpdate(criteria, (Connection) null);
    }

    /**
     * Method for performing UPDATE queries 
     *
     * @param criteria A Criteria object containing values used in the
     * where clause.
     * @param con the Connection to use
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doUpdate(Criteria criteria, Connection con)
        throws TorqueException
    {
        // This is a separate criteria for the WHERE clause, bound to the "track" database. The 2
        // is only an initial capacity.
        Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);
        // The key is moved out of criteria rather than copied. It then appears only in the WHERE
        // part, and everything left in criteria becomes the SET list. The caller's criteria must
        // therefore carry OBJECTID, and it no longer holds it after this call.
        selectCriteria.put(OBJECTID, criteria.remove(OBJECTID));
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName(DATABASE_NAME);
        }

        if (con == null)
        {
            BasePeer.doUpdate(selectCriteria, criteria);
        }
        else
        {
            BasePeer.doUpdate(selectCriteria, criteria, con);
        }
    }
        
    /**
     * Method for deleting rows in the tissueattributevalue table
     *
     * @param criteria A Criteria object containing values used in the
     * where clause.
     *
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doDelete(Criteria criteria) throws TorqueException
    {
        // The null connection makes the delete run on a connection BasePeer manages itself.
        doDelete(criteria, (Connection) null); 
    }

    /**
     * Method for deleting rows in the tissueattributevalue table
     *
     * @param criteria A Criteria object containing values used in the
     * where clause.
     * @param con the Connection to use
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doDelete(Criteria criteria, Connection con)
        throws TorqueException
    {
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName(DATABASE_NAME);
        }

        if (con == null)
        {
            BasePeer.doDelete(criteria);
        }
        else
        {
            BasePeer.doDelete(criteria, con);            
        }
    }
        
    /**
     * Method to do selects
     *
     * @param obj the object used to create the Criteria that will
     * be used to build the SELECT statement
     *
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static List doSelect(TIssueAttributeValue obj) throws TorqueException
    {
        return doSelect(buildCriteria(obj));
    }

    /**
     * Method to do inserts
     *
     * @param obj the object used to create the Criteria that will be
     * used to build the INSERT statement
     *
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doInsert(TIssueAttributeValue obj) throws TorqueException
    {
        // The key returned by the insert is stored on the object. The new flag is cleared only
        // after the insert succeeds, so a failed insert leaves the object still new.
        obj.setPrimaryKey(doInsert(buildCriteria(obj)));
        obj.setNew(false); // flip the new flag
        obj.setModified(false); // flip the modified flag
    }

    /**
     * Method to do updates
     *
     * @param obj the object used to create the Criteria that will be
     * used to build the UPDATE statement
     *
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doUpdate(TIssueAttributeValue obj) throws TorqueException
    {
        // The modified flag is cleared only when the update does not throw. For a new object,
        // buildCriteria carries no OBJECTID, so there is no key to move into the WHERE part.
        doUpdate(buildCriteria(obj));
        obj.setModified(false); // flip the modified flag
    }

    /**
     * Method to do deletes
     *
     * @param obj the object used to create the Criteria that will be
     * used to build the DELETE statement
     *
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doDelete(TIssueAttributeValue obj) throws TorqueException
    {
        // These criteria hold every column value, plus the key only for a saved object. Rows are
        // deleted only where all given values match.
        doDelete(buildCriteria(obj));
    }

    /**
     * Method to do inserts
     *
     * @param obj the object used to create the Criteria that will be
     * used to build the INSERT statement
     * @param con the Connection to use
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doInsert(TIssueAttributeValue obj, Connection con)
        throws TorqueException
    {
        // This is the same as doInsert(obj), but on the caller's connection, which stays open.
        obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
        obj.setNew(false); // flip the new flag
        obj.setModified(false); // flip the modified flag
    }

    /**
     * Method to do updates
     *
     * @param obj the object used to create the Criteria that will be
     * used to build the UPDATE statement
     * @param con the Connection to use
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doUpdate(TIssueAttributeValue obj, Connection con)
        throws TorqueException
    {
        doUpdate(buildCriteria(obj), con);
        // The flag is reset only if the update on the given connection did not throw.
        obj.setModified(false); // flip the modified flag
    }

    /**
     * Method to do deletes
     *
     * @param obj the object used to create the Criteria that will be
     * used to build the DELETE statement
     * @param con the Connection to use
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doDelete(TIssueAttributeValue obj, Connection con)
        throws TorqueException
    {
        doDelete(buildCriteria(obj), con);
    }

    /**
     * Method to do deletes.
     *
     *
     * @param pk the primary key for the table
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doDelete(ObjectKey pk) throws TorqueException
    {
        // The delete matches only on OBJECTID, so at most the row with that key is removed.
        doDelete(pk, (Connection) null);
    }
    
     /**
     * Method to do deletes.
     *
     *
     * @param pk the primary key for the table
     * @param con the Connection to use
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doDelete(ObjectKey pk, Connection con)
            throws TorqueException
    {
        doDelete(buildCriteria(pk), con);
    }

    /**
     * Builds a Criteria object selecting the row with the given primary key.
     */
    public static Criteria buildCriteria( ObjectKey pk )
    {
        // No database name is set here. The methods that run these criteria then see the default
        // name and switch it to "track".
        Criteria criteria = new Criteria();
        criteria.add(OBJECTID, pk);
        return criteria;
    }

    /**
     * Build a Criteria object from an object.
     *
     * @param obj the object from this class used to populate the
     * Criteria object.
     */
    public static Criteria buildCriteria(TIssueAttributeValue obj)
    {
        Criteria criteria = new Criteria(DATABASE_NAME);

        // The key is left out for an object not yet saved, so an insert does not supply OBJECTID
        // and takes the key returned by doInsert. For such an object, a delete or select built
        // from these criteria matches on all the other columns only.
        if (!obj.isNew())
        {
            criteria.add(OBJECTID, obj.getObjectID());
        }
        // Every other column is always added, including null values. An update built from an
        // object therefore writes all ten non-key columns, not just the changed ones.
        criteria.add(ATTRIBUTEID, obj.getAttributeID());
        criteria.add(DELETED, obj.getDeleted());
        criteria.add(ISSUE, obj.getWorkItem());
        criteria.add(NUMERICVALUE, obj.getNumericValue());
        criteria.add(TIMESTAMPVALUE, obj.getTimeStampValue());
        criteria.add(LONGTEXTVALUE, obj.getLongTextValue());
        criteria.add(OPTIONID, obj.getOptionID());
        criteria.add(PERSON, obj.getPerson());
        criteria.add(CHARVALUE, obj.getCharValue());
        criteria.add(DISPLAYVALUE, obj.getDisplayValue());
        return criteria;
    }

    /**
     * Retrieves an object using using pkey as primary key
     *
     * @param pk An ObjectKey which represents the primary key
     * @return the object matching the ObjectKey
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     * @throws NoRowsException if a row is not matched
     * @throws TooManyRowsException if more than one row is matched 
     */
    public static TIssueAttributeValue retrieveByPK(Integer pk)
        throws TorqueException, NoRowsException, TooManyRowsException
    {
        // SimpleKey.keyFor turns the Integer into an ObjectKey that compares against OBJECTID.
        return retrieveByPK(SimpleKey.keyFor(pk));
    }
    
    /**
     * Retrieves an object using using pkey as primary key, using
     * a connection obtained from Torque.
     *
     * @param pk An ObjectKey which represents the primary key
     * @return the object matching the ObjectKey
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     * @throws NoRowsException if a row is not matched
     * @throws TooManyRowsException if more than one row is matched 
     */
    public static TIssueAttributeValue retrieveByPK(ObjectKey pk)
        throws TorqueException, NoRowsException, TooManyRowsException
    {
        Connection db = null;
        TIssueAttributeValue retVal = null;
        try
        {
            // The connection is opened here and closed in the finally block, whatever the outcome,
            // including NoRowsException and TooManyRowsException.
            db = Torque.getConnection(DATABASE_NAME);
            retVal = retrieveByPK(pk, db);
        }
        finally
        {
            Torque.closeConnection(db);
        }
        return retVal;
    }

    /**
     * Retrieves an object using using pkey as primary key.  Use
     * this method if you want to use an existing connection, 
     * otherwise use the version with less parameters.
     *
     * @param pk An ObjectKey which represents the primary key
     * @param con the Connection to use
     * @return the object matching the ObjectKey
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     * @throws NoRowsException if a row is not matched
     * @throws TooManyRowsException if more than one row is matched 
     */
    public static TIssueAttributeValue retrieveByPK(ObjectKey pk, Connection con)
        throws TorqueException, NoRowsException, TooManyRowsException
    {
        Criteria criteria = buildCriteria(pk);
        List v = doSelect(criteria, con);
        // Exactly one row is expected. Zero rows and more than one row are reported as distinct
        // exceptions rather than returning null or the first row.
        if (v.size() == 0)
        {
            throw new NoRowsException("Failed to select a row.");
        }
        else if (v.size() > 1)
        {
            throw new TooManyRowsException("Failed to select only one row.");
        }
        else
        {
            return (TIssueAttributeValue) v.get(0);
        }
    }

    /**
     * Retrieve multiple objects by pk
     *
     * @param pks the list of primary keys
     */
    public static List retrieveByPKs(List pks) throws TorqueException
    {
        Connection db = null;
        List retVal = null;
        try
        {
            // One connection serves the whole IN query and is closed here afterwards.
            db = Torque.getConnection(DATABASE_NAME);
            retVal = retrieveByPKs(pks, db);
        }
        finally
        {
            Torque.closeConnection(db);
        }
        return retVal;
    }

    /**
     * Retrieve multiple objects by pk
     *
     * @param pks the list of objects key
     * @param dbcon the Connection to use
     */
    public static List retrieveByPKs(List pks, Connection dbcon)
        throws TorqueException
    {
        List objs = null;
        // A null or empty key list returns an empty list without running any query, so no empty IN
        // clause is ever sent.
        if (pks == null || pks.size() == 0)
        {
            objs = new LinkedList();
        }
        else
        {
            Criteria criteria = new Criteria();
            // Keys that match no row are simply missing from the result. The order of the result
            // is not tied to the order of the keys.
            criteria.addIn(TIssueAttributeValuePeer.OBJECTID, pks);
            objs = doSelect(criteria, dbcon);
        }
        return objs;
    }


    /**
     * Method for preparing joins
     *
     * @param c a Criteria object
     * @return the List resulting from the join operation
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    protected static List doSelectJoinTPerson(Criteria c) throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            // This applies only when the criteria still has the default name. BasePeer then takes
            // a connection for "track" rather than the default database.
            c.setDbName(DATABASE_NAME); // BasePeer returns a
                                        // Connection for the database
        }
        // The select columns are added unconditionally, and BasePeer.doSelect is called directly.
        // A criteria that already lists select columns would push this table's columns away from
        // positions 1 to 11, so c must arrive without any.
        TIssueAttributeValuePeer.addSelectColumns(c);
        // The joined table's first column is at 11 + 1 = 12, right after this table's columns.
        int offset = numColumns + 1;
        TPersonPeer.addSelectColumns(c);

        // This is an inner join on PERSON = TPerson key. Values without a matching person are not
        // returned.
        c.addJoin(TIssueAttributeValuePeer.PERSON,TPersonPeer.PKEY);

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();
        for (int i=0; i<rows.size(); i++)
        {
            Class omClass;
            TIssueAttributeValue obj1;
            TPerson obj2;
            Record row = (Record) rows.get(i);
            omClass = TIssueAttributeValuePeer.getOMClass();
            obj1 = TIssueAttributeValuePeer.row2Object(row, 1, omClass);
            omClass = TPersonPeer.getOMClass();
            obj2 = TPersonPeer.row2Object(row, offset, omClass);
            // This is a linear scan of earlier results, so n rows cost about n²/2 comparisons. For
            // each person key, only the first TPerson instance is kept. Later rows with the same
            // key attach their value to that instance, and the freshly read duplicate is dropped.
            boolean newObject = true;
            for (int j=0; j<results.size(); j++)
            {
                TIssueAttributeValue temp_obj1 = (TIssueAttributeValue) results.get(j);
                // Earlier people are found through getTPerson on earlier results. This depends on
                // addTIssueAttributeValue having linked each value back to the person it was added
                // to.
                TPerson temp_obj2 = temp_obj1.getTPerson();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) 
		{
                    newObject = false;
                    temp_obj2.addTIssueAttributeValue(obj1);
                    break;
                }
            }
            if (newObject)
            {
                // The collection is initialised only the first time a person appears.
                // Re-initialising on a repeat would discard the values already attached.
                obj2.initTIssueAttributeValues();
                obj2.addTIssueAttributeValue(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

    /**
     * Method for preparing joins
     *
     * @param c a Criteria object
     * @return the List resulting from the join operation
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    protected static List doSelectJoinTWorkItem(Criteria c) throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME); // BasePeer returns a
                                        // Connection for the database
        }
        TIssueAttributeValuePeer.addSelectColumns(c);
        int offset = numColumns + 1;
        TWorkItemPeer.addSelectColumns(c);

        // This is an inner join on ISSUE = TWorkItem key. Only values whose work item exists are
        // returned.
        c.addJoin(TIssueAttributeValuePeer.ISSUE,TWorkItemPeer.WORKITEMKEY);

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();
        for (int i=0; i<rows.size(); i++)
        {
            Class omClass;
            TIssueAttributeValue obj1;
            TWorkItem obj2;
            Record row = (Record) rows.get(i);
            omClass = TIssueAttributeValuePeer.getOMClass();
            obj1 = TIssueAttributeValuePeer.row2Object(row, 1, omClass);
            omClass = TWorkItemPeer.getOMClass();
            obj2 = TWorkItemPeer.row2Object(row, offset, omClass);
            // For each work item key, the first instance read is kept, and later rows add their
            // value to it. Finding it through getTWorkItem depends on addTIssueAttributeValue
            // linking the value back.
            boolean newObject = true;
            for (int j=0; j<results.size(); j++)
            {
                TIssueAttributeValue temp_obj1 = (TIssueAttributeValue) results.get(j);
                TWorkItem temp_obj2 = temp_obj1.getTWorkItem();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) 
		        {
                    newObject = false;
                    temp_obj2.addTIssueAttributeValue(obj1);
                    break;
                }
            }
            if (newObject)
            {
                obj2.initTIssueAttributeValues();
                obj2.addTIssueAttributeValue(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

    /**
     * Method for preparing joins
     *
     * @param c a Criteria object
     * @return the List resulting from the join operation
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    protected static List doSelectJoinTAttribute(Criteria c) throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME); // BasePeer returns a
                                        // Connection for the database
        }
        TIssueAttributeValuePeer.addSelectColumns(c);
        int offset = numColumns + 1;
        TAttributePeer.addSelectColumns(c);

        // This is an inner join on ATTRIBUTEID = TAttribute OBJECTID.
        c.addJoin(TIssueAttributeValuePeer.ATTRIBUTEID,TAttributePeer.OBJECTID);

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();
        for (int i=0; i<rows.size(); i++)
        {
            Class omClass;
            TIssueAttributeValue obj1;
            TAttribute obj2;
            Record row = (Record) rows.get(i);
            omClass = TIssueAttributeValuePeer.getOMClass();
            obj1 = TIssueAttributeValuePeer.row2Object(row, 1, omClass);
            omClass = TAttributePeer.getOMClass();
            obj2 = TAttributePeer.row2Object(row, offset, omClass);
            // For each attribute key, the first instance read is kept. Duplicates from later rows
            // are dropped after their value is added to the kept one.
            boolean newObject = true;
            for (int j=0; j<results.size(); j++)
            {
                TIssueAttributeValue temp_obj1 = (TIssueAttributeValue) results.get(j);
                TAttribute temp_obj2 = temp_obj1.getTAttribute();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) 
		        {
                    newObject = false;
                    temp_obj2.addTIssueAttributeValue(obj1);
                    break;
                }
            }
            if (newObject)
            {
                obj2.initTIssueAttributeValues();
                obj2.addTIssueAttributeValue(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

    /**
     * Method for preparing joins
     *
     * @param c a Criteria object
     * @return the List resulting from the join operation
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    protected static List doSelectJoinTAttributeOption(Criteria c) throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME); // BasePeer returns a
                                        // Connection for the database
        }
        TIssueAttributeValuePeer.addSelectColumns(c);
        int offset = numColumns + 1;
        TAttributeOptionPeer.addSelectColumns(c);

        // This is an inner join on OPTIONID = TAttributeOption OBJECTID. Values with no matching
        // option do not appear.
        c.addJoin(TIssueAttributeValuePeer.OPTIONID,TAttributeOptionPeer.OBJECTID);

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();
        for (int i=0; i<rows.size(); i++)
        {
            Class omClass;
            TIssueAttributeValue obj1;
            TAttributeOption obj2;
            Record row = (Record) rows.get(i);
            omClass = TIssueAttributeValuePeer.getOMClass();
            obj1 = TIssueAttributeValuePeer.row2Object(row, 1, omClass);
            omClass = TAttributeOptionPeer.getOMClass();
            obj2 = TAttributeOptionPeer.row2Object(row, offset, omClass);
            // For each option key, the first instance read is kept. Duplicates from later rows are
            // dropped after their value is added to the kept one.
            boolean newObject = true;
            for (int j=0; j<results.size(); j++)
            {
                TIssueAttributeValue temp_obj1 = (TIssueAttributeValue) results.get(j);
                TAttributeOption temp_obj2 = temp_obj1.getTAttributeOption();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) 
		        {
                    newObject = false;
                    temp_obj2.addTIssueAttributeValue(obj1);
                    break;
                }
            }
            if (newObject)
            {
                obj2.initTIssueAttributeValues();
                obj2.addTIssueAttributeValue(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TIssueAttributeValue objects pre-filled with their
     * TWorkItem, TAttribute and TAttributeOption objects using the criteria object
     *
     * @param c Criteria
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    protected static List doSelectJoinAllExceptTPerson(Criteria c) throws TorqueException
    {
	if (c.getDbName() == Torque.getDefaultDB())
	{
	    c.setDbName(DATABASE_NAME);
	}
	// add the criteria columns for this peer
	addSelectColumns( c );
	c.addJoin(TIssueAttributeValuePeer.ISSUE, TWorkItemPeer.WORKITEMKEY);
	c.addJoin(TIssueAttributeValuePeer.ATTRIBUTEID, TAttributePeer.OBJECTID);
	c.addJoin(TIssueAttributeValuePeer.OPTIONID, TAttributeOptionPeer.OBJECTID);
        // The joined row is laid out in the order the addSelectColumns calls below are made. This
        // table's 11 columns occupy Village positions 1 to 11, so the first joined table starts at
        // offset2 = numColumns + 1 = 12. Reordering the calls means reordering the offsets as
        // well.
        int offset2 = numColumns + 1;
	  // add the criteria columns from the TWorkItem table
	  TWorkItemPeer.addSelectColumns(c);
	  // This assumes TWorkItemPeer.addSelectColumns adds exactly 28 columns. TAttribute columns
	  // therefore start at 12 + 28 = 40. If that peer gains or loses a column, this number must
	  // change with it, or every later object is read from the wrong positions.
	  int offset3 = offset2 + 28;   // the length of the
							      // TWorkItemPeer
	  // add the criteria columns from the TAttribute table
	  TAttributePeer.addSelectColumns(c);
	  // This assumes TAttributePeer adds 7 columns, so TAttributeOption columns start at 40 + 7 =
	  // 47.
	  int offset4 = offset3 + 7;   // the length of the
							       // TAttributePeer
	  // add the criteria columns from the TAttributeOption table
	  TAttributeOptionPeer.addSelectColumns(c);
	  int offset5 = offset4 + 5;   // the length of the
							       // TAttributeOptionPeer

        // execute the SQL statement using the specified criteria

	List rows = BasePeer.doSelect(c);
	List results = new ArrayList();
	// for each of the matched database rows
	for (int i=0; i<rows.size(); i++)
	{    
		
	    Class omClass;
	    TIssueAttributeValue obj1;
	    TWorkItem obj2;
	    TAttribute obj3;
	    TAttributeOption obj4;

	    Record row = (Record) rows.get(i);

	    omClass = TIssueAttributeValuePeer.getOMClass();
	    obj1 = TIssueAttributeValuePeer.row2Object(row, 1, omClass);
	    
	    omClass = TWorkItemPeer.getOMClass();
	    obj2 = TWorkItemPeer.row2Object(row, offset2, omClass);
	    
	    // see if the TWorkItem object has already been seen
	    boolean tmpObject1IsNew = true;
	    // Each of the three related objects is matched independently against all earlier results.
	    // One row can therefore find an existing work item and still bring a new attribute or
	    // option.
	    for (int j=0; j<results.size(); j++)
	    {
		TIssueAttributeValue temp_obj1 = 
			(TIssueAttributeValue) results.get(j);
		
		TWorkItem temp_obj2 =
			temp_obj1.getTWorkItem();
		if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) 
		{
		    tmpObject1IsNew = false;
		    // found the TWorkItem object in the ArrayList:
		    // add the tissueattributevalue object to it
		    temp_obj2.addTIssueAttributeValue(obj1);
		    break;
		}
	    }
	    
	    if (tmpObject1IsNew)
	    {
		// initialize the collection of TIssueAttributeValue objects
		// doing it here guarantees that empty Collections are not
		// returned by the TWorkItemPeer class
		obj2.initTIssueAttributeValues();
		
		// did not find the TWorkItem object in the ArrayList:
		// add the tissueattributevalue object to this TWorkItem object
		obj2.addTIssueAttributeValue(obj1);
	    }
	    
	    omClass = TAttributePeer.getOMClass();
	    obj3 = TAttributePeer.row2Object(row, offset3, omClass);
	    
	    // see if the TAttribute object has already been seen
	    boolean tmpObject2IsNew = true;
	    for (int j=0; j<results.size(); j++)
	    {
		TIssueAttributeValue temp_obj1 = 
			(TIssueAttributeValue) results.get(j);
		
		TAttribute temp_obj3 =
			temp_obj1.getTAttribute();
		if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey())) 
		{
		    tmpObject2IsNew = false;
		    // found the TAttribute object in the ArrayList:
		    // add the tissueattributevalue object to it
		    temp_obj3.addTIssueAttributeValue(obj1);
		    break;
		}
	    }
	    
	    if (tmpObject2IsNew)
	    {
		// initialize the collection of TIssueAttributeValue objects
		// doing it here guarantees that empty Collections are not
		// returned by the TAttributePeer class
		obj3.initTIssueAttributeValues();
		
		// did not find the TAttribute object in the ArrayList:
		// add the tissueattributevalue object to this TAttribute object
		obj3.addTIssueAttributeValue(obj1);
	    }
	    
	    omClass = TAttributeOptionPeer.getOMClass();
	    obj4 = TAttributeOptionPeer.row2Object(row, offset4, omClass);
	    
	    // see if the TAttributeOption object has already been seen
	    boolean tmpObject3IsNew = true;
	    for (int j=0; j<results.size(); j++)
	    {
		TIssueAttributeValue temp_obj1 = 
			(TIssueAttributeValue) results.get(j);
		
		TAttributeOption temp_obj4 =
			temp_obj1.getTAttributeOption();
		if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey())) 
		{
		    tmpObject3IsNew = false;
		    // found the TAttributeOption object in the ArrayList:
		    // add the tissueattributevalue object to it
		    temp_obj4.addTIssueAttributeValue(obj1);
		    break;
		}
	    }
	    
	    if (tmpObject3IsNew)
	    {
		// initialize the collection of TIssueAttributeValue objects
		// doing it here guarantees that empty Collections are not
		// returned by the TAttributeOptionPeer class
		obj4.initTIssueAttributeValues();
		
		// did not find the TAttributeOption object in the ArrayList:
		// add the tissueattributevalue object to this TAttributeOption object
		obj4.addTIssueAttributeValue(obj1);
	    }
	    
	    // The value is added to results only after all three lookups. Otherwise it would be
	    // compared against its own related objects.
	    results.add(obj1);
	    
	}
	
	return results;
    }

    /**
     * selects a collection of TIssueAttributeValue objects pre-filled with their
     * TPerson, TAttribute and TAttributeOption objects using the criteria object
     *
     * @param c Criteria
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    protected static List doSelectJoinAllExceptTWorkItem(Criteria c) throws TorqueException
    {
	if (c.getDbName() == Torque.getDefaultDB())
	{
	    c.setDbName(DATABASE_NAME);
	}
	// add the criteria columns for this peer
	addSelectColumns( c );
	c.addJoin(TIssueAttributeValuePeer.PERSON, TPersonPeer.PKEY);
	c.addJoin(TIssueAttributeValuePeer.ATTRIBUTEID, TAttributePeer.OBJECTID);
	c.addJoin(TIssueAttributeValuePeer.OPTIONID, TAttributeOptionPeer.OBJECTID);
        // The layout is TPerson, then TAttribute, then TAttributeOption, each following the 11
        // columns of this table. The offsets below must follow the same order as the
        // addSelectColumns calls.
        int offset2 = numColumns + 1;
	  // add the criteria columns from the TPerson table
	  TPersonPeer.addSelectColumns(c);
	  // This assumes TPersonPeer.addSelectColumns adds exactly 27 columns, so TAttribute columns
	  // start at 12 + 27 = 39.
	  int offset3 = offset2 + 27;   // the length of the
							      // TPersonPeer
	  // add the criteria columns from the TAttribute table
	  TAttributePeer.addSelectColumns(c);
	  // This assumes TAttributePeer adds 7 columns, so TAttributeOption columns start at 39 + 7 =
	  // 46.
	  int offset4 = offset3 + 7;   // the length of the
							       // TAttributePeer
	  // add the criteria columns from the TAttributeOption table
	  TAttributeOptionPeer.addSelectColumns(c);
	  int offset5 = offset4 + 5;   // the length of the
							       // TAttributeOptionPeer

        // execute the SQL statement using the specified criteria

	List rows = BasePeer.doSelect(c);
	List results = new ArrayList();
	// for each of the matched database rows
	for (int i=0; i<rows.size(); i++)
	{    
		
	    Class omClass;
	    TIssueAttributeValue obj1;
	    TPerson obj2;
	    TAttribute obj3;
	    TAttributeOption obj4;

	    Record row = (Record) rows.get(i);

	    omClass = TIssueAttributeValuePeer.getOMClass();
	    obj1 = TIssueAttributeValuePeer.row2Object(row, 1, omClass);
	    
	    omClass = TPersonPeer.getOMClass();
	    obj2 = TPersonPeer.row2Object(row, offset2, omClass);
	    
	    // see if the TPerson object has already been seen
	    boolean tmpObject1IsNew = true;
	    // Each related object is matched on its own key, independently of the other two.
	    for (int j=0; j<results.size(); j++)
	    {
		TIssueAttributeValue temp_obj1 = 
			(TIssueAttributeValue) results.get(j);
		
		TPerson temp_obj2 =
			temp_obj1.getTPerson();
		if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) 
		{
		    tmpObject1IsNew = false;
		    // found the TPerson object in the ArrayList:
		    // add the tissueattributevalue object to it
		    temp_obj2.addTIssueAttributeValue(obj1);
		    break;
		}
	    }
	    
	    if (tmpObject1IsNew)
	    {
		// initialize the collection of TIssueAttributeValue objects
		// doing it here guarantees that empty Collections are not
		// returned by the TPersonPeer class
		obj2.initTIssueAttributeValues();
		
		// did not find the TPerson object in the ArrayList:
		// add the tissueattributevalue object to this TPerson object
		obj2.addTIssueAttributeValue(obj1);
	    }
	    
	    omClass = TAttributePeer.getOMClass();
	    obj3 = TAttributePeer.row2Object(row, offset3, omClass);
	    
	    // see if the TAttribute object has already been seen
	    boolean tmpObject2IsNew = true;
	    for (int j=0; j<results.size(); j++)
	    {
		TIssueAttributeValue temp_obj1 = 
			(TIssueAttributeValue) results.get(j);
		
		TAttribute temp_obj3 =
			temp_obj1.getTAttribute();
		if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey())) 
		{
		    tmpObject2IsNew = false;
		    // found the TAttribute object in the ArrayList:
		    // add the tissueattributevalue object to it
		    temp_obj3.addTIssueAttributeValue(obj1);
		    break;
		}
	    }
	    
	    if (tmpObject2IsNew)
	    {
		// initialize the collection of TIssueAttributeValue objects
		// doing it here guarantees that empty Collections are not
		// returned by the TAttributePeer class
		obj3.initTIssueAttributeValues();
		
		// did not find the TAttribute object in the ArrayList:
		// add the tissueattributevalue object to this TAttribute object
		obj3.addTIssueAttributeValue(obj1);
	    }
	    
	    omClass = TAttributeOptionPeer.getOMClass();
	    obj4 = TAttributeOptionPeer.row2Object(row, offset4, omClass);
	    
	    // see if the TAttributeOption object has already been seen
	    boolean tmpObject3IsNew = true;
	    for (int j=0; j<results.size(); j++)
	    {
		TIssueAttributeValue temp_obj1 = 
			(TIssueAttributeValue) results.get(j);
		
		TAttributeOption temp_obj4 =
			temp_obj1.getTAttributeOption();
		if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey())) 
		{
		    tmpObject3IsNew = false;
		    // found the TAttributeOption object in the ArrayList:
		    // add the tissueattributevalue object to it
		    temp_obj4.addTIssueAttributeValue(obj1);
		    break;
		}
	    }
	    
	    if (tmpObject3IsNew)
	    {
		// initialize the collection of TIssueAttributeValue objects
		// doing it here guarantees that empty Collections are not
		// returned by the TAttributeOptionPeer class
		obj4.initTIssueAttributeValues();
		
		// did not find the TAttributeOption object in the ArrayList:
		// add the tissueattributevalue object to this TAttributeOption object
		obj4.addTIssueAttributeValue(obj1);
	    }
	    
	    // The value is added to results only after all three lookups, so it is never compared
	    // against itself.
	    results.add(obj1);
	    
	}
	
	return results;
    }

    /**
     * selects a collection of TIssueAttributeValue objects pre-filled with their
     * TPerson, TWorkItem and TAttributeOption objects using the criteria object
     *
     * @param c Criteria
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    protected static List doSelectJoinAllExceptTAttribute(Criteria c) throws TorqueException
    {
	if (c.getDbName() == Torque.getDefaultDB())
	{
	    c.setDbName(DATABASE_NAME);
	}
	// add the criteria columns for this peer
	addSelectColumns( c );
	c.addJoin(TIssueAttributeValuePeer.PERSON, TPersonPeer.PKEY);
	c.addJoin(TIssueAttributeValuePeer.ISSUE, TWorkItemPeer.WORKITEMKEY);
	c.addJoin(TIssueAttributeValuePeer.OPTIONID, TAttributeOptionPeer.OBJECTID);
        // The layout is TPerson, then TWorkItem, then TAttributeOption, after the 11 columns of
        // this table.
        int offset2 = numColumns + 1;
	  // add the criteria columns from the TPerson table
	  TPersonPeer.addSelectColumns(c);
	  // This assumes TPersonPeer adds 27 columns, so TWorkItem columns start at 12 + 27 = 39.
	  int offset3 = offset2 + 27;   // the length of the
							      // TPersonPeer
	  // add the criteria columns from the TWorkItem table
	  TWorkItemPeer.addSelectColumns(c);
	  // This assumes TWorkItemPeer adds 28 columns, so TAttributeOption columns start at 39 + 28 =
	  // 67.
	  int offset4 = offset3 + 28;   // the length of the
							       // TWorkItemPeer
	  // add the criteria columns from the TAttributeOption table
	  TAttributeOptionPeer.addSelectColumns(c);
	  int offset5 = offset4 + 5;   // the length of the
							       // TAttributeOptionPeer

        // execute the SQL statement using the specified criteria

	List rows = BasePeer.doSelect(c);
	List results = new ArrayList();
	// for each of the matched database rows
	for (int i=0; i<rows.size(); i++)
	{    
		
	    Class omClass;
	    TIssueAttributeValue obj1;
	    TPerson obj2;
	    TWorkItem obj3;
	    TAttributeOption obj4;

	    Record row = (Record) rows.get(i);

	    omClass = TIssueAttributeValuePeer.getOMClass();
	    obj1 = TIssueAttributeValuePeer.row2Object(row, 1, omClass);
	    
	    omClass = TPersonPeer.getOMClass();
	    obj2 = TPersonPeer.row2Object(row, offset2, omClass);
	    
	    // see if the TPerson object has already been seen
	    boolean tmpObject1IsNew = true;
	    // Each related object is matched on its own key, independently of the other two.
	    for (int j=0; j<results.size(); j++)
	    {
		TIssueAttributeValue temp_obj1 = 
			(TIssueAttributeValue) results.get(j);
		
		TPerson temp_obj2 =
			temp_obj1.getTPerson();
		if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) 
		{
		    tmpObject1IsNew = false;
		    // found the TPerson object in the ArrayList:
		    // add the tissueattributevalue object to it
		    temp_obj2.addTIssueAttributeValue(obj1);
		    break;
		}
	    }
	    
	    if (tmpObject1IsNew)
	    {
		// initialize the collection of TIssueAttributeValue objects
		// doing it here guarantees that empty Collections are not
		// returned by the TPersonPeer class
		obj2.initTIssueAttributeValues();
		
		// did not find the TPerson object in the ArrayList:
		// add the tissueattributevalue object to this TPerson object
		obj2.addTIssueAttributeValue(obj1);
	    }
	    
	    omClass = TWorkItemPeer.getOMClass();
	    obj3 = TWorkItemPeer.row2Object(row, offset3, omClass);
	    
	    // see if the TWorkItem object has already been seen
	    boolean tmpObject2IsNew = true;
	    for (int j=0; j<results.size(); j++)
	    {
		TIssueAttributeValue temp_obj1 = 
			(TIssueAttributeValue) results.get(j);
		
		TWorkItem temp_obj3 =
			temp_obj1.getTWorkItem();
		if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey())) 
		{
		    tmpObject2IsNew = false;
		    // found the TWorkItem object in the ArrayList:
		    // add the tissueattributevalue object to it
		    temp_obj3.addTIssueAttributeValue(obj1);
		    break;
		}
	    }
	    
	    if (tmpObject2IsNew)
	    {
		// initialize the collection of TIssueAttributeValue objects
		// doing it here guarantees that empty Collections are not
		// returned by the TWorkItemPeer class
		obj3.initTIssueAttributeValues();
		
		// did not find the TWorkItem object in the ArrayList:
		// add the tissueattributevalue object to this TWorkItem object
		obj3.addTIssueAttributeValue(obj1);
	    }
	    
	    omClass = TAttributeOptionPeer.getOMClass();
	    obj4 = TAttributeOptionPeer.row2Object(row, offset4, omClass);
	    
	    // see if the TAttributeOption object has already been seen
	    boolean tmpObject3IsNew = true;
	    for (int j=0; j<results.size(); j++)
	    {
		TIssueAttributeValue temp_obj1 = 
			(TIssueAttributeValue) results.get(j);
		
		TAttributeOption temp_obj4 =
			temp_obj1.getTAttributeOption();
		if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey())) 
		{
		    tmpObject3IsNew = false;
		    // found the TAttributeOption object in the ArrayList:
		    // add the tissueattributevalue object to it
		    temp_obj4.addTIssueAttributeValue(obj1);
		    break;
		}
	    }
	    
	    if (tmpObject3IsNew)
	    {
		// initialize the collection of TIssueAttributeValue objects
		// doing it here guarantees that empty Collections are not
		// returned by the TAttributeOptionPeer class
		obj4.initTIssueAttributeValues();
		
		// did not find the TAttributeOption object in the ArrayList:
		// add the tissueattributevalue object to this TAttributeOption object
		obj4.addTIssueAttributeValue(obj1);
	    }
	    
	    // The value is added to results only after all three lookups, so it is never compared
	    // against itself.
	    results.add(obj1);
	    
	}
	
	return results;
    }

    /**
     * selects a collection of TIssueAttributeValue objects pre-filled with their
     * TPerson, TWorkItem and TAttribute objects using the criteria object
     *
     * @param c Criteria
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    protected static List doSelectJoinAllExceptTAttributeOption(Criteria c) throws TorqueException
    {
	if (c.getDbName() == Torque.getDefaultDB())
	{
	    c.setDbName(DATABASE_NAME);
	}
	// add the criteria columns for this peer
	addSelectColumns( c );
	c.addJoin(TIssueAttributeValuePeer.PERSON, TPersonPeer.PKEY);
	c.addJoin(TIssueAttributeValuePeer.ISSUE, TWorkItemPeer.WORKITEMKEY);
	c.addJoin(TIssueAttributeValuePeer.ATTRIBUTEID, TAttributePeer.OBJECTID);
        // The layout is TPerson, then TWorkItem, then TAttribute, after the 11 columns of this
        // table.
        int offset2 = numColumns + 1;
	  // add the criteria columns from the TPerson table
	  TPersonPeer.addSelectColumns(c);
	  // This assumes TPersonPeer adds 27 columns, so TWorkItem columns start at 12 + 27 = 39.
	  int offset3 = offset2 + 27;   // the length of the
							      // TPersonPeer
	  // add the criteria columns from the TWorkItem table
	  TWorkItemPeer.addSelectColumns(c);
	  // This assumes TWorkItemPeer adds 28 columns, so TAttribute columns start at 39 + 28 = 67.
	  int offset4 = offset3 + 28;   // the length of the
							       // TWorkItemPeer
	  // add the criteria columns from the TAttribute table
	  TAttributePeer.addSelectColumns(c);
	  int offset5 = offset4 + 7;   // the length of the
							       // TAttributePeer

        // execute the SQL statement using the specified criteria

	List rows = BasePeer.doSelect(c);
	List results = new ArrayList();
	// for each of the matched database rows
	for (int i=0; i<rows.size(); i++)
	{    
		
	    Class omClass;
	    TIssueAttributeValue obj1;
	    TPerson obj2;
	    TWorkItem obj3;
	    TAttribute obj4;

	    Record row = (Record) rows.get(i);

	    omClass = TIssueAttributeValuePeer.getOMClass();
	    obj1 = TIssueAttributeValuePeer.row2Object(row, 1, omClass);
	    
	    omClass = TPersonPeer.getOMClass();
	    obj2 = TPersonPeer.row2Object(row, offset2, omClass);
	    
	    // see if the TPerson object has already been seen
	    boolean tmpObject1IsNew = true;
	    // Each related object is matched on its own key, independently of the other two.
	    for (int j=0; j<results.size(); j++)
	    {
		TIssueAttributeValue temp_obj1 = 
			(TIssueAttributeValue) results.get(j);
		
		TPerson temp_obj2 =
			temp_obj1.getTPerson();
		if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) 
		{
		    tmpObject1IsNew = false;
		    // found the TPerson object in the ArrayList:
		    // add the tissueattributevalue object to it
		    temp_obj2.addTIssueAttributeValue(obj1);
		    break;
		}
	    }
	    
	    if (tmpObject1IsNew)
	    {
		// initialize the collection of TIssueAttributeValue objects
		// doing it here guarantees that empty Collections are not
		// returned by the TPersonPeer class
		obj2.initTIssueAttributeValues();
		
		// did not find the TPerson object in the ArrayList:
		// add the tissueattributevalue object to this TPerson object
		obj2.addTIssueAttributeValue(obj1);
	    }
	    
	    omClass = TWorkItemPeer.getOMClass();
	    obj3 = TWorkItemPeer.row2Object(row, offset3, omClass);
	    
	    // see if the TWorkItem object has already been seen
	    boolean tmpObject2IsNew = true;
	    for (int j=0; j<results.size(); j++)
	    {
		TIssueAttributeValue temp_obj1 = 
			(TIssueAttributeValue) results.get(j);
		
		TWorkItem temp_obj3 =
			temp_obj1.getTWorkItem();
		if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey())) 
		{
		    tmpObject2IsNew = false;
		    // found the TWorkItem object in the ArrayList:
		    // add the tissueattributevalue object to it
		    temp_obj3.addTIssueAttributeValue(obj1);
		    break;
		}
	    }
	    
	    if (tmpObject2IsNew)
	    {
		// initialize the collection of TIssueAttributeValue objects
		// doing it here guarantees that empty Collections are not
		// returned by the TWorkItemPeer class
		obj3.initTIssueAttributeValues();
		
		// did not find the TWorkItem object in the ArrayList:
		// add the tissueattributevalue object to this TWorkItem object
		obj3.addTIssueAttributeValue(obj1);
	    }
	    
	    omClass = TAttributePeer.getOMClass();
	    obj4 = TAttributePeer.row2Object(row, offset4, omClass);
	    
	    // see if the TAttribute object has already been seen
	    boolean tmpObject3IsNew = true;
	    for (int j=0; j<results.size(); j++)
	    {
		TIssueAttributeValue temp_obj1 = 
			(TIssueAttributeValue) results.get(j);
		
		TAttribute temp_obj4 =
			temp_obj1.getTAttribute();
		if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey())) 
		{
		    tmpObject3IsNew = false;
		    // found the TAttribute object in the ArrayList:
		    // add the tissueattributevalue object to it
		    temp_obj4.addTIssueAttributeValue(obj1);
		    break;
		}
	    }
	    
	    if (tmpObject3IsNew)
	    {
		// initialize the collection of TIssueAttributeValue objects
		// doing it here guarantees that empty Collections are not
		// returned by the TAttributePeer class
		obj4.initTIssueAttributeValues();
		
		// did not find the TAttribute object in the ArrayList:
		// add the tissueattributevalue object to this TAttribute object
		obj4.addTIssueAttributeValue(obj1);
	    }
	    
	    // The value is added to results only after all three lookups, so it is never compared
	    // against itself.
	    results.add(obj1);
	    
	}
	
	return results;
    }


     /** 
      * Gets the TableMap related to this Peer.
      * This method is not needed for general use but a specific application could have a need.
      * @return TableMap
      * @throws TorqueException Any exceptions caught during processing will be
      *         rethrown wrapped into a TorqueException.
      */
     protected static TableMap getTableMap() throws TorqueException
     {
        // This needs the "track" database map to be built, which the static block arranges, either
        // at once or when Torque starts.
        return Torque.getDatabaseMap(DATABASE_NAME).getTable(TABLE_NAME);        
     }


}
