/*
 * Runs ChooseParentAction's search for one workspace and checks which items it puts into the
 * PARENTS request attribute. The rows are inserted by SQL and the request is a proxy.
 */
package com.pribevan.track.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pribevan.track.persist.TWorkItem;
import com.pribevan.track.tpersonal.TestServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.apache.torque.util.BasePeer;
import org.junit.jupiter.api.Test;

/**
 * The older parent choice: the open items of a workspace found as parents.
 */
class ChooseParentActionTest {

	@Test
	void searchWithoutACategoryFindsTheItemsOfTheWorkspace() throws Exception {
		TestServer.baseUrl();
		// Project, category and item share one fixed key. The item is tied to both the project and
		// the category, while the form below names only the project.
		BasePeer.executeStatement("INSERT INTO TPROJECT (PKEY, LABEL) VALUES (9851, 'Parents')");
		BasePeer.executeStatement("INSERT INTO TPROJCAT (PKEY, LABEL, PROJKEY) VALUES (9851, 'Area', 9851)");
		BasePeer.executeStatement("INSERT INTO TWORKITEM (WORKITEMKEY, OWNER, ORIGINATOR, RESPONSIBLE, PROJECTKEY, PROJCATKEY,"
				+ " CATEGORYKEY, STATE, PACKAGESYNOPSYS) VALUES (9851, 1, 1, 1, 9851, 9851, 1, 1, 'Parent')");
		Map<String, Object> attributes = new HashMap<>();
		// The proxy records setAttribute calls in the map and answers every other method with
		// null. As a result, the action sees no request parameter and no session.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> "setAttribute".equals(method.getName())
						? attributes.put((String) args[0], args[1]) : null);
		ChooseParentForm form = new ChooseParentForm();
		form.setSearch("true");
		form.setProjKey("9851");
		ActionMapping mapping = new ActionMapping();
		// A module config with an empty prefix gives the mapping a module, and the response is
		// passed as null.
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		new ChooseParentAction().execute(mapping, form, request, null);
		List<Integer> keys = new ArrayList<>();
		for (Object item : (List<?>) attributes.get("PARENTS")) {
			keys.add(((TWorkItem) item).getObjectID());
		}
		// Exactly the one inserted item must be listed.
		assertEquals(List.of(9851), keys);
	}
}
