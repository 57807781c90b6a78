package com.pribevan.track.dropdowns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.persist.TPersonPeer;
import com.pribevan.track.persist.TPriority;
import com.pribevan.track.persist.TWorkItemPeer;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.LabelValueBean;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.torque.util.BasePeer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The drop down boxes of the older screens, filled from the database.
 */
class DropDownsTest {

	@BeforeAll
	static void rows() throws Exception {
		TestServer.baseUrl();
		BasePeer.executeStatement("INSERT INTO TPROJECT (PKEY, LABEL) VALUES (9101, 'Dropdowns')");
		BasePeer.executeStatement("INSERT INTO TROLE (PKEY, LABEL, ACCESSKEY) VALUES (9101, 'Lead', 1110)");
		BasePeer.executeStatement("INSERT INTO TROLE (PKEY, LABEL, ACCESSKEY) VALUES (9102, 'Viewer', 100)");
		BasePeer.executeStatement("INSERT INTO TPERSON (PKEY, FIRSTNAME, LASTNAME, LOGINNAME, DELETED, ISGROUP)"
				+ " VALUES (9101, 'Zoe', 'Zed', 'zed', 'Y', 'N')");
		BasePeer.executeStatement("INSERT INTO TACL (PERSONKEY, PROJKEY, ROLEKEY) VALUES (1, 9101, 9101)");
		BasePeer.executeStatement("INSERT INTO TACL (PERSONKEY, PROJKEY, ROLEKEY) VALUES (2, 9101, 9102)");
		// person 9201: a reporter of bugs in project 9201 (read 1, nothing else), a writer of
		// every item type in project 9202 (close 2, read 2, modify 2, create 1)
		BasePeer.executeStatement("INSERT INTO TPERSON (PKEY, FIRSTNAME, LASTNAME, LOGINNAME) VALUES (9201, 'Ann', 'Access', 'ann')");
		BasePeer.executeStatement("INSERT INTO TPROJECT (PKEY, LABEL) VALUES (9201, 'Bugs only')");
		BasePeer.executeStatement("INSERT INTO TPROJECT (PKEY, LABEL) VALUES (9202, 'Everything')");
		BasePeer.executeStatement("INSERT INTO TPROJCAT (PKEY, LABEL, PROJKEY) VALUES (9201, 'Area', 9201)");
		BasePeer.executeStatement("INSERT INTO TPROJCAT (PKEY, LABEL, PROJKEY) VALUES (9202, 'Area', 9202)");
		BasePeer.executeStatement("INSERT INTO TROLE (PKEY, LABEL, ACCESSKEY) VALUES (9201, 'Reporter', 100)");
		BasePeer.executeStatement("INSERT INTO TROLE (PKEY, LABEL, ACCESSKEY) VALUES (9202, 'Writer', 2221)");
		BasePeer.executeStatement("INSERT INTO TROLELISTTYPE (OBJECTID, PROLE, LISTTYPE) VALUES (9201, 9201, 2)");
		BasePeer.executeStatement("INSERT INTO TACL (PERSONKEY, PROJKEY, ROLEKEY) VALUES (9201, 9201, 9201)");
		BasePeer.executeStatement("INSERT INTO TACL (PERSONKEY, PROJKEY, ROLEKEY) VALUES (9201, 9202, 9202)");
		item(9201, 9201, 2, 9201);
		item(9202, 9201, 1, 9201);
		item(9203, 9201, 2, 1);
		item(9204, 9202, 1, 1);
	}

	private static void item(int key, int projectCategory, int listType, int originator) throws Exception {
		BasePeer.executeStatement("INSERT INTO TWORKITEM (WORKITEMKEY, OWNER, ORIGINATOR, RESPONSIBLE, PROJCATKEY, CATEGORYKEY)"
				+ " VALUES (" + key + ", 1, " + originator + ", 1, " + projectCategory + ", " + listType + ")");
	}

	/**
	 * A session that keeps its attributes in a map.
	 */
	private static HttpSession session() {
		Map<Object, Object> attributes = new HashMap<>();
		return (HttpSession) Proxy.newProxyInstance(DropDownsTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "setAttribute" -> attributes.put(args[0], args[1]);
				case "getAttribute" -> attributes.get(args[0]);
				case "removeAttribute" -> attributes.remove(args[0]);
				default -> null;
				});
	}

	private static List<String> labels(List beans) {
		List<String> labels = new ArrayList<>();
		for (Object bean : beans) {
			labels.add(((LabelValueBean) bean).getLabel());
		}
		return labels;
	}

	@Test
	void personsByStateAndRightInTheProject() {
		PersonBeans persons = new PersonBeans();
		assertTrue(labels(persons.load()).contains("Administrator, Admin"));
		assertFalse(labels(persons.load()).contains("Zed, Zoe"));
		persons.fillDynamicBoxes("9101");
		HttpSession session = session();
		persons.registerAttribute(session);
		assertEquals(List.of("Zed, Zoe *"), labels((List) session.getAttribute("INACTIVEPERSONS")));
		assertEquals(List.of("Administrator, Admin"), labels((List) session.getAttribute("MANAGERS")));
		assertEquals(List.of("Administrator, Admin"), labels((List) session.getAttribute("RESPONSIBLES")));
	}

	@Test
	void projectsOfAPersonAndThoseItManages() {
		assertTrue(labels(new ProjectBeans().load("2")).contains("Dropdowns"));
		assertTrue(labels(new ProjectBeans().loadAdm("1")).contains("Dropdowns"));
		assertFalse(labels(new ProjectBeans().loadAdm("2")).contains("Dropdowns"));
	}

	@Test
	void tableBoxReadsThroughItsPeer() {
		PriorityBeans priorities = new PriorityBeans(Locale.ENGLISH);
		assertEquals(List.of("high", "normal", "low"), labels(priorities.load()));
		assertEquals("normal", ((TPriority) priorities.getPersistentObject("2")).getLabel());
		assertEquals(null, priorities.getPersistentObject("99"));
	}

	@Test
	void accessByRoleDigitsAndItemTypesOfTheRole() throws Exception {
		AccessBeans access = new AccessBeans();
		access.setUser(Integer.valueOf(9201));
		assertTrue(access.isAllowedToRead(TWorkItemPeer.retrieveByPK(Integer.valueOf(9201))));
		assertFalse(access.isAllowedToRead(TWorkItemPeer.retrieveByPK(Integer.valueOf(9202))));
		assertFalse(access.isAllowedToRead(TWorkItemPeer.retrieveByPK(Integer.valueOf(9203))));
		assertFalse(access.isAllowedToChange(TWorkItemPeer.retrieveByPK(Integer.valueOf(9201))));
		assertFalse(access.isAllowedToCreate("9201", "2"));
		assertTrue(access.isAllowedToRead(TWorkItemPeer.retrieveByPK(Integer.valueOf(9204))));
		assertTrue(access.isAllowedToChange(TWorkItemPeer.retrieveByPK(Integer.valueOf(9204))));
		assertFalse(access.isAllowedToClose(TWorkItemPeer.retrieveByPK(Integer.valueOf(9204))));
		assertTrue(access.isAllowedToCreate("9202", "1"));
	}

	@Test
	void containerNarrowsTheBoxesToTheProject() throws Exception {
		DropDownContainer container = new DropDownContainer(Locale.ENGLISH, "9201");
		container.load(TPersonPeer.retrieveByPK(Integer.valueOf(9201)), null);
		HttpSession session = session();
		container.registerAttribute(session);
		assertEquals(List.of("Bugs only", "Everything"), labels((List) session.getAttribute("TPROJECT")));
		container.fillDynamicBoxes("9201");
		assertEquals(List.of("Bug"), labels((List) session.getAttribute("TCATEGORY")));
		assertEquals(List.of("Area"), labels((List) session.getAttribute("TPROJCAT")));
		container.fillDynamicBoxes("9202");
		assertTrue(labels((List) session.getAttribute("TCATEGORY")).containsAll(List.of("Task", "Bug", "Ticket")));
		assertEquals("normal", container.getPriority(2));
	}

	@Test
	void sortColumnsMove() {
		SortBeans sort = new SortBeans(Locale.ENGLISH);
		assertEquals("Item number", labels(sort.load()).get(0));
		sort.moveUp(new String[] { "1" });
		assertEquals(List.of("Project", "Item number", "Responsible"), labels(sort).subList(0, 3));
		sort.moveDown(new String[] { "1" });
		assertEquals(List.of("Item number", "Project", "Responsible"), labels(sort).subList(0, 3));
	}
}
