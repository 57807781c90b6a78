/*
 * Builds the JSON strings the quick search answers with, each by appending keyed values to a
 * StringBuilder opened with "{" and closed with "}". Every answer starts with its success flag.
 * Errors, a single found item, a navigator query and a tree of wiki results each have their own
 * method, and the wiki tree is encoded recursively through encodeResults.
 */
package com.pribevan.track.item;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.itemNavigator.QueryContext;
import com.pribevan.track.json.JSONUtility;

import java.util.List;
import java.util.Locale;

/**
 * The answers of the quick search.
 */
public class SearchItemJSON {

	private SearchItemJSON() {
	}

	/**
	 * {success: false, errors: [...]}
	 */
	static String encodeError(List<String> errors) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", false);
		JSONUtility.appendStringList(sb, "errors", errors, true);
		return sb.append("}").toString();
	}

	/**
	 * The item found by its number: {success: true, workItemID, workItemDetail (for the mobile app)}
	 */
	static String encodeItem(Integer workItemID, String workItemDetail) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		// workItemDetail is written only when present, and workItemID comes last in either case,
		// so it is the field passed the true argument.
		if (workItemDetail != null) {
			JSONUtility.appendJSONValue(sb, "workItemDetail", workItemDetail);
		}
		JSONUtility.appendIntegerValue(sb, "workItemID", workItemID, true);
		return sb.append("}").toString();
	}

	/**
	 * A text search to show in the item navigator: the query to execute there
	 */
	static String encodeSearchSuccess(Integer perspectiveType, TPersonBean personBean, QueryContext queryContext, Locale locale) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendIntegerValue(sb, "perspectiveType", perspectiveType);
		JSONUtility.appendIntegerValue(sb, "queryType", queryContext.getQueryType());
		JSONUtility.appendStringValue(sb, "filterExpression", queryContext.getFilterExpression(), true);
		return sb.append("}").toString();
	}

	/**
	 * The wiki documents found: {success: true, results: [{id, title, highlights, children}]}
	 */
	static String encodeWikiSearchResults(List<WikiSearchResultTO> results) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendJSONValue(sb, "results", encodeResults(results), true);
		return sb.append("}").toString();
	}

	/**
	 * Encodes the results as a JSON array and calls itself for each result's children, so the
	 * nesting follows the result tree to any depth. An empty list gives "[]", and two results
	 * without children give [{…, children: []},{…, children: []}].
	 */
	private static String encodeResults(List<WikiSearchResultTO> results) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < results.size(); i++) {
			WikiSearchResultTO result = results.get(i);
			// The first entry opens with a bare brace and later entries with a comma, so entries
			// are separated without a trailing comma.
			sb.append(i == 0 ? "{" : ",{");
			JSONUtility.appendIntegerValue(sb, "id", result.getId());
			JSONUtility.appendStringValue(sb, "title", result.getTitle());
			JSONUtility.appendStringList(sb, "highlights", result.getHighlights(), false);
			JSONUtility.appendJSONValue(sb, "children", encodeResults(result.getChildren()), true);
			sb.append("}");
		}
		return sb.append("]").toString();
	}
}
