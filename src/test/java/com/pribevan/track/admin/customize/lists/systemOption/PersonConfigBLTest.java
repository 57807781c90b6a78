/*
 * Tests person options' icons over the field icon download. A user and a group are saved directly
 * through the person DAO. The user's icon is fetched and compared byte for byte with the default
 * avatar file, and afterwards an icon key is expected on the user's row. The group's request
 * answers 404 and leaves its row without a key.
 */
package com.pribevan.track.admin.customize.lists.systemOption;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.tpersonal.TestServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * The persons as options of the person fields: the icon of a user is its avatar, made from the
 * default avatar when it has none; a group gets none.
 */
class PersonConfigBLTest {

	/**
	 * The flag "Y" or "N" decides group or user; the DAO returns the new key.
	 */
	private static Integer person(String login, String isGroup) {
		TPersonBean personBean = new TPersonBean();
		personBean.setLoginName(login);
		personBean.setIsGroup(isGroup);
		return DAOFactory.getFactory().getPersonDAO().save(personBean);
	}

	@Test
	void avatarOfAUserWithoutOneIsMadeAndAGroupHasNone() throws Exception {
		TestServer.baseUrl();
		Integer user = person("noavatar", "N");
		Integer group = person("nogroupavatar", "Y");
		// A byte-array handler is used so that the image can be compared exactly; the request
		// carries no authorization header.
		HttpResponse<byte[]> icon = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
				URI.create(TestServer.baseUrl() + "/rest/v1/items/icons/downloadForField?fieldID=6&optionID=" + user)).build(),
				HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, icon.statusCode());
		// The path is resolved against the working directory the tests run in.
		assertArrayEquals(Files.readAllBytes(Path.of("001_com/src/main/webapp/design/img/avatarUser.png")), icon.body());
		assertNotNull(DAOFactory.getFactory().getPersonDAO().loadByPrimaryKey(user).getIconKey());
		assertEquals(404, send("GET", "/rest/v1/items/icons/downloadForField?fieldID=5&optionID=" + group, null).statusCode());
		assertNull(DAOFactory.getFactory().getPersonDAO().loadByPrimaryKey(group).getIconKey());
	}
}
