package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TPCURRENCY, a link table joining TCURRENCY and TPROJECTTYPE rows through their OBJECTID
 * columns.
 */
public class TPcurrencyMapBuilder implements MapBuilder	{


    /**
     * The class name
     */
    public static final String CLASS_NAME = "com.pribevan.track.persist.map.TPcurrencyMapBuilder";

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
        // Every builder adds its table to the same map named "track", so table names must stay
        // unique across builders.
        dbMap = Torque.getDatabaseMap("track");

        dbMap.addTable("TPCURRENCY");
        // Must use the exact name passed to addTable above.
        TableMap tMap = dbMap.getTable("TPCURRENCY");
        tMap.setPrimaryKeyMethod("idbroker");
        tMap.setPrimaryKeyMethodInfo(tMap.getName());
        
        tMap.addPrimaryKey("TPCURRENCY.OBJECTID", new Integer(0)  );
        // The column name carries the "TPCURRENCY." prefix. The target table and column are given
        // as separate arguments.
        tMap.addForeignKey("TPCURRENCY.CURRENCY", new Integer(0) , "TCURRENCY", "OBJECTID");
        tMap.addForeignKey("TPCURRENCY.PROJECTTYPE", new Integer(0) , "TPROJECTTYPE", "OBJECTID");
        
    }
}
