/*
 * Saves an attachment of an unsaved item under AttachmentPersist.getInsertKey. After approve, the
 * same file is listed under item 9471, loaded by name, read back and deleted. The session and the
 * uploaded file are both java.lang.reflect.Proxy objects that answer only the methods this path
 * needs. The session's attribute map is the state shared by the save, the list and the approval.
 * The project and item rows are inserted with plain SQL, so the item exists before approve.
 */
package com.pribevan.track.attachment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.Constants;
import com.pribevan.track.tpersonal.TestServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts.upload.FormFile;
import org.apache.torque.util.BasePeer;
import org.junit.jupiter.api.Test;

/**
 * The older attachment store: an attachment of an item not yet saved waits in the session, moves
 * to the item when it is saved, is found again through its TATTACHMENT row, and is deleted.
 */
class AttachmentPersistTest {

	@Test
	void attachmentOfNewItemMovesToTheItemAndIsDeleted() throws Exception {
		TestServer.baseUrl();
		// The static field is set before any save, so attachment files land in a fresh temporary
		// directory.
		Constants.RealPathAttachment = Files.createTempDirectory("oldattach").toString();
		BasePeer.executeStatement("INSERT INTO TPROJECT (PKEY, LABEL) VALUES (9471, 'Old attachments')");
		BasePeer.executeStatement("INSERT INTO TWORKITEM (WORKITEMKEY, OWNER, ORIGINATOR, RESPONSIBLE, PROJECTKEY,"
				+ " PACKAGESYNOPSYS) VALUES (9471, 1, 1, 1, 9471, 'with attachment')");
		HttpSession session = session();
		byte[] content = "old notes".getBytes(StandardCharsets.UTF_8);

		new AttachFileDb(file("notes.txt", content), AttachmentPersist.getInsertKey(), "the notes", session).save();
		assertEquals(1, AttachmentPersist.loadFileList(AttachmentPersist.getInsertKey(), session).size());

		// After approval the file list is read with the item key as a string.
		AttachmentPersist.approve(session, "9471");
		List files = AttachmentPersist.loadFileList("9471", session);
		assertEquals(1, files.size());
		AttachFileBase stored = AttachmentPersist.loadByName("notes.txt", "9471", session);
		assertTrue(stored instanceof AttachFileDb);
		// The size comes back as a string: "old notes" is 9 bytes, so "9".
		assertEquals(String.valueOf(content.length), stored.getSize());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		stored.download(out);
		assertEquals("old notes", out.toString(StandardCharsets.UTF_8));

		stored.delete();
		assertNull(AttachmentPersist.loadByName("notes.txt", "9471", session));
		assertTrue(AttachmentPersist.loadFileList("9471", session).isEmpty());
	}

	/**
	 * Answers the file name, the size and a fresh stream on each getInputStream call; any other
	 * method returns null.
	 */
	private static FormFile file(String name, byte[] content) {
		return (FormFile) Proxy.newProxyInstance(AttachmentPersistTest.class.getClassLoader(), new Class[] { FormFile.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getFileName" -> name;
				case "getFileSize" -> content.length;
				case "getInputStream" -> new ByteArrayInputStream(content);
				default -> null;
				});
	}

	/**
	 * Attributes live in the map and the ID is always "oldsession"; any other method returns null.
	 */
	private static HttpSession session() {
		Map<Object, Object> attributes = new HashMap<>();
		return (HttpSession) Proxy.newProxyInstance(AttachmentPersistTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getId" -> "oldsession";
				case "setAttribute" -> attributes.put(args[0], args[1]);
				case "getAttribute" -> attributes.get(args[0]);
				case "removeAttribute" -> attributes.remove(args[0]);
				default -> null;
				});
	}
}
