package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TWORKFLOWROLE, which links a TWORKFLOW row to TROLE through MAYCHANGEROLE.
 */
public class TWorkFlowRoleMapBuilder implements MapBuilder { 
	/** Class name for the builder. */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TWorkFlowRoleMapBuilder";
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
		// isBuilt turns true as soon as this assignment receives the shared map.
		dbMap = Torque.getDatabaseMap("track");


  		dbMap.addTable("TWORKFLOWROLE");
  		TableMap tMap = dbMap.getTable("TWORKFLOWROLE");

  		tMap.setPrimaryKeyMethod("idbroker");
  		tMap.setPrimaryKeyMethodInfo(tMap.getName()); 
  

  		tMap.addPrimaryKey("TWORKFLOWROLE.OBJECTID" , new Integer(0) );
  

  		tMap.addForeignKey(
  	    		"TWORKFLOWROLE.WORKFLOW", new Integer(0),
        		"TWORKFLOW", "OBJECTID");



  		tMap.addForeignKey(
  	    		"TWORKFLOWROLE.MAYCHANGEROLE", new Integer(0),
        		"TROLE", "PKEY");


}
}
