/*
 * Drives the scheduler view's item loader against the test server. Workspaces and items are
 * created over REST, and then dates, parents and responsibles are written directly through ItemBL.
 * A role grant, a material resource linked to the workspace, and an item in the other workspace
 * that uses that resource give the loader people and resources outside the workspace to sum over.
 * The loader is called twice: once with a replanned date in the dirty task store, and once with
 * the fine-tune parameter that limits the sums to the workspace. Both the shown beans and the
 * results map are checked each time.
 */
package com.pribevan.track.itemNavigator.scheduler;

import static com.pribevan.track.resourceCalendar.CalendarExceptionActionTest.id;
import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TItemResourceBean;
import com.pribevan.track.beans.TProjectResourceBean;
import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.itemNavigator.itemList.QueryParams;
import com.pribevan.track.itemNavigator.itemList.itemLoader.ProjectReleaseFineTune;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.resourceCalendar.ResourceBL;
import com.pribevan.track.resourceManager.ItemResourceBL;
import com.pribevan.track.resourceManager.ProjectResourceBL;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.DateTimeUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.torque.util.BasePeer;
import org.junit.jupiter.api.Test;

/**
 * The scheduler view's item list of a workspace: its dated leaf items to show, and for the sums
 * the planned items of its responsibles and resources elsewhere (or, summing only the workspace,
 * its own), with the replanned values of the task store merged in.
 */
class SchedulerViewItemListLoaderTest {

	/**
	 * Set by the login in the test and read by post, so post works only after the login has run.
	 */
	private static String token;

	private static int post(String path, String json) throws Exception {
		// Returns the ID that id reads from the response body.
		return id(send("POST", path, json, "Authorization", token, "Content-Type", "application/json").body());
	}

	/**
	 * Creates an item of type 1 over REST, then writes dates, parent and responsible through the
	 * bean, as the create call here carries only workspace, type and title; a null date stays
	 * null.
	 */
	private static int item(int ws, String title, String start, String end, Integer parent, Integer responsible) throws Exception {
		int itemID = post("/rest/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"" + title + "\"}}");
		TWorkItemBean itemBean = ItemBL.loadWorkItem(itemID);
		itemBean.setStartDate(start == null ? null : DateTimeUtils.getInstance().parseISODate(start));
		itemBean.setEndDate(end == null ? null : DateTimeUtils.getInstance().parseISODate(end));
		itemBean.setSuperiorworkitem(parent);
		itemBean.setResponsibleID(responsible);
		ItemBL.saveSimple(itemBean);
		return itemID;
	}

	/**
	 * Takes Object because the results map holds Object values; a sorted set makes the comparisons
	 * ignore list order and duplicates.
	 */
	private static Set<Integer> ids(Object reportBeans) {
		Set<Integer> ids = new TreeSet<>();
		for (Object reportBean : (List<?>) reportBeans) {
			ids.add(((ReportBean) reportBean).getWorkItemBean().getObjectID());
		}
		return ids;
	}

	@Test
	void workspaceItemsWithResponsiblesAndResources() throws Exception {
		token = TestServer.login("admin", "admin");
		int ws = post("/rest/v1/workspaces", "{\"name\":\"Scheduled space\"}");
		int other = post("/rest/v1/workspaces", "{\"name\":\"Other space\"}");
		// Person 1 is responsible for every item but the crane job; the parent's dates span the
		// child's, and the undated item has none.
		int parent = item(ws, "Parent", "2030-01-01", "2030-01-31", null, 1);
		int child = item(ws, "Child", "2030-01-02", "2030-01-04", parent, 1);
		int leaf = item(ws, "Leaf", "2030-01-05", "2030-01-06", null, 1);
		int undated = item(ws, "Undated", null, null, null, 1);
		int elsewhere = item(other, "Elsewhere", "2030-02-01", "2030-02-02", null, 1);
		int craneItem = item(other, "Crane job", "2030-03-01", "2030-03-02", null, null);
		// a person who may change the workspace's items is one of its responsibles
		int guestItem = item(other, "Guest job", "2030-04-01", "2030-04-02", null, 2);
		// A role inserted directly and granted to person 2 on the workspace; this is what brings
		// the guest job, in the other workspace, into the sums.
		BasePeer.executeStatement("INSERT INTO TROLE (PKEY, LABEL, EXTENDEDACCESSKEY) VALUES (9601, 'Worker', '0001')");
		BasePeer.executeStatement("INSERT INTO TACL (PERSONKEY, PROJKEY, ROLEKEY) VALUES (2, " + ws + ", 9601)");
		// A material resource assigned both to the workspace and to the crane job, which has no
		// responsible, so only the resource link can bring that job into the sums.
		TResourceBean crane = new TResourceBean();
		crane.setName("Crane");
		crane.setResourceType(ResourceBL.ResourceType.MATERIAL.getType());
		int craneID = ResourceBL.saveResourceBean(crane);
		TProjectResourceBean projectResource = new TProjectResourceBean();
		projectResource.setProject(ws);
		projectResource.setResource(craneID);
		ProjectResourceBL.save(projectResource);
		TItemResourceBean itemResource = new TItemResourceBean();
		itemResource.setItem(craneItem);
		itemResource.setResource(craneID);
		ItemResourceBL.save(itemResource);

		Map<String, String> params = new HashMap<>();
		// One task store row for the leaf, with a new value under f19; the leaf's shown start date
		// is expected to take that value.
		params.put(SchedulerViewItemListLoader.DIRTY_TASK_STORE, "[{\"workItemID\":" + leaf + ",\"f19\":\"2030-01-03\"}]");
		Map<String, Object> results = new HashMap<>();
		// Loads as person 1 with the workspace ID negated as the entity; results receives the
		// summary items, the resources and the dirty IDs under the loader's keys.
		List<ReportBean> shown = SchedulerViewItemListLoader.getInstance().getProjectReleaseReportBeans(PersonBL.loadByPrimaryKey(1),
				Locale.ENGLISH, -ws, new HashMap<>(), new QueryParams(), params, new HashSet<>(), results);
		// the dated leaves of the workspace are shown; the sums count the planned items of its responsible and resources
		assertEquals(new TreeSet<>(List.of(child, leaf)), ids(shown));
		Set<Integer> summed = ids(results.get(SchedulerViewItemListLoader.SUMMARY_BASE_ITEMS));
		// The sums reach beyond the workspace to the responsible's item elsewhere and to the crane
		// and guest jobs, yet still leave out the parent and the undated item.
		assertTrue(summed.containsAll(List.of(child, leaf, elsewhere, craneItem, guestItem)) && !summed.contains(parent) && !summed.contains(undated), summed.toString());
		assertTrue(((List<?>) results.get(SchedulerViewItemListLoader.RESOURCES_CONCERNED)).stream()
				.anyMatch(resource -> ((TResourceBean) resource).getObjectID() == craneID));
		// the replanned start date is shown, not saved
		assertEquals(Set.of(leaf), results.get(SchedulerViewItemListLoader.DIRTY_ITEMIDS));
		ReportBean leafBean = shown.stream().filter(reportBean -> reportBean.getWorkItemBean().getObjectID() == leaf).findFirst().get();
		assertEquals(DateTimeUtils.getInstance().parseISODate("2030-01-03"), leafBean.getWorkItemBean().getStartDate());
		// The stored start date keeps its earlier value; getTime is compared so that the class of
		// the loaded date does not matter.
		assertEquals(DateTimeUtils.getInstance().parseISODate("2030-01-05").getTime(), ItemBL.loadWorkItem(leaf).getStartDate().getTime());

		// summing only the workspace's own items
		Map<String, String> extraParams = Map.of(ProjectReleaseFineTune.PARAM, ProjectReleaseFineTune.SCHEDULER_SUM_ONLY_FROM_ENTITY_EXCLUDE_HIERARCHY.name());
		// Cleared so that entries from the first call cannot satisfy the checks of the second.
		results.clear();
		shown = SchedulerViewItemListLoader.getInstance().getProjectReleaseReportBeans(PersonBL.loadByPrimaryKey(1),
				Locale.ENGLISH, -ws, extraParams, new QueryParams(), new HashMap<>(), new HashSet<>(), results);
		assertEquals(new TreeSet<>(List.of(child, leaf)), ids(shown));
		// With the fine-tune set, the sums equal the shown items, and nothing from the other
		// workspace is counted.
		assertEquals(new TreeSet<>(List.of(child, leaf)), ids(results.get(SchedulerViewItemListLoader.SUMMARY_BASE_ITEMS)));
	}
}
