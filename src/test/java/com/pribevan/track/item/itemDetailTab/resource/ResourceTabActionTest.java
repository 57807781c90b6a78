/*
 * Drives the resource tab of an item through web actions and checks direct loads through
 * ItemResourceBL. It creates two resources and an item, makes sure the responsible has a work
 * resource, assigns both resources to the workspace and then to the item, and edits and unassigns
 * them. The responsible appears as an implicit row with id -100 that unassigning does not remove.
 * It also checks that a user without rights and an assignment of another item are refused, and
 * that the responsible's avatar is served as an image. Sign-on state moves between calls, so the
 * order of logon(), the tomres logon and the return to logon() matters.
 */
package com.pribevan.track.item.itemDetailTab.resource;

import static com.pribevan.track.resourceCalendar.CalendarExceptionActionTest.action;
import static com.pribevan.track.resourceCalendar.CalendarExceptionActionTest.id;
import static com.pribevan.track.resourceCalendar.CalendarExceptionActionTest.logon;
import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.beans.TItemResourceBean;
import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.resourceCalendar.ResourceBL;
import com.pribevan.track.resourceManager.ItemResourceBL;
import com.pribevan.track.tpersonal.TestServer;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The resource tab of an item over resourceTab.action: two resources of the workspace assigned
 * to an item next to its responsible, edited, one unassigned; the responsible's avatar.
 */
class ResourceTabActionTest {

	/**
	 * Saves a resource of the given type, optionally tied to a person, and returns its new id.
	 */
	private static int resource(String name, int type, Integer person) {
		TResourceBean resourceBean = new TResourceBean();
		resourceBean.setName(name);
		resourceBean.setResourceType(type);
		resourceBean.setPerson(person);
		return ResourceBL.saveResourceBean(resourceBean);
	}

	@Test
	void twoResourcesAssignedToAnItem() throws Exception {
		logon();
		int crane = resource("Crane", 2, null);
		// A resource of type 3 is shown in the tab with the type name "Cost".
		int budget = resource("Budget", 3, 1);
		String admin = TestServer.login("admin", "admin");
		int ws = id(send("POST", "/rest/v1/workspaces", "{\"name\":\"Tab space\"}", "Authorization", admin, "Content-Type", "application/json").body());
		int item = id(send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"Lift\"}}",
				"Authorization", admin, "Content-Type", "application/json").body());
		Integer responsible = com.pribevan.track.item.ItemBL.loadWorkItem(item).getResponsibleID();
		// The implicit row needs a work resource for the responsible, so one is created only if
		// the person has none.
		if (ResourceBL.loadByPersonID(responsible) == null) {
			resource("Responsible", ResourceBL.ResourceType.WORK.getType(), responsible);
		}
		TWorkItemBean itemBean = ItemBL.loadWorkItem(item);
		itemBean.setResponsibleID(null);
		ItemBL.saveSimple(itemBean);
		// no responsible with a work resource: no implicit row
		assertEquals("[]", action("/resourceTab.action", "workItemID=" + item));
		itemBean.setResponsibleID(responsible);
		ItemBL.saveSimple(itemBean);
		// Resources must be assigned to the workspace before the edit dialog offers them for the
		// item.
		action("/resourceManager!assign.action", "projectID=" + ws + "&assign=" + crane + "," + budget);

		String dialog = action("/resourceTab!edit.action", "projectID=" + ws + "&workItemID=" + item);
		// The dialog lists Budget before Crane although Crane was saved first.
		assertTrue(dialog.contains("\"resourceToItemAssignment.resources\":[{\"id\":" + budget + ",\"label\":\"Budget\"},{\"id\":" + crane + ",\"label\":\"Crane\"}]"), dialog);
		// One save assigns both resources at 50 percent with cost code K1.
		assertEquals("{\"success\":true}", action("/resourceTab!save.action", "workItemID=" + item
				+ "&resourceToItemAssignment.resources=" + crane + "," + budget + "&resourceToItemAssignment.percentage=50&resourceToItemAssignment.costCode=K1"));
		String tab = action("/resourceTab.action", "workItemID=" + item);
		assertTrue(tab.contains("\"resourceName\":\"Crane\",\"responsibleResource\":false,\"percentage\":\"50%\",\"costCode\":\"K1\"")
				&& tab.contains("\"resourceID\":" + budget + ",\"resourceTypeName\":\"Cost\"")
				&& tab.contains("{\"id\":-100,\"resourceID\":" + ResourceBL.loadByPersonID(responsible).getObjectID()), tab);

		List<TItemResourceBean> assignments = ItemResourceBL.loadAllByItemID(item);
		// The order of loadAllByItemID is not relied on: the Crane assignment is picked by its
		// resource id.
		int craneAssignment = assignments.get(0).getResource() == crane ? assignments.get(0).getObjectID() : assignments.get(1).getObjectID();
		assertTrue(action("/resourceTab!edit.action", "projectID=" + ws + "&workItemID=" + item + "&resourceAssignmentID=" + craneAssignment)
				.contains("\"resourceToItemAssignment.percentage\":\"50%\",\"resourceToItemAssignment.costCode\":\"K1\""));
		// Saving with a single assignment id edits only that assignment, here to 80 percent and
		// K2.
		assertEquals("{\"success\":true}", action("/resourceTab!save.action", "workItemID=" + item + "&resourceAssignmentID=" + craneAssignment
				+ "&resourceToItemAssignment.percentage=80&resourceToItemAssignment.costCode=K2"));
		assertTrue(action("/resourceTab.action", "workItemID=" + item).contains("\"percentage\":\"80%\",\"costCode\":\"K2\""));

		assertEquals("{\"success\":true}", action("/resourceTab!unassign.action", "workItemID=" + item + "&resourceAssignmentIDs=" + craneAssignment + ",-100"));
		tab = action("/resourceTab.action", "workItemID=" + item);
		assertFalse(tab.contains("Crane"), tab);
		// Crane is gone, but Budget and the implicit -100 row of the responsible remain, so the
		// -100 id in the unassign list removes nothing.
		assertTrue(tab.contains("Budget") && tab.contains("\"id\":-100"), tab);

		// a person who may not change the item unassigns nothing
		send("POST", "/rest/v1/people", "{\"userName\":\"tomres\",\"firstName\":\"Tom\",\"lastName\":\"T\",\"emailAddress\":\"tomres@example.com\","
				+ "\"password\":\"pw\",\"password2\":\"pw\",\"userLevel\":0}", "Authorization", admin, "Content-Type", "application/json");
		// Signs on as the new user with user level 0, so the next action runs without the right to
		// change the item.
		action("/logon.action", "username=tomres&password=" + TestServer.encode("pw") + "&nonce=8");
		assertEquals("{\"error\":\"\",\"success\":false}", action("/resourceTab!unassign.action", "workItemID=" + item
				+ "&resourceAssignmentIDs=" + ItemResourceBL.loadAllByItemID(item).get(0).getObjectID()));
		// The refused unassign leaves the one Budget assignment in place.
		assertEquals(1, ItemResourceBL.loadAllByItemID(item).size());
		// Returns to the administrator for the remaining checks.
		logon();

		// an assignment of another item is not edited
		assertEquals("{\"error\":\"\",\"success\":false}", action("/resourceTab!edit.action", "projectID=" + ws + "&workItemID=" + (item + 1000)
				+ "&resourceAssignmentID=" + craneAssignment));
		// The avatar is fetched by the responsible's resource id and must come back with status
		// 200 and an image content type.
		HttpResponse<String> avatar = send("GET", "/resourceTab!downloadAvatar.action?resourceID=" + ResourceBL.loadByPersonID(responsible).getObjectID(), null);
		assertEquals(200, avatar.statusCode());
		assertTrue(avatar.headers().firstValue("Content-Type").orElse("").startsWith("image/"), avatar.headers().toString());
	}
}
