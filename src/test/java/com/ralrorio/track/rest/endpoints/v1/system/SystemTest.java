/*
 * Tests the system endpoints: the short and full system information, release states, the logo,
 * locales, link types, the download of an option's icon and the list of wiki export templates.
 * Most calls use the shared send helper and read the body or the status. Binary answers are read
 * through a plain HttpClient so that the bytes can be compared exactly. Some tests write files
 * under the test server's home folder, or rows through the DAO layer, before asking the server
 * again.
 */
package com.ralrorio.track.rest.endpoints.v1.system;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.beans.TBLOBBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.persist.TListType;
import com.pribevan.track.persist.TListTypePeer;
import com.pribevan.track.tpersonal.TestServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * System information, release states, logo and locales; link types; the icons of list options;
 * the wiki export templates.
 */
class SystemTest {

	/**
	 * Sends an unauthenticated GET to the server's base URL and keeps the body as raw bytes,
	 * because send returns text.
	 */
	private static byte[] bytes(String path) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(TestServer.baseUrl() + path)).build(),
				HttpResponse.BodyHandlers.ofByteArray()).body();
	}

	@Test
	void systemInfoReleaseStatesLogoLocales() throws Exception {
		// Without full=true the information carries no version field; with it, a version is
		// included.
		String info = send("GET", "/rest/v1/system/getSystemInfo", null).body();
		assertTrue(info.contains("\"isSelfRegisterAllowed\":true") && info.contains("\"instanceName\":\"Track\"") && !info.contains("version"), info);
		assertTrue(send("GET", "/rest/v1/system/getSystemInfo?full=true", null).body().contains("\"version\":\"6.0.0\""));
		// Release states need a login. The state with id 4 is labelled planned, and no inactive
		// state is listed.
		assertEquals(401, send("GET", "/rest/v1/system/getReleaseStates", null).statusCode());
		String states = send("GET", "/rest/v1/system/getReleaseStates", null, "Authorization", TestServer.login("admin", "admin")).body();
		assertTrue(states.contains("{\"label\":\"planned\",\"typeFlag\":0,\"id\":4}") && !states.contains("inactive"), states);
		// Before any file exists the logo call answers with a message. After a file named
		// logo-inverted.png is written under home/logos, the inverted logo returns exactly its
		// three bytes.
		assertTrue(send("GET", "/rest/v1/system/logo", null).body().contains("The logo not found!"));
		Path logos = Files.createDirectories(Path.of(TestServer.home(), "logos"));
		Files.write(logos.resolve("logo-inverted.png"), new byte[] { 1, 2, 3 });
		assertArrayEquals(new byte[] { 1, 2, 3 }, bytes("/rest/v1/system/logo?inverted=true"));
		assertTrue(send("GET", "/rest/v1/system/locales", null).body().startsWith("{\"success\":true,\"locales\":["));
	}

	@Test
	void optionIconOfAnItemType() throws Exception {
		// The option has no icon yet, so the download is 404. After a blob is saved and its key
		// set on list type 2, both the v1 path and the older path return its two bytes.
		assertEquals(404, send("GET", "/rest/v1/items/icons/downloadForField?fieldID=2&optionID=2", null).statusCode());
		TBLOBBean blob = new TBLOBBean();
		blob.setBLOBValue(new byte[] { 7, 8 });
		TListType bug = TListTypePeer.retrieveByPK(2);
		bug.setIconKey(DAOFactory.getFactory().getBlobDAO().save(blob));
		bug.save();
		assertArrayEquals(new byte[] { 7, 8 }, bytes("/rest/v1/items/icons/downloadForField?fieldID=2&optionID=2"));
		assertArrayEquals(new byte[] { 7, 8 }, bytes("/rest/icons/downloadForField?fieldID=2&optionID=2"));
		// The option of field 4 has no icon, so it stays 404.
		assertEquals(404, send("GET", "/rest/icons/downloadForField?fieldID=4&optionID=1", null).statusCode());
	}

	@Test
	void linkTypesAndThoseOfTheAlmPerspective() throws Exception {
		String token = TestServer.login("admin", "admin");
		String all = send("GET", "/rest/v1/system/linkTypes", null, "Authorization", token).body();
		// The full list begins with link type 3 and gives its direction. Type 1 carries a name and
		// a reverse name.
		assertTrue(all.startsWith("{\"success\":true,\"linkTypes\":[{\"id\":3,\"name\":\"close depends on\",\"leftToRightFirst\":\"close depends on these items\",\"linkDirection\":2}"), all);
		assertTrue(all.contains("\"id\":1,\"name\":\"duplicate of\",\"reverseName\":\"duplicated by\""), all);
		// The ALM list pairs each name with a "type_direction" string, such as "5_1" for depends
		// on, and leaves out every entry of type 1.
		String alm = send("GET", "/rest/v1/system/linkTypes/loadAlmLinkTypes", null, "Authorization", token).body();
		assertTrue(alm.contains("{\"name\":\"close depends on\",\"linkTypeWithDirection\":\"3_2\"},{\"name\":\"depends on\",\"linkTypeWithDirection\":\"5_1\"},"
				+ "{\"name\":\"has impact on\",\"linkTypeWithDirection\":\"5_2\"}") && !alm.contains("\"1_"), alm);
		assertEquals(401, send("GET", "/rest/v1/system/linkTypes", null).statusCode());
	}

	@Test
	void wikiExportTemplatesAreTheFilesOfTheirFolder() throws Exception {
		// The template list is sorted by name: Minutes.hlx comes before Report.tlx although it was
		// written second, and the empty content of the files does not matter.
		String path = "/rest/v1/wiki/exportTemplates/loadWikiTemplates";
		assertEquals(401, send("GET", path, null).statusCode());
		Path templates = Files.createDirectories(Path.of(TestServer.home(), "exportTemplates"));
		Files.write(templates.resolve("Report.tlx"), new byte[0]);
		Files.write(templates.resolve("Minutes.hlx"), new byte[0]);
		assertEquals("{\"success\":true,\"templates\":[\"Minutes.hlx\",\"Report.tlx\"]}",
				send("GET", path, null, "Authorization", TestServer.login("admin", "admin")).body());
	}
}
