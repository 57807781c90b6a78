package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TPPRIORITY, which links a TPRIORITY row to a project type and to a TCATEGORY row.
 */
public class TPpriorityMapBuilder implements MapBuilder
{


	/**
	 * The class name
	 */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TPpriorityMapBuilder";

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
		// dbMap is set before the table is added, so isBuilt already reports true if addTable or a
		// later call throws.
		dbMap = Torque.getDatabaseMap("track");

		dbMap.addTable("TPPRIORITY");
		TableMap tMap = dbMap.getTable("TPPRIORITY");
		tMap.setPrimaryKeyMethod("idbroker");
		tMap.setPrimaryKeyMethodInfo(tMap.getName());

        tMap.addPrimaryKey("TPPRIORITY.OBJECTID"      , new Integer(0) );
        tMap.addForeignKey("TPPRIORITY.PRIORITY"      , new Integer(0) , "TPRIORITY"    , "PKEY"      );
        tMap.addForeignKey("TPPRIORITY.PROJECTTYPE"   , new Integer(0) , "TPROJECTTYPE" , "OBJECTID"  );
        // LISTTYPE points to TCATEGORY.PKEY, not to a table named after the column.
        tMap.addForeignKey("TPPRIORITY.LISTTYPE"      , new Integer(0) , "TCATEGORY"    , "PKEY"      );

	}
}
