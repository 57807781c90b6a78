/*
 * Tests the older report list on two items inserted by SQL. It covers the report bean's display
 * fields and short description, sorting through ReportSortAction and the comparators, expanding
 * rows through ReportExpandAction, and ReportBeanPeer's per-role queries. The two beans are built
 * once and shared by all tests. The sort and expand tests put a ReportBeans list into a map-backed
 * proxy session and drive the Struts actions with a proxy request and a bare mapping.
 */
package com.pribevan.track.report.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.Constants;
import com.pribevan.track.persist.ReportBeanPeer;
import com.pribevan.track.persist.TWorkItemPeer;
import com.pribevan.track.report.ReportBean;
import com.pribevan.track.report.ReportBeans;
import com.pribevan.track.tpersonal.TestServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.apache.torque.util.BasePeer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The older item list: report beans read from items of the database, sorted by the comparators.
 */
class ReportSortTest {

	/**
	 * 9009 has priority key 3, state 1, title beta, the later last edit and a 150-character
	 * description; 10010 has priority key 1, state 3, title alpha, the earlier edit and the text
	 * short.
	 */
	private static ReportBean low;
	private static ReportBean high;

	@BeforeAll
	static void items() throws Exception {
		TestServer.baseUrl();
		BasePeer.executeStatement("INSERT INTO TPROJECT (PKEY, LABEL) VALUES (9001, 'Old lists')");
		BasePeer.executeStatement("INSERT INTO TPROJCAT (PKEY, LABEL, PROJKEY) VALUES (9001, 'Area', 9001)");
		// 9009 comes before 10010 as a number but after it as text; ItemNumComp(true) is expected
		// to put 9009 first.
		item(9009, 3, 1, "beta", "2020-01-02 10:00:00", "x".repeat(150));
		item(10010, 1, 3, "alpha", "2020-01-01 10:00:00", "short");
		low = new ReportBean(TWorkItemPeer.retrieveByPK(Integer.valueOf(9009)));
		high = new ReportBean(TWorkItemPeer.retrieveByPK(Integer.valueOf(10010)));
	}

	private static void item(int key, int priority, int state, String synopsis, String lastEdit, String description)
			throws Exception {
		BasePeer.executeStatement("INSERT INTO TWORKITEM (WORKITEMKEY, OWNER, ORIGINATOR, RESPONSIBLE, PROJECTKEY, PROJCATKEY,"
				+ " CATEGORYKEY, PRIORITYKEY, SEVERITYKEY, STATE, PACKAGESYNOPSYS, PACKAGEDESCRIPTION, CREATED, LASTEDIT) VALUES ("
				+ key + ", 1, 1, 1, 9001, 9001, 1, " + priority + ", 1, " + state + ", '" + synopsis + "', '" + description
				+ "', '" + lastEdit + "', '" + lastEdit + "')");
	}

	/**
	 * Sorts a fresh two-element list, so the shared beans are never reordered, and returns the
	 * keys from first to last.
	 */
	private static List<String> sorted(Comparator comparator) {
		List<ReportBean> beans = new ArrayList<>(List.of(low, high));
		beans.sort(comparator);
		return List.of(beans.get(0).getWorkItemKey(), beans.get(1).getWorkItemKey());
	}

	@Test
	void beanOfAnItemCarriesItsRows() {
		assertEquals("Old lists", low.getProject());
		assertEquals("Area", low.getProjCategory());
		assertEquals("low", low.getPriority());
		assertEquals("opened", low.getState());
		// The 150-character description is cut and ends with an ellipsis; the short one comes back
		// unchanged.
		assertTrue(low.getShortPackageDescription().endsWith("..."));
		assertEquals("short", high.getShortPackageDescription());
	}

	@Test
	void longDescriptionIsCutAtASeparatorOnTheLimit() {
		ReportBean bean = new ReportBean();
		// One character short of descriptionLength, followed by a space: the cut falls at that
		// space, the words after it are dropped, and an ellipsis is appended.
		String start = "x".repeat(Constants.descriptionLength - 1);
		bean.setPackageDescription(start + " more words");
		assertEquals(start + "...", bean.getShortPackageDescription());
	}

	/**
	 * A session that keeps its attributes in a map, and a request of it.
	 */
	private static HttpSession session() {
		Map<Object, Object> attributes = new HashMap<>();
		return (HttpSession) Proxy.newProxyInstance(ReportSortTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "setAttribute" -> attributes.put(args[0], args[1]);
				case "getAttribute" -> attributes.get(args[0]);
				default -> null;
				});
	}

	private static HttpServletRequest request(HttpSession session) {
		// Every method but getSession returns null, so the request has no parameters or
		// attributes.
		return (HttpServletRequest) Proxy.newProxyInstance(ReportSortTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> "getSession".equals(method.getName()) ? session : null);
	}

	private static ActionMapping mapping() {
		ActionMapping mapping = new ActionMapping();
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		return mapping;
	}

	private static List<String> keys(ReportBeans beans) {
		List<String> keys = new ArrayList<>();
		for (Object item : beans.getItems()) {
			keys.add(((ReportBean) item).getWorkItemKey());
		}
		return keys;
	}

	@Test
	void listSortedByTheSessionsFormAndFlippedByTheSameKey() {
		HttpSession session = session();
		ReportBeans beans = new ReportBeans(session, null);
		beans.addItem(low);
		beans.addItem(high);
		// Stored under reportItems, the session key the sort and expand actions work on here.
		session.setAttribute("reportItems", beans);
		// Before any sort form is set, reportSort leaves insertion order.
		ReportSortAction.reportSort(session);
		assertEquals(List.of("9009", "10010"), keys(beans));
		ReportSortForm form = new ReportSortForm();
		form.setSortKey("Synopsis");
		// Sorting by Synopsis puts alpha (10010) before beta (9009).
		new ReportSortAction().execute(mapping(), form, request(session), null);
		assertEquals(List.of("10010", "9009"), keys(beans));
		ReportSortForm again = new ReportSortForm();
		again.setSortKey("Synopsis");
		// A second form with the same key flips the direction, and beta is first again.
		new ReportSortAction().execute(mapping(), again, request(session), null);
		assertEquals(List.of("9009", "10010"), keys(beans));
		// After reportSortNone, a later reportSort leaves the list as it was last sorted.
		ReportSortAction.reportSortNone(session);
		ReportSortAction.reportSort(session);
		assertEquals(List.of("9009", "10010"), keys(beans));
	}

	@Test
	void expandOneOrAll() {
		HttpSession session = session();
		ReportBeans beans = new ReportBeans(session, null);
		beans.addItem(low);
		beans.addItem(high);
		session.setAttribute("reportItems", beans);
		ReportExpandForm form = new ReportExpandForm();
		// expandSingle expands only the row with the given key.
		form.setAction("expandSingle");
		form.setWorkItemKey("9009");
		new ReportExpandAction().execute(mapping(), form, request(session), null);
		assertTrue(beans.getItem("9009").isExpanded());
		assertFalse(beans.getItem("10010").isExpanded());
		// collapseAll resets every row, including the one expanded before.
		form.setAction("collapseAll");
		new ReportExpandAction().execute(mapping(), form, request(session), null);
		assertFalse(beans.getItem("9009").isExpanded());
	}

	@Test
	void expandWithoutAListReturnsToTheReport() {
		ActionMapping mapping = mapping();
		// With no list in the session, the action returns the forward named report, so that
		// forward has to be on the mapping.
		mapping.addForwardConfig(new ActionForward("report", "/report.do", false));
		ReportExpandForm form = new ReportExpandForm();
		form.setAction("expandAll");
		assertEquals("report", new ReportExpandAction().execute(mapping, form, request(session()), null).getName());
	}

	@Test
	void openItemsOfAProjectByRole() {
		// Person 1 is responsible for both items, yet only 9009, in state 1, is returned, not
		// 10010 in state 3.
		List responsible = ReportBeanPeer.getResponsibleItems(Integer.valueOf(9001), Integer.valueOf(1), false);
		assertEquals(List.of("9009"), List.of(((ReportBean) responsible.get(0)).getWorkItemKey()));
		assertEquals(1, responsible.size());
		// The own-items query with its flag set returns nothing, and neither does the manager
		// query for person 2, who appears on neither item.
		assertEquals(0, ReportBeanPeer.getMyItems(Integer.valueOf(9001), Integer.valueOf(1), true).size());
		assertEquals(0, ReportBeanPeer.getManagerItems(Integer.valueOf(9001), Integer.valueOf(2), false).size());
	}

	@Test
	void comparatorsSortBothWays() {
		// true sorts ascending and false descending: numerically, 9009 comes before 10010.
		assertEquals(List.of("9009", "10010"), sorted(new ItemNumComp(true)));
		assertEquals(List.of("10010", "9009"), sorted(new ItemNumComp(false)));
		// Ascending by title puts alpha first, by last edit the earlier 10010, and by priority key
		// 1 before key 3; StateComp with false puts 9009, in state 1, first.
		assertEquals(List.of("10010", "9009"), sorted(new SynopsisComp(true)));
		assertEquals(List.of("10010", "9009"), sorted(new LastEditComp(true)));
		assertEquals(List.of("10010", "9009"), sorted(new PriorityComp(true, Locale.ENGLISH)));
		assertEquals(List.of("9009", "10010"), sorted(new StateComp(false, Locale.ENGLISH)));
	}
}
