package com.pribevan.track.persist.map;

import java.util.Date;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TTRAIL, which has the same shape as TSTATECHANGE without the state reference.
 */
public class TTrailMapBuilder implements MapBuilder { 
	/** Class name for the builder. */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TTrailMapBuilder";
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


  		dbMap.addTable("TTRAIL");
  		TableMap tMap = dbMap.getTable("TTRAIL");

  		tMap.setPrimaryKeyMethod("idbroker");
  		tMap.setPrimaryKeyMethodInfo(tMap.getName()); 
  

  		// The key column is TRAILKEY; the id broker is still looked up by the table name set
  		// above.
  		tMap.addPrimaryKey("TTRAIL.TRAILKEY" , new Integer(0) );
  

  		tMap.addForeignKey(
  	    		"TTRAIL.WORKITEMKEY", new Integer(0),
        		"TWORKITEM", "WORKITEMKEY");



  		tMap.addForeignKey(
  	    		"TTRAIL.CHANGEDBY", new Integer(0),
        		"TPERSON", "PKEY");



  		tMap.addColumn("TTRAIL.CHANGEDESCRIPTION" , new String()  );



  		// The Date sample fixes the column type only; its value is never used.
  		tMap.addColumn("TTRAIL.LASTEDIT" , new Date()  );


}
}
