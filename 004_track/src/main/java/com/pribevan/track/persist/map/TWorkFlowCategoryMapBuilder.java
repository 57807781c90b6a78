package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TWORKFLOWCATEGORY, which pairs TWORKFLOW and TCATEGORY rows by foreign key.
 */
public class TWorkFlowCategoryMapBuilder implements MapBuilder { 
	/** Class name for the builder. */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TWorkFlowCategoryMapBuilder";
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


  		dbMap.addTable("TWORKFLOWCATEGORY");
  		TableMap tMap = dbMap.getTable("TWORKFLOWCATEGORY");

  		tMap.setPrimaryKeyMethod("idbroker");
  		tMap.setPrimaryKeyMethodInfo(tMap.getName()); 
  

  		tMap.addPrimaryKey("TWORKFLOWCATEGORY.OBJECTID" , new Integer(0) );
  

  		// TWORKFLOW is keyed by OBJECTID and TCATEGORY by PKEY; each target must match the key its
  		// own table uses.
  		tMap.addForeignKey(
  	    		"TWORKFLOWCATEGORY.WORKFLOW", new Integer(0),
        		"TWORKFLOW", "OBJECTID");



  		tMap.addForeignKey(
  	    		"TWORKFLOWCATEGORY.CATEGORY", new Integer(0),
        		"TCATEGORY", "PKEY");


}
}
