package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TSCHEDULER, whose rows hold three text columns and a reference to TPERSON.
 */
public class TSchedulerMapBuilder implements MapBuilder { 
	/** Class name for the builder. */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TSchedulerMapBuilder";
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
		// Assigned first, so from here on isBuilt is true even if addTable or a later call fails.
		dbMap = Torque.getDatabaseMap("track");


  		dbMap.addTable("TSCHEDULER");
  		TableMap tMap = dbMap.getTable("TSCHEDULER");

  		tMap.setPrimaryKeyMethod("idbroker");
  		tMap.setPrimaryKeyMethodInfo(tMap.getName()); 
  

  		// The zero only tells Torque the key is an Integer.
  		tMap.addPrimaryKey("TSCHEDULER.OBJECTID" , new Integer(0) );
  

  		tMap.addColumn("TSCHEDULER.CRONWHEN" , new String()  );



  		tMap.addColumn("TSCHEDULER.JAVACLASSNAME" , new String()  );



  		tMap.addColumn("TSCHEDULER.EXTERNALEXE" , new String()  );



  		tMap.addForeignKey(
  	    		"TSCHEDULER.PERSON", new Integer(0),
        		"TPERSON", "PKEY");


}
}
