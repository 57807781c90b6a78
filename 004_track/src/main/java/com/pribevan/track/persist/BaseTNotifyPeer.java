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
 * You should not use this class directly.  It should not even be
 * extended all references should be to TNotifyPeer
 */
public abstract class BaseTNotifyPeer 
	extends BasePeer
{
	/** the default database name for this class */
	public static final String DATABASE_NAME = "track";
	
	/** the table name for this class */
	public static final String TABLE_NAME = "TNOTIFY";
	
	/** the column name for the PKEY field */
	public static final String PKEY = "TNOTIFY.PKEY";

	
	/** the column name for the PROJCATKEY field */
	public static final String PROJCATKEY = "TNOTIFY.PROJCATKEY";
	
	/** the column name for the STATEKEY field */
	public static final String STATEKEY = "TNOTIFY.STATEKEY";
	
	/** the column name for the PERSONKEY field */
	public static final String PERSONKEY = "TNOTIFY.PERSONKEY";
	
	/** the column name for the WORKITEM field */
	public static final String WORKITEM = "TNOTIFY.WORKITEM";

	/** the column name for the RACIROLE field: the watcher's role, consulted or informed */
	public static final String RACIROLE = "TNOTIFY.RACIROLE";
	
	/**
	 * The number of columns 
	 * for this table.
	 */
	public static final int numColumns = 6; 

	/**
	 * The class that the Peer will make instances of.
	 */
	protected static final String CLASSNAME_DEFAULT =
		"com.pribevan.track.persist.TNotify";

	/**
	 * The class object that the Peer will make instances of.
	 */
	protected static final Class CLASS_DEFAULT;
	
	/**
	 * Static initialization
	 */
	static 
	{
        // If Torque is already initialised, the map builder is built now and any failure is only
        // logged. Otherwise it is registered and built later during Torque's own initialisation.
        if (Torque.isInit()) 
        {
        	try 
        	{
        		getMapBuilder("com.pribevan.track.persist.map.TNotifyMapBuilder");
            } 
        	catch (Exception e) 
            {
                log.error("Could not initialize Peer",e);
            }
        } 
        else
        {
			Torque.registerMapBuilder(
				"com.pribevan.track.persist.map.TNotifyMapBuilder");
        }
        // the class object is loaded after the map builder is registered
        CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);
	}
	
    /**
     * Constructs a new BaseTNotifyPeer.
     */
    public BaseTNotifyPeer() 
    {
    }
    
    /**
     * the MapBuilder
     *
     * @return MapBuilder
     */
    public static MapBuilder getMapBuilder()
            throws TorqueException
    {
        return getMapBuilder("com.pribevan.track.persist.map.TNotifyMapBuilder");
    }

    /**
     * initialize the class
     * @param className the fully qualified name of the class to load
     * @return the loaded class, or null if it could not be loaded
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
    	    // Every failure is logged. Only Errors are thrown again, and everything else leaves
    	    // the result null.
    	    log.error("A FATAL ERROR has occurred which should not "
					  + "have happened under any circumstance.  Please notify"
					  + " the Torque developers <torque-dev@db.apache.org> "
					  + "and give as many details as possible (including the error"
					  + " stack trace).", t);
	        // Error objects should always be propagated
	        if (t instanceof Error) 
	        {
	            // fillInStackTrace resets the trace to this point before the Error is rethrown.
	            throw (Error) t.fillInStackTrace();
	        }
		}
    	return c;
   	
	}
	
    /**
     * This lets us take a ResultSet and have Torque
     * give us the object.
     *
     * @return List of TNotify objects.
     */
    public static List resultSet2Objects(ResultSet results)
        throws TorqueException
    {
        // The data set is closed in finally even when reading rows fails. The rows are read into
        // memory before the close, so building objects afterwards does not need the open result
        // set.
        try
        {
            QueryDataSet qds = null;
            List rows = null;
            try {
                qds = new QueryDataSet(results);
                rows = getSelectResults(qds);
            } finally {
                if (qds != null) {
                    qds.close();
                }
            }
            return populateObjects(rows);
        }
        catch (SQLException e)
        {
            // SQL and Village failures are both rethrown wrapped in TorqueException.
            throw new TorqueException(e);
        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * Method to do an INSERT based on the given criteria.
     *
     * @param criteria object used to create the INSERT statement.
     * @return the primary key of the inserted row
     * @throws TorqueException Trouble accessing database.
     */
    public static ObjectKey doInsert(Criteria criteria) 
        throws TorqueException
    {
        // A null connection makes doInsert(Criteria, Connection) let BasePeer obtain its own
        // connection.
        return doInsert(criteria, (Connection) null);
    }

    /**
     * Method to do an INSERT based on the given criteria.
     *
     * @param criteria object used to create the INSERT statement.
     * @param con the connection to use, or null for a new one
     * @return the primary key of the inserted row
     * @throws TorqueException Trouble accessing database.
     */
    public static ObjectKey doInsert(Criteria criteria, Connection con) 
        throws TorqueException
    {
        // A criteria still naming Torque's default database is pointed at this peer's database.
        // The test compares the name strings by identity, so it applies only when the criteria
        // holds that same default string object.
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName(DATABASE_NAME);
        }
        if (con == null)
        {
            return BasePeer.doInsert(criteria);
        }
        else
        {
            return BasePeer.doInsert(criteria,con);
        }
    }

    /**
     * Adds the select Columns to the given Criteria
     */
    public static void addSelectColumns(Criteria criteria) throws TorqueException 
    {
		// The order here fixes the positions that populateObject reads: PKEY at offset 0 up to
		// WORKITEM at offset 4. Reordering these lines without changing populateObject swaps field
		// values.
		criteria.addSelectColumn(PKEY);
		criteria.addSelectColumn(PROJCATKEY);
		criteria.addSelectColumn(STATEKEY);
		criteria.addSelectColumn(PERSONKEY);
		criteria.addSelectColumn(WORKITEM);
		criteria.addSelectColumn(RACIROLE);
    }
  	  	

    /**
     * build a Java object from the database data
     * @param row
     * @param offset
     * @param cls
     * @return object
     * @throws TorqueException
     */
    public static TNotify row2Object(Record row, int offset, Class cls) 
        throws TorqueException 
    {
        try 
        {
            // cls must have an accessible no-argument constructor. Failures to instantiate are
            // rethrown as TorqueException.
            TNotify obj = (TNotify) cls.newInstance();
            TNotifyPeer.populateObject(row, offset, obj);
        	// A row just loaded matches the database, so it is marked unmodified and not new. A
        	// later save then updates this row instead of inserting it.
        	obj.setModified(false);
        	obj.setNew(false);
        	
        	return obj;
        }
        catch(InstantiationException e) 
        {
            throw new TorqueException(e);
        }
        catch(IllegalAccessException e) 
        {
            throw new TorqueException(e);
        }
    }

    /**
     * copy fields from the database to the populated object
     * @param row
     * @param offset
     * @param obj
     * @throws TorqueException
     */ 
    public static void populateObject(Record row, int offset, TNotify obj ) 
        throws TorqueException
    {
        try 
        {
			// Each value is read at offset plus its fixed position, matching the order set in
			// addSelectColumns.
			obj.setObjectID(row.getValue(offset + 0).asIntegerObj());            
			obj.setProjectCategoryID(row.getValue(offset + 1).asIntegerObj());            
			obj.setStateID(row.getValue(offset + 2).asIntegerObj());            
			obj.setPersonID(row.getValue(offset + 3).asIntegerObj());            
			obj.setWorkItem(row.getValue(offset + 4).asIntegerObj());            
			obj.setRaciRole(row.getValue(offset + 5).asString());
        } 
        catch (DataSetException e) 
        {
			throw new TorqueException(e);
        }              
    }    

    /**
     * Method for performing SELECT queries.
     *
     * @param criteria object used to create the SELECT statement.
     * @return List of selected Objects.
     * @throws TorqueException Trouble accessing database.
     */
    public static List doSelect(Criteria criteria) throws TorqueException 
    {
        return populateObjects(doSelectVillageRecords(criteria));
    }

    /**
     * Method for performing SELECT queries.
     *
     * @param criteria object used to create the SELECT statement.
     * @return List of selected Objects.
     * @throws TorqueException Trouble accessing database.
     */
    public static List doSelect(Criteria criteria, Connection con) throws TorqueException 
    {
        return populateObjects(doSelectVillageRecords(criteria, con));
    }


    /**
     * Method for performing SELECT queries.
     *
     * @param criteria object used to create the SELECT statement.
     * @return List of selected Village Records.
     * @throws TorqueException Trouble accessing database.
     */
    public static List doSelectVillageRecords(Criteria criteria)
        throws TorqueException
    {
        // A null connection makes BasePeer obtain and release its own connection.
        return doSelectVillageRecords(criteria, (Connection)null);
    }

    /**
     * Method for performing SELECT queries.
     *
     * @param criteria object used to create the SELECT statement.
     * @param con the connection to use
     * @return List of selected Village Records.
     * @throws TorqueException Trouble accessing database.
     */
    public static List doSelectVillageRecords(Criteria criteria,
        Connection con)
        throws TorqueException
    {
        // The five TNotify columns are added only when the caller chose none. populateObjects
        // always reads five columns from position 1, so a caller that picks its own columns must
        // still begin with these five in this order.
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
     * The returned List will contain objects of the default type or
     * objects that inherit from the default.
     *
     * @param records List of records
     * @return List of selected Objects.
     * @throws TorqueException Trouble accessing database.
     */
    public static List populateObjects(List records)
        throws TorqueException
    {
        // An empty record list gives an empty result. A null list fails on size().
        List results = new ArrayList(records.size());
        // populate the object(s)
        for (int i = 0; i < records.size(); i++)
        {
            Record row = (Record) records.get(i);
            // Offset 1 because Village records are 1-based. getOMClass is called through
            // TNotifyPeer so that an override there decides the class built.
            results.add(TNotifyPeer.row2Object(row, 1,
                TNotifyPeer.getOMClass()));
        }
        return results;
    }

    /**
     * The class that the Peer will make instances of.
     * @return the class that the Peer will instanciate.
     */
    public static Class getOMClass()
        throws TorqueException
    {
        return CLASS_DEFAULT;
    }

    /**
     * Method for performing UPDATE queries.
     *
     * @param criteria object used to create the UPDATE statement.
     * @throws TorqueException Trouble accessing database.
     */
    public static void doUpdate(Criteria criteria) 
    	throws TorqueException
    {
    	// A null connection makes BasePeer obtain and release its own connection.
    	doUpdate(criteria, (Connection) null);
    }

    /**
     * Method for performing UPDATE queries.
     *
     * @param criteria object used to create the UPDATE statement.
     * @param con the connection to use
     * @throws TorqueException Trouble accessing database.
     */
    public static void doUpdate(Criteria criteria, Connection con) 
    	throws TorqueException
    {
		// The primary key is taken out of the caller's criteria and becomes the WHERE part. Every
		// remaining entry becomes a SET value. The caller's criteria is changed by this call and
		// no longer holds PKEY afterwards.
		Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);
		// If the criteria holds no PKEY, remove returns null and that null becomes the key
		// condition.
		selectCriteria.put(PKEY, criteria.remove(PKEY));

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
     * Method to do delete  an object based on the
     * a criteria
     *
     * @param criteria criteria for deleting
     * @throws TorqueException Any exceptions caught during processing will be
     *          rethrown wrapped into a TorqueException.
     */
    public static void doDelete(Criteria criteria)
        throws TorqueException
    {
        // A null connection makes BasePeer obtain and release its own connection.
        doDelete(criteria, (Connection)null);
    }

    /**
     * Method to do delete  an object based on the
     * a criteria
     *
     * @param criteria criteria for deleting
     * @param con a connection to use for the query
     * @throws TorqueException Any exceptions caught during processing will be
     *          rethrown wrapped into a TorqueException.
     */
    public static void doDelete(Criteria criteria, Connection con)
        throws TorqueException
    {
        // Only the database name is adjusted. The criteria's conditions decide which rows are
        // deleted, and a criteria with no conditions is passed on as given.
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
     * Method to select an object based on the
     * an example object.
     *
     * @param obj the object that specifies the selection template
     *
     */     
    public static List doSelect(TNotify obj) 
    	throws TorqueException
    {
        // Every field, including nulls and the key of a stored object, becomes a condition of the
        // select.
        return doSelect(buildCriteria(obj));
    }

    /** 
     * Method to do an INSERT based on the
     * object.
     *
     * @param obj the object to use for the INSERT
     *
     */   
	public static void doInsert(TNotify obj)
    	throws TorqueException
	{
		// The key returned by the insert is stored first. Marking the object as not new afterwards
		// makes later buildCriteria calls include PKEY, which update and delete need.
		obj.setPrimaryKey(doInsert(buildCriteria(obj)));
        obj.setNew(false);
		obj.setModified(false);
	}

    /** 
     * Method to do an UPDATE based on the object.
     *
     * @param obj the object to use for the UPDATE
     *
     */
    public static void doUpdate(TNotify obj)
    	throws TorqueException
    {
    	// The object must not be new. Otherwise buildCriteria leaves out PKEY and the update runs
    	// without a key condition.
    	doUpdate(buildCriteria(obj));
    	obj.setModified(false);
    }

    /** 
     * Method to do a DELETE based on the object.
     *
     * @param obj the object to use for the DELETE
     *
     */
    public static void doDelete(TNotify obj)
    	throws TorqueException
    {
    	// Every column goes into the criteria, so rows are deleted only where all fields match.
    	// For a new object no key is included and every row with equal field values matches.
    	doDelete(buildCriteria(obj));
    }
    

    /** 
     * Method to do an INSERT based on the object.
     *
     * @param obj the object to use for the INSERT
     * @param con the Connection to use
     */   
	public static void doInsert(TNotify obj, Connection con)
		throws TorqueException
	{
		// Same order as the insert without a connection: store the returned key, then mark the
		// object as not new and unmodified.
		obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
        obj.setNew(false);
		obj.setModified(false);
	}

    /** 
     * Method to do an UPDATE based on the object.
     *
     * @param obj the object to use for the UPDATE
     * @param con the Connection to use
     */
    public static void doUpdate(TNotify obj, Connection con)
        throws TorqueException
    {
    	doUpdate(buildCriteria(obj), con);
    	obj.setModified(false);
    }

    /** 
     * Method to do a DELETE based on the object.
     *
     * @param obj the object to use for the DELETE
     * @param con the Connection to use
     */
    public static void doDelete(TNotify obj, Connection con)
        throws TorqueException
    {
        doDelete(buildCriteria(obj), con);
    }

    /** 
     * Method to do a DELETE based on the primary key.
     *
     * @param pk the ObjectKey to use for the DELETE
     * @throws TorqueException Trouble communicating with database.
     */
    public static void doDelete(ObjectKey pk) throws TorqueException
    {
        // A null connection makes BasePeer obtain and release its own connection.
        doDelete(pk, (Connection) null);
    }

    /** 
     * Method to do a DELETE based on the primary key.
     *
     * @param pk the ObjectKey to use for the DELETE
     * @param con the Connection to use
     */
    public static void doDelete(ObjectKey pk, Connection con) throws TorqueException
    {
        doDelete(buildCriteria(pk), con);
    }

    /** 
     * Method to construct a criteria based on
     * the primary key.
     *
     * @param pk ObjectKey used to build the criteria
     *
     */     
    public static Criteria buildCriteria(ObjectKey pk) 
    {
        // No database name is set here. The select, update and delete paths replace Torque's
        // default database name with this peer's.
        Criteria criteria = new Criteria();
		criteria.add(PKEY, pk);
        return criteria;
    }

    /** 
     * Method to construct a criteria based on
     * the values of an object.
     *
     * @param obj TNotify used to build the criteria
     *
     */     
    public static Criteria buildCriteria(TNotify obj) 
    {
        Criteria criteria = new Criteria(DATABASE_NAME);

		// The key is left out for a new object so the insert does not name one and the generated
		// key comes back from doInsert. For a stored object the key is included, so update and
		// delete address that row.
		if (!obj.isNew()) 
		{
	    	criteria.add(PKEY, obj.getObjectID());
		}
		// The remaining fields are added even when null. This criteria is used for insert, update,
		// select and delete alike.
		criteria.add(PROJCATKEY, obj.getProjectCategoryID());
		criteria.add(STATEKEY, obj.getStateID());
		criteria.add(PERSONKEY, obj.getPersonID());
		criteria.add(WORKITEM, obj.getWorkItem());
		criteria.add(RACIROLE, obj.getRaciRole());
        return criteria;
    }

    /**
     * Retrieves an object based on the primary key.
     * 
     * @param pk the primary key of the database record
     * @return tnotify with the specified primary key
     * @throws TorqueException if the database record cannot be accessed
     * @throws NoRowsException if the specified primary key does not match the database record
     * @throws TooManyRowsException if more than one database record matches the specified primary key
     */
	public static TNotify retrieveByPK(Integer pk)
		throws TorqueException, NoRowsException,
		TooManyRowsException
	{
		return  retrieveByPK(SimpleKey.keyFor(pk)); 
	}

    /**
     * Retrieves an object based on the primary key.
     * @param pk the primary key of the database record 
     * @return tnotify with the specified primary key
     * @throws TorqueException if the database record cannot be accessed
     * @throws NoRowsException if the specified primary key does not match the database record
     * @throws TooManyRowsException if more than one database record matches the specified primary key
     */
    public static TNotify retrieveByPK(ObjectKey pk)
        throws TorqueException, NoRowsException,
            TooManyRowsException
    {
        Connection db = null;
        TNotify retVal = null;
		try
        {
            // The connection is opened here and always closed in finally, even when the lookup
            // throws.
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
     * Retrieves an object based on the primary key.
     *  
     * @param pk the primary key of the database record
     * @param dbcon the database connection to use
     * @return tnotify with the specified primary key
     * @throws TorqueException if the database record cannot be accessed
     * @throws NoRowsException if the specified primary key does not match the database record
     * @throws TooManyRowsException if more than one database record matches the specified primary key
     */
    public static TNotify retrieveByPK(ObjectKey pk, Connection dbcon)
        throws TorqueException, NoRowsException,
        TooManyRowsException
    {
        Criteria criteria = buildCriteria(pk);
        List v = doSelect(criteria, dbcon);
        // Exactly one row must match. Zero rows and more than one row each raise their own
        // exception.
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
            return (TNotify)v.get(0);
        }
    }

    /**
     * Retrieves the objects with the given primary keys.
     *  
     * @param pks the primary keys of the database records
     * @return list of tnotify objects with the specified primary keys
     * @throws TorqueException if the database records cannot be accessed
     */
	public static List retrieveByPKs(List pks)
		throws TorqueException
	{
		Connection db = null;
		List retVal = null;
		try
		{
			// The connection is opened here and always closed in finally, even when the lookup
			// throws.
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
	 * Retrieves the objects with the given primary keys.
	 * 
	 * @param pks the primary keys of the database records
	 * @param dbcon the database connection to use
	 * @return list of tnotify objects with the specified primary keys,
	 *         empty if no keys are given
	 * @throws TorqueException if the database records cannot be accessed
	 */
	public static List retrieveByPKs(List pks, Connection dbcon)
		throws TorqueException
	{
		List objs = null;
		// A null or empty key list returns an empty list without a query, since SQL does not allow
		// an IN list with no elements.
		if (pks == null || pks.size() == 0)
		{
			objs = new LinkedList();
		}
		else 
		{
			Criteria criteria = new Criteria();
			// Duplicate keys in the list still return each matching row only once. The result
			// order is whatever the database returns.
			criteria.addIn(PKEY, pks);
			objs = doSelect(criteria, dbcon);
		}
		return objs;
	}

    /**
     * Selects TNotify objects joined with their TProjectCategory.
     */
    protected static List doSelectJoinTProjectCategory(Criteria c) throws TorqueException 
    {
	    // Same database name rule as the other select paths: a criteria on the default database is
	    // redirected to this peer's database.
	    if (c.getDbName() == Torque.getDefaultDB())
	    {
	      c.setDbName(DATABASE_NAME);
	    }

	    TNotifyPeer.addSelectColumns(c);
        // Village records are 1-based and TNotify fills columns 1 to 5, so the joined table's
        // columns start at 6. Columns are appended in this order regardless of any the caller
        // already set, so the criteria must come without its own select columns or every offset
        // shifts.
        int offset = numColumns + 1;
        TProjectCategoryPeer.addSelectColumns(c);
     
		c.addJoin(TNotifyPeer.PROJCATKEY, TProjectCategoryPeer.PKEY);
   
		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();

		for (int i = 0; i < rows.size(); i++) 
		{
			Record row = (Record) rows.get(i);
			TNotify obj1 = (TNotify) TNotifyPeer.row2Object(row, 1, 
				TNotifyPeer.getOMClass());
			TProjectCategory obj2 = (TProjectCategory) TProjectCategoryPeer.row2Object(row, offset,
				TProjectCategoryPeer.getOMClass());	
			boolean newObject = true;
			// Searches the rows already built for one whose related object has the same primary
			// key. On a match, this row is attached to that existing instance, so one shared
			// object collects all its TNotify rows. Otherwise the fresh object gets a new
			// collection. The search is linear per row, so the whole method is quadratic in the
			// row count.
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TProjectCategory temp_obj2 = (TProjectCategory)temp_obj1.getTProjectCategory();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) {
					newObject = false;
				temp_obj2.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj2.initTNotifys();
				obj2.addTNotify(obj1);
			}
			results.add(obj1);
		}
		return results;
	}

	/**
	 * Selects TNotify objects joined with their TState.
	 */
	protected static List doSelectJoinTState(Criteria c) throws TorqueException 
	{
		if (c.getDbName() == Torque.getDefaultDB())
		{
			c.setDbName(DATABASE_NAME);
		}
	
		TNotifyPeer.addSelectColumns(c);
		int offset = numColumns + 1;
		TStatePeer.addSelectColumns(c);

		c.addJoin(TNotifyPeer.STATEKEY, TStatePeer.PKEY);

		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();

		for (int i = 0; i < rows.size(); i++) 
		{
			Record row = (Record) rows.get(i);
			TNotify obj1 = (TNotify) TNotifyPeer.row2Object(row, 1, 
					TNotifyPeer.getOMClass());
			TState obj2 = (TState)TStatePeer.row2Object(row, offset,
					TStatePeer.getOMClass());
			boolean newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TState temp_obj2 = temp_obj1.getTState();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) {
					newObject = false;
					temp_obj2.addTNotify(obj1);
						break;
					}
			}
			if(newObject) {
				obj2.initTNotifys();
				obj2.addTNotify(obj1);
			}
			results.add(obj1);
		}
		return results;
	}

	/**
	 * Selects TNotify objects joined with their TPerson.
	 */
	protected static List doSelectJoinTPerson(Criteria c) throws TorqueException 
	{
		if (c.getDbName() == Torque.getDefaultDB())
		{
			c.setDbName(DATABASE_NAME);
		}
		
		TNotifyPeer.addSelectColumns(c);
		int offset = numColumns + 1;
		TPersonPeer.addSelectColumns(c);
		
		c.addJoin(TNotifyPeer.PERSONKEY, TPersonPeer.PKEY);
		
		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();
		
		for (int i = 0; i < rows.size(); i++) 
		{
			Record row = (Record) rows.get(i);
			TNotify obj1 = (TNotify) TNotifyPeer.row2Object(row, 1, 
				TNotifyPeer.getOMClass());
			TPerson obj2 = (TPerson)TPersonPeer.row2Object(row, offset,
				TPersonPeer.getOMClass());
			boolean newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TPerson temp_obj2 = temp_obj1.getTPerson();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) {
					newObject = false;
				temp_obj2.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj2.initTNotifys();
				obj2.addTNotify(obj1);
			}
			results.add(obj1);
		}
		return results;
	}

	/**
	 * Selects TNotify objects joined with their TWorkItem.
	 */
	protected static List doSelectJoinTWorkItem(Criteria c) throws TorqueException 
	{
		if (c.getDbName() == Torque.getDefaultDB())
		{
			c.setDbName(DATABASE_NAME);
		}
		
		TNotifyPeer.addSelectColumns(c);
		int offset = numColumns + 1;
		TWorkItemPeer.addSelectColumns(c);
		
		c.addJoin(TNotifyPeer.WORKITEM, TWorkItemPeer.WORKITEMKEY);
		
		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();
		
		for (int i = 0; i < rows.size(); i++) 
		{
			Record row = (Record) rows.get(i);
			TNotify obj1 = (TNotify) TNotifyPeer.row2Object(row, 1, 
					TNotifyPeer.getOMClass());
			TWorkItem obj2 = (TWorkItem)TWorkItemPeer.row2Object(row, offset,
					TWorkItemPeer.getOMClass());
			boolean newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TWorkItem temp_obj2 = temp_obj1.getTWorkItem();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) {
					newObject = false;
				temp_obj2.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj2.initTNotifys();
				obj2.addTNotify(obj1);
			}
			results.add(obj1);
		}
		return results;
	}

	/**
	 * Selects TNotify objects with the related TState, TPerson and TWorkItem.
	 */
	protected static List doSelectJoinAllExceptTProjectCategory(Criteria c) throws TorqueException 
	{
	    if (c.getDbName() == Torque.getDefaultDB())
	    {
	      c.setDbName(DATABASE_NAME);
	    }

	    addSelectColumns(c);
        int offset2 = numColumns + 1;
	    TStatePeer.addSelectColumns(c);
	    c.addJoin(TNotifyPeer.STATEKEY, TStatePeer.PKEY);

	    int offset3 = offset2 + 4;
	    TPersonPeer.addSelectColumns(c);
	    c.addJoin(TNotifyPeer.PERSONKEY, TPersonPeer.PKEY);

	    int offset4 = offset3 + 27;
	    TWorkItemPeer.addSelectColumns(c);
	    c.addJoin(TNotifyPeer.WORKITEM, TWorkItemPeer.WORKITEMKEY);

	    int offset5 = offset4 + 28;
		// Columns are read by fixed position: TState starts at 6 (4 columns), TPerson at 10 (27 columns)
		// and TWorkItem at 37. The step sizes must match each peer's column count.
		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();

		for (int i = 0; i < rows.size(); i++) 
		{
			Record row = (Record) rows.get(i);
			TNotify obj1 = (TNotify) TNotifyPeer.row2Object(row, 1, 
				TNotifyPeer.getOMClass());


			TState obj2 = (TState) TStatePeer.row2Object(row, offset2, 
				TStatePeer.getOMClass());
			boolean newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TState temp_obj2 = temp_obj1.getTState();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) {
					newObject = false;
				temp_obj2.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj2.initTNotifys();
				obj2.addTNotify(obj1);
			}


			TPerson obj3 = (TPerson) TPersonPeer.row2Object(row, offset3, 
				TPersonPeer.getOMClass());
			newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TPerson temp_obj3 = temp_obj1.getTPerson();
				if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey())) {
					newObject = false;
				temp_obj3.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj3.initTNotifys();
				obj3.addTNotify(obj1);
			}


			TWorkItem obj4 = (TWorkItem) TWorkItemPeer.row2Object(row, offset4, 
				TWorkItemPeer.getOMClass());
			newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TWorkItem temp_obj4 = temp_obj1.getTWorkItem();
				if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey())) {
					newObject = false;
				temp_obj4.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj4.initTNotifys();
				obj4.addTNotify(obj1);
			}

			results.add(obj1);
		}
		return results;
	}

	/**
	 * Selects TNotify objects with the related TProjectCategory, TPerson and TWorkItem.
	 */
	protected static List doSelectJoinAllExceptTState(Criteria c) throws TorqueException 
	{
	    if (c.getDbName() == Torque.getDefaultDB())
	    {
	      c.setDbName(DATABASE_NAME);
	    }

	    addSelectColumns(c);
        int offset2 = numColumns + 1;
	    TProjectCategoryPeer.addSelectColumns(c);
	    c.addJoin(TNotifyPeer.PROJCATKEY, TProjectCategoryPeer.PKEY);

	    int offset3 = offset2 + 3;
	    TPersonPeer.addSelectColumns(c);
	    c.addJoin(TNotifyPeer.PERSONKEY, TPersonPeer.PKEY);

	    int offset4 = offset3 + 27;
	    TWorkItemPeer.addSelectColumns(c);
	    c.addJoin(TNotifyPeer.WORKITEM, TWorkItemPeer.WORKITEMKEY);

	    int offset5 = offset4 + 28;
		// Columns are read by fixed position: TProjectCategory starts at 6 (3 columns), TPerson at 9 (27
		// columns) and TWorkItem at 36. The step sizes must match each peer's column count.
		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();

		for (int i = 0; i < rows.size(); i++) 
		{
			Record row = (Record) rows.get(i);
			TNotify obj1 = (TNotify) TNotifyPeer.row2Object(row, 1, 
				TNotifyPeer.getOMClass());


			TProjectCategory obj2 = (TProjectCategory) TProjectCategoryPeer.row2Object(row, offset2, 
				TProjectCategoryPeer.getOMClass());
			boolean newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TProjectCategory temp_obj2 = temp_obj1.getTProjectCategory();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) {
					newObject = false;
				temp_obj2.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj2.initTNotifys();
				obj2.addTNotify(obj1);
			}


			TPerson obj3 = (TPerson) TPersonPeer.row2Object(row, offset3, 
				TPersonPeer.getOMClass());
			newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TPerson temp_obj3 = temp_obj1.getTPerson();
				if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey())) {
					newObject = false;
				temp_obj3.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj3.initTNotifys();
				obj3.addTNotify(obj1);
			}


			TWorkItem obj4 = (TWorkItem) TWorkItemPeer.row2Object(row, offset4, 
				TWorkItemPeer.getOMClass());
			newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TWorkItem temp_obj4 = temp_obj1.getTWorkItem();
				if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey())) {
					newObject = false;
				temp_obj4.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj4.initTNotifys();
				obj4.addTNotify(obj1);
			}

			results.add(obj1);
		}
		return results;
	}

	/**
	 * Selects TNotify objects with the related TProjectCategory, TState and TWorkItem.
	 */
	protected static List doSelectJoinAllExceptTPerson(Criteria c) throws TorqueException 
	{
	    if (c.getDbName() == Torque.getDefaultDB())
	    {
	      c.setDbName(DATABASE_NAME);
	    }

	    addSelectColumns(c);
        int offset2 = numColumns + 1;
	    TProjectCategoryPeer.addSelectColumns(c);
	    c.addJoin(TNotifyPeer.PROJCATKEY, TProjectCategoryPeer.PKEY);

	    int offset3 = offset2 + 3;
	    TStatePeer.addSelectColumns(c);
	    c.addJoin(TNotifyPeer.STATEKEY, TStatePeer.PKEY);

	    int offset4 = offset3 + 4;
	    TWorkItemPeer.addSelectColumns(c);
	    c.addJoin(TNotifyPeer.WORKITEM, TWorkItemPeer.WORKITEMKEY);

	    int offset5 = offset4 + 28;
		// Columns are read by fixed position: TNotify occupies 1 to 5, TProjectCategory starts at 6 (3
		// columns), TState at 9 (4 columns) and TWorkItem at 13. Each step size must equal the
		// number of columns that peer's addSelectColumns adds, or every later object is read from
		// the wrong columns.
		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();

		for (int i = 0; i < rows.size(); i++) 
		{
			Record row = (Record) rows.get(i);
			TNotify obj1 = (TNotify) TNotifyPeer.row2Object(row, 1, 
				TNotifyPeer.getOMClass());


			TProjectCategory obj2 = (TProjectCategory) TProjectCategoryPeer.row2Object(row, offset2, 
				TProjectCategoryPeer.getOMClass());
			boolean newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TProjectCategory temp_obj2 = temp_obj1.getTProjectCategory();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) {
					newObject = false;
				temp_obj2.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj2.initTNotifys();
				obj2.addTNotify(obj1);
			}


			TState obj3 = (TState) TStatePeer.row2Object(row, offset3, 
				TStatePeer.getOMClass());
			newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TState temp_obj3 = temp_obj1.getTState();
				if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey())) {
					newObject = false;
				temp_obj3.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj3.initTNotifys();
				obj3.addTNotify(obj1);
			}


			TWorkItem obj4 = (TWorkItem) TWorkItemPeer.row2Object(row, offset4, 
				TWorkItemPeer.getOMClass());
			newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TWorkItem temp_obj4 = temp_obj1.getTWorkItem();
				if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey())) {
					newObject = false;
				temp_obj4.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj4.initTNotifys();
				obj4.addTNotify(obj1);
			}

			results.add(obj1);
		}
		return results;
	}

	/**
	 * Selects TNotify objects with the related TProjectCategory, TState and TPerson.
	 */
	protected static List doSelectJoinAllExceptTWorkItem(Criteria c) throws TorqueException 
	{
	    if (c.getDbName() == Torque.getDefaultDB())
	    {
	      c.setDbName(DATABASE_NAME);
	    }

	    addSelectColumns(c);
        int offset2 = numColumns + 1;
	    TProjectCategoryPeer.addSelectColumns(c);
	    c.addJoin(TNotifyPeer.PROJCATKEY, TProjectCategoryPeer.PKEY);

	    int offset3 = offset2 + 3;
	    TStatePeer.addSelectColumns(c);
	    c.addJoin(TNotifyPeer.STATEKEY, TStatePeer.PKEY);

	    int offset4 = offset3 + 4;
	    TPersonPeer.addSelectColumns(c);
	    c.addJoin(TNotifyPeer.PERSONKEY, TPersonPeer.PKEY);

	    int offset5 = offset4 + 27;
		// Columns are read by fixed position: TProjectCategory starts at 6 (3 columns), TState at 9 (4
		// columns) and TPerson at 13. The step sizes must match each peer's column count.
		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();

		for (int i = 0; i < rows.size(); i++) 
		{
			Record row = (Record) rows.get(i);
			TNotify obj1 = (TNotify) TNotifyPeer.row2Object(row, 1, 
				TNotifyPeer.getOMClass());


			TProjectCategory obj2 = (TProjectCategory) TProjectCategoryPeer.row2Object(row, offset2, 
				TProjectCategoryPeer.getOMClass());
			boolean newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TProjectCategory temp_obj2 = temp_obj1.getTProjectCategory();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) {
					newObject = false;
				temp_obj2.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj2.initTNotifys();
				obj2.addTNotify(obj1);
			}


			TState obj3 = (TState) TStatePeer.row2Object(row, offset3, 
				TStatePeer.getOMClass());
			newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TState temp_obj3 = temp_obj1.getTState();
				if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey())) {
					newObject = false;
				temp_obj3.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj3.initTNotifys();
				obj3.addTNotify(obj1);
			}


			TPerson obj4 = (TPerson) TPersonPeer.row2Object(row, offset4, 
				TPersonPeer.getOMClass());
			newObject = true;
			for (int j = 0; j < results.size(); j++) {
				TNotify temp_obj1 = (TNotify) results.get(j);
				TPerson temp_obj4 = temp_obj1.getTPerson();
				if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey())) {
					newObject = false;
				temp_obj4.addTNotify(obj1);
					break;
				}
			}
			if(newObject) {
				obj4.initTNotifys();
				obj4.addTNotify(obj1);
			}

			results.add(obj1);
		}
		return results;
	}
       

    /** 
     * retrieves the TableMap related to this Peer.
     */
    protected static TableMap getTableMap() throws TorqueException
    {
    	// The table is looked up by name in this peer's database map, which the static block
    	// registers or builds.
    	return Torque.getDatabaseMap(DATABASE_NAME).getTable(TABLE_NAME);
    }

}
