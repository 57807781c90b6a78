package com.pribevan.track.persist.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Maps TPROJECTTYPE. The TPCURRENCY, TPLISTTYPE, TPPRIORITY, TPSEVERITY and TPSTATE builders point
 * their PROJECTTYPE columns at its OBJECTID.
 */
public class TProjectTypeMapBuilder implements MapBuilder
{


	/**
	 * The class name
	 */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TProjectTypeMapBuilder";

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

		dbMap.addTable("TPROJECTTYPE");
		TableMap tMap = dbMap.getTable("TPROJECTTYPE");
		tMap.setPrimaryKeyMethod("idbroker");
		tMap.setPrimaryKeyMethodInfo(tMap.getName());
		// Renaming OBJECTID here requires the matching foreign keys in those builders to change as
		// well.
		tMap.addPrimaryKey("TPROJECTTYPE.OBJECTID" , new Integer(0) );

        tMap.addColumn("TPROJECTTYPE.LABEL", new String());
        // Both notification levels are mapped as Integer columns.
        tMap.addColumn("TPROJECTTYPE.NOTIFYOWNERLEVEL", new Integer(0));
        tMap.addColumn("TPROJECTTYPE.NOTIFYMANAGERLEVEL", new Integer(0));
        tMap.addColumn("TPROJECTTYPE.USERELEASES", new String());
        tMap.addColumn("TPROJECTTYPE.PROJECTTYPEFLAG", new Integer(0));
        tMap.addColumn("TPROJECTTYPE.NOOFSPRINTWEEKS", new Integer(0));
        tMap.addColumn("TPROJECTTYPE.STORYPOINTFIELD", new Integer(0));
        tMap.addColumn("TPROJECTTYPE.BUSINESSVALUEFIELD", new Integer(0));
        tMap.addColumn("TPROJECTTYPE.BACKLOGPRIORITYFIELD", new Integer(0));


	}
}
