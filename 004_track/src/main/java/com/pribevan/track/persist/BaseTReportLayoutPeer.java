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
 * Static data-access peer for the TREPORTLAYOUT table. The column constants, the select list in
 * addSelectColumns and the positional reads in populateObject must stay in the same order, because
 * rows are decoded by column index, not by name.
 */
public abstract class BaseTReportLayoutPeer
    extends BasePeer
{
    /** the table name for this class */
    public static final String TABLE_NAME = "TREPORTLAYOUT";

    /** A class that can be returned by this peer. */
    protected static final String CLASSNAME_DEFAULT =
        "com.pribevan.track.persist.TReportLayout";

    /** A class that can be returned by this peer. */
    protected static final Class CLASS_DEFAULT;

    /** The total number of columns. */
    public static final int numColumns = 9;

    /** The name for the DATABASE_NAME field*/
    public static final String DATABASE_NAME = "track";

    /** the column name for the OBJECTID field */
    public static final String OBJECTID;
    /** the column name for the PROJECTTYPE field */
    public static final String PROJECTTYPE;
    /** the column name for the PROJECT field */
    public static final String PROJECT;
    /** the column name for the PERSON field */
    public static final String PERSON;
    /** the column name for the REPORTFIELD field */
    public static final String REPORTFIELD;
    /** the column name for the FPOSITION field */
    public static final String FPOSITION;
    /** the column name for the FWIDTH field */
    public static final String FWIDTH;
    /** the column name for the FSORTORDER field */
    public static final String FSORTORDER;
    /** the column name for the FSORTDIR field */
    public static final String FSORTDIR;

    /**
     * Column names carry the table prefix so they stay unambiguous when the join methods add other
     * tables' columns to the same Criteria.
     */
    static
    {
        OBJECTID = TABLE_NAME + ".OBJECTID";
        PROJECTTYPE = TABLE_NAME + ".PROJECTTYPE";
        PROJECT = TABLE_NAME + ".PROJECT";
        PERSON = TABLE_NAME + ".PERSON";
        REPORTFIELD = TABLE_NAME + ".REPORTFIELD";
        FPOSITION = TABLE_NAME + ".FPOSITION";
        FWIDTH = TABLE_NAME + ".FWIDTH";
        FSORTORDER = TABLE_NAME + ".FSORTORDER";
        FSORTDIR = TABLE_NAME + ".FSORTDIR";
        // If Torque is already initialised, the map builder is loaded now; otherwise it is only
        // registered and gets built when Torque starts. A load failure is logged and does not stop
        // class initialisation.
        if (Torque.isInit())
        {
            try
            {
                getMapBuilder("com.pribevan.track.persist.map.TReportLayoutMapBuilder");
            }
            catch (Exception e)
            {
                log.error("Could not initialize Peer",e);
            }
        }
        else
        {
            Torque.registerMapBuilder("com.pribevan.track.persist.map.TReportLayoutMapBuilder");
        }
        // CLASS_DEFAULT ends up null if loading fails with anything other than an Error;
        // getOMClass then returns null and row2Object would throw a NullPointerException on
        // newInstance.
        CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);
    }

    /**
     * Returns the same map builder that the static block loads or registers.
     */
    public static MapBuilder getMapBuilder()
        throws TorqueException
    {
        return getMapBuilder("com.pribevan.track.persist.map.TReportLayoutMapBuilder");
    }

    /**
     * initialize the class
     * @param className
     * @returns the class found or null
     */
    private static Class initClass(String className)
    {
        // Errors are rethrown after logging, so the class initialiser fails. Any other Throwable
        // is only logged, and null is returned.
        Class c = null;
        try
        {
            c = Class.forName(className);
        }
        catch (Throwable t)
        {
            log.error ("A FATAL ERROR has occurred which should not "
                    + "have happened under any circumstance.  Please notify "
                    + "the Torque developers <torque-dev@db.apache.org> "
                    + "and give as many details as possible (including the error"
                    + " stack trace).",t);
            if (t instanceof Error)
            {
                // fillInStackTrace resets the trace to this point before the rethrow; the original
                // trace is already in the log entry above.
                throw (Error)t.fillInStackTrace();
            }
        }
        return c;
    }

    /**
     * method to get an object from a result set
     * @param results which Record to fetch
     * @returns the list of Records (relbase objects)
     * @throws TorqueException any exception
     */
    public static List resultSet2Objects(ResultSet results)
        throws TorqueException
    {
        try
        {
            QueryDataSet qds = null;
            List rows = null;
            try
            {
                // The dataset is closed in the finally block even when reading fails. Population
                // runs only after the close, working from the row list that getSelectResults
                // returned.
                qds = new QueryDataSet(results);
                rows = getSelectResults(qds);
            }
            finally
            {
                if( qds != null ) 
                {
                   qds.close();
                }
            }
            return populateObjects(rows);
        }
        catch (SQLException se)
        {
            // SQL and Village failures are both wrapped, so callers only ever see TorqueException.
            throw new TorqueException(se);
        }
        catch (DataSetException dse)
        {
            throw new TorqueException(dse);
        }
    }

    /**
     * Method to do inserts into the table that maps to this Peer.
     * @param criteria containing the values to be inserted
     * @return the pk of the object inserted into the datastore
     * @throws TorqueException
     */
    public static ObjectKey doInsert(Criteria criteria)
        throws TorqueException
    {
         // A null connection makes the overload below call the BasePeer variant that obtains and
         // releases its own connection.
         return doInsert( criteria, (Connection)null);
    }

    /**
     * Method to do inserts into the table that maps to this Peer.
     * @param criteria containing the values to be inserted
     * @param dbcon the connection for the specified db
     * @return the pk of the object inserted into the datastore
     * @throws TorqueException
     */
    public static ObjectKey doInsert(Criteria criteria, Connection dbcon)
        throws TorqueException
    {
        // suppose we are using the default db
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            // The name is compared by reference, so only a Criteria still holding the default
            // database name String is redirected to "track". A Criteria set to any other name
            // keeps it.
            criteria.setDbName(DATABASE_NAME);
        }
        if (dbcon == null)
        {
            return BasePeer.doInsert(criteria);
        }
        else
        {
            return BasePeer.doInsert(criteria, dbcon);
        }
    }

    /** add the select columns to a Criteria
     * @param criteria the Criteria to add the select columns
     * @throws TorqueException if anything goes wrong
     */
    public static void addSelectColumns(Criteria criteria)
        throws TorqueException
    {

        // This order fixes the indexes populateObject reads. When these are the first selected
        // columns, OBJECTID is column 1 and FSORTDIR is column 9.
        criteria.addSelectColumn(OBJECTID);
        criteria.addSelectColumn(PROJECTTYPE);
        criteria.addSelectColumn(PROJECT);
        criteria.addSelectColumn(PERSON);
        criteria.addSelectColumn(REPORTFIELD);
        criteria.addSelectColumn(FPOSITION);
        criteria.addSelectColumn(FWIDTH);
        criteria.addSelectColumn(FSORTORDER);
        criteria.addSelectColumn(FSORTDIR);
    }

    /***
     * Alter ROWs to object - variant of row2Object, used privately during population,
     * but can be used by classes overriding the Peer to retrieve objects with added information (like more joins).
     * @param row (ROW)
     * @param startcol where ROW.getValue(startcol).asInt() for the pk
     * @param class of object
     * @returns populated object, marked as neither new nor modified
     * @throws TorqueException any error that may occur while populating the object.
     */
    public static TReportLayout row2Object(Record row, int startcol, Class omClass)
        throws TorqueException
    {
        try
        {
            // Reflective creation needs an accessible no-argument constructor on omClass; failures
            // are wrapped in TorqueException.
            TReportLayout obj = (TReportLayout) omClass.newInstance();
            TReportLayoutPeer.populateObject( row, startcol, obj);
            // Both flags are cleared because the object now matches a stored row, so it is not
            // treated as one still to be inserted.
            obj.setModified(false);
            obj.setNew(false);
            return obj;
        }
        catch (InstantiationException ie)
        {
            throw new TorqueException(ie);
        }
        catch (IllegalAccessException iae)
        {
            throw new TorqueException(iae);
        }
    }

    /***
     * Alter ROW to the object's internal array - variant of row2Object, used privately during population,
     * but can be used by classes overriding the Peer to retrieve objects with added information (like more joins)
     * @param row (ROW), received from Village BasePeer
     * @param startCol where ROW.getValue(startcol).asInt() for the pk
     * @param object to fill
     * @throws TorqueException any error that may occur while populating the object.
     */
    public static void populateObject(Record row, int startCol, TReportLayout obj)
        throws TorqueException
    {
        try
        {
             // startCol is 1-based. With startCol 1 these reads cover columns 1 to 9; with
             // startCol 10 they cover columns 10 to 18.
             obj.setObjectID(row.getValue(startCol + 0).asIntegerObj());
             obj.setProjectType(row.getValue(startCol + 1).asIntegerObj());
             obj.setProject(row.getValue(startCol + 2).asIntegerObj());
             obj.setPerson(row.getValue(startCol + 3).asIntegerObj());
             obj.setReportField(row.getValue(startCol + 4).asIntegerObj());
             obj.setFieldPosition(row.getValue(startCol + 5).asIntegerObj());
             obj.setFieldWidth(row.getValue(startCol + 6).asIntegerObj());
             obj.setFieldSortOrder(row.getValue(startCol + 7).asIntegerObj());
             // FSORTDIR is the only column read as a String; all the others are read as Integer
             // objects.
             obj.setFieldSortDirection(row.getValue(startCol + 8).asString());

        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * method to fill the class with data from the database
     * @param criteria the selection criteria
     * @returns the populated objects
     * @throws TorqueException
     */
    public static List doSelect(Criteria criteria)
        throws TorqueException
    {
        // Every record is decoded as a TReportLayout, so the Criteria must select this table's
        // columns first, in addSelectColumns order.
        return populateObjects(doSelectVillageRecords(criteria));
    }

    /**
     * method to fill the class with data from the database
     * @param criteria the selection criteria
     * @param dbcon as DB Connection
     * @returns the populated objects
     * @throws TorqueException
     */
    public static List doSelect(Criteria criteria, Connection dbcon)
        throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria, dbcon));
    }

     /**
     * method to do a Select and return teh data back as Village Records
     * the DB connection is opened and closed by the Torque
     * @param criteria used to build the SELECT statement
     * @returns List of ROWs
     * @throws TorqueException any error which occurred
     */
    public static List doSelectVillageRecords(Criteria criteria)
        throws TorqueException
    {
         return  doSelectVillageRecords(criteria, (Connection)null);
    }

    /**
     * method to do a Select and return the data back as Village Records
     * allow the DB connection to be initialized
     * @param criteria used to constructed the SELECT statement
     * @param dbcon as the DB Connection to use (for multiDB, transactions)
     * @returns List of ROWs
     * @throws TorqueException any error which occurred
     */
    public static List doSelectVillageRecords(Criteria criteria, Connection dbcon)
        throws TorqueException
    {

        // The default column list is added only when the caller selected no columns. A Criteria
        // that has its own select columns is passed through unchanged, and populateObjects still
        // reads its first nine columns by position.
        if (criteria.getSelectColumns().size() == 0)
        {
            addSelectColumns(criteria);
        }

        // set the correct dbName
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName(DATABASE_NAME);
        }
        if (dbcon == null)
        {
            return BasePeer.doSelect(criteria);
        }
        else
        {
            return BasePeer.doSelect(criteria, dbcon);
        }
    }

    /**
     * method to populate a List of Village Records with objects
     * @param records as List of Village Records
     * @returns objects List
     * @throw TorqueException any error which occurred
     */
    public static List populateObjects(List records)
        throws TorqueException
    {
        // Each record is decoded from column 1, which matches the layout addSelectColumns
        // produces. An empty record list yields an empty result list.
        List results = new ArrayList(records.size());
        for (int i = 0; i < records.size(); i++)
        {
            Record row = (Record) records.get(i);
            results.add(TReportLayoutPeer.row2Object(row, 1,
                TReportLayoutPeer.getOMClass()));
        }
        return results;
    }

    /**
     * The class that the Peer will make instances of.
     */
    public static Class getOMClass()
        throws TorqueException
    {
             return CLASS_DEFAULT;
    }

    /**
     * method to update rows in the database
     * @param criteria to decide which rows and which head values used to update
     * @throws TorqueException any error which occurred
     */
    public static void doUpdate(Criteria criteria)
        throws TorqueException
    {
         doUpdate(criteria, (Connection)null);
    }

    /**
     * method to update rows in the database
     * @param criteria to decide which rows and which head values used to update
     * @param dbcon as the connection to use
     * @throws TorqueException any error which occurred
     */
    public static void doUpdate(Criteria criteria, Connection dbcon)
        throws TorqueException
    {
        // The key is moved out of the update values into a separate Criteria that selects the row.
        // OBJECTID therefore acts as the row filter and is not itself written.
        Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);
        // remove changes the caller's Criteria: after this call it no longer holds OBJECTID.
        selectCriteria.put(OBJECTID, criteria.remove(OBJECTID));
        // set the correct dbName
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName(DATABASE_NAME);
        }
        if (dbcon == null)
        {
            BasePeer.doUpdate(selectCriteria, criteria);
        }
        else
        {
            BasePeer.doUpdate(selectCriteria, criteria, dbcon);
        }
    }

    /**
     * method to delete rows from the database - no dependency check
     * @param criteria to decide which rows to delete
     * @throws TorqueException any error which occurred
     */
    public static void doDelete(Criteria criteria)
        throws TorqueException
    {

        doDelete(criteria, (Connection)null);
    }

    /**
     * method to delete rows from the database - no dependency check
     * @param criteria to decide which rows to delete
     * @throws TorqueException any error which occurred
     */
    public static void doDelete(Criteria criteria, Connection dbcon)
        throws TorqueException
    {
        // set teh correct dbName
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName(DATABASE_NAME);
        }
        if (dbcon == null)
        {
            BasePeer.doDelete(criteria);
        }
        else
        {
            BasePeer.doDelete(criteria, dbcon);
        }
    }

   /**
    * Retrieves a list of objects (ROWs) from DB, matching the TRecord,
    * all restrictions ANDed
    * @param obj the object to build the criteria from
    * @returns List of TRecord objects
    * @throws TorqueException
    */
    public static List doSelect(TReportLayout obj)
        throws TorqueException
    {

        return doSelect(buildCriteria( obj));
    }



   /**
    * Save (insert) the Torque-relbase object to DB,
    * @param obj
    * @throws TorqueException
    */
    public static void doInsert(TReportLayout obj )
        throws TorqueException
    {

        // The key returned by the insert is stored on the object before the flags are cleared, so
        // later updates and deletes can address the row.
        obj.setPrimaryKey(doInsert(buildCriteria( obj)));
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * Update to DB Row with the TRecord, without restriction (so only one table update)
     * @param obj
     * @throws TorqueException
     */
    public static void doUpdate(TReportLayout obj)
        throws TorqueException
    {
        // Only the modified flag is cleared; the new flag keeps its current value.
        doUpdate(buildCriteria(obj));
        obj.setModified(false);
    }

   /**
    * Delete the Row for this "TReportLayoutPeer" relbase TORQUE RECORD
    * @param obj
    * @throws TorqueException
    */
    public static void doDelete(TReportLayout obj)
        throws TorqueException
    {

        // The Criteria restricts on every field the object holds, not on OBJECTID alone. OBJECTID
        // is included only when the object is not new.
        doDelete(buildCriteria(obj));
    }

    /**
     * Save (insert) the Torque-relbase object to DB,
     * allow the DB connection to be initialized
     * @param obj
     * @param dbcon as the DB Connection to use (for multiDB, transactions)
     * @throws TorqueException
     */
    public static void doInsert(TReportLayout obj, Connection dbcon)
        throws TorqueException
    {

        obj.setPrimaryKey(doInsert(buildCriteria( obj), dbcon));
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * Update to DB Row with the TRecord, without restriction (so only one table update)
     * @param obj with the PK set
     * @param dbcon, DB Connection to use
     * @throws TorqueException
     */
    public static void doUpdate(TReportLayout obj, Connection dbcon)
        throws TorqueException
    {
        doUpdate( buildCriteria( obj), dbcon);
        obj.setModified(false);
    }

   /**
    * Delete the Row for this "TReportLayoutPeer" relbase TORQUE RECORD, with specified DB Connection
    * @param obj
    * @param dbcon, DB Connection to use
    * @throws TorqueException
    */
    public static void doDelete(TReportLayout obj, Connection dbcon)
        throws TorqueException
    {

        doDelete(buildCriteria(obj), dbcon);
    }

   /**
    * Delete the Row(s) identified by this PK
    * @param pk of the delete row
    * @throws TorqueException
    */
    public static void doDelete(ObjectKey pk)
        throws TorqueException
    {
        // A null connection makes the overload below let BasePeer manage its own connection.
        doDelete(pk, (Connection)null);
    }

   /**
    * Delete the Row(s) identified by this PK
    * @param pk - the pk to use to restrict the delete
    * @param dbcon - the DB Connection to use for the delete action
    * @throws TorqueException an error occurred on the database side
    */
    public static void doDelete(ObjectKey pk, Connection dbcon)
        throws TorqueException
    {

        doDelete(buildCriteria(pk), dbcon);
    }

    /**
     * Build a Criteria object from an ObjectKey
     * @param pk the record's ObjectKey
     * @return criteria the built criteria object
     */
    public static Criteria buildCriteria(ObjectKey pk)
    {
        Criteria criteria = new Criteria();
        // Restricts on OBJECTID alone, so the delete and select paths that use this address rows
        // by key only.
        criteria.add(OBJECTID, pk);
        return criteria;
    }

    /**
    * build a Criteria object from TRecord
    * all restrictions ANDed, the OBJECTID only for objects which are not new
    * @param obj ( to build the WHERE set)
    * @returns Criteria, to use for a retrieve
    */
    public static Criteria buildCriteria(TReportLayout obj)
    {
        Criteria criteria = new Criteria(DATABASE_NAME);
        // A new object has no key yet, so OBJECTID is left out and the insert does not supply one.
        // For a stored object, OBJECTID is the value that the update path moves into its row
        // filter.
        if (!obj.isNew())
        {
            criteria.add(OBJECTID, obj.getObjectID());
        }
        criteria.add(PROJECTTYPE, obj.getProjectType());
        criteria.add(PROJECT, obj.getProject());
        criteria.add(PERSON, obj.getPerson());
        criteria.add(REPORTFIELD, obj.getReportField());
        criteria.add(FPOSITION, obj.getFieldPosition());
        criteria.add(FWIDTH, obj.getFieldWidth());
        criteria.add(FSORTORDER, obj.getFieldSortOrder());
        criteria.add(FSORTDIR, obj.getFieldSortDirection());
        return criteria;
    }

    /**
     * Retrieve an object using the Integer pk
     *<p>
     * @param pk - ObjectID of the object to retrieve
     * @return a populated object
     * @throws NoRowsException if no row was found
     * @throws TooManyRowsException if more than one row was found
     * @throws TorqueException any error which occurred
     */
    public static TReportLayout retrieveByPK(Integer pk)
            throws TorqueException, NoRowsException, TooManyRowsException
    {
            // SimpleKey.keyFor wraps the Integer so that the ObjectKey overloads can handle the
            // lookup.
            return retrieveByPK(SimpleKey.keyFor(pk));
    }

    /**
     * Retrieve a single object by pk, the DB connection is opened and closed here
     *<p>
     * @param pk - objectID of the object to retrieve
     * @return a populated object
     * @throws NoRowsException if no row was found
     * @throws TooManyRowsException if more than one row was found
     * @throws TorqueException any error which occurred
     */
    public static TReportLayout retrieveByPK(ObjectKey pk)
        throws TorqueException, NoRowsException, TooManyRowsException
    {
        Connection db = null;
        TReportLayout retVal = null;
        try
        {
            // The connection is closed in the finally block whether the lookup returns normally or
            // throws NoRowsException or TooManyRowsException.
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
     * Retrieve a single object by pk with the given DB connection
     *<p>
     * @param pk - objectID of the object to retrieve
     * @param dbcon - database connection to use
     * @return a populated object
     * @throws NoRowsException if no row was found
     * @throws TooManyRowsException if more than one row was found
     * @throws TorqueException any error which occurred
     */
    public static TReportLayout retrieveByPK(ObjectKey pk, Connection dbcon)
        throws TorqueException, NoRowsException, TooManyRowsException
    {
        Criteria criteria = buildCriteria( pk);
        List v = doSelect(criteria, dbcon);
        // Exactly one row must match. Zero rows and several rows are both reported as exceptions
        // instead of returning null or an arbitrary row.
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
            return (TReportLayout)v.get(0);
        }
    }

    /**
     * Retrieve a list of objects by list of pks, the DB connection is opened and closed here
     *<p>
     * @param pks of the objects to retrieve
     * @return List of retrieved objects, empty if no pks are given
     * @throws TorqueException any error which occurred
     */
    public static List retrieveByPKs(List pks)
            throws TorqueException
    {
        Connection db = null;
        List retVal = null;
        try
        {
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
     * Retrieve list of objects by pks with the given DB connection
     *<p>
     * @param pks - ObjectKeys of the objects to retrieve
     * @param dbcon - database connection to use
     * @return a list of populated objects, empty if no pks are given
     * @throws TorqueException any error which occurred
     */
    public static List retrieveByPKs(List pks, Connection dbcon)
    	throws TorqueException
    {
        // Check if we are not dealing with an empty PK list
        List objs = null;
        // A null or empty list returns a new empty list without running a query, which also avoids
        // an IN clause with no values.
        if (pks == null || pks.size() == 0)
        {
            objs = new LinkedList();
        }
        else
        {
           // Create the select criteria to retrieve the data in one query
           Criteria criteria = new Criteria();
           // All keys go into one IN restriction, so a single query fetches them. Keys with no row
           // are simply absent, and the order is whatever the database returns.
           criteria.addIn(OBJECTID, pks);
           objs = doSelect(criteria, dbcon);
        }
        return objs;
    }



   /**
     * selects a collection of TReportLayout objects pre-populated with their
     * TProjectType objects.
     *<p>
     * @param c defines all the restrictions on the table
     * @return List of populated objects, or empty List when no objects, which may have TProjectType populated
     * @throws TorqueException if an exception occurs either in building the join
     */
    protected static List doSelectJoinTProjectType(Criteria c)
        throws TorqueException
    {
            // set the correct dbName if it has not been overridden
            if (c.getDbName() == Torque.getDefaultDB())
            {
                c.setDbName(DATABASE_NAME);
            }


            // This table's nine columns go first so that row2Object can read them from column 1.
            // The joined table's columns then start at offset 10, which is numColumns + 1.
            TReportLayoutPeer.addSelectColumns(c);
            int offset = numColumns + 1;
        TProjectTypePeer.addSelectColumns(c);

            // The join is an equality restriction, so only layouts whose PROJECTTYPE matches a
            // project type row are returned.
            c.addJoin(TReportLayoutPeer.PROJECTTYPE, TProjectTypePeer.OBJECTID);

            List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        for (int i=0; i < rows.size(); i++)
        {
            Record row = (Record) rows.get(i);

            Class omClass = TReportLayoutPeer.getOMClass();
            TReportLayout obj1 = (TReportLayout) TReportLayoutPeer.row2Object(row, 1,
                    omClass);

            omClass = TProjectTypePeer.getOMClass();
            TProjectType obj2 = (TProjectType) TProjectTypePeer.row2Object(row, offset, omClass);
            // Related objects are matched by primary key against those already reached from
            // earlier results. On a match, this row's newly built instance is dropped and the
            // layout is added to the earlier one, so one instance collects all layouts with that
            // key. The scan is linear for each row, so the cost grows quadratically with the row
            // count.
            boolean newObject = true;
            for (int j=0; j < results.size(); j++)
            {
                TReportLayout temp_obj1 = (TReportLayout)results.get(j);
                TProjectType temp_obj2 = temp_obj1.getTProjectType();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTReportLayout(obj1);
                    break;
                }
            }
            if (newObject)
            {
                // A related object seen for the first time gets its layout collection initialised
                // before the first layout is added.
                obj2.initTReportLayouts();
                obj2.addTReportLayout(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

   /**
     * selects a collection of TReportLayout objects pre-populated with their
     * TProject objects.
     *<p>
     * @param c defines all the restrictions on the table
     * @return List of populated objects, or empty List when no objects, which may have TProject populated
     * @throws TorqueException if an exception occurs either in building the join
     */
    protected static List doSelectJoinTProject(Criteria c)
        throws TorqueException
    {
            // set the correct dbName if it has not been overridden
            if (c.getDbName() == Torque.getDefaultDB())
            {
                c.setDbName(DATABASE_NAME);
            }


            TReportLayoutPeer.addSelectColumns(c);
            // The TProject columns start at column 10, right after this table's nine columns.
            int offset = numColumns + 1;
        TProjectPeer.addSelectColumns(c);

            // Only layouts whose PROJECT matches a project row are returned.
            c.addJoin(TReportLayoutPeer.PROJECT, TProjectPeer.PKEY);

            List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        for (int i=0; i < rows.size(); i++)
        {
            Record row = (Record) rows.get(i);

            Class omClass = TReportLayoutPeer.getOMClass();
            TReportLayout obj1 = (TReportLayout) TReportLayoutPeer.row2Object(row, 1,
                    omClass);

            omClass = TProjectPeer.getOMClass();
            TProject obj2 = (TProject) TProjectPeer.row2Object(row, offset, omClass);
            // Same primary-key merge as in doSelectJoinTProjectType: a repeated project is kept
            // once and gathers every matching layout.
            boolean newObject = true;
            for (int j=0; j < results.size(); j++)
            {
                TReportLayout temp_obj1 = (TReportLayout)results.get(j);
                TProject temp_obj2 = temp_obj1.getTProject();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTReportLayout(obj1);
                    break;
                }
            }
            if (newObject)
            {
                obj2.initTReportLayouts();
                obj2.addTReportLayout(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

   /**
     * selects a collection of TReportLayout objects pre-populated with their
     * TPerson objects.
     *<p>
     * @param c defines all the restrictions on the table
     * @return List of populated objects, or empty List when no objects, which may have TPerson populated
     * @throws TorqueException if an exception occurs either in building the join
     */
    protected static List doSelectJoinTPerson(Criteria c)
        throws TorqueException
    {
            // set the correct dbName if it has not been overridden
            if (c.getDbName() == Torque.getDefaultDB())
            {
                c.setDbName(DATABASE_NAME);
            }


            TReportLayoutPeer.addSelectColumns(c);
            // The TPerson columns start at column 10, right after this table's nine columns.
            int offset = numColumns + 1;
        TPersonPeer.addSelectColumns(c);

            // Only layouts whose PERSON matches a person row are returned.
            c.addJoin(TReportLayoutPeer.PERSON, TPersonPeer.PKEY);

            List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        for (int i=0; i < rows.size(); i++)
        {
            Record row = (Record) rows.get(i);

            Class omClass = TReportLayoutPeer.getOMClass();
            TReportLayout obj1 = (TReportLayout) TReportLayoutPeer.row2Object(row, 1,
                    omClass);

            omClass = TPersonPeer.getOMClass();
            TPerson obj2 = (TPerson) TPersonPeer.row2Object(row, offset, omClass);
            boolean newObject = true;
            for (int j=0; j < results.size(); j++)
            {
                TReportLayout temp_obj1 = (TReportLayout)results.get(j);
                TPerson temp_obj2 = temp_obj1.getTPerson();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTReportLayout(obj1);
                    break;
                }
            }
            if (newObject)
            {
                obj2.initTReportLayouts();
                obj2.addTReportLayout(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

   /**
     * selects a collection of TReportLayout objects pre-populated with their
     * TIssueAttributeValue objects.
     *<p>
     * @param c defines all the restrictions on the table
     * @return List of populated objects, or empty List when no objects, which may have TIssueAttributeValue populated
     * @throws TorqueException if an exception occurs either in building the join
     */
    protected static List doSelectJoinTIssueAttributeValue(Criteria c)
        throws TorqueException
    {
            // set the correct dbName if it has not been overridden
            if (c.getDbName() == Torque.getDefaultDB())
            {
                c.setDbName(DATABASE_NAME);
            }


            TReportLayoutPeer.addSelectColumns(c);
            // The TIssueAttributeValue columns start at column 10, right after this table's nine
            // columns.
            int offset = numColumns + 1;
        TIssueAttributeValuePeer.addSelectColumns(c);

            // REPORTFIELD is the column matched against the OBJECTID of TIssueAttributeValue, so
            // only layouts with such a row are returned.
            c.addJoin(TReportLayoutPeer.REPORTFIELD, TIssueAttributeValuePeer.OBJECTID);

            List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        for (int i=0; i < rows.size(); i++)
        {
            Record row = (Record) rows.get(i);

            Class omClass = TReportLayoutPeer.getOMClass();
            TReportLayout obj1 = (TReportLayout) TReportLayoutPeer.row2Object(row, 1,
                    omClass);

            omClass = TIssueAttributeValuePeer.getOMClass();
            TIssueAttributeValue obj2 = (TIssueAttributeValue) TIssueAttributeValuePeer.row2Object(row, offset, omClass);
            boolean newObject = true;
            for (int j=0; j < results.size(); j++)
            {
                TReportLayout temp_obj1 = (TReportLayout)results.get(j);
                TIssueAttributeValue temp_obj2 = temp_obj1.getTIssueAttributeValue();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTReportLayout(obj1);
                    break;
                }
            }
            if (newObject)
            {
                obj2.initTReportLayouts();
                obj2.addTReportLayout(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

   /**
     * selects a collection of TReportLayout objects pre-populated with all the
     * related tables except TProjectType.
     *<p>
     * @param c defines all the restrictions on the table
     * @return List of populated objects including dependent tables, or empty List when no objects
     * @throws TorqueException if an exception occurs either in building the join
     */
    protected static List doSelectJoinAllExceptTProjectType(Criteria c)
        throws TorqueException
    {
            // set the correct dbName if it has not been overridden
            if (c.getDbName() == Torque.getDefaultDB())
            {
                c.setDbName(DATABASE_NAME);
            }


            addSelectColumns(c);
            // start columns of the joined tables in the result row
            int offset2 = numColumns + 1;
        TProjectPeer.addSelectColumns(c);
        c.addJoin(TReportLayoutPeer.PROJECT, TProjectPeer.PKEY);

        // These offsets assume fixed column counts: TProject adds 11 and TPerson adds 27. Starting
        // from 10, that gives 10, 21 and 48. If a related peer's column list changes, these
        // constants must change with it.
        int offset3 = offset2 + 11;
        TPersonPeer.addSelectColumns(c);
        c.addJoin(TReportLayoutPeer.PERSON, TPersonPeer.PKEY);

        int offset4 = offset3 + 27;
        TIssueAttributeValuePeer.addSelectColumns(c);
        c.addJoin(TReportLayoutPeer.REPORTFIELD, TIssueAttributeValuePeer.OBJECTID);

        int offset5 = offset4 + 11;

            List rows = BasePeer.doSelect(c);
            List results = new ArrayList();

            for (int i=0; i < rows.size(); i++)
            {
               Record row = (Record) rows.get(i);

               // TRecord
               Class omClass = TReportLayoutPeer.getOMClass();
               TReportLayout obj1 = (TReportLayout) TReportLayoutPeer.row2Object(row,
                                                                1,  omClass);
                 // add the dependent TProject
               omClass = TProjectPeer.getOMClass();
               TProject obj2 = (TProject) TProjectPeer.row2Object(row,
                                                                            offset2, omClass);
               // Each related object is merged separately against the earlier results, by primary
               // key, in the same way as in the single-table joins.
               boolean newObject = true;
               for (int j=0; j < results.size(); j++)
               {
                  TReportLayout temp_obj1 = (TReportLayout) results.get(j);
                  TProject temp_obj2 = temp_obj1.getTProject();
                  if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                  {
                      newObject = false;
                      temp_obj2.addTReportLayout(obj1);
                      break;
                  }
               }
               if (newObject)
               {
                   obj2.initTReportLayouts();
                   obj2.addTReportLayout(obj1);
               }
                 // add the dependent TPerson
               omClass = TPersonPeer.getOMClass();
               TPerson obj3 = (TPerson) TPersonPeer.row2Object(row,
                                                                            offset3, omClass);
               newObject = true;
               for (int j=0; j < results.size(); j++)
               {
                  TReportLayout temp_obj1 = (TReportLayout) results.get(j);
                  TPerson temp_obj3 = temp_obj1.getTPerson();
                  if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                  {
                      newObject = false;
                      temp_obj3.addTReportLayout(obj1);
                      break;
                  }
               }
               if (newObject)
               {
                   obj3.initTReportLayouts();
                   obj3.addTReportLayout(obj1);
               }
                 // add the dependent TIssueAttributeValue
               omClass = TIssueAttributeValuePeer.getOMClass();
               TIssueAttributeValue obj4 = (TIssueAttributeValue) TIssueAttributeValuePeer.row2Object(row,
                                                                            offset4, omClass);
               newObject = true;
               for (int j=0; j < results.size(); j++)
               {
                  TReportLayout temp_obj1 = (TReportLayout) results.get(j);
                  TIssueAttributeValue temp_obj4 = temp_obj1.getTIssueAttributeValue();
                  if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey()))
                  {
                      newObject = false;
                      temp_obj4.addTReportLayout(obj1);
                      break;
                  }
               }
               if (newObject)
               {
                   obj4.initTReportLayouts();
                   obj4.addTReportLayout(obj1);
               }
                 results.add(obj1);
            }
            return results;
    }

   /**
     * selects a collection of TReportLayout objects pre-populated with all the
     * related tables except TIssueAttributeValue.
     *<p>
     * @param c defines all the restrictions on the table
     * @return List of populated objects including dependent tables, or empty List when no objects
     * @throws TorqueException if an exception occurs either in building the join
     */
    protected static List doSelectJoinAllExceptTIssueAttributeValue(Criteria c)
        throws TorqueException
    {
            // set the correct dbName if it has not been overridden
            if (c.getDbName() == Torque.getDefaultDB())
            {
                c.setDbName(DATABASE_NAME);
            }


            addSelectColumns(c);
            // start columns of the joined tables in the result row
            int offset2 = numColumns + 1;
        TProjectTypePeer.addSelectColumns(c);
        c.addJoin(TReportLayoutPeer.PROJECTTYPE, TProjectTypePeer.OBJECTID);

        // These offsets assume TProjectType adds 4 columns and TProject adds 11. Starting from 10,
        // that gives 10, 14 and 25.
        int offset3 = offset2 + 4;
        TProjectPeer.addSelectColumns(c);
        c.addJoin(TReportLayoutPeer.PROJECT, TProjectPeer.PKEY);

        int offset4 = offset3 + 11;
        TPersonPeer.addSelectColumns(c);
        c.addJoin(TReportLayoutPeer.PERSON, TPersonPeer.PKEY);

        int offset5 = offset4 + 27;

            List rows = BasePeer.doSelect(c);
            List results = new ArrayList();

            for (int i=0; i < rows.size(); i++)
            {
               Record row = (Record) rows.get(i);

               // TRecord
               Class omClass = TReportLayoutPeer.getOMClass();
               TReportLayout obj1 = (TReportLayout) TReportLayoutPeer.row2Object(row,
                                                                1,  omClass);
               // add the dependent TProjectType
               omClass = TProjectTypePeer.getOMClass();
               TProjectType obj2 = (TProjectType) TProjectTypePeer.row2Object(row,
                                                                            offset2, omClass);
               boolean newObject = true;
               for (int j=0; j < results.size(); j++)
               {
                  TReportLayout temp_obj1 = (TReportLayout) results.get(j);
                  TProjectType temp_obj2 = temp_obj1.getTProjectType();
                  if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                  {
                      newObject = false;
                      temp_obj2.addTReportLayout(obj1);
                      break;
                  }
               }
               if (newObject)
               {
                   obj2.initTReportLayouts();
                   obj2.addTReportLayout(obj1);
               }
                 // add the dependent TProject
               omClass = TProjectPeer.getOMClass();
               TProject obj3 = (TProject) TProjectPeer.row2Object(row,
                                                                            offset3, omClass);
               newObject = true;
               for (int j=0; j < results.size(); j++)
               {
                  TReportLayout temp_obj1 = (TReportLayout) results.get(j);
                  TProject temp_obj3 = temp_obj1.getTProject();
                  if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                  {
                      newObject = false;
                      temp_obj3.addTReportLayout(obj1);
                      break;
                  }
               }
               if (newObject)
               {
                   obj3.initTReportLayouts();
                   obj3.addTReportLayout(obj1);
               }
                 // add the dependent TPerson
               omClass = TPersonPeer.getOMClass();
               TPerson obj4 = (TPerson) TPersonPeer.row2Object(row,
                                                                            offset4, omClass);
               newObject = true;
               for (int j=0; j < results.size(); j++)
               {
                  TReportLayout temp_obj1 = (TReportLayout) results.get(j);
                  TPerson temp_obj4 = temp_obj1.getTPerson();
                  if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey()))
                  {
                      newObject = false;
                      temp_obj4.addTReportLayout(obj1);
                      break;
                  }
               }
               if (newObject)
               {
                   obj4.initTReportLayouts();
                   obj4.addTReportLayout(obj1);
               }
                 results.add(obj1);
            }
            return results;
    }

   /**
     * selects a collection of TReportLayout objects pre-populated with all the
     * related tables except TProject.
     *<p>
     * @param c defines all the restrictions on the table
     * @return List of populated objects including dependent tables, or empty List when no objects
     * @throws TorqueException if an exception occurs either in building the join
     */
    protected static List doSelectJoinAllExceptTProject(Criteria c)
        throws TorqueException
    {
            // set the correct dbName if it has not been overridden
            if (c.getDbName() == Torque.getDefaultDB())
            {
                c.setDbName(DATABASE_NAME);
            }


            addSelectColumns(c);
            // start columns of the joined tables in the result row
            int offset2 = numColumns + 1;
        TProjectTypePeer.addSelectColumns(c);
        c.addJoin(TReportLayoutPeer.PROJECTTYPE, TProjectTypePeer.OBJECTID);

        // These offsets assume TProjectType adds 4 columns and TPerson adds 27. Starting from 10,
        // that gives 10, 14 and 41.
        int offset3 = offset2 + 4;
        TPersonPeer.addSelectColumns(c);
        c.addJoin(TReportLayoutPeer.PERSON, TPersonPeer.PKEY);

        int offset4 = offset3 + 27;
        TIssueAttributeValuePeer.addSelectColumns(c);
        c.addJoin(TReportLayoutPeer.REPORTFIELD, TIssueAttributeValuePeer.OBJECTID);

        int offset5 = offset4 + 11;

            List rows = BasePeer.doSelect(c);
            List results = new ArrayList();

            for (int i=0; i < rows.size(); i++)
            {
               Record row = (Record) rows.get(i);

               // TRecord
               Class omClass = TReportLayoutPeer.getOMClass();
               TReportLayout obj1 = (TReportLayout) TReportLayoutPeer.row2Object(row,
                                                                1,  omClass);
               // add the dependent TProjectType
               omClass = TProjectTypePeer.getOMClass();
               TProjectType obj2 = (TProjectType) TProjectTypePeer.row2Object(row,
                                                                            offset2, omClass);
               boolean newObject = true;
               for (int j=0; j < results.size(); j++)
               {
                  TReportLayout temp_obj1 = (TReportLayout) results.get(j);
                  TProjectType temp_obj2 = temp_obj1.getTProjectType();
                  if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                  {
                      newObject = false;
                      temp_obj2.addTReportLayout(obj1);
                      break;
                  }
               }
               if (newObject)
               {
                   obj2.initTReportLayouts();
                   obj2.addTReportLayout(obj1);
               }
                 // add the dependent TPerson
               omClass = TPersonPeer.getOMClass();
               TPerson obj3 = (TPerson) TPersonPeer.row2Object(row,
                                                                            offset3, omClass);
               newObject = true;
               for (int j=0; j < results.size(); j++)
               {
                  TReportLayout temp_obj1 = (TReportLayout) results.get(j);
                  TPerson temp_obj3 = temp_obj1.getTPerson();
                  if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                  {
                      newObject = false;
                      temp_obj3.addTReportLayout(obj1);
                      break;
                  }
               }
               if (newObject)
               {
                   obj3.initTReportLayouts();
                   obj3.addTReportLayout(obj1);
               }
                 // add the dependent TIssueAttributeValue
               omClass = TIssueAttributeValuePeer.getOMClass();
               TIssueAttributeValue obj4 = (TIssueAttributeValue) TIssueAttributeValuePeer.row2Object(row,
                                                                            offset4, omClass);
               newObject = true;
               for (int j=0; j < results.size(); j++)
               {
                  TReportLayout temp_obj1 = (TReportLayout) results.get(j);
                  TIssueAttributeValue temp_obj4 = temp_obj1.getTIssueAttributeValue();
                  if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey()))
                  {
                      newObject = false;
                      temp_obj4.addTReportLayout(obj1);
                      break;
                  }
               }
               if (newObject)
               {
                   obj4.initTReportLayouts();
                   obj4.addTReportLayout(obj1);
               }
                 results.add(obj1);
            }
            return results;
    }

   /**
     * selects a collection of TReportLayout objects pre-populated with all the
     * related tables except TPerson.
     *<p>
     * @param c defines all the restrictions on the table
     * @return List of populated objects including dependent tables, or empty List when no objects
     * @throws TorqueException if an exception occurs either in building the join
     */
    protected static List doSelectJoinAllExceptTPerson(Criteria c)
        throws TorqueException
    {
            // set the correct dbName if it has not been overridden
            if (c.getDbName() == Torque.getDefaultDB())
            {
                c.setDbName(DATABASE_NAME);
            }


            addSelectColumns(c);
            // start columns of the joined tables in the result row
            int offset2 = numColumns + 1;
        TProjectTypePeer.addSelectColumns(c);
        c.addJoin(TReportLayoutPeer.PROJECTTYPE, TProjectTypePeer.OBJECTID);

        // These offsets assume TProjectType adds 4 columns and TProject adds 11. Starting from 10,
        // that gives 10, 14 and 25.
        int offset3 = offset2 + 4;
        TProjectPeer.addSelectColumns(c);
        c.addJoin(TReportLayoutPeer.PROJECT, TProjectPeer.PKEY);

        int offset4 = offset3 + 11;
        TIssueAttributeValuePeer.addSelectColumns(c);
        c.addJoin(TReportLayoutPeer.REPORTFIELD, TIssueAttributeValuePeer.OBJECTID);

        int offset5 = offset4 + 11;

            List rows = BasePeer.doSelect(c);
            List results = new ArrayList();

            for (int i=0; i < rows.size(); i++)
            {
               Record row = (Record) rows.get(i);

               // TRecord
               Class omClass = TReportLayoutPeer.getOMClass();
               TReportLayout obj1 = (TReportLayout) TReportLayoutPeer.row2Object(row,
                                                                1,  omClass);
               // add the dependent TProjectType
               omClass = TProjectTypePeer.getOMClass();
               TProjectType obj2 = (TProjectType) TProjectTypePeer.row2Object(row,
                                                                            offset2, omClass);
               boolean newObject = true;
               for (int j=0; j < results.size(); j++)
               {
                  TReportLayout temp_obj1 = (TReportLayout) results.get(j);
                  TProjectType temp_obj2 = temp_obj1.getTProjectType();
                  if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                  {
                      newObject = false;
                      temp_obj2.addTReportLayout(obj1);
                      break;
                  }
               }
               if (newObject)
               {
                   obj2.initTReportLayouts();
                   obj2.addTReportLayout(obj1);
               }
                 // add the dependent TProject
               omClass = TProjectPeer.getOMClass();
               TProject obj3 = (TProject) TProjectPeer.row2Object(row,
                                                                            offset3, omClass);
               newObject = true;
               for (int j=0; j < results.size(); j++)
               {
                  TReportLayout temp_obj1 = (TReportLayout) results.get(j);
                  TProject temp_obj3 = temp_obj1.getTProject();
                  if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                  {
                      newObject = false;
                      temp_obj3.addTReportLayout(obj1);
                      break;
                  }
               }
               if (newObject)
               {
                   obj3.initTReportLayouts();
                   obj3.addTReportLayout(obj1);
               }
                 // add the dependent TIssueAttributeValue
               omClass = TIssueAttributeValuePeer.getOMClass();
               TIssueAttributeValue obj4 = (TIssueAttributeValue) TIssueAttributeValuePeer.row2Object(row,
                                                                            offset4, omClass);
               newObject = true;
               for (int j=0; j < results.size(); j++)
               {
                  TReportLayout temp_obj1 = (TReportLayout) results.get(j);
                  TIssueAttributeValue temp_obj4 = temp_obj1.getTIssueAttributeValue();
                  if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey()))
                  {
                      newObject = false;
                      temp_obj4.addTReportLayout(obj1);
                      break;
                  }
               }
               if (newObject)
               {
                   obj4.initTReportLayouts();
                   obj4.addTReportLayout(obj1);
               }
                 results.add(obj1);
            }
            return results;
    }

    /**
     * get TableMap related to this peer.
     * the TableMap may represent a different table than this object in case
     * some inheritance is involved (OM inheritance mapping).
     *
     * @return this peer's TableMap.
     */
    protected static TableMap getTableMap() throws TorqueException
    {
        // The map is looked up by the fixed database and table names, so the map builder loaded or
        // registered in the static block must be in place.
        return Torque.getDatabaseMap( DATABASE_NAME).getTable(TABLE_NAME);
    }
}
