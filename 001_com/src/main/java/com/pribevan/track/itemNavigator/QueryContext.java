package com.pribevan.track.itemNavigator;

/**
 * What the item navigator shows: the type of the query (1: saved query, 5: workspace or
 * release) and its ID (for type 5 a workspace as negative, a release as positive ID).
 */
public class QueryContext {

	private Integer id;
	private Integer queryType;
	private Integer queryID;
	private String filterExpression;

	/**
	 * The ID of the stored context; null for a context not stored.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getQueryType() {
		return queryType;
	}

	public void setQueryType(Integer queryType) {
		this.queryType = queryType;
	}

	public Integer getQueryID() {
		return queryID;
	}

	public void setQueryID(Integer queryID) {
		this.queryID = queryID;
	}

	/**
	 * The expression of a query that is no saved query (the text of a quick search)
	 */
	public String getFilterExpression() {
		return filterExpression;
	}

	public void setFilterExpression(String filterExpression) {
		this.filterExpression = filterExpression;
	}
}
