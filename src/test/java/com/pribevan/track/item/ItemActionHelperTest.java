/*
 * Drives ItemActionHelper through one session in this order: create, save without and then with a
 * title, load, copy, save, load of an unknown key, then cancel and save. The requests and the
 * session are proxies, and the helper's state carries over between calls. The number of TWORKITEM
 * rows in the new project shows what each save stored.
 */
package com.pribevan.track.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.AdminPersist;
import com.pribevan.track.persist.TPersonPeer;
import com.pribevan.track.persist.TWorkItemPeer;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.LabelValueBean;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.torque.util.Criteria;
import org.junit.jupiter.api.Test;

/**
 * The older item edit: a new item is refused without its required title and saved with it, a
 * copy is saved as another item, an unknown item is not loaded, a cancel leaves nothing to save.
 */
class ItemActionHelperTest {

	/**
	 * A minimal form with the two properties the steps check: create fills the project ID and load
	 * fills the synopsis.
	 */
	public static class ItemForm extends ActionForm {
		private String synopsis;
		private Integer projectID;

		public String getSynopsis() {
			return synopsis;
		}

		public void setSynopsis(String synopsis) {
			this.synopsis = synopsis;
		}

		public Integer getProjectID() {
			return projectID;
		}

		public void setProjectID(Integer projectID) {
			this.projectID = projectID;
		}
	}

	@Test
	void newItemNeedsItsTitleAndIsCopied() throws Exception {
		TestServer.baseUrl();
		// createProject returns the new project's ID as a string. It is passed to create as is and
		// parsed to filter the rows.
		String project = new AdminPersist("TPROJECT", "1").createProject(new LabelValueBean("Old items", null), "1", null, null, null, null, null);
		ItemActionHelper helper = new ItemActionHelper(Locale.ENGLISH, null, session());
		ActionMapping mapping = mapping();
		ItemForm form = new ItemForm();

		// Creating forwards to the mapping's input page.
		assertEquals("/item.jsp", helper.create(mapping, form, request(Map.of("listType", "1")), null, project).getPath());
		assertEquals(Integer.valueOf(project), form.getProjectID());
		// Without a synopsis, the save stays on the input page with errors and stores no row.
		assertEquals("/item.jsp", helper.save(mapping, form, request(Map.of()), null).getPath());
		assertFalse(helper.getErrors().isEmpty());
		assertEquals(0, items(project));

		form.setSynopsis("An old item");
		assertEquals("report", helper.save(mapping, form, request(Map.of()), null).getName());
		assertTrue(helper.getErrors().isEmpty());
		assertEquals(1, items(project));
		Integer itemID = ((com.pribevan.track.persist.TWorkItem) TWorkItemPeer.doSelect(byProject(project)).get(0)).getObjectID();

		helper.load(mapping, form, request(Map.of("key", itemID.toString())), null);
		assertEquals("An old item", form.getSynopsis());
		// After copy, the next save adds a second row instead of changing the loaded one, as the
		// count of two shows.
		helper.copy(mapping, form, request(Map.of()), null);
		assertEquals("report", helper.save(mapping, form, request(Map.of()), null).getName());
		assertEquals(2, items(project));

		// A key with no item makes the load forward to failure and record errors.
		assertEquals("failure", helper.load(mapping, form, request(Map.of("key", "987654")), null).getName());
		assertFalse(helper.getErrors().isEmpty());
		helper.load(mapping, form, request(Map.of("key", itemID.toString())), null);
		// After cancel there is nothing left to save, so save forwards to failure and the count
		// stays at two.
		assertEquals("report", helper.cancel(mapping, form, request(Map.of()), null).getName());
		assertEquals("failure", helper.save(mapping, form, request(Map.of()), null).getName());
		assertEquals(2, items(project));
	}

	private static int items(String project) throws Exception {
		return TWorkItemPeer.doSelect(byProject(project)).size();
	}

	private static Criteria byProject(String project) {
		Criteria criteria = new Criteria();
		criteria.add(TWorkItemPeer.PROJECTKEY, Integer.valueOf(project));
		return criteria;
	}

	private static ActionMapping mapping() {
		ActionMapping mapping = new ActionMapping();
		mapping.setInput("/item.jsp");
		mapping.addForwardConfig(new ActionForward("report", "/report.do", false));
		mapping.addForwardConfig(new ActionForward("failure", "/failure.jsp", false));
		return mapping;
	}

	/**
	 * Only getParameter is answered, from the given map; any other method returns null.
	 */
	private static HttpServletRequest request(Map<String, String> parameters) {
		return (HttpServletRequest) Proxy.newProxyInstance(ItemActionHelperTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> "getParameter".equals(method.getName()) ? parameters.get(args[0]) : null);
	}

	private static HttpSession session() throws Exception {
		Map<Object, Object> attributes = new HashMap<>();
		attributes.put("user", TPersonPeer.retrieveByPK(Integer.valueOf(1)));
		// Backs setAttribute and getAttribute with one map. The user under "user", and anything
		// the helper stores, therefore persist across the separate request proxies.
		return (HttpSession) Proxy.newProxyInstance(ItemActionHelperTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "setAttribute" -> attributes.put(args[0], args[1]);
				case "getAttribute" -> attributes.get(args[0]);
				default -> null;
				});
	}
}
