package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TROLE; its PKEY is the target of foreign keys from TROLELISTTYPE and TWORKFLOWROLE.
 */
public class TRoleMapBuilder implements MapBuilder { 
	/** Class name for the builder. */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TRoleMapBuilder";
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


  		dbMap.addTable("TROLE");
  		TableMap tMap = dbMap.getTable("TROLE");

  		tMap.setPrimaryKeyMethod("idbroker");
  		tMap.setPrimaryKeyMethodInfo(tMap.getName()); 
  

  		tMap.addPrimaryKey("TROLE.PKEY" , new Integer(0) );
  

  		tMap.addColumn("TROLE.LABEL" , new String()  );



  		// ACCESSKEY is an integer while EXTENDEDACCESSKEY is text; keep the sample types in step
  		// with the database column types.
  		tMap.addColumn("TROLE.ACCESSKEY" , new Integer(0)  );



  		tMap.addColumn("TROLE.EXTENDEDACCESSKEY" , new String()  );



  		// The target is TPROJECTTYPE.OBJECTID, matching how every builder here references that
  		// table.
  		tMap.addForeignKey(
  	    		"TROLE.PROJECTTYPE", new Integer(0),
        		"TPROJECTTYPE", "OBJECTID");


}
}
