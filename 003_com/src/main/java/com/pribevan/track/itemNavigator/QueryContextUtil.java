package com.pribevan.track.itemNavigator;

import java.util.Locale;

/**
 * Makes the query contexts of the item navigator.
 */
public class QueryContextUtil {

	private QueryContextUtil() {
	}

	/**
	 * The context of the query type and ID (no context is stored, so the ID of a stored context
	 * is taken as it comes). The filter expression, person, locale and action change nothing.
	 */
	public static QueryContext createQueryContext(Integer queryContextID, Integer queryType, Integer queryID,
			String filterExpression, Integer personID, Locale locale, Integer appActionID) {
		QueryContext queryContext = new QueryContext();
		queryContext.setId(queryContextID);
		queryContext.setQueryType(queryType);
		queryContext.setQueryID(queryID);
		return queryContext;
	}
}
