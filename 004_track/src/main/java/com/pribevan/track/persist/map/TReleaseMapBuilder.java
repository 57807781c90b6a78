package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Registers the TRELEASE table, its idbroker key and its link to TPROJECT in the shared "track"
 * map.
 */
public class TReleaseMapBuilder implements MapBuilder { 
	/** Class name for the builder. */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TReleaseMapBuilder";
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
		// The map is assigned before any table is added, so isBuilt reports true even if a later
		// call throws.
		dbMap = Torque.getDatabaseMap("track");


  		dbMap.addTable("TRELEASE");
  		TableMap tMap = dbMap.getTable("TRELEASE");

  		tMap.setPrimaryKeyMethod("idbroker");
  		tMap.setPrimaryKeyMethodInfo(tMap.getName()); 
  

  		// Only the type of the sample value matters; its zero is never read.
  		tMap.addPrimaryKey("TRELEASE.PKEY" , new Integer(0) );
  

  		tMap.addColumn("TRELEASE.LABEL" , new String()  );
  		// The columns of the current version
  		tMap.addColumn("TRELEASE.DESCRIPTION" , new String()  );
  		tMap.addColumn("TRELEASE.STATUS" , new Integer(0)  );
  		tMap.addColumn("TRELEASE.SORTORDER" , new Integer(0)  );
  		tMap.addColumn("TRELEASE.PARENT" , new Integer(0)  );
  		tMap.addColumn("TRELEASE.TYPEFLAG" , new Integer(0)  );
  		tMap.addColumn("TRELEASE.DUEDATE" , new java.util.Date()  );
  		tMap.addColumn("TRELEASE.STARTDATE" , new java.util.Date()  );
  		tMap.addColumn("TRELEASE.ACTUALSTARTDATE" , new java.util.Date()  );
  		tMap.addColumn("TRELEASE.ACTUALENDDATE" , new java.util.Date()  );



  		tMap.addForeignKey(
  	    		"TRELEASE.PROJKEY", new Integer(0),
        		"TPROJECT", "PKEY");


}
}
