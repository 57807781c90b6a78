package com.pribevan.track.detailBeans;

import com.pribevan.track.util.DateTimeUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * Base for the detail beans. It holds the work item key, the change author as a numeric string,
 * the change description and the last edit time. Date formatting goes through dtu, which is built
 * from the constructor locale and rebuilt by setCurrentLocale.
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 325000624595615254L;
    protected java.lang.String workItemKey = null;
    protected String changedBy = null;
    protected String changedByName = null;
    /**
     * Defaults to a single space rather than null, so a fresh bean always has a non-null
     * description.
     */
    protected String changeDescription = " ";
    protected Date lastEdit = null;
    protected DateTimeUtils dtu = null;
    protected Locale currentLocale = new Locale("de","DE");
    
    
    /**
     * Constructor for the BaseBean object
     *
     * @param  clocale  the locale used for formatting dates
     */
    public BaseBean(Locale clocale) {
        // dtu is built here. setCurrentLocale rebuilds it, so dates follow a later locale
        // change.
        dtu = new DateTimeUtils(clocale);
        currentLocale = clocale;
    }

    public void setCurrentLocale(Locale clocale)
    {
        dtu = new DateTimeUtils(clocale);
        currentLocale = clocale;
    }

    public Locale getCurrentLocale()
    {
        return currentLocale;
    }

    /**
     * Gets the workItemKey attribute of the BaseBean object
     *
     * @return    workItemKey
     */
    public java.lang.String getWorkItemKey() {
        return workItemKey;
    }

    /**
     * Gets the workItemKey attribute of the BaseBean object
     *
     * @return    The workItemID value
     */
    public int getWorkItemID() {
        // Throws NumberFormatException while workItemKey is null or not a decimal integer.
        return Integer.parseInt(workItemKey);

    }

    /**
     * Sets the workItemID attribute of the BaseBean object
     *
     * @param  id  The new workItemKey value
     */
    public void setWorkItemID(int id) {
        workItemKey = String.valueOf(id);
    }

    /**
     * Sets the workItemKey attribute of the BaseBean object
     *
     * @param  id  The new workItemKey value
     */
    public void setWorkItemKey(java.lang.String id) {
        workItemKey = id;
    }

    /**
     * Gets the changedBy attribute of the BaseBean object
     *
     * @return    The changedBy value
     */
    public String getChangedBy() {
        // Throws NullPointerException while changedBy is unset.
        return changedBy.toString();
    }

    /**
     * Sets the changedBy attribute of the BaseBean object
     *
     * @param  changedBy  The new changedBy value
     */
    public void setChangedBy(String  changedBy) {
        this.changedBy = changedBy;
    }

    /**
     * Gets the changedByID attribute of the BaseBean object
     *
     * @return    The changedByID value
     */
    public int getChangedByID() {
        // changedBy holds the ID as text, so "42" gives 42. A null or non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(changedBy);
    }

    /**
     * Sets the changedByID attribute of the BaseBean object
     *
     * @param  id  The new changedByID value
     */
    public void setChangedByID(String id) {
        // Writes the same field as setChangedBy; both store the ID as text.
        changedBy = id;
    }
	
    /**
     * Sets the changedByID attribute of the BaseBean object
     *
     * @param  id  The new changedByID value
     */
    public void setChangedByID(int id) {
    		changedBy = String.valueOf(id);
    }
	
    /**
     * Gets the changeDescription attribute of the BaseBean object
     *
     * @return    changeDescription
     */
    public String getChangeDescription() {
        return changeDescription;
    }

    /**
     * Sets the changeDescription attribute of the BaseBean object
     *
     * @param  changeDescription  The new changeDescription value
     */
    public void setChangeDescription(String changeDescription) {
        this.changeDescription = changeDescription;
    }

    /**
    * Gets the lastEdit attribute of the BaseBean object
    * for the GUI
    * @return    the formatted lastEdit value, or " " if not set
    */
   public String getLastEditGUI() {
       // Returns a single space rather than null or an empty string when no edit time is set.
       if (lastEdit != null)
           return dtu.getGUIstringDateTime(lastEdit);
       else
           return " ";
   }

   /**
    * Sets the lastEdit attribute of the BaseBean object
    * from an ISO date time string
    * @param  lastEdit  The new lastEdit value
    */
   public void setLastEditGUI(String lastEdit) {
       this.lastEdit = dtu.getDateTimeFromISO(lastEdit);
   }

   /**
	* Gets the lastEdit attribute of the BaseBean object
	*
	* @return    The lastEdit value
	*/
	public Date getLastEdit() {
	   return lastEdit;
	}

   /**
	* Sets the lastEdit attribute of the BaseBean object
	*
	* @param  le  The new lastEdit value
	*/
	public void setLastEdit(Date le) {
	   this.lastEdit = le;
	}
/**
	* Lists the fields of the bean, one per line
	*
	* @return    the field listing
	*/
	public String toString() {
		StringBuffer os = new StringBuffer();

		os.append("workItemKey = " + workItemKey + "\n");
		os.append("changedBy = " + changedBy + "\n");
		os.append("changeDescription = " + changeDescription + "\n");

		// dates
		os.append("lastEdit = " + dtu.getGUIstringDateTime(lastEdit) + "\n");

		return os.toString();
	}	

}
