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
 * Base peer class mapping the table TPSTATE.
 */
public abstract class BaseTPstatePeer 
    extends BasePeer
{
    /** the column name for the OBJECTID field */
    public static final String OBJECTID;

    /** the column name for the STATE field */
    public static final String STATE;

    /** the column name for the PROJECTTYPE field */
    public static final String PROJECTTYPE;

    /** the column name for the LISTTYPE field */
    public static final String LISTTYPE;

    /** The default database name for this class. */
    public static final String DATABASE_NAME = "track";

    /** The table name for this class. */
    public static final String TABLE_NAME = "TPSTATE";

    /** A class that can be returned by this peer. */
    protected static final String CLASSNAME_DEFAULT =
        "com.pribevan.track.persist.TPstate";

    /** A class that can be returned by this peer. */
    protected static final Class CLASS_DEFAULT;

    /** The total number of columns. */
    public static final int numColumns = 4;

    /**
     * Column names are qualified with the table name, so they stay unambiguous when other tables'
     * columns are selected alongside them in a join.
     */
    static
    {
            OBJECTID = "TPSTATE.OBJECTID";
            STATE = "TPSTATE.STATE";
            PROJECTTYPE = "TPSTATE.PROJECTTYPE";
            LISTTYPE = "TPSTATE.LISTTYPE";

        // If Torque is already running, the map is built now. Otherwise it is registered so that
        // Torque builds it during initialization.
        if (Torque.isInit())
        {
            try
            {
                getMapBuilder("com.pribevan.track.persist.map.TPstateMapBuilder");
            }
            catch (Exception e)
            {
                // Failures are only logged, so the peer class still loads.
                log.error("Could not initialize Peer", e);
            }
        }
        else
        {
            Torque.registerMapBuilder("com.pribevan.track.persist.map.TPstateMapBuilder");
		}

        // CLASS_DEFAULT is null if the class cannot be found, because initClass swallows
        // exceptions that are not Errors.
        CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);
    }

    /**
     * Method to return the mapbuilder for this peer class.
     *
     * @return the mapbuilder for this peer class.
     * @exception TorqueException any exception that has occurred
     *            during getting the mapbuilder
     */
    public static MapBuilder getMapBuilder() throws TorqueException
    {
        return getMapBuilder("com.pribevan.track.persist.map.TPstateMapBuilder");
    }

    /**
     * peer class loading method
     *
     * @param classname The name of the class to load
     * @return The loaded class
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
            log.error("A FATAL ERROR has occurred which should not have "
                + "happened under any circumstance.  Please notify "
                + "the Torque developers <torque-dev@db.apache.org> "
                + "and give as many details as possible (including the error"
                + " stack trace).", t);
            // Errors are rethrown and stop class initialization. Other throwables leave the
            // returned class null.
            if (t instanceof Error)
            {
                throw (Error) t.fillInStackTrace();
            }
        }
        return c; 
    }

    /**
     * Method for creating a list of objects from a ResultSet.
     *
     * @param results the total results in a single ResultSet.
     */
    public static List resultSet2Objects(ResultSet results)
            throws TorqueException
    {
        // The data set is closed in the finally block even when reading fails. The rows have
        // already been read into memory, so they can still be converted after closing.
        try
        {
            QueryDataSet qds = null;
            List rows = null;
            try
            {
                qds = new QueryDataSet (results);
                rows = getSelectResults(qds);
            }
            finally
            {
                if(qds != null)
                {
                    qds.close();
                }
            }
            return populateObjects(rows);
        }
        catch(SQLException e)
        {
            // SQL and Village errors are both wrapped, so callers only have to deal with
            // TorqueException.
            throw new TorqueException(e);
        }
        catch(DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    
    /**
     * Passing a null connection makes BasePeer pick its own connection.
     */
    public static ObjectKey doInsert(Criteria criteria) throws TorqueException
    {
            return doInsert(criteria, (Connection) null);
    }

    /**
     * This method performs an insert.
     *
     * @param criteria object containing the columns and data to be inserted 
     * @param con the db connection to be used.
     * @exception TorqueException 
     */
    public static ObjectKey doInsert(Criteria criteria, Connection con)
        throws TorqueException
    {
        // Set the correct dbName if it has not been overridden
        // criteria.getDbName will default db if it was not set
        if( criteria.getDbName() == Torque.getDefaultDB() )
        {
            criteria.setDbName( "track" );
        }
        
        // A null connection lets BasePeer obtain and release its own connection. Otherwise the
        // caller's connection, and its transaction, is used.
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
     * Method used to update rows in the DB.
     *
     * @param criteria A Criteria object containing the values used to set
     *                 the values that are to be updated.
     */
    public static void doUpdate(Criteria criteria) throws TorqueException
    {
        doUpdate(criteria, (Connection) null);
    }

    /**
     * Method used to update rows in the DB.
     *
     * @param criteria A Criteria object containing the values used to set
     *  the values that are to be updated.
     * @param con the db connection to be used.
     */
    public static void doUpdate(Criteria criteria, Connection con)
        throws TorqueException
    {
        // The key is moved out of the values criteria into a separate criteria that selects the
        // row, so OBJECTID is used to find the row and is not itself written.
        Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);
        selectCriteria.put(OBJECTID, criteria.remove(OBJECTID));

        // Set the correct dbName if it has not been overridden
        // criteria.getDbName will default db if it was not set
        if( criteria.getDbName() == Torque.getDefaultDB() )
        {
            criteria.setDbName( "track" );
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
     * Method used to do delete rows from the DB.
     *
     * @param criteria A Criteria object containing the values used to set
     *                 the values that are to be deleted.
     */
    public static void doDelete(Criteria criteria) throws TorqueException
    {
        doDelete(criteria, (Connection) null);
    }

    /**
     * Method used to do delete rows from the DB.
     *
     * @param criteria A Criteria object containing the values used to set
     *                 the values that are to be deleted.
     * @param con the connection to use
     */
    public static void doDelete(Criteria criteria, Connection con)
        throws TorqueException
    {
        // Set the correct dbName if it has not been overridden
        // criteria.getDbName will default db if it was not set
        if( criteria.getDbName() == Torque.getDefaultDB() )
        {
            criteria.setDbName( "track" );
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
     * Method to do selects for a single object's column values.
     *
     * @param vo Object whose values are used for the select.
     * @return List of selected Objects.
     */
    public static List doSelect(TPstate vo) throws TorqueException
    {
        return doSelect(buildCriteria(vo));
    }

    /**
     * Method to do inserts for single object. 
     *
     * @param vo Object to insert into db.
     * @exception TorqueException
     */
    public static void doInsert(TPstate vo) throws TorqueException
    {
        // The key returned by the insert is stored on the object, and the object is marked saved
        // and unchanged, so a later save is an update.
        vo.setPrimaryKey(doInsert(buildCriteria(vo)));
        vo.setNew(false);
        vo.setModified(false);
    }

    /**
     * Method to do updates for single object. 
     *
     * @param vo Object to update in db.
     */
    public static void doUpdate(TPstate vo) throws TorqueException
    {
        // The row to update is found by OBJECTID, which buildCriteria includes only when the
        // object is not new.
        doUpdate(buildCriteria(vo));
        vo.setModified(false);
    }

    /**
     * Method to do inserts for single object. 
     *
     * @param vo Object to insert into db.
     * @param con the db connection to use.
     * @exception TorqueException
     */
    public static void doInsert(TPstate vo, Connection con)
            throws TorqueException
    {
        vo.setPrimaryKey(doInsert(buildCriteria(vo), con));
        vo.setNew(false);
        vo.setModified(false);
    }

    /**
     * Method to do updates for single object. 
     *
     * @param vo Object to update in db.
     * @param con the db connection to use.
     */
    public static void doUpdate(TPstate vo, Connection con)
            throws TorqueException
    {
        doUpdate(buildCriteria(vo), con);
        vo.setModified(false);
    }

    /**
     * Method to do deletes for single object. 
     *
     * @param vo Object to delete from db.
     */
    public static void doDelete(TPstate vo) throws TorqueException
    {
        doDelete(buildCriteria(vo));
    }

    /**
     * Method to do deletes for single object. 
     *
     * @param vo Object to delete from db.
     * @param con the db connection to use.
     */
    public static void doDelete(TPstate vo, Connection con)
            throws TorqueException
    {
        doDelete(buildCriteria(vo), con);
    }

    /**
     * Method to do deletes by primary key.
     *
     * @param pk ObjectKey that is used DELETE from database.
     */
    public static void doDelete(ObjectKey pk) throws TorqueException
    {
        doDelete(pk, (Connection) null);
    }

    /**
     * Method to do deletes by primary key.
     *
     * @param pk ObjectKey that is used DELETE from database.
     * @param con the db connection to use.
     */
    public static void doDelete(ObjectKey pk, Connection con)
            throws TorqueException
    {
        doDelete(buildCriteria(pk), con);
    }


    /**
     * The order here fixes the record positions that populateObject reads: OBJECTID at 1, STATE at
     * 2, PROJECTTYPE at 3, LISTTYPE at 4.
     */
    public static void addSelectColumns(Criteria criteria) throws TorqueException 
    {

		criteria.addSelectColumn(OBJECTID);
		criteria.addSelectColumn(STATE);
		criteria.addSelectColumn(PROJECTTYPE);
		criteria.addSelectColumn(LISTTYPE);
    }


    /**
     * create an object from a row.
     *
     * @param row  
     */
    public static TPstate row2Object( 
        Record row,
        int offset,
        Class cls)
        throws TorqueException
    {
        try
        {
            TPstate obj = null;
            // The instance is made from cls, which populateObjects takes from getOMClass, so
            // TPstatePeer can choose the class that is built.
            obj = (TPstate) cls.newInstance();
            TPstatePeer.populateObject( row, offset, obj );
            // Flags are reset after populating, because the object now matches its row and is not
            // new.
            obj.setModified( false );
            obj.setNew(false);
            return obj;
        }
        catch ( InstantiationException e )
        {
            throw new TorqueException(e);
        }
        catch ( IllegalAccessException e )
        {
            throw new TorqueException(e);
        }
    }


    /**
     * populate a single object.
     *
     * @param row  
     * @param obj    The object to populate.
     */
    public static void populateObject(Record row, int offset, TPstate obj)
        throws TorqueException
    {
        try
        {
            // Columns are read relative to offset in the order used by addSelectColumns, so both
            // methods must change together.
            int col=0;
            obj.setObjectID(row.getValue(offset + col).asIntegerObj());
            col++;

            obj.setState(row.getValue(offset + col).asIntegerObj());
            col++;

            obj.setProjectType(row.getValue(offset + col).asIntegerObj());
            col++;

            obj.setListType(row.getValue(offset + col).asIntegerObj());
            col++;

        }
        catch(DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * Method to do selects.
     *
     * @param criteria Criteria to use for select.
     * @return List of selected Objects.
     * @exception TorqueException Trouble performing select.
     */
    public static List doSelect(Criteria criteria) throws TorqueException 
    {
        return populateObjects(doSelectVillageRecords(criteria));
    }

    /**
     * Method to do selects within a transaction.
     *
     * @param criteria Criteria to use for select.
     * @return List of selected Objects.
     * @exception TorqueException Trouble performing select.
     */
    public static List doSelect(Criteria criteria, Connection con)
            throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria, con));
    }

    /**
     * Method to do selects.
     *
     * @param criteria Criteria to use for select.
     * @return List of selected Objects.
     * @exception TorqueException Trouble performing select.
     */
    public static List doSelectVillageRecords(Criteria criteria)
        throws TorqueException
    {
        return doSelectVillageRecords(criteria, (Connection) null);
    }
    
    /**
     * Method to do selects.
     *
     * @param criteria Criteria to use for select.
     * @return List of selected Objects.
     * @exception TorqueException Trouble performing select.
     */
    public static List doSelectVillageRecords(Criteria criteria, Connection con)
        throws TorqueException
    {
        // The default columns are added only when the caller selected none. Any caller-chosen
        // columns must still begin with these four, in this order, because populateObjects reads
        // from offset 1.
        if( criteria.getSelectColumns().size() == 0) 
        {
            addSelectColumns(criteria);
        }
        
        // BasePeer returns a List of village Records.  The column
        // order follows the order columns were placed in the Select clause.
        // Set the correct dbName if it has not been overridden
        // criteria.getDbName will default db if it was not set
        if( criteria.getDbName() == Torque.getDefaultDB() )
        {
            criteria.setDbName( "track" );
        }
        // A null connection lets BasePeer manage its own connection. Otherwise the select runs on
        // the caller's connection.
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
     * create a List of objects from rows.
     *
     * @param records List of records.
     */
    public static List populateObjects(List records)
            throws TorqueException
    {
        // An empty record list gives an empty result list.
        List results = new ArrayList(records.size());
        // populate the object(s)
        for (int i = 0; i < records.size(); i++)
        {
            Record row = (Record) records.get(i);
            // Offset 1 is used because these records hold only this table's columns, starting at
            // the first position.
            results.add(TPstatePeer.row2Object(row, 1,
                TPstatePeer.getOMClass()));
        }
        return results;
    }


    /**
     * Returns the TableMap related to this peer.
     * This method is not needed for general use but a specific application could have a need.
     * @return TableMap
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    protected static TableMap getTableMap() throws TorqueException
    {
        return Torque.getDatabaseMap(DATABASE_NAME).getTable(TABLE_NAME);
    }

    /**
     * The class that the Peer will make instances of.
     *
     *
     * @return Class
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static Class getOMClass() throws TorqueException
    {
        return CLASS_DEFAULT; 
    }


    /**
     * builds a Criteria object containing the primary key for this object.
     *
     * @return A Criteria object containing the primary key for this object
     */
    public static Criteria buildCriteria( ObjectKey pk  )
    {
        // This criteria carries no database name, so the callers replace the default database with
        // this one before running it.
        Criteria criteria = new Criteria();
        criteria.add(OBJECTID, pk);

        return criteria;
    }

    /**
     * builds a Criteria object containing the column values of the object.
     * The primary key is only included if the object is not new.
     *
     * @return A Criteria object containing the column values of this object
     */
    public static Criteria buildCriteria( TPstate vo )
    {
        // The values criteria is bound to this table's database rather than the default one.
        Criteria criteria = new Criteria( DATABASE_NAME );
        // put all the saved columns in the criteria
        if (!vo.isNew())
        {
        	// A new object leaves OBJECTID out, so an insert does not send a key. The key returned
        	// by doInsert is then stored on the object.
        	criteria.add(BaseTPstatePeer.OBJECTID, vo.getObjectID( ) );
        }

        criteria.add(BaseTPstatePeer.STATE, vo.getState( ) );
        criteria.add(BaseTPstatePeer.PROJECTTYPE, vo.getProjectType( ) );
        criteria.add(BaseTPstatePeer.LISTTYPE, vo.getListType( ) );


        return criteria;
    }

    /**
     *
     *
     * @param pk the primary key of the object
     * @return the selected object
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     * @throws NoRowsException Primary key was not found in database.
     * @throws TooManyRowsException More than one row matched the primary key.
     */
    public static TPstate retrieveByPK(ObjectKey pk )
        throws TorqueException, NoRowsException, TooManyRowsException
    {
        // The connection is closed in the finally block even when no row, or more than one row, is
        // found.
        Connection db = null;
        TPstate retVal = null;
        try
        {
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
     *
     *
     * @param pk the primary key of the object
     * @param dbcon connection to the database
     * @return the built
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     * @throws NoRowsException Primary key was not found in database.
     * @throws TooManyRowsException More than one row matched the primary key.
     */
    public static TPstate retrieveByPK( ObjectKey pk,  Connection dbcon )
        throws TorqueException, NoRowsException, TooManyRowsException 
    {
        Criteria criteria = buildCriteria(pk);
        List objs = doSelect(criteria, dbcon);
        // An empty or a multiple result is reported as an exception, never as null.
        if( objs.size() == 0 )
        {
            throw new NoRowsException("Failed to select a row.");
        }
        else if ( objs.size() > 1 )
        {
            throw new TooManyRowsException("Failed to select only one row.");
        }
        else
        {
            return (TPstate)objs.get(0);
        }
    }

    /**
     *
     *
     * @param pk the primary key of the object
     * @return the selected object
     * @exception TorqueException
     */
    public static TPstate retrieveByPK(Integer pk) throws TorqueException,
        NoRowsException, TooManyRowsException
    {
        return retrieveByPK( SimpleKey.keyFor( pk ) );
    }

    /**
     * Retrieve an object using multiple pk values.
     *
     * @return List
     */
    public static List retrieveByPKs(List pks) throws TorqueException
    {
        // The connection is opened here and always closed when the lookup ends.
        Connection db = null;
        List retVal = null;
        try
        {
            db = Torque.getConnection(DATABASE_NAME);
            retVal = retrieveByPKs(pks, db );
        }
        finally
        {
            Torque.closeConnection(db);
        }
        return retVal;
    }

    /**
     * Retrieve an object using multiple pk values.
     *
     * @return List
     */
    public static List retrieveByPKs(List pks, Connection dbcon)
        throws TorqueException
    {
        List objs = null;
        // A null or empty key list returns an empty list without running a query. Otherwise the
        // rows are selected with an IN on OBJECTID.
        if( pks == null || pks.size() == 0  )
        {
            objs = new LinkedList();
        }
        else
        {
            Criteria criteria = new Criteria();
            criteria.addIn( OBJECTID, pks );
            objs = doSelect(criteria, dbcon);
        }
        return objs;
    }




	protected static List doSelectJoinTState(Criteria c) throws TorqueException
	{
		if( c.getDbName() == Torque.getDefaultDB() )
		{
			c.setDbName( "track" );
		}

			// These columns must be added before the joined table's columns, because row2Object
			// reads them from offset 1 and the joined object from offset 5.
			TPstatePeer.addSelectColumns(c);
		// Village record columns are 1-based and this table's four columns come first, taking 1 to
		// 4, so the joined table's columns start at 5.
		int offset = 5;
		TStatePeer.addSelectColumns(c);
	    // The join condition matches STATE to the state key, so TPSTATE rows with no matching
	    // state row are not returned.
	    c.addJoin(TPstatePeer.STATE, TStatePeer.PKEY);
		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
		{
			Record row = (Record) rows.get(i);
			Class omClass = TPstatePeer.getOMClass();
			TPstate tPstate = (TPstate)TPstatePeer
					.row2Object(row, 1, omClass);
        omClass = TStatePeer.getOMClass();
			TState tState = (TState)TStatePeer.row2Object(
				row, offset, omClass);
			// Each row builds a new TState. If an earlier result's TState has the same primary
			// key, this TPstate is added to that earlier instance, so rows that share a state are
			// grouped under one TState object.
			boolean newObject = true;
			for (int j = 0; j < results.size(); j++)
			{
				TPstate temp_tPstate = (TPstate)results.get(j);
				TState temp_tState = temp_tPstate.getTState();
				if (temp_tState.getPrimaryKey().equals(tState.getPrimaryKey()))
				{
					newObject = false;
					temp_tState.addTPstate(tPstate);
					break;
				}
			}
			// The first row with a given state key sets up that TState's TPstate list before
			// adding to it.
			if (newObject)
			{
				tState.initTPstates();
				tState.addTPstate(tPstate);
			}
			// Every row yields one TPstate in the result, in row order, whether or not its TState
			// was grouped with an earlier one.
			results.add(tPstate);
		}
		return results;
	}

	/**
	 * Same scheme as doSelectJoinTState, but joined on PROJECTTYPE. Project type columns start at
	 * offset 5, and TPstates are grouped under one TProjectType instance per key.
	 */
	protected static List doSelectJoinTProjectType(Criteria c) throws TorqueException
	{
		if( c.getDbName() == Torque.getDefaultDB() )
		{
			c.setDbName( "track" );
		}

			TPstatePeer.addSelectColumns(c);
		int offset = 5;
		TProjectTypePeer.addSelectColumns(c);
	    c.addJoin(TPstatePeer.PROJECTTYPE, TProjectTypePeer.OBJECTID);
		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
		{
			Record row = (Record) rows.get(i);
			Class omClass = TPstatePeer.getOMClass();
			TPstate tPstate = (TPstate)TPstatePeer
					.row2Object(row, 1, omClass);
        omClass = TProjectTypePeer.getOMClass();
			TProjectType tProjectType = (TProjectType)TProjectTypePeer.row2Object(
				row, offset, omClass);
			boolean newObject = true;
			for (int j = 0; j < results.size(); j++)
			{
				TPstate temp_tPstate = (TPstate)results.get(j);
				TProjectType temp_tProjectType = temp_tPstate.getTProjectType();
				if (temp_tProjectType.getPrimaryKey().equals(tProjectType.getPrimaryKey()))
				{
					newObject = false;
					temp_tProjectType.addTPstate(tPstate);
					break;
				}
			}
			if (newObject)
			{
				tProjectType.initTPstates();
				tProjectType.addTPstate(tPstate);
			}
			results.add(tPstate);
		}
		return results;
	}

	/**
	 * Same scheme as doSelectJoinTState, but joined on LISTTYPE. List type columns start at offset
	 * 5, and TPstates are grouped under one TListType instance per key.
	 */
	protected static List doSelectJoinTListType(Criteria c) throws TorqueException
	{
		if( c.getDbName() == Torque.getDefaultDB() )
		{
			c.setDbName( "track" );
		}

			TPstatePeer.addSelectColumns(c);
		int offset = 5;
		TListTypePeer.addSelectColumns(c);
	    c.addJoin(TPstatePeer.LISTTYPE, TListTypePeer.PKEY);
		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
		{
			Record row = (Record) rows.get(i);
			Class omClass = TPstatePeer.getOMClass();
			TPstate tPstate = (TPstate)TPstatePeer
					.row2Object(row, 1, omClass);
        omClass = TListTypePeer.getOMClass();
			TListType tListType = (TListType)TListTypePeer.row2Object(
				row, offset, omClass);
			boolean newObject = true;
			for (int j = 0; j < results.size(); j++)
			{
				TPstate temp_tPstate = (TPstate)results.get(j);
				TListType temp_tListType = temp_tPstate.getTListType();
				if (temp_tListType.getPrimaryKey().equals(tListType.getPrimaryKey()))
				{
					newObject = false;
					temp_tListType.addTPstate(tPstate);
					break;
				}
			}
			if (newObject)
			{
				tListType.initTPstates();
				tListType.addTPstate(tPstate);
			}
			results.add(tPstate);
		}
		return results;
	}

	/**
	 * Reads TProjectType and then TListType from each row, grouping TPstates under each related
	 * object by primary key.
	 */
	protected static List doSelectJoinAllExceptTState(Criteria c) throws TorqueException
	{
		if( c.getDbName() == Torque.getDefaultDB() )
		{
			c.setDbName( "track" );
		}

			
			// This table's columns must come first so that the offsets below line up.
			addSelectColumns(c);
		int offset = 5;
		TProjectTypePeer.addSelectColumns(c);
		c.addJoin(TPstatePeer.PROJECTTYPE, TProjectTypePeer.OBJECTID);
       // The list type columns start after the project type columns, so this offset assumes
       // TProjectTypePeer added four columns, e.g. 5 + 4 = 9.
       int endOffset2 = offset + 4;
		TListTypePeer.addSelectColumns(c);
		c.addJoin(TPstatePeer.LISTTYPE, TListTypePeer.PKEY);
       int endOffset3 = endOffset2 + 3;

		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
		{
			Record row = (Record) rows.get(i);
			Class omClass = TPstatePeer.getOMClass();
			TPstate tPstate = (TPstate)TPstatePeer
					.row2Object(row, 1, omClass);
        omClass = TProjectTypePeer.getOMClass();
			TProjectType tProjectType = (TProjectType)TProjectTypePeer.row2Object(
				row, offset, omClass);
			boolean newObject = true;
			for (int j = 0; j < results.size(); j++)
			{
				TPstate temp_tPstate = (TPstate)results.get(j);
				TProjectType temp_tProjectType = temp_tPstate.getTProjectType();
				if (temp_tProjectType.getPrimaryKey().equals(tProjectType.getPrimaryKey()))
				{
					newObject = false;
					temp_tProjectType.addTPstate(tPstate);
					break;
				}
			}
			if (newObject)
			{
				tProjectType.initTPstates();
				tProjectType.addTPstate(tPstate);
			}
        omClass = TListTypePeer.getOMClass();
			TListType tListType = (TListType)TListTypePeer.row2Object(
				row, endOffset2, omClass);
			newObject = true;
			for (int j = 0; j < results.size(); j++)
			{
				TPstate temp_tPstate = (TPstate)results.get(j);
				TListType temp_tListType = temp_tPstate.getTListType();
				if (temp_tListType.getPrimaryKey().equals(tListType.getPrimaryKey()))
				{
					newObject = false;
					temp_tListType.addTPstate(tPstate);
					break;
				}
			}
			if (newObject)
			{
				tListType.initTPstates();
				tListType.addTPstate(tPstate);
			}
			results.add(tPstate);
		}
		return results;
	}

	/**
	 * Reads TState and then TListType from each row, grouping TPstates under each related object
	 * by primary key.
	 */
	protected static List doSelectJoinAllExceptTProjectType(Criteria c) throws TorqueException
	{
		if( c.getDbName() == Torque.getDefaultDB() )
		{
			c.setDbName( "track" );
		}

			
			addSelectColumns(c);
		int offset = 5;
		TStatePeer.addSelectColumns(c);
		c.addJoin(TPstatePeer.STATE, TStatePeer.PKEY);
       // The list type columns start after the state columns, so this offset assumes TStatePeer
       // added four columns, e.g. 5 + 4 = 9.
       int endOffset2 = offset + 4;
		TListTypePeer.addSelectColumns(c);
		c.addJoin(TPstatePeer.LISTTYPE, TListTypePeer.PKEY);
       int endOffset3 = endOffset2 + 3;

		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
		{
			Record row = (Record) rows.get(i);
			Class omClass = TPstatePeer.getOMClass();
			TPstate tPstate = (TPstate)TPstatePeer
					.row2Object(row, 1, omClass);
        omClass = TStatePeer.getOMClass();
			TState tState = (TState)TStatePeer.row2Object(
				row, offset, omClass);
			boolean newObject = true;
			for (int j = 0; j < results.size(); j++)
			{
				TPstate temp_tPstate = (TPstate)results.get(j);
				TState temp_tState = temp_tPstate.getTState();
				if (temp_tState.getPrimaryKey().equals(tState.getPrimaryKey()))
				{
					newObject = false;
					temp_tState.addTPstate(tPstate);
					break;
				}
			}
			if (newObject)
			{
				tState.initTPstates();
				tState.addTPstate(tPstate);
			}
        omClass = TListTypePeer.getOMClass();
			TListType tListType = (TListType)TListTypePeer.row2Object(
				row, endOffset2, omClass);
			newObject = true;
			for (int j = 0; j < results.size(); j++)
			{
				TPstate temp_tPstate = (TPstate)results.get(j);
				TListType temp_tListType = temp_tPstate.getTListType();
				if (temp_tListType.getPrimaryKey().equals(tListType.getPrimaryKey()))
				{
					newObject = false;
					temp_tListType.addTPstate(tPstate);
					break;
				}
			}
			if (newObject)
			{
				tListType.initTPstates();
				tListType.addTPstate(tPstate);
			}
			results.add(tPstate);
		}
		return results;
	}

	/**
	 * Reads TState and then TProjectType from each row, grouping TPstates under each related
	 * object by primary key.
	 */
	protected static List doSelectJoinAllExceptTListType(Criteria c) throws TorqueException
	{
		if( c.getDbName() == Torque.getDefaultDB() )
		{
			c.setDbName( "track" );
		}

			
			addSelectColumns(c);
		int offset = 5;
		TStatePeer.addSelectColumns(c);
		c.addJoin(TPstatePeer.STATE, TStatePeer.PKEY);
       // The project type columns start after the state columns, so this offset assumes TStatePeer
       // added four columns, e.g. 5 + 4 = 9.
       int endOffset2 = offset + 4;
		TProjectTypePeer.addSelectColumns(c);
		c.addJoin(TPstatePeer.PROJECTTYPE, TProjectTypePeer.OBJECTID);
       int endOffset3 = endOffset2 + 4;

		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
		{
			Record row = (Record) rows.get(i);
			Class omClass = TPstatePeer.getOMClass();
			TPstate tPstate = (TPstate)TPstatePeer
					.row2Object(row, 1, omClass);
        omClass = TStatePeer.getOMClass();
			TState tState = (TState)TStatePeer.row2Object(
				row, offset, omClass);
			boolean newObject = true;
			for (int j = 0; j < results.size(); j++)
			{
				TPstate temp_tPstate = (TPstate)results.get(j);
				TState temp_tState = temp_tPstate.getTState();
				if (temp_tState.getPrimaryKey().equals(tState.getPrimaryKey()))
				{
					newObject = false;
					temp_tState.addTPstate(tPstate);
					break;
				}
			}
			if (newObject)
			{
				tState.initTPstates();
				tState.addTPstate(tPstate);
			}
        omClass = TProjectTypePeer.getOMClass();
			TProjectType tProjectType = (TProjectType)TProjectTypePeer.row2Object(
				row, endOffset2, omClass);
			newObject = true;
			for (int j = 0; j < results.size(); j++)
			{
				TPstate temp_tPstate = (TPstate)results.get(j);
				TProjectType temp_tProjectType = temp_tPstate.getTProjectType();
				if (temp_tProjectType.getPrimaryKey().equals(tProjectType.getPrimaryKey()))
				{
					newObject = false;
					temp_tProjectType.addTPstate(tPstate);
					break;
				}
			}
			if (newObject)
			{
				tProjectType.initTPstates();
				tProjectType.addTPstate(tPstate);
			}
			results.add(tPstate);
		}
		return results;
	}


}
