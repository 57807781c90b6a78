/*
 * Builds a query config, writes it with QueryUtil.toQueryString and parses it back with
 * fromQueryString, then parses a hand-written string with stray separators. The expected string
 * shows the format: each non-empty selection becomes Name=v1,v2; in a fixed order. An empty array
 * is left out of the string, and reading it back leaves that field null.
 */
package com.ralrorio.mylyn.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralrorio.track.ws.beans.WSQueryConfigBean;

import org.junit.jupiter.api.Test;

/**
 * The custom query URL: a query config written as a string and read back.
 */
class QueryUtilTest {

	@Test
	void queryStringRoundTripAndParsing() {
		WSQueryConfigBean config = new WSQueryConfigBean();
		config.setSelectedProjects(new String[] { "1000", "1001" });
		config.setSelectedStates(new String[] { "1" });
		config.setSelectedPriorities(new String[0]);
		config.setKeyword("printer");
		String query = QueryUtil.toQueryString(config);
		assertEquals("Projects=1000,1001;States=1;Keyword=printer;", query);
		WSQueryConfigBean read = QueryUtil.fromQueryString(query);
		assertArrayEquals(new String[] { "1000", "1001" }, read.getSelectedProjects());
		assertArrayEquals(new String[] { "1" }, read.getSelectedStates());
		assertNull(read.getSelectedPriorities());
		assertEquals("printer", read.getKeyword());

		// Leading empty segments, the empty value between the commas of 1,,2 and an unknown name
		// do not stop the parse, and the empty value is dropped, as the assertions after this line
		// show.
		read = QueryUtil.fromQueryString(";;IssueTypes=1,,2;RelScheduled=7;ConsultantInformantSelector=2;Unknown=3");
		assertArrayEquals(new String[] { "1", "2" }, read.getSelectedIssueTypes());
		assertArrayEquals(new String[] { "7" }, read.getSelectedRelScheduled());
		assertEquals("2", read.getConsultantInformantSelector());
	}
}
