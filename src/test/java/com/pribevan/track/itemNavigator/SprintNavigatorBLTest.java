/*
 * Seeds a Scrum workspace with direct SQL once for the class, then calls SprintNavigatorBL,
 * ReleaseBL and ReportBeans without HTTP. The backlog priority field 9803 of workspace type 9801
 * divides field 9801 by option field 9802. Releases 9803 (backlog) and 9804 (sprint) sit under R1,
 * with R2 beside it and release 9805 in a workspace of type 1. The picker calls read cookies from
 * the Struts request, so cookies() installs a thread-local action context with a proxy request,
 * and the test clears it afterwards. The ordering step rewrites WBSONLEVEL of the seeded items in
 * place.
 */
package com.pribevan.track.itemNavigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.project.release.ReleaseBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeanExpandContext;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.itemNavigator.layout.group.SortFieldTO;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.TreeNode;

import com.opensymphony.xwork2.ActionContext;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.apache.torque.util.BasePeer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.workingdogs.village.Record;

/**
 * The sprint view's public calls on a Scrum workspace with two releases (a backlog and a sprint
 * in the first) and four items whose backlog priority is business value / story points (a single
 * select field); and the release tree, the moving of items and the sorted report beans it rests on.
 */
class SprintNavigatorBLTest {

	/**
	 * baseUrl() is called before the inserts, and its result is not used. The fixed keys in the
	 * 9801 range are the rows the tests below read back.
	 */
	@BeforeAll
	static void scrumWorkspace() throws Exception {
		TestServer.baseUrl();
		String[] statements = {
			"INSERT INTO TFIELD (OBJECTID, NAME, FIELDTYPE, DEPRECATED, ISCUSTOM, REQUIRED) VALUES (9801, 'BV9801', 'systemInteger', 'N', 'Y', 'N')",
			"INSERT INTO TFIELD (OBJECTID, NAME, FIELDTYPE, DEPRECATED, ISCUSTOM, REQUIRED) VALUES (9802, 'SP9801', 'com.pribevan.track.fieldType.types.custom.CustomSelectSimple', 'N', 'Y', 'N')",
			"INSERT INTO TOPTION (OBJECTID, LABEL) VALUES (9801, '4')",
			"INSERT INTO TOPTION (OBJECTID, LABEL) VALUES (9802, '1')",
			"INSERT INTO TOPTION (OBJECTID, LABEL) VALUES (9803, '1')",
			"INSERT INTO TFIELD (OBJECTID, NAME, FIELDTYPE, DEPRECATED, ISCUSTOM, REQUIRED) VALUES (9803, 'BP9801', 'com.pribevan.track.fieldType.types.custom.CustomDivision', 'N', 'Y', 'N')",
			"INSERT INTO TFIELDCONFIG (OBJECTID, FIELDKEY, LABEL) VALUES (9803, 9803, 'Backlog priority')",
			"INSERT INTO TGENERALSETTINGS (OBJECTID, CONFIG, PARAMETERCODE, INTEGERVALUE) VALUES (9801, 9803, 1, 9801)",
			"INSERT INTO TGENERALSETTINGS (OBJECTID, CONFIG, PARAMETERCODE, INTEGERVALUE) VALUES (9802, 9803, 2, 9802)",
			"INSERT INTO TPROJECTTYPE (OBJECTID, LABEL, USERELEASES, PROJECTTYPEFLAG, BACKLOGPRIORITYFIELD) VALUES (9801, 'Scrum 9801', 'Y', 1, 9803)",
			"INSERT INTO TPLISTTYPE (OBJECTID, PROJECTTYPE, CATEGORY) VALUES (9801, 9801, 1)",
			"INSERT INTO TPROJECT (PKEY, LABEL, PROJECTTYPE) VALUES (9801, 'Sprints', 9801)",
			"INSERT INTO TPROJECT (PKEY, LABEL, PROJECTTYPE) VALUES (9802, 'No Scrum', 1)",
			"INSERT INTO TACL (PERSONKEY, PROJKEY, ROLEKEY) VALUES (1, 9801, 1)",
			"INSERT INTO TRELEASE (PKEY, LABEL, PROJKEY, STATUS, SORTORDER, TYPEFLAG) VALUES (9801, 'R1', 9801, 4, 1, 1)",
			"INSERT INTO TRELEASE (PKEY, LABEL, PROJKEY, STATUS, SORTORDER, TYPEFLAG) VALUES (9802, 'R2', 9801, 6, 2, 1)",
			"INSERT INTO TRELEASE (PKEY, LABEL, PROJKEY, STATUS, SORTORDER, TYPEFLAG, PARENT) VALUES (9803, 'Backlog', 9801, 4, 3, 2, 9801)",
			"INSERT INTO TRELEASE (PKEY, LABEL, PROJKEY, STATUS, SORTORDER, TYPEFLAG, PARENT) VALUES (9804, 'Sprint', 9801, 4, 4, 3, 9801)",
			"INSERT INTO TRELEASE (PKEY, LABEL, PROJKEY, STATUS, SORTORDER, TYPEFLAG) VALUES (9805, 'Other', 9802, 4, 1, 1)",
			"INSERT INTO TCHILDISSUETYPE (OBJECTID, ISSUETYPEPARENT, ISSUETYPECHILD) VALUES (9801, 1, 2)" };
		for (String statement : statements) {
			BasePeer.executeStatement(statement);
		}
		// business value / story points (an option, by its label): A 8/4, B 3/1, C 13/1, D none
		item(9801, 1, 8, 9801);
		item(9802, 2, 3, 9802);
		item(9803, 3, 13, 9803);
		item(9804, 4, null, null);
	}

	/**
	 * Inserts an item into backlog release 9803 of workspace 9801 with the given WBSONLEVEL.
	 * Business value goes in as an integer, and story points as an option key whose label is the
	 * number. Both are written only when businessValue is given; the second row is keyed key+10 to
	 * keep its OBJECTID apart from the first.
	 */
	private static void item(int key, int wbs, Integer businessValue, Integer storyPoints) throws Exception {
		BasePeer.executeStatement("INSERT INTO TWORKITEM (WORKITEMKEY, OWNER, ORIGINATOR, RESPONSIBLE, PROJECTKEY, CATEGORYKEY,"
				+ " PRIORITYKEY, SEVERITYKEY, STATE, PACKAGESYNOPSYS, RELSCHEDULEDKEY, WBSONLEVEL) VALUES (" + key
				+ ", 1, 1, 1, 9801, 1, 1, 1, 1, 'Story " + key + "', 9803, " + wbs + ")");
		if (businessValue != null) {
			BasePeer.executeStatement("INSERT INTO TATTRIBUTEVALUE (OBJECTID, FIELDKEY, WORKITEMKEY, INTEGERVALUE) VALUES ("
					+ key + ", 9801, " + key + ", " + businessValue + ")");
			BasePeer.executeStatement("INSERT INTO TATTRIBUTEVALUE (OBJECTID, FIELDKEY, WORKITEMKEY, INTEGERVALUE) VALUES ("
					+ (key + 10) + ", 9802, " + key + ", " + storyPoints + ")");
		}
	}

	/**
	 * Returns the values of the first column (village records count from 1) as strings, in the
	 * query's order.
	 */
	private static List<String> column(String sql) throws Exception {
		List<String> values = new ArrayList<>();
		for (Object record : BasePeer.executeQuery(sql)) {
			values.add(((Record) record).getValue(1).asString());
		}
		return values;
	}

	/**
	 * The request of the action context with these cookies (null: the client sent none).
	 */
	private static void cookies(Cookie... cookies) {
		ActionContext.setContext(new ActionContext(new HashMap<>()));
		// The proxy answers getCookies with the given array and returns null for every other
		// request method.
		ServletActionContext.setRequest((HttpServletRequest) Proxy.newProxyInstance(SprintNavigatorBLTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> "getCookies".equals(method.getName()) ? cookies : null));
	}

	private static String pickers(TPersonBean admin) {
		StringBuilder sb = new StringBuilder("{");
		SprintNavigatorBL.encodeReleasePickerData(sb, 9801, admin, admin.getLocale());
		return sb.append("}").toString();
	}

	@Test
	void sprintViewOfAScrumWorkspace() throws Exception {
		TPersonBean admin = PersonBL.loadByLoginName("admin");
		admin.setLocale(Locale.ENGLISH);
		// The cast passes a null array rather than an array holding one null cookie.
		cookies((Cookie[]) null);
		String pickers = pickers(admin);
		// With no cookies, the selection defaults to backlog 9803 and sprint 9804.
		assertTrue(pickers.startsWith("{\"backlogPickerData\":[{\"id\":\"9801\",\"text\":\"R1\",\"typeFlag\":\"1\",\"statusFlag\":\"0\",\"selectable\":false,"
				+ "\"expanded\":true,\"children\":[{\"id\":\"9803\",\"text\":\"Backlog\",\"typeFlag\":\"2\",\"statusFlag\":\"0\",\"selectable\":true,\"leaf\":true}],"
				+ "\"leaf\":false}],\"selectedBacklogID\":\"9803\",\"selectedSprintID\":\"9804\",\"sprintPickerData\":[{\"id\":\"9801\""), pickers);
		// R2, which has no child releases, is selectable in the sprint picker.
		assertTrue(pickers.contains("{\"id\":\"9802\",\"text\":\"R2\",\"typeFlag\":\"1\",\"statusFlag\":\"2\",\"selectable\":true,\"leaf\":true}]}"), pickers);
		// the sprint chosen before (R2) in this workspace's cookie; the backlog's cookie is another workspace's
		cookies(new Cookie("sprintViewLeft_9802", "9805"), new Cookie("sprintViewRight_9801", "9802"));
		pickers = pickers(admin);
		assertTrue(pickers.contains("\"selectedBacklogID\":\"9803\",\"selectedSprintID\":\"9802\",\"sprintPickerData\""), pickers);
		// Clears the thread's action context, so later calls on this thread do not see the proxy
		// request.
		ActionContext.setContext(null);

		List<TreeNode> sprints = new ArrayList<>();
		// The sprint tree keeps only the sprint under R1, not the backlog, and shows R2 as not
		// selectable, unlike the picker.
		SprintNavigatorBL.getSprintTreeNodes(ReleaseBL.getReleaseNodesEager(admin, List.of(9801), true, true, true, true, null, false,
				false, false, null, false, admin.getLocale()), sprints);
		assertEquals("[{\"id\":\"9801\",\"text\":\"R1\",\"typeFlag\":\"1\",\"statusFlag\":\"0\",\"selectable\":false,\"expanded\":true,\"children\":"
				+ "[{\"id\":\"9804\",\"text\":\"Sprint\",\"typeFlag\":\"3\",\"statusFlag\":\"0\",\"selectable\":true,\"leaf\":true}],\"leaf\":false},"
				+ "{\"id\":\"9802\",\"text\":\"R2\",\"typeFlag\":\"1\",\"statusFlag\":\"2\",\"selectable\":false,\"leaf\":true}]",
				JSONUtility.getTreeHierarchyJSON(sprints, false, true));
		StringBuilder sb = new StringBuilder("{");
		SprintNavigatorBL.encodeCreateNewDataSprintView(sb, 9801, admin, admin.getLocale());
		String createNew = sb.append("}").toString();
		// The right side offers child types only for item type 1 and none for type 2, matching the
		// single child-type row from 1 to 2.
		assertTrue(createNew.startsWith("{\"backlogCreateMenu\":[{\"id\":\"1\",") && createNew.contains("\"params\":{\"itemTypeID\":\"1\"}")
				&& createNew.contains("\"childIssueTypesRight\": {\"1\":[{") && !createNew.contains("\"2\":["), createNew);
		// no child types in a closed release
		assertTrue(SprintNavigatorBL.getChildrenIssueTypesPopupMenu(1, 9801, admin.getLocale()).stream().map(TListTypeBean::getLabel)
				.anyMatch("Bug"::equals));
		assertEquals(List.of(), SprintNavigatorBL.getChildrenIssueTypesPopupMenu(1, 9802, admin.getLocale()));

		// Priority is business value divided by story points, the latter taken from the option
		// label. That gives 9801 8/4 = 2, 9802 3/1 = 3, 9803 13/1 = 13, and 9804 no value. Sorted
		// descending with the empty one last, the order is 9803, 9802, 9801, 9804, renumbered 1 to
		// 4.
		assertEquals("{\"success\":true}", SprintNavigatorBL.orderByPriority(9803, new HashMap<>(), admin, admin.getLocale()));
		assertEquals(List.of("9803", "9802", "9801", "9804"),
				column("SELECT WORKITEMKEY FROM TWORKITEM WHERE PROJECTKEY = 9801 ORDER BY WBSONLEVEL"));
		assertEquals(List.of("1", "2", "3", "4"), column("SELECT WBSONLEVEL FROM TWORKITEM WHERE PROJECTKEY = 9801 ORDER BY WBSONLEVEL"));

		// Release 9805 belongs to workspace 9802, whose type has no backlog priority field.
		assertTrue(SprintNavigatorBL.orderByPriority(9805, new HashMap<>(), admin, admin.getLocale())
				.startsWith("{\"error\":\"The backlog can not be ordered by priority: the workspace type has no backlog priority field"));
		assertEquals("{\"error\":\"The operation failed: an item or version it needs was not found.\",\"success\":false}",
				SprintNavigatorBL.orderByPriority(null, new HashMap<>(), admin, admin.getLocale()));
	}

	@Test
	void releaseTreeByStateAndSortedBeans() throws Exception {
		TestServer.baseUrl();
		// without the closed releases (flag 2) R2 is left out
		List<TreeNode> open = ReleaseBL.getReleaseNodesEager(null, List.of(9801), true, true, false, true, null, false, false, false,
				null, false, Locale.ENGLISH);
		assertEquals(1, open.size());
		// R1's two children come as the backlog 9803, then the sprint 9804.
		assertEquals(List.of("9803", "9804"), List.of(open.get(0).getChildren().get(0).getId(), open.get(0).getChildren().get(1).getId()));
		// The descendant set holds R1 itself as well as both of its children.
		assertEquals(java.util.Set.of(9801, 9803, 9804), ReleaseBL.getDescendantReleasesAsSet(9801));

		// a child under its parent, each level sorted descending with the items without value last
		List<ReportBean> beans = new ArrayList<>();
		// Each row is {item id, parent id or 0 for none, value of field 9801 or -1 for none}.
		// Items 1, 2 and 3 are at the top, and items 4 and 5 sit under item 1.
		for (int[] values : new int[][] { { 1, 0, 5 }, { 2, 0, -1 }, { 3, 0, 9 }, { 4, 1, 2 }, { 5, 1, 7 } }) {
			TWorkItemBean item = new TWorkItemBean();
			item.setObjectID(values[0]);
			item.setSuperiorworkitem(values[1] == 0 ? null : values[1]);
			item.setAttribute(9801, values[2] < 0 ? null : values[2]);
			ReportBean bean = new ReportBean();
			bean.setWorkItemBean(item);
			beans.add(bean);
		}
		ReportBeanExpandContext context = new ReportBeanExpandContext();
		SortFieldTO sortFieldTO = new SortFieldTO();
		sortFieldTO.setFieldID(9801);
		sortFieldTO.setDescending(true);
		context.setSortFieldTO(sortFieldTO);
		// The beans are built twice from the same list. Each build must give the top level as 3
		// (9), 1 (5), 2 (no value), then item 1's children as 5 (7), 4 (2).
		for (int i = 0; i < 2; i++) {
			ReportBeans reportBeans = new ReportBeans(beans, Locale.ENGLISH, context, true);
			List<Integer> order = new ArrayList<>();
			reportBeans.getReportBeansFirstLevel().forEach(bean -> order.add(bean.getWorkItemBean().getObjectID()));
			// After the sort, index 1 of the first level is item 1, so these are its children.
			reportBeans.getReportBeansFirstLevel().get(1).getChildren().forEach(bean -> order.add(bean.getWorkItemBean().getObjectID()));
			assertEquals(List.of(3, 1, 2, 5, 4), order);
		}
	}
}
