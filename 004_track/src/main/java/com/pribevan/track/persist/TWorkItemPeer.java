/*
 * Stores and queries work items through the Torque peer layer. It serves two kinds of callers:
 * static helpers that return persistent TWorkItem objects, and WorkItemDAO methods that return
 * TWorkItemBean objects. The list copy runs in this order: copyList reads its string parameters,
 * checks them with validateCopyList, builds old-to-new ID mappings for project categories and
 * classes, selects the open items to copy, and passes them to copyTheList, which saves the copies
 * in one transaction. The bean loaders share addHead to choose head items or stored versions, and
 * loadVersionItems to turn the rows into beans. The static helpers are synchronized on the class,
 * so only one of them runs at a time.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.WorkItemDAO;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.workingdogs.village.DataSetException;
import com.workingdogs.village.Record;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.torque.NoRowsException;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;
import org.apache.torque.util.Transaction;

/*
 * WorkItem peer Class.
 */

public class TWorkItemPeer extends BaseTWorkItemPeer implements WorkItemDAO
{
    
private static Logger logger = Logger.getLogger(TWorkItemPeer.class);
    
/***********************************************************************************
 * Load a WorkItem by its primary key given as a string
 ***********************************************************************************/    
 public static synchronized TWorkItem load (String pkey) throws TorqueException, NumberFormatException {
    // convert key to int
     int intkey = 0;
     // Integer.parseInt rejects non-numeric text with a NumberFormatException, which the catch
     // passes on to the caller unchanged.
     try {
        intkey = Integer.parseInt(pkey);
        if (intkey > Integer.MAX_VALUE) throw new IndexOutOfBoundsException("Key out of bounds");
     } catch (NumberFormatException e) {
        throw e;
     }
     // The parsed key is handed to load(int), so both overloads give the same result.
     return load(intkey);
 }
 
/***********************************************************************************
 * Load a WorkItem by its primary key and remember a copy of its original state
 ***********************************************************************************/
 public static synchronized TWorkItem load (int ikey) throws TorqueException {
 
     // we have already converted the key to an integer
     Integer intkey = new Integer(ikey);
 
     // Selects by primary key with a Criteria instead of retrieveByPK, so a missing key gives an
     // empty list and a null result rather than an exception.
     Criteria crit = new Criteria();
     crit.add(WORKITEMKEY, intkey, Criteria.EQUAL);
     List list=doSelect(crit);
     if (list == null)
         return null;
     Iterator i = list.iterator();
     TWorkItem thisObject = null;
     // Only the first row is used; because the key is the primary key, at most one row can match.
     if (i.hasNext()) { 
        thisObject = (TWorkItem)i.next();
        log.debug("********** Could load item.");
      } 
      // save original
      if (thisObject != null)
          thisObject.setOriginal(thisObject.copy()); 
      // A found item carries a copy of itself set through setOriginal, so the state as loaded
      // stays available beside later changes to the returned object.
      return thisObject;
  }
  
/*******************************************************************************
  * Directly retrieve the Item from database by its primary key
  *******************************************************************************/
 public static synchronized TWorkItem loadByKey (int ikey) throws TorqueException {
 
     // we have already converted the key to an integer
     Integer intkey = new Integer(ikey);
     // Unlike load, this calls retrieveByPK, which throws NoRowsException when no row has the key
     // (loadByPrimaryKey below catches that exception), and it sets no original copy.
     return retrieveByPK(intkey);
 }
 
 public static synchronized int count() throws Exception {
    // Builds a SQL count over the key column, so only one aggregate value is selected.
    String COUNT="count("+WORKITEMKEY+")";
    Criteria crit = new Criteria();
    crit.addSelectColumn(COUNT);
    // Village record columns are numbered from 1, so getValue(1) reads the count from the single
    // row that the aggregate returns.
    return ((Record)doSelectVillageRecords(crit).get(0)).getValue(1).asInt();
 }
 
 /*******************************************************************************
  * Get the children of a given WorkItem (assuming here that WorkItem actually
  * exists...) 
  *******************************************************************************/
 public static synchronized List getChildren (int ikey) throws TorqueException {
 
     // we have already converted the key to an integer
     Integer intkey = new Integer(ikey);
 
     // Matches every item whose SUPERIORWORKITEM is the given key; a key with no children gives an
     // empty list.
     Criteria crit = new Criteria();
     crit.add(SUPERIORWORKITEM, intkey, Criteria.EQUAL);
     List list=doSelect(crit);
     if (list == null) {
         return null;
      }
       return list;
 }
 
 /*******************************************************************************
  * Get all the open children of a given WorkItem (assuming here that WorkItem
  * actually exists...) 
  *******************************************************************************/
 public static synchronized List getOpenChildren (int ikey) throws TorqueException {
 
     // we have already converted the key to an integer
     Integer intkey = new Integer(ikey);
 
     Criteria crit = new Criteria();
     crit.add(SUPERIORWORKITEM, intkey, Criteria.EQUAL);
     // Joins each item to its state row and drops states whose STATEFLAG is 1, the same filter
     // copyList uses so that closed items are not copied.
     crit.addJoin(STATE,BaseTStatePeer.PKEY);
     crit.add(BaseTStatePeer.STATEFLAG, new Integer(1),Criteria.NOT_EQUAL);
 
     List list=doSelect(crit);
     if (list == null)
         return null;
 
     return list;
 }

 /**
  * Check whether from and to are equal
  * 
  * @return true if all old and new values are equal
  */
  public static synchronized boolean validateCopyList(Integer projectOld,
                                                      Integer projectNew,
                                                      Integer relNoticedOld,
                                                      Integer relNoticedNew,
                                                      Integer relScheduledOld,
                                                      Integer relScheduledNew,
                                                      String  buildOld,
                                                      String buildNew,
                                                      Integer listTypeOld,
                                                      Integer listTypeNew
                                                      ) {
								              
      // Returns true only when every old/new pair matches. A null project, noticed release,
      // scheduled release or list type on the old side gives false. For the build, two nulls count
      // as equal. For example, project 3/3, releases 5/5 and 7/7, builds null/null and list types
      // 2/4 give false, because only the list types differ.
      boolean isEqual = true;
      if (projectOld!=null && projectOld.equals(projectNew)) {
          if (relNoticedOld!=null && relNoticedOld.equals(relNoticedNew)) {
              if (relScheduledOld!=null && relScheduledOld.equals(relScheduledNew)) {
                  if ((buildOld==null && buildNew==null)||(buildOld!=null && buildOld.equals(buildNew))) {
                      if (listTypeOld==null || !listTypeOld.equals(listTypeNew)) isEqual = false;
                  } else isEqual = false;
              } else isEqual = false;
          } else isEqual = false;
      } else isEqual = false;
      return isEqual;
  }

  /**
   * Do a complete copy of a (sub) list with all relations or references within.
   * 
   * @param theMap contains ALL the data needed
   */
   public static synchronized void copyList (Map theMap, TPerson user) {

       // Without a map or a user there is nothing to copy from and no originator for the copies,
       // so the method returns before it parses anything.
       if((theMap==null)||(user==null)) return;

       // new Integer(String) throws NumberFormatException on a missing or non-numeric value, so
       // each of these keys must be in the map as a decimal string, or the exception leaves
       // copyList.
       Integer    projectOld         = new Integer((String)     theMap.get("projectOld"));
	   	   	   	  
       Integer    projectNew         = new Integer((String)     theMap.get("projectNew"));
       Integer    relNoticedOld      = new Integer((String)     theMap.get("relNoticedOld"));
       Integer    relNoticedNew      = new Integer((String)     theMap.get("relNoticedNew"));
       Integer    relScheduledOld    = new Integer((String)     theMap.get("relScheduledOld"));
       Integer    relScheduledNew    = new Integer((String)     theMap.get("relScheduledNew"));
       Integer    managerNew         = new Integer((String)     theMap.get("managerNew"));
       Integer    responsibleNew     = new Integer((String)     theMap.get("responsibleNew"));
       Integer    listTypeOld        = new Integer((String)     theMap.get("listTypeOld"));
       Integer    listTypeNew        = new Integer((String)     theMap.get("listTypeNew"));
       
       Integer    initialState       = new Integer((String)     theMap.get("initialState"));
       // The build values are the only ones read as plain strings, so either may be absent and
       // null.
       String 	  buildOld          = (String)                  theMap.get("buildOld");	              
       String 	  buildNew          = (String)                  theMap.get("buildNew");
	   	   	   	  
       // If there's NO change at all do nothing
       if(validateCopyList(projectOld,projectNew,relNoticedOld,relNoticedNew,relScheduledOld,
                           relScheduledNew,buildOld,buildNew,listTypeOld,listTypeNew)) {
           logger.debug("Lists would be identical.");
           return;
       }
	   
       // PROJECT CATEGORIES: now make a mapping
       // Mapping of OLD WI objects to NEW ones for re-assigning ProjectCategory, ...
       HashMap pcMapping = new HashMap();
       // like above for ProjectCategory
       HashMap classMapping = new HashMap();
       
	   // Loads the categories of the old project plus the project-0 entries, ordered by label, so
	   // they can be paired by position with the new project's list below.
	   Criteria wcrit = new Criteria();
	   
	   wcrit.add(BaseTProjectCategoryPeer.PROJKEY,projectOld,Criteria.EQUAL);
	   // also assign project "0" entries (which are valid for any project)
	   wcrit.or(BaseTProjectCategoryPeer.PROJKEY,new Integer(0),Criteria.EQUAL);
	   wcrit.addAscendingOrderByColumn(BaseTProjectCategoryPeer.LABEL);
	   List polist = null;
	   // A failed select ends the copy, since no category mapping could be built.
	   try {
	       // Without the old categories no mapping can be built, so a failed select ends the whole
	       // copy.
	       polist = BaseTProjectCategoryPeer.doSelect(wcrit);
	   } catch (Exception e) {
	       logger.error("Loading the project categories failed: " + e.getMessage());
	       return;
	   };

	   wcrit = new Criteria();
	   	   
	   wcrit.add(BaseTProjectCategoryPeer.PROJKEY,projectNew,Criteria.EQUAL);
	   // also assign project "0" entries (which are valid for any project)
	   wcrit.or(BaseTProjectCategoryPeer.PROJKEY,new Integer(0),Criteria.EQUAL);
	   wcrit.addAscendingOrderByColumn(BaseTProjectCategoryPeer.LABEL);
	   List pnlist = null;
	   // A failure here is ignored and leaves pnlist null, which skips the category mapping below;
	   // the copies then keep their old category IDs.
	   try {
	       pnlist = BaseTProjectCategoryPeer.doSelect(wcrit);
	   } catch (Exception e) {};
	   
	   // Pairs categories by position in label order. If the new list is shorter, its last
	   // category is reused for each remaining old one. If the new list is empty, newObject stays
	   // null, the first put throws, and the catch leaves the mapping empty.
	   try {
		   if (polist != null && pnlist != null) {
		       Iterator io = polist.iterator();
			   Iterator in = pnlist.iterator();
			   TProjectCategory oldObject = null;
			   TProjectCategory newObject = null;
			   while (io.hasNext()) {
			       oldObject = (TProjectCategory)io.next();
			       if(in.hasNext()) {
				       newObject = (TProjectCategory)in.next();
				   }
				   // With old categories [A=11, B=12] and new ones [A=21, B=22], both in label
				   // order, the mapping becomes 11→21 and 12→22.
				   pcMapping.put(oldObject.getObjectID(),newObject.getObjectID());
			   }
		   }
	   } catch (Exception e) {};
	 	   	   	   	  
       // CLASSES: now make a mapping
	   		   
	   wcrit = new Criteria();	   
	   // Classes are mapped by position the same way as the categories, with the same label
	   // ordering and the same project-0 entries.
	   wcrit.add(BaseTClassPeer.PROJKEY,projectOld,Criteria.EQUAL);
	   // also assign project "0" entries (which are valid for any project)
	   wcrit.or(BaseTClassPeer.PROJKEY,new Integer(0),Criteria.EQUAL);
	   wcrit.addAscendingOrderByColumn(BaseTClassPeer.LABEL);
	   List colist = null;
	   try {
	       colist = BaseTClassPeer.doSelect(wcrit);
	   } catch (Exception e) {};

	   wcrit = new Criteria();
	   	   
	   wcrit.add(BaseTClassPeer.PROJKEY,projectNew,Criteria.EQUAL);
	   // also assign project "0" entries (which are valid for any project)
	   wcrit.or(BaseTClassPeer.PROJKEY,new Integer(0),Criteria.EQUAL);
	   wcrit.addAscendingOrderByColumn(BaseTClassPeer.LABEL);
	   List cnlist = null;
	   try {
	       cnlist = BaseTClassPeer.doSelect(wcrit);
	   } catch (Exception e) {};
	   
	   // Any exception while pairing, including the empty new list case, ends the loop and keeps
	   // the class pairs built so far.
	   try {
		   if (colist != null && cnlist != null) {
		       Iterator io = colist.iterator();
			   Iterator in = cnlist.iterator();
			   TClass oldObject = null;
			   TClass newObject = null;
			   while (io.hasNext()) {
			       oldObject = (TClass)io.next();
			       if(in.hasNext()) {
				       newObject = (TClass)in.next();
				   }
				   classMapping.put(oldObject.getObjectID(),newObject.getObjectID());
			   }
		   }
	   } catch (Exception e) {};

	   // Make a list with the filter properties
	   Criteria crit = new Criteria();
	   // Only items of the old list type are selected; the releases and the build narrow the
	   // selection only when they are set (a positive ID, or a non-blank build).
	   crit.add(CATEGORYKEY, listTypeOld, Criteria.EQUAL);
	   // NOTE from here we always filter for the OLD entities...
	   if(relNoticedOld != null && relNoticedOld.intValue()>0)
	            crit.add(BaseTWorkItemPeer.RELNOTICEDKEY, relNoticedOld, Criteria.EQUAL);
	   if(relScheduledOld != null && relScheduledOld.intValue()>0)
	            crit.add(BaseTWorkItemPeer.RELSCHEDULEDKEY, relScheduledOld, Criteria.EQUAL);
	   // The build is trimmed before comparison, so " 1.2 " in the map matches the stored value
	   // "1.2".
	   if(buildOld != null && buildOld.trim().length()>0)
	            crit.add(BaseTWorkItemPeer.BUILD, (Object) buildOld.trim(), Criteria.EQUAL);
       // Project membership goes through the project category, so only items whose category
       // belongs to the old project are selected.
       crit.addJoin(BaseTWorkItemPeer.PROJCATKEY,BaseTProjectCategoryPeer.PKEY);
       crit.add(BaseTProjectCategoryPeer.PROJKEY, projectOld, Criteria.EQUAL);
	   // closed items are not copied
       crit.addJoin(BaseTWorkItemPeer.STATE,BaseTStatePeer.PKEY);
       crit.add(BaseTStatePeer.STATEFLAG, new Integer(1),Criteria.NOT_EQUAL);
	   // The rows come back sorted by synopsis, not by hierarchy, so a child can come before its
	   // parent; copyTheList defers such children.
	   crit.addAscendingOrderByColumn(BaseTWorkItemPeer.PACKAGESYNOPSYS);
   
	   try {
	       List list=doSelect(crit);
	       if (list == null)
              return;
		   // now copy ALL THIS STUFF...
           Iterator i = list.iterator();
           TWorkItem thisObject = null;
           // This loop only writes each selected item to the debug log; the list itself is passed
           // on unchanged.
           while (i.hasNext()) { 
              thisObject = (TWorkItem)i.next();
              logger.debug(thisObject.getObjectID().toString()+": "+thisObject.getSynopsis());
           } 
           // The new IDs, the two mappings and the user as originator go to the copy; any failure
           // inside copyTheList is caught there and does not reach this catch.
           copyTheList(list,
                       projectNew,
                       relNoticedNew,      
                       relScheduledNew,
                       buildNew,
                       listTypeNew,
                       managerNew,
                       responsibleNew,
                       initialState,  
                       pcMapping,
                       classMapping,
                       user);
	   } catch (TorqueException e) {
	       // Only a failing select lands here; the copy has not started at that point, so nothing
	       // has been written.
	       logger.error("Torque exception when copying lists.");
           logger.error("This should never happen");
	   }	   
   }
  

  /**                   
   * Do a complete copy of a (sub) list with all relations or references within.
   * 
   * @param oldItems WorkItems which will be copied 
   * @param projectNew  NEW project
   * @param projectCategoryMapping mapping of old to new project category IDs
   * @param classMapping          see above
   */
   private static synchronized void copyTheList (List oldItems,
		                                         Integer      projectNew,
		                                         Integer      relNoticedNew,
                                                 Integer      relScheduledNew,
		                                         String       buildNew,
						                         Integer      listTypeNew,
						                         Integer      managerNew,
						                         Integer      responsibleNew,
						                         Integer      initialState,
												 HashMap      projectCategoryMapping,
												 HashMap      classMapping,
												 TPerson      originator) {
	           
	   // Holds copies that were saved with their old parent ID because the parent's copy did not
	   // exist yet; they are fixed after all items are saved.
	   ArrayList deferredItems = new ArrayList(200);						   		   	   	   	  
	   // Maps each old item ID to the ID of its saved copy; it is filled in as the copies are
	   // saved and is read when the parent links are set.
	   HashMap oldNew = new HashMap();
	   java.sql.Connection con = null;

	   try {
		   // All the copies and the parent fixes share one connection and one transaction, so a
		   // failure rolls back the whole copy.
		   con = Transaction.begin(DATABASE_NAME);
		   Iterator i = oldItems.iterator();
           TWorkItem oldItem = null;
           TWorkItem newItem = null;
		   Date justNow = new Date();	   
           while (i.hasNext()) { 
              oldItem = (TWorkItem)i.next();
              // The copy starts with every value of the old item, including category, class and
              // parent. The setters below overwrite only the values that change for the new list.
              newItem = oldItem.copy();
			  // DO NOT overwrite the ProjectCategory for now. If new projectID and new projectCategory are set
			  // this will be repaired below
			  // RELEASES
			  newItem.setReleaseNoticedID(relNoticedNew);
			  newItem.setReleaseScheduledID(relScheduledNew);
			  newItem.setListTypeID(listTypeNew);
			  newItem.setOwnerID(managerNew);
			  newItem.setResponsibleID(responsibleNew);
			  newItem.setStateID(initialState);	   
              newItem.setTPersonRelatedByOriginatorID(originator);
			  // All copies get the same creation time, taken once before the loop.
			  newItem.setCreated(justNow);
			  // Check if THIS item (which belongs to OLD project) has some ProjectCategory (OldID)
			  // If in a category we have to map category for NEW project
			  Integer pci = (Integer) projectCategoryMapping.get(newItem.getProjectCategoryID());
			  if (pci != null)
			      newItem.setProjectCategoryID(pci);
			  // CLASSES
			  Integer cli = (Integer) classMapping.get(newItem.getClassID());
			  if (cli != null)
			      newItem.setClassID(cli);
			  // A parent ID of null or 0 means a top-level item, so only other values need
			  // relinking.
			  if (oldItem.getSuperiorworkitem()!=null && oldItem.getSuperiorworkitem().intValue()!=0) {
			       Integer theNewParent = (Integer)oldNew.get(oldItem.getSuperiorworkitem());
			       // The parent has not been copied yet, either because it comes later in the
			       // synopsis order or because it is not in the list. The old parent ID is kept
			       // for now and the item is queued for the second pass.
			       if (theNewParent == null) {
				      newItem.setSuperiorworkitem(oldItem.getSuperiorworkitem());
				      deferredItems.add(newItem);
			       } else {
					  newItem.setSuperiorworkitem(theNewParent);
			       }
			  }
			  // Saving assigns the copy its new ObjectID, which is recorded right after so that
			  // later children in the loop can find their new parent.
			  newItem.save(con);
			  oldNew.put(oldItem.getObjectID(), newItem.getObjectID());
		   }
		   // Now fix all the items which refered to a parent copied after them
		   i = deferredItems.iterator();
		   // By now oldNew holds every copied item, so parents that came later in the order can be
		   // resolved.
		   while(i.hasNext()) {
		       newItem = (TWorkItem) i.next();
			   Integer newParent = (Integer) oldNew.get(newItem.getSuperiorworkitem());
			   // If the old parent was never part of the copied list, oldNew has no entry, and the
			   // copy is saved with a null parent.
			   newItem.setSuperiorworkitem((Integer) oldNew.get(newItem.getSuperiorworkitem()));
			   newItem.save(con);
		   } 
	       // The commit is reached only after every save succeeded; any exception before it goes
	       // to the rollback below.
	       Transaction.commit(con);
	   } catch (Exception e) {
	       // safeRollback undoes all saves made on this connection and logs its own failures
	       // instead of throwing them.
	       Transaction.safeRollback(con);
	       logger.error("Torque exception when copying lists.");
           logger.error("This should never happen");
	   }	   
   }


   @Override
   public TWorkItemBean loadByPrimaryKey(Integer objectID) {
       try {
           // retrieveByPK throws NoRowsException for an unknown ID, which the first catch turns
           // into null.
           TWorkItemBean workItemBean = retrieveByPK(objectID).getBean();
           // The custom attribute values are read from their own table and merged into the bean's
           // attribute map.
           workItemBean.getCustomAttributeValues().putAll(new TAttributeValuePeer().loadByWorkItem(objectID));
           return workItemBean;
       } catch (NoRowsException e) {
           // NoRowsException is a TorqueException, so it must be caught first; an unknown ID then
           // returns null without logging.
           return null;
       } catch (TorqueException e) {
           logger.error("Loading the item " + objectID + " failed: " + e.getMessage());
           return null;
       }
   }

   @Override
   public List<TWorkItemBean> loadAll() {
       List<TWorkItemBean> beans = new ArrayList<TWorkItemBean>();
       try {
           // An empty Criteria selects every row. On failure the beans collected so far are
           // returned and the error is logged.
           for (TWorkItem workItem : doSelect(new Criteria())) {
               beans.add(workItem.getBean());
           }
       } catch (TorqueException e) {
           logger.error("Loading the items failed: " + e.getMessage());
       }
       return beans;
   }

   @Override
   public List<TWorkItemBean> loadByWorkItemKeys(int[] workItemKeys) {
       List<TWorkItemBean> beans = new ArrayList<TWorkItemBean>();
       // An empty key array would produce an empty IN clause, so it returns an empty list without
       // querying.
       if (workItemKeys == null || workItemKeys.length == 0) {
           return beans;
       }
       Criteria crit = new Criteria();
       // Does not use addHead, so both heads and versions with these keys are returned, ordered by
       // key.
       crit.addIn(WORKITEMKEY, workItemKeys);
       crit.addAscendingOrderByColumn(WORKITEMKEY);
       try {
           for (TWorkItem workItem : doSelect(crit)) {
               beans.add(workItem.getBean());
           }
       } catch (TorqueException e) {
           logger.error("Loading the items by ID failed: " + e.getMessage());
       }
       return beans;
   }

   @Override
   public List<TWorkItemBean> loadByWorkItemKeys(Set<Integer> workItemKeys, boolean isHead) {
       List<TWorkItemBean> beans = new ArrayList<TWorkItemBean>();
       if (workItemKeys == null || workItemKeys.isEmpty()) {
           return beans;
       }
       Criteria crit = new Criteria();
       // The set is copied into a list for the IN clause; with no ordering set, the rows come back
       // in database order.
       crit.addIn(WORKITEMKEY, new ArrayList<Integer>(workItemKeys));
       addHead(crit, isHead);
       return loadVersionItems(crit);
   }

   @Override
   public List<TWorkItemBean> loadVersions(Integer crossVersionItemID) {
       Criteria crit = new Criteria();
       // Includes every version of the item, heads and stored versions alike, with the highest
       // VERSIONNO first.
       crit.add(CROSSVERSIONITEMID, crossVersionItemID);
       crit.addDescendingOrderByColumn(VERSIONNO);
       return loadVersionItems(crit);
   }

   @Override
   public List<TWorkItemBean> loadByCrossVersionItemIDs(Set<Integer> crossVersionItemIDs, boolean isHead) {
       List<TWorkItemBean> beans = new ArrayList<TWorkItemBean>();
       if (crossVersionItemIDs == null || crossVersionItemIDs.isEmpty()) {
           return beans;
       }
       Criteria crit = new Criteria();
       crit.addIn(CROSSVERSIONITEMID, new ArrayList<Integer>(crossVersionItemIDs));
       addHead(crit, isHead);
       crit.addDescendingOrderByColumn(VERSIONNO);
       // The descending VERSIONNO order puts the newest matching version of each item first.
       return loadVersionItems(crit);
   }

   @Override
   public TWorkItemBean loadByCrossVersionItemID(Integer crossVersionItemID, boolean isHead) {
       Criteria crit = new Criteria();
       crit.add(CROSSVERSIONITEMID, crossVersionItemID);
       addHead(crit, isHead);
       crit.addDescendingOrderByColumn(VERSIONNO);
       List<TWorkItemBean> beans = loadVersionItems(crit);
       // With isHead false, several versions can match; the first one is the one with the highest
       // VERSIONNO.
       return beans.isEmpty() ? null : beans.get(0);
   }

   @Override
   public TWorkItemBean loadByWorkItemID(Integer workItemID, boolean isHead) {
       Criteria crit = new Criteria();
       // At most one row has this primary key, so taking the first bean is enough; none gives
       // null.
       crit.add(WORKITEMKEY, workItemID);
       addHead(crit, isHead);
       List<TWorkItemBean> beans = loadVersionItems(crit);
       return beans.isEmpty() ? null : beans.get(0);
   }

   @Override
   public List<TWorkItemBean> loadByBranch(Integer branchID) {
       Criteria crit = new Criteria();
       // Items are found through the branch/baseline hierarchy rows whose CHILD is the item key.
       crit.addJoin(WORKITEMKEY, TBrBlHierarchyPeer.CHILD);
       crit.add(TBrBlHierarchyPeer.BRANCH, branchID);
       // Only rows without a baseline count, so items linked to the branch only through one of its
       // baselines are left out.
       crit.add(TBrBlHierarchyPeer.BASELINE, (Object) null, Criteria.ISNULL);
       // An item reached through several hierarchy rows appears once per row in the join, so
       // duplicates are removed.
       return distinct(loadVersionItems(crit));
   }

   @Override
   public List<TWorkItemBean> loadByBaseline(Integer baselineID) {
       Criteria crit = new Criteria();
       crit.addJoin(WORKITEMKEY, TBrBlHierarchyPeer.CHILD);
       crit.add(TBrBlHierarchyPeer.BASELINE, baselineID);
       return distinct(loadVersionItems(crit));
   }

   @Override
   public List<TWorkItemBean> loadChildren(Integer parentID) {
       Criteria crit = new Criteria();
       // Ordered by the WBS position within the level, with the key breaking ties.
       crit.add(SUPERIORWORKITEM, parentID);
       crit.addAscendingOrderByColumn(WBSONLEVEL);
       crit.addAscendingOrderByColumn(WORKITEMKEY);
       return loadVersionItems(crit);
   }

   @Override
   public void dropNearWorkItem(Integer draggedItemID, Integer droppedToItemID, boolean before) {
       // Both items are loaded first; an unknown ID, or dropping an item onto itself, changes
       // nothing.
       TWorkItemBean dragged = loadByPrimaryKey(draggedItemID);
       TWorkItemBean target = loadByPrimaryKey(droppedToItemID);
       if (dragged == null || target == null || draggedItemID.equals(droppedToItemID)) {
           return;
       }
       // the items of the target's level: its siblings, or the top level items of its workspace
       Integer parentID = target.getSuperiorworkitem();
       Criteria crit = new Criteria();
       // A target without a parent sits at the top level, which is bounded by the target's
       // project; otherwise the level is all children of the same parent.
       if (parentID == null) {
           crit.add(SUPERIORWORKITEM, (Object) null, Criteria.ISNULL);
           crit.add(PROJECTKEY, target.getProjectID());
       } else {
           crit.add(SUPERIORWORKITEM, parentID);
       }
       // Only head items take part in the renumbering; stored versions keep their WBS numbers.
       addHead(crit, true);
       crit.addAscendingOrderByColumn(WBSONLEVEL);
       crit.addAscendingOrderByColumn(WORKITEMKEY);
       List<TWorkItemBean> level = loadVersionItems(crit);
       // The dragged item is taken out before the target is located, so its old position does not
       // shift the index.
       level.removeIf(item -> item.getObjectID().equals(draggedItemID));
       int index = 0;
       // Finds the target's position; if the target is not in the list, index ends up equal to the
       // list size.
       while (index < level.size() && !level.get(index).getObjectID().equals(droppedToItemID)) {
           index++;
       }
       // For example, the level [A, B, C] with C dragged before A becomes [A, B], the target A is
       // at index 0, and the result is [C, A, B]. Dropping after the last item uses min(index+1,
       // size), so the insert position never goes past the end.
       level.add(before ? index : Math.min(index + 1, level.size()), dragged);
       for (int i = 0; i < level.size(); i++) {
           TWorkItemBean item = level.get(i);
           // The dragged item counts as moved when its current parent differs from the target's
           // parent, including a move from a parent to the top level or the other way.
           boolean moved = item == dragged && (parentID == null ? dragged.getSuperiorworkitem() != null : !parentID.equals(dragged.getSuperiorworkitem()));
           // Only rows whose 1-based position differs from their stored WBSONLEVEL, or that
           // changed parent, are written. In the example above, C gets 1, A gets 2 and B gets 3.
           if (moved || !Integer.valueOf(i + 1).equals(item.getWBSOnLevel())) {
               Criteria selectCriteria = new Criteria();
               selectCriteria.add(WORKITEMKEY, item.getObjectID());
               Criteria updateCriteria = new Criteria();
               // Updates go straight to the table through doUpdate, keyed by item ID, without
               // loading or saving the beans.
               updateCriteria.add(WBSONLEVEL, i + 1);
               if (moved) {
                   updateCriteria.add(SUPERIORWORKITEM, parentID);
               }
               try {
                   // Each row is updated separately, with no transaction. A failure is logged and
                   // the loop goes on, so the level can end up only partly renumbered.
                   doUpdate(selectCriteria, updateCriteria);
               } catch (TorqueException e) {
                   logger.error("Moving the item " + item.getObjectID() + " failed: " + e.getMessage());
               }
           }
       }
   }

   /**
    * Each item once (an item may stand in a hierarchy more than once).
    */
   private static List<TWorkItemBean> distinct(List<TWorkItemBean> items) {
       // A LinkedHashMap keeps the order of the first occurrence of each ID; a later duplicate
       // replaces the bean but not its position.
       Map<Integer, TWorkItemBean> byID = new java.util.LinkedHashMap<Integer, TWorkItemBean>();
       for (TWorkItemBean item : items) {
           byID.put(item.getObjectID(), item);
       }
       return new ArrayList<TWorkItemBean>(byID.values());
   }

   /**
    * Heads have ISHEAD unset or "Y", versions "N".
    */
   private static void addHead(Criteria crit, boolean isHead) {
       // Heads are rows whose ISHEAD is not "N", including rows where it was never set (NULL). A
       // plain NOT_EQUAL would not match NULL in SQL, hence the OR with ISNULL.
       if (isHead) {
           Criteria.Criterion head = crit.getNewCriterion(ISHEAD, "N", Criteria.NOT_EQUAL);
           head.or(crit.getNewCriterion(ISHEAD, (Object) null, Criteria.ISNULL));
           crit.add(head);
       } else {
           // Stored versions are exactly the rows with ISHEAD = "N".
           crit.add(ISHEAD, "N");
       }
   }

   /**
    * Shared by the version-aware loaders; on a failed select it logs the error and returns the
    * beans collected so far, or an empty list.
    */
   private static List<TWorkItemBean> loadVersionItems(Criteria crit) {
       List<TWorkItemBean> beans = new ArrayList<TWorkItemBean>();
       try {
           for (TWorkItem workItem : doSelect(crit)) {
               beans.add(workItem.getBean());
           }
       } catch (TorqueException e) {
           logger.error("Loading the items failed: " + e.getMessage());
       }
       return beans;
   }

   @Override
   public void delete(Integer workItemID) {
       // Dependent rows are removed before the rows they point to: comment likes before field
       // changes, field changes and undo details before history transactions, and all related
       // rows, including links and both hierarchies in every role, before the work item itself.
       String[] statements = {
           "DELETE FROM TCOMMENTLIKE WHERE FIELDCHANGE IN (SELECT C.OBJECTID FROM TFIELDCHANGE C, THISTORYTRANSACTION T WHERE C.HISTORYTRANSACTION = T.OBJECTID AND T.WORKITEM = ?)",
           "DELETE FROM TFIELDCHANGE WHERE HISTORYTRANSACTION IN (SELECT OBJECTID FROM THISTORYTRANSACTION WHERE WORKITEM = ?)",
           "DELETE FROM TUNDODETAILS WHERE WORKITEM = ?",
           "DELETE FROM TUNDODETAILS WHERE HISTORYTRANSACTION IN (SELECT OBJECTID FROM THISTORYTRANSACTION WHERE WORKITEM = ?)",
           "DELETE FROM THISTORYTRANSACTION WHERE WORKITEM = ?",
           "DELETE FROM TNOTIFY WHERE WORKITEM = ?",
           "DELETE FROM TATTACHMENT WHERE WORKITEM = ?",
           "DELETE FROM TITEMLIKE WHERE WORKITEM = ?",
           "DELETE FROM TWORKITEMLINK WHERE LINKPRED = ?",
           "DELETE FROM TWORKITEMLINK WHERE LINKSUCC = ?",
           "DELETE FROM TVERSIONHIERARCHY WHERE ROOT = ?",
           "DELETE FROM TVERSIONHIERARCHY WHERE PARENT = ?",
           "DELETE FROM TVERSIONHIERARCHY WHERE CHILD = ?",
           "DELETE FROM TBRBLHIERARCHY WHERE PARENT = ?",
           "DELETE FROM TBRBLHIERARCHY WHERE CHILD = ?",
           "DELETE FROM TWORKITEMLOCK WHERE WORKITEM = ?",
           "DELETE FROM TWORKITEM WHERE WORKITEMKEY = ?" };
       java.sql.Connection connection = null;
       try {
           // A plain connection is used, with no Torque transaction begun. Each statement is
           // executed in turn, and the first failure ends the loop, so the statements after it,
           // including the TWORKITEM delete, are not run.
           connection = org.apache.torque.Torque.getConnection(DATABASE_NAME);
           for (String sql : statements) {
               // Every statement has a single placeholder for the item ID; try-with-resources
               // closes each prepared statement before the next one is prepared.
               try (java.sql.PreparedStatement statement = connection.prepareStatement(sql)) {
                   statement.setInt(1, workItemID);
                   statement.executeUpdate();
               }
           }
       } catch (TorqueException | java.sql.SQLException e) {
           logger.error("Deleting the item " + workItemID + " failed: " + e.getMessage());
       } finally {
           // The connection is released in every case, including after a failed statement.
           org.apache.torque.Torque.closeConnection(connection);
       }
   }

   @Override
   public List<TWorkItemBean> loadUnarchived(Integer[] projectIDs, Integer[] personIDs) {
       Criteria crit = new Criteria();
       // Unarchived means ARCHIVELEVEL equals the unarchived constant or was never set (NULL), so
       // both are OR-ed together.
       Criteria.Criterion unarchived = crit.getNewCriterion(ARCHIVELEVEL, Integer.valueOf(TWorkItemBean.ARCHIVE_LEVEL_UNARCHIVED), Criteria.EQUAL);
       unarchived.or(crit.getNewCriterion(ARCHIVELEVEL, (Object) null, Criteria.ISNULL));
       crit.add(unarchived);
       addHead(crit, true);
       // Null or empty ID arrays add no filter, so they widen the result instead of emptying it.
       if (projectIDs != null && projectIDs.length > 0) {
           crit.addIn(PROJECTKEY, projectIDs);
       }
       if (personIDs != null && personIDs.length > 0) {
           // A person matches as originator, owner or responsible; one match among the three roles
           // is enough.
           Criteria.Criterion involved = crit.getNewCriterion(ORIGINATOR, personIDs, Criteria.IN);
           involved.or(crit.getNewCriterion(OWNER, personIDs, Criteria.IN));
           involved.or(crit.getNewCriterion(RESPONSIBLE, personIDs, Criteria.IN));
           crit.add(involved);
       }
       crit.addAscendingOrderByColumn(WORKITEMKEY);
       List<TWorkItemBean> beans = new ArrayList<TWorkItemBean>();
       try {
           for (TWorkItem workItem : doSelect(crit)) {
               beans.add(workItem.getBean());
           }
       } catch (TorqueException e) {
           logger.error("Loading the items failed: " + e.getMessage());
       }
       return beans;
   }

   @Override
   public List<TWorkItemBean> loadByPersonInInterval(Integer personID, boolean asResource, java.util.Date startDate, java.util.Date endDate) {
       List<TWorkItemBean> beans = new ArrayList<TWorkItemBean>();
       // A start date is required; a missing end date is allowed and handled below.
       if (personID == null || startDate == null) {
           return beans;
       }
       Criteria crit = new Criteria();
       // As a resource, the person is found through the item-resource and resource tables, limited
       // to resources of type 1; otherwise the person must be the item's responsible.
       if (asResource) {
           crit.addJoin(WORKITEMKEY, TItemResourcePeer.ITEM);
           crit.addJoin(TItemResourcePeer.TPRESOURCE, TResourcePeer.OBJECTID);
           crit.add(TResourcePeer.PERSON, personID);
           crit.add(TResourcePeer.RESOURCETYPE, Integer.valueOf(1));
       } else {
           crit.add(RESPONSIBLE, personID);
       }
       // Overlap test: the item starts no later than the interval's end and ends no earlier than
       // its start. For the interval days 5–10, an item on days 8–12 is included and one on days
       // 11–14 is not. With no end date, the interval is the start date alone.
       crit.add(STARTDATE, (Object) (endDate != null ? endDate : startDate), Criteria.LESS_EQUAL);
       crit.add(ENDDATE, (Object) startDate, Criteria.GREATER_EQUAL);
       crit.addAscendingOrderByColumn(WORKITEMKEY);
       try {
           for (TWorkItem workItem : doSelect(crit)) {
               beans.add(workItem.getBean());
           }
       } catch (TorqueException e) {
           logger.error("Loading the items of person " + personID + " in the interval failed: " + e.getMessage());
       }
       return beans;
   }

   @Override
   public int[] loadBySystemList(int fieldID, Integer value) {
       String column;
       // Only these system list fields map to a work item column; any other field ID gives an
       // empty array without a query.
       switch (fieldID) {
       case SystemFields.PROJECT: column = PROJECTKEY; break;
       case SystemFields.ISSUETYPE: column = CATEGORYKEY; break;
       case SystemFields.STATE: column = STATE; break;
       case SystemFields.RESPONSIBLE: column = RESPONSIBLE; break;
       case SystemFields.PRIORITY: column = PRIORITYKEY; break;
       case SystemFields.SEVERITY: column = SEVERITYKEY; break;
       case SystemFields.RELEASENOTICED: column = RELNOTICEDKEY; break;
       case SystemFields.RELEASESCHEDULED: column = RELSCHEDULEDKEY; break;
       default: return new int[0];
       }
       Criteria crit = new Criteria();
       // Only the key column is selected, so each Village record holds just the ID at column 1.
       crit.addSelectColumn(WORKITEMKEY);
       crit.add(column, value);
       try {
           List<Record> records = doSelectVillageRecords(crit);
           int[] ids = new int[records.size()];
           for (int i = 0; i < ids.length; i++) {
               // Record columns are numbered from 1, so getValue(1) is the selected key.
               ids[i] = records.get(i).getValue(1).asInt();
           }
           return ids;
       } catch (TorqueException | DataSetException e) {
           logger.error("Loading the items of list " + fieldID + " failed: " + e.getMessage());
           return new int[0];
       }
   }

   @Override
   public Integer save(TWorkItemBean workItemBean) {
       try {
           // The bean is turned into a persistent TWorkItem; save inserts or updates it and fills
           // the ObjectID for a new row.
           TWorkItem workItem = TWorkItem.createTWorkItem(workItemBean);
           workItem.save();
           // The generated ID and the not-new flag are copied back, so a second save of the same
           // bean updates the row instead of inserting a new one.
           workItemBean.setObjectID(workItem.getObjectID());
           workItemBean.setNew(false);
           // Custom attributes are stored after the item because they are keyed by its ObjectID.
           new TAttributeValuePeer().save(workItem.getObjectID(), workItemBean.getCustomAttributeValues());
           return workItem.getObjectID();
       } catch (Exception e) {
           // Any failure returns null. If the attribute save fails, the item row has already been
           // written even though null is returned.
           logger.error("Saving the item failed: " + e.getMessage());
           return null;
       }
   }
}
