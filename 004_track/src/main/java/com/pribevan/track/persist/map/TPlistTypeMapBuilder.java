package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TPLISTTYPE, which links a project type to a TCATEGORY row.
 */
public class TPlistTypeMapBuilder implements MapBuilder
{


	/**
	 * The class name
	 */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TPlistTypeMapBuilder";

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

		dbMap.addTable("TPLISTTYPE");                                   
		TableMap tMap = dbMap.getTable("TPLISTTYPE");
		tMap.setPrimaryKeyMethod("idbroker");
		// The id broker hands out OBJECTID values under the key "TPLISTTYPE", which is the table
		// name.
		tMap.setPrimaryKeyMethodInfo(tMap.getName());
        tMap.addPrimaryKey("TPLISTTYPE.OBJECTID", new Integer(0) );
        tMap.addForeignKey("TPLISTTYPE.PROJECTTYPE", new Integer(0) , "TPROJECTTYPE", "OBJECTID" );           
		// TCATEGORY's key is PKEY, not OBJECTID as in TPROJECTTYPE. Each target must match the key
		// its own builder declares.
		tMap.addForeignKey("TPLISTTYPE.CATEGORY", new Integer(0) , "TCATEGORY", "PKEY" );

   }
}
