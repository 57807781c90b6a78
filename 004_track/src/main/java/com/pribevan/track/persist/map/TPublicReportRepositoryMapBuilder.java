package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TPUBLICREPORTREPOSITORY: named reports with a QUERY string, each owned by a TPERSON row.
 */
public class TPublicReportRepositoryMapBuilder implements MapBuilder
{


	/**
	 * The class name
	 */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TPublicReportRepositoryMapBuilder";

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
		// dbMap is set before the table is added, so isBuilt returns true even if a later call
		// throws.
		dbMap = Torque.getDatabaseMap("track");

		dbMap.addTable("TPUBLICREPORTREPOSITORY");
		TableMap tMap = dbMap.getTable("TPUBLICREPORTREPOSITORY");
		tMap.setPrimaryKeyMethod("idbroker");
		// PKEY values come from the id broker keyed by "TPUBLICREPORTREPOSITORY".
		tMap.setPrimaryKeyMethodInfo(tMap.getName());
        tMap.addPrimaryKey("TPUBLICREPORTREPOSITORY.PKEY" , new Integer(0) );
        // OWNER refers to TPERSON.PKEY, unlike the project report table, which links to TPROJECT.
        tMap.addForeignKey("TPUBLICREPORTREPOSITORY.OWNER",new Integer(0), "TPERSON" , "PKEY" );             
		tMap.addColumn("TPUBLICREPORTREPOSITORY.NAME",new String());
		tMap.addColumn("TPUBLICREPORTREPOSITORY.QUERY",new String());

   }
}
