package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Registers the TCATEGORY table in the shared "track" map. The TPLISTTYPE, TPPRIORITY, TPSEVERITY
 * and TPSTATE builders point foreign keys at its PKEY column.
 */
public class TListTypeMapBuilder implements MapBuilder
{


    /**
     * The name of this class
     */
    public static final String CLASS_NAME = "com.pribevan.track.persist.map.TListTypeMapBuilder";

    /**
     * The database map.
     */
    private DatabaseMap dbMap = null;

    /**
     * Tells us if this DatabaseMapBuilder is built so that we
     * don't have to re-build it every time.
     *
     * @return true if this DatabaseMapBuilder is built
     */
    public boolean isBuilt()
    {
        return (dbMap != null);
    }

    /**
     * Gets the databasemap this map builder built.
     *
     * @return the databasemap
     */
    public DatabaseMap getDatabaseMap()
    {
        return this.dbMap;
    }

    /**
     * The doBuild() method builds the DatabaseMap
     *
     * @throws org.apache.torque.TorqueException if an error occurs
     */
    public void doBuild() throws TorqueException
    {
        // dbMap is assigned before any table is added, so isBuilt returns true once this line
        // runs, even if a later call throws.
        dbMap = Torque.getDatabaseMap("track");

        dbMap.addTable("TCATEGORY");
        TableMap tMap = dbMap.getTable("TCATEGORY");
        tMap.setPrimaryKeyMethod("idbroker");
        // The idbroker key generator is keyed by this table's own name.
        tMap.setPrimaryKeyMethodInfo(tMap.getName());
        
        // The Integer and String instances only give each column its Java type.
        tMap.addPrimaryKey("TCATEGORY.PKEY" , new Integer(0) );
        tMap.addColumn("TCATEGORY.LABEL", new String());
        tMap.addColumn("TCATEGORY.SORTORDER", new Integer(0) );
        tMap.addColumn("TCATEGORY.DESCRIPTION", new String());
        tMap.addColumn("TCATEGORY.TYPEFLAG", new Integer(0) );
        tMap.addColumn("TCATEGORY.ICONKEY", new Integer(0) );
    }
}
