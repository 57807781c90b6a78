/*
 * Checks that WikiHtml2Pdf turns a document item's HTML description into a PDF. A workspace and an
 * item are created over REST, and a description holding a heading, a table and a math span is
 * saved directly. The report bean is built and exported into a proxy response that records headers
 * and body bytes. The bytes are then read back with PdfReader. A second test passes no report bean
 * and expects an error PDF. Both tests use instance fields; JUnit's default per-method lifecycle
 * gives each test empty ones.
 */
package com.pribevan.track.exchange.html2pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.ReportBeanLoader;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.tpersonal.TestServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

class WikiHtml2PdfTest {

	private final Map<String, Object> headers = new HashMap<>();
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	/**
	 * Only getOutputStream and setHeader do anything; calls such as setContentType are swallowed
	 * and return null. Every byte written lands in the shared body buffer, and isReady is always
	 * true, so nothing waits.
	 */
	private HttpServletResponse response() {
		ServletOutputStream out = new ServletOutputStream() {
			@Override
			public void write(int b) {
				body.write(b);
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setWriteListener(WriteListener writeListener) {
			}
		};
		return (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(proxy, method, args) -> {
					if ("getOutputStream".equals(method.getName())) {
						return out;
					}
					if ("setHeader".equals(method.getName())) {
						headers.put((String) args[0], args[1]);
					}
					return null;
				});
	}

	/**
	 * A template folder with the plainest template: the document's content in a page.
	 */
	private static String template() throws Exception {
		// A new temporary folder is created on each call and never removed. The exporter is given
		// the template name "plain", which the tests pair with plain.html here; ${wikiContent}
		// marks where the document content goes.
		Path dir = Files.createTempDirectory("wikiTemplate");
		Files.writeString(dir.resolve("plain.html"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>doc</title></head><body>${wikiContent}</body></html>");
		return dir.toString();
	}

	/**
	 * Pages are numbered from 1 in PdfReader, and the page texts are joined without separators, so
	 * the checks only find phrases that lie within one page.
	 */
	private String pdfText() throws Exception {
		try (PdfReader reader = new PdfReader(body.toByteArray())) {
			StringBuilder text = new StringBuilder();
			for (int page = 1; page <= reader.getNumberOfPages(); page++) {
				text.append(new PdfTextExtractor(reader).getTextFromPage(page));
			}
			return text.toString();
		}
	}

	@Test
	void aDocumentWithHeadingTableAndFormulaBecomesAPdfWithTheirContent() throws Exception {
		String token = TestServer.login("admin", "admin");
		String answer = TestServer.send("POST", "/rest/v1/workspaces", "{\"name\":\"Pdf export\"}", "Authorization", token,
				"Content-Type", "application/json").body();
		// Accepts the id with or without quotes and takes the first "id" in the answer.
		Matcher ws = Pattern.compile("\"id\":\"?(\\d+)").matcher(answer);
		assertTrue(ws.find(), answer);
		answer = TestServer.send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + ws.group(1)
				+ "\",\"fItemType\":\"1\",\"fTitle\":\"Export guide\"}}", "Authorization", token, "Content-Type", "application/json").body();
		Matcher item = Pattern.compile("\"id\":\"?(\\d+)").matcher(answer);
		assertTrue(item.find(), answer);

		TWorkItemBean workItemBean = ItemBL.loadWorkItem(Integer.valueOf(item.group(1)));
		workItemBean.setDescription("<h2>Setup steps</h2><table><tr><td>Alpha cell</td><td>Beta cell</td></tr></table>"
				+ "<p><span class=\"math-tex\">\\(E=mc^2\\)</span></p>");
		ItemBL.saveSimple(workItemBean);
		TPersonBean admin = PersonBL.loadByLoginName("admin");
		// The item is reloaded after the save so the report bean carries the new description.
		ReportBean reportBean = ReportBeanLoader.getReportBean(ItemBL.loadWorkItem(workItemBean.getObjectID()), admin.getObjectID(), Locale.ENGLISH);

		new WikiHtml2Pdf(Locale.ENGLISH, admin, template(), "plain").export(response(), null, reportBean, new ArrayList<>());

		// The file name comes from the item title.
		assertEquals("attachment; filename=\"Export guide.pdf\"", headers.get("Content-Disposition"));
		String text = pdfText();
		for (String part : new String[] { "Setup steps", "Alpha cell", "Beta cell" }) {
			assertTrue(text.contains(part), part + " in " + text);
		}
		// The formula is expected as an embedded image, not as text, so the raw bytes are
		// searched. ISO-8859-1 maps each byte to one character, which keeps the search byte-exact.
		assertTrue(new String(body.toByteArray(), StandardCharsets.ISO_8859_1).contains("/Subtype/Image"), "the formula as image");
	}

	@Test
	void noDocumentGivesAnErrorPdf() throws Exception {
		TestServer.baseUrl();
		// A null report bean and null attachment list take the error path.
		new WikiHtml2Pdf(Locale.ENGLISH, PersonBL.loadByLoginName("admin"), template(), "plain").export(response(), null, null, null);
		assertEquals("attachment; filename=\"error.pdf\"", headers.get("Content-Disposition"));
		assertTrue(pdfText().contains("The PDF document could not be generated."));
	}
}
