/*
 * Runs the two e-mail activities against scripts of type 3 whose source is a list of regular
 * expressions, one per line. Lines starting with "#" are comments or section headers. The
 * activities read the mail text from the "body" input binding, and the attachment activity also
 * reads the list under "emailAttachments". The item bean's object ID decides where the cut text
 * goes, with a null ID meaning a new item. The context helper builds only the bean and the
 * binding.
 */
package com.pribevan.track.admin.customize.workflow.activity.regexp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pribevan.track.admin.customize.scripting.ScriptAdminBL;
import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.emailHandling.EmailAttachment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The e-mail activities cut the body by the parameter script's expressions: into the description
 * of a new item, the comment of an existing one.
 */
class RegexpActivitiesTest {

	/**
	 * Saves the expression list as a script of type 3 and returns its ID, which the activities
	 * take as their parameter.
	 */
	private static Integer script(String className, String source) {
		TScriptsBean scriptsBean = new TScriptsBean();
		scriptsBean.setClazzName(className);
		scriptsBean.setScriptType(3);
		scriptsBean.setSourceCode(source);
		return ScriptAdminBL.saveScript(scriptsBean);
	}

	private static WorkItemContext context(Integer objectID, Map<String, Object> inputBinding) {
		WorkItemContext workItemContext = new WorkItemContext();
		TWorkItemBean workItemBean = new TWorkItemBean();
		workItemBean.setObjectID(objectID);
		workItemContext.setWorkItemBean(workItemBean);
		workItemContext.setInputBinding(inputBinding);
		return workItemContext;
	}

	@Test
	void cutsTheBodyIntoDescriptionOrComment() throws Exception {
		TestServer.baseUrl();
		// Traced: the first expression matches "THIS e-mail may\ncontain ... cooperation." despite
		// the capitals, and \s* spans the line break. The second expression removes "-- Bob" at
		// the end. What remains is "Please fix it.\n" plus the "\n" that stood before the
		// signature.
		Integer scriptID = script("EmailBodyCutTest", "#comment: a line like this is no expression\r\n"
				+ "This\\s*e-mail\\s*may\\s*contain\\s*confidential.*?cooperation\\.\r\n-- \\w+$");
		Map<String, Object> binding = new HashMap<>();
		binding.put("body", "Please fix it.\nTHIS e-mail may\ncontain confidential data. Thank you for your cooperation.\n-- Bob");
		WorkItemContext newItem = context(null, binding);
		ExecuteEmailBodyCutRegexpActivity activity = new ExecuteEmailBodyCutRegexpActivity(1);
		assertNull(activity.executeActivity(newItem, scriptID, null));
		assertEquals("Please fix it.\n\n", newItem.getWorkItemBean().getDescription());
		// An item with an object ID is an existing one: the same text goes to the comment and the
		// description stays null.
		WorkItemContext existingItem = context(1000, binding);
		activity.executeActivity(existingItem, scriptID, null);
		assertEquals("Please fix it.\n\n", existingItem.getWorkItemBean().getComment());
		assertNull(existingItem.getWorkItemBean().getDescription());
		// a missing script leaves the item as it is
		activity.executeActivity(newItem = context(null, binding), 999999, null);
		assertNull(newItem.getWorkItemBean().getDescription());
	}

	@Test
	void removesAttachmentsByNameOrHashWithTheirReferences() throws Exception {
		TestServer.baseUrl();
		File logo = Files.createTempFile("logo", ".gif").toFile();
		Files.write(logo.toPath(), "GIF89a".getBytes());
		// There are three sections. The first holds file names by pattern. The second holds the
		// reference to cut from the body, with $cid standing for the attachment's content ID. The
		// third holds MD5 hashes of file content, one per line, where "#the logo" is a comment.
		Integer scriptID = script("EmailAttachmentRemoveTest", "#fileNamePatterns: by name\r\ntrack.*\\.png\r\n"
				+ "#referencePatterns: the references\r\n<img src=\"cid:$cid\">\r\n"
				+ "#fileHashes: one per line\r\n#the logo\r\n" + org.apache.commons.codec.digest.DigestUtils.md5Hex("GIF89a"));
		List<EmailAttachment> attachments = new ArrayList<>();
		// "track-logo.png" is matched by name and "image001.gif" by the hash of its file's bytes.
		// "report.pdf" has no file and matches no pattern, so it alone remains, together with its
		// image reference in the body.
		attachments.add(new EmailAttachment("track-logo.png", "a1", null));
		attachments.add(new EmailAttachment("report.pdf", "a2", null));
		attachments.add(new EmailAttachment("image001.gif", "a3", logo));
		Map<String, Object> binding = new HashMap<>();
		binding.put("body", "Hi<img src=\"cid:a1\"> see <img src=\"cid:a2\"><img src=\"cid:a3\">");
		binding.put("emailAttachments", attachments);
		WorkItemContext newItem = context(null, binding);
		new ExecuteEmailAttachmentRemoveRegexpActivity(2).executeActivity(newItem, scriptID, null);
		assertEquals("Hi see <img src=\"cid:a2\">", newItem.getWorkItemBean().getDescription());
		// The activity shrinks the very list passed in the binding.
		assertEquals(1, attachments.size());
		assertEquals("report.pdf", attachments.get(0).getFileName());
	}
}
