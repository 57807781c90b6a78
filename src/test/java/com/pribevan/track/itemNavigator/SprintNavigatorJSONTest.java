/*
 * Checks the JSON pieces the sprint view's navigator writes: the create menu with the child item
 * types below each top-level type, and the map of final state IDs. A parent and child type link is
 * saved first. encodeCreateNewData is then given a list of top-level types and a hand-built menu
 * inside an opened brace, and substrings of the result are checked. encodeFinalStatuses is checked
 * for two states and for none.
 */
package com.pribevan.track.itemNavigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.beans.TChildIssueTypeBean;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TStateBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.perspective.runtime.MenuItemTO;
import com.pribevan.track.tpersonal.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The sprint view's create menu with the child item types of each top-level type, and the closed
 * states.
 */
class SprintNavigatorJSONTest {

	@Test
	void createMenuWithChildTypes() throws Exception {
		// Its return value is unused; the call is here for what it sets up before the DAO and BL
		// calls below.
		TestServer.baseUrl();
		// Links item type 1 as a child of type 2, so type 2's child list gets one entry, asserted
		// below with the label Task.
		TChildIssueTypeBean taskBelowBug = new TChildIssueTypeBean();
		taskBelowBug.setIssueTypeParent(2);
		taskBelowBug.setIssueTypeChild(1);
		DAOFactory.getFactory().getChildIssueTypeDAO().save(taskBelowBug);
		List<TListTypeBean> topLevel = new ArrayList<>();
		topLevel.add(IssueTypeBL.loadByPrimaryKey(2));
		// A blank type bean between the two loaded ones; the checks only name the entries keyed 2
		// and 3.
		topLevel.add(new TListTypeBean());
		topLevel.add(IssueTypeBL.loadByPrimaryKey(3));
		MenuItemTO bug = new MenuItemTO("2", null, "Bug", "createNewScrumIssueByType", true);
		bug.setParams(Map.of("itemTypeID", "2"));
		List<MenuItemTO> menu = new ArrayList<>();
		menu.add(bug);
		// The test supplies the outer braces around what the encoder appends.
		StringBuilder sb = new StringBuilder("{");
		SprintNavigatorJSON.encodeCreateNewData(sb, topLevel, menu, Locale.ENGLISH);
		String json = sb.append("}").toString();
		assertTrue(json.contains("\"backlogCreateMenu\":[{\"id\":\"2\"") && json.contains("\"params\":{\"itemTypeID\":\"2\"}"), json);
		assertTrue(json.contains("\"childIssueTypesRight\": {\"2\":[{\"id\":1,\"label\":\"Task\""), json);
		// Type 3 has no child types, so its list is empty, and its entry comes last in the object.
		assertTrue(json.endsWith(",\"3\":[]}}"), json);

		TStateBean closed = new TStateBean();
		closed.setObjectID(4);
		TStateBean cancelled = new TStateBean();
		cancelled.setObjectID(6);
		// Each state ID becomes a key mapped to true; an empty list gives an empty object.
		assertEquals("{\"4\":true,\"6\":true}", SprintNavigatorJSON.encodeFinalStatuses(List.of(closed, cancelled)));
		assertEquals("{}", SprintNavigatorJSON.encodeFinalStatuses(List.of()));
	}
}
