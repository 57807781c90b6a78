package com.ralrorio.crm.fieldType.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.callbackInterfaces.IExternalLookupLucene;
import com.pribevan.track.fieldType.runtime.callbackInterfaces.IRemoteFiltering;
import com.pribevan.track.fieldType.runtime.matchers.converter.MatcherConverter;
import com.pribevan.track.fieldType.runtime.matchers.run.IMatcherRT;
import com.pribevan.track.fieldType.runtime.matchers.run.MatcherContext;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.item.massOperation.MassOperationValue;
import com.pribevan.track.tpersonal.StartServer;
import com.pribevan.track.tpersonal.TestServer;
import com.ralrorio.crm.CRMListEntry;
import com.ralrorio.crm.dao.DAOFactory;
import com.ralrorio.crm.persist.TAddress;
import com.ralrorio.crm.persist.TContactPartner;
import com.ralrorio.crm.persist.TCustomer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.torque.Torque;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The CRM field as the program reaches it: a custom field whose TFIELD.FIELDTYPE names CustomCrm,
 * through FieldTypeManager, on the CRM database trackcrm of the started server.
 */
class CustomCrmRTTest {

	private static final int FIELD = 9001;
	private static int bernd;
	private static int anna;

	private static TContactPartner partner(TCustomer customer, TAddress address, String first, String last, int deleted) throws Exception {
		TContactPartner partner = new TContactPartner();
		partner.setFirstName(first);
		partner.setLastName(last);
		partner.setDeleted(deleted);
		partner.setTCustomer(customer);
		partner.setTAddress(address);
		partner.save();
		return partner;
	}

	private static String call(String method, String path, String body) throws Exception {
		return TestServer.send(method, "/rest" + path, body, "Authorization", TestServer.login("admin", "admin"),
				"Content-Type", "application/json").body();
	}

	private static int id(String answer) {
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	/**
	 * The other tests' items go without the field
	 */
	@AfterAll
	static void dropField() throws Exception {
		try (Connection connection = Torque.getConnection(StartServer.DATABASE_NAME);
				PreparedStatement delete = connection.prepareStatement("DELETE FROM TFIELD WHERE OBJECTID = ?")) {
			delete.setInt(1, FIELD);
			delete.executeUpdate();
		}
	}

	@BeforeAll
	static void crmField() throws Exception {
		TestServer.baseUrl();
		try (Connection connection = Torque.getConnection(StartServer.DATABASE_NAME);
				PreparedStatement insert = connection.prepareStatement(
						"INSERT INTO TFIELD (OBJECTID, NAME, FIELDTYPE, DEPRECATED, ISCUSTOM, REQUIRED) VALUES (?, 'Customer', ?, 'N', 'Y', 'N')")) {
			insert.setInt(1, FIELD);
			insert.setString(2, "com.ralrorio.crm.fieldType.CustomCrm");
			insert.executeUpdate();
		}
		DAOFactory.getFactory();
		TCustomer alpha = new TCustomer();
		alpha.setCustomerID("C100");
		alpha.setCompanyName1("Alpha Tools");
		alpha.setDeleted(0);
		alpha.save();
		TAddress address = new TAddress();
		address.setTCustomer(alpha);
		address.setStreet("Ring 1");
		address.setCity("Wien");
		address.setPostalCode("1010");
		address.setCountry(40);
		address.setCompanyId("AT-77");
		address.save();
		anna = partner(alpha, address, "Anna", "Berger", 0).getObjectID();
		bernd = partner(alpha, address, "Bernd", "Huber", 0).getObjectID();
		partner(alpha, address, "Bert", "Gone", 1);
	}

	@Test
	void searchShowValueAndLookups() throws Exception {
		IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(FIELD);
		String byName = ((IRemoteFiltering) fieldTypeRT).getFilteredDataSourceJSON(FIELD, "ern");
		assertTrue(byName.contains("\"id\":" + bernd) && byName.contains("<b>Bernd Huber</b>") && byName.contains("Austria"), byName);
		assertFalse(byName.contains("\"id\":" + anna) || byName.contains("Gone"), byName);
		String byCustomer = ((IRemoteFiltering) fieldTypeRT).getFilteredDataSourceJSON(FIELD, "alpha");
		assertTrue(byCustomer.contains("\"id\":" + anna) && byCustomer.contains("\"id\":" + bernd), byCustomer);
		String byCompanyID = ((IRemoteFiltering) fieldTypeRT).getFilteredDataSourceJSON(FIELD, "t-7");
		assertTrue(byCompanyID.contains("\"id\":" + anna) && byCompanyID.contains("\"id\":" + bernd), byCompanyID);

		// an item stores the contact partner and shows it in its JSON
		String shown = "C100 Austria<br/>Alpha Tools<br/>1010 Wien Ring 1<br/><b>Bernd Huber</b>";
		String created = call("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + id(call("POST", "/v1/workspaces", "{\"name\":\"CRM\"}"))
				+ "\",\"fItemType\":\"1\",\"fTitle\":\"Call\",\"fCustomer\":\"" + bernd + "\"}}");
		String read = call("GET", "/items/" + id(created), null);
		assertTrue(read.contains("\"fCustomer\":\"" + shown.replace("/", "\\/") + "\"") || read.contains("\"fCustomer\":\"" + shown + "\""), read);

		IExternalLookupLucene lookup = (IExternalLookupLucene) fieldTypeRT;
		assertEquals(shown, lookup.getExternalOptionsMap(List.of(bernd, 123456)).get(bernd).getLabel());
		List<?> all = lookup.getAllExternalLookups();
		assertEquals(3, all.size());
		Map<String, String> indexed = lookup.getUnfoldedSearchFields(all.stream()
				.filter(entry -> ((CRMListEntry) entry).getContactPartnerID() == anna).findFirst().get());
		assertEquals("Anna Berger", indexed.get(CustomCrmRT.CRM_LOOKUPINDEXFIELDS.CONTACT_PARTNER_NAME));
		assertEquals("AT-77", indexed.get(CustomCrmRT.CRM_LOOKUPINDEXFIELDS.COMPANY_ID));
	}

	@Test
	void filterMatcherAndBulkEdit() throws Exception {
		IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(FIELD);
		MatcherConverter converter = fieldTypeRT.getMatcherConverter();
		String xml = converter.toXMLString(bernd, IMatcherRT.EQUAL);
		assertEquals(String.valueOf(bernd), xml);
		Object matchValue = converter.fromXMLString(xml, IMatcherRT.EQUAL);
		assertNull(converter.fromXMLString("abc", IMatcherRT.EQUAL));
		assertEquals("", converter.toXMLString(bernd, IMatcherRT.IS_NULL));
		IMatcherRT equal = fieldTypeRT.getMatcherRT(FIELD, IMatcherRT.EQUAL, matchValue, new MatcherContext());
		assertTrue(equal.match(bernd));
		assertFalse(equal.match(anna) || equal.match(null));
		IMatcherRT notEqual = fieldTypeRT.getMatcherRT(FIELD, IMatcherRT.NOT_EQUAL, matchValue, new MatcherContext());
		assertTrue(notEqual.match(anna) && notEqual.match(null) && !notEqual.match(bernd));
		assertTrue(fieldTypeRT.getMatcherRT(FIELD, IMatcherRT.IS_NULL, null, null).match(null));
		assertFalse(fieldTypeRT.getMatcherRT(FIELD, IMatcherRT.NOT_IS_NULL, null, null).match(null));

		MassOperationValue massOperationValue = new MassOperationValue();
		massOperationValue.setValue(bernd);
		fieldTypeRT.loadBulkOperationDataSource(null, massOperationValue, null, null, Locale.ENGLISH);
		List<?> possible = (List<?>) massOperationValue.getPossibleValues();
		assertEquals(2, possible.size());
		assertEquals(bernd, ((CRMListEntry) possible.get(1)).getContactPartnerID());
		TWorkItemBean item = new TWorkItemBean();
		assertNull(fieldTypeRT.getBulkSetterDT(FIELD).setWorkItemAttribute(item, FIELD, null, null, null, anna));
		assertEquals(anna, item.getAttribute(FIELD));
	}
}
