package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TWORKFLOW; STATEFROM and STATETO both reference TSTATE.PKEY.
 */
public class TWorkFlowMapBuilder implements MapBuilder { 
	/** Class name for the builder. */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TWorkFlowMapBuilder";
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


  		dbMap.addTable("TWORKFLOW");
  		TableMap tMap = dbMap.getTable("TWORKFLOW");

  		tMap.setPrimaryKeyMethod("idbroker");
  		tMap.setPrimaryKeyMethodInfo(tMap.getName()); 
  

  		tMap.addPrimaryKey("TWORKFLOW.OBJECTID" , new Integer(0) );
  

  		tMap.addForeignKey(
  	    		"TWORKFLOW.STATEFROM", new Integer(0),
        		"TSTATE", "PKEY");



  		// A second foreign key to the same table is registered under its own local column, so both
  		// links are kept apart.
  		tMap.addForeignKey(
  	    		"TWORKFLOW.STATETO", new Integer(0),
        		"TSTATE", "PKEY");



  		tMap.addForeignKey(
  	    		"TWORKFLOW.PROJECTTYPE", new Integer(0),
        		"TPROJECTTYPE", "OBJECTID");


}
}
