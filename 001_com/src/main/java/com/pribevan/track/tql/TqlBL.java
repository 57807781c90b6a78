package com.pribevan.track.tql;

import com.pribevan.track.admin.customize.category.filter.execute.TreeFilterExecuterFacade;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.TooManyItemsToLoadException;
import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.util.emailHandling.Html2Text;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The full-text search of the items: the items the person may read whose title or description
 * holds every term of the query (words, or phrases in double quotes), without regard to case.
 */
public class TqlBL {
	private static final Logger LOGGER = LogManager.getLogger(TqlBL.class);

	/**
	 * The characters shown around a term in a highlighted fragment
	 */
	private static final int FRAGMENT_CONTEXT = 40;

	private static final Pattern TERM = Pattern.compile("\"([^\"]+)\"|(\\S+)");

	private TqlBL() {
	}

	/**
	 * The IDs of the items found; the highlighted fragments of each (the terms in bold) into
	 * highlightedTextMap when it is given; the errors into errors.
	 */
	public static int[] luceneQuery(String query, boolean externalAction, TPersonBean personBean, Locale locale,
			Map<Integer, List<String>> highlightedTextMap, boolean itemNavigatorSearch, List<ErrorData> errors) {
		List<String> terms = new ArrayList<>();
		Matcher matcher = TERM.matcher(query == null ? "" : query);
		while (matcher.find()) {
			terms.add((matcher.group(1) != null ? matcher.group(1) : matcher.group(2)).toLowerCase(locale == null ? Locale.getDefault() : locale));
		}
		if (terms.isEmpty()) {
			errors.add(new ErrorData("report.reportError.error.noSearchExpression"));
			return new int[0];
		}
		List<ReportBean> reportBeans;
		try {
			reportBeans = TreeFilterExecuterFacade.getInstance().getInstantFilterReportBeans(new FilterUpperTO(), null, null, locale,
					personBean, new LinkedList<>(), null, null).getReportBeansFlat();
		} catch (TooManyItemsToLoadException e) {
			LOGGER.warn("The search has too many items to look at: " + e.getMessage());
			errors.add(new ErrorData("report.reportError.error.tooManyItems"));
			return new int[0];
		}
		List<Integer> found = new ArrayList<>();
		for (ReportBean reportBean : reportBeans) {
			TWorkItemBean workItemBean = reportBean.getWorkItemBean();
			String text = (workItemBean.getSynopsis() == null ? "" : workItemBean.getSynopsis()) + "\n"
					+ Html2Text.getNewInstance().convertToPlain(workItemBean.getDescription(), false);
			String lowerText = lowerSameLength(text, locale == null ? Locale.getDefault() : locale);
			List<String> fragments = new LinkedList<>();
			boolean all = true;
			for (String term : terms) {
				int index = lowerText.indexOf(term);
				if (index < 0) {
					all = false;
					break;
				}
				fragments.add(fragment(text, index, term.length()));
			}
			if (all) {
				found.add(workItemBean.getObjectID());
				if (highlightedTextMap != null) {
					highlightedTextMap.put(workItemBean.getObjectID(), fragments);
				}
			}
		}
		return found.stream().mapToInt(Integer::intValue).toArray();
	}

	/**
	 * The text around the term with the term in bold
	 */
	private static String fragment(String text, int index, int length) {
		int from = Math.max(0, index - FRAGMENT_CONTEXT);
		int to = Math.min(text.length(), index + length + FRAGMENT_CONTEXT);
		return escape(text.substring(from, index)) + "<b>" + escape(text.substring(index, index + length)) + "</b>" + escape(text.substring(index + length, to));
	}

	/**
	 * The text in lower case, one char for each char of the text
	 */
	private static String lowerSameLength(String text, Locale locale) {
		StringBuilder lower = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			String c = text.substring(i, i + 1).toLowerCase(locale);
			lower.append(c.length() == 1 ? c.charAt(0) : Character.toLowerCase(text.charAt(i)));
		}
		return lower.toString();
	}

	/**
	 * The text with the HTML special characters as entities
	 */
	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
