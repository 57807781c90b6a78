package com.pribevan.track.user;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/**
 * MainMenuForm
 * 
 */
public final class MainMenuForm extends ActionForm {

	private static final long serialVersionUID = -6766835280629660418L;
	/**
     * The total number of items to do for this user as responsible
     */
    private String totalNumOfResponsibleItems = null;
    
    /**
     * The total number of items to manage for this user as manager
     */
    private String totalNumOfManagerItems = null;
    
    /**
     * The total number of items to do for this user 
     */
    private String totalNumOfMyItems = null;
    
    /**
     * The table of statistical sums for items as responsible
     */
    private ArrayList projResponsibleSums = null;

    /**
     * The table of statistical sums for items as manager
     */
    private ArrayList projManagerSums = null;
    
    /**
     * The table of statistical sums for all items
     */
    private ArrayList projMyItemsSums = null;

	/**
	 * Get the statistical sums for items as manager
	 */
    public ArrayList getProjManagerSums() {
        return projManagerSums;
    }
    
	/**
	 * Set the statistical sums for items as manager
	 */
    public void setProjManagerSums(ArrayList projManagerSums) {
        this.projManagerSums = projManagerSums;
    }
    
	/**
	 * Get the statistical sums for all items
	 */
    public ArrayList getProjMyItemsSums() {
        return projMyItemsSums;
    }
    
	/**
	 * Set the statistical sums for all items 
	 */
    public void setProjMyItemsSums(ArrayList projMyItemsSums) {
        this.projMyItemsSums = projMyItemsSums;
    }
    
	/**
	 * Get the statistical sums for items as responsible
	 */
    public ArrayList getProjResponsibleSums() {
        return projResponsibleSums;
    }
    
	/**
	 * Set the statistical sums for items as responsible
	 */
    public void setProjResponsibleSums(ArrayList projResponsibleSums) {
        this.projResponsibleSums = projResponsibleSums;
    }
    
    /**
	 * Get the total number of items for a person as manager
	 */
    public String getTotalNumOfManagerItems() {
        return totalNumOfManagerItems;
    }
    
    /**
	 * Set the total number of items for a person as manager
	 * @param sum
	 */
    public void setTotalNumOfManagerItems(String sum) {
        this.totalNumOfManagerItems = sum;
    }
    
    /**
	 * Get the total number of items for a person
	 */
    public String getTotalNumOfMyItems() {
        return totalNumOfMyItems;
    }
    
    /**
	 * Set the total number of items for a person
	 * @param sum
	 */
    public void setTotalNumOfMyItems(String sum) {
        this.totalNumOfMyItems = sum;
    }
    
    /**
	 * Get the total number of items for a person as responsible
	 */
    public String getTotalNumOfResponsibleItems() {
        return totalNumOfResponsibleItems;
    }
    
    /**
	 * Set the total number of items for a person as responsible
	 * @param sum
	 */
    public void setTotalNumOfResponsibleItems(String sum) {
        this.totalNumOfResponsibleItems = sum;
    }
}
