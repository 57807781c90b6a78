package com.pribevan.track.report.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.persist.TWorkItemPeer;
import com.pribevan.track.report.ReportBean;
import com.pribevan.track.tpersonal.TestServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.torque.util.BasePeer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The older item list: report beans read from items of the database, sorted by the comparators.
 */
class ReportSortTest {

	private static ReportBean low;
	private static ReportBean high;

	@BeforeAll
	static void items() throws Exception {
		TestServer.baseUrl();
		BasePeer.executeStatement("INSERT INTO TPROJECT (PKEY, LABEL) VALUES (9001, 'Old lists')");
		BasePeer.executeStatement("INSERT INTO TPROJCAT (PKEY, LABEL, PROJKEY) VALUES (9001, 'Area', 9001)");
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
		assertTrue(low.getShortPackageDescription().endsWith("..."));
		assertEquals("short", high.getShortPackageDescription());
	}

	@Test
	void comparatorsSortBothWays() {
		assertEquals(List.of("9009", "10010"), sorted(new ItemNumComp(true)));
		assertEquals(List.of("10010", "9009"), sorted(new ItemNumComp(false)));
		assertEquals(List.of("10010", "9009"), sorted(new SynopsisComp(true)));
		assertEquals(List.of("10010", "9009"), sorted(new LastEditComp(true)));
		assertEquals(List.of("10010", "9009"), sorted(new PriorityComp(true, Locale.ENGLISH)));
		assertEquals(List.of("9009", "10010"), sorted(new StateComp(false, Locale.ENGLISH)));
	}
}
