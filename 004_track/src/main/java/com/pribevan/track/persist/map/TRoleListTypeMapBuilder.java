package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TROLELISTTYPE, which holds only its own key and two foreign keys, to TROLE and TCATEGORY.
 */
public class TRoleListTypeMapBuilder implements MapBuilder { 
	/** Class name for the builder. */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TRoleListTypeMapBuilder";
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


  		dbMap.addTable("TROLELISTTYPE");
  		TableMap tMap = dbMap.getTable("TROLELISTTYPE");

  		// Keys come from the id broker under this table's own name, so a renamed table would draw
  		// from a different broker entry.
  		tMap.setPrimaryKeyMethod("idbroker");
  		tMap.setPrimaryKeyMethodInfo(tMap.getName()); 
  

  		tMap.addPrimaryKey("TROLELISTTYPE.OBJECTID" , new Integer(0) );
  

  		tMap.addForeignKey(
  	    		"TROLELISTTYPE.PROLE", new Integer(0),
        		"TROLE", "PKEY");



  		// LISTTYPE points at TCATEGORY.PKEY; the target is named as it stands.
  		tMap.addForeignKey(
  	    		"TROLELISTTYPE.LISTTYPE", new Integer(0),
        		"TCATEGORY", "PKEY");


}
}
