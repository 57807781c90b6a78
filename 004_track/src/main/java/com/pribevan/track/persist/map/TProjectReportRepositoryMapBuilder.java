package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TPROJECTREPORTREPOSITORY: named reports with a QUERY string, each tied to one TPROJECT row.
 */
public class TProjectReportRepositoryMapBuilder implements MapBuilder
{


	/**
	 * The class name
	 */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TProjectReportRepositoryMapBuilder";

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
		// All builders share the "track" map. The table name below must not clash with another
		// builder's table.
		dbMap = Torque.getDatabaseMap("track");

		dbMap.addTable("TPROJECTREPORTREPOSITORY");
		TableMap tMap = dbMap.getTable("TPROJECTREPORTREPOSITORY");
		tMap.setPrimaryKeyMethod("idbroker");
		// The id broker key is the table name, so renaming the table also changes where PKEY
		// values are drawn from.
		tMap.setPrimaryKeyMethodInfo(tMap.getName());
       tMap.addPrimaryKey("TPROJECTREPORTREPOSITORY.PKEY" , new Integer(0) );
        // PROJECT refers to TPROJECT.PKEY.
        tMap.addForeignKey("TPROJECTREPORTREPOSITORY.PROJECT", new Integer(0), "TPROJECT" , "PKEY" );             
		tMap.addColumn("TPROJECTREPORTREPOSITORY.NAME",new String());
		tMap.addColumn("TPROJECTREPORTREPOSITORY.QUERY",new String());
   }
}
