package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TREPORTLAYOUT, which references four other tables by foreign key and has four plain
 * columns.
 */
public class TReportLayoutMapBuilder implements MapBuilder { 
	/** Class name for the builder. */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TReportLayoutMapBuilder";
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


  		// This name must equal the one passed to getTable below, or tMap will not be the table
  		// just added.
  		dbMap.addTable("TREPORTLAYOUT");
  		TableMap tMap = dbMap.getTable("TREPORTLAYOUT");

  		tMap.setPrimaryKeyMethod("idbroker");
  		tMap.setPrimaryKeyMethodInfo(tMap.getName()); 
  

  		tMap.addPrimaryKey("TREPORTLAYOUT.OBJECTID" , new Integer(0) );
  

  		tMap.addForeignKey(
  	    		"TREPORTLAYOUT.PROJECTTYPE", new Integer(0),
        		"TPROJECTTYPE", "OBJECTID");



  		tMap.addForeignKey(
  	    		"TREPORTLAYOUT.PROJECT", new Integer(0),
        		"TPROJECT", "PKEY");



  		tMap.addForeignKey(
  	    		"TREPORTLAYOUT.PERSON", new Integer(0),
        		"TPERSON", "PKEY");



  		// The target column here is OBJECTID, while TPROJECT and TPERSON are keyed by PKEY; each
  		// target must match the key its own table registers.
  		tMap.addForeignKey(
  	    		"TREPORTLAYOUT.REPORTFIELD", new Integer(0),
        		"TISSUEATTRIBUTEVALUE", "OBJECTID");

  		
    tMap.addColumn("TREPORTLAYOUT.FPOSITION" , new Integer(0)  );



    tMap.addColumn("TREPORTLAYOUT.FWIDTH" , new Integer(0)  );



    tMap.addColumn("TREPORTLAYOUT.FSORTORDER" , new Integer(0)  );



    // FSORTDIR is mapped as text, unlike the integer position, width and sort order columns above
    // it.
    tMap.addColumn("TREPORTLAYOUT.FSORTDIR" , new String()  );


}
}
