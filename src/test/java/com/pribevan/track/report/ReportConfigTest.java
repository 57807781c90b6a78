/*
 * Runs the older Struts report actions outside a container. The session and request are dynamic
 * proxies backed by a map, and each mapping has an empty module config. Rows are inserted once by
 * SQL. listed saves a configuration through SaveReportConfigAction, lists through ReportItemAction
 * and reads the keys from the report beans left in the session. Other tests check that a cancelled
 * save leaves no form or filter behind, DateFilter's SQL, and the rejection of a bad text pattern.
 */
package com.pribevan.track.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pribevan.track.dropdowns.AccessBeans;
import com.pribevan.track.persist.TPersonPeer;
import com.pribevan.track.tpersonal.TestServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.apache.torque.util.BasePeer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The older configured item list: the saved report configuration filters the items of the database.
 */
class ReportConfigTest {

	/**
	 * Grants person 1 a role on project 9501 and adds three items: 9501 in state 1 edited at
	 * insert time, 9502 in state 1 and 9503 in state 3, both at a fixed past time.
	 */
	@BeforeAll
	static void rows() throws Exception {
		TestServer.baseUrl();
		BasePeer.executeStatement("INSERT INTO TPROJECT (PKEY, LABEL) VALUES (9501, 'Configured')");
		BasePeer.executeStatement("INSERT INTO TPROJCAT (PKEY, LABEL, PROJKEY) VALUES (9501, 'Area', 9501)");
		BasePeer.executeStatement("INSERT INTO TROLE (PKEY, LABEL, ACCESSKEY) VALUES (9501, 'Reader', 2221)");
		BasePeer.executeStatement("INSERT INTO TACL (PERSONKEY, PROJKEY, ROLEKEY) VALUES (1, 9501, 9501)");
		item(9501, 1, "alpha one", "CURRENT_TIMESTAMP");
		item(9502, 1, "beta", "'2020-01-02 10:00:00'");
		item(9503, 3, "alpha two", "'2020-01-02 10:00:00'");
	}

	/**
	 * lastEdit is spliced in as raw SQL, so callers pass either a quoted literal or a function
	 * name; it fills both CREATED and LASTEDIT.
	 */
	private static void item(int key, int state, String synopsis, String lastEdit) throws Exception {
		BasePeer.executeStatement("INSERT INTO TWORKITEM (WORKITEMKEY, OWNER, ORIGINATOR, RESPONSIBLE, PROJECTKEY, PROJCATKEY,"
				+ " CATEGORYKEY, PRIORITYKEY, SEVERITYKEY, STATE, PACKAGESYNOPSYS, CREATED, LASTEDIT) VALUES (" + key
				+ ", 1, 1, 1, 9501, 9501, 1, 1, 1, " + state + ", '" + synopsis + "', " + lastEdit + ", " + lastEdit + ")");
	}

	/**
	 * Only setAttribute, getAttribute and removeAttribute use the map; every other method returns
	 * null.
	 */
	private static HttpSession session() {
		Map<Object, Object> attributes = new HashMap<>();
		return (HttpSession) Proxy.newProxyInstance(ReportConfigTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "setAttribute" -> attributes.put(args[0], args[1]);
				case "getAttribute" -> attributes.get(args[0]);
				case "removeAttribute" -> attributes.remove(args[0]);
				default -> null;
				});
	}

	/**
	 * The request answers only getSession and the action parameter; getAttribute returns null, so
	 * no cancel flag is seen.
	 */
	private static HttpServletRequest request(HttpSession session, String action) {
		return (HttpServletRequest) Proxy.newProxyInstance(ReportConfigTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> switch (method.getName()) {
				case "getSession" -> session;
				case "getParameter" -> "action".equals(args[0]) ? action : null;
				default -> null;
				});
	}

	private static ActionMapping mapping() {
		ActionMapping mapping = new ActionMapping();
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		return mapping;
	}

	/**
	 * Saves the configuration, then lists the items as ReportItemAction does.
	 */
	private static List<String> listed(String[] states, String[] dateKeys, String searchText) throws Exception {
		// The user, the C attribute, the access bean for person 1 and the date filter go into the
		// session before either action runs.
		HttpSession session = session();
		session.setAttribute("user", TPersonPeer.retrieveByPK(Integer.valueOf(1)));
		session.setAttribute("C", "D");
		AccessBeans access = new AccessBeans();
		access.setUser(Integer.valueOf(1));
		session.setAttribute("TACL", access);
		new DateFilter(Locale.ENGLISH).registerAttribute(session);
		ReportConfigForm form = new ReportConfigForm();
		form.setProjKey(new String[] { "9501" });
		form.setStateKeys(states);
		form.setDateFilterKeys(dateKeys);
		form.setSearchText(searchText);
		// The save runs with no action parameter; the listing then runs with action ConfigItems
		// and leaves its result under reportItems.
		new SaveReportConfigAction().execute(mapping(), form, request(session, null), null);
		new ReportItemAction().execute(mapping(), null, request(session, "ConfigItems"), null);
		List<String> keys = new ArrayList<>();
		for (Object item : ((ReportBeans) session.getAttribute("reportItems")).getItems()) {
			keys.add(((ReportBean) item).getWorkItemKey());
		}
		return keys;
	}

	@Test
	void configuredListKeepsTheSelectedKeysDatesAndText() throws Exception {
		// Date key 0 sets no date condition (its SQL is empty, as the last test shows), so state 1
		// gives 9501 and 9502; an empty text filters nothing.
		assertEquals(List.of("9501", "9502"), listed(new String[] { "1" }, new String[] { "0" }, ""));
		// Adding state 3 brings in 9503, and the text alpha then drops beta.
		assertEquals(List.of("9501", "9503"), listed(new String[] { "1", "3" }, new String[] { "0" }, "alpha"));
		// Date key 2 keeps only 9501, the item edited at insert time; a null text is no filter.
		assertEquals(List.of("9501"), listed(new String[] { "1", "3" }, new String[] { "2" }, null));
		// Null states set no state limit, and the anchored expression matches whole titles,
		// keeping beta and alpha two but not alpha one.
		assertEquals(List.of("9502", "9503"), listed(null, new String[] { "0" }, "^(beta|alpha two)$"));
	}

	@Test
	void cancelledConfigurationLeavesTheSessionAsItWas() throws Exception {
		HttpSession session = session();
		session.setAttribute("user", TPersonPeer.retrieveByPK(Integer.valueOf(1)));
		session.setAttribute("C", "D");
		new DateFilter(Locale.ENGLISH).registerAttribute(session);
		HttpServletRequest cancelled = (HttpServletRequest) Proxy.newProxyInstance(ReportConfigTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> switch (method.getName()) {
				case "getSession" -> session;
				// Only the cancel key yields a value, TRUE, so the action sees a cancelled form.
				case "getAttribute" -> Globals.CANCEL_KEY.equals(args[0]) ? Boolean.TRUE : null;
				default -> null;
				});
		ReportConfigForm form = new ReportConfigForm();
		form.setProjKey(new String[] { "9501" });
		new SaveReportConfigAction().execute(mapping(), form, cancelled, null);
		// After the cancelled save neither configForm nor filterAdmin is set in the session.
		assertNull(session.getAttribute("configForm"));
		assertNull(session.getAttribute("filterAdmin"));
	}

	@Test
	void dateFilterKeysAndBadPattern() {
		DateFilter dates = new DateFilter(Locale.ENGLISH);
		dates.setKeys(new String[] { "0" });
		// Key 0 yields no condition.
		assertEquals("", dates.getSQL());
		dates.setKeys(new String[] { "1", "4" });
		// Two keys give two conditions joined by OR.
		assertEquals(2, dates.getSQL().split(" OR ").length);
		// An unbalanced group makes the pattern compiler throw.
		assertThrows(MalformedPatternException.class, () -> new ReportBeans(null, (AccessBeans) null).setTextFilterPattern("(a"));
	}
}
