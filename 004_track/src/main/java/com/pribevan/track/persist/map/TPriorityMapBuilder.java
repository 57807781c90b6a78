package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TPRIORITY. TPPRIORITY.PRIORITY refers to its PKEY column, so renaming PKEY here requires
 * changing that foreign key too.
 */
public class TPriorityMapBuilder implements MapBuilder
{


	/**
	 * The class name
	 */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TPriorityMapBuilder";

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
		dbMap = Torque.getDatabaseMap("track");

		dbMap.addTable("TPRIORITY");
		TableMap tMap = dbMap.getTable("TPRIORITY");
		tMap.setPrimaryKeyMethod("idbroker");
		// New PKEY values come from the id broker under the name "TPRIORITY".
		tMap.setPrimaryKeyMethodInfo(tMap.getName());
        tMap.addPrimaryKey("TPRIORITY.PKEY" , new Integer(0) );
		// new String() only marks LABEL as a String column.
		tMap.addColumn("TPRIORITY.LABEL", new String() );
		tMap.addColumn("TPRIORITY.SORTORDER", new Integer(0) );
        tMap.addColumn("TPRIORITY.WLEVEL", new Integer(0) );

	}
}
