/*
 * Registers the TSITE table and its column metadata in the Torque database map named "track", so
 * that rows of site settings can be mapped to Java types. doBuild fills that shared map, while
 * isBuilt and getDatabaseMap only read the dbMap field that doBuild sets. Until doBuild has run,
 * isBuilt therefore gives false and getDatabaseMap gives null. Each column is declared with a
 * sample object, such as an Integer, String or Date, whose class gives the Java type Torque uses
 * for it.
 */
package com.pribevan.track.persist.map;

import java.util.Date;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.ColumnMap;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

public class TSiteMapBuilder implements MapBuilder { 
	/** Class name for the builder. */
	public static final String CLASS_NAME = "com.pribevan.track.persist.map.TSiteMapBuilder";
	/**
	 * Stays null until doBuild assigns it, and isBuilt checks nothing else.
	 */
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
		// Torque returns the map kept under "track", so TSITE joins the same map that the other
		// builders of this package fill.
		dbMap = Torque.getDatabaseMap("track");


  		dbMap.addTable("TSITE");
  		TableMap tMap = dbMap.getTable("TSITE");

  		// Keys come from the id broker, which is given the table name as its lookup information.
  		tMap.setPrimaryKeyMethod("idbroker");
  		tMap.setPrimaryKeyMethodInfo(tMap.getName()); 
  

  		// The Integer sample makes OBJECTID an integer key column.
  		tMap.addPrimaryKey("TSITE.OBJECTID" , new Integer(0) );
  

  		tMap.addColumn("TSITE.TRACKVERSION" , new String()  );



  		tMap.addColumn("TSITE.DBVERSION" , new String()  );



  		tMap.addColumn("TSITE.LICENSEKEY" , new String()  );



  		tMap.addColumn("TSITE.LICENSEEXT" , new String()  );



  		// The Date sample marks EXPDATE as a date column, as the Integer samples below do for the
  		// port and count columns.
  		tMap.addColumn("TSITE.EXPDATE" , new Date()  );



    tMap.addColumn("TSITE.NUMBEROFUSERS" , new Integer(0)  );



  		tMap.addColumn("TSITE.TRACKEMAIL" , new String()  );



  		tMap.addColumn("TSITE.SMTPSERVERNAME" , new String()  );



    tMap.addColumn("TSITE.SMTPPORT" , new Integer(0)  );



  		tMap.addColumn("TSITE.MAILENCODING" , new String()  );



  		tMap.addColumn("TSITE.SMTPUSER" , new String()  );



  		tMap.addColumn("TSITE.SMTPPASSWORD" , new String()  );



  		tMap.addColumn("TSITE.POPSERVERNAME" , new String()  );



    tMap.addColumn("TSITE.POPPORT" , new Integer(0)  );



  		tMap.addColumn("TSITE.POPUSER" , new String()  );



  		tMap.addColumn("TSITE.POPPASSWORD" , new String()  );



  		tMap.addColumn("TSITE.ALLOWEDEMAILPATTERN" , new String()  );



  		tMap.addColumn("TSITE.ISLDAPON" , new String()  );



  		tMap.addColumn("TSITE.LDAPSERVERURL" , new String()  );



  		tMap.addColumn("TSITE.LDAPATTRIBUTELOGINNAME" , new String()  );



  		tMap.addColumn("TSITE.ATTACHMENTROOTDIR" , new String()  );



  		tMap.addColumn("TSITE.SERVERURL" , new String()  );



    tMap.addColumn("TSITE.DESCRIPTIONLENGTH" , new Integer(0)  );



  		tMap.addColumn("TSITE.ISSELFREGISTERALLOWED" , new String()  );



  		tMap.addColumn("TSITE.ISDEMOSITE" , new String()  );



  		tMap.addColumn("TSITE.USETRACKFROMADDRESS" , new String()  );



    tMap.addColumn("TSITE.RESERVEDUSE" , new Integer(0)  );



  		tMap.addColumn("TSITE.EXECUTABLE1" , new String()  );



  		tMap.addColumn("TSITE.EXECUTABLE2" , new String()  );



  		tMap.addColumn("TSITE.LDAPBINDDN" , new String()  );



  		tMap.addColumn("TSITE.LDAPBINDPASSW" , new String()  );

  		// The columns of the current version: the web service switch is stored as Y/N
  		ColumnMap isWSOn = new ColumnMap("ISWSON", tMap);
  		// Building the ColumnMap by hand lets it carry a Torque type besides its Java String type,
  		// which the name-and-sample addColumn calls here do not set.
  		isWSOn.setType(new String());
  		isWSOn.setTorqueType("BOOLEANCHAR");
  		tMap.addColumn(isWSOn);
  		tMap.addColumn("TSITE.EMAILPERSONALNAME" , new String()  );
  		tMap.addColumn("TSITE.MOREPROPS" , new String()  );
  		tMap.addColumn("TSITE.INSTDATE" , new Date()  );
  		// DEFAULTPROJECT is declared as a plain Integer column, with no foreign key entry.
  		tMap.addColumn("TSITE.DEFAULTPROJECT" , new Integer(0)  );


}
}
