/*
 * Turns a wiki-style document item into a PDF and writes it to an HTTP response, or writes an
 * error PDF when any step fails. export loads the parent item and fills the shared Freemarker
 * parameter map. It then reads an optional per-template properties file, itself run through
 * Freemarker, and builds the item's HTML with DocumentBuilder. The HTML is rewritten with jsoup
 * (absolute image URLs, capped table and image widths, summary and header removal, section
 * delimiters and headings), merged into the HTML template, handed to Html2PdfConverter and
 * optionally watermarked. Fields such as tplConfig, contentMaxWidth, summary, equationSize and
 * tmpDir are set by earlier steps and read by later ones, so the call order inside export matters.
 */
package com.pribevan.track.exchange.html2pdf;

import com.pribevan.track.admin.customize.treeConfig.field.FieldConfigBL;
import com.pribevan.track.attachment.AttachmentToken;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.exchange.html2pdf.converter.Html2PdfConverter;
import com.pribevan.track.freemarker.FreemarkerUtil;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.itemDetailTab.versions.ItemVersionHierarchyBL;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.DownloadUtil;
import com.pribevan.track.util.GeneralUtils;
import com.ralrorio.track.document.DocumentBuilder;
import com.ralrorio.track.document.EditableMode;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.scilab.forge.jlatexmath.TeXConstants;
import org.scilab.forge.jlatexmath.TeXFormula;
import org.scilab.forge.jlatexmath.TeXIcon;

public class WikiHtml2Pdf {

	/**
	 * Charset for the saved XHTML copy and for jsoup's output settings.
	 */
	private static final String UTF8 = "UTF-8";

	/**
	 * Subfolder of the template directory; fonts, the image base path and watermark images are
	 * resolved under it.
	 */
	private static final String RESOURCES_DIR_PATH = "resources";

	/**
	 * Resolved against the template directory's absolute path in the constructor and passed to the
	 * converter.
	 */
	private static final String FONTS_DIR_PATH = 
			RESOURCES_DIR_PATH + File.separator + "fonts"; 
	
	private static final Logger LOGGER = LogManager.getLogger(WikiHtml2Pdf.class);
	
	/**
	 * Minutes added to the current time when building the attachment download token.
	 */
	private static final int EXP_DATE_OFFSET_MIN = 5;
	
	/**
	 * The %s receives "sectionDelimiter-N", so the first delimiter gets the classes
	 * "sectionDelimiter sectionDelimiter-1".
	 */
	private static final String SECTION_DELIMITER = 
			"<p class = \"sectionDelimiter %s\">&nbsp;</p>";
	
	/**
	 * Pixel width used when the config has no parseable contentMaxWidth; px-styled tables and
	 * width attributes above it are capped to it.
	 */
	private static final int DEFAULT_MAX_WIDTH = 640;
	
	/**
	 * Watermark fallbacks, used when the config lacks the matching entry or it cannot be parsed.
	 */
	private static final float WATERMARK_DEFAULT_TEXT_SIZE = 40;
	
	private static final int WATERMARK_DEFAULT_TEXT_ROTATION = 90;
	
	private static final String WATERMARK_DEFAULT_TEXT_COLOR = "#D0D0D0";

	/**
	 * Set in export just before jsoup parsing; fixTableWidth and fixAllImagesSize compare against
	 * it, so they must run after it is set.
	 */
	private int contentMaxWidth;
	/**
	 * Summary divs cut out of the document by parseAndConvertToXhtml and rendered separately by
	 * getSummaryXhtml.
	 */
	private Elements summary;
	/**
	 * Properties parsed from the template's .properties file after Freemarker has run over it;
	 * while null, every config getter returns its default.
	 */
	private Properties tplConfig;
	/**
	 * Marks tables whose px width was capped to contentMaxWidth.
	 */
	private static final String OVERFLOWED_TABLE_CLS = "overflowedTable";



	/**
	 * Model for both Freemarker runs, the config file and the main template. Labels, item fields
	 * and base paths are added before the config file is processed, so the config can use them;
	 * wikiContent and summary are added later and only reach the main template.
	 */
	private Map<String, Object> freemarkerParams = new HashMap<String, Object>();

	/**
	 * Built once per instance with the fonts path; produces the main PDF, error PDFs and
	 * watermarks.
	 */
	private Html2PdfConverter baseHtml2PdfConverter;
	
	/**
	 * Fallback for equationSize and the fixed size used by convertFormulatToPng.
	 */
	private int DEFAULT_EQUATION_SIZE = 20;
	
	/**
	 * Null until setEquationSize runs; getItemContent passes it to DocumentBuilder, so
	 * setEquationSize must come first.
	 */
	private Integer equationSize = null;
	
	/**
	 * Created per export; receives the XHTML copy named after the PDF file with ".html" appended.
	 */
	private File tmpDir;
	private Locale locale;
	private TPersonBean personBean;

	private String templateDirPath;
	private String templateBaseName;
	private File templateDir;
	/**
	 * Template file name, e.g. base name "wiki" gives "wiki.html", loaded from templateDir.
	 */
	private String templateName;
	/**
	 * Localized once in the constructor and shown in every error PDF.
	 */
	private String generalErrorMsg;

	private String cssBasePath;
	private String imgBasePath;

	/**
	 * Overwritten by setRenderLinks on each export, which leaves it false unless the config says
	 * true.
	 */
	private boolean renderLinks = true;

	/**
	 * Keys of the template config properties file; getName returns the exact property key looked
	 * up.
	 */
	private enum TplConfigs {

		CONTENT_MAX_WIDTH("contentMaxWidth"),
		WATERMARK_TEXT("watermarkText"),
		WATERMARK_IMG_NAME("watermarkImgName"),
		WATERMARK_TEXT_SIZE("watermarkTextSize"),
		WATERMARK_TEXT_COLOR("watermarkTextColor"),
		WATERMARK_TEXT_ROTATION("watermarkTextRoatation"),
		RENDER_LINKS("renderLinks"),
		FIX_SECTION_TITLE("fixSectionTitle"),
		EQUATION_SIZE("equationSize");

		private String name;

		TplConfigs(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

	}
	/**
	 * Keys under which values are exposed to the Freemarker templates.
	 */
	private enum FreemarkerParams {
		
		CSS_BASE_PATH("cssBasePath"),
		IMG_BASE_PATH("imgBasePath"),
		WIKI_CONTENT("wikiContent"),
		PAGE_LBL("pageLbl"),
		ISSUE_NO("IssueNo"),
		OF_LBL("ofLbl"),
		PARENT_SYNOPSIS("parentSynopsis"),
		PARENT_SYNOPSIS_ELIDED("parentSynopsisElided"),
		TIME_STAMP("timeStamp"),
		LICENSE_HOLDER("licenseHolder"),
		LOCALE("locale"),
		SUMMARY("summary");
		
		private String name;
		FreemarkerParams(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
		
	}

	/**
	 * Only derives paths and names here; no template or config file is read until export. Example:
	 * template dir "/t" and base name "wiki" give template "wiki.html", config
	 * "/t/wiki.properties" and fonts "/t/resources/fonts".
	 */
	public WikiHtml2Pdf(Locale locale, TPersonBean personBean, String templateDirPath,
			String templateBaseName) {

		this.locale = locale;
		this.personBean = personBean;
		this.templateDirPath = templateDirPath;
		this.templateBaseName = templateBaseName;
		templateDir = new File(this.templateDirPath);
		templateName = this.templateBaseName + ".html";

		String fontsAbsPath = templateDir.getAbsolutePath() + File.separator +
				FONTS_DIR_PATH;

		baseHtml2PdfConverter = new Html2PdfConverter(fontsAbsPath);

		generalErrorMsg = LocalizeUtil.getLocalizedTextFromApplicationResources("wiki.export.html2Pdf.failedToGeneratePdf", locale);

		cssBasePath = Html2PdfConverter.getCssBasePath(templateDir);
		imgBasePath = Html2PdfConverter.getImgBasePath(templateDir, RESOURCES_DIR_PATH);
	}

	public void export(HttpServletResponse response, HttpServletRequest request, ReportBean mainReportBean, List<ReportBean> reportBeans) {

		// Without a document there is no synopsis to name the file, so returnErrorPdf falls back
		// to "error.pdf".
		if(mainReportBean==null) {
			LOGGER.error("The document is null!");
			returnErrorPdf(response, request, mainReportBean, generalErrorMsg, null);
			return;
		}

		String fullDocumentXhtml = "";
		ByteArrayOutputStream pdf = null;
		// The synopsis is used as is for the download name: "Spec" yields "Spec.pdf" and the saved
		// copy "Spec.pdf.html".
		String fileBaseName = mainReportBean.getWorkItemBean().getSynopsis();
		final String fileName = fileBaseName + ".pdf";

		try {

			// Stays empty when no watermark applies; that emptiness later selects the
			// unwatermarked PDF.
			try (ByteArrayOutputStream watermarkedPdf = new ByteArrayOutputStream()) {

				LOGGER.debug("Exporting to PDF the document (issueNo): " +
						mainReportBean.getWorkItemBean().getObjectID());

				// Create a temporary directory.
				tmpDir = Html2PdfConverter.createTmpDirectory();

				// Null when the item has no parent or loading it fails.
				TWorkItemBean parent = loadDocumentParent(mainReportBean);

				// Add freemarker params to the list of params
				setupFreemarkerParams(mainReportBean, parent);

				// Add to freemarker params base paths, css and images must be referenced
				// relative to a base path on the server
				freemarkerParams.put(FreemarkerParams.CSS_BASE_PATH.getName(), cssBasePath);
				freemarkerParams.put(FreemarkerParams.IMG_BASE_PATH.getName(), imgBasePath);

				// Config file Freemarker errors are collected here but checked only after
				// getItemContent, so the item content is still built when they occur.
				StringBuilder tplConfigFreemarkerErrors = new StringBuilder();
				readTplConfigFile(templateDir, tplConfigFreemarkerErrors);
				// Both read tplConfig, so they must follow readTplConfigFile and precede
				// getItemContent, which uses renderLinks and equationSize.
				setRenderLinks();
				setEquationSize();

				LOGGER.debug("Css base path: " + cssBasePath + " Images base path: " +
						imgBasePath);

				ReportBeans rp = new ReportBeans(reportBeans, locale);
				String wikiContentHtml = getItemContent(mainReportBean.getWorkItemBean(), rp);

				if(!tplConfigFreemarkerErrors.toString().isEmpty()) {
					LOGGER.error("The system failed to process the template config file " +
						"with Freemarker!");
					returnErrorPdf(response, request, mainReportBean, generalErrorMsg,
						tplConfigFreemarkerErrors.toString());
				} else {

					// Must precede parseAndConvertToXhtml, whose table and image capping compares
					// against contentMaxWidth.
					contentMaxWidth = getContentMaxWidth();

					// Parse the xhtml fragment
					Document jsoupDocument = Jsoup.parseBodyFragment(wikiContentHtml);
					String wikiContentXhtml = parseAndConvertToXhtml(jsoupDocument, tmpDir);
					String summaryStr = getSummaryXhtml();

					// Put the wiki content into the freemarker params
					freemarkerParams.put(FreemarkerParams.WIKI_CONTENT.getName(), wikiContentXhtml);
					// jsoup's select returns a list rather than null, so after parsing this check
					// passes even when no summary div was found.
					if (summary!=null) {
						freemarkerParams.put(FreemarkerParams.SUMMARY.getName(), summaryStr);
					}

					StringBuilder wikiHtmlFreemarkerErrors = new StringBuilder();
					fullDocumentXhtml =	getFullDocumentXhtml(templateDir, wikiHtmlFreemarkerErrors);

					// Null or empty means the main template failed; wikiHtmlFreemarkerErrors then
					// holds the Freemarker message.
					if(fullDocumentXhtml != null && !fullDocumentXhtml.isEmpty()) {

						pdf = baseHtml2PdfConverter.createPdfFromHtml(fullDocumentXhtml);

						// The pdf was created
						if (pdf != null) {
							// Saving the xhtml
							FileUtils.writeStringToFile(
									new File(tmpDir.getAbsolutePath() + File.separator + fileName + ".html"),
									fullDocumentXhtml, UTF8);

							// Reads the plain PDF bytes and writes into watermarkedPdf only when
							// an image or text watermark is configured.
							addWatermarkToPDF(pdf, watermarkedPdf);

							// Zero bytes means no watermark was written, so the plain PDF is sent.
							if (watermarkedPdf.toByteArray().length > 0) {
								returnThePdf(response, request, watermarkedPdf, fileName);
							} else {
								returnThePdf(response, request, pdf, fileName);
							}

						} else {
							LOGGER.error("Failed to create PDF docuemnt!");
							returnErrorPdf(response, request, mainReportBean, generalErrorMsg, null);
						}
					} else {
						LOGGER.error("The system failed to generate the xhtml " +
								"document with Freemarker.");
						returnErrorPdf(response, request, mainReportBean, generalErrorMsg,
								wikiHtmlFreemarkerErrors.toString());
					}
				}
			}

		} catch (Exception ex) {

			// Saves whatever XHTML existed when the failure happened; if it came before the
			// template ran, the file is empty.
			try {
				FileUtils.writeStringToFile(
						new File(tmpDir.getAbsolutePath() + File.separator + fileName + ".html"),
						fullDocumentXhtml, UTF8);
			} catch (IOException e) {
				LOGGER.error(e);
			}

			LOGGER.error("Failed to generate the PDF document", ex);

			// Example: a NullPointerException without message gives
			// "java.lang.NullPointerException null".
			String hints = ex.getClass().getCanonicalName() + " " + ex.getMessage();

			returnErrorPdf(response, request, mainReportBean, generalErrorMsg,
					hints);

		} finally {
			// returnThePdf also closes the stream it receives; closing a ByteArrayOutputStream has
			// no effect on its bytes.
			if (pdf!=null) {
				try {
					pdf.close();
				} catch (IOException e) {
					LOGGER.error(e);
				}
			}
		}
	}

	/**
	 * Loads the item named by the document's superior work item ID; an ItemLoaderException is
	 * treated as having no parent, while other exceptions propagate to the caller.
	 */
	private TWorkItemBean loadDocumentParent(ReportBean document) {

		TWorkItemBean parent = null;

		if(document!=null) {

			Integer itemID = document.getWorkItemBean().getSuperiorworkitem();

			try {
				parent = ItemBL.loadWorkItem(itemID);
			} catch (ItemLoaderException e) {
				LOGGER.debug("The document: " + itemID + " does not have a parent" +
						" (which is ok)!");
				LOGGER.debug(e);
			}
		}

		return parent;
	}

	/**
	 * Renders the localized error page with the hints into a PDF and sends it named after the
	 * item, or "error.pdf" without one; null hints become empty.
	 */
	private void returnErrorPdf(HttpServletResponse response, HttpServletRequest request,
			ReportBean mainReportBean, String error, String hints) {

		if (hints==null) {
			hints = "";
		}

		ByteArrayOutputStream pdfStream =
				baseHtml2PdfConverter.createPdfFromHtml(Html2PdfConverter.
						getErrorXhtml(error, hints, locale));

		String fileName = mainReportBean!=null ?
			mainReportBean.getWorkItemBean().getSynopsis() + ".pdf" : "error.pdf";

		returnThePdf(response, request, pdfStream, fileName);
	}

	/**
	 * Fills labels, item field values, timestamp, parent synopsis, license holder and language;
	 * the parent keys stay absent when there is no parent.
	 */
	private void setupFreemarkerParams(ReportBean mainReportBean, TWorkItemBean parent) {
		// Objects labels in the freemarker template
		freemarkerParams.put(FreemarkerParams.PAGE_LBL.getName(), LocalizeUtil.getLocalizedTextFromApplicationResources("wiki.export.html2Pdf.page", locale));
		freemarkerParams.put(FreemarkerParams.OF_LBL.getName(), LocalizeUtil.getLocalizedTextFromApplicationResources("wiki.export.html2Pdf.of", locale));

		Map<Integer, String> fieldLabelsMap = LocalizeUtil.getLocalizedFieldConfigLables(
				FieldConfigBL.loadDefault(), locale);
		Map<Integer, String> fieldNamesMap =
				Html2PdfConverter.getFieldNamesMap();


		// Adding the field values of the item
		Html2PdfConverter.addFieldValues(freemarkerParams, mainReportBean.getWorkItemBean(),
				mainReportBean.getShowValuesMap(),
				fieldLabelsMap, fieldNamesMap);

		// Current time formatted for the GUI in the export locale.
		String timeStamp = DateTimeUtils.getInstance().formatGUIDateTime(new Date(), locale);

		if(parent!=null) {
			String parentSynopsis = parent.getSynopsis();

			freemarkerParams.put(FreemarkerParams.PARENT_SYNOPSIS.getName(),
				Html2PdfConverter.escapeFreemaerkeValue(parentSynopsis));

			// Example: a 45-character synopsis becomes its first 40 characters plus "...", 43
			// characters; 40 or fewer pass unchanged.
			String parentSynopsisElided = parentSynopsis;
			if (parentSynopsis.length() > 40) {
				parentSynopsisElided = parentSynopsis.substring(0, 40) + "...";
			}

			freemarkerParams.put(FreemarkerParams.PARENT_SYNOPSIS_ELIDED.getName(),
				Html2PdfConverter.escapeFreemaerkeValue(parentSynopsisElided));
		}

		freemarkerParams.put(FreemarkerParams.TIME_STAMP.getName(), timeStamp);

		freemarkerParams.put(FreemarkerParams.LICENSE_HOLDER.getName(),
				Html2PdfConverter.escapeFreemaerkeValue(ApplicationBean.getInstance().getLicenseHolder()));

		// Only the language code is exposed, e.g. "de" for a German-Germany locale.
		freemarkerParams.put(FreemarkerParams.LOCALE.getName(), this.locale.getLanguage());
	}

	/**
	 * Resets the response so earlier headers and buffered output do not mix with the PDF, marks it
	 * as a download, delegates cache headers to DownloadUtil and writes the whole buffer.
	 */
	private void returnThePdf(HttpServletResponse response, HttpServletRequest request,
		ByteArrayOutputStream pdfStream, String fileName) {

		LOGGER.debug("Writing the PDF document to the servler response output stream!");

		try {
			response.reset();
			response.setHeader("Content-Type", "application/pdf");
			// The file name is placed between quotes unchanged.
			response.setHeader("Content-Disposition", "attachment; filename=\""
					+ fileName + "\"");

			DownloadUtil ds = new DownloadUtil();
			ds.prepareCacheControlHeader(request, response);

			OutputStream outputStream = response.getOutputStream();

			outputStream.write(pdfStream.toByteArray());

		} catch (IOException e) {
			// IOException is only logged; the caller gets no signal that writing failed.
			LOGGER.error(ExceptionUtils.getStackTrace(e));
		} finally {
			if (pdfStream!=null) {
				try {
					pdfStream.close();
				} catch (IOException e) {
					LOGGER.error(e);
				}
			}
		}
	}

	/**
	 * Applies the rewrites in a fixed order: summary removal comes before size fixing so the
	 * summary is not resized, and removeItemHeader runs before addSectionDelimiter, so the first
	 * item header never receives a delimiter. fixSectionTitles reads tplConfig, which must already
	 * be loaded.
	 */
	private String parseAndConvertToXhtml(Document jsoupDocument, File tmpDir) {

		// The person ID is bound into the download token used for inline attachments.
		Integer personID = personBean.getObjectID();

		// Fix attachments: reference them through the server url
		// with a download token
		fixAttachments(jsoupDocument, personID);

		fixDownloadableIcons(jsoupDocument);

		// Removing the summary links (they're passed separately to the template)
		summary = jsoupDocument.select("div[class*=wikiSummary]");
		if(summary!=null) {
			summary.remove();
		}

		// If a table is wider than the max allowed width,
		// its dimensions are fixed not to overflow the page
		fixTableSizes(jsoupDocument);

		// If an image is wider than the content max width, then its size is fixed
		fixAllImagesSize(jsoupDocument);

		// Tidy up the html: escape < and > in attribute values
		tidyUpHtml(jsoupDocument);

		removeItemHeader(jsoupDocument);

		// Add a section delimiter before each document part (if any)
		addSectionDelimiter(jsoupDocument);

		// Replace the section title tables with plain heading elements
		fixSectionTitles(jsoupDocument);

		// XML syntax serializes void elements in self-closed form, so the template receives XHTML.
		jsoupDocument.outputSettings().syntax(Document.OutputSettings.Syntax.xml);
		jsoupDocument.outputSettings().charset(UTF8);

		// body().html() returns the inner HTML of body, without the body tag itself.
		return jsoupDocument.body().html();
	}




	/**
	 * Only the first itemHeader div is removed; later ones stay for addSectionDelimiter.
	 */
	private void removeItemHeader(Document document) {

		// class*= is a substring match, so any class containing "itemHeader" matches.
		Elements itemHeaders = document.select("div[class*=itemHeader]");

		if (itemHeaders != null && !itemHeaders.isEmpty()) {

			LOGGER.debug("Removing item header");

			itemHeaders.get(0).remove();
		}
	}

	/**
	 * Only headers containing an h2 get a delimiter and consume a number. Example: headers A (h2),
	 * B (no h2), C (h2) get "sectionDelimiter-1" before A and "sectionDelimiter-2" before C.
	 */
	private void addSectionDelimiter(Document document) {

		Elements itemHeaders = document.select("div[class*=itemHeader]");

		if (itemHeaders != null && !itemHeaders.isEmpty()) {

			Iterator<Element> it = itemHeaders.iterator();
			int count = 1;

			while (it.hasNext()) {

				Element el = it.next();

				Elements h2Elements = el.select("h2");

				if (h2Elements != null && !h2Elements.isEmpty()) {

					String extraClass = "sectionDelimiter-" + count;
					String delmitter = String.format(
							SECTION_DELIMITER, extraClass);
					// before(String) parses the markup and inserts it as the preceding sibling.
					el.before(delmitter);
					count++;

				}
			}
		}
	}

	/**
	 * Enabled unless the config sets fixSectionTitle to something other than "true". Each title
	 * table is replaced by one element named after the first child of its first cell, holding the
	 * whole table text. A first child h3 with text "Intro" becomes <h3>Intro</h3>, and an empty
	 * text becomes &nbsp;.
	 */
	private void fixSectionTitles(Document document) {

		// Reads tplConfig, so readTplConfigFile must have run earlier in export.
		String fixSectionTitleStr = tplConfig != null ?
				tplConfig.getProperty(TplConfigs.FIX_SECTION_TITLE.getName()) : null;

		boolean fixSectionTitle = true;

		if (fixSectionTitleStr!=null) {
			// parseBoolean ignores case, so "TRUE" also enables the fix.
			fixSectionTitle = Boolean.parseBoolean(fixSectionTitleStr);
		}

		LOGGER.debug("Fixing section titles: " + fixSectionTitle);

		if (!fixSectionTitle) {
			return;
		}

		Elements sectionTitles = document.select("div[class*=titleHeader]");

		final String titleTpl = "<%s>%s</%s>";

		if (sectionTitles != null && !sectionTitles.isEmpty()) {

			Iterator<Element> it = sectionTitles.iterator();

			while (it.hasNext()) {
				Element titleHeaderEl = it.next();
				// All tables inside the div are handled together as one Elements list.
				Elements tableElement = titleHeaderEl.select("table");

				if (tableElement != null) {

					// Elements.text joins the text of every matched table, separated by spaces.
					String titleText = tableElement.text();
					Elements tds = tableElement.select("td");

					if (tds != null && !tds.isEmpty() &&
							tds.first().children() != null &&
							!tds.first().children().isEmpty()) {

						if (titleText == null || titleText.isEmpty()) {
							titleText = "&nbsp;";
						}

						// The heading tag comes from the first child element of the first cell
						// across the matched tables.
						String hTagName = tds.first().children().first().nodeName();

						String titleHtml =
								String.format(titleTpl, hTagName, titleText, hTagName);

						// Inserts the heading after each matched table, then removes the tables.
						tableElement.after(titleHtml);
						tableElement.remove();

					} else {
						LOGGER.warn("Possible problem in the exported " +
								"Wiki document, failed to determine the section title!");
						LOGGER.debug("The problematic element is: " + tableElement.toString());
					}

				} else {
					LOGGER.warn("Section title table is null!");
				}
			}

		} else {
			LOGGER.debug("There are no section titles!");
		}
	}

	/**
	 * Returns null when no parse has set summary; otherwise drops the label div and serializes the
	 * rest as XHTML with escaped attribute values.
	 */
	private String getSummaryXhtml() {

		if (summary!=null) {

			Elements summaryLbl = summary.select("div[class*=wikiLinksLabel]");

			if (summaryLbl != null) {
				// The label is removed from the detached summary only, never from the main
				// document.
				summaryLbl.remove();
			}

			// Reparsing as a full document lets tidyUpHtml and the output settings apply, and
			// body().html() yields just the summary markup.
			Document summaryDocument = Jsoup.parse(summary.toString());

			tidyUpHtml(summaryDocument);
			summaryDocument.outputSettings().syntax(Document.OutputSettings.Syntax.xml);
			summaryDocument.outputSettings().charset(UTF8);

			return summaryDocument.body().html();
		}

		return null;
	}

	/**
	 * Rewrites inline attachment image sources into absolute URLs with a download token. Example:
	 * with server base B, src "x/downloadAttachment.action?id=7" becomes
	 * "B/downloadAttachment.action?id=7&token=T&convertSvgToPng=true", where T is the URL-encoded
	 * token.
	 */
	private void fixAttachments(Document document, Integer personID) {

		Elements inlineAttachments =
				document.select("img[src*=downloadAttachment.action]");

		String serverBaseUrl = getServerBaseUrl();
		// One token is generated per call and shared by every image in the document.
		String token = getDownloadAttachToken(personID);

		LOGGER.debug("Fixing attachments, no. attachments: " + inlineAttachments.size());

		if (!inlineAttachments.isEmpty()) {

			Iterator<Element> it = inlineAttachments.iterator();

			while (it.hasNext()) {

				Element e = it.next();

				String src  = e.attr("src");

				// The selector already requires this substring, so idx is found for each matched
				// image.
				int idx = src.indexOf("downloadAttachment.action");

				String secondPart = null;

				if (idx>-1) {
					secondPart = src.substring(idx, src.length());
				}

				String urlParams = secondPart + "&token=" +
						GeneralUtils.encodeURL(token) + "&convertSvgToPng=true";

				String newUrl = serverBaseUrl + "/" + urlParams;

				e.attr("src", newUrl);
			}
		}
	}

	/**
	 * Like fixAttachments but without a token: src "x/optionIconStream.action?id=3" with base B
	 * becomes "B/optionIconStream.action?id=3".
	 */
	private void fixDownloadableIcons(Document document) {

		Elements imgs =
				document.select("img[src*=optionIconStream.action]");

		if (!imgs.isEmpty()) {

			String serverBaseUrl = getServerBaseUrl();

			Iterator<Element> it = imgs.iterator();

			while (it.hasNext()) {

				Element e = it.next();

				String src  = e.attr("src");

				int idx = src.indexOf("optionIconStream.action");

				String secondPart = null;

				if (idx>-1) {

					secondPart = src.substring(idx, src.length());

					String newUrl = serverBaseUrl + "/" + secondPart;
					e.attr("src", newUrl);
				}
			}
		}
	}

	/**
	 * Only tables with an inline style attribute are checked; a width attribute on the table is
	 * not read.
	 */
	private void fixTableSizes(Document document) {

		Elements tables = document.select("table");

		if (!tables.isEmpty()) {

			LOGGER.debug("Fixing table sizes, no. tables: " + tables.size());

			Iterator<Element> it = tables.iterator();

			while (it.hasNext()) {
				Element e = it.next();

				String styleStr  = e.attr("style");

				LOGGER.debug("Original style: " + styleStr);

				if (styleStr!=null && !styleStr.isEmpty()) {

					Map<String, String> styleMap = parseCssStyle(styleStr);

					fixTableWidth(styleMap, e);
				}
			}
		}
	}

	/**
	 * Example: style "width: 900px" with max 640 becomes width 640px and gains the overflowedTable
	 * class; "50%" is skipped because it has no px.
	 */
	private void fixTableWidth(Map<String, String> styleMap, Element e) {

		String widthStr = styleMap.get("width");

		// The width is expressed in px
		if (widthStr!=null && !widthStr.isEmpty() && widthStr.indexOf("px") != -1) {

			// Strips the unit and any semicolon, so "900px;" becomes "900".
			widthStr = widthStr.replaceAll("px", "")
					.replaceAll(";", "").trim();

			// Non-integer text such as "900.5" yields null and leaves the table unchanged.
			Integer width = parseInt(widthStr);

			if (width!=null && width>contentMaxWidth) {

				LOGGER.debug("The table width is bigger than page max width, "
						+ "table width: " + width + " max width: " + contentMaxWidth);

				styleMap.put("width", String.valueOf(contentMaxWidth) + "px");

				String convertedStyle = convertToInlinestyle(styleMap);

				e.attr("style", convertedStyle);

				// Mark the table as fixed
				e.addClass(OVERFLOWED_TABLE_CLS);

				LOGGER.debug("Converted (fixed) style: " + convertedStyle);
			}
		}
	}

	/**
	 * Example: "width: 900px; border: 1px" gives {width=900px, border=1px}; a part with no colon
	 * or more than one, such as "a:b:c", is dropped, and a repeated key keeps its last value.
	 */
	private Map<String, String> parseCssStyle(String styleStr) {

		Map<String, String> result = new HashMap<>();

		if (styleStr!=null && !styleStr.isEmpty()) {

			String[] styles = styleStr.split(";");

			if (styles.length>0) {

				for (String style : styles) {

					String[] styleParts = style.split(":");

					if (styleParts.length == 2) {
						result.put(styleParts[0].trim(), styleParts[1].trim());
					}
				}
			}
		}

		return result;
	}

	/**
	 * Writes each entry as "key:value;"; e.g. {width=640px} gives "width:640px;". Entry order
	 * follows HashMap iteration, not the original style.
	 */
	private String convertToInlinestyle(Map<String, String> styleMap) {

		StringBuilder style = new StringBuilder();

		if (!styleMap.isEmpty()) {

			styleMap.forEach((key, value) -> {

				style.append(key + ":" + value);

				if (!style.toString().endsWith(";")) {
					style.append(";");
				}
			});
		}

		return style.toString();
	}

	/**
	 * Only the width attribute is checked. Example: width "1200" with max 640 becomes "640" and
	 * the height attribute is removed, so the old fixed height is no longer applied; a missing
	 * attribute reads as empty and parses to null.
	 */
	private void fixAllImagesSize(Document document) {

		LOGGER.debug("Fixing image sizes!");

		Elements imgs = document.select("img");

		if (!imgs.isEmpty()) {

			LOGGER.debug("No. img to check: " + imgs.size());

			Iterator<Element> it = imgs.iterator();

			while (it.hasNext()) {

				Element e = it.next();

				// The img tag uses the width attribute
				// instead of the style width
				String widthStr  = e.attr("width");

				if (widthStr!=null) {

					Integer width = parseInt(widthStr);

					if (width!=null && width>contentMaxWidth) {

						e.attr("width", String.valueOf(contentMaxWidth));
						e.removeAttr("height");

					}
				}
			}
		}
	}

	/**
	 * Returns null for null, empty or non-integer text; only the non-integer case is logged.
	 */
	private Integer parseInt(String width) {

		try {
			if (width!=null && !width.isEmpty()) {
				return Integer.parseInt(width);
			}
		} catch (NumberFormatException nex) {
			LOGGER.error(nex);
		}

		return null;
	}

	/**
	 * Replaces < and > in every attribute value of every body element with their entity forms.
	 */
	private void tidyUpHtml(Document document) {

		Elements elements = document.body().select("*");

		for (Element element : elements) {

			Attributes attrs = element.attributes();

			if (attrs.size()>0) {

				attrs.forEach((attr) -> {

					String value = attr.getValue();

					value = value.replaceAll("<", "&lt;");
					value = value.replaceAll(">", "&gt;");

					attr.setValue(value);
				});
			}
		}
	}

	// Generates an encrypted token for downloading attachments
	private String getDownloadAttachToken(Integer personID) {

		// Created at time t, the token carries t plus EXP_DATE_OFFSET_MIN (5) minutes together
		// with the person ID.
		LocalDateTime now = LocalDateTime.now();
		now = now.plusMinutes(EXP_DATE_OFFSET_MIN);

		AttachmentToken attachmentToken = new AttachmentToken(personID, now);

		return attachmentToken.encryptAndEncodeAsUrl();
	}

	/**
	 * Joins the configured server URL and the servlet context path, dropping one trailing slash
	 * first. Example: "B/" with context "/ctx" gives "B/ctx"; a root context path "" gives "B".
	 */
	private String getServerBaseUrl() {

		StringBuilder serverUrl =
				new StringBuilder(ApplicationBean.getInstance().getSiteBean().getServerURL());
		String contextPath = ApplicationBean.getInstance().getServletContext().getContextPath();

		if(serverUrl.toString().endsWith("/")) {
			serverUrl.setLength(serverUrl.length()-1);
		}

		serverUrl.append(contextPath);

		String baseUrl = serverUrl.toString();

		LOGGER.debug("The server url is: " + serverUrl);

		return baseUrl;

	}

	/**
	 * Uses the configuration from FreemarkerUtil, changing its template directory, encoding and
	 * exception handler in place. RETHROW_HANDLER makes template errors throw TemplateException,
	 * so they reach errorHints and the method returns null.
	 */
	private String getFullDocumentXhtml(File templateDir, StringBuilder errorHints) {

		Configuration cfg = FreemarkerUtil.getInstance().getConfiguration();
		try {
			LOGGER.debug("Running document Freemarker template");

			cfg.setDirectoryForTemplateLoading(templateDir);
			cfg.setDefaultEncoding("UTF-8");
			cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);

			Template fmtemplate = cfg.getTemplate(templateName);
			StringWriter sw = new StringWriter();

			fmtemplate.process(freemarkerParams, sw);
			sw.flush();

			return sw.toString();
		} catch (IOException|TemplateException e) {
			errorHints.append(e.getMessage());
			LOGGER.error(e);
		}

		LOGGER.error("Failed to process the Freemarker template file!");

		return null;
	}

	/**
	 * Head items are built directly in view mode; other items are built as a document version
	 * through ItemVersionHierarchyBL. Both use renderLinks and equationSize, and an empty string
	 * is returned when no builder is obtained.
	 */
	private String getItemContent(TWorkItemBean workItemBean, ReportBeans rp) {

		DocumentBuilder documentBuilder = null;

		if (workItemBean.isHead()) {
			EditableMode editableMode = EditableMode.valueOf(EditableMode.VIEW.getMode());

			documentBuilder = new DocumentBuilder(workItemBean.getObjectID(),workItemBean,
					rp, false, personBean.getObjectID(), editableMode, false,
					false, false, renderLinks, false, locale);

		} else {
			documentBuilder = ItemVersionHierarchyBL.buildDocumentVersion(workItemBean.getObjectID(), false,
					false, renderLinks, false, personBean, locale);
		}

		if (documentBuilder!=null) {
			documentBuilder.setEquationSizeInPt(equationSize);
			documentBuilder.setWikiExport(true);
			return documentBuilder.createDocument();
		}

		LOGGER.error("Failed to create the document builder!");

		return "";
	}
	
	/**
	 * Renders the LaTeX in display style at DEFAULT_EQUATION_SIZE with 5-pixel insets onto a white
	 * image and writes it as PNG to fileAbsPath/fileName; returns that file, or null when writing
	 * fails.
	 */
	public File convertFormulatToPng(String latex, String fileAbsPath, String fileName,
			int count, Map<String, String> imgProps) {

		LOGGER.debug("Converting Latex equation to PNG");
		
		File imageFile = new File(fileAbsPath +
			File.separator + fileName);

		TeXFormula formula = new TeXFormula(latex);
		TeXIcon icon = formula.new TeXIconBuilder().setStyle(TeXConstants.STYLE_DISPLAY)
				.setSize(DEFAULT_EQUATION_SIZE).build();

		icon.setInsets(new Insets(5, 5, 5, 5));

		// The icon dimensions include the insets, so the margin is part of the image.
		BufferedImage image = new BufferedImage(
				icon.getIconWidth(),
				icon.getIconHeight(),
				BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2 = image.createGraphics();

		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// Filling white first gives the ARGB image an opaque background behind the formula.
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, icon.getIconWidth(), icon.getIconHeight());

		icon.paintIcon(null, g2, 0, 0);

		try {
			ImageIO.write(image, "png", imageFile.getAbsoluteFile());
			return imageFile;
		} catch (IOException ex) {
			LOGGER.error(ex);
		}

		LOGGER.error("Failed to convert latex formula to png!");

		return null;
	}

	/**
	 * Reads the raw file, runs Freemarker over it with freemarkerParams, then loads the output as
	 * properties. tplConfig is left unchanged when the file is missing or empty or Freemarker
	 * fails.
	 */
	private void readTplConfigFile(File templateFolder, StringBuilder freemarkerErrors) {

		String tplConfigRawContent = getTplConfigContent(templateFolder);

		if (tplConfigRawContent!=null && !tplConfigRawContent.isEmpty()) {

			String tplConfigContent = runFreemarkerOnTplConfig(
					tplConfigRawContent, freemarkerErrors);

			try {
				if (tplConfigContent!=null) {
					// Loading through a Reader keeps the UTF-8 text as read, not as ISO-8859-1
					// bytes.
					tplConfig = new Properties();
					tplConfig.load(new StringReader(tplConfigContent));
				}
			} catch (IOException e) {
				LOGGER.error(e);
			}
		}
	}

	/**
	 * Example: "contentMaxWidth=800" gives 800; a missing key or "800px" gives DEFAULT_MAX_WIDTH
	 * (640).
	 */
	private int getContentMaxWidth() {

		if (tplConfig!=null) {

			LOGGER.debug("Trying to retrieve content max width from template config file.");

			String maxWidthStr = tplConfig.getProperty(TplConfigs.CONTENT_MAX_WIDTH.getName());

			LOGGER.debug("Max width is: " + maxWidthStr);

			Integer maxWidth = parseInt(maxWidthStr);

			if (maxWidth!=null) {
				return maxWidth;
			}
		}
		LOGGER.debug("Using default max width: " + DEFAULT_MAX_WIDTH);

		return DEFAULT_MAX_WIDTH;
	}

	private boolean setRenderLinks() {
		// A missing key parses as false, so links render only when the config sets renderLinks to
		// true, ignoring case.
		renderLinks = false;

		if (tplConfig!=null) {

			LOGGER.debug("Trying to retrieve " + TplConfigs.RENDER_LINKS.getName() +
					" value.");

			renderLinks = Boolean.parseBoolean(tplConfig.getProperty(
					TplConfigs.RENDER_LINKS.getName()));
		}

		LOGGER.debug(TplConfigs.RENDER_LINKS.getName() + " value is: " + renderLinks );

		return renderLinks;
	}

	/**
	 * Example: "equationSize=14" gives 14; "abc" is logged. Once set, equationSize is kept on this
	 * instance, and the default applies only while it is still null.
	 */
	private void setEquationSize() {
		Object sizeObj = tplConfig != null ? tplConfig.get(TplConfigs.EQUATION_SIZE.getName()) : null;
		if (sizeObj!=null) {
			try {
				equationSize = Integer.parseInt(sizeObj.toString());
			} catch (NumberFormatException ex) {
				LOGGER.error(ex.getMessage(), ex);
			}
		}

		if (equationSize==null) {
			equationSize = DEFAULT_EQUATION_SIZE;
		}
	}

	/**
	 * Compiles the config text as an unnamed in-memory template on the shared configuration and
	 * processes it with freemarkerParams; returns the output, or null with the error message
	 * appended.
	 */
	private String runFreemarkerOnTplConfig(String templateContent,
			StringBuilder freemarkerErrors) {

		if (templateContent!=null && !templateContent.isEmpty()) {

			LOGGER.debug("Running Freemarker on template config file.");

			Configuration cfg = FreemarkerUtil.getInstance().getConfiguration();

			try {
				LOGGER.debug("Running template Freemarker template");

				cfg.setDefaultEncoding("UTF-8");
				cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);

				StringReader sr = new StringReader(templateContent);
				Template fmtemplate = new Template(null, sr, cfg);
				StringWriter sw = new StringWriter();

				fmtemplate.process(freemarkerParams, sw);
				sw.flush();

				return sw.toString();
			} catch (IOException|TemplateException e) {
				freemarkerErrors.append(e.getMessage());
				LOGGER.error(e);
			}

			LOGGER.error("Failed to process the Freemarker on template config property file!");

			return null;
		}


		return null;
	}

	/**
	 * Reads <templateDir>/<templateBaseName>.properties as UTF-8; returns null when the file is
	 * absent or cannot be read.
	 */
	private String getTplConfigContent(File templateFolder) {

		String propFileAbsPath = templateFolder.getAbsolutePath() + File.separator
				+ templateBaseName + ".properties";

		File tplConfigFile = new File(propFileAbsPath);
		String fileContent = null;

		try {
			if (tplConfigFile.exists()) {
				fileContent = FileUtils.readFileToString(tplConfigFile, "UTF-8");
			}
		} catch (IOException e) {
			LOGGER.error(e);
		}

		LOGGER.debug("Tpl config content is: " + fileContent);

		return fileContent;
	}

	/**
	 * Raw config value; null without a config or the key.
	 */
	private String getWatermarkText() {

		if (tplConfig != null) {
			return tplConfig.getProperty(TplConfigs.WATERMARK_TEXT.getName());
		}

		return null;
	}

	private String getWatermarkImgName() {

		if (tplConfig != null) {
			return tplConfig.getProperty(TplConfigs.WATERMARK_IMG_NAME.getName());
		}

		return null;
	}

	/**
	 * Example: "32.5" gives 32.5; "big" is logged and falls back to 40.
	 */
	private float getWatermarkTextSize() {

		if (tplConfig != null) {

			String sizeStr = tplConfig.getProperty(TplConfigs.WATERMARK_TEXT_SIZE.getName());

			if (sizeStr!=null) {
				try {
					float size = Float.parseFloat(sizeStr);

					LOGGER.debug("Watermark text size is : " + size);

					return size;
				} catch (NumberFormatException nex) {
					LOGGER.error(nex);
				}
			}
		}

		LOGGER.debug("Watermark text size is the default: " + WATERMARK_DEFAULT_TEXT_SIZE);

		return WATERMARK_DEFAULT_TEXT_SIZE;
	}

	/**
	 * Any non-empty value is returned unvalidated; an empty or missing value gives the default
	 * color.
	 */
	private String getWatermarkTextColor() {

		if (tplConfig != null) {

			String color = tplConfig.getProperty(TplConfigs.WATERMARK_TEXT_COLOR.getName());

			if (color!=null && !color.isEmpty()) {

				LOGGER.debug("Watermark text color is : " + color);

				return color;
			}
		}

		LOGGER.debug("Watermark text color is the default: "
				+ WATERMARK_DEFAULT_TEXT_COLOR);

		return WATERMARK_DEFAULT_TEXT_COLOR;
	}

	/**
	 * Example: "45" gives 45; a missing or non-integer value gives 90.
	 */
	private int getWatermarkTextRotation() {

		if (tplConfig != null) {

			String rotationStr =
					tplConfig.getProperty(TplConfigs.WATERMARK_TEXT_ROTATION.getName());

			Integer r = parseInt(rotationStr);

			if (r!=null) {

				LOGGER.debug("Rotation angle is: " + r);

				return r;
			}
		}

		LOGGER.debug("Rotation angle is the default: " +
				WATERMARK_DEFAULT_TEXT_ROTATION);

		return WATERMARK_DEFAULT_TEXT_ROTATION;
	}

	/**
	 * An existing image file under <templateDirPath>/resources takes precedence and the text is
	 * ignored. A named but missing image falls back to the text. With neither configured,
	 * watermarkedPdf stays empty and export sends the original.
	 */
	private void addWatermarkToPDF(ByteArrayOutputStream pdf,
			ByteArrayOutputStream watermarkedPdf) {

		String watermarkText = getWatermarkText();
		String watermarkImgName = getWatermarkImgName();
		File watermarkImgFile = null;

		LOGGER.debug("Adding watermarks: watermarkText " + watermarkText +
				" watermarkImgName: " + watermarkImgName);

		if (watermarkImgName!=null && !watermarkImgName.isEmpty()) {

			watermarkImgFile =
					new File(templateDirPath + File.separator + RESOURCES_DIR_PATH +
					File.separator + watermarkImgName);
		}

		if (watermarkImgFile!=null && watermarkImgFile.exists()) {

			LOGGER.debug("Watermark img. exists, the system will use it!");

			baseHtml2PdfConverter.addWatermarkImg(pdf.toByteArray(),
					watermarkedPdf, watermarkImgFile);
		} else {
			if (watermarkText!=null && !watermarkText.isEmpty()) {

				float size = getWatermarkTextSize();
				int rotation = getWatermarkTextRotation();
				String color = getWatermarkTextColor();

				baseHtml2PdfConverter.addWatermarkText(pdf.toByteArray(),
					watermarkedPdf, watermarkText, color, size, rotation);
			}
		}
	}
}
