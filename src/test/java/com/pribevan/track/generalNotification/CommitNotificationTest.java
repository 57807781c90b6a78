/*
 * Checks the path from a version-control commit to in-app notifications. The test creates a
 * workspace, an item and a second person who is only an informant on it. It then registers a
 * trigger whose field row selects the originator but not informants, and attaches it under
 * NotifySettingsBL.OTHERPROJECTSID. A local Git repository with one commit naming the item is set
 * as the workspace's version-system field and the log fetch is started over REST. Finally the
 * notifications of person 1 and of the informant are counted.
 */
package com.pribevan.track.generalNotification;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.customize.notify.settings.NotifySettingsBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TGeneralNotificationBean;
import com.pribevan.track.beans.TNotifyFieldBean;
import com.pribevan.track.beans.TNotifySettingsBean;
import com.pribevan.track.beans.TNotifyTriggerBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.item.consInf.ConsInfBL;
import com.pribevan.track.item.consInf.RaciRole;
import com.pribevan.track.persist.TNotifyField;
import com.pribevan.track.persist.TNotifySettings;
import com.pribevan.track.persist.TNotifyTrigger;
import com.pribevan.track.tpersonal.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jgit.api.Git;
import org.junit.jupiter.api.Test;

/**
 * A fetched commit that names an item notifies the persons the workspace's trigger names for
 * commits (here the originator, not the informed persons).
 */
class CommitNotificationTest {

	/**
	 * Logs in again on every call and adds the "/rest" prefix, so paths are given from the API
	 * root.
	 */
	private static String call(String method, String path, String body) throws Exception {
		return send(method, "/rest" + path, body, "Authorization", TestServer.login("admin", "admin"),
				"Content-Type", "application/json").body();
	}

	/**
	 * Asserts a match first, so a missing id fails with the whole answer as the message rather
	 * than with an exception from group.
	 */
	private static int id(String answer) {
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	@Test
	void commitNotifiesTheTriggersPersons() throws Exception {
		int workspace = id(call("POST", "/v1/workspaces", "{\"name\":\"Commits WS\"}"));
		int item = id(call("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + workspace + "\",\"fItemType\":\"1\",\"fTitle\":\"Driver\"}}"));
		TPersonBean informed = new TPersonBean();
		informed.setLoginName("informed");
		informed.setLastName("Informed");
		informed.setUserLevel(TPersonBean.USERLEVEL.CLIENT);
		informed.setObjectID(PersonBL.save(informed));
		// The informant is the person who must not be notified, because the field row below sets
		// informant to "N".
		ConsInfBL.insert(item, informed.getObjectID(), RaciRole.INFORMANT);

		TNotifyTriggerBean triggerBean = new TNotifyTriggerBean();
		triggerBean.setLabel("Originators of commits");
		TNotifyTrigger trigger = TNotifyTrigger.createTNotifyTrigger(triggerBean);
		trigger.save();
		TNotifyFieldBean fieldBean = new TNotifyFieldBean();
		fieldBean.setNotifyTrigger(trigger.getObjectID());
		fieldBean.setActionType(4);
		fieldBean.setOriginator("Y");
		fieldBean.setInformant("N");
		TNotifyField.createTNotifyField(fieldBean).save();
		TNotifySettingsBean settingsBean = new TNotifySettingsBean();
		settingsBean.setProject(NotifySettingsBL.OTHERPROJECTSID);
		settingsBean.setNotifyTrigger(trigger.getObjectID());
		TNotifySettings.createTNotifySettings(settingsBean).save();

		File folder = Files.createTempDirectory("commits").toFile();
		// The repository sits in a temporary folder, and try-with-resources closes the Git handle
		// after the commit, before the fetch reads it.
		try (Git git = Git.init().setDirectory(folder).call()) {
			Files.writeString(new File(folder, "driver.c").toPath(), "int main;");
			git.add().addFilepattern("driver.c").call();
			// The only link between this commit and the item is the "#" followed by the item ID in
			// the message.
			git.commit().setMessage("Fix #" + item + " in the driver").setAuthor("Dev", "dev@localhost").call();
		}
		TProjectBean project = DAOFactory.getFactory().getProjectDAO().loadByPrimaryKey(workspace);
		project.setVersionSystemField0(folder.getPath());
		DAOFactory.getFactory().getProjectDAO().save(project);
		call("POST", "/v1/other/vcPlugin/fetchLogs", null);

		// The null check must come first, because getWorkItem's value is unboxed to compare with
		// the int item ID and would throw on null.
		List<TGeneralNotificationBean> toAdmin = GeneralNotificationBL.loadAllByToPerson(null, null, null, PersonBL.loadByPrimaryKey(1), null)
				.stream().filter(n -> n.getWorkItem() != null && n.getWorkItem() == item).collect(java.util.stream.Collectors.toList());
		assertEquals(1, toAdmin.size());
		assertEquals(GeneralNotificationBL.GeneralNotificationType.VERSION_CONTROL.getType(), toAdmin.get(0).getNotificationType().intValue());
		assertTrue(toAdmin.get(0).getContent().contains("in the driver"), toAdmin.get(0).getContent());
		assertEquals(0, GeneralNotificationBL.countNoUnreadNotifications(informed, null));
	}
}
