/*
 * Exercises the resource manager actions of a running server after a browser logon: two resources
 * are saved, looked up by name, listed, edited and assigned. They are then assigned to a new
 * workspace made through REST, one is unassigned, and it is finally deleted. The form posts reuse
 * the helpers of CalendarExceptionActionTest, so the session of its logon carries all calls.
 */
package com.pribevan.track.resourceManager;

import static com.pribevan.track.resourceCalendar.CalendarExceptionActionTest.action;
import static com.pribevan.track.resourceCalendar.CalendarExceptionActionTest.id;
import static com.pribevan.track.resourceCalendar.CalendarExceptionActionTest.logon;
import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.resourceCalendar.ResourceBL;
import com.pribevan.track.tpersonal.TestServer;

import org.junit.jupiter.api.Test;

/**
 * The resource manager over resourceManager.action: resources saved, listed, edited, assigned
 * to a workspace, unassigned and deleted.
 */
class ResourceManagerActionTest {

	/**
	 * Finds a resource's ID by its name from all saved resources, taking the first match; when
	 * none matches it fails with the name as message.
	 */
	private static int resourceID(String name) {
		for (TResourceBean resourceBean : ResourceBL.loadAllResourceBeans()) {
			if (name.equals(resourceBean.getName())) {
				return resourceBean.getObjectID();
			}
		}
		throw new AssertionError(name);
	}

	@Test
	void twoResourcesOfAWorkspace() throws Exception {
		logon();
		// The field name resource.hoursePerWorkingDay is the one the action reads, spelled as it
		// stands.
		assertEquals("{\"success\":true}", action("/resourceManager!save.action",
				"resource.name=Beamer&resource.resourceType=2&resource.group=Rooms&resource.capacity=2.5&resource.hoursePerWorkingDay=6"));
		assertEquals("{\"success\":true}", action("/resourceManager!save.action", "resource.name=Travel&resource.resourceType=3&resource.manager=1"));
		int beamer = resourceID("Beamer");
		int travel = resourceID("Travel");
		// No calendar was posted, yet the saved resource has calendar 1.
		assertEquals(Integer.valueOf(1), ResourceBL.loadByPrimaryKey(beamer).getCalendar());
		String all = action("/resourceManager.action", "");
		assertTrue(all.contains("\"name\":\"Beamer\"") && all.contains("\"resourceTypeLabel\":\"Material\"") && all.contains("\"capacity\":\"2.5\""), all);
		// Resource type 3 is listed by nonWork, with its description null.
		assertTrue(action("/resourceManager!nonWork.action", "").contains("\"name\":\"Travel\",\"description\":null,\"resourceType\":3"));
		String edit = action("/resourceManager!edit.action", "resourceID=" + travel);
		// The hours saved as 6 come back formatted as "6.0".
		assertTrue(action("/resourceManager!edit.action", "resourceID=" + beamer).contains("\"resource.hoursePerWorkingDay\":\"6.0\""));
		assertTrue(edit.contains("\"resource.name\":\"Travel\"") && edit.contains("\"calendarData\":[{\"id\":1,\"label\":\"Standard\"}]"), edit);
		assertTrue(action("/resourceManager!config.action", "").startsWith("{\"success\":true,\"gridKey\":\"resource\""));

		String admin = TestServer.login("admin", "admin");
		int ws = id(send("POST", "/rest/v1/workspaces", "{\"name\":\"Resource space\"}", "Authorization", admin, "Content-Type", "application/json").body());
		String assigned = action("/resourceManager!assign.action", "projectID=" + ws + "&assign=" + beamer + "," + travel);
		// Both IDs were posted comma-separated in one assign parameter, and the unassigned list is
		// empty.
		assertTrue(assigned.contains("\"unassigned\":[]") && assigned.contains("\"assigned\":[{\"id\":" + beamer) && assigned.contains("\"id\":" + travel), assigned);
		String unassigned = action("/resourceManager!unassign.action", "projectID=" + ws + "&unassign=" + travel);
		// The search starts at "assigned" with its leading quote, so it cannot match inside
		// "unassigned"; from there on the travel ID must not appear.
		assertTrue(unassigned.contains("\"unassigned\":[{\"id\":" + travel) && !unassigned.substring(unassigned.indexOf("\"assigned\"")).contains("\"id\":" + travel), unassigned);
		assertTrue(action("/resourceManager!projectAssignments.action", "projectID=" + ws).contains("The resources assigned to the workspace Resource space"));
		// An empty assign list is refused with an empty error message.
		assertEquals("{\"error\":\"\",\"success\":false}", action("/resourceManager!assign.action", "projectID=" + ws + "&assign="));

		assertEquals("{\"success\":true}", action("/resourceManager!delete.action", "resources=" + travel));
		assertFalse(action("/resourceManager.action", "").contains("\"name\":\"Travel\""));
	}
}
