package com.pribevan.track.item;

import org.apache.struts.action.ActionForm;

public class ChooseParentForm
extends ActionForm {

	private static final long serialVersionUID = 5237438276192777177L;

	/** KEY **/
	private String key = null;

	/** PROJECT KEY **/
	private String projKey = null;
	
	/** PROJECT CATEGORY KEY **/
	private String projCat = null;
    
    private String searchIssueKey = null;

    private String search = null;

    
	/**
	 * Gets the KEY attribute of this form
	 * 
	 * @return The key value
	 */
	public String getKey()
	{
		return this.key;
	}


	/**
	 * Sets the KEY attribute of this form
	 * 
	 * @param key New value
	 */
	public void setKey(String key)
	{
		this.key = key;
	}
	
	/**
	 * Gets the PROJECT KEY attribute of this form
	 * 
	 * @return The project key value
	 */
	public String getProjKey()
		{
		return this.projKey;
	}


	/**
	 * Sets the PROJECT KEY attribute of this form
	 * 
	 * @param projKey New value
	 */
	public void setProjKey(String projKey)
	{
		this.projKey = projKey;
	}

	
	/**
	 * Gets the PROJECT CATEGORY attribute of this form
	 * 
	 * @return The project category value
	 */
	public String getProjCat()
	{
		return this.projCat;
	}


	/**
	 * Sets the PROJECT CATEGORY attribute of this form
	 * 
	 * @param projCat New value
	 */
	public void setProjCat(String projCat)
	{
		this.projCat  = projCat;
	}

    
    /**
     * @return Returns the search.
     */
    public String getSearch() {
        return search;
    }
    /**
     * @param search The search to set.
     */
    public void setSearch(String search) {
        this.search = search;
    }

    
    /**
    * @return Returns the searchIssueKey.
    */
   public String getSearchIssueKey() {
       return searchIssueKey;
   }
   /**
    * @param searchIssueKey The searchIssueKey to set.
    */
   public void setSearchIssueKey(String searchIssueKey) {
       this.searchIssueKey = searchIssueKey;
   }

}
