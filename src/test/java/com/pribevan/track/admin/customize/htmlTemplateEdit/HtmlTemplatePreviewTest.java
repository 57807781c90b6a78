/*
 * Tests the HTML template preview for the inline item and inline field macros. A workspace and an
 * item with a title and an HTML description are made over REST, and then three templates are
 * previewed for that item. The answers are JSON text, so the checks look for escaped quotes within
 * them.
 */
package com.pribevan.track.admin.customize.htmlTemplateEdit;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.tpersonal.TestServer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The preview of the HTML templates of the inline item and inline field macros (its public call).
 */
class HtmlTemplatePreviewTest {

	@Test
	void theTemplatesAreRenderedForAnItemAndTheirErrorsReported() throws Exception {
		String token = TestServer.login("admin", "admin");
		String ws = TestServer.send("POST", "/rest/v1/workspaces", "{\"name\":\"Preview A\"}", "Authorization", token,
				"Content-Type", "application/json").body();
		// Unlike other tests, this pattern takes only an unquoted numeric id.
		Matcher wsID = Pattern.compile("\"id\":(\\d+)").matcher(ws);
		assertTrue(wsID.find(), ws);
		String item = TestServer.send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + wsID.group(1)
				+ "\",\"fItemType\":\"1\",\"fTitle\":\"Previewed\",\"fDescription\":\"<p>Body</p>\"}}", "Authorization", token,
				"Content-Type", "application/json").body();
		Matcher itemID = Pattern.compile("\"id\":(\\d+)").matcher(item);
		assertTrue(itemID.find(), item);
		Integer workItemID = Integer.valueOf(itemID.group(1));

		// Kind 1 wraps the rendered template in a div of class inlineItem; the description is put
		// in as HTML, not escaped.
		String inlineItem = HtmlTemplatePreview.preview(workItemID, "<b>${Title}</b> ${formattedDescription}", 1, new HashMap<>(), 1, Locale.ENGLISH);
		assertTrue(inlineItem.contains("\"success\":true") && inlineItem.contains("<div class=\\\"inlineItem\\\"><b>Previewed</b> <p>Body</p></div>"),
				inlineItem);
		Map<String, String> params = new HashMap<>();
		params.put("fieldID", "17");
		// Kind 2 reads the field named by the fieldID parameter; the checks expect field 17 to
		// show as "Title: Previewed" with the context "topic".
		String inlineField = HtmlTemplatePreview.preview(workItemID, "[${fieldValue}|${context}]", 2, params, 1, Locale.ENGLISH);
		assertTrue(inlineField.contains("\"preview\":\"[Title: Previewed|topic]\""), inlineField);
		String broken = HtmlTemplatePreview.preview(workItemID, "${unknownValue}", 1, new HashMap<>(), 1, Locale.ENGLISH);
		// An unknown variable makes the answer report success false and name that variable.
		assertTrue(broken.contains("\"success\":false") && broken.contains("unknownValue"), broken);
	}
}
