package com.pribevan.track.detailBeans;

import java.util.Date;
import java.util.Locale;

/**
 * This bean contains all the data relevant to
 * one baseline entry
 */
public class BaselineBean extends BaseBean {

    private static final long serialVersionUID = -8891039663996894710L;
    protected String blKey = null;
    protected Date startDate = null;
    protected Date endDate = null;
    /**
     * Stays 0 until set. setEffortGUI stores -1 for text it cannot parse, so -1 and a real effort
     * of -1 look the same.
     */
    protected double effort = 0;
    
    /**
     * Constructor for the BaselineBean object
     *
     * @param  clocale  the locale used for formatting dates
     */
    public BaselineBean(Locale clocale) {
        super(clocale);
    }

    /**
     * Gets the blKey attribute of the BaselineBean object
     *
     * @return    The blKey value
     */
    public java.lang.String getBlKey() {
        return blKey;
    }

    /**
     * Sets the blKey attribute of the BaselineBean object
     *
     * @param  newBlKey  The new blKey value
     */
    public void setBlKey(java.lang.String newBlKey) {
        blKey = newBlKey;
    }

    /**
     * Gets the baseLineID attribute of the BaselineBean object
     *
     * @return    The baseLineID value
     */
    public int getBaseLineID() {
        // Throws NumberFormatException while blKey is null or not a decimal integer.
        return Integer.parseInt(blKey);
    }

    /**
     * Sets the baseLineID attribute of the BaselineBean object
     *
     * @param  newBlKey  The new baseLineID value
     */
    public void setBaseLineID(int newBlKey) {
        this.blKey = String.valueOf(newBlKey);
    }

    /**
     * Sets the baseLineID attribute of the BaselineBean object
     *
     * @param  newBlKey  The new baseLineID value
     */
    public void setBaseLineID(String newBlKey) {
    		this.blKey = newBlKey;
    }
    

    /**
     * Gets the startDate attribute of the BaselineBean object
     * internal date format
     * @return    The startDate value
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Sets the startDate attribute of the BaselineBean object
     * internal date format
     * @param  newStartDate  The new startDate value
     */
    public void setStartDate(Date newStartDate) {
        startDate = newStartDate;
    }

    /**
     * Gets the endDate attribute of the BaselineBean object
     * internal date format
     * @return    The endDate value
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * Sets the endDate attribute of the BaselineBean object
     * internal date format
     * @param  newEndDate  The new endDate value
     */
    public void setEndDate(Date newEndDate) {
        endDate = newEndDate;
    }

    /**
     * Gets the startDate attribute of the BaselineBean object
     * GUI date format
     * @return    The startDate value
     */
    public String getStartDateGUI() {
        return dtu.getGUIstringDate(startDate);
    }

    /**
     * Sets the startDate attribute of the BaselineBean object
     * GUI date format
     * @param  newStartDate  The new startDate value
     */
    public void setStartDateGUI(String newStartDate) {
    		startDate = dtu.getDateFromGUI(newStartDate);
    }

    /**
     * Gets the endDate attribute of the BaselineBean object
     * GUI date format
     * @return    The endDate value
     */
    public String getEndDateGUI() {
        return dtu.getGUIstringDate(endDate);
    } 
    
    /**
     * Sets the endDate attribute of the BaselineBean object
     * GUI date format
     * @param  newEndDate  The new endDate value
     */
    public void setEndDateGUI(String newEndDate) {
        endDate = dtu.getDateFromGUI(newEndDate);
    }

    /**
     * Gets the effort attribute of the BaselineBean object
     * GUI String format
     * @return    The effort value
     */
    public String getEffortGUI() {
    		// Formats through Double.toString, so an effort of 2 shows as "2.0".
    		return String.valueOf(effort);
    }

    /**
     * Sets the effort attribute of the BaselineBean object
     * GUI String format; an unparsable value is stored as -1
     * @param  newEffort  The new effort value
     */
    public void setEffortGUI(String newEffort) {
    		double fl = 0;
    		try {
    			// Accepts surrounding whitespace and exponent forms, so " 1.5e1 " gives 15.0. A
    			// null argument throws NullPointerException, which the catch below does not cover.
    			fl = Double.parseDouble(newEffort);
    		}
    		catch (NumberFormatException e) {
    			fl = -1;
    		}
    		this.effort = fl;    		
    }
    
    /**
     * Gets the effort attribute of the BaselineBean object
     * double format
     * @return    The effort value
     */
    public double getEffort() {
    		return effort;
    }

    /**
     * Sets the effort attribute of the BaselineBean object
     * double format
     * @param  newEffort  The new effort value
     */
    public void setEffort(double newEffort) {
    		this.effort = newEffort;
    }

    /**
	 * Compares the dates and the effort; the change descriptions
	 * are checked but do not affect the result
	 *
	 * @param  blBean  the bean to compare with
	 * @return         true if dates and effort are equal
	 * @exception  java.lang.Exception
	 */
	public boolean equals(com.pribevan.track.detailBeans.BaselineBean blBean) throws java.lang.Exception {
		// The BaselineBean parameter makes this an overload of Object.equals, not an override.
		// Calls made through an Object reference, as in collections, do not reach it.
		boolean result = true;

		if (blBean == null) {
			return false;
		}

		// dates
		if (this.startDate != null) {
			if (!this.startDate.equals(blBean.getStartDate())) {
				return false;
			}
		} else if (this.startDate != blBean.getStartDate()) {
			return false;
		}

		if (this.endDate != null) {
			if (!this.endDate.equals(blBean.getEndDate())) {
				return false;
			}
		} else if (this.endDate != blBean.getEndDate()) {
			return false;
		}

		// Double.MIN_VALUE is the smallest positive double, so any nonzero difference in effort
		// makes the beans unequal. For example, 2.0 against 2.0000001 fails.
		if (Math.abs(this.effort - blBean.getEffort()) >= Double.MIN_VALUE ) {
			return false;
		}

		if (this.changeDescription != null &&
			!this.changeDescription.equals(blBean.getChangeDescription())) {
			result = false;
		}
		if (blBean.getChangeDescription() != null &&
			!blBean.getChangeDescription().equals(this.changeDescription)) {
			result = false;
		}

		return true;
	}	

    /**
     * Lists the fields of the bean, one per line
     *
     * @return    the field listing
     */
    public String toString() {
        StringBuffer os = new StringBuffer();

        // The baseline fields come first, followed by the BaseBean listing.
        os.append("blKey = " + blKey + "\n");
        os.append("startDate = " + getStartDateGUI() + "\n");
        os.append("endDate = " + getEndDateGUI() + "\n");
        os.append("effort = " + effort + "\n");
        os.append(super.toString());

        return os.toString();
    }

}
