package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TPSEVERITY, which links a TSEVERITY row to a project type and to a TCATEGORY row.
 */
public class TPseverityMapBuilder implements MapBuilder
{


	/**
	 * The class name
	 */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TPseverityMapBuilder";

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
		// dbMap is assigned first, so isBuilt turns true before the table has been added.
		dbMap = Torque.getDatabaseMap("track");

		dbMap.addTable("TPSEVERITY");
		TableMap tMap = dbMap.getTable("TPSEVERITY");
		tMap.setPrimaryKeyMethod("idbroker");
		// OBJECTID values come from the id broker under the key "TPSEVERITY".
		tMap.setPrimaryKeyMethodInfo(tMap.getName());

        tMap.addPrimaryKey("TPSEVERITY.OBJECTID"      , new Integer(0) );
        // TSEVERITY is keyed by PKEY, while TPROJECTTYPE below is keyed by OBJECTID.
        tMap.addForeignKey("TPSEVERITY.SEVERITY"      , new Integer(0) , "TSEVERITY"    , "PKEY"      );
        tMap.addForeignKey("TPSEVERITY.PROJECTTYPE"   , new Integer(0) , "TPROJECTTYPE" , "OBJECTID"  );
        tMap.addForeignKey("TPSEVERITY.LISTTYPE"      , new Integer(0) , "TCATEGORY"    , "PKEY"      );

   }
}
