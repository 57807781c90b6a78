package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TPROJCAT. Each row belongs to one TPROJECT row through PROJKEY.
 */
public class TProjectCategoryMapBuilder implements MapBuilder
{


	/**
	 * The class name
	 */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TProjectCategoryMapBuilder";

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

		// The table is named "TPROJCAT", not after the class. getTable and every column prefix
		// below must use this exact name.
		dbMap.addTable("TPROJCAT");
		TableMap tMap = dbMap.getTable("TPROJCAT");
		tMap.setPrimaryKeyMethod("idbroker");
		tMap.setPrimaryKeyMethodInfo(tMap.getName());
		tMap.addPrimaryKey("TPROJCAT.PKEY" , new Integer(0) );
		tMap.addColumn("TPROJCAT.LABEL", new String());
        // Refers to TPROJECT.PKEY, which is the key the project table is mapped with.
        tMap.addForeignKey("TPROJCAT.PROJKEY", new Integer(0), "TPROJECT", "PKEY");
	}
}
