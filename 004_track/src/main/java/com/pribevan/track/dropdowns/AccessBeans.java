/*
 * Decides whether one user may read, change, close or create work items in a project, using that
 * user's access-control rows and roles. setUser loads the rows and passes them to
 * buildAccessTables. That method fills four per-project tables with the highest close, read,
 * modify and create digit taken from each row's four-digit access key, plus a set of permitted
 * project/list-type pairs. Each isAllowedTo method loads an item's owner, responsible and
 * originator IDs and the project's digits into the shared AccessObject. It then tests fixed digit
 * combinations and records the outcome in the mayRead, mayChange, mayCreate and mayClose strings.
 * setUser should run before any check so that the tables and the person ID are filled.
 */
package com.pribevan.track.dropdowns;

import com.pribevan.track.persist.TAccessControlList;
import com.pribevan.track.persist.TAccessControlListPeer;
import com.pribevan.track.persist.TListType;
import com.pribevan.track.persist.TListTypePeer;
import com.pribevan.track.persist.TRole;
import com.pribevan.track.persist.TRoleListType;
import com.pribevan.track.persist.TRolePeer;
import com.pribevan.track.persist.TWorkItem;
import com.pribevan.track.report.ReportBean;
import com.pribevan.track.util.LabelValueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/*****************************************************************************
* Determines if a given user has permission (by either role or ownership)
* to perform certain operations.
*****************************************************************************/

public class AccessBeans implements Serializable {

	 private static final long serialVersionUID = 5256190034439870354L;

/***********************************************************
   * Class Members
   ***********************************************************/
	protected String personKey=null;
	/**
	 * Set by each AccessObject.setParameters call to whether the user may see the item's
	 * project/list-type pair; the read, change and close checks refuse when it is false.
	 */
	protected boolean hasAccessToList = false;
	/**
	 * Holds one project ID per access-control row, in load order, so a project reached through
	 * several rows appears more than once.
	 */
	protected ArrayList projectList = new ArrayList();
	/**
	 * These strings stay empty until a check runs, then hold "true" or "false" from the most
	 * recent check that set them.
	 */
	private String mayRead = "";
	private String mayChange ="";
	private String mayCreate = "";
	private String mayClose = "";
	
	/**
	 * Each table maps a project ID to the highest digit seen for that right across the user's rows
	 * for the project: the thousands digit is close, hundreds read, tens modify, ones create.
	 */
	protected Hashtable hashRead = new Hashtable(10);
	protected Hashtable hashModify = new Hashtable(10);
	protected Hashtable hashCreate = new Hashtable(10);
	protected Hashtable hashClose = new Hashtable(10);
	/**
	 * Entries are "projectID|listTypeID" strings; an entry with list type 0 matches every list
	 * type in mayAccessList.
	 */
	protected HashSet hashListTypes = new HashSet() ;
	
	/**
	 * Reused by every check, so it also remembers the last project and its digits between calls.
	 */
	protected AccessObject ao = new AccessObject();
	
	 static Logger logger = Logger.getLogger(AccessBeans.class.getName());
	 
	/***********************************************************
	   * Class Constructors
	   ***********************************************************/
	 public AccessBeans() {
		 super();
	 }
	 
	 public AccessBeans(Integer personKeyValue){
	 	super();
	 	this.personKey = personKeyValue.toString();
	 }
	 
	
	/***********************************************************
	   * Data Access Methods
	   ***********************************************************/

	
	    public void setUser(Integer userKey){
	    	this.setUser(userKey.toString());
	    }
	 
	    /**
	     * Function to load all users information basically into a set of hash tables
	     * @param userKey
	     */
	 public void setUser(String userKey){
	 	List aclList=null;
	 	this.personKey = userKey;
	 	logger.debug("Loading user specific acess control lists.");
	 	try{
	 		aclList = TAccessControlListPeer.load(userKey);
	 		this.buildAccessTables(aclList);
	 		}
	 	catch (Exception e){
	 		logger.error("Exception loading project table " + e);
	 	}
	 }
	 

	 	/**
	 	 * Works in two passes: first it turns the person's roles into "roleID|listTypeID" keys,
	 	 * then it walks the access rows and, for each, grants project/list-type pairs and merges
	 	 * the row's access-key digits into the four per-project tables.
	 	 */
	 	protected void buildAccessTables (List aclList) throws Exception{
		 	    	
	    	List roles = TRolePeer.load(this.personKey);
	    	Iterator iroles = roles.iterator();
	    	List listTypesForThisRole;
	    	Iterator irlt;
	    	
	    	HashSet hashRoleListType = new HashSet() ;
	    	boolean wildcardInserted = false;
	    	while(iroles.hasNext()){
	    		TRole role = (TRole)iroles.next();
	    		logger.debug("Checking for role " + role.getLabel());
	    		listTypesForThisRole= role.getTRoleListTypes();
	    		// A role without list-type rows gets the key "roleID|0", which the second pass
	    		// reads as permission for every list type.
	    		if (listTypesForThisRole == null || listTypesForThisRole.size()==0){
	    			// role can create all classes
	    			hashRoleListType.add(role.getObjectID().toString()+"|"+"0");
	    			logger.debug("Adding list type wildcard for role "+role.getLabel());
	    		}else{
	    			irlt = listTypesForThisRole.iterator();
	    			while(irlt.hasNext()){
	    				TRoleListType tlt = (TRoleListType)irlt.next();
	    				logger.debug("Adding role/listtype combination "+role.getLabel()+"/"+tlt.getListType());
	    				
	    				// A null list type is normalised to 0, so it also acts as the wildcard.
	    				if (tlt.getListType() ==null){tlt.setListType(new Integer(0));}
	    				if (tlt.getListType().intValue() ==0){
	    					wildcardInserted = true;
	    				}
	    				hashRoleListType.add(role.getObjectID().toString()+"|"+tlt.getListType().toString());
	    				// if the wildcard was set before and now there is another one, the previous one must be removed
	    				if (wildcardInserted && tlt.getListType().intValue()!=0) {
	    					hashRoleListType.remove(role.getObjectID().toString()+"|"+"0");
	    					wildcardInserted=false;
	    				}
	    				
	    			}
	    		}
	    	}
	    	
	    	List listTypes = TListTypePeer.load();
	    	Iterator iListTypes=listTypes.iterator();
	    	TListType listType=null;
	    	
	    	
	    	Iterator iaclList =aclList.iterator();
	    	Integer proj=null;
	    	int ackey=0;
	    	LabelValueBean cbean=null;
	    	TAccessControlList dbBean = null;
	    	Integer tmp = null;
	 		int thousand=0;
	 		int hundred=0;
	 		int ten=0;
	 		int one=0;
	 		
	    	logger.debug("----------------------------------------------------");
	    	logger.debug("Building access table");
	    	while(iaclList.hasNext()){
	    		dbBean = (TAccessControlList)iaclList.next();
	    		proj = dbBean.getProjectID();
	    		logger.debug("Adding project " + proj);
	    		this.projectList.add(proj);
	    		ackey = dbBean.getTRole().getAccesskey();
	    		logger.debug("Checking role " + (dbBean).getRoleID());

	    	
	    			// The list-type iterator is recreated for each row because every row needs a
	    			// full pass over all list types.
	    			iListTypes=listTypes.iterator();
		    		while(iListTypes.hasNext()){
		    			listType = (TListType)iListTypes.next();
		    			// add the list type if the role has it or the wildcard
		    			if (hashRoleListType.contains(dbBean.getRoleID().toString()+"|"+listType.getObjectID().toString()) ||
		    				hashRoleListType.contains(dbBean.getRoleID().toString()+"|"+"0"))
		    			{
		    				// The grant is stored per project, not per role, so a pair allowed by
		    				// any one of the user's rows stays allowed.
		    				this.hashListTypes.add(proj.toString()+"|"+listType.getObjectID().toString());
		    			}
		    		}
	    						
		    		// Convent ackey to single values
		    		thousand=ackey/1000;
		    		// Splits the key into decimal digits: 1762 gives thousand 1, hundred 7, ten 6,
		    		// one 2, that is close 1, read 7, modify 6, create 2.
		    		hundred=(ackey-thousand*1000)/100;
		    		ten=(ackey-thousand*1000-hundred*100)/10;
		    		one=(ackey-thousand*1000-hundred*100-ten*10);
		    		
		    	// now check the access rights
	    		tmp = (Integer)hashClose.get(proj);
	    		// The first row for a project stores its digit and later rows only raise it, so
	    		// each table ends with the maximum digit over the user's rows for that project.
	    		if ((tmp!=null && tmp.intValue()<thousand) || tmp==null){
	    			hashClose.put(proj , new Integer(thousand));
	    		}
	    		tmp = (Integer)hashRead.get(proj);
	    		if ((tmp!=null && tmp.intValue()<hundred) || tmp==null){
	    			hashRead.put(proj , new Integer(hundred));
	    		}
	    		tmp = (Integer)hashModify.get(proj);
	    		if ((tmp!=null && tmp.intValue()<ten) || tmp==null){
	    			hashModify.put(proj , new Integer(ten));
	    		}
	    		tmp = (Integer)hashCreate.get(proj);
	    		if ((tmp!=null && tmp.intValue()<one) || tmp==null){
	    			hashCreate.put(proj , new Integer(one));
	    		}
 	    }
	    	logger.debug("HashListTypes is: " + hashListTypes.toString());
	    	logger.debug("HashClose = " + hashClose.toString());
	    	logger.debug("HashRead = " + hashRead.toString());
	    	logger.debug("HashModify = " + hashModify.toString());
	    	logger.debug("HashCreate = " + hashCreate.toString());
	 	}

	 
	

	 
	public String getMayRead(){return this.mayRead;}
	public String getMayChange(){return this.mayChange;}
	public String getMayCreate(){return this.mayCreate;}
	public String getMayClose(){return this.mayClose;}
	
	/**
	 * Returns false at once for a null item or when the list-access flag is false; otherwise the
	 * outcome comes from the owner test, the close digit and the digit combinations below.
	 */
	public boolean isAllowedToClose(TWorkItem item){

		logger.debug("Now checking for permission to close item");
		if (item!=null && this.hasAccessToList){
			this.ao.setParameters(item);
			
			boolean result=false;
			
			
			// An owner keeps true even when no later branch matches, because nothing below sets
			// result back to false.
			if (this.isManager()) {result = true;}

			// Close digit 0 lets anyone with list access close, 1 limits it to originator, owner
			// or responsible, 2 to originator or owner; otherwise read/modify/create digits 7,7,0
			// admit the owner, 6,6,0 the responsible person, and 7,7,7 or 9,9,9 anyone.
			if (ao.closekey.intValue()==0){
				logger.debug("Closekey == 0");
				result=true;
			}
			else if (ao.closekey.intValue()==1 && (this.isOriginator() || this.isManager() || this.isResponsible())){
				logger.debug("1 and originator or manager or responsible");
				result=true;
			}
			else if (ao.closekey.intValue()==2 && (this.isOriginator() || this.isManager())){
				logger.debug("2 and originator or manager");
				result=true;
			}
			
			
			else if (ao.readkey.intValue()==7 && ao.modifykey.intValue()==7 && ao.createkey.intValue()==0 && this.isManager()){
				result=true;
			}
			else if (ao.readkey.intValue()==6 && ao.modifykey.intValue()==6 && ao.createkey.intValue()==0 && this.isResponsible()){
				logger.debug("660 and responsible");
				result=true;
			}
			else if (ao.readkey.intValue()==7 && ao.modifykey.intValue()==7 && ao.createkey.intValue()==7){
				logger.debug("777");
				result=true;
			}
			else if (ao.readkey.intValue()==9 && ao.modifykey.intValue()==9 && ao.createkey.intValue()==9){
				logger.debug("999");
				result=true;
			}

			
			// Permission to close implies change and read, so all three strings are set; a refusal
			// updates only mayClose.
			if (result) {
				this.mayClose="true";
				this.mayChange="true";
				this.mayRead="true";
			}
			else {
				this.mayClose="false";
			}

			logger.debug("May close is " + String.valueOf(result));
			return result;
		}
		else {
			return false;
		}
	}
	
	
	/**
	 * A null item is refused before AccessObject is touched, so its cached project and digits stay
	 * as they were.
	 */
	public boolean isAllowedToRead(TWorkItem item){
		
		if (item == null) {return false;}
		this.ao.setParameters(item);
		
		return this.doReadCheck();
	}
	
	/**
	 * A report row goes through the same rules as a work item, with its category ID used as the
	 * list type.
	 */
	public boolean isAllowedToRead(ReportBean rbean){
		
		if (rbean == null) {return false;}
		this.ao.setParameters(rbean);

		
		return this.doReadCheck();
	}
	
	/**
	 * Expects ao and hasAccessToList to have just been filled by setParameters. Read is granted to
	 * the originator when the read digit is at least 1, to anyone at 2 or 9, to the responsible
	 * person or owner at any digit, and to anyone at digits 7,7,7 or 6,6,6; e.g. digits 0,5,5 for
	 * a user who is only the originator give false.
	 */
	private boolean doReadCheck(){
		if (!this.hasAccessToList){
			return false;
		}
					
		boolean result=false;
		logger.debug("Doing read permission check");
		logger.debug("Readkey = " + ao.readkey.toString());

		if (this.isOriginator() && ao.readkey.intValue()>=1) {logger.debug("is originator >= 1"); result=true;}
		else if (ao.readkey.intValue()==2 || ao.readkey.intValue()==9) {logger.debug("Is administrator or == 2"); result=true;}
		else if (this.isResponsible() || this.isManager() ) {logger.debug("Reader is responsible or manager of this issue");result=true;}

		else if (ao.readkey.intValue()==7 && ao.modifykey.intValue()==7 && ao.createkey.intValue()==7){logger.debug("Reader is manager 777");result=true;}
		else if (ao.readkey.intValue()==6 && ao.modifykey.intValue()==6 && ao.createkey.intValue()==6) {logger.debug("Reader is responsible 666");result=true;}
		
		// mayRead is overwritten on either outcome, unlike the close check, which sets it only on
		// success.
		if (result) {this.mayRead = "true";}
		else {this.mayRead = "false";}

		return result;
	}
	
	
	
	
	
	/**
	 * Grants change to the originator when the modify digit is at least 1, to anyone at modify 2
	 * or 9, to the responsible person or owner, or at read/modify/create digits 7,7,7, 6,6,6 or
	 * 9,9,9.
	 */
	public boolean isAllowedToChange(TWorkItem item){

		if (item==null || !this.hasAccessToList){
			return false;
		}
						
		this.ao.setParameters(item);
		boolean result=false;
		
		if ( this.isOriginator() && ao.modifykey.intValue()>=1) {
			result=true;
		}
		else if (ao.modifykey.intValue()==2 || ao.modifykey.intValue()==9) {
			result=true;}
		else if (ao.readkey.intValue()==7 && ao.modifykey.intValue()==7 && ao.createkey.intValue()==7){
			result=true;}
		else if (this.isResponsible() || this.isManager() ) {
			logger.debug("Modifier is responsible or manager of this issue");
			result=true;
		}
		else if (ao.readkey.intValue()==6 && ao.modifykey.intValue()==6 && ao.createkey.intValue()==6){
			result=true;
		}
		else if (ao.readkey.intValue()==9 && ao.modifykey.intValue()==9 && ao.createkey.intValue()==9){		
			result=true;
		}

		// Success also marks read; a refusal also clears mayClose, since closing implies changing.
		if (result) {
			this.mayChange="true";
			this.mayRead="true";
		}
		else {
			this.mayChange="false";
			this.mayClose="false";
		}

		return result;
	}
	
	
	/**
	 * Both strings must parse as integers. Unlike the other checks this reads the digits straight
	 * from the tables for the given project rather than from an item, and stores that project in
	 * ao so the next setParameters compares against it.
	 */
	public boolean isAllowedToCreate(String projKey, String listType)
	{
		if (!mayAccessList(new Integer(projKey),new Integer(listType))){
			logger.debug("No access to list!");
			return false;
		}
		
		boolean result=false;
						
		if (projKey !=null){
			this.ao.projectID = new Integer(projKey);
		}
		else{
			ao.projectID = new Integer(0);
		}
		
		// A project absent from a table defaults to digit 0, and all-zero digits grant nothing
		// below.
		this.ao.readkey = (Integer)this.hashRead.get(this.ao.projectID);
		if (this.ao.readkey==null){this.ao.readkey = new Integer(0);}
		this.ao.closekey = (Integer)this.hashClose.get(this.ao.projectID);
		if (this.ao.closekey==null){this.ao.closekey = new Integer(0);}
		this.ao.modifykey = (Integer)this.hashModify.get(this.ao.projectID);
		if (this.ao.modifykey==null){this.ao.modifykey = new Integer(0);}
		this.ao.createkey = (Integer)this.hashCreate.get(this.ao.projectID);
		if (this.ao.createkey==null){this.ao.createkey = new Integer(0);}
		
		// Create is granted at create digit 1, read/modify digits 6,6 or 7,7, or all three at 9;
		// e.g. key 0771 passes the first branch, 0660 the second, and 0002 none.
		if (ao.createkey.intValue()==1) {
			result=true;
		}
		else if (ao.readkey.intValue()==6 && ao.modifykey.intValue()==6){
			result=true;
		}
		else if (ao.readkey.intValue()==7 && ao.modifykey.intValue()==7){
			result=true;
		}
		else if (ao.readkey.intValue()==9 && ao.modifykey.intValue()==9 && ao.createkey.intValue()==9){
			result=true;
		}

		if (result) {this.mayCreate="true";}
		else {this.mayCreate="false";}

		return result;
	}
	
	
	/**
	 * Each role test compares an item ID with the user's ID, so ao must be filled first; here the
	 * item's owner counts as its manager.
	 */
	private boolean isManager(){
		if (this.ao.managerID.intValue()==this.ao.personID.intValue()){
			return true;
		}
		return false;
	}
	
	private boolean isResponsible(){
		if (this.ao.responsibleID.intValue()==this.ao.personID.intValue()){
			return true;
		}
		return false;
	}

	private boolean isOriginator(){
		if (this.ao.originatorID.intValue()==this.ao.personID.intValue()){
			return true;
		}
		return false;
	}
	
	private boolean isProjectAdmin(){
		return false;
	}
		
	public ArrayList getProjectList(){return projectList;}

	/**
	 * Tries the exact "projectID|listID" pair first, then the project's "projectID|0" wildcard;
	 * e.g. with only "4|0" stored, list 12 in project 4 matches while list 12 in project 5 does
	 * not.
	 */
	public boolean mayAccessList(Integer projectID, Integer listID){
		if (projectID==null || listID==null) return false;
		
		boolean hasAccess = this.hashListTypes.contains(projectID.toString()+"|"+listID.toString());
		if (!hasAccess) {
			// try to match a wildcard
			hasAccess = this.hashListTypes.contains(projectID.toString()+"|"+"0");
		}
		
		return hasAccess;
	}	
	
	/***********************************************************
	 * Private Utility Classes
	 ***********************************************************/
	
	
	private class AccessObject implements Serializable {

		 private static final long serialVersionUID = -3325669444024093163L;
		
		/**
		 * Holds the item being checked plus the current project's four digits; the digits are
		 * reloaded only when the project differs from the previous call.
		 */
		Integer readkey=null;
		Integer closekey=null;
		Integer modifykey=null;
		Integer createkey=null;
		Integer originatorID=null;
		Integer managerID=null;
		Integer responsibleID=null;
		Integer projectID=null;
		Integer personID=null;
		Integer mayReadThisList = null;
	
		/**
		 * Owner, responsible and originator come from the report's int getters, the person from
		 * the enclosing personKey, and list access from the report's category ID.
		 */
		public void setParameters(ReportBean rbean){
			if (rbean==null){
				logger.debug("********** No item to check access for!");
			}
			Integer listTypeID = rbean.getCategoryID();
			this.originatorID = new Integer(rbean.getOriginatorID());
			this.responsibleID = new Integer(rbean.getResponsibleID());
			this.managerID = new Integer(rbean.getOwnerID());
			this.personID = new Integer(AccessBeans.this.personKey);
			// With no previous project the old ID counts as 0; digits are fetched only when the
			// project changes, so repeated checks within one project reuse them.
			int oldProjectID=0;
			if (this.projectID!=null) {oldProjectID=this.projectID.intValue();}
			this.projectID = new Integer(rbean.getProjectID());
			AccessBeans.this.hasAccessToList =  AccessBeans.this.mayAccessList(this.projectID,listTypeID);
			if (this.projectID.intValue()!=oldProjectID ){
				this.readkey = (Integer)AccessBeans.this.hashRead.get(this.projectID);
				// A project missing from a table gets digit 0 rather than null, so the checks'
				// intValue calls always have a value.
				if (this.readkey==null){this.readkey = new Integer(0);}
				this.closekey = (Integer)AccessBeans.this.hashClose.get(this.projectID);
				if (this.closekey==null){this.closekey = new Integer(0);}
				this.modifykey = (Integer)AccessBeans.this.hashModify.get(this.projectID);
				if (this.modifykey==null){this.modifykey = new Integer(0);}
				this.createkey = (Integer)AccessBeans.this.hashCreate.get(this.projectID);
				if (this.createkey==null){this.createkey = new Integer(0);}
			}
		}
		
		/**
		 * Works like the report version, but the project comes through the item's project
		 * category; any exception there resets ao to project 0 with all digits 0 and no list
		 * access, so later checks that test the flag deny.
		 */
		public void setParameters(TWorkItem item){
			if (item==null){
				logger.debug("********** No item to check access for!");
				return;
			}
			this.originatorID = item.getOriginatorID();
			this.responsibleID = item.getResponsibleID();
			this.managerID = item.getOwnerID();
			this.personID = new Integer(AccessBeans.this.personKey);
			
			try{
				int oldProjectID=0;
				if (this.projectID!=null) { oldProjectID=this.projectID.intValue();}
				this.projectID = item.getTProjectCategory().getProjectID();
				Integer listTypeID = item.getListTypeID();
				AccessBeans.this.hasAccessToList =  AccessBeans.this.mayAccessList(this.projectID,listTypeID);
				if (this.projectID.intValue()!=oldProjectID ){
					this.readkey = (Integer)AccessBeans.this.hashRead.get(this.projectID);
					if (this.readkey==null){this.readkey = new Integer(0);}
					this.closekey = (Integer)AccessBeans.this.hashClose.get(this.projectID);
					if (this.closekey==null){this.closekey = new Integer(0);}
					this.modifykey = (Integer)AccessBeans.this.hashModify.get(this.projectID);
					if (this.modifykey==null){this.modifykey = new Integer(0);}
					this.createkey = (Integer)AccessBeans.this.hashCreate.get(this.projectID);
					if (this.createkey==null){this.createkey = new Integer(0);}
				}
			}
			catch (Exception e){
				logger.error("Could not retrieve Project ID");
				this.projectID=new Integer(0);
				AccessBeans.this.hasAccessToList = false;
				this.readkey = new Integer(0);
				this.closekey = new Integer(0);
				this.modifykey = new Integer(0);
				this.createkey = new Integer(0);
			}
		}
	}
}
