/*
 * Moves rows of the TPROJECTREPORTREPOSITORY table to and from TProjectReportRepository objects
 * through Torque's BasePeer. Each read and write takes a Criteria, or builds one from an object or
 * key with buildCriteria. It switches a default database name to "track" and hands the Criteria to
 * BasePeer, with or without a caller's Connection. Selected rows come back as Village Records and
 * pass through populateObjects, row2Object and populateObject, which read columns by position in
 * the order addSelectColumns adds them. The static initializer runs first: it sets the column
 * names, registers or builds the table's map builder and loads the object class.
 */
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

public abstract class BaseTProjectReportRepositoryPeer extends BasePeer
{
    public static final String DATABASE_NAME = "track";
    public static final String TABLE_NAME = "TPROJECTREPORTREPOSITORY";
    /**
     * Qualified TABLE.COLUMN names assigned in the static initializer; PKEY is the key used in
     * updates, deletes and lookups, and PROJECT is joined against TProjectPeer.PKEY.
     */
    public static final String PKEY;
    public static final String PROJECT;
    public static final String NAME;
    public static final String QUERY;
    /**
     * Column count read per row; in a joined row that starts with this table, the next table's
     * columns begin at 1 + 4 = 5.
     */
    public static final int numColumns = 4;
    protected static final String CLASSNAME_DEFAULT = "com.pribevan.track.persist.TProjectReportRepository";
    /**
     * Class instantiated by row2Object; it stays null if initClass caught a non-Error throwable.
     */
    protected static final Class CLASS_DEFAULT;

    static {
        PKEY = "TPROJECTREPORTREPOSITORY.PKEY";
        PROJECT = "TPROJECTREPORTREPOSITORY.PROJECT";
        NAME = "TPROJECTREPORTREPOSITORY.NAME";
        QUERY = "TPROJECTREPORTREPOSITORY.QUERY";
        // When Torque is already initialized the map builder is built right away and a failure is
        // only logged; otherwise it is registered for Torque to build during initialization.
        if (Torque.isInit()) {
            try {
                getMapBuilder("com.pribevan.track.persist.map.TProjectReportRepositoryMapBuilder");
            }
            catch (Exception e) {
                log.error("Could not initialize Peer", e);
            }
        } else {
            Torque.registerMapBuilder("com.pribevan.track.persist.map.TProjectReportRepositoryMapBuilder");
        }
        CLASS_DEFAULT = initClass("com.pribevan.track.persist.TProjectReportRepository");
    }

    public static MapBuilder getMapBuilder()
        throws TorqueException
    {
        return getMapBuilder("com.pribevan.track.persist.map.TProjectReportRepositoryMapBuilder");
    }

    /**
     * Loads the named class. An Exception is logged and null is returned; an Error is logged and
     * rethrown after fillInStackTrace resets its trace to this point.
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
            log.error("A FATAL ERROR has occurred which should not have happened under any circumstance.  Please notify the Torque developers <torque-dev@db.apache.org> and give as many details as possible (including the error stack trace).", t);
            if (t instanceof Error) {
                throw (Error)t.fillInStackTrace();
            }
        }
        return c;
    }

    /**
     * Wraps a raw JDBC ResultSet in a Village QueryDataSet, reads all its records, then converts
     * them with populateObjects; SQL and Village failures are rethrown as TorqueException.
     */
    public static List resultSet2Objects(ResultSet results)
        throws TorqueException
    {
        try {
            QueryDataSet qds = null;
            List rows = null;
            try
            {
                qds = new QueryDataSet(results);
                rows = getSelectResults(qds);
            }
            finally {
                // Closing in finally releases the data set even when reading the records fails,
                // before conversion starts.
                if (qds != null)
                    qds.close();
            }
            return populateObjects(rows);
        }
        catch (SQLException e)
        {
            throw new TorqueException(e);
        } catch (DataSetException e) {
            throw new TorqueException(e);
        }
    }

    public static ObjectKey doInsert(Criteria criteria)
        throws TorqueException
    {
        return doInsert(criteria, (Connection)null);
    }

    /**
     * Returns the key BasePeer reports for the new row; a null connection lets BasePeer obtain its
     * own, while a given one keeps the insert inside the caller's transaction.
     */
    public static ObjectKey doInsert(Criteria criteria, Connection con)
        throws TorqueException
    {
        // A Criteria still carrying the default database name is pointed at "track", so a Criteria
        // built without a name reaches this table's database.
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName("track");
        }
        if (con == null)
        {
            return BasePeer.doInsert(criteria);
        }
        return BasePeer.doInsert(criteria, con);
    }

    /**
     * The order here fixes the column positions populateObject reads: PKEY, PROJECT, NAME, QUERY.
     */
    public static void addSelectColumns(Criteria criteria)
        throws TorqueException
    {
        criteria.addSelectColumn(PKEY);
        criteria.addSelectColumn(PROJECT);
        criteria.addSelectColumn(NAME);
        criteria.addSelectColumn(QUERY);
    }

    /**
     * cls must be instantiable through newInstance; construction failures are rethrown as
     * TorqueException.
     */
    public static TProjectReportRepository row2Object(Record row, int offset, Class cls)
        throws TorqueException
    {
        try {
            TProjectReportRepository obj = (TProjectReportRepository)cls.newInstance();
            TProjectReportRepositoryPeer.populateObject(row, offset, obj);
            // The object mirrors a stored row, so it is marked unchanged and not new;
            // buildCriteria will then include its key.
            obj.setModified(false);
            obj.setNew(false);
            return obj;
        }
        catch (InstantiationException e)
        {
            throw new TorqueException(e);
        }
        catch (IllegalAccessException e) {
            throw new TorqueException(e);
        }
    }

    /**
     * Reads four consecutive columns starting at offset; with offset 1, PKEY is column 1 and QUERY
     * is column 4.
     */
    public static void populateObject(Record row, int offset, TProjectReportRepository obj)
        throws TorqueException
    {
        try {
            obj.setObjectID(row.getValue(offset + 0).asIntegerObj());
            obj.setProjectID(row.getValue(offset + 1).asIntegerObj());
            obj.setName(row.getValue(offset + 2).asString());
            obj.setQuery(row.getValue(offset + 3).asString());
        } catch (DataSetException e) {
            throw new TorqueException(e);
        }
    }

    public static List doSelect(Criteria criteria)
            throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria));
    }

    public static List doSelect(Criteria criteria, Connection con)
            throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria, con));
    }

    public static List doSelectVillageRecords(Criteria criteria)
        throws TorqueException
    {
        return doSelectVillageRecords(criteria, (Connection)null);
    }

    /**
     * Default columns are added only when the caller chose none, so custom select columns are
     * kept; populateObjects still expects the four-column layout.
     */
    public static List doSelectVillageRecords(Criteria criteria, Connection con)
            throws TorqueException
    {
        if (criteria.getSelectColumns().size() == 0)
        {
            addSelectColumns(criteria);
        }
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName("track");
        }
        if (con == null) {
            return BasePeer.doSelect(criteria);
        }
        return BasePeer.doSelect(criteria, con);
    }

    /**
     * Converts each Record in order, starting at column 1 because Village Records are 1-based; an
     * empty list yields an empty result.
     */
    public static List populateObjects(List records)
        throws TorqueException
    {
        List results = new ArrayList(records.size());

        for (int i = 0; i < records.size(); i++)
        {
            Record row = (Record)records.get(i);
            results.add(TProjectReportRepositoryPeer.row2Object(row, 1, 
                        TProjectReportRepositoryPeer.getOMClass()));
        }
        return results;
    }

    public static Class getOMClass()
        throws TorqueException
    {
        return CLASS_DEFAULT;
    }

    public static void doUpdate(Criteria criteria)
        throws TorqueException
    {
        doUpdate(criteria, (Connection)null);
    }

    /**
     * Splits one Criteria in two: the key taken out of criteria becomes the WHERE part in
     * selectCriteria, and the remaining columns become the values written.
     */
    public static void doUpdate(Criteria criteria, Connection con)
        throws TorqueException
    {
        Criteria selectCriteria = new Criteria("track", 2);

        selectCriteria.put(PKEY, criteria.remove(PKEY));
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName("track");
        }
        if (con == null)
        {
            BasePeer.doUpdate(selectCriteria, criteria);
        }
        else
            BasePeer.doUpdate(selectCriteria, criteria, con);
    }

    public static void doDelete(Criteria criteria)
            throws TorqueException
    {
        doDelete(criteria, (Connection)null);
    }

    public static void doDelete(Criteria criteria, Connection con)
            throws TorqueException
    {
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName("track");
        }
        if (con == null)
        {
            BasePeer.doDelete(criteria);
        }
        else
            BasePeer.doDelete(criteria, con);
    }

    /**
     * Uses each field of obj as a condition, plus the key when obj is not new.
     */
    public static List doSelect(TProjectReportRepository obj)
            throws TorqueException
    {
                return doSelect(buildCriteria(obj));
    }

    /**
     * Stores the key returned by the insert on obj and marks it stored and unchanged, so later
     * updates include PKEY.
     */
    public static void doInsert(TProjectReportRepository obj)
            throws TorqueException
    {
        obj.setPrimaryKey(doInsert(buildCriteria(obj)));
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * Relies on buildCriteria adding PKEY, which happens only when obj.isNew() is false.
     */
    public static void doUpdate(TProjectReportRepository obj)
            throws TorqueException
    {
        doUpdate(buildCriteria(obj));
        obj.setModified(false);
    }

    public static void doDelete(TProjectReportRepository obj)
            throws TorqueException
    {
        doDelete(buildCriteria(obj));
    }

    public static void doInsert(TProjectReportRepository obj, Connection con)
            throws TorqueException
    {
        obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
        obj.setNew(false);
        obj.setModified(false);
    }

    public static void doUpdate(TProjectReportRepository obj, Connection con)
            throws TorqueException
    {
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }

    public static void doDelete(TProjectReportRepository obj, Connection con)
            throws TorqueException
    {
        doDelete(buildCriteria(obj), con);
    }

    public static void doDelete(ObjectKey pk)
            throws TorqueException
    {
        doDelete(pk, (Connection)null);
    }

    public static void doDelete(ObjectKey pk, Connection con)
            throws TorqueException
    {
        doDelete(buildCriteria(pk), con);
    }

    /**
     * The Criteria has no database name; the do* methods replace the default with "track".
     */
    public static Criteria buildCriteria(ObjectKey pk)
    {
        Criteria criteria = new Criteria();
        criteria.add(PKEY, pk);
        return criteria;
    }

    /**
     * PKEY is left out for new objects, so an insert does not supply the key and takes the one
     * BasePeer returns.
     */
    public static Criteria buildCriteria(TProjectReportRepository obj)
    {
        Criteria criteria = new Criteria("track");
        if (!obj.isNew())
            criteria.add(PKEY, obj.getObjectID());
        criteria.add(PROJECT, obj.getProjectID());
        criteria.add(NAME, obj.getName());
        criteria.add(QUERY, obj.getQuery());
        return criteria;
    }

    public static TProjectReportRepository retrieveByPK(Integer pk)
            throws TorqueException, NoRowsException, TooManyRowsException
   {
        return retrieveByPK(SimpleKey.keyFor(pk));
   }

    /**
     * Opens a connection to "track" for this lookup alone and closes it in finally, even when the
     * lookup throws.
     */
    public static TProjectReportRepository retrieveByPK(ObjectKey pk)
            throws TorqueException, NoRowsException, TooManyRowsException
    {
        Connection db = null;
        TProjectReportRepository retVal = null;
        try {
            db = Torque.getConnection("track");
            retVal = retrieveByPK(pk, db);
        }
        finally {
            Torque.closeConnection(db);
        }
        return retVal;
    }

    /**
     * Exactly one row must match: none raises NoRowsException and two or more raise
     * TooManyRowsException.
     */
    public static TProjectReportRepository retrieveByPK(ObjectKey pk, Connection con)
            throws TorqueException, NoRowsException, TooManyRowsException
    {
        Criteria criteria = buildCriteria(pk);
        List v = doSelect(criteria, con);
        if (v.size() == 0)
        {
            throw new NoRowsException("Failed to select a row.");
        }
        if (v.size() > 1)
        {
            throw new TooManyRowsException("Failed to select only one row.");
        }

        return (TProjectReportRepository)v.get(0);
    }

    public static List retrieveByPKs(List pks)
            throws TorqueException
    {
        Connection db = null;
        List retVal = null;
        try
        {
            db = Torque.getConnection("track");
            retVal = retrieveByPKs(pks, db);
        }
        finally {
            Torque.closeConnection(db);
        }
        return retVal;
    }

    /**
     * A null or empty key list returns an empty list without querying; otherwise one IN query
     * fetches all matches, and keys with no row are simply absent.
     */
    public static List retrieveByPKs(List pks, Connection dbcon)
            throws TorqueException
    {
        List objs = null;
        if ((pks == null) || (pks.size() == 0))
        {
            objs = new LinkedList();
        }
        else
        {
            Criteria criteria = new Criteria();
            criteria.addIn(PKEY, pks);
            objs = doSelect(criteria, dbcon);
        }
        return objs;
    }

    /**
     * Selects report repositories joined to their projects, with this table's four columns first
     * and the project columns after them in each row.
     */
    protected static List doSelectJoinTProject(Criteria c)
            throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName("track");
        }
        TProjectReportRepositoryPeer.addSelectColumns(c);
        // Project columns start after this table's four columns: 1 + numColumns = 5.
        int offset = 5;
        TProjectPeer.addSelectColumns(c);

        c.addJoin(TProjectReportRepositoryPeer.PROJECT, TProjectPeer.PKEY);

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = (Record)rows.get(i);

            Class omClass = TProjectReportRepositoryPeer.getOMClass();
            TProjectReportRepository obj1 = (TProjectReportRepository)TProjectReportRepositoryPeer.row2Object(row, 1, 
                    omClass);
            omClass = TProjectPeer.getOMClass();
            TProject obj2 = (TProject)TProjectPeer.row2Object(row, offset, 
                    omClass);
            // Looks for a report repository already in results whose project has the same key; if
            // found, the new object is added to that project, so rows of one project share a
            // single TProject instance.
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProjectReportRepository temp_obj1 = (TProjectReportRepository)results.get(j);
                TProject temp_obj2 = temp_obj1.getTProject();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTProjectReportRepository(obj1);
                    break;
                }
            }
            if (newObject)
            {
                // First occurrence of this project: its collection is started empty before the new
                // object is added.
                obj2.initTProjectReportRepositorys();
                obj2.addTProjectReportRepository(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

    /**
     * Returns the table metadata Torque holds for TPROJECTREPORTREPOSITORY in the "track"
     * database.
     */
    protected static TableMap getTableMap()
        throws TorqueException
    {
        return Torque.getDatabaseMap("track").getTable("TPROJECTREPORTREPOSITORY");
    } }
