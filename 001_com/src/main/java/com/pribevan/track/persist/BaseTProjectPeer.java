/*
 * Maps rows of the TPROJECT table in the "track" database to TProject objects and back, using
 * static methods layered over Torque's BasePeer. Selects, inserts, updates and deletes each take a
 * Criteria. They adjust its boolean columns through correctBooleans and its database name through
 * setDbName. They then hand it to BasePeer, either on the caller's Connection or, when that is
 * null, on a pooled one. Rows come back as Village Records whose values populateObject reads by
 * position, in the order addSelectColumns lists the 31 columns. The join selects append the
 * columns of related tables after those 31, rebuild each related object from its own start column
 * and attach the project to it. The static initializer must run first, loading or registering the
 * table's map builder and resolving the class that rows become.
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
import org.apache.torque.TorqueRuntimeException;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * Every member is static and the class is abstract, so it is used only through its own name or
 * through TProjectPeer. Several calls are written as TProjectPeer.x rather than plain x. For
 * static methods that resolves to a same-named method declared in TProjectPeer when one exists.
 * That is how row2Object, populateObject, getOMClass, addSelectColumns and the criteria-based
 * doDelete reach a subclass version, while calls written without the prefix always stay in this
 * class.
 */
public abstract class BaseTProjectPeer extends BasePeer {

    /** Serial version */
    private static final long serialVersionUID = 600L;

    /** the name for this class in the database. */
    public static final String DATABASE_NAME = "track";

    /** the table name for this class */
    public static final String TABLE_NAME = "TPROJECT";

    /** */
    public static final String PKEY = TABLE_NAME + '.' + "PKEY";

    /** */
    public static final String LABEL = TABLE_NAME + '.' + "LABEL";

    /** */
    public static final String CREATEDBY = TABLE_NAME + '.' + "CREATEDBY";

    /** */
    public static final String DEFOWNER = TABLE_NAME + '.' + "DEFOWNER";

    /** */
    public static final String DEFMANAGER = TABLE_NAME + '.' + "DEFMANAGER";

    /** */
    public static final String DEFINITSTATE = TABLE_NAME + '.' + "DEFINITSTATE";

    /** */
    public static final String PROJECTTYPE = TABLE_NAME + '.' + "PROJECTTYPE";

    /** */
    public static final String VERSIONSYSTEMFIELD0 = TABLE_NAME + '.' + "VERSIONSYSTEMFIELD0";

    /** */
    public static final String VERSIONSYSTEMFIELD1 = TABLE_NAME + '.' + "VERSIONSYSTEMFIELD1";

    /** */
    public static final String VERSIONSYSTEMFIELD2 = TABLE_NAME + '.' + "VERSIONSYSTEMFIELD2";

    /** */
    public static final String VERSIONSYSTEMFIELD3 = TABLE_NAME + '.' + "VERSIONSYSTEMFIELD3";

    /** */
    public static final String DELETED = TABLE_NAME + '.' + "DELETED";

    /** */
    public static final String STATUS = TABLE_NAME + '.' + "STATUS";

    /** */
    public static final String CURRENCYNAME = TABLE_NAME + '.' + "CURRENCYNAME";

    /** */
    public static final String CURRENCYSYMBOL = TABLE_NAME + '.' + "CURRENCYSYMBOL";

    /** */
    public static final String HOURSPERWORKDAY = TABLE_NAME + '.' + "HOURSPERWORKDAY";

    /** */
    public static final String MOREPROPS = TABLE_NAME + '.' + "MOREPROPS";

    /** */
    public static final String TAGLABEL = TABLE_NAME + '.' + "TAGLABEL";

    /** */
    public static final String DESCRIPTION = TABLE_NAME + '.' + "DESCRIPTION";

    /** */
    public static final String PREFIX = TABLE_NAME + '.' + "PREFIX";

    /** */
    public static final String NEXTITEMID = TABLE_NAME + '.' + "NEXTITEMID";

    /** */
    public static final String LASTID = TABLE_NAME + '.' + "LASTID";

    /** */
    public static final String PARENT = TABLE_NAME + '.' + "PARENT";

    /** */
    public static final String SORTORDER = TABLE_NAME + '.' + "SORTORDER";

    /** */
    public static final String ISPRIVATE = TABLE_NAME + '.' + "ISPRIVATE";

    /** */
    public static final String ISTEMPLATE = TABLE_NAME + '.' + "ISTEMPLATE";

    /** */
    public static final String DOMAINKEY = TABLE_NAME + '.' + "DOMAINKEY";

    /** */
    public static final String CALENDAR = TABLE_NAME + '.' + "CALENDAR";

    /** */
    public static final String ISVERSIONED = TABLE_NAME + '.' + "ISVERSIONED";

    /** */
    public static final String ICONKEY = TABLE_NAME + '.' + "ICONKEY";

    /** */
    public static final String TPUUID = TABLE_NAME + '.' + "TPUUID";

    /**
     * A class that can be returned by this peer.
     */
    protected static final String CLASSNAME_DEFAULT = "com.pribevan.track.persist.TProject";

    /**
     * A class that can be returned by this peer.  This field is hard coded with
     * the classname of the default class.
     */
    protected static final Class<?> CLASS_DEFAULT;

    /** The total number of columns. */
    public static final int numColumns = 31;

    /**
     * Runs once, when the class is first loaded, and must finish before any peer method is used.
     * When Torque is already initialized, the map builder is fetched at once, so the table map
     * exists before getTableMap or correctBooleans need it. Otherwise the builder is only
     * registered by name, for Torque to build during its own initialization. CLASS_DEFAULT is
     * assigned last, so a map builder failure stops class loading before that field is ever set.
     */
    static
    {
        if (Torque.isInit())
        {
            try
            {
                // Asking for the builder by class name makes Torque build and hold it now, in the
                // initialized case, instead of waiting for a later lookup.
                Torque.getMapBuilder("com.pribevan.track.persist.map.TProjectMapBuilder");
            }
            catch (TorqueException tqe)
            {
                // The failure is logged and rethrown unchecked, which makes class initialization
                // fail; Java then refuses further use of the class with NoClassDefFoundError
                // rather than letting the peer run without a table map.
                log.error("Could not initialize Peer", tqe);
                throw new TorqueRuntimeException(tqe);
            }
        }
        else
        {
            // Only the builder's name is recorded here, so the table map can be expected to exist
            // only once Torque itself has been initialized; peer calls made before that have no
            // map to consult.
            Torque.registerMapBuilder("com.pribevan.track.persist.map.TProjectMapBuilder");
        }
        // Resolved once and then shared by every row conversion through getOMClass; if loading
        // fails with a non-Error throwable, initClass returns null and this field stays null for
        // the life of the class.
        CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);
    }

    /**
     * Returns the map builder of this peer.
     *
     * @deprecated
     */
    @Deprecated
    public static MapBuilder getMapBuilder()
            throws TorqueException
    {
        // Looks up the same map builder name that the static initializer registers, so it returns
        // the builder Torque holds for this table; nothing else in this class calls it.
        return Torque.getMapBuilder("com.pribevan.track.persist.map.TProjectMapBuilder");
    }

    /**
     * Initialize the class which is returned by the init* methods and by the
     * object factory methods.
     * @param classname the name of the class to be initalized.
     * @return Class
     */
    private static Class<?> initClass(String classname)
    {
        // Starts as null so that a failed load that is not an Error ends with a null return
        // instead of an exception; Class.forName also runs the named class's static
        // initialization.
        Class<?> c = null;

        try
        {
            c = Class.forName(classname);
        }
        catch (Throwable t)
        {
            // Catching Throwable covers ClassNotFoundException and linkage failures alike; every
            // failure is logged, but only Errors leave this method.
            log.error("A FATAL ERROR has occurred which should not "
                    + "have happened under any circumstance.  Please notify "
                    + "the Torque developers <torque-dev@db.apache.org> and "
                    + "give as many details as possible (including the error "
                    + "stack trace).",
                    t);

            // An Error is rethrown with its stack trace refilled at this point, so the trace shows
            // the peer's initialization path; the cast is needed because fillInStackTrace is
            // declared to return Throwable. Checked exceptions fall through and leave c null.
            if (t instanceof Error)
            {
                throw (Error)t.fillInStackTrace();
            }
        }
        return c;
    }

    /**
     * Converts a ResultSet into a list of TProject objects.
     *
     * @return The list of TProject objects.
     * @throws TorqueException wrapping any SQLException or DataSetException.
     */
    public static List<TProject> resultSet2Objects(ResultSet results)
            throws TorqueException
    {
        // Copies the whole ResultSet into Village Records first, then closes the data set, and
        // only then builds the objects, so object creation never touches the open result set.
        // SQLException and DataSetException are both wrapped into TorqueException, while
        // TorqueExceptions thrown by the inner calls pass through unchanged.
        try
        {
            // Declared before the inner try so that the finally block can tell whether
            // construction got far enough to need closing.
            QueryDataSet qds = null;
            List<Record> rows = null;
            try
            {
                qds = new QueryDataSet(results);
                rows = getSelectResults(qds);
            }
            finally
            {
                // If the QueryDataSet constructor threw, qds is still null and nothing is closed;
                // the original exception then reaches one of the outer catch blocks.
                if (qds != null)
                {
                    qds.close();
                }
            }
            // Runs after close, on records already copied into the list; each record is read from
            // column 1, so the ResultSet's columns must come in addSelectColumns order for the
            // fields to land correctly.
            return populateObjects(rows);
        }
        catch (SQLException e)
        {
            // The wrapping keeps the original exception as the cause, so the SQL or data-set
            // message stays reachable from the TorqueException.
            throw new TorqueException(e);
        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * Inserts a row described by the criteria, using a connection
     * from the pool.
     *
     * @param criteria A Criteria object containing data that is used to create
     * the INSERT statement.
     * @return The assigned primary key value for the new row if a single
     * primary key, otherwise null is returned. A primary key with multiple
     * columns always returns null.
     * @throws TorqueException Any exceptions caught during processing will be
     * rethrown wrapped into a TorqueException.
     */
    public static ObjectKey doInsert(Criteria criteria)
            throws TorqueException
    {
        // Passing null picks the pooled path inside the two-argument overload, where BasePeer
        // obtains and releases the connection itself.
        return doInsert(criteria, (Connection) null);
    }

    /**
     * Inserts a row described by the criteria.
     *
     * @param criteria A Criteria object containing data that is used to create
     * the INSERT statement.
     * @param con the Connection to use
     * @return The assigned primary key value for the new row if a single
     * primary key, otherwise null is returned. A primary key with multiple
     * columns always returns null.
     * @throws TorqueException Any exceptions caught during processing will be
     * rethrown wrapped into a TorqueException.
     */
    public static ObjectKey doInsert(Criteria criteria, Connection con)
            throws TorqueException
    {
        // Boolean values are adjusted first, then setDbName points the criteria at DATABASE_NAME
        // if it still carries Torque's default name; both steps change the caller's Criteria
        // object in place, so it comes back altered.
        correctBooleans(criteria);
        setDbName(criteria);

        // With no connection BasePeer runs the insert on one it obtains itself; otherwise the
        // insert runs on the caller's connection, which this method never closes.
        if (con == null)
        {
            return BasePeer.doInsert(criteria);
        }
        return BasePeer.doInsert(criteria, con);
    }

    /**
     * Method to add all the columns of the table to  the
     * select part of the query.
     * Can save a lot of typing.
     *
     * @param criteria object used to create the SELECT statement.
     */
    public static void addSelectColumns(Criteria criteria)
            throws TorqueException
    {
        // The order of these 31 calls fixes the positions that populateObject reads: PKEY is
        // position offset+0 and TPUUID offset+30, so with offset 1 they fall on columns 1 and 31.
        // Adding, removing or reordering a column here must be matched in populateObject and in
        // numColumns, and it shifts the start of every joined table, whose offsets are computed
        // from numColumns.
        criteria.addSelectColumn(PKEY);
        criteria.addSelectColumn(LABEL);
        criteria.addSelectColumn(CREATEDBY);
        criteria.addSelectColumn(DEFOWNER);
        criteria.addSelectColumn(DEFMANAGER);
        criteria.addSelectColumn(DEFINITSTATE);
        criteria.addSelectColumn(PROJECTTYPE);
        criteria.addSelectColumn(VERSIONSYSTEMFIELD0);
        criteria.addSelectColumn(VERSIONSYSTEMFIELD1);
        criteria.addSelectColumn(VERSIONSYSTEMFIELD2);
        criteria.addSelectColumn(VERSIONSYSTEMFIELD3);
        criteria.addSelectColumn(DELETED);
        criteria.addSelectColumn(STATUS);
        criteria.addSelectColumn(CURRENCYNAME);
        criteria.addSelectColumn(CURRENCYSYMBOL);
        criteria.addSelectColumn(HOURSPERWORKDAY);
        criteria.addSelectColumn(MOREPROPS);
        criteria.addSelectColumn(TAGLABEL);
        criteria.addSelectColumn(DESCRIPTION);
        criteria.addSelectColumn(PREFIX);
        criteria.addSelectColumn(NEXTITEMID);
        criteria.addSelectColumn(LASTID);
        criteria.addSelectColumn(PARENT);
        criteria.addSelectColumn(SORTORDER);
        criteria.addSelectColumn(ISPRIVATE);
        criteria.addSelectColumn(ISTEMPLATE);
        criteria.addSelectColumn(DOMAINKEY);
        criteria.addSelectColumn(CALENDAR);
        criteria.addSelectColumn(ISVERSIONED);
        criteria.addSelectColumn(ICONKEY);
        criteria.addSelectColumn(TPUUID);
    }

    /**
     * Method for casting booleans, which is necessary for
     * Oracle but inappropriate for other platforms.
     *
     * @param criteria the criteria to check booleans.
     */
    public static void correctBooleans(Criteria criteria)
            throws TorqueException
    {
        // Uses this table's map, from getTableMap, to decide which columns are boolean; that map
        // comes from the builder handled in the static initializer, so the call depends on Torque
        // having built it.
        correctBooleans(criteria, getTableMap());
    }

    /**
     * Method to create an instance of TProject from
     * a given row.
     *
     * @param row The Record to use as the basis for creation of the
     *        TProject instance.
     * @param offset The column offset to be used when retrieving values from
     *        the record.
     * @param cls The class to be instantiated.
     * @return an instance of TProject with information populated from the Record.
     */
    public static TProject row2Object(  Record row,
                                                int offset,
                                                Class<?> cls )
            throws TorqueException
    {
        // cls must be TProject or a subclass of it with an accessible no-argument constructor.
        // Instantiation and access failures are wrapped into TorqueException; a class of the wrong
        // type fails at the cast, and that failure is not caught here.
        try
        {
            TProject obj = (TProject) cls.newInstance();
            // Population goes through TProjectPeer, so a populateObject declared there is the one
            // applied to the fresh object.
            TProjectPeer.populateObject(row, offset, obj);
            // Both flags are cleared after population, whatever the setters recorded, so the
            // object reads as an unchanged row that already exists; buildCriteria will therefore
            // include its PKEY when it is later written back.
            obj.setModified(false);
            obj.setNew(false);

            return obj;
        }
        catch (InstantiationException e)
        {
            throw new TorqueException( e );
        }
        catch (IllegalAccessException e)
        {
            throw new TorqueException( e );
        }
    }

    /**
     * This method is to be used in conjunction with the row2Object(Record), method.  This
     * method is for the population of a single object.
     *
     * @param row
     *        Record row created by row2Object().
     * @param offset
     *        The column offset to be used when retrieving values from
     *        the record.
     * @throws TorqueException
     *         Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void populateObject(  Record row,
                                        int offset,
                                        TProject obj )
            throws TorqueException
    {
        // Reads 31 consecutive values starting at offset, in addSelectColumns order. Example with
        // offset 1: PKEY is column 1, HOURSPERWORKDAY column 16 and TPUUID column 31. Key and
        // reference columns such as CREATEDBY, STATUS and PARENT are read as Integer objects,
        // HOURSPERWORKDAY as a Double object, and the rest as strings.
        try
        {
            obj.setObjectID(row.getValue(offset + 0).asIntegerObj());
            obj.setLabel(row.getValue(offset + 1).asString());
            obj.setCreatedBy(row.getValue(offset + 2).asIntegerObj());
            obj.setDefaultOwnerID(row.getValue(offset + 3).asIntegerObj());
            obj.setDefaultManagerID(row.getValue(offset + 4).asIntegerObj());
            obj.setDefaultInitStateID(row.getValue(offset + 5).asIntegerObj());
            obj.setProjectType(row.getValue(offset + 6).asIntegerObj());
            obj.setVersionSystemField0(row.getValue(offset + 7).asString());
            obj.setVersionSystemField1(row.getValue(offset + 8).asString());
            obj.setVersionSystemField2(row.getValue(offset + 9).asString());
            obj.setVersionSystemField3(row.getValue(offset + 10).asString());
            // DELETED is read as text, as are ISPRIVATE, ISTEMPLATE and ISVERSIONED further down,
            // so these flag columns reach the object as strings, not booleans.
            obj.setDeleted(row.getValue(offset + 11).asString());
            obj.setStatus(row.getValue(offset + 12).asIntegerObj());
            obj.setCurrencyName(row.getValue(offset + 13).asString());
            obj.setCurrencySymbol(row.getValue(offset + 14).asString());
            // The only floating-point column in the table, read as a Double object rather than a
            // primitive.
            obj.setHoursPerWorkDay(row.getValue(offset + 15).asDoubleObj());
            obj.setMoreProps(row.getValue(offset + 16).asString());
            obj.setTagLabel(row.getValue(offset + 17).asString());
            obj.setDescription(row.getValue(offset + 18).asString());
            obj.setPrefix(row.getValue(offset + 19).asString());
            obj.setNextItemID(row.getValue(offset + 20).asIntegerObj());
            obj.setLastID(row.getValue(offset + 21).asIntegerObj());
            obj.setParent(row.getValue(offset + 22).asIntegerObj());
            obj.setSortorder(row.getValue(offset + 23).asIntegerObj());
            obj.setIsPrivate(row.getValue(offset + 24).asString());
            obj.setIsTemplate(row.getValue(offset + 25).asString());
            obj.setDomain(row.getValue(offset + 26).asIntegerObj());
            obj.setCalendar(row.getValue(offset + 27).asIntegerObj());
            obj.setIsVersioned(row.getValue(offset + 28).asString());
            obj.setIconKey(row.getValue(offset + 29).asIntegerObj());
            obj.setUuid(row.getValue(offset + 30).asString());
        }
        catch (DataSetException e)
        {
            // Setters run in column order, so a failure on one column leaves obj with only the
            // earlier fields set before the TorqueException is thrown.
            throw new TorqueException(e);
        }
    }

    /**
     * Selects the TProject objects matching the criteria.
     *
     * @param criteria
     *            object used to create the SELECT statement.
     * @return List
     *            of selected Objects
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static List<TProject> doSelect(Criteria criteria)
            throws TorqueException
    {
        // Runs the select on a pooled connection, then turns each returned record into a TProject
        // read from column 1; the list keeps the database's row order.
        return populateObjects(doSelectVillageRecords(criteria));
    }

    /**
     * Selects the TProject objects matching the criteria.
     *
     * @param criteria
     *            object used to create the SELECT statement.
     * @param con
     *            the Connection to use
     * @return List
     *            of selected Objects
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static List<TProject> doSelect(Criteria criteria, Connection con)
            throws TorqueException
    {
        // Same as the pooled version, but the select runs on the caller's connection, which is
        // left open.
        return populateObjects(doSelectVillageRecords(criteria, con));
    }

    /**
     * The returned List contains Village Records.
     *
     *
     * @param criteria
     *            object used to create the SELECT statement.
     * @return List
     *            List of selected Village Records
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static List<Record> doSelectVillageRecords(Criteria criteria)
            throws TorqueException
    {
        // Null stands for use a pooled connection in the two-argument form.
        return doSelectVillageRecords(criteria, (Connection) null);
    }

    /**
     * Prepares the Criteria object for the select and executes the select
     * on the specified connection.
     *
     * @param criteria
     *            object used to create the SELECT statement.
     * @param con
     *            the Connection to use
     * @return List
     *            List of selected Village Records
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static List<Record> doSelectVillageRecords(Criteria criteria, Connection con)
            throws TorqueException
    {
        // All 31 TProject columns are added only when the caller selected none. Columns chosen by
        // the caller are kept as they are, yet populateObjects still reads 31 values from column
        // 1, so such criteria suit a direct call of doSelectVillageRecords but not doSelect.
        if (criteria.getSelectColumns().size() == 0)
        {
            addSelectColumns(criteria);
        }

        // Booleans and the database name are fixed only after the column list is final,
        // immediately before execution.
        correctBooleans(criteria);
        setDbName(criteria);

        // Null makes BasePeer obtain and release a pooled connection; otherwise the caller's
        // connection is used and is not closed here.
        if (con == null)
        {
            return BasePeer.doSelect(criteria);
        }
        return BasePeer.doSelect(criteria, con);
    }

    /**
     * The returned List contains objects of the type TProject.
     *
     *
     * @param records
     *            List containing objects of type com.workingdogs.village.Record.
     * @return List
     *            List of objects
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static List<TProject> populateObjects(List<Record> records)
            throws TorqueException
    {
        // Pre-sizes the list to the record count; an empty record list gives an empty result. Each
        // record becomes exactly one TProject, in the same order, with no merging of duplicate
        // rows.
        List<TProject> results = new ArrayList<TProject>(records.size());
        // populate the object(s)
        for (int i = 0; i < records.size(); i++)
        {
            Record row = records.get(i);
            // Offset 1 because Village numbers a record's columns from 1; the class is fetched
            // again for every row through TProjectPeer.getOMClass, so a subclass version is
            // honored.
            results.add(TProjectPeer.row2Object(row, 1,
                    TProjectPeer.getOMClass()));
        }
        return results;
    }

    /**
     * The class that the Peer will make instances of.
     *
     *
     * @return Class
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static Class<?> getOMClass()
            throws TorqueException
    {
        // Returns the class resolved once by the static initializer; it is null when that load
        // failed with a throwable that was not an Error.
        return CLASS_DEFAULT;
    }

    /**
     * Method for performing an UPDATE.
     *
     * @param criteria
     *            the criteria object containing the data that is used
     * to
     *            create the UPDATE statement.
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static void doUpdate(Criteria criteria)
            throws TorqueException
    {
        // Null selects the pooled path inside the two-argument overload.
        doUpdate(criteria, (Connection) null);
    }

    /**
     * Method for performing an UPDATE.
     *
     * @param criteria
     *            the criteria object containing the data that is used
     * to
     *            create the UPDATE statement.
     * @param con the Connection to use
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static void doUpdate(Criteria criteria, Connection con)
            throws TorqueException
    {
        // Holds only the condition that finds the row, with room for two entries since it carries
        // a single key; it is bound to DATABASE_NAME directly, while the value criteria gets its
        // name from setDbName below.
        Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);

        correctBooleans(criteria);
        // Moves PKEY out of the value criteria into the condition, so the key selects the row
        // instead of being written to it; every other entry left in criteria becomes a column to
        // set. correctBooleans ran first, so it saw the full criteria including the key.
        selectCriteria.put(PKEY, criteria.remove(PKEY));

        setDbName(criteria);

        // Null makes BasePeer use a pooled connection; otherwise the update runs on the caller's
        // connection, which stays open.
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
     * Method for deleting rows in the TPROJECT table
     * based on criteria, a convenience method to avoid having to
     * to supply the name of the table.
     *
     * @param criteria The criteria of the rows to delete
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static void doDelete(Criteria criteria)
            throws TorqueException
    {
        // Goes through TProjectPeer.doDelete, so a two-argument doDelete declared in that subclass
        // is the one used; the no-connection forms of insert and update call within this class
        // instead.
        TProjectPeer.doDelete(criteria, (Connection) null);
    }

    /**
     * Method for deleting rows in the TPROJECT table
     * based on criteria, a convenience method to avoid having to
     * to supply the name of the table.
     *
     * @param criteria The criteria of the rows to delete
     * @param con the Connection to use
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static void doDelete(Criteria criteria, Connection con)
            throws TorqueException
    {
        // Deletes every row the criteria match; booleans are corrected and the database name set
        // before BasePeer runs the delete, with TABLE_NAME naming the table to delete from.
        correctBooleans(criteria);
        setDbName(criteria);

        // Null makes BasePeer use a pooled connection; a passed connection is used as it is and
        // not closed.
        if (con == null)
        {
            BasePeer.doDelete(criteria, TABLE_NAME);
        }
        else
        {
            BasePeer.doDelete(criteria, TABLE_NAME, con);
        }
    }

    /**
     * Selects the rows matching the data of the given object.
     *
     * @param obj
     *            A TProject object with the data to match.
     * @return List
     *            List of selected objects
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static List<TProject> doSelect(TProject obj)
            throws TorqueException
    {
        // Matches on every field of obj, and on PKEY only when obj is not new, so this is a query
        // by example rather than a key lookup; retrieveByPK fetches by key alone.
        return doSelect(buildSelectCriteria(obj));
    }

    /**
     * Method for inserting a row in the TPROJECT table
     * based on a TProject object, a convenience method
     * to avoid having to supply the name of the table.
     *
     * @param obj A TProject with data to insert.
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static void doInsert(TProject obj)
            throws TorqueException
    {
        // The key that the insert returns is stored on obj before the flags are cleared.
        // buildCriteria leaves PKEY out for a new object, so in that case the key comes from the
        // insert; for an object not marked new, its current PKEY goes into the insert.
        obj.setPrimaryKey(doInsert(buildCriteria(obj)));
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * Method for inserting a row in the TPROJECT table
     * based on a TProject object, a convenience method
     * to avoid having to supply the name of the table.
     *
     * @param obj A TProject with data to insert.
     * @param con the Connection to use
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static void doInsert(TProject obj, Connection con)
            throws TorqueException
    {
        // Same steps as the pooled insert, but run on the caller's connection; obj is marked as
        // saved and unchanged only if the insert returns without throwing.
        obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * Method for updating a row in the TPROJECT table
     * based on a TProject object, a convenience method
     * to avoid having to supply the name of the table.
     *
     * @param obj A TProject with data to update.
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static void doUpdate(TProject obj)
            throws TorqueException
    {
        // obj must not be new, so that buildCriteria includes its PKEY and doUpdate can move it
        // into the condition; all other columns are written. Only the modified flag is cleared, as
        // the row already existed.
        doUpdate(buildCriteria(obj));
        obj.setModified(false);
    }

    /**
     * Method for updating a row in the TPROJECT table
     * based on a TProject object, a convenience method
     * to avoid having to supply the name of the table.
     *
     * @param obj A TProject with data to update.
     * @param con the Connection to use
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static void doUpdate(TProject obj, Connection con)
            throws TorqueException
    {
        // Same as the pooled update, run on the caller's connection; the modified flag is cleared
        // only after the update call returns.
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }

    /**
     * Method for deleting a row in the TPROJECT table
     * based on a TProject object, a convenience method
     * to avoid having to supply the name of the table.
     *
     * @param obj A TProject with data to delete.
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static void doDelete(TProject obj)
            throws TorqueException
    {
        // The delete condition is built from every column value of obj, not only its key, and
        // obj's new and modified flags are left as they were.
        doDelete(buildSelectCriteria(obj));
    }

    /**
     * Method for deleting a row in the TPROJECT table
     * based on a TProject object, a convenience method
     * to avoid having to supply the name of the table.
     *
     * @param obj A TProject with data to delete.
     * @param con the Connection to use
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static void doDelete(TProject obj, Connection con)
            throws TorqueException
    {
        // Same full-column condition as the pooled form, executed on the caller's connection.
        doDelete(buildSelectCriteria(obj), con);
    }

    /**
     * Method for deleting a row in the TPROJECT table
     * based on the primary key.  This method is a convenience method
     * to avoid having to supply the name of the table.
     *
     * @param pk primary key of the row to delete.
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static void doDelete(ObjectKey pk)
            throws TorqueException
    {
        // Null selects the pooled path in the two-argument form.
        doDelete(pk, (Connection) null);
    }

    /**
     * Method for deleting a row in the TPROJECT table
     * based on the primary key.  This method is a convenience method
     * to avoid having to supply the name of the table.
     *
     * @param pk The primary key of the row to delete.
     * @param con the Connection to use
     * @throws TorqueException
     *             Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static void doDelete(ObjectKey pk, Connection con)
            throws TorqueException
    {
        // buildCriteria(pk) makes a key-only criteria without naming a database; setDbName inside
        // doDelete switches it to DATABASE_NAME while it still carries Torque's default name.
        doDelete(buildCriteria(pk), con);
    }

    /**
     * Method for creating a Criteria object from a primary key.
     *
     * @param pk the primary key to select on.
     * @return The selection criterion.
     */
    public static Criteria buildCriteria(ObjectKey pk)
    {
        // Unlike the object builders this uses the no-argument constructor, so it relies on
        // setDbName in doDelete or doSelectVillageRecords, the paths its callers take, to point it
        // at DATABASE_NAME.
        Criteria criteria = new Criteria();
        criteria.add(PKEY, pk);
        return criteria;
    }

    /**
     * Method for creating a Criteria object from a TProject object.
     * The primary key is only included if the object is not new.
     *
     * @param obj
     *            A TProject object.
     * @return The corresponding Criteria object.
     */
    public static Criteria buildCriteria(TProject obj)
    {
        // Adds every column value of obj, null ones included, so an update through this criteria
        // writes all 30 non-key columns, not only the changed ones. PKEY is left out for a new
        // object; doInsert(TProject) then stores the key returned by the insert.
        Criteria criteria = new Criteria(DATABASE_NAME);
        if (!obj.isNew())
        {
            criteria.add(PKEY, obj.getObjectID() );
        }
        criteria.add(LABEL, obj.getLabel() );
        criteria.add(CREATEDBY, obj.getCreatedBy() );
        criteria.add(DEFOWNER, obj.getDefaultOwnerID() );
        criteria.add(DEFMANAGER, obj.getDefaultManagerID() );
        criteria.add(DEFINITSTATE, obj.getDefaultInitStateID() );
        criteria.add(PROJECTTYPE, obj.getProjectType() );
        criteria.add(VERSIONSYSTEMFIELD0, obj.getVersionSystemField0() );
        criteria.add(VERSIONSYSTEMFIELD1, obj.getVersionSystemField1() );
        criteria.add(VERSIONSYSTEMFIELD2, obj.getVersionSystemField2() );
        criteria.add(VERSIONSYSTEMFIELD3, obj.getVersionSystemField3() );
        criteria.add(DELETED, obj.getDeleted() );
        criteria.add(STATUS, obj.getStatus() );
        criteria.add(CURRENCYNAME, obj.getCurrencyName() );
        criteria.add(CURRENCYSYMBOL, obj.getCurrencySymbol() );
        criteria.add(HOURSPERWORKDAY, obj.getHoursPerWorkDay() );
        criteria.add(MOREPROPS, obj.getMoreProps() );
        criteria.add(TAGLABEL, obj.getTagLabel() );
        criteria.add(DESCRIPTION, obj.getDescription() );
        criteria.add(PREFIX, obj.getPrefix() );
        criteria.add(NEXTITEMID, obj.getNextItemID() );
        criteria.add(LASTID, obj.getLastID() );
        criteria.add(PARENT, obj.getParent() );
        criteria.add(SORTORDER, obj.getSortorder() );
        criteria.add(ISPRIVATE, obj.getIsPrivate() );
        criteria.add(ISTEMPLATE, obj.getIsTemplate() );
        criteria.add(DOMAINKEY, obj.getDomain() );
        criteria.add(CALENDAR, obj.getCalendar() );
        criteria.add(ISVERSIONED, obj.getIsVersioned() );
        criteria.add(ICONKEY, obj.getIconKey() );
        criteria.add(TPUUID, obj.getUuid() );
        return criteria;
    }

    /**
     * Method for creating a Criteria object from a TProject object.
     * This Criteria object should only be used as input to a select
     * operation. Use buildCriteria to create insert and update
     * criterias.
     *
     * @param obj
     *            A TProject object.
     * @return The corresponding Criteria object.
     */
    public static Criteria buildSelectCriteria(TProject obj)
    {
        // Produces the same entries, in the same order and with the same rule for new objects, as
        // buildCriteria(TProject); a change to the column list has to be made in both builders,
        // since each lists the columns itself.
        Criteria criteria = new Criteria(DATABASE_NAME);
        if (!obj.isNew())
        {
            criteria.add(PKEY, obj.getObjectID());
        }
        criteria.add(LABEL, obj.getLabel());
        criteria.add(CREATEDBY, obj.getCreatedBy());
        criteria.add(DEFOWNER, obj.getDefaultOwnerID());
        criteria.add(DEFMANAGER, obj.getDefaultManagerID());
        criteria.add(DEFINITSTATE, obj.getDefaultInitStateID());
        criteria.add(PROJECTTYPE, obj.getProjectType());
        criteria.add(VERSIONSYSTEMFIELD0, obj.getVersionSystemField0());
        criteria.add(VERSIONSYSTEMFIELD1, obj.getVersionSystemField1());
        criteria.add(VERSIONSYSTEMFIELD2, obj.getVersionSystemField2());
        criteria.add(VERSIONSYSTEMFIELD3, obj.getVersionSystemField3());
        criteria.add(DELETED, obj.getDeleted());
        criteria.add(STATUS, obj.getStatus());
        criteria.add(CURRENCYNAME, obj.getCurrencyName());
        criteria.add(CURRENCYSYMBOL, obj.getCurrencySymbol());
        criteria.add(HOURSPERWORKDAY, obj.getHoursPerWorkDay());
        criteria.add(MOREPROPS, obj.getMoreProps());
        criteria.add(TAGLABEL, obj.getTagLabel());
        criteria.add(DESCRIPTION, obj.getDescription());
        criteria.add(PREFIX, obj.getPrefix());
        criteria.add(NEXTITEMID, obj.getNextItemID());
        criteria.add(LASTID, obj.getLastID());
        criteria.add(PARENT, obj.getParent());
        criteria.add(SORTORDER, obj.getSortorder());
        criteria.add(ISPRIVATE, obj.getIsPrivate());
        criteria.add(ISTEMPLATE, obj.getIsTemplate());
        criteria.add(DOMAINKEY, obj.getDomain());
        criteria.add(CALENDAR, obj.getCalendar());
        criteria.add(ISVERSIONED, obj.getIsVersioned());
        criteria.add(ICONKEY, obj.getIconKey());
        criteria.add(TPUUID, obj.getUuid());
        return criteria;
    }

    /**
     * Retrieve an object using using pk values.
     * @param pk the primary key.
     * @return TProject
     * @throws TorqueException Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static TProject retrieveByPK(Integer pk)
            throws TorqueException, NoRowsException, TooManyRowsException
    {
        // Wraps the Integer in a SimpleKey and continues through the ObjectKey overload, which
        // opens and returns a pooled connection.
        return retrieveByPK( SimpleKey.keyFor( pk )  );
    }

    /**
     * Retrieve an object using using pk values.
     * @param pk the primary key.
     * @param con the Connection to use
     * @return TProject
     * @throws TorqueException Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static TProject retrieveByPK(Integer pk, Connection con)
            throws TorqueException, NoRowsException, TooManyRowsException
    {
        // Same key wrapping, but the lookup runs on the caller's connection, which is left open.
        return retrieveByPK(SimpleKey.keyFor(pk), con);
    }

    /**
     * Retrieve an object using using pk values.
     * @param pk the primary key.
     * @return TProject
     * @throws TorqueException Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static TProject retrieveByPK(ObjectKey pk)
            throws TorqueException, NoRowsException, TooManyRowsException
    {
        // The connection is taken from Torque for DATABASE_NAME and given back in finally, so it
        // is released even when the lookup throws NoRowsException or TooManyRowsException.
        Connection db = null;
        TProject retVal = null;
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
     * Retrieve an object using using pk values.
     * @param pk the primary key.
     * @param con the Connection to use
     * @return TProject
     * @throws TorqueException Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static TProject retrieveByPK(ObjectKey pk, Connection con)
            throws TorqueException, NoRowsException, TooManyRowsException
    {
        // A key-only criteria run through doSelect, which adds the select columns and sets
        // booleans and the database name before querying.
        Criteria criteria = buildCriteria(pk);
        List<TProject> results = doSelect(criteria, con);
        // Exactly one row is required: none raises NoRowsException and two or more raise
        // TooManyRowsException, so a caller that may ask for a missing key has to catch the first.
        if (results.isEmpty())
        {
            throw new NoRowsException("Failed to select a row.");
        }
        else if (results.size() > 1)
        {
            throw new TooManyRowsException("Failed to select only one row.");
        }
        else
        {
            return results.get(0);
        }
    }

    /**
     * Retrieve a list of objects using a list of pk values.
     * @param pks the list of primary keys.
     * @return List<TProject>
     * @throws TorqueException Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static List<TProject> retrieveByPKs(List<ObjectKey> pks)
            throws TorqueException
    {
        // Same pooled-connection wrapping as the single-key retrieval; the connection is returned
        // in finally, also when the select fails.
        Connection db = null;
        List<TProject> retVal = null;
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
     * Retrieve a list of objects using pk values.
     * @param pks the list of primary keys.
     * @param dbcon the Connection to use
     * @return List<TProject>
     * @throws TorqueException Any exceptions caught during processing will be
     *             rethrown wrapped into a TorqueException.
     */
    public static List<TProject> retrieveByPKs(
        List<ObjectKey> pks, Connection dbcon)
            throws TorqueException
    {
        List<TProject> objs = null;
        // An empty key list returns a new empty list without querying, so no IN condition with
        // zero values is ever built. Keys with no row are simply absent, duplicate keys do not
        // duplicate rows, and no ordering is added, so the result need not follow the order of
        // pks.
        if (pks.isEmpty())
        {
            objs = new LinkedList<TProject>();
        }
        else
        {
            // No database name is given here; doSelect sets it through setDbName before the query
            // runs.
            Criteria criteria = new Criteria();
            criteria.addIn(PKEY, pks);
            objs = doSelect(criteria, dbcon);
        }
        return objs;
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TPerson objects.
     */
    protected static List<TProject> doSelectJoinTPersonRelatedByCreatedBy(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the two-argument form lets BasePeer use a pooled one.
        return doSelectJoinTPersonRelatedByCreatedBy(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TPerson objects.
     */
    protected static List<TProject> doSelectJoinTPersonRelatedByCreatedBy(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Builds one query that returns TProject's 31 columns followed by all TPerson columns,
        // joined on CREATEDBY equal to TPerson's PKEY. The select columns are appended whether or
        // not the criteria already has some, so criteria must arrive with none or every position
        // below is shifted.
        setDbName(criteria);

        TProjectPeer.addSelectColumns(criteria);
        // TPerson's values follow TProject's: 31 + 1 = 32, because the TProject columns fill
        // positions 1 to 31.
        int offset = numColumns + 1;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CREATEDBY,
            TPersonPeer.PKEY);

        // Booleans are corrected only after both column sets and the join are in the criteria.
        correctBooleans(criteria);


        // Raw records are fetched because each row holds two objects; doSelect would read only the
        // TProject part.
        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        // Every row yields a fresh TProject and a fresh TPerson; rows are never merged, so the
        // result holds one project per row.
        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            // Both objects come from the same record: the project from columns 1 to 31, the person
            // from column 32 on.
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TPersonPeer.getOMClass();
            TPerson obj2 = (TPerson) TPersonPeer
                .row2Object(row, offset, omClass);

            // Looks for an earlier project whose creator has the same primary key and, when found,
            // adds the current project to that earlier TPerson, so projects with one creator share
            // one instance. The lookup reads the creator through each earlier project's getter, so
            // it depends on addTProjectRelatedByCreatedBy having linked them. With n rows it makes
            // at most n(n-1)/2 comparisons: 4950 for 100 rows.
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject tempObj1 = results.get(j);
                TPerson tempObj2 = tempObj1.getTPersonRelatedByCreatedBy();
                if (tempObj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    tempObj2.addTProjectRelatedByCreatedBy(obj1);
                    break;
                }
            }

            // No earlier project had this creator, so the fresh obj2 becomes the shared instance:
            // its created-by collection is initialized and receives this project, and later rows
            // with the same key attach to it while their own TPerson objects are dropped.
            if (newObject)
            {
                obj2.initTProjectsRelatedByCreatedBy();
                obj2.addTProjectRelatedByCreatedBy(obj1);
            }
            // The project is appended only after the search, so the search never meets the current
            // project, and it is appended whether or not its person was new.
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TPerson objects.
     */
    protected static List<TProject> doSelectJoinTPersonRelatedByDefaultOwnerID(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the query runs on a pooled connection that BasePeer obtains.
        return doSelectJoinTPersonRelatedByDefaultOwnerID(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TPerson objects.
     */
    protected static List<TProject> doSelectJoinTPersonRelatedByDefaultOwnerID(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Same layout as the creator join, with TProject in columns 1 to 31 and TPerson from
        // column 32, but the join is DEFOWNER equal to TPerson's PKEY, so the person filled in is
        // each project's default owner.
        setDbName(criteria);

        TProjectPeer.addSelectColumns(criteria);
        // 31 + 1 = 32, the first TPerson column in every row.
        int offset = numColumns + 1;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFOWNER,
            TPersonPeer.PKEY);

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TPersonPeer.getOMClass();
            TPerson obj2 = (TPerson) TPersonPeer
                .row2Object(row, offset, omClass);

            // Example: rows whose owners have keys 5, 7 and 5 leave two TPerson instances; the one
            // built from the first row collects the first and third projects, and the third row's
            // own TPerson object is dropped.
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject tempObj1 = results.get(j);
                TPerson tempObj2 = tempObj1.getTPersonRelatedByDefaultOwnerID();
                if (tempObj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    tempObj2.addTProjectRelatedByDefaultOwnerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                // A first-seen owner has only its default-owner collection initialized; its
                // creator and manager collections are not touched here.
                obj2.initTProjectsRelatedByDefaultOwnerID();
                obj2.addTProjectRelatedByDefaultOwnerID(obj1);
            }
            // Result order follows the row order of the query.
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TPerson objects.
     */
    protected static List<TProject> doSelectJoinTPersonRelatedByDefaultManagerID(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the pooled path in the two-argument form is taken.
        return doSelectJoinTPersonRelatedByDefaultManagerID(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TPerson objects.
     */
    protected static List<TProject> doSelectJoinTPersonRelatedByDefaultManagerID(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Joins DEFMANAGER to TPerson's PKEY; positions match the other person joins, with
        // TProject at 1 and TPerson at 32.
        setDbName(criteria);

        TProjectPeer.addSelectColumns(criteria);
        int offset = numColumns + 1;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFMANAGER,
            TPersonPeer.PKEY);

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TPersonPeer.getOMClass();
            TPerson obj2 = (TPerson) TPersonPeer
                .row2Object(row, offset, omClass);

            // Projects attach to the first TPerson instance seen for their manager key; TPerson
            // objects built later for the same key are discarded after the search.
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject tempObj1 = results.get(j);
                TPerson tempObj2 = tempObj1.getTPersonRelatedByDefaultManagerID();
                if (tempObj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    tempObj2.addTProjectRelatedByDefaultManagerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjectsRelatedByDefaultManagerID();
                // The fresh manager is initialized once and becomes the instance later rows with
                // the same key will find.
                obj2.addTProjectRelatedByDefaultManagerID(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TState objects.
     */
    protected static List<TProject> doSelectJoinTState(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the two-argument form uses a pooled one.
        return doSelectJoinTState(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TState objects.
     */
    protected static List<TProject> doSelectJoinTState(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Joins DEFINITSTATE to TState's PKEY; TState values are read from column 32, right after
        // the project's 31 columns.
        setDbName(criteria);

        TProjectPeer.addSelectColumns(criteria);
        int offset = numColumns + 1;
        TStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFINITSTATE,
            TStatePeer.PKEY);

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TStatePeer.getOMClass();
            TState obj2 = (TState) TStatePeer
                .row2Object(row, offset, omClass);

            // States are compared by primary key; the search reads each earlier project's TState
            // through getTState, so it depends on addTProject having set that link.
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject tempObj1 = results.get(j);
                TState tempObj2 = tempObj1.getTState();
                if (tempObj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    tempObj2.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                // A state not seen before is initialized and receives the current project; each
                // distinct state key ends up as one TState instance.
                obj2.initTProjects();
                obj2.addTProject(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TProjectType objects.
     */
    protected static List<TProject> doSelectJoinTProjectType(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the query runs on a pooled connection.
        return doSelectJoinTProjectType(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TProjectType objects.
     */
    protected static List<TProject> doSelectJoinTProjectType(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Joins PROJECTTYPE to TProjectType's OBJECTID column; TProjectType values are read from
        // column 32.
        setDbName(criteria);

        TProjectPeer.addSelectColumns(criteria);
        int offset = numColumns + 1;
        TProjectTypePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.PROJECTTYPE,
            TProjectTypePeer.OBJECTID);

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TProjectTypePeer.getOMClass();
            TProjectType obj2 = (TProjectType) TProjectTypePeer
                .row2Object(row, offset, omClass);

            // Grouping by type key: projects sharing a project type end up in the collection of
            // the first TProjectType instance built for that key.
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject tempObj1 = results.get(j);
                TProjectType tempObj2 = tempObj1.getTProjectType();
                if (tempObj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    tempObj2.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjects();
                obj2.addTProject(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TSystemState objects.
     */
    protected static List<TProject> doSelectJoinTSystemState(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: BasePeer supplies a pooled one.
        return doSelectJoinTSystemState(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TSystemState objects.
     */
    protected static List<TProject> doSelectJoinTSystemState(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Joins STATUS to TSystemState's OBJECTID; under this equality join a project whose STATUS
        // is null matches no TSystemState row, so it does not appear in the result.
        setDbName(criteria);

        TProjectPeer.addSelectColumns(criteria);
        int offset = numColumns + 1;
        TSystemStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.STATUS,
            TSystemStatePeer.OBJECTID);

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TSystemStatePeer.getOMClass();
            TSystemState obj2 = (TSystemState) TSystemStatePeer
                .row2Object(row, offset, omClass);

            // Earlier projects are searched by their system state's key; a match adds the current
            // project there, and the fresh TSystemState of this row is dropped.
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject tempObj1 = results.get(j);
                TSystemState tempObj2 = tempObj1.getTSystemState();
                if (tempObj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    tempObj2.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjects();
                obj2.addTProject(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TDomain objects.
     */
    protected static List<TProject> doSelectJoinTDomain(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the pooled path is used.
        return doSelectJoinTDomain(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TDomain objects.
     */
    protected static List<TProject> doSelectJoinTDomain(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Joins DOMAINKEY to TDomain's OBJECTID and reads TDomain from column 32; projects in one
        // domain are gathered on a single TDomain instance.
        setDbName(criteria);

        TProjectPeer.addSelectColumns(criteria);
        int offset = numColumns + 1;
        TDomainPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DOMAINKEY,
            TDomainPeer.OBJECTID);

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TDomainPeer.getOMClass();
            TDomain obj2 = (TDomain) TDomainPeer
                .row2Object(row, offset, omClass);

            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject tempObj1 = results.get(j);
                TDomain tempObj2 = tempObj1.getTDomain();
                if (tempObj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    tempObj2.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjects();
                obj2.addTProject(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TCalendar objects.
     */
    protected static List<TProject> doSelectJoinTCalendar(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the pooled path is used.
        return doSelectJoinTCalendar(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TCalendar objects.
     */
    protected static List<TProject> doSelectJoinTCalendar(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Joins CALENDAR to TCalendar's OBJECTID; TCalendar values begin at column 32.
        setDbName(criteria);

        TProjectPeer.addSelectColumns(criteria);
        int offset = numColumns + 1;
        TCalendarPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CALENDAR,
            TCalendarPeer.OBJECTID);

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TCalendarPeer.getOMClass();
            TCalendar obj2 = (TCalendar) TCalendarPeer
                .row2Object(row, offset, omClass);

            // Same find-or-start step keyed on the calendar's primary key; each distinct calendar
            // key gives one TCalendar instance in the results.
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject tempObj1 = results.get(j);
                TCalendar tempObj2 = tempObj1.getTCalendar();
                if (tempObj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    tempObj2.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjects();
                obj2.addTProject(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TBLOB objects.
     */
    protected static List<TProject> doSelectJoinTBLOB(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the pooled path is used.
        return doSelectJoinTBLOB(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with their
     * TBLOB objects.
     */
    protected static List<TProject> doSelectJoinTBLOB(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Joins ICONKEY to TBLOB's OBJECTID; under the equality join, a project whose ICONKEY is
        // null or matches no TBLOB row is left out of the result. TBLOB values begin at column 32.
        setDbName(criteria);

        TProjectPeer.addSelectColumns(criteria);
        int offset = numColumns + 1;
        TBLOBPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.ICONKEY,
            TBLOBPeer.OBJECTID);

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TBLOBPeer.getOMClass();
            TBLOB obj2 = (TBLOB) TBLOBPeer
                .row2Object(row, offset, omClass);

            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject tempObj1 = results.get(j);
                TBLOB tempObj2 = tempObj1.getTBLOB();
                if (tempObj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    tempObj2.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjects();
                obj2.addTProject(obj1);
            }
            // One project per row, in row order, each linked to the TBLOB instance shared by its
            // icon key.
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TPerson.
     */
    protected static List<TProject> doSelectJoinAllExceptTPersonRelatedByCreatedBy(
        Criteria criteria)
            throws TorqueException
    {
        // Delegates with a null connection, so the pooled path inside the two-argument form is
        // taken.
        return doSelectJoinAllExceptTPersonRelatedByCreatedBy(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TPerson.
     */
    protected static List<TProject> doSelectJoinAllExceptTPersonRelatedByCreatedBy(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Combines TProject with TState, TProjectType, TSystemState, TDomain, TCalendar and TBLOB
        // in one query, one block of columns each, and fills all six of those relations for every
        // returned project. No TPerson columns or joins are added, so none of the three person
        // relations is filled. Select columns are appended unconditionally, so criteria must
        // arrive with none.
        setDbName(criteria);

        addSelectColumns(criteria);
        // start column of each joined table within a row
        int offset2 = numColumns + 1;
        TStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFINITSTATE,
            TStatePeer.PKEY);

        // The code counts TState's block as 11 columns, so TProjectType is read from 32 + 11 = 43.
        // Every increment in this chain must equal the number of columns the previous peer's
        // addSelectColumns adds; one wrong count shifts all the blocks after it.
        int offset3 = offset2 + 11;
        TProjectTypePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.PROJECTTYPE,
            TProjectTypePeer.OBJECTID);

        // 43 + 9 = 52, where TSystemState is read, after TProjectType's 9 columns.
        int offset4 = offset3 + 9;
        TSystemStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.STATUS,
            TSystemStatePeer.OBJECTID);

        // 52 + 9 = 61 for TDomain, after TSystemState's 9 columns.
        int offset5 = offset4 + 9;
        TDomainPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DOMAINKEY,
            TDomainPeer.OBJECTID);

        // 61 + 4 = 65 for TCalendar, TDomain being 4 columns wide.
        int offset6 = offset5 + 4;
        TCalendarPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CALENDAR,
            TCalendarPeer.OBJECTID);

        // 65 + 6 = 71 for TBLOB, after TCalendar's 6 columns; TBLOB's own 3 columns then run to
        // 73.
        int offset7 = offset6 + 6;
        TBLOBPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.ICONKEY,
            TBLOBPeer.OBJECTID);

        int offset8 = offset7 + 3;

        // Runs once all six joins are in the criteria, so the boolean correction sees the finished
        // query.
        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            // Each row yields seven objects read from the same record at their own starts: the
            // project at 1, then 32, 43, 52, 61, 65 and 71.
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TStatePeer.getOMClass();
            TState obj2 = (TState) TStatePeer
                .row2Object(row, offset2, omClass);

            // The same find-or-start step follows for each of the six relations in turn; each
            // search covers only projects already in results, because the current project is
            // appended at the very end.
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TState temp_obj2 = temp_obj1.getTState();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjects();
                obj2.addTProject(obj1);
            }

            // Type grouping is independent of the state grouping above: two projects can share one
            // TProjectType instance while holding different TState instances.
            omClass = TProjectTypePeer.getOMClass();
            TProjectType obj3 = (TProjectType) TProjectTypePeer
                .row2Object(row, offset3, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TProjectType temp_obj3 = temp_obj1.getTProjectType();
                if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj3.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj3.initTProjects();
                obj3.addTProject(obj1);
            }

            // Read from column 52; projects with equal STATUS keys end up on the first
            // TSystemState instance seen for that key.
            omClass = TSystemStatePeer.getOMClass();
            TSystemState obj4 = (TSystemState) TSystemStatePeer
                .row2Object(row, offset4, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TSystemState temp_obj4 = temp_obj1.getTSystemState();
                if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj4.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj4.initTProjects();
                obj4.addTProject(obj1);
            }

            // Read from column 61, the start of the four TDomain columns.
            omClass = TDomainPeer.getOMClass();
            TDomain obj5 = (TDomain) TDomainPeer
                .row2Object(row, offset5, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TDomain temp_obj5 = temp_obj1.getTDomain();
                if (temp_obj5.getPrimaryKey().equals(obj5.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj5.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj5.initTProjects();
                obj5.addTProject(obj1);
            }

            // Read from column 65, the start of the six TCalendar columns.
            omClass = TCalendarPeer.getOMClass();
            TCalendar obj6 = (TCalendar) TCalendarPeer
                .row2Object(row, offset6, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TCalendar temp_obj6 = temp_obj1.getTCalendar();
                if (temp_obj6.getPrimaryKey().equals(obj6.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj6.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj6.initTProjects();
                obj6.addTProject(obj1);
            }

            // Read from column 71, the last block in the row.
            omClass = TBLOBPeer.getOMClass();
            TBLOB obj7 = (TBLOB) TBLOBPeer
                .row2Object(row, offset7, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TBLOB temp_obj7 = temp_obj1.getTBLOB();
                if (temp_obj7.getPrimaryKey().equals(obj7.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj7.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj7.initTProjects();
                obj7.addTProject(obj1);
            }
            // Appended only after all six links, so none of the searches above compared the
            // project with itself.
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TPerson.
     */
    protected static List<TProject> doSelectJoinAllExceptTPersonRelatedByDefaultOwnerID(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the two-argument form uses a pooled one.
        return doSelectJoinAllExceptTPersonRelatedByDefaultOwnerID(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TPerson.
     */
    protected static List<TProject> doSelectJoinAllExceptTPersonRelatedByDefaultOwnerID(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Builds exactly the same query and positions as the creator-excluding variant: TState at
        // 32, TProjectType at 43, TSystemState at 52, TDomain at 61, TCalendar at 65 and TBLOB at
        // 71, with no TPerson columns, so no person relation is filled here either.
        setDbName(criteria);

        addSelectColumns(criteria);
        // start column of each joined table within a row
        int offset2 = numColumns + 1;
        TStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFINITSTATE,
            TStatePeer.PKEY);

        int offset3 = offset2 + 11;
        TProjectTypePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.PROJECTTYPE,
            TProjectTypePeer.OBJECTID);

        int offset4 = offset3 + 9;
        TSystemStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.STATUS,
            TSystemStatePeer.OBJECTID);

        int offset5 = offset4 + 9;
        TDomainPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DOMAINKEY,
            TDomainPeer.OBJECTID);

        int offset6 = offset5 + 4;
        TCalendarPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CALENDAR,
            TCalendarPeer.OBJECTID);

        int offset7 = offset6 + 6;
        TBLOBPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.ICONKEY,
            TBLOBPeer.OBJECTID);

        int offset8 = offset7 + 3;

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TStatePeer.getOMClass();
            TState obj2 = (TState) TStatePeer
                .row2Object(row, offset2, omClass);

            // Example: three rows whose DEFINITSTATE keys are 4, 4 and 9 leave two TState
            // instances; the one from the first row holds the first two projects, and the second
            // row's own TState object is dropped.
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TState temp_obj2 = temp_obj1.getTState();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTProject(obj1);
                    break;
                }
            }

            // Only a state not seen before is initialized, and it receives the current project
            // immediately afterwards.
            if (newObject)
            {
                obj2.initTProjects();
                obj2.addTProject(obj1);
            }

            omClass = TProjectTypePeer.getOMClass();
            TProjectType obj3 = (TProjectType) TProjectTypePeer
                .row2Object(row, offset3, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TProjectType temp_obj3 = temp_obj1.getTProjectType();
                if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj3.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj3.initTProjects();
                obj3.addTProject(obj1);
            }

            omClass = TSystemStatePeer.getOMClass();
            TSystemState obj4 = (TSystemState) TSystemStatePeer
                .row2Object(row, offset4, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TSystemState temp_obj4 = temp_obj1.getTSystemState();
                if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj4.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj4.initTProjects();
                obj4.addTProject(obj1);
            }

            omClass = TDomainPeer.getOMClass();
            TDomain obj5 = (TDomain) TDomainPeer
                .row2Object(row, offset5, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TDomain temp_obj5 = temp_obj1.getTDomain();
                if (temp_obj5.getPrimaryKey().equals(obj5.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj5.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj5.initTProjects();
                obj5.addTProject(obj1);
            }

            omClass = TCalendarPeer.getOMClass();
            TCalendar obj6 = (TCalendar) TCalendarPeer
                .row2Object(row, offset6, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TCalendar temp_obj6 = temp_obj1.getTCalendar();
                if (temp_obj6.getPrimaryKey().equals(obj6.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj6.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj6.initTProjects();
                obj6.addTProject(obj1);
            }

            omClass = TBLOBPeer.getOMClass();
            TBLOB obj7 = (TBLOB) TBLOBPeer
                .row2Object(row, offset7, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TBLOB temp_obj7 = temp_obj1.getTBLOB();
                if (temp_obj7.getPrimaryKey().equals(obj7.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj7.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj7.initTProjects();
                obj7.addTProject(obj1);
            }
            // Projects are appended in row order, after all six relations of the row have been
            // linked.
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TPerson.
     */
    protected static List<TProject> doSelectJoinAllExceptTPersonRelatedByDefaultManagerID(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the pooled path is used.
        return doSelectJoinAllExceptTPersonRelatedByDefaultManagerID(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TPerson.
     */
    protected static List<TProject> doSelectJoinAllExceptTPersonRelatedByDefaultManagerID(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Third copy of the same six-table query with the same positions; since each method
        // computes its own offsets, a change to one join or column count has to be repeated in all
        // three.
        setDbName(criteria);

        addSelectColumns(criteria);
        // start column of each joined table within a row
        int offset2 = numColumns + 1;
        TStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFINITSTATE,
            TStatePeer.PKEY);

        int offset3 = offset2 + 11;
        TProjectTypePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.PROJECTTYPE,
            TProjectTypePeer.OBJECTID);

        int offset4 = offset3 + 9;
        TSystemStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.STATUS,
            TSystemStatePeer.OBJECTID);

        int offset5 = offset4 + 9;
        TDomainPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DOMAINKEY,
            TDomainPeer.OBJECTID);

        int offset6 = offset5 + 4;
        TCalendarPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CALENDAR,
            TCalendarPeer.OBJECTID);

        int offset7 = offset6 + 6;
        TBLOBPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.ICONKEY,
            TBLOBPeer.OBJECTID);

        int offset8 = offset7 + 3;

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TStatePeer.getOMClass();
            TState obj2 = (TState) TStatePeer
                .row2Object(row, offset2, omClass);

            // Search cost grows with the result: with 50 rows and all keys distinct, each of the
            // six relations scans 0 + 1 + ... + 49 = 1225 earlier projects, 7350 comparisons in
            // all.
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TState temp_obj2 = temp_obj1.getTState();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjects();
                obj2.addTProject(obj1);
            }

            omClass = TProjectTypePeer.getOMClass();
            TProjectType obj3 = (TProjectType) TProjectTypePeer
                .row2Object(row, offset3, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TProjectType temp_obj3 = temp_obj1.getTProjectType();
                if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj3.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj3.initTProjects();
                obj3.addTProject(obj1);
            }

            omClass = TSystemStatePeer.getOMClass();
            TSystemState obj4 = (TSystemState) TSystemStatePeer
                .row2Object(row, offset4, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TSystemState temp_obj4 = temp_obj1.getTSystemState();
                if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj4.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj4.initTProjects();
                obj4.addTProject(obj1);
            }

            omClass = TDomainPeer.getOMClass();
            TDomain obj5 = (TDomain) TDomainPeer
                .row2Object(row, offset5, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TDomain temp_obj5 = temp_obj1.getTDomain();
                if (temp_obj5.getPrimaryKey().equals(obj5.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj5.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj5.initTProjects();
                obj5.addTProject(obj1);
            }

            omClass = TCalendarPeer.getOMClass();
            TCalendar obj6 = (TCalendar) TCalendarPeer
                .row2Object(row, offset6, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TCalendar temp_obj6 = temp_obj1.getTCalendar();
                if (temp_obj6.getPrimaryKey().equals(obj6.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj6.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj6.initTProjects();
                obj6.addTProject(obj1);
            }

            omClass = TBLOBPeer.getOMClass();
            TBLOB obj7 = (TBLOB) TBLOBPeer
                .row2Object(row, offset7, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TBLOB temp_obj7 = temp_obj1.getTBLOB();
                if (temp_obj7.getPrimaryKey().equals(obj7.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj7.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj7.initTProjects();
                obj7.addTProject(obj1);
            }
            // Projects keep the row order of the query; rows with identical keys still give
            // separate project objects.
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TState.
     */
    protected static List<TProject> doSelectJoinAllExceptTState(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the pooled path is used.
        return doSelectJoinAllExceptTState(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TState.
     */
    protected static List<TProject> doSelectJoinAllExceptTState(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Adds the TPerson columns three times, joined through CREATEDBY, DEFOWNER and DEFMANAGER,
        // then TProjectType, TSystemState, TDomain, TCalendar and TBLOB; no TState columns or join
        // are added, so the project's state relation is left unfilled.
        setDbName(criteria);

        addSelectColumns(criteria);
        // start column of each joined table within a row
        int offset2 = numColumns + 1;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CREATEDBY,
            TPersonPeer.PKEY);

        // The code counts each TPerson block as 47 columns, so the creator is read from 32 and the
        // default owner from 32 + 47 = 79.
        int offset3 = offset2 + 47;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFOWNER,
            TPersonPeer.PKEY);

        // 79 + 47 = 126, where the default manager is read.
        int offset4 = offset3 + 47;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFMANAGER,
            TPersonPeer.PKEY);

        // 126 + 47 = 173, where TProjectType is read.
        int offset5 = offset4 + 47;
        TProjectTypePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.PROJECTTYPE,
            TProjectTypePeer.OBJECTID);

        // 173 + 9 = 182 for TSystemState.
        int offset6 = offset5 + 9;
        TSystemStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.STATUS,
            TSystemStatePeer.OBJECTID);

        // 182 + 9 = 191 for TDomain.
        int offset7 = offset6 + 9;
        TDomainPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DOMAINKEY,
            TDomainPeer.OBJECTID);

        // 191 + 4 = 195 for TCalendar.
        int offset8 = offset7 + 4;
        TCalendarPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CALENDAR,
            TCalendarPeer.OBJECTID);

        // 195 + 6 = 201 for TBLOB, whose 3 columns run to 203.
        int offset9 = offset8 + 6;
        TBLOBPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.ICONKEY,
            TBLOBPeer.OBJECTID);

        int offset10 = offset9 + 3;

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TPersonPeer.getOMClass();
            // Three TPerson objects per row, one per relation, are read from 32, 79 and 126 and
            // grouped independently, so a person who is both creator and owner appears as two
            // separate instances.
            TPerson obj2 = (TPerson) TPersonPeer
                .row2Object(row, offset2, omClass);

            // Creator grouping uses the created-by getter and adder, so a creator is merged only
            // with earlier creators, never with earlier owners or managers.
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj2 = temp_obj1.getTPersonRelatedByCreatedBy();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTProjectRelatedByCreatedBy(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjectsRelatedByCreatedBy();
                obj2.addTProjectRelatedByCreatedBy(obj1);
            }

            omClass = TPersonPeer.getOMClass();
            TPerson obj3 = (TPerson) TPersonPeer
                .row2Object(row, offset3, omClass);

            // Owner grouping is matched through getTPersonRelatedByDefaultOwnerID, separately from
            // the creator search above.
            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj3 = temp_obj1.getTPersonRelatedByDefaultOwnerID();
                if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj3.addTProjectRelatedByDefaultOwnerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj3.initTProjectsRelatedByDefaultOwnerID();
                obj3.addTProjectRelatedByDefaultOwnerID(obj1);
            }

            omClass = TPersonPeer.getOMClass();
            TPerson obj4 = (TPerson) TPersonPeer
                .row2Object(row, offset4, omClass);

            // Manager grouping reads each earlier project's manager; the owner and creator
            // instances of the same row play no part in it.
            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj4 = temp_obj1.getTPersonRelatedByDefaultManagerID();
                if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj4.addTProjectRelatedByDefaultManagerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj4.initTProjectsRelatedByDefaultManagerID();
                obj4.addTProjectRelatedByDefaultManagerID(obj1);
            }

            // From here the non-person blocks follow: TProjectType at 173, TSystemState at 182,
            // TDomain at 191, TCalendar at 195 and TBLOB at 201.
            omClass = TProjectTypePeer.getOMClass();
            TProjectType obj5 = (TProjectType) TProjectTypePeer
                .row2Object(row, offset5, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TProjectType temp_obj5 = temp_obj1.getTProjectType();
                if (temp_obj5.getPrimaryKey().equals(obj5.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj5.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj5.initTProjects();
                obj5.addTProject(obj1);
            }

            omClass = TSystemStatePeer.getOMClass();
            TSystemState obj6 = (TSystemState) TSystemStatePeer
                .row2Object(row, offset6, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TSystemState temp_obj6 = temp_obj1.getTSystemState();
                if (temp_obj6.getPrimaryKey().equals(obj6.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj6.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj6.initTProjects();
                obj6.addTProject(obj1);
            }

            omClass = TDomainPeer.getOMClass();
            TDomain obj7 = (TDomain) TDomainPeer
                .row2Object(row, offset7, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TDomain temp_obj7 = temp_obj1.getTDomain();
                if (temp_obj7.getPrimaryKey().equals(obj7.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj7.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj7.initTProjects();
                obj7.addTProject(obj1);
            }

            omClass = TCalendarPeer.getOMClass();
            TCalendar obj8 = (TCalendar) TCalendarPeer
                .row2Object(row, offset8, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TCalendar temp_obj8 = temp_obj1.getTCalendar();
                if (temp_obj8.getPrimaryKey().equals(obj8.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj8.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj8.initTProjects();
                obj8.addTProject(obj1);
            }

            omClass = TBLOBPeer.getOMClass();
            TBLOB obj9 = (TBLOB) TBLOBPeer
                .row2Object(row, offset9, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TBLOB temp_obj9 = temp_obj1.getTBLOB();
                if (temp_obj9.getPrimaryKey().equals(obj9.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj9.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj9.initTProjects();
                obj9.addTProject(obj1);
            }
            // Each row gives one project, appended after all eight of its relations are linked.
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TProjectType.
     */
    protected static List<TProject> doSelectJoinAllExceptTProjectType(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the pooled path is used.
        return doSelectJoinAllExceptTProjectType(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TProjectType.
     */
    protected static List<TProject> doSelectJoinAllExceptTProjectType(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Adds the three TPerson relations, TState, TSystemState, TDomain, TCalendar and TBLOB;
        // TProjectType is neither selected nor joined, so that relation stays unfilled.
        setDbName(criteria);

        addSelectColumns(criteria);
        // start column of each joined table within a row
        int offset2 = numColumns + 1;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CREATEDBY,
            TPersonPeer.PKEY);

        // Person blocks are read from 32, 79 and 126, each counted as 47 columns.
        int offset3 = offset2 + 47;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFOWNER,
            TPersonPeer.PKEY);

        int offset4 = offset3 + 47;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFMANAGER,
            TPersonPeer.PKEY);

        // 126 + 47 = 173, TState's start here, since TProjectType does not take a block.
        int offset5 = offset4 + 47;
        TStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFINITSTATE,
            TStatePeer.PKEY);

        // 173 + 11 = 184 for TSystemState, TState being 11 columns wide.
        int offset6 = offset5 + 11;
        TSystemStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.STATUS,
            TSystemStatePeer.OBJECTID);

        // 184 + 9 = 193 for TDomain.
        int offset7 = offset6 + 9;
        TDomainPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DOMAINKEY,
            TDomainPeer.OBJECTID);

        // 193 + 4 = 197 for TCalendar.
        int offset8 = offset7 + 4;
        TCalendarPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CALENDAR,
            TCalendarPeer.OBJECTID);

        // 197 + 6 = 203 for TBLOB, whose 3 columns end the row at 205.
        int offset9 = offset8 + 6;
        TBLOBPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.ICONKEY,
            TBLOBPeer.OBJECTID);

        int offset10 = offset9 + 3;

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TPersonPeer.getOMClass();
            TPerson obj2 = (TPerson) TPersonPeer
                .row2Object(row, offset2, omClass);

            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj2 = temp_obj1.getTPersonRelatedByCreatedBy();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTProjectRelatedByCreatedBy(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjectsRelatedByCreatedBy();
                obj2.addTProjectRelatedByCreatedBy(obj1);
            }

            omClass = TPersonPeer.getOMClass();
            TPerson obj3 = (TPerson) TPersonPeer
                .row2Object(row, offset3, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj3 = temp_obj1.getTPersonRelatedByDefaultOwnerID();
                if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj3.addTProjectRelatedByDefaultOwnerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj3.initTProjectsRelatedByDefaultOwnerID();
                obj3.addTProjectRelatedByDefaultOwnerID(obj1);
            }

            omClass = TPersonPeer.getOMClass();
            TPerson obj4 = (TPerson) TPersonPeer
                .row2Object(row, offset4, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj4 = temp_obj1.getTPersonRelatedByDefaultManagerID();
                if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj4.addTProjectRelatedByDefaultManagerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj4.initTProjectsRelatedByDefaultManagerID();
                obj4.addTProjectRelatedByDefaultManagerID(obj1);
            }

            // TState comes from column 173 and is grouped by primary key like the other relations.
            omClass = TStatePeer.getOMClass();
            TState obj5 = (TState) TStatePeer
                .row2Object(row, offset5, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TState temp_obj5 = temp_obj1.getTState();
                if (temp_obj5.getPrimaryKey().equals(obj5.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj5.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj5.initTProjects();
                obj5.addTProject(obj1);
            }

            omClass = TSystemStatePeer.getOMClass();
            TSystemState obj6 = (TSystemState) TSystemStatePeer
                .row2Object(row, offset6, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TSystemState temp_obj6 = temp_obj1.getTSystemState();
                if (temp_obj6.getPrimaryKey().equals(obj6.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj6.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj6.initTProjects();
                obj6.addTProject(obj1);
            }

            omClass = TDomainPeer.getOMClass();
            TDomain obj7 = (TDomain) TDomainPeer
                .row2Object(row, offset7, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TDomain temp_obj7 = temp_obj1.getTDomain();
                if (temp_obj7.getPrimaryKey().equals(obj7.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj7.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj7.initTProjects();
                obj7.addTProject(obj1);
            }

            omClass = TCalendarPeer.getOMClass();
            TCalendar obj8 = (TCalendar) TCalendarPeer
                .row2Object(row, offset8, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TCalendar temp_obj8 = temp_obj1.getTCalendar();
                if (temp_obj8.getPrimaryKey().equals(obj8.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj8.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj8.initTProjects();
                obj8.addTProject(obj1);
            }

            omClass = TBLOBPeer.getOMClass();
            TBLOB obj9 = (TBLOB) TBLOBPeer
                .row2Object(row, offset9, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TBLOB temp_obj9 = temp_obj1.getTBLOB();
                if (temp_obj9.getPrimaryKey().equals(obj9.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj9.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj9.initTProjects();
                obj9.addTProject(obj1);
            }
            // Projects keep the query's row order.
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TSystemState.
     */
    protected static List<TProject> doSelectJoinAllExceptTSystemState(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the pooled path is used.
        return doSelectJoinAllExceptTSystemState(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TSystemState.
     */
    protected static List<TProject> doSelectJoinAllExceptTSystemState(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Adds the three TPerson relations, TState, TProjectType, TDomain, TCalendar and TBLOB;
        // STATUS gets no join here, so the system state relation stays unfilled.
        setDbName(criteria);

        addSelectColumns(criteria);
        // start column of each joined table within a row
        int offset2 = numColumns + 1;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CREATEDBY,
            TPersonPeer.PKEY);

        int offset3 = offset2 + 47;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFOWNER,
            TPersonPeer.PKEY);

        int offset4 = offset3 + 47;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFMANAGER,
            TPersonPeer.PKEY);

        int offset5 = offset4 + 47;
        TStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFINITSTATE,
            TStatePeer.PKEY);

        // 173 + 11 = 184, where TProjectType is read after TState.
        int offset6 = offset5 + 11;
        TProjectTypePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.PROJECTTYPE,
            TProjectTypePeer.OBJECTID);

        // 184 + 9 = 193 for TDomain.
        int offset7 = offset6 + 9;
        TDomainPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DOMAINKEY,
            TDomainPeer.OBJECTID);

        // 193 + 4 = 197 for TCalendar.
        int offset8 = offset7 + 4;
        TCalendarPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CALENDAR,
            TCalendarPeer.OBJECTID);

        // 197 + 6 = 203 for TBLOB.
        int offset9 = offset8 + 6;
        TBLOBPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.ICONKEY,
            TBLOBPeer.OBJECTID);

        int offset10 = offset9 + 3;

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TPersonPeer.getOMClass();
            TPerson obj2 = (TPerson) TPersonPeer
                .row2Object(row, offset2, omClass);

            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj2 = temp_obj1.getTPersonRelatedByCreatedBy();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTProjectRelatedByCreatedBy(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjectsRelatedByCreatedBy();
                obj2.addTProjectRelatedByCreatedBy(obj1);
            }

            omClass = TPersonPeer.getOMClass();
            TPerson obj3 = (TPerson) TPersonPeer
                .row2Object(row, offset3, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj3 = temp_obj1.getTPersonRelatedByDefaultOwnerID();
                if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj3.addTProjectRelatedByDefaultOwnerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj3.initTProjectsRelatedByDefaultOwnerID();
                obj3.addTProjectRelatedByDefaultOwnerID(obj1);
            }

            omClass = TPersonPeer.getOMClass();
            TPerson obj4 = (TPerson) TPersonPeer
                .row2Object(row, offset4, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj4 = temp_obj1.getTPersonRelatedByDefaultManagerID();
                if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj4.addTProjectRelatedByDefaultManagerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj4.initTProjectsRelatedByDefaultManagerID();
                obj4.addTProjectRelatedByDefaultManagerID(obj1);
            }

            omClass = TStatePeer.getOMClass();
            TState obj5 = (TState) TStatePeer
                .row2Object(row, offset5, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TState temp_obj5 = temp_obj1.getTState();
                if (temp_obj5.getPrimaryKey().equals(obj5.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj5.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj5.initTProjects();
                obj5.addTProject(obj1);
            }

            // TProjectType is read from column 184, the block right after TState.
            omClass = TProjectTypePeer.getOMClass();
            TProjectType obj6 = (TProjectType) TProjectTypePeer
                .row2Object(row, offset6, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TProjectType temp_obj6 = temp_obj1.getTProjectType();
                if (temp_obj6.getPrimaryKey().equals(obj6.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj6.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj6.initTProjects();
                obj6.addTProject(obj1);
            }

            omClass = TDomainPeer.getOMClass();
            TDomain obj7 = (TDomain) TDomainPeer
                .row2Object(row, offset7, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TDomain temp_obj7 = temp_obj1.getTDomain();
                if (temp_obj7.getPrimaryKey().equals(obj7.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj7.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj7.initTProjects();
                obj7.addTProject(obj1);
            }

            omClass = TCalendarPeer.getOMClass();
            TCalendar obj8 = (TCalendar) TCalendarPeer
                .row2Object(row, offset8, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TCalendar temp_obj8 = temp_obj1.getTCalendar();
                if (temp_obj8.getPrimaryKey().equals(obj8.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj8.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj8.initTProjects();
                obj8.addTProject(obj1);
            }

            omClass = TBLOBPeer.getOMClass();
            TBLOB obj9 = (TBLOB) TBLOBPeer
                .row2Object(row, offset9, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TBLOB temp_obj9 = temp_obj1.getTBLOB();
                if (temp_obj9.getPrimaryKey().equals(obj9.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj9.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj9.initTProjects();
                obj9.addTProject(obj1);
            }
            // Appended after all eight links of the row.
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TProject.
     */
    protected static List<TProject> doSelectJoinAllExceptTProject(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the pooled path is used.
        return doSelectJoinAllExceptTProject(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TProject.
     */
    protected static List<TProject> doSelectJoinAllExceptTProject(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Selects and joins all nine related blocks: three TPerson relations, TState,
        // TProjectType, TSystemState, TDomain, TCalendar and TBLOB, so every relation of each
        // returned project is filled from this one query.
        setDbName(criteria);

        addSelectColumns(criteria);
        // start column of each joined table within a row
        int offset2 = numColumns + 1;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CREATEDBY,
            TPersonPeer.PKEY);

        int offset3 = offset2 + 47;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFOWNER,
            TPersonPeer.PKEY);

        int offset4 = offset3 + 47;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFMANAGER,
            TPersonPeer.PKEY);

        int offset5 = offset4 + 47;
        TStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFINITSTATE,
            TStatePeer.PKEY);

        // 173 + 11 = 184 for TProjectType.
        int offset6 = offset5 + 11;
        TProjectTypePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.PROJECTTYPE,
            TProjectTypePeer.OBJECTID);

        // 184 + 9 = 193 for TSystemState.
        int offset7 = offset6 + 9;
        TSystemStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.STATUS,
            TSystemStatePeer.OBJECTID);

        // 193 + 9 = 202 for TDomain.
        int offset8 = offset7 + 9;
        TDomainPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DOMAINKEY,
            TDomainPeer.OBJECTID);

        // 202 + 4 = 206 for TCalendar.
        int offset9 = offset8 + 4;
        TCalendarPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CALENDAR,
            TCalendarPeer.OBJECTID);

        // 206 + 6 = 212 for TBLOB; only this variant reads a tenth object, from offset10.
        int offset10 = offset9 + 6;
        TBLOBPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.ICONKEY,
            TBLOBPeer.OBJECTID);

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TPersonPeer.getOMClass();
            TPerson obj2 = (TPerson) TPersonPeer
                .row2Object(row, offset2, omClass);

            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj2 = temp_obj1.getTPersonRelatedByCreatedBy();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTProjectRelatedByCreatedBy(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjectsRelatedByCreatedBy();
                obj2.addTProjectRelatedByCreatedBy(obj1);
            }

            omClass = TPersonPeer.getOMClass();
            TPerson obj3 = (TPerson) TPersonPeer
                .row2Object(row, offset3, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj3 = temp_obj1.getTPersonRelatedByDefaultOwnerID();
                if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj3.addTProjectRelatedByDefaultOwnerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj3.initTProjectsRelatedByDefaultOwnerID();
                obj3.addTProjectRelatedByDefaultOwnerID(obj1);
            }

            omClass = TPersonPeer.getOMClass();
            TPerson obj4 = (TPerson) TPersonPeer
                .row2Object(row, offset4, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj4 = temp_obj1.getTPersonRelatedByDefaultManagerID();
                if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj4.addTProjectRelatedByDefaultManagerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj4.initTProjectsRelatedByDefaultManagerID();
                obj4.addTProjectRelatedByDefaultManagerID(obj1);
            }

            omClass = TStatePeer.getOMClass();
            TState obj5 = (TState) TStatePeer
                .row2Object(row, offset5, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TState temp_obj5 = temp_obj1.getTState();
                if (temp_obj5.getPrimaryKey().equals(obj5.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj5.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj5.initTProjects();
                obj5.addTProject(obj1);
            }

            omClass = TProjectTypePeer.getOMClass();
            TProjectType obj6 = (TProjectType) TProjectTypePeer
                .row2Object(row, offset6, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TProjectType temp_obj6 = temp_obj1.getTProjectType();
                if (temp_obj6.getPrimaryKey().equals(obj6.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj6.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj6.initTProjects();
                obj6.addTProject(obj1);
            }

            omClass = TSystemStatePeer.getOMClass();
            TSystemState obj7 = (TSystemState) TSystemStatePeer
                .row2Object(row, offset7, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TSystemState temp_obj7 = temp_obj1.getTSystemState();
                if (temp_obj7.getPrimaryKey().equals(obj7.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj7.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj7.initTProjects();
                obj7.addTProject(obj1);
            }

            omClass = TDomainPeer.getOMClass();
            TDomain obj8 = (TDomain) TDomainPeer
                .row2Object(row, offset8, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TDomain temp_obj8 = temp_obj1.getTDomain();
                if (temp_obj8.getPrimaryKey().equals(obj8.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj8.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj8.initTProjects();
                obj8.addTProject(obj1);
            }

            omClass = TCalendarPeer.getOMClass();
            TCalendar obj9 = (TCalendar) TCalendarPeer
                .row2Object(row, offset9, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TCalendar temp_obj9 = temp_obj1.getTCalendar();
                if (temp_obj9.getPrimaryKey().equals(obj9.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj9.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj9.initTProjects();
                obj9.addTProject(obj1);
            }

            omClass = TBLOBPeer.getOMClass();
            // TBLOB is read from column 212, its 3 columns ending the 214-column row: 31 project
            // columns, 141 person columns and 42 more for the other six tables.
            TBLOB obj10 = (TBLOB) TBLOBPeer
                .row2Object(row, offset10, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TBLOB temp_obj10 = temp_obj1.getTBLOB();
                if (temp_obj10.getPrimaryKey().equals(obj10.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj10.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj10.initTProjects();
                obj10.addTProject(obj1);
            }
            // Appended after all nine links, in row order.
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TDomain.
     */
    protected static List<TProject> doSelectJoinAllExceptTDomain(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the pooled path is used.
        return doSelectJoinAllExceptTDomain(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TDomain.
     */
    protected static List<TProject> doSelectJoinAllExceptTDomain(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Adds the three TPerson relations, TState, TProjectType, TSystemState, TCalendar and
        // TBLOB; DOMAINKEY is not joined, so the domain relation stays unfilled.
        setDbName(criteria);

        addSelectColumns(criteria);
        // start column of each joined table within a row
        int offset2 = numColumns + 1;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CREATEDBY,
            TPersonPeer.PKEY);

        int offset3 = offset2 + 47;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFOWNER,
            TPersonPeer.PKEY);

        int offset4 = offset3 + 47;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFMANAGER,
            TPersonPeer.PKEY);

        int offset5 = offset4 + 47;
        TStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFINITSTATE,
            TStatePeer.PKEY);

        int offset6 = offset5 + 11;
        TProjectTypePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.PROJECTTYPE,
            TProjectTypePeer.OBJECTID);

        int offset7 = offset6 + 9;
        TSystemStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.STATUS,
            TSystemStatePeer.OBJECTID);

        // 193 + 9 = 202, now TCalendar's start, since TDomain takes no block.
        int offset8 = offset7 + 9;
        TCalendarPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CALENDAR,
            TCalendarPeer.OBJECTID);

        // 202 + 6 = 208 for TBLOB.
        int offset9 = offset8 + 6;
        TBLOBPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.ICONKEY,
            TBLOBPeer.OBJECTID);

        int offset10 = offset9 + 3;

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TPersonPeer.getOMClass();
            TPerson obj2 = (TPerson) TPersonPeer
                .row2Object(row, offset2, omClass);

            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj2 = temp_obj1.getTPersonRelatedByCreatedBy();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTProjectRelatedByCreatedBy(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjectsRelatedByCreatedBy();
                obj2.addTProjectRelatedByCreatedBy(obj1);
            }

            omClass = TPersonPeer.getOMClass();
            TPerson obj3 = (TPerson) TPersonPeer
                .row2Object(row, offset3, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj3 = temp_obj1.getTPersonRelatedByDefaultOwnerID();
                if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj3.addTProjectRelatedByDefaultOwnerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj3.initTProjectsRelatedByDefaultOwnerID();
                obj3.addTProjectRelatedByDefaultOwnerID(obj1);
            }

            omClass = TPersonPeer.getOMClass();
            TPerson obj4 = (TPerson) TPersonPeer
                .row2Object(row, offset4, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj4 = temp_obj1.getTPersonRelatedByDefaultManagerID();
                if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj4.addTProjectRelatedByDefaultManagerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj4.initTProjectsRelatedByDefaultManagerID();
                obj4.addTProjectRelatedByDefaultManagerID(obj1);
            }

            omClass = TStatePeer.getOMClass();
            TState obj5 = (TState) TStatePeer
                .row2Object(row, offset5, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TState temp_obj5 = temp_obj1.getTState();
                if (temp_obj5.getPrimaryKey().equals(obj5.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj5.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj5.initTProjects();
                obj5.addTProject(obj1);
            }

            omClass = TProjectTypePeer.getOMClass();
            TProjectType obj6 = (TProjectType) TProjectTypePeer
                .row2Object(row, offset6, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TProjectType temp_obj6 = temp_obj1.getTProjectType();
                if (temp_obj6.getPrimaryKey().equals(obj6.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj6.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj6.initTProjects();
                obj6.addTProject(obj1);
            }

            omClass = TSystemStatePeer.getOMClass();
            TSystemState obj7 = (TSystemState) TSystemStatePeer
                .row2Object(row, offset7, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TSystemState temp_obj7 = temp_obj1.getTSystemState();
                if (temp_obj7.getPrimaryKey().equals(obj7.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj7.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj7.initTProjects();
                obj7.addTProject(obj1);
            }

            omClass = TCalendarPeer.getOMClass();
            // TCalendar is read from column 202.
            TCalendar obj8 = (TCalendar) TCalendarPeer
                .row2Object(row, offset8, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TCalendar temp_obj8 = temp_obj1.getTCalendar();
                if (temp_obj8.getPrimaryKey().equals(obj8.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj8.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj8.initTProjects();
                obj8.addTProject(obj1);
            }

            omClass = TBLOBPeer.getOMClass();
            TBLOB obj9 = (TBLOB) TBLOBPeer
                .row2Object(row, offset9, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TBLOB temp_obj9 = temp_obj1.getTBLOB();
                if (temp_obj9.getPrimaryKey().equals(obj9.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj9.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj9.initTProjects();
                obj9.addTProject(obj1);
            }
            // Appended after the eight links of the row.
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TCalendar.
     */
    protected static List<TProject> doSelectJoinAllExceptTCalendar(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the pooled path is used.
        return doSelectJoinAllExceptTCalendar(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TCalendar.
     */
    protected static List<TProject> doSelectJoinAllExceptTCalendar(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Adds the three TPerson relations, TState, TProjectType, TSystemState, TDomain and TBLOB;
        // CALENDAR is not joined, so the calendar relation stays unfilled.
        setDbName(criteria);

        addSelectColumns(criteria);
        // start column of each joined table within a row
        int offset2 = numColumns + 1;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CREATEDBY,
            TPersonPeer.PKEY);

        int offset3 = offset2 + 47;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFOWNER,
            TPersonPeer.PKEY);

        int offset4 = offset3 + 47;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFMANAGER,
            TPersonPeer.PKEY);

        int offset5 = offset4 + 47;
        TStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFINITSTATE,
            TStatePeer.PKEY);

        int offset6 = offset5 + 11;
        TProjectTypePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.PROJECTTYPE,
            TProjectTypePeer.OBJECTID);

        int offset7 = offset6 + 9;
        TSystemStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.STATUS,
            TSystemStatePeer.OBJECTID);

        // 193 + 9 = 202 for TDomain.
        int offset8 = offset7 + 9;
        TDomainPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DOMAINKEY,
            TDomainPeer.OBJECTID);

        // 202 + 4 = 206 for TBLOB, which follows TDomain directly here.
        int offset9 = offset8 + 4;
        TBLOBPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.ICONKEY,
            TBLOBPeer.OBJECTID);

        int offset10 = offset9 + 3;

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TPersonPeer.getOMClass();
            TPerson obj2 = (TPerson) TPersonPeer
                .row2Object(row, offset2, omClass);

            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj2 = temp_obj1.getTPersonRelatedByCreatedBy();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTProjectRelatedByCreatedBy(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjectsRelatedByCreatedBy();
                obj2.addTProjectRelatedByCreatedBy(obj1);
            }

            omClass = TPersonPeer.getOMClass();
            TPerson obj3 = (TPerson) TPersonPeer
                .row2Object(row, offset3, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj3 = temp_obj1.getTPersonRelatedByDefaultOwnerID();
                if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj3.addTProjectRelatedByDefaultOwnerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj3.initTProjectsRelatedByDefaultOwnerID();
                obj3.addTProjectRelatedByDefaultOwnerID(obj1);
            }

            omClass = TPersonPeer.getOMClass();
            TPerson obj4 = (TPerson) TPersonPeer
                .row2Object(row, offset4, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj4 = temp_obj1.getTPersonRelatedByDefaultManagerID();
                if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj4.addTProjectRelatedByDefaultManagerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj4.initTProjectsRelatedByDefaultManagerID();
                obj4.addTProjectRelatedByDefaultManagerID(obj1);
            }

            omClass = TStatePeer.getOMClass();
            TState obj5 = (TState) TStatePeer
                .row2Object(row, offset5, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TState temp_obj5 = temp_obj1.getTState();
                if (temp_obj5.getPrimaryKey().equals(obj5.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj5.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj5.initTProjects();
                obj5.addTProject(obj1);
            }

            omClass = TProjectTypePeer.getOMClass();
            TProjectType obj6 = (TProjectType) TProjectTypePeer
                .row2Object(row, offset6, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TProjectType temp_obj6 = temp_obj1.getTProjectType();
                if (temp_obj6.getPrimaryKey().equals(obj6.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj6.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj6.initTProjects();
                obj6.addTProject(obj1);
            }

            omClass = TSystemStatePeer.getOMClass();
            TSystemState obj7 = (TSystemState) TSystemStatePeer
                .row2Object(row, offset7, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TSystemState temp_obj7 = temp_obj1.getTSystemState();
                if (temp_obj7.getPrimaryKey().equals(obj7.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj7.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj7.initTProjects();
                obj7.addTProject(obj1);
            }

            omClass = TDomainPeer.getOMClass();
            TDomain obj8 = (TDomain) TDomainPeer
                .row2Object(row, offset8, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TDomain temp_obj8 = temp_obj1.getTDomain();
                if (temp_obj8.getPrimaryKey().equals(obj8.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj8.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj8.initTProjects();
                obj8.addTProject(obj1);
            }

            omClass = TBLOBPeer.getOMClass();
            // TBLOB is read from column 206, the last block.
            TBLOB obj9 = (TBLOB) TBLOBPeer
                .row2Object(row, offset9, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TBLOB temp_obj9 = temp_obj1.getTBLOB();
                if (temp_obj9.getPrimaryKey().equals(obj9.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj9.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj9.initTProjects();
                obj9.addTProject(obj1);
            }
            // Appended after the eight links of the row.
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TBLOB.
     */
    protected static List<TProject> doSelectJoinAllExceptTBLOB(
        Criteria criteria)
            throws TorqueException
    {
        // Null connection: the pooled path is used.
        return doSelectJoinAllExceptTBLOB(criteria, null);
    }

    /**
     * selects a collection of TProject objects pre-populated with all the
     * objects except TBLOB.
     */
    protected static List<TProject> doSelectJoinAllExceptTBLOB(
        Criteria criteria, Connection conn)
            throws TorqueException
    {
        // Adds the three TPerson relations, TState, TProjectType, TSystemState, TDomain and
        // TCalendar; ICONKEY is not joined, so the icon relation stays unfilled.
        setDbName(criteria);

        addSelectColumns(criteria);
        // start column of each joined table within a row
        int offset2 = numColumns + 1;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CREATEDBY,
            TPersonPeer.PKEY);

        int offset3 = offset2 + 47;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFOWNER,
            TPersonPeer.PKEY);

        int offset4 = offset3 + 47;
        TPersonPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFMANAGER,
            TPersonPeer.PKEY);

        int offset5 = offset4 + 47;
        TStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DEFINITSTATE,
            TStatePeer.PKEY);

        int offset6 = offset5 + 11;
        TProjectTypePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.PROJECTTYPE,
            TProjectTypePeer.OBJECTID);

        int offset7 = offset6 + 9;
        TSystemStatePeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.STATUS,
            TSystemStatePeer.OBJECTID);

        // 184 + 9 = 193 for TDomain? No: TSystemState is read from 193, after TProjectType's 9
        // columns starting at 184.
        int offset8 = offset7 + 9;
        TDomainPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.DOMAINKEY,
            TDomainPeer.OBJECTID);

        // 193 + 9 = 202 for TDomain; TCalendar then follows at 202 + 4 = 206 as the last block.
        int offset9 = offset8 + 4;
        TCalendarPeer.addSelectColumns(criteria);

        criteria.addJoin(TProjectPeer.CALENDAR,
            TCalendarPeer.OBJECTID);

        int offset10 = offset9 + 6;

        correctBooleans(criteria);


        List<Record> rows;
        if (conn == null)
        {
            rows = BasePeer.doSelect(criteria);
        }
        else
        {
            rows = BasePeer.doSelect(criteria, conn);
        }

        List<TProject> results = new ArrayList<TProject>();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = rows.get(i);
            Class<?> omClass = TProjectPeer.getOMClass();
            TProject obj1 = (TProject) TProjectPeer.row2Object(
                row, 1, omClass);
            omClass = TPersonPeer.getOMClass();
            TPerson obj2 = (TPerson) TPersonPeer
                .row2Object(row, offset2, omClass);

            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj2 = temp_obj1.getTPersonRelatedByCreatedBy();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addTProjectRelatedByCreatedBy(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj2.initTProjectsRelatedByCreatedBy();
                obj2.addTProjectRelatedByCreatedBy(obj1);
            }

            omClass = TPersonPeer.getOMClass();
            TPerson obj3 = (TPerson) TPersonPeer
                .row2Object(row, offset3, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj3 = temp_obj1.getTPersonRelatedByDefaultOwnerID();
                if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj3.addTProjectRelatedByDefaultOwnerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj3.initTProjectsRelatedByDefaultOwnerID();
                obj3.addTProjectRelatedByDefaultOwnerID(obj1);
            }

            omClass = TPersonPeer.getOMClass();
            TPerson obj4 = (TPerson) TPersonPeer
                .row2Object(row, offset4, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TPerson temp_obj4 = temp_obj1.getTPersonRelatedByDefaultManagerID();
                if (temp_obj4.getPrimaryKey().equals(obj4.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj4.addTProjectRelatedByDefaultManagerID(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj4.initTProjectsRelatedByDefaultManagerID();
                obj4.addTProjectRelatedByDefaultManagerID(obj1);
            }

            omClass = TStatePeer.getOMClass();
            TState obj5 = (TState) TStatePeer
                .row2Object(row, offset5, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TState temp_obj5 = temp_obj1.getTState();
                if (temp_obj5.getPrimaryKey().equals(obj5.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj5.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj5.initTProjects();
                obj5.addTProject(obj1);
            }

            omClass = TProjectTypePeer.getOMClass();
            TProjectType obj6 = (TProjectType) TProjectTypePeer
                .row2Object(row, offset6, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TProjectType temp_obj6 = temp_obj1.getTProjectType();
                if (temp_obj6.getPrimaryKey().equals(obj6.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj6.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj6.initTProjects();
                obj6.addTProject(obj1);
            }

            omClass = TSystemStatePeer.getOMClass();
            TSystemState obj7 = (TSystemState) TSystemStatePeer
                .row2Object(row, offset7, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TSystemState temp_obj7 = temp_obj1.getTSystemState();
                if (temp_obj7.getPrimaryKey().equals(obj7.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj7.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj7.initTProjects();
                obj7.addTProject(obj1);
            }

            omClass = TDomainPeer.getOMClass();
            TDomain obj8 = (TDomain) TDomainPeer
                .row2Object(row, offset8, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TDomain temp_obj8 = temp_obj1.getTDomain();
                if (temp_obj8.getPrimaryKey().equals(obj8.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj8.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj8.initTProjects();
                obj8.addTProject(obj1);
            }

            omClass = TCalendarPeer.getOMClass();
            // TCalendar is read from column 206, ending the row at 211.
            TCalendar obj9 = (TCalendar) TCalendarPeer
                .row2Object(row, offset9, omClass);

            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                TProject temp_obj1 = results.get(j);
                TCalendar temp_obj9 = temp_obj1.getTCalendar();
                if (temp_obj9.getPrimaryKey().equals(obj9.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj9.addTProject(obj1);
                    break;
                }
            }

            if (newObject)
            {
                obj9.initTProjects();
                obj9.addTProject(obj1);
            }
            // Appended after the eight links of the row.
            results.add(obj1);
        }
        return results;
    }

    /**
     * retrieves the TableMap related to this Base Peer.
     *
     * @return The map for the given table.
     */
    public static TableMap getTableMap()
            throws TorqueException
    {
        // Looks the map up by DATABASE_NAME and TABLE_NAME; it exists once Torque has built the
        // map builder handled in the static initializer, and correctBooleans depends on it.
        return Torque.getDatabaseMap(DATABASE_NAME).getTable(TABLE_NAME);
    }

    /**
     * Set the DbName criteria which will be used
     * to perform the query.  This is only called
     * if the current value of DbName is the
     * same as the global default value.
     */
    private static void setDbName(Criteria crit)
    {
            // Replaces the name only while the criteria still carries Torque's default database
            // name, so a criteria built for some other named database keeps that name.
            if (crit.getDbName() == Torque.getDefaultDB())
            {
                crit.setDbName(DATABASE_NAME);
            }
    }

    /**
     * Passes the SQL string straight to BasePeer; unlike the Criteria methods it sets no database
     * name, adds no columns and corrects no booleans, and the records come back raw.
     */
    public static List<Record> executeQuery(String queryString)
            throws TorqueException
    {
        return BasePeer.executeQuery(queryString);
    }

    /**
     * Same pass-through, with the database named by the caller.
     */
    public static List<Record> executeQuery(String queryString, String dbName)
            throws TorqueException
    {
        return BasePeer.executeQuery(queryString, dbName);
    }

    /**
     * Adds the singleRecord switch, passed on unchanged.
     */
    public static List<Record> executeQuery(String queryString, String dbName, boolean singleRecord)
            throws TorqueException
    {
        return BasePeer.executeQuery(queryString, dbName, singleRecord);
    }

    /**
     * Runs on the caller's connection, which this call does not close.
     */
    public static List<Record> executeQuery(String queryString, boolean singleRecord, Connection con)
            throws TorqueException
    {
        return BasePeer.executeQuery(queryString, singleRecord, con);
    }

    /**
     * start and numberOfResults go to BasePeer unchanged; no paging logic lives here.
     */
    public static List<Record> executeQuery(String queryString, int start, int numberOfResults, String dbName, boolean singleRecord)
            throws TorqueException
    {
        return BasePeer.executeQuery(queryString, start, numberOfResults, dbName, singleRecord);
    }

    /**
     * Paged form on the caller's connection, passed through unchanged.
     */
    public static List<Record> executeQuery(String queryString, int start, int numberOfResults, boolean singleRecord, Connection con)
            throws TorqueException
    {
        return BasePeer.executeQuery(queryString, start, numberOfResults, singleRecord, con);
    }

    /**
     * Reads records from an open QueryDataSet; resultSet2Objects uses this form before closing the
     * data set.
     */
    public static List<Record> getSelectResults(QueryDataSet qds)
            throws TorqueException
    {
        return BasePeer.getSelectResults(qds);
    }

    /**
     * Same, with the singleRecord switch passed on.
     */
    public static List<Record> getSelectResults(QueryDataSet qds, boolean singleRecord)
            throws TorqueException
    {
        return BasePeer.getSelectResults(qds, singleRecord);
    }

    /**
     * Limits the count through BasePeer; nothing is checked here.
     */
    public static List<Record> getSelectResults(QueryDataSet qds, int numberOfResults, boolean singleRecord)
            throws TorqueException
    {
        return BasePeer.getSelectResults(qds, numberOfResults, singleRecord);
    }

    /**
     * Returns a raw List, unlike its typed siblings, exactly as BasePeer gives it.
     */
    public static List getSelectResults(QueryDataSet qds, int start, int numberOfResults, boolean singleRecord)
            throws TorqueException
    {
        return BasePeer.getSelectResults(qds, start, numberOfResults, singleRecord);
    }

    /**
     * Unlike doSelectVillageRecords, hands the criteria to BasePeer as given, without adding
     * select columns, correcting booleans or setting the database name.
     */
    public static List<Record> doPSSelect(Criteria criteria, Connection con)
            throws TorqueException
    {
        return BasePeer.doPSSelect(criteria, con);
    }

    /**
     * Pooled form of the same pass-through; the criteria must already name its columns and
     * database.
     */
    public static List<Record> doPSSelect(Criteria criteria)
            throws TorqueException
    {
        return BasePeer.doPSSelect(criteria);
    }
}
