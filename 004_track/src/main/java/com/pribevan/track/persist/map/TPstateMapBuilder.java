package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TPSTATE, which links a TSTATE row to a project type and to a TCATEGORY row.
 */
public class TPstateMapBuilder implements MapBuilder
{


	/**
	 * The class name
	 */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TPstateMapBuilder";

	/**
	 * The database map.
	 */
	private DatabaseMap dbMap = null;

	/**
	 * Tells us if this DatabaseMapBuilder is built so that we
	 * don't have to re-build it every time.
	 *
	 * @return true if this DatabaseMapBuilder is built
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
	 *
	 * @throws org.apache.torque.TorqueException if an error occurs
	 */
	public void doBuild() throws TorqueException
	{
		// Every builder registers into the single "track" database map and shares it.
		dbMap = Torque.getDatabaseMap("track");

		dbMap.addTable("TPSTATE");
		TableMap tMap = dbMap.getTable("TPSTATE");
		tMap.setPrimaryKeyMethod("idbroker");
		// The key generator info is the table name, so TPSTATE ids are allocated under "TPSTATE".
		tMap.setPrimaryKeyMethodInfo(tMap.getName());

        tMap.addPrimaryKey("TPSTATE.OBJECTID"      , new Integer(0) );
        tMap.addForeignKey("TPSTATE.STATE"         , new Integer(0) , "TSTATE"       , "PKEY"      );
        tMap.addForeignKey("TPSTATE.PROJECTTYPE"   , new Integer(0) , "TPROJECTTYPE" , "OBJECTID"  );
        // LISTTYPE refers to TCATEGORY.PKEY, the key declared by TListTypeMapBuilder.
        tMap.addForeignKey("TPSTATE.LISTTYPE"      , new Integer(0) , "TCATEGORY"    , "PKEY"      );

   }
}
