package com.pribevan.track.persist;

import com.pribevan.track.beans.THistoryTransactionBean;
import com.pribevan.track.beans.TUndoDetailsBean;
import com.pribevan.track.beans.TUndoItemOperationBean;
import com.pribevan.track.beans.TWorkItemBean;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.map.IdentityMap;
import org.apache.commons.lang.ObjectUtils;
import org.apache.torque.TorqueException;
import org.apache.torque.map.TableMap;
import org.apache.torque.om.NumberKey;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.Transaction;

/**
 * Persistent object for one TUndoDetails row. It holds five columns, three of which are foreign
 * keys with a lazily loaded, cached related object each. Setters track whether the row needs to be
 * written.
 */
public abstract class BaseTUndoDetails extends TpBaseObject
{
    /**
     * Serial version
     */
    private static final long serialVersionUID = 600L;

    /** peer class */
    private static final TUndoDetailsPeer peer =
        new TUndoDetailsPeer();


    /** The value for the objectID field */
    private Integer objectID;
      /** The value for the undoItemOperation field */
    private Integer undoItemOperation;
      /** The value for the workItem field */
    private Integer workItem;
      /** The value for the itemTransaction field */
    private Integer itemTransaction;
      /** The value for the uuid field */
    private String uuid;
  

    /**
     * Get the ObjectID
     *
     * @return Integer
     */
    public Integer getObjectID()
    {
        return objectID;
    }

                        
    /**
     * Set the value of ObjectID
     *
     * @param v new value
     */
    public void setObjectID(Integer v) 
    {
    
                  // The modified flag is set only when the value really changes.
                  // ObjectUtils.equals treats two nulls as equal, so setting null on a null field
                  // leaves the object unmodified.
                  if (!ObjectUtils.equals(this.objectID, v))
              {
            this.objectID = v;
            setModified(true);
        }
    
          
              
    }
      

    /**
     * Get the UndoItemOperation
     *
     * @return Integer
     */
    public Integer getUndoItemOperation()
    {
        return undoItemOperation;
    }

                        
    /**
     * Set the value of UndoItemOperation
     *
     * @param v new value
     */
    public void setUndoItemOperation(Integer v) throws TorqueException
    {
    
                  if (!ObjectUtils.equals(this.undoItemOperation, v))
              {
            this.undoItemOperation = v;
            setModified(true);
        }
    
                  // The cached TUndoItemOperation is dropped once its id no longer matches the new
                  // key, so the next getTUndoItemOperation call fetches the row for the new key
                  // instead of returning the old object. A null key also clears a non-null cache
                  // unless that object's id is itself null.
                  if (aTUndoItemOperation != null && !ObjectUtils.equals(aTUndoItemOperation.getObjectID(), v))
                  {
                aTUndoItemOperation = null;
            }
  
              
    }
      

    /**
     * Get the WorkItem
     *
     * @return Integer
     */
    public Integer getWorkItem()
    {
        return workItem;
    }

                        
    /**
     * Set the value of WorkItem
     *
     * @param v new value
     */
    public void setWorkItem(Integer v) throws TorqueException
    {
    
                  if (!ObjectUtils.equals(this.workItem, v))
              {
            this.workItem = v;
            setModified(true);
        }
    
                  // The cached TWorkItem is dropped when its id differs from the new key, so
                  // getTWorkItem reloads it rather than returning an object for another work item.
                  if (aTWorkItem != null && !ObjectUtils.equals(aTWorkItem.getObjectID(), v))
                  {
                aTWorkItem = null;
            }
  
              
    }
      

    /**
     * Get the ItemTransaction
     *
     * @return Integer
     */
    public Integer getItemTransaction()
    {
        return itemTransaction;
    }

                        
    /**
     * Set the value of ItemTransaction
     *
     * @param v new value
     */
    public void setItemTransaction(Integer v) throws TorqueException
    {
    
                  if (!ObjectUtils.equals(this.itemTransaction, v))
              {
            this.itemTransaction = v;
            setModified(true);
        }
    
                  // The cached THistoryTransaction is dropped when its id differs from the new
                  // key, so getTHistoryTransaction reloads it for the new key.
                  if (aTHistoryTransaction != null && !ObjectUtils.equals(aTHistoryTransaction.getObjectID(), v))
                  {
                aTHistoryTransaction = null;
            }
  
              
    }
      

    /**
     * Get the Uuid
     *
     * @return String
     */
    public String getUuid()
    {
        return uuid;
    }

                        
    /**
     * Set the value of Uuid
     *
     * @param v new value
     */
    public void setUuid(String v) 
    {
    
                  if (!ObjectUtils.equals(this.uuid, v))
              {
            this.uuid = v;
            setModified(true);
        }
    
          
              
    }
      
  
    private TUndoItemOperation aTUndoItemOperation;

    /**
     * Declares an association between this object and a TUndoItemOperation object
     *
     * @param v TUndoItemOperation
     * @throws TorqueException
     */
    public void setTUndoItemOperation(TUndoItemOperation v) throws TorqueException
    {


        if (v == null)
        {
                          setUndoItemOperation((Integer) null);
                      }
        else
        {
                        setUndoItemOperation(v.getObjectID());
                  }
          // The cache is assigned after the key is set. setUndoItemOperation may clear the old
          // cached object, and this assignment then stores the new one, so key and object agree.
          // For a null argument both end up null.
          aTUndoItemOperation = v;
    }


    /**
     * Returns the associated TUndoItemOperation object.
     * If it was not previously fetched it will be fetched now if there is
     * any associated object in the database.
     *
     * @return associated TUndoItemOperation object
     * @throws TorqueException
     */
    public TUndoItemOperation getTUndoItemOperation() throws TorqueException
    {
        // The row is fetched only when nothing is cached and the key is non-null. The result,
        // including null when no row exists, is kept, so later calls return the cached object
        // without another query. A null result is retried on the next call.
        if (aTUndoItemOperation == null && 
        		!ObjectUtils.equals(undoItemOperation, (Integer) null))
        {
                          aTUndoItemOperation = TUndoItemOperationPeer
                            .retrieveByPK(SimpleKey.keyFor(undoItemOperation));
                  }
        return aTUndoItemOperation;
    }

    /**
     * Returns the associated TUndoItemOperation object.
     * If it was not previously fetched it will be fetched now if there is
     * any associated object in the database.
     *
     * <p>This differs from {@link #getTUndoItemOperation()}
     * in that it takes an explicit database connection.</p>
     *
     * @param connection the database connection to read associated objects from.
     * @return associated TUndoItemOperation object
     * @throws TorqueException
     */
    public TUndoItemOperation getTUndoItemOperation(Connection connection)
        throws TorqueException
    {
        // This behaves like getTUndoItemOperation() but reads through the given connection. A
        // cached object is returned unchanged, whichever connection loaded it.
        if (aTUndoItemOperation == null && !ObjectUtils.equals(this.undoItemOperation, (Integer) null))
        {
                          aTUndoItemOperation = TUndoItemOperationPeer.retrieveByPK(SimpleKey.keyFor(undoItemOperation), connection);
                  }
        return aTUndoItemOperation;
    }

    /**
     * Provides convenient way to set a relationship based on a
     * ObjectKey, for example
     * <code>bar.setFooKey(foo.getPrimaryKey())</code>
     *
     */
    public void setTUndoItemOperationKey(ObjectKey key) throws TorqueException
    {
                        // The key must be a NumberKey, otherwise the cast throws
                        // ClassCastException. Its int value is boxed, so this path never sets
                        // null.
                        setUndoItemOperation(((NumberKey) key).intValue());
                  }

  
    private TWorkItem aTWorkItem;

    /**
     * Declares an association between this object and a TWorkItem object
     *
     * @param v TWorkItem
     * @throws TorqueException
     */
    public void setTWorkItem(TWorkItem v) throws TorqueException
    {


        if (v == null)
        {
                          setWorkItem((Integer) null);
                      }
        else
        {
                        setWorkItem(v.getObjectID());
                  }
          // The cache is assigned after setWorkItem for the same reason: the setter may clear the
          // previous object, and this line installs the new one.
          aTWorkItem = v;
    }


    /**
     * Returns the associated TWorkItem object.
     * If it was not previously fetched it will be fetched now if there is
     * any associated object in the database.
     *
     * @return associated TWorkItem object
     * @throws TorqueException
     */
    public TWorkItem getTWorkItem() throws TorqueException
    {
        // The work item is fetched lazily, only when the key is set and nothing is cached yet;
        // later calls reuse the cached object.
        if (aTWorkItem == null && 
        		!ObjectUtils.equals(workItem, (Integer) null))
        {
                          aTWorkItem = TWorkItemPeer
                            .retrieveByPK(SimpleKey.keyFor(workItem));
                  }
        return aTWorkItem;
    }

    /**
     * Returns the associated TWorkItem object.
     * If it was not previously fetched it will be fetched now if there is
     * any associated object in the database.
     *
     * <p>This differs from {@link #getTWorkItem()}
     * in that it takes an explicit database connection.</p>
     *
     * @param connection the database connection to read associated objects from.
     * @return associated TWorkItem object
     * @throws TorqueException
     */
    public TWorkItem getTWorkItem(Connection connection)
        throws TorqueException
    {
        // This behaves like getTWorkItem() but reads through the given connection; a cached object
        // is returned without a query.
        if (aTWorkItem == null && !ObjectUtils.equals(this.workItem, (Integer) null))
        {
                          aTWorkItem = TWorkItemPeer.retrieveByPK(SimpleKey.keyFor(workItem), connection);
                  }
        return aTWorkItem;
    }

    /**
     * Provides convenient way to set a relationship based on a
     * ObjectKey, for example
     * <code>bar.setFooKey(foo.getPrimaryKey())</code>
     *
     */
    public void setTWorkItemKey(ObjectKey key) throws TorqueException
    {
                        // The key must be a NumberKey; any other ObjectKey type throws
                        // ClassCastException here.
                        setWorkItem(((NumberKey) key).intValue());
                  }

  
    private THistoryTransaction aTHistoryTransaction;

    /**
     * Declares an association between this object and a THistoryTransaction object
     *
     * @param v THistoryTransaction
     * @throws TorqueException
     */
    public void setTHistoryTransaction(THistoryTransaction v) throws TorqueException
    {


        if (v == null)
        {
                          setItemTransaction((Integer) null);
                      }
        else
        {
                        setItemTransaction(v.getObjectID());
                  }
          // The cache is assigned after setItemTransaction, which may clear the previous object;
          // key and cached object then match.
          aTHistoryTransaction = v;
    }


    /**
     * Returns the associated THistoryTransaction object.
     * If it was not previously fetched it will be fetched now if there is
     * any associated object in the database.
     *
     * @return associated THistoryTransaction object
     * @throws TorqueException
     */
    public THistoryTransaction getTHistoryTransaction() throws TorqueException
    {
        // The transaction is fetched lazily, only when itemTransaction is set and nothing is
        // cached.
        if (aTHistoryTransaction == null && 
        		!ObjectUtils.equals(itemTransaction, (Integer) null))
        {
                          aTHistoryTransaction = THistoryTransactionPeer
                            .retrieveByPK(SimpleKey.keyFor(itemTransaction));
                  }
        return aTHistoryTransaction;
    }

    /**
     * Returns the associated THistoryTransaction object.
     * If it was not previously fetched it will be fetched now if there is
     * any associated object in the database.
     *
     * <p>This differs from {@link #getTHistoryTransaction()}
     * in that it takes an explicit database connection.</p>
     *
     * @param connection the database connection to read associated objects from.
     * @return associated THistoryTransaction object
     * @throws TorqueException
     */
    public THistoryTransaction getTHistoryTransaction(Connection connection)
        throws TorqueException
    {
        // This behaves like getTHistoryTransaction() but reads through the given connection; an
        // already cached object is reused.
        if (aTHistoryTransaction == null && !ObjectUtils.equals(this.itemTransaction, (Integer) null))
        {
                          aTHistoryTransaction = THistoryTransactionPeer.retrieveByPK(SimpleKey.keyFor(itemTransaction), connection);
                  }
        return aTHistoryTransaction;
    }

    /**
     * Provides convenient way to set a relationship based on a
     * ObjectKey, for example
     * <code>bar.setFooKey(foo.getPrimaryKey())</code>
     *
     */
    public void setTHistoryTransactionKey(ObjectKey key) throws TorqueException
    {
                        // The key must be a NumberKey; any other ObjectKey type throws
                        // ClassCastException here.
                        setItemTransaction(((NumberKey) key).intValue());
                  }

  
    private static List<String> fieldNames = null;

    /**
     * Generates a list of field names.
     *
     * @return a list of field names
     */
    public static synchronized List<String> getFieldNames()
    {
        // The list is built once and then shared. Wrapping it as unmodifiable keeps callers from
        // changing the field order, which matches positions 0 to 4 in getByPosition.
        if (fieldNames == null)
        { 
            fieldNames = new ArrayList<String>();
                                    fieldNames.add("ObjectID");
                                                fieldNames.add("UndoItemOperation");
                                                fieldNames.add("WorkItem");
                                                fieldNames.add("ItemTransaction");
                                                fieldNames.add("Uuid");
                                      fieldNames = Collections.unmodifiableList(fieldNames);
          }
        return fieldNames;
    }
    
    /**
     * Retrieves a field from the object by name passed in as a String.
     *
     * @param name field name
     * @return value of field
     */
    public Object getByName(String name)
    {
                    // A null name throws NullPointerException. An unknown name returns null, which
                    // cannot be told apart from a field whose value is null.
                    if (name.equals("ObjectID"))
            {
                return getObjectID();
            }
                                    if (name.equals("UndoItemOperation"))
            {
                return getUndoItemOperation();
            }
                if (name.equals("WorkItem"))
            {
                return getWorkItem();
            }
                if (name.equals("ItemTransaction"))
            {
                return getItemTransaction();
            }
                if (name.equals("Uuid"))
            {
                return getUuid();
            }
                        return null;
    }

    /**
     * Set a field in the object by name passed in as a String.
     *
     * @param name field name
     * @param value field value
     */
    public boolean setByName(String name, Object value)
        throws TorqueException, IllegalArgumentException
    {
                    if (name.equals("ObjectID"))
            {
                                                // A null value is accepted and clears the field. Any
                                                // type other than Integer is rejected before the
                                                // setter runs, so the field is left unchanged.
                                                if (value != null && !(Integer.class).isInstance(value))
                        {
        		            throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
                        }
                                setObjectID((Integer)value);
                return true;
            }
                                    if (name.equals("UndoItemOperation"))
            {
                                                if (value != null && !(Integer.class).isInstance(value))
                        {
        		            throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
                        }
                                setUndoItemOperation((Integer)value);
                return true;
            }
                if (name.equals("WorkItem"))
            {
                                                if (value != null && !(Integer.class).isInstance(value))
                        {
        		            throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
                        }
                                setWorkItem((Integer)value);
                return true;
            }
                if (name.equals("ItemTransaction"))
            {
                                                if (value != null && !(Integer.class).isInstance(value))
                        {
        		            throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
                        }
                                setItemTransaction((Integer)value);
                return true;
            }
                if (name.equals("Uuid"))
            {
                                                if (value != null && !(String.class).isInstance(value))
                        {
        		            throw new IllegalArgumentException("Invalid type of object specified for value in setByName");
                        }
                                setUuid((String)value);
                return true;
            }
                        // Unknown names return false instead of throwing, so callers can tell that
                        // nothing was set.
                        return false;
    }
    
    /**
     * Retrieves a field from the object by its peer (column) name.
     *
     * @param name peer field name
     * @return value of field
     */
    public Object getByPeerName(String name)
    {
     		     if (name.equals(TUndoDetailsPeer.OBJECTID))
        {
            return getObjectID();
        }
                      if (name.equals(TUndoDetailsPeer.UNDOITEMOPERATION))
        {
            return getUndoItemOperation();
        }
            if (name.equals(TUndoDetailsPeer.WORKITEM))
        {
            return getWorkItem();
        }
            // The HISTORYTRANSACTION column maps to the ItemTransaction property, and TPUUID maps
            // to Uuid; the column and property names differ.
            if (name.equals(TUndoDetailsPeer.HISTORYTRANSACTION))
        {
            return getItemTransaction();
        }
            if (name.equals(TUndoDetailsPeer.TPUUID))
        {
            return getUuid();
        }
        return null;
    }

    /**
     * Set a field in the object by name passed in as a String. The name
     * matches the name that appear in
     * the DB (i.e. all upper case).
     *
     * @param name peer field name
     * @param value field value
     */    
    public boolean setByPeerName(String name, Object value)
        throws TorqueException, IllegalArgumentException
    {
         // The constant is the receiver of equals, so a null name returns false instead of
         // throwing. Each branch delegates to setByName and gets its type check.
         if (TUndoDetailsPeer.OBJECTID.equals(name))
        {
        	            return setByName("ObjectID", value);
        }
                   if (TUndoDetailsPeer.UNDOITEMOPERATION.equals(name))
        {
        	            return setByName("UndoItemOperation", value);
        }
             if (TUndoDetailsPeer.WORKITEM.equals(name))
        {
        	            return setByName("WorkItem", value);
        }
             if (TUndoDetailsPeer.HISTORYTRANSACTION.equals(name))
        {
        	            return setByName("ItemTransaction", value);
        }
             if (TUndoDetailsPeer.TPUUID.equals(name))
        {
        	            return setByName("Uuid", value);
        }
        return false;
    }
        /**
     * Retrieves a field from the object by Position as specified
     * in the xml schema.  Zero-based.
     *
     * @param pos The field position
     * @return field values
     */
    public Object getByPosition(int pos)
    {
                // Positions follow the order in getFieldNames; anything outside 0 to 4 returns
                // null.
                if (pos == 0)
        {
            return getObjectID();
        }
                                if (pos == 1)
        {
            return getUndoItemOperation();
        }
                if (pos == 2)
        {
            return getWorkItem();
        }
                if (pos == 3)
        {
            return getItemTransaction();
        }
                if (pos == 4)
        {
            return getUuid();
        }
                        return null;
    }


    /**
     * Set a field in the object by its zero-based position.
     *
     * @param position field position
     * @param value field value
     */
    public boolean setByPosition(int position, Object value)
        throws TorqueException, IllegalArgumentException
    {
                                // Positions outside 0 to 4 return false; the others delegate to
                                // setByName, so the same type rules apply.
                                if (position == 0)
        {
                        return setByName("ObjectID", value);
        }
                                        if (position == 1)
        {
                        return setByName("UndoItemOperation", value);
        }
                if (position == 2)
        {
                        return setByName("WorkItem", value);
        }
                if (position == 3)
        {
                        return setByName("ItemTransaction", value);
        }
                if (position == 4)
        {
                        return setByName("Uuid", value);
        }
                        return false;
    }
    

    

    /**
     * Stores the object in the database.  If the object is new,
     * it inserts it; otherwise an update is performed.
     *
     * @throws Exception
     */
    public void save() throws Exception
    {
        save(TUndoDetailsPeer.DATABASE_NAME);
    }
    
    /**
     * Stores the object in the database.  If the object is new,
     * it inserts it; otherwise an update is performed.  
     *
     * @throws TorqueException
     */
    public void save(String dbName) throws TorqueException
    {
        Connection connection = null;        
        try
        {            
            // The whole save runs in one transaction that is committed only after save(connection)
            // returns.
            connection = Transaction.begin(dbName);
            save(connection);
            Transaction.commit(connection);
        }
        catch (TorqueException e)
        {
            // the object was not saved: roll back the transaction
            // and rethrow the torque exception
            Transaction.safeRollback(connection);
            // The TorqueException is rethrown after the rollback, so the caller still sees that
            // nothing was stored.
            throw e;
        }     
    }

    private boolean alreadyInSave = false;
    /**
     * Stores the object in the database.  If the object is new,
     * it inserts it; otherwise an update is performed.  This method
     * is meant to be used internally.  The connection used should not
     * be closed by this method's caller.  Use save() instead.
     *
     * @throws TorqueException
     */
    public void save(Connection connection) throws TorqueException
    {
   	

     	   
        // This guard stops a nested save of the same object from writing it twice. The flag is
        // cleared when the save ends, whether it completes or fails.
        if (!alreadyInSave)
        {
            alreadyInSave = true;
            try
            {


            // An unmodified object is never written. Because setters mark the object modified only
            // on a real change, setting equal values costs no database call.
            if (isModified())
            {
                if (isNew())
                {
                    TUndoDetailsPeer.doInsert((TUndoDetails) this, connection);
                    // After the insert the object is no longer new, so a later save issues an
                    // update instead of a second insert.
                    setNew(false);
                }
                else
                {
                    TUndoDetailsPeer.doUpdate((TUndoDetails) this, connection);
                }
            }
                                      
            }
            finally
            {
                alreadyInSave = false;
            }
        }
    }
  

        /**
     * Set the PrimaryKey using ObjectKey.
     *
     * @param key ObjectKey
     */

    public void setPrimaryKey(ObjectKey key) 
    {
        // The key must be a NumberKey, or the cast throws ClassCastException.
        setObjectID(((NumberKey) key).intValue());
    }

    /**
     * Set the PrimaryKey using String.
     *
     * @param key
     */
    public void setPrimaryKey(String key) 
    {
        // A non-numeric or null string throws NumberFormatException; for example, "42" sets
        // ObjectID 42.
        setObjectID(new Integer(key));
    }


    /**
     * returns an id that differentiates this object from others
     * of its class.
     */
    public ObjectKey getPrimaryKey()
    {
        return SimpleKey.keyFor(getObjectID());
    }
 
    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes,
     * leaving the ObjectID empty.
     */
    public TUndoDetails copy() throws TorqueException
    {
        return copy(true);
    }          
 
    /**
     * Makes a copy of this object using connection.
     * @see #copy()
     */
    public TUndoDetails copy(Connection con) throws TorqueException
    {
        return copy(true, con);
    }          
 
    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes,
     * leaving the ObjectID empty.
     *
     * @param deepcopy not used
     */
    public TUndoDetails copy(boolean deepcopy) throws TorqueException
    {
        return copyInto(new TUndoDetails(), deepcopy);
    }
      
    /**
     * Makes a copy of this object using connection.
     * @see #copy(boolean deepcopy)
     */
    public TUndoDetails copy(boolean deepcopy, Connection con) throws TorqueException
    {
        return copyInto(new TUndoDetails(), deepcopy, con);
    }
        
    /**
     * Fills the copy object with the contents of this object.
     *
     * @param copyObj the object to fill.
     */
     protected TUndoDetails copyInto(TUndoDetails copyObj)
        throws TorqueException
    {
        return copyInto(copyObj, true);
    }
  
    /**
     * Fills the copy object with the contents of this object using connection.
     * @see #copyInto(TUndoDetails copyObj)
     */
     protected TUndoDetails copyInto(TUndoDetails copyObj, Connection con)
        throws TorqueException
    {
        return copyInto(copyObj, true, con);
    }
  
    /**
     * Fills the copy object with the simple attributes of this object
     * and clears its ObjectID.
     *
     * @param copyObj the object to fill.
     * @param deepcopy not used
     */
     protected TUndoDetails copyInto(TUndoDetails copyObj, boolean deepcopy)
        throws TorqueException
    {
        copyObj.setObjectID(objectID);
        copyObj.setUndoItemOperation(undoItemOperation);
        copyObj.setWorkItem(workItem);
        copyObj.setItemTransaction(itemTransaction);
        copyObj.setUuid(uuid);
  
                    // The ObjectID is copied and then cleared, so the copy has a null key and does
                    // not share the source row's key. Only the foreign key ids and the uuid carry
                    // over; cached related objects are not copied, and deepcopy has no effect.
                    copyObj.setObjectID((Integer)null);
                                                                    
        return copyObj;
    }
  
    /**
     * Fills the copy object with the contents of this object using connection.
     * @see #copyInto(TUndoDetails copyObj, boolean deepcopy)
     */
     protected TUndoDetails copyInto(TUndoDetails copyObj, boolean deepcopy, Connection con)
        throws TorqueException
    {
        copyObj.setObjectID(objectID);
        copyObj.setUndoItemOperation(undoItemOperation);
        copyObj.setWorkItem(workItem);
        copyObj.setItemTransaction(itemTransaction);
        copyObj.setUuid(uuid);
  
                    // As in the other copyInto, the key is cleared; the connection argument is not
                    // used by this method.
                    copyObj.setObjectID((Integer)null);
                                                                    
        return copyObj;
    }
  

    /**
     * returns peer instance associated with this om.
     */
    public TUndoDetailsPeer getPeer() 
    {
        return peer;
    }

    /**
     * return the TableMap relative to this table.
     */
    public TableMap getTableMap() throws TorqueException
    {
            return TUndoDetailsPeer.getTableMap();
      }
  
    /**
     * Method to return the bean for this om.
     * If you want to create a bean with the same data as this object, use this method.
     */
    public TUndoDetailsBean getBean()
    {
        return getBean(new IdentityMap());
    }
  
    /**
     * Method to return the bean for this om.
     * If you want to create a bean with the same data as this object, use this method.
     */
    public TUndoDetailsBean getBean(IdentityMap createdBeans)
    {
        // createdBeans is an identity map, so the same object always maps to one bean across a
        // whole graph, even when objects are equal but distinct.
        TUndoDetailsBean result = (TUndoDetailsBean) createdBeans.get(this);
        if (result != null) {  
            return result;  
        }
        result = new TUndoDetailsBean();
        // The bean is registered before the related objects are converted. A cycle back to this
        // object reuses this bean, so it is converted only once.
        createdBeans.put(this, result);
                result.setObjectID(getObjectID());

        result.setUndoItemOperation(getUndoItemOperation());

        result.setWorkItem(getWorkItem());

        result.setItemTransaction(getItemTransaction());

        result.setUuid(getUuid());

        // Only related objects already cached are converted. No database read happens here, so a
        // relation never fetched leaves the bean's related bean unset even when its key is set.
        if (aTUndoItemOperation != null)
        {
        	TUndoItemOperationBean relatedBean = aTUndoItemOperation.getBean(createdBeans);
    		result.setTUndoItemOperationBean(relatedBean);
        }
        if (aTWorkItem != null)
        {
        	TWorkItemBean relatedBean = aTWorkItem.getBean(createdBeans);
    		result.setTWorkItemBean(relatedBean);
        }
        if (aTHistoryTransaction != null)
        {
        	THistoryTransactionBean relatedBean = aTHistoryTransaction.getBean(createdBeans);
    		result.setTHistoryTransactionBean(relatedBean);
        }

        result.setModified(isModified());
        result.setNew(isNew());
        return result;
    }
    
    /**
     * Method to create an object for this om
     * If you want to create an object from a bean with the same data, use this method.
     * @throws TorqueException
     */
    public static TUndoDetails createTUndoDetails(TUndoDetailsBean bean) throws TorqueException
    {
    	return createTUndoDetails(bean, new IdentityMap());
    }
     
    /**
     * Method to create an object for this om
     * If you want to create an object from a bean with the same data, use this method.
     * @throws TorqueException
     */
    public static TUndoDetails createTUndoDetails(TUndoDetailsBean bean, IdentityMap createdObjects) throws TorqueException
    {
    	TUndoDetails result = (TUndoDetails) createdObjects.get(bean);
    	if (result != null) 
    	{
    		return result;
    	}
        result = new TUndoDetails();
        // The new object is registered before its related beans are converted. A reference that
        // leads back to this bean then returns this object instead of recursing without end.
        createdObjects.put(bean, result);
                result.setObjectID((Integer)bean.getObjectID());
        result.setUndoItemOperation((Integer)bean.getUndoItemOperation());
        result.setWorkItem((Integer)bean.getWorkItem());
        result.setItemTransaction((Integer)bean.getItemTransaction());
        result.setUuid((String)bean.getUuid());

    	TUndoItemOperationBean relatedBean = bean.getTUndoItemOperationBean();  
        if (relatedBean != null)  
        {  
        	TUndoItemOperation relatedObject = TUndoItemOperation.createTUndoItemOperation(relatedBean, createdObjects);
    		result.setTUndoItemOperation(relatedObject);
        }
    	TWorkItemBean relatedBean1 = bean.getTWorkItemBean();  
        if (relatedBean1 != null)  
        {  
        	TWorkItem relatedObject = TWorkItem.createTWorkItem(relatedBean1, createdObjects);
    		result.setTWorkItem(relatedObject);
        }
    	THistoryTransactionBean relatedBean2 = bean.getTHistoryTransactionBean();  
        if (relatedBean2 != null)  
        {  
        	THistoryTransaction relatedObject = THistoryTransaction.createTHistoryTransaction(relatedBean2, createdObjects);
    		result.setTHistoryTransaction(relatedObject);
        }


        // The flags are restored last because every setter above marks the object modified when a
        // value changes. Without this, an unmodified bean would come back as modified and be
        // written again on save.
        result.setModified(bean.isModified());
        result.setNew(bean.isNew());
        return result;    
    }

      @Override
      public String toString()
      {
          StringBuilder str = new StringBuilder();
          str.append("TUndoDetails:\n");
                                              str.append("ObjectID")
             .append(" = ")
             .append(getObjectID())
             .append("\n");
                                                      str.append("UndoItemOperation")
             .append(" = ")
             .append(getUndoItemOperation())
             .append("\n");
        		                                          str.append("WorkItem")
             .append(" = ")
             .append(getWorkItem())
             .append("\n");
        		                                          str.append("ItemTransaction")
             .append(" = ")
             .append(getItemTransaction())
             .append("\n");
        		                                          str.append("Uuid")
             .append(" = ")
             .append(getUuid())
             .append("\n");
        		          return(str.toString());
      }
      
}
