package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TSEVERITY, a table with a label, a sort order and a level, and no foreign keys.
 */
public class TSeverityMapBuilder implements MapBuilder { 
	/** Class name for the builder. */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TSeverityMapBuilder";
	private DatabaseMap dbMap = null;

	/**
	 * Tells us if this DatabaseMapBuilder is built so that we
	 * don't have to re-build it every time.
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
	 */   
	public void doBuild() throws TorqueException
	{
		dbMap = Torque.getDatabaseMap("track");


  		dbMap.addTable("TSEVERITY");
  		TableMap tMap = dbMap.getTable("TSEVERITY");

  		tMap.setPrimaryKeyMethod("idbroker");
  		tMap.setPrimaryKeyMethodInfo(tMap.getName()); 
  

  		// PKEY, not OBJECTID, is the key column here; foreign keys into this table must name PKEY.
  		tMap.addPrimaryKey("TSEVERITY.PKEY" , new Integer(0) );
  

  		tMap.addColumn("TSEVERITY.LABEL" , new String()  );



    // Integer columns take an Integer sample; its value is unused.
    tMap.addColumn("TSEVERITY.SORTORDER" , new Integer(0)  );



    tMap.addColumn("TSEVERITY.WLEVEL" , new Integer(0)  );


}
}
