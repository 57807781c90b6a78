/*
 * Inserts a workspace and four items with SQL, then parses TQL text with TqlParser and turns the
 * parse tree into a Torque Criteria with TqlInterpreter. The Criteria is run through TWorkItemPeer
 * and the item keys come back in order. A second test checks that each kind of wrong query raises
 * its own exception.
 */
package com.pribevan.track.tql.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pribevan.track.persist.TWorkItem;
import com.pribevan.track.persist.TWorkItemPeer;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.tql.TqlJoinSchema;
import com.pribevan.track.tql.exceptions.TqlDateFormatException;
import com.pribevan.track.tql.exceptions.TqlNumberFormatException;
import com.pribevan.track.tql.exceptions.TqlUnknownAliasException;
import com.pribevan.track.tql.exceptions.TqlUnknownOperatorException;
import com.pribevan.track.tql.exceptions.TqlUnknownValueException;
import com.pribevan.track.tql.parser.ParseException;
import com.pribevan.track.tql.parser.TqlParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The older version's TQL: a query parsed and interpreted into a Criteria over the items, run on
 * the database, as TqlQueryAction does.
 */
class TqlInterpreterTest {

	@BeforeAll
	static void rows() throws Exception {
		TestServer.baseUrl();
		// Rows with fixed keys from 84301, so the query helper can restrict everything to this
		// workspace.
		BasePeer.executeStatement("INSERT INTO TPROJECT (PKEY, LABEL) VALUES (84301, 'Tql')");
		item(84301, 1, 1, "tql alpha", "CURRENT_TIMESTAMP");
		item(84302, 3, 1, "tql beta", "'2020-01-02 10:00:00'");
		item(84303, 1, 3, "tql gamma", "'2020-01-02 10:00:00'");
		item(84304, 2, 2, "other", "'2020-01-03 09:00:00'");
	}

	/**
	 * OWNER, ORIGINATOR, RESPONSIBLE, CATEGORYKEY and SEVERITYKEY are all 1 in workspace 84301.
	 * lastEdit is an SQL expression, either CURRENT_TIMESTAMP or a quoted literal, and it also
	 * fills CREATED.
	 */
	private static void item(int key, int state, int priority, String synopsis, String lastEdit) throws Exception {
		BasePeer.executeStatement("INSERT INTO TWORKITEM (WORKITEMKEY, OWNER, ORIGINATOR, RESPONSIBLE, PROJECTKEY, CATEGORYKEY,"
				+ " PRIORITYKEY, SEVERITYKEY, STATE, PACKAGESYNOPSYS, CREATED, LASTEDIT) VALUES (" + key + ", 1, 1, 1, 84301, 1, "
				+ priority + ", 1, " + state + ", '" + synopsis + "', " + lastEdit + ", " + lastEdit + ")");
	}

	private static Criteria criteria(String query) throws Exception {
		// The second argument of the interpreter is left null, and the parser's start result is
		// passed to the interpreter's start.
		return new TqlInterpreter(new TqlJoinSchema(), null).start(new TqlParser(new StringReader(query)).start());
	}

	private static List<Integer> found(String query) throws Exception {
		List<Integer> keys = new ArrayList<>();
		// Wraps the query in Project = Tql AND (...) ORDER BY ItemNo, so only the four rows above
		// count and they come in key order.
		for (Object item : TWorkItemPeer.doSelect(criteria("Project = Tql AND (" + query + ") ORDER BY ItemNo"))) {
			keys.add(((TWorkItem) item).getObjectID());
		}
		return keys;
	}

	@Test
	void queryFindsTheItemsOfItsConditions() throws Exception {
		assertEquals(List.of(84301, 84303), found("State = opened AND Title LIKE \"tql*\""));
		assertEquals(List.of(84302, 84303, 84304), found("state != 'opened' OR priority >= 3"));
		assertEquals(List.of(84301, 84304), found("NOT (State = closed OR Priority = low)"));
		// -1d matches 84301 (edited now). 84304 (2020-01-03) is later than 2020-01-02, but the
		// rows at 2020-01-02 10:00 are not.
		assertEquals(List.of(84301, 84304), found("LastEdit >= -1d OR LastEdit > 2020-01-02"));
		// Both rows edited at 2020-01-02 10:00 match an equality with the bare date.
		assertEquals(List.of(84302, 84303), found("LastEdit = 2020-01-02"));
		List<Object> descending = new ArrayList<>();
		// 84301 and 84302 both have priority 1, so ItemNo DESC decides: 84302 comes first.
		for (Object item : TWorkItemPeer.doSelect(criteria("Project = 84301 AND ItemNo <= 84302 ORDER BY Priority, ItemNo DESC"))) {
			descending.add(((TWorkItem) item).getObjectID());
		}
		assertEquals(List.of(84302, 84301), descending);
	}

	@Test
	void wrongQueriesAreRefused() throws Exception {
		assertThrows(TqlUnknownAliasException.class, () -> criteria("Colour = red"));
		assertThrows(TqlUnknownAliasException.class, () -> criteria("ORDER BY Colour"));
		assertThrows(TqlDateFormatException.class, () -> criteria("EndDate < 2024-13-45"));
		// A bare number where a date is expected is a date format error, not a number error.
		assertThrows(TqlDateFormatException.class, () -> criteria("EndDate < 12"));
		assertThrows(TqlNumberFormatException.class, () -> criteria("ItemNo = abc"));
		assertThrows(TqlUnknownOperatorException.class, () -> criteria("ItemNo =< 3"));
		// LIKE is refused as an operator for State, while Title accepts it.
		assertThrows(TqlUnknownOperatorException.class, () -> criteria("State LIKE open"));
		TqlUnknownValueException unknown = assertThrows(TqlUnknownValueException.class, () -> criteria("State = finished"));
		assertEquals("finished", unknown.getValue());
		assertEquals("State", unknown.getAlias());
		// A dangling AND fails in the parser, before any interpretation.
		assertThrows(ParseException.class, () -> criteria("State = opened AND"));
	}
}
