/*
 * Moves rows of the TPROJECTTYPE table to and from TProjectType objects through Torque's BasePeer.
 * Each read and write takes a Criteria, or builds one from an object or key with buildCriteria. It
 * switches a default database name to "track" and passes the Criteria to BasePeer with or without
 * a caller's Connection. Selected Village Records pass through populateObjects, row2Object and
 * populateObject, which read ten columns by position in addSelectColumns order. USERELEASES is
 * stored as "Y" or "N" text and exchanged as a Boolean. The static initializer runs first, setting
 * column names, the map builder and the object class.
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

public abstract class BaseTProjectTypePeer extends BasePeer
{
    public static final String DATABASE_NAME = "track";
    public static final String TABLE_NAME = "TPROJECTTYPE";
    /**
     * Qualified TABLE.COLUMN names assigned in the static initializer; OBJECTID is the key used in
     * updates, deletes and lookups.
     */
    public static final String OBJECTID;
    public static final String LABEL;
    public static final String NOTIFYOWNERLEVEL;
    public static final String NOTIFYMANAGERLEVEL;
    public static final String USERELEASES;
    public static final String PROJECTTYPEFLAG;
    public static final String NOOFSPRINTWEEKS;
    public static final String STORYPOINTFIELD;
    public static final String BUSINESSVALUEFIELD;
    public static final String BACKLOGPRIORITYFIELD;
    /**
     * Matches the columns listed in addSelectColumns and read by populateObject.
     */
    public static final int numColumns = 10;
    protected static final String CLASSNAME_DEFAULT = "com.pribevan.track.persist.TProjectType";
    /**
     * Class instantiated by row2Object; it stays null if initClass caught a non-Error throwable.
     */
    protected static final Class CLASS_DEFAULT;

    static {
        OBJECTID = "TPROJECTTYPE.OBJECTID";
        LABEL = "TPROJECTTYPE.LABEL";
        NOTIFYOWNERLEVEL = "TPROJECTTYPE.NOTIFYOWNERLEVEL";
        NOTIFYMANAGERLEVEL = "TPROJECTTYPE.NOTIFYMANAGERLEVEL";
        USERELEASES = "TPROJECTTYPE.USERELEASES";
        PROJECTTYPEFLAG = "TPROJECTTYPE.PROJECTTYPEFLAG";
        NOOFSPRINTWEEKS = "TPROJECTTYPE.NOOFSPRINTWEEKS";
        STORYPOINTFIELD = "TPROJECTTYPE.STORYPOINTFIELD";
        BUSINESSVALUEFIELD = "TPROJECTTYPE.BUSINESSVALUEFIELD";
        BACKLOGPRIORITYFIELD = "TPROJECTTYPE.BACKLOGPRIORITYFIELD";
        // When Torque is already initialized the map builder is built right away and a failure is
        // only logged; otherwise it is registered for Torque to build during initialization.
        if (Torque.isInit()) {
            try {
                getMapBuilder("com.pribevan.track.persist.map.TProjectTypeMapBuilder");
            }
            catch (Exception e) {
                log.error("Could not initialize Peer", e);
            }
        } else {
            Torque.registerMapBuilder("com.pribevan.track.persist.map.TProjectTypeMapBuilder");
        }
        CLASS_DEFAULT = initClass("com.pribevan.track.persist.TProjectType");
    }

    public static MapBuilder getMapBuilder()
        throws TorqueException
    {
        return getMapBuilder("com.pribevan.track.persist.map.TProjectTypeMapBuilder");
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
     * Wraps a raw JDBC ResultSet in a Village QueryDataSet, reads all records, then converts them
     * with populateObjects; SQL and Village failures become TorqueException.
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
                // Closing in finally releases the data set even when reading fails.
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
     * own, while a given one keeps the insert in the caller's transaction.
     */
    public static ObjectKey doInsert(Criteria criteria, Connection con)
        throws TorqueException
    {
        // A Criteria still carrying the default database name is pointed at "track".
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
     * The order here fixes the positions populateObject reads, from OBJECTID at offset + 0 to
     * BACKLOGPRIORITYFIELD at offset + 9.
     */
    public static void addSelectColumns(Criteria criteria)
        throws TorqueException
    {
        criteria.addSelectColumn(OBJECTID);
        criteria.addSelectColumn(LABEL);
        criteria.addSelectColumn(NOTIFYOWNERLEVEL);
        criteria.addSelectColumn(NOTIFYMANAGERLEVEL);
        criteria.addSelectColumn(USERELEASES);
        criteria.addSelectColumn(PROJECTTYPEFLAG);
        criteria.addSelectColumn(NOOFSPRINTWEEKS);
        criteria.addSelectColumn(STORYPOINTFIELD);
        criteria.addSelectColumn(BUSINESSVALUEFIELD);
        criteria.addSelectColumn(BACKLOGPRIORITYFIELD);
    }

    /**
     * cls must be instantiable through newInstance; construction failures are rethrown as
     * TorqueException.
     */
    public static TProjectType row2Object(Record row, int offset, Class cls)
        throws TorqueException
    {
        try {
            TProjectType obj = (TProjectType)cls.newInstance();
            TProjectTypePeer.populateObject(row, offset, obj);
            // The object mirrors a stored row, so it is marked unchanged and not new;
            // buildCriteria will then include OBJECTID.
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
     * With offset 1, OBJECTID is column 1, USERELEASES column 5 and BACKLOGPRIORITYFIELD column
     * 10.
     */
    public static void populateObject(Record row, int offset, TProjectType obj)
        throws TorqueException
    {
        try {
            obj.setObjectID(row.getValue(offset + 0).asIntegerObj());
            obj.setLabel(row.getValue(offset + 1).asString());
            obj.setNotifyOwnerLevel(row.getValue(offset + 2).asIntegerObj());
            obj.setNotifyManagerLevel(row.getValue(offset + 3).asIntegerObj());
            // Only the exact text "Y" gives TRUE; "N", any other text and a null column all give
            // FALSE.
            obj.setUseReleases(Boolean.valueOf("Y".equals(row.getValue(offset + 4).asString())));
            obj.setProjectTypeFlag(row.getValue(offset + 5).asIntegerObj());
            obj.setNoOfSprintWeeks(row.getValue(offset + 6).asIntegerObj());
            obj.setStoryPointField(row.getValue(offset + 7).asIntegerObj());
            obj.setBusinessValueField(row.getValue(offset + 8).asIntegerObj());
            obj.setBacklogPriorityField(row.getValue(offset + 9).asIntegerObj());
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
     * kept; populateObjects still expects the ten-column layout.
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
            results.add(TProjectTypePeer.row2Object(row, 1, 
                        TProjectTypePeer.getOMClass()));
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
     * Splits one Criteria in two: the OBJECTID value taken out of criteria becomes the WHERE part
     * in selectCriteria, and the remaining columns become the values written.
     */
    public static void doUpdate(Criteria criteria, Connection con)
        throws TorqueException
    {
        Criteria selectCriteria = new Criteria("track", 2);

        selectCriteria.put(OBJECTID, criteria.remove(OBJECTID));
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
     * Uses each field of obj as a condition, plus OBJECTID when obj is not new.
     */
    public static List doSelect(TProjectType obj)
            throws TorqueException
    {
                return doSelect(buildCriteria(obj));
    }

    /**
     * Stores the key returned by the insert on obj and marks it stored and unchanged, so later
     * updates include OBJECTID.
     */
    public static void doInsert(TProjectType obj)
            throws TorqueException
    {
        obj.setPrimaryKey(doInsert(buildCriteria(obj)));
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * Relies on buildCriteria adding OBJECTID, which happens only when obj.isNew() is false.
     */
    public static void doUpdate(TProjectType obj)
            throws TorqueException
    {
        doUpdate(buildCriteria(obj));
        obj.setModified(false);
    }

    public static void doDelete(TProjectType obj)
            throws TorqueException
    {
        doDelete(buildCriteria(obj));
    }

    public static void doInsert(TProjectType obj, Connection con)
            throws TorqueException
    {
        obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
        obj.setNew(false);
        obj.setModified(false);
    }

    public static void doUpdate(TProjectType obj, Connection con)
            throws TorqueException
    {
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }

    public static void doDelete(TProjectType obj, Connection con)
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
        criteria.add(OBJECTID, pk);
        return criteria;
    }

    /**
     * OBJECTID is left out for new objects, so an insert takes its key from BasePeer's result.
     */
    public static Criteria buildCriteria(TProjectType obj)
    {
        Criteria criteria = new Criteria("track");
        if (!obj.isNew())
            criteria.add(OBJECTID, obj.getObjectID());
        criteria.add(LABEL, obj.getLabel());
        criteria.add(NOTIFYOWNERLEVEL, obj.getNotifyOwnerLevel());
        criteria.add(NOTIFYMANAGERLEVEL, obj.getNotifyManagerLevel());
        // Mirrors populateObject: TRUE is written as "Y", while FALSE and null both become "N".
        criteria.add(USERELEASES, Boolean.TRUE.equals(obj.getUseReleases()) ? "Y" : "N");
        criteria.add(PROJECTTYPEFLAG, obj.getProjectTypeFlag());
        criteria.add(NOOFSPRINTWEEKS, obj.getNoOfSprintWeeks());
        criteria.add(STORYPOINTFIELD, obj.getStoryPointField());
        criteria.add(BUSINESSVALUEFIELD, obj.getBusinessValueField());
        criteria.add(BACKLOGPRIORITYFIELD, obj.getBacklogPriorityField());
        return criteria;
    }

    public static TProjectType retrieveByPK(Integer pk)
            throws TorqueException, NoRowsException, TooManyRowsException
   {
        return retrieveByPK(SimpleKey.keyFor(pk));
   }

    /**
     * Opens a connection to "track" for this lookup alone and closes it in finally, even when the
     * lookup throws.
     */
    public static TProjectType retrieveByPK(ObjectKey pk)
            throws TorqueException, NoRowsException, TooManyRowsException
    {
        Connection db = null;
        TProjectType retVal = null;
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
    public static TProjectType retrieveByPK(ObjectKey pk, Connection con)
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

        return (TProjectType)v.get(0);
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
            criteria.addIn(OBJECTID, pks);
            objs = doSelect(criteria, dbcon);
        }
        return objs;
    }

    /**
     * Returns the table metadata Torque holds for TPROJECTTYPE in the "track" database.
     */
    protected static TableMap getTableMap()
        throws TorqueException
    {
        return Torque.getDatabaseMap("track").getTable("TPROJECTTYPE");
    }
}
