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
 * The BasePeer class.
 *
 */
public abstract class BaseTWorkFlowPeer 
	extends BasePeer
{
    /** the default database name for this class */
    public static final String DATABASE_NAME = "track";

    /** the table name for this class */
    public static final String TABLE_NAME = "TWORKFLOW";

    /** The fully qualified column name: TWORKFLOW.OBJECTID */
    public static final String OBJECTID;

    /** The fully qualified column name: TWORKFLOW.STATEFROM */
    public static final String STATEFROM;

    /** The fully qualified column name: TWORKFLOW.STATETO */
    public static final String STATETO;

    /** The fully qualified column name: TWORKFLOW.PROJECTTYPE */
    public static final String PROJECTTYPE;

    /** the total number of columns */
    public static final int numColumns = 4;



    static
    {
        // Column names are qualified with the table name, for example "TWORKFLOW.STATEFROM", and
        // every Criteria in this peer uses them in that form.
        OBJECTID = TABLE_NAME + ".OBJECTID";
        STATEFROM = TABLE_NAME + ".STATEFROM";
        STATETO = TABLE_NAME + ".STATETO";
        PROJECTTYPE = TABLE_NAME + ".PROJECTTYPE";

    	// When Torque is already running, the map builder is loaded at once and a failure is only
    	// logged. Otherwise it is registered so that Torque loads it during its own
    	// initialization.
    	if (Torque.isInit())
    	{
    		try 
    		{
    			getMapBuilder("com.pribevan.track.persist.map.TWorkFlowMapBuilder");
    		}
    		catch (Exception e)
    		{
    			log.error("Could not initialize Peer", e);
    		}
    	}
    	else
    	{
    		Torque.registerMapBuilder("com.pribevan.track.persist.map.TWorkFlowMapBuilder");
    	}
    }

    
    /** the Peer class */
    protected static final String CLASSNAME_DEFAULT = 
        "com.pribevan.track.persist.TWorkFlow";

    /** A class that can be returned by this peer. */
    protected static final Class CLASS_DEFAULT = 
        initClass(CLASSNAME_DEFAULT);

    /**
     * Get the TableMap related to this peer.
     * This method is not needed in general by end-users of Torque.  They
     * should have access to the TableMap via an Object's getTableMap() method.
     *
     * @return the TableMap related to this peer.
     * @throws TorqueException Any exceptions caught during processing will be
     *		 rethrown wrapped into a TorqueException.
     */
    protected static TableMap getTableMap() throws TorqueException
    {
        return Torque.getDatabaseMap(DATABASE_NAME).getTable(TABLE_NAME);
    }

    /**
     * Get the MapBuilder for this Peer.
     *
     * @return The MapBuilder instance.
     * @throws TorqueException Any exceptions caught during processing will be
     *		 rethrown wrapped into a TorqueException.
     */
    public static MapBuilder getMapBuilder() throws TorqueException
    {
        return getMapBuilder("com.pribevan.track.persist.map.TWorkFlowMapBuilder");
    }

    /**
     * Initialize the Peer class.
     */
    private static Class initClass(String classname)
    {
        Class c = null;

        try 
        {
            c = Class.forName(classname);
        }
        catch (Throwable t) 
        {
            log.error("A FATAL ERROR has occurred which should not have"
                    + " happened under any circumstance.  Please notify"
                    + " the Torque developers "
                    + "<torque-dev@db.apache.org> and give as"
                    + " many details as possible (including the error"
                    + " stack trace).", t);
            
            // Only Errors are rethrown. Any other Throwable is logged and null is returned, which
            // leaves CLASS_DEFAULT null.
            if ( t instanceof Error )
            {
                throw (Error)t.fillInStackTrace();
            }
        }
        return c;
	    	}

    /**
     * method to return SelectResults
     * @param results: The results fetched from the database
     * @return List
     * @throws TorqueException
     */
    public static List resultSet2Objects(final ResultSet results) throws TorqueException
    {
        try
        {
            QueryDataSet qds = null;
            List rows = null;

            try
            {
                qds = new QueryDataSet(results);
                rows = getSelectResults(qds);
            }
            finally
            {
                // The dataset is closed even when reading fails. The fetched rows are turned into
                // objects only after it is closed.
                if (qds != null)
                {
                    qds.close();
                }
            }

            return populateObjects(rows);           
        }
        catch (SQLException e)
        {
            // SQLException and DataSetException are both rethrown wrapped in a TorqueException.
            throw new TorqueException(e);
        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * Method to do inserts into the table that the Peer is related to.
     * @param criteria: object containing the columns to insert.
     * @return ObjectKey: the pk of the row created.
     * @throws TorqueException: Error performing database query.
     */
    public static ObjectKey doInsert(Criteria criteria)
        throws TorqueException
    {
        return doInsert(criteria, (Connection) null);
    }
    
    /**
     * method to do inserts into the table that the Peer is related to.
     * @param criteria: object containing the columns to insert.
     * @param dbcon: the connection to use, if null the default will be used.
     * @return ObjectKey: the pk of the row created.
     * @throws TorqueException:  Error performing database query.
     */
    public static ObjectKey doInsert(Criteria criteria, Connection dbcon)
        throws TorqueException
    {
    	// set the correct dbName if it has not been overridden
		if (criteria.getDbName() == Torque.getDefaultDB())
		{
			// The test compares references, not contents. The name is replaced only when the
			// Criteria still holds the very String returned by getDefaultDB; any other name, even
			// an equal one, is kept.
			criteria.setDbName(DATABASE_NAME);
    	}
		
	 	// A null connection falls back to BasePeer's own connection handling; a given connection
	 	// is used as is and stays open.
	 	if(dbcon == null)
    	{
        	return BasePeer.doInsert(criteria);
    	}
    	else
    	{
        	return BasePeer.doInsert(criteria, dbcon);
    	}
    }

    /** 
     * Method which modifies the received criteria to add all of the 
     * columns to it.  This is used particularly in doSelects.
     * @param criteria: The criteria to add the columns to
     * @throws TorqueException
     */
    public static void addSelectColumns (Criteria criteria) throws TorqueException
    {
		// add select columns to the criteria
		criteria.addSelectColumn(OBJECTID);
		// The column order here is the order populateObject reads by position; keep the two in
		// step.
		criteria.addSelectColumn(STATEFROM);
		criteria.addSelectColumn(STATETO);
		criteria.addSelectColumn(PROJECTTYPE);
    
    }

    /**
     * Transform a Record into an Object of type clazz.
     *
     * This row2Object function is somewhat of an exception in that it is
     * not customizable.  This is because we need to return an object of
     * type clazz which must descend from BaseObject.
     *
     * @param row:   The row to read the values from.
     * @param offset: Where to start reading the values from the row.
     *                Defaults to 1 in the row2Object(Object) method.
     * @param clazz:  The type of object to return.  This must have BaseObject
     *                as an ancestor.
     * @return:       The populated object
     * @throws:       TorqueException
     */
        public static TWorkFlow row2Object(final Record row, final int offset,
            final Class clazz) throws TorqueException
    {
        try 
        {
            // clazz must have a public no-argument constructor and be a TWorkFlow; instantiation
            // failures are wrapped in a TorqueException.
            TWorkFlow obj = (TWorkFlow) clazz.
                    newInstance();
            TWorkFlowPeer.populateObject(row, offset, obj);
            // A row read from the database is marked unchanged and not new, so a later save
            // through this peer updates the row instead of inserting it.
            obj.setModified(false);
            obj.setNew(false);
            return obj;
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
     * The passed in Object is populated with the contents of the passed in Record.
     *
     * @param row:    The Record to read the values from.
     * @param startcol: Where to start reading the values from the row.
     * @param obj:    the Object to populate.
     * @throws:       TorqueException
     */
    public static void populateObject(final Record row, final int startcol, final TWorkFlow obj)
            throws TorqueException 
    {
        try
        {
            int col = startcol;



            // Four consecutive positions are read from startcol, in the order OBJECTID, STATEFROM,
            // STATETO, PROJECTTYPE. This order must match addSelectColumns, or values land in the
            // wrong fields.
            obj.setObjectID(row.getValue(col + 0).asIntegerObj());
            obj.setStateFrom(row.getValue(col + 1).asIntegerObj());
            obj.setStateTo(row.getValue(col + 2).asIntegerObj());
            obj.setProjectType(row.getValue(col + 3).asIntegerObj());

        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * Method for performing SELECT queries based on the values set in
     * the Criteria.
     *
     * @param criteria: A Criteria containing information on what to select
     * @return:         A list of TWorkFlow objects
     * @throws:         TorqueException: Trouble performing the query or with
     *                                  the result set
     */
    public static List doSelect(final Criteria criteria)
            throws TorqueException 
    {
        // Set up a list of TWorkFlow objects to return
        List results = populateObjects(doSelectVillageRecords(criteria));

        
        // Done, return it
        return results;
		        
    }

    /**
     * Method for performing SELECT queries based on the values set in
     * the Criteria.
     * @param criteria: A Criteria containing information on what to select.
     * @param dbcon: the connection to use
     * @return: A list of TWorkFlow objects
     * @throws: TorqueException: Trouble performing the query or with
     *                           the result set
     */
    public static List doSelect(final Criteria criteria, final Connection dbcon) throws TorqueException
    {
        // Set up a list of TWorkFlow objects to return
        List results = populateObjects(doSelectVillageRecords(criteria, dbcon));
        
        // Done, return it
        return results;
    }

    /**
     * Method for performing SELECT queries based on the values set in
     * the Criteria.  It returns a list of Village Record objects.
     *
     * @param critera: A Criteria containing information on what to select
     * @return: A list of Village Record objects
     * @throws: TorqueException: Trouble performing the query or with
     *                           the result set
     */
    public static List doSelectVillageRecords(final Criteria criteria)
            throws TorqueException
    {
			// Set up a List of Record items to return
        List results = null;

        	// Get the select columns.  If none are
	        // set, then supply an appropriate list.
        if (criteria.getSelectColumns().size() == 0) 
        {
        	    // The select list is filled in only when it is empty. Columns chosen by the caller
        	    // are used as given, yet populateObjects still expects the four workflow columns
        	    // at positions 1 to 4.
        	    addSelectColumns(criteria);
        }

            
            // set the correct dbName
            if (criteria.getDbName() == Torque.getDefaultDB())
            {
                criteria.setDbName(DATABASE_NAME);
	        }

            results = BasePeer.doSelect(criteria);
            
        return results;
    }

    /**
     * Method for performing SELECT queries based on the values set in
     * the Criteria.  It returns a list of Village Record objects.
     *
     * @param critera: A Criteria containing information on what to select
     * @param dbcon: the connection to use, if null the default will be used.
     * @return: A list of Village Record objects
     * @throws: TorqueException: Trouble performing the query or with
     *                           the result set
     */
    public static List doSelectVillageRecords(final Criteria criteria, final Connection dbcon) throws TorqueException
    {
        // Set up a List of Record items to return
        List results = null;

        // Get the select columns.  If none are
        // set, then supply an appropriate list.
        if (criteria.getSelectColumns().size() == 0) 
        {
            addSelectColumns(criteria);
        }

        // set the correct dbName
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName(DATABASE_NAME);
        }

        // Without a connection BasePeer selects on its own; otherwise the caller's connection, and
        // any transaction on it, is used.
        if(dbcon == null)
        {
            results = BasePeer.doSelect(criteria);
        }
        else
        {
            results = BasePeer.doSelect(criteria,dbcon);
        }
        
        return results;
    }

    /**
     * Utility method which creates objects and populates them with a List
     * of Record objects.
     *
     * @param records: A list of records contining objects to retrieve.
     * @return:     A list of TWorkFlow objects
     * @throws:     TorqueException
     */
    public static List populateObjects(final List records) throws TorqueException
    {
        // records must not be null. Each record is read from position 1 and becomes one object of
        // the class returned by getOMClass.
        List results = new ArrayList(records.size());
        // populate the object(s)
        for (int i = 0; i < records.size(); i++)
        {
            Record row = (Record) records.get(i);
            results.add(TWorkFlowPeer.row2Object(row, 1,
                    TWorkFlowPeer.getOMClass()));
        }
        return results;
    }
            
    /**
     * This is the class every row is instantiated as: the one named by CLASSNAME_DEFAULT, loaded
     * once when this class is initialized.
     */
    public static Class getOMClass() throws TorqueException
    {
        return CLASS_DEFAULT;
    }

    /**
     * Method to do the update in the database with the given Criteria.
     *
     * @param updateValues: A Criteria object containing values used in set
     *			 clause.
     * @throws TorqueException Any exceptions caught during processing will be
     *		 rethrown wrapped into a TorqueException.
     */
    public static void doUpdate(Criteria updateValues) throws TorqueException
    {
        doUpdate(updateValues, (Connection) null);
    }
    
    /**
     * Method to do the update in the database with the given Criteria.
     *
     * @param updateValues: A Criteria object containing values used in set
     *			 clause.
     * @param dbcon: The database connection to use.  A null value will cause
     *		 the default connection to be used.
     * @throws TorqueException Any exceptions caught during processing will be
     *		 rethrown wrapped into a TorqueException.
     */
    public static void doUpdate(Criteria updateValues, Connection dbcon)
        throws TorqueException
    {
        Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);                        
        // The key is moved, not copied. Removing OBJECTID from updateValues keeps it out of the
        // SET clause and makes it the only condition of the WHERE clause. The caller's Criteria is
        // changed by this call.
        selectCriteria.put(OBJECTID, updateValues.remove(TWorkFlowPeer.OBJECTID));
        
        // set the correct dbName if it has not been overridden
        if (updateValues.getDbName() == Torque.getDefaultDB())
        {
            updateValues.setDbName(DATABASE_NAME);
        }
        
        if(dbcon == null)
        {
        	BasePeer.doUpdate(selectCriteria, updateValues);
    	}
    	else
    	{
        	BasePeer.doUpdate(selectCriteria, updateValues, dbcon);
        }
    }

	/**
     * Method to do the delete in the database with the given Criteria.
     *
     * @param criteria: Value used in where clause.
     * @throws TorqueException Any exceptions caught during processing will be
     *		 rethrown wrapped into a TorqueException.
     */
    public static void doDelete(final Criteria criteria) throws TorqueException
    {
        doDelete(criteria, (Connection) null);
    }

	/**
     * Method to do the delete in the database with the given Criteria.
     *
     * @param criteria: Value used in where clause.
     * @param dbcon: The database connection to use.
     * @throws TorqueException Any exceptions caught during processing will be
     *		 rethrown wrapped into a TorqueException.
     */
    public static void doDelete(final Criteria criteria, final Connection dbcon) throws TorqueException
    {
        // set the correct dbName
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName(DATABASE_NAME);
        }
        
        // As with select and insert, a null connection hands connection handling to BasePeer.
        if(dbcon == null)
        {
        	BasePeer.doDelete(criteria);
        }
        else
        {
        	BasePeer.doDelete(criteria, dbcon);
        }
    }

    /**
     * Method to select records from the database by a complex query
     * using the passed in Criteria at the constructor.
     *
     * @param obj : A Criteria object containing the critera to use in 
     * building the query
     * @return : The list of objects satisfying the query.
     * @throws : The underlying call to doSelect will result in a 
     * TorqueException being thrown, which will be rethrown from this
     * method.
     */
    public static List doSelect(TWorkFlow obj)throws TorqueException
    {
        // Every column value of obj becomes a condition, so only rows equal to obj in all of those
        // fields are returned. For a new object the key is left out.
        return doSelect(buildCriteria(obj));
    }

    /**
     * Inserts the object into the database and sets the
     * primary key of the newly inserted record.
     *
     * @param obj: The object having values which are to be inserted 
     *             into the datbase.
     * @throws:    TorqueException
     */
    public static void doInsert(final TWorkFlow obj) throws TorqueException 
    {
    	// The key returned by the insert is written into the object before the flags are cleared.
    	// From then on the object is treated as an existing row.
    	obj.setPrimaryKey(doInsert(buildCriteria(obj)));
    	obj.setNew(false);
    	obj.setModified(false);
    }

    /**
     * Updates the database record of the object.
     *
     * @param obj: The object having values which are to be updated 
     *             into the datbase.
     * @throws:    TorqueException
     */
    public static void doUpdate(final TWorkFlow obj) throws TorqueException 
    {
        // buildCriteria includes OBJECTID only for objects that are not new, and
        // doUpdate(Criteria) takes that value as the WHERE condition.
        doUpdate(buildCriteria(obj));		
        obj.setModified(false);
    }

	/**
     * Deletes the database record of the object.
     *
     * @param obj: The object having values which are required to delete
     *             the datbase record.
     * @throws:    TorqueException
     */
    public static void doDelete(final TWorkFlow obj) throws TorqueException 
    {
        // All column values go into the WHERE clause, so a stored object is deleted by matching
        // STATEFROM, STATETO and PROJECTTYPE as well as the key.
        doDelete(buildCriteria(obj));		
    }

    public static void doInsert(final TWorkFlow obj, final Connection dbcon) throws TorqueException 
    {
    	// As in doInsert(TWorkFlow), but the insert runs on the given connection.
    	obj.setPrimaryKey(doInsert(buildCriteria(obj), dbcon));
    	obj.setNew(false);
    	obj.setModified(false);
    }

    public static void doUpdate(final TWorkFlow obj, final Connection dbcon) throws TorqueException 
    {
        doUpdate(buildCriteria(obj), dbcon);		
        obj.setModified(false);
    }

    public static void doDelete(final TWorkFlow obj, final Connection dbcon) throws TorqueException 
    {
        doDelete(buildCriteria(obj), dbcon);		
    }
    
    /**
     * Method to delete all records in the Torque 
     * corresponding to the passed in primary key.
     *
     * @param pk: The primary key of the row to be deleted from the datbase.
     * @throws TorqueException: Any exceptions caught during processing will be
     *		 rethrown wrapped into a TorqueException.
     */
    public static void doDelete(final ObjectKey pk) throws TorqueException
    {
        doDelete(pk, (Connection) null);
    }
    
    /**
     * Method to delete all records in the Torque 
     * corresponding to the passed in primary key.
     *
     * @param pk: The primary key of the row to be deleted from the datbase.
     * @param dbcon: The database connection to use.  A null value will cause
     *		 the default connection to be used.
     * @throws TorqueException: Any exceptions caught during processing will be
     *		 rethrown wrapped into a TorqueException.
     */
    public static void doDelete(final ObjectKey pk, final Connection dbcon) throws TorqueException
    {
        // The key becomes the only condition, so at most the row with that OBJECTID is deleted.
        doDelete(buildCriteria(pk), dbcon);
    }

    /**
     * Builds a Criteria object containing the primary key for this TWorkFlow
     * object.  This Criteria is used for the doSelect/doUpdate/doDelete methods
     * in BaseTWorkFlowPeer.
     *
     * @return: A Criteria with the primary key values.
     */
    public static Criteria buildCriteria(ObjectKey pk)
    {
        // No database name is given here. The doDelete and doSelect paths that receive this
        // Criteria set DATABASE_NAME when it still holds the default.
        Criteria criteria = new Criteria();
        criteria.add(OBJECTID, pk);
        return criteria;
    }

   /**
    * Builds a Criteria object containing the values of all the
    * columns in the table TWORKFLOW.
    *
    * @return a Criteria containing the values of all the columns
    * in TABLE_NAME.
    */
	public static Criteria buildCriteria(TWorkFlow obj)
	{
    	Criteria criteria = new Criteria(DATABASE_NAME);
    	// The key is added only for stored objects. For a new object the insert gets no OBJECTID,
    	// and the key comes back from doInsert.
    	if (!obj.isNew())
    	{
	    	criteria.add(OBJECTID, obj.getObjectID());
    	}
    	criteria.add(STATEFROM, obj.getStateFrom());
    	criteria.add(STATETO, obj.getStateTo());
    	criteria.add(PROJECTTYPE, obj.getProjectType());
    		
    	return criteria;
	}

	/**
     * Retrieve an object using its Primary Key.
     *
     * @param pk: The primary key of the row to retrieve
     * @return : A unique object corresponding to the pk passed in.
     * @throws : TorqueException: The object wasn't found based on the pk or an error occured
     * doing the look up.
     */
	public static TWorkFlow retrieveByPK(Integer pk) throws TorqueException, NoRowsException, TooManyRowsException
	{
		return retrieveByPK(SimpleKey.keyFor(pk));
	}

	/**
     * Retrieve an object using its Primary Key.
     *
     * @param pk the primary key of the row to retrieve
     * @return A unique object corresponding to the pk passed in.
     * @throws TorqueException The object wasn't found based on the pk or 
             an error occured doing the look up.
     */
	public static TWorkFlow retrieveByPK(ObjectKey pk) throws TorqueException, NoRowsException, TooManyRowsException
	{
        Connection db = null;
        TWorkFlow retVal = null;
        try
        {
        	// The connection is taken from the pool for DATABASE_NAME and closed in finally, so it
        	// is released even when the lookup throws.
        	db = Torque.getConnection(DATABASE_NAME);
	        retVal = retrieveByPK(pk, db);
        }
        finally
        {
        	Torque.closeConnection(db);
        }
	        return (retVal);
	}

	/**
     * Retrieve an object using its Primary Key.
     * @param pk: the primary key of the row to retrieve
     * @param dbcon: the connection to use
     * @return A unique object corresponding to the pk passed in.
     * @throws TorqueException: The object wasn't found based on the pk or an error occured doing the look up.
     */
	public static TWorkFlow retrieveByPK(ObjectKey pk, Connection dbcon)
					throws TorqueException, NoRowsException, TooManyRowsException
	{
        Criteria criteria = buildCriteria(pk);
        List v = doSelect(criteria,dbcon);
        // Exactly one row must match. None or several raise the matching exception instead of
        // returning null or the first row.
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
            return (TWorkFlow)v.get(0);
        }
    }

	/**
     * Retrieve objects using their Primary Keys.
     * @param pks the primary keys of the rows to retrieve
     * @return The objects corresponding to the pks passed in.
     * @throws TorqueException An error occured doing the look up.
     */
	public static List retrieveByPKs(List pks) throws TorqueException
	{
        Connection db = null;
        List retVal = null;
        try
        {
        	// As in retrieveByPK, the connection is released in finally whether or not the select
        	// succeeds.
        	db = Torque.getConnection(DATABASE_NAME);
	        retVal = retrieveByPKs(pks, db);
        }
        finally
        {
        	Torque.closeConnection(db);
        }
        
        return (retVal);
    }

	/**
     * Retrieve objects using their Primary Keys.
     * @param pks: the primary keys of the rows to retrieve
     * @param dbcon: the connection to use
     * @return: The objects corresponding to the pks passed in.
     * @throws: TorqueException: An error occured doing the look up.
     */
	public static List retrieveByPKs(List pks, Connection dbcon)
								throws TorqueException
	{
        List objs = null;
        // A null or empty key list returns an empty list without querying the database.
        if (pks == null || pks.size() == 0)
        {
            objs = new LinkedList();
        }
        else
        {
        	Criteria criteria = new Criteria();                       
        	// This is a single IN query. The result follows the database's row order, not the
        	// order of pks, and keys without a row are simply absent.
        	criteria.addIn(TWorkFlowPeer.OBJECTID, pks);
        	objs = doSelect(criteria, dbcon);
        }
        return(objs);
	}

    /**
     * Selects TWorkFlow objects joined with the TState of STATEFROM.
     */
    protected static List doSelectJoinTStateRelatedByStateFrom(Criteria c)
            throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME);
        }

							TWorkFlowPeer.addSelectColumns(c);
        // Village records are 1-based and the four workflow columns come first, so the joined
        // TState columns start at 4 + 1 = 5.
        int offset = numColumns + 1;

        TStatePeer.addSelectColumns(c);
        
        // The join ties STATEFROM to the state key, so each record carries the workflow and its
        // source state side by side.
        c.addJoin(TWorkFlowPeer.STATEFROM, TStatePeer.PKEY);

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        for (int i = 0; i < rows.size(); i++)
        {
			Record row = (Record) rows.get(i);
			Class omClass = TWorkFlowPeer.getOMClass();
		        TWorkFlow obj1 = (TWorkFlow) TWorkFlowPeer
		            .row2Object(row, 1,	omClass);
		    	omClass = TStatePeer.getOMClass();
		        TState obj2 = (TState)
		            TStatePeer.row2Object(row, offset, omClass);
		    	boolean newObject = true;
	        for (int j=0; j<results.size(); j++)
	        {
	        	TWorkFlow temp_obj1 = (TWorkFlow)results.get(j);
				TState temp_obj2 = temp_obj1.getTStateRelatedByStateFrom();
				// A row whose state key matches a state reached through an earlier workflow is
				// added to that existing TState. All workflows with the same STATEFROM therefore
				// share one TState instance. The scan over results makes this quadratic in the
				// number of rows.
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
				{
		    			newObject = false;
	                	temp_obj2.addTWorkFlowRelatedByStateFrom(obj1);
	                	break;
	            	}
			}
			if(newObject)
			{
					    		// This is the first row for this state, so its workflow collection
					    		// is started fresh before the workflow is added.
					    		obj2.initTWorkFlowsRelatedByStateFrom();
				obj2.addTWorkFlowRelatedByStateFrom(obj1); 
			}
						// Every row yields one workflow in the result, in row order, even when its
						// state was seen before.
						results.add(obj1);
		    }
        return results;
    }

    /**
     * Selects TWorkFlow objects joined with the TState of STATETO.
     */
    protected static List doSelectJoinTStateRelatedByStateTo(Criteria c)
            throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME);
        }

							TWorkFlowPeer.addSelectColumns(c);
        int offset = numColumns + 1;

        TStatePeer.addSelectColumns(c);
        
        // As in the STATEFROM variant, but the state is joined on STATETO.
        c.addJoin(TWorkFlowPeer.STATETO, TStatePeer.PKEY);

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        for (int i = 0; i < rows.size(); i++)
        {
			Record row = (Record) rows.get(i);
			Class omClass = TWorkFlowPeer.getOMClass();
		        TWorkFlow obj1 = (TWorkFlow) TWorkFlowPeer
		            .row2Object(row, 1,	omClass);
		    	omClass = TStatePeer.getOMClass();
		        TState obj2 = (TState)
		            TStatePeer.row2Object(row, offset, omClass);
		    	boolean newObject = true;
	        for (int j=0; j<results.size(); j++)
	        {
	        	TWorkFlow temp_obj1 = (TWorkFlow)results.get(j);
				TState temp_obj2 = temp_obj1.getTStateRelatedByStateTo();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
				{
		    			newObject = false;
	                	temp_obj2.addTWorkFlowRelatedByStateTo(obj1);
	                	break;
	            	}
			}
			if(newObject)
			{
					    		obj2.initTWorkFlowsRelatedByStateTo();
				obj2.addTWorkFlowRelatedByStateTo(obj1); 
			}
						results.add(obj1);
		    }
        return results;
    }

    /**
     * Selects TWorkFlow objects joined with their TProjectType.
     */
    protected static List doSelectJoinTProjectType(Criteria c)
            throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME);
        }

							TWorkFlowPeer.addSelectColumns(c);
        int offset = numColumns + 1;

        TProjectTypePeer.addSelectColumns(c);
        
        // Workflows are grouped by project type the same way the state variants group them by
        // state.
        c.addJoin(TWorkFlowPeer.PROJECTTYPE, TProjectTypePeer.OBJECTID);

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        for (int i = 0; i < rows.size(); i++)
        {
			Record row = (Record) rows.get(i);
			Class omClass = TWorkFlowPeer.getOMClass();
		        TWorkFlow obj1 = (TWorkFlow) TWorkFlowPeer
		            .row2Object(row, 1,	omClass);
		    	omClass = TProjectTypePeer.getOMClass();
		        TProjectType obj2 = (TProjectType)
		            TProjectTypePeer.row2Object(row, offset, omClass);
		    	boolean newObject = true;
	        for (int j=0; j<results.size(); j++)
	        {
	        	TWorkFlow temp_obj1 = (TWorkFlow)results.get(j);
				TProjectType temp_obj2 = temp_obj1.getTProjectType();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
				{
		    			newObject = false;
	                	temp_obj2.addTWorkFlow(obj1);
	                	break;
	            	}
			}
			if(newObject)
			{
					    		obj2.initTWorkFlows();
				obj2.addTWorkFlow(obj1); 
			}
						results.add(obj1);
		    }
        return results;
    }

    /**
     * Selects TWorkFlow objects together with their TProjectType columns.
     */
    protected static List doSelectJoinAllExceptTStateRelatedByStateFrom(Criteria c)
            throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME);
        }

							addSelectColumns(c);
        int offset2 = numColumns + 1;

        					        // The TProjectType columns follow the four workflow columns
        					        // and are read as obj2 from position 5.
        					        TProjectTypePeer.addSelectColumns(c);
        					        c.addJoin(TWorkFlowPeer.PROJECTTYPE, TProjectTypePeer.OBJECTID);
        int offset3 = offset2 + 4;

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = (Record)rows.get(i);

                Class omClass = TWorkFlowPeer.getOMClass();
		        TWorkFlow obj1 = (TWorkFlow)TWorkFlowPeer
		            .row2Object(row, 1,	omClass);
		    	boolean newObject = true;
				omClass = TProjectTypePeer.getOMClass();
		        TProjectType obj2 = (TProjectType)TProjectTypePeer
		            .row2Object(row, offset2, omClass);
			
	        for (int j=0; j<results.size(); j++)
	        {
	        	TWorkFlow temp_obj1 = (TWorkFlow)results.get(j);
				TProjectType temp_obj2 = temp_obj1.getTProjectType();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
				{
		    			newObject = false;
	                	temp_obj2.addTWorkFlow(obj1);
	                	break;
	            	}
			}
			if(newObject)
			{
					    		obj2.initTWorkFlows();
				obj2.addTWorkFlow(obj1); 
			}
	        
						results.add(obj1);
		    }
        return results;
    }

    /**
     * Selects TWorkFlow objects together with their TProjectType columns.
     */
    protected static List doSelectJoinAllExceptTStateRelatedByStateTo(Criteria c)
            throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME);
        }

							addSelectColumns(c);
        int offset2 = numColumns + 1;

        					        TProjectTypePeer.addSelectColumns(c);
        					        c.addJoin(TWorkFlowPeer.PROJECTTYPE, TProjectTypePeer.OBJECTID);
        int offset3 = offset2 + 4;

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = (Record)rows.get(i);

                Class omClass = TWorkFlowPeer.getOMClass();
		        TWorkFlow obj1 = (TWorkFlow)TWorkFlowPeer
		            .row2Object(row, 1,	omClass);
		    	boolean newObject = true;
				omClass = TProjectTypePeer.getOMClass();
		        TProjectType obj2 = (TProjectType)TProjectTypePeer
		            .row2Object(row, offset2, omClass);
			
	        for (int j=0; j<results.size(); j++)
	        {
	        	TWorkFlow temp_obj1 = (TWorkFlow)results.get(j);
				TProjectType temp_obj2 = temp_obj1.getTProjectType();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
				{
		    			newObject = false;
	                	temp_obj2.addTWorkFlow(obj1);
	                	break;
	            	}
			}
			if(newObject)
			{
					    		obj2.initTWorkFlows();
				obj2.addTWorkFlow(obj1); 
			}
	        
						results.add(obj1);
		    }
        return results;
    }

    /**
     * Selects TWorkFlow objects together with the columns of both TStates.
     */
    protected static List doSelectJoinAllExceptTProjectType(Criteria c)
            throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME);
        }

							addSelectColumns(c);
        // The four workflow columns sit at record positions 1 to 4, so the first TState block
        // starts at 5. That block is treated as four columns wide, which puts the second block at
        // 9 and offset4 at 13.
        int offset2 = numColumns + 1;

        					        TStatePeer.addSelectColumns(c);
        int offset3 = offset2 + 4;

        				TStatePeer.addSelectColumns(c);
        int offset4 = offset3 + 4;

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = (Record)rows.get(i);

                Class omClass = TWorkFlowPeer.getOMClass();
		        TWorkFlow obj1 = (TWorkFlow)TWorkFlowPeer
		            .row2Object(row, 1,	omClass);
		    	boolean newObject = true;
				omClass = TStatePeer.getOMClass();
		        TState obj2 = (TState)TStatePeer
		            .row2Object(row, offset2, omClass);
			
	        for (int j=0; j<results.size(); j++)
	        {
	        	TWorkFlow temp_obj1 = (TWorkFlow)results.get(j);
				// The first state block is matched against the STATEFROM state of workflows
				// already in the results.
				TState temp_obj2 = temp_obj1.getTStateRelatedByStateFrom();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
				{
		    			newObject = false;
	                	temp_obj2.addTWorkFlowRelatedByStateFrom(obj1);
	                	break;
	            	}
			}
			if(newObject)
			{
					    		obj2.initTWorkFlowsRelatedByStateFrom();
				obj2.addTWorkFlowRelatedByStateFrom(obj1); 
			}
	        
									// The same grouping as for STATEFROM, but keyed on the STATETO
									// state read from the second block. One workflow can therefore
									// sit in two different state collections.
									omClass = TStatePeer.getOMClass();
		        TState obj3 = (TState)TStatePeer
		            .row2Object(row, offset3, omClass);
	        newObject = true;
			
	        for (int j=0; j<results.size(); j++)
	        {
	        	TWorkFlow temp_obj1 = (TWorkFlow)results.get(j);
				TState temp_obj3 = temp_obj1.getTStateRelatedByStateTo();
				if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
				{
		    			newObject = false;
	                	temp_obj3.addTWorkFlowRelatedByStateTo(obj1);
	                	break;
	            	}
			}
			if(newObject)
			{
					    		obj3.initTWorkFlowsRelatedByStateTo();
				obj3.addTWorkFlowRelatedByStateTo(obj1); 
			}
	        
						results.add(obj1);
		    }
        return results;
    }

	
}
