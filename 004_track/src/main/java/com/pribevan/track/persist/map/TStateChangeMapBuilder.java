package com.pribevan.track.persist.map;

import java.util.Date;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TSTATECHANGE, with foreign keys to TWORKITEM, TPERSON and TSTATE.
 */
public class TStateChangeMapBuilder implements MapBuilder { 
	/** Class name for the builder. */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TStateChangeMapBuilder";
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


  		dbMap.addTable("TSTATECHANGE");
  		TableMap tMap = dbMap.getTable("TSTATECHANGE");

  		tMap.setPrimaryKeyMethod("idbroker");
  		tMap.setPrimaryKeyMethodInfo(tMap.getName()); 
  

  		// The key column is STATECHANGEKEY, not PKEY or OBJECTID; the id broker entry is still the
  		// table name.
  		tMap.addPrimaryKey("TSTATECHANGE.STATECHANGEKEY" , new Integer(0) );
  

  		// TWORKITEM is referenced through WORKITEMKEY, its own key name, not PKEY.
  		tMap.addForeignKey(
  	    		"TSTATECHANGE.WORKITEMKEY", new Integer(0),
        		"TWORKITEM", "WORKITEMKEY");



  		tMap.addForeignKey(
  	    		"TSTATECHANGE.CHANGEDBY", new Integer(0),
        		"TPERSON", "PKEY");



  		tMap.addForeignKey(
  	    		"TSTATECHANGE.CHANGEDTO", new Integer(0),
        		"TSTATE", "PKEY");



  		tMap.addColumn("TSTATECHANGE.CHANGEDESCRIPTION" , new String()  );



  		// LASTEDIT uses a Date sample, so it maps to a date type; the sample's time is ignored.
  		tMap.addColumn("TSTATECHANGE.LASTEDIT" , new Date()  );


}
}
