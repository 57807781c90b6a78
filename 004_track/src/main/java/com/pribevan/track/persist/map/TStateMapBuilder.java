package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TSTATE; its PKEY is the target of foreign keys from TSTATECHANGE and TWORKFLOW.
 */
public class TStateMapBuilder implements MapBuilder { 
	/** Class name for the builder. */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TStateMapBuilder";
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


  		dbMap.addTable("TSTATE");
  		TableMap tMap = dbMap.getTable("TSTATE");

  		tMap.setPrimaryKeyMethod("idbroker");
  		tMap.setPrimaryKeyMethodInfo(tMap.getName()); 
  

  		tMap.addPrimaryKey("TSTATE.PKEY" , new Integer(0) );
  

  		tMap.addColumn("TSTATE.LABEL" , new String()  );



    // STATEFLAG is an integer column; the zero sample says nothing about which flag values are
    // allowed.
    tMap.addColumn("TSTATE.STATEFLAG" , new Integer(0)  );



    tMap.addColumn("TSTATE.SORTORDER" , new Integer(0)  );
    tMap.addColumn("TSTATE.CSSSTYLE" , new String()  );


}
}
