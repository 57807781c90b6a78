package com.pribevan.track.exchange.html2pdf.converter;

import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dbase.HandleHome;
import com.pribevan.track.exchange.html2pdf.WikiHtml2Pdf;
import com.pribevan.track.resources.LocalizeUtil;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xhtmlrenderer.pdf.ITextOutputDevice;
import org.xhtmlrenderer.pdf.ITextRenderer;
import org.xhtmlrenderer.pdf.ITextUserAgent;

public class Html2PdfConverter {
	/**
	 * Fonts directory
	 */
	private File fontsDir;

	private static final Logger LOGGER = LogManager.getLogger(WikiHtml2Pdf.class);

	public Html2PdfConverter(String fontsDirAbsPath) {
		if (fontsDirAbsPath != null) {
			this.fontsDir = new File(fontsDirAbsPath);
		}
	}

	private static class ResourceLoaderUserAgent extends ITextUserAgent {
		public ResourceLoaderUserAgent(ITextOutputDevice outputDevice) {
			super(outputDevice);
		}

		@Override
		protected InputStream resolveAndOpenStream(String uri) {
			LOGGER.debug("Resource found in document, uri: " + uri);
			return super.resolveAndOpenStream(uri);
		}
	}

	/**
	 * Create pdf from input html fragment.
	 *
	 * @param pdfContentXhtml XHTML source
	 * @return PDF document as {@link ByteArrayOutputStream}
	 */
	public ByteArrayOutputStream createPdfFromHtml(String pdfContentXhtml) {
		// Closing a ByteArrayOutputStream has no effect, so the returned stream still holds the
		// PDF after this block ends. On an IOException the method returns null, which callers must
		// handle.
		try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
			final ITextRenderer renderer = new ITextRenderer();
			ResourceLoaderUserAgent callback = new ResourceLoaderUserAgent(renderer.getOutputDevice());
			callback.setSharedContext(renderer.getSharedContext());
			// The callback is registered before the document is set, so every resource the
			// document references is opened through it and logged.
			renderer.getSharedContext().setUserAgentCallback(callback);
			renderer.setDocumentFromString(pdfContentXhtml);

			// Fonts must be registered before layout, or the layout cannot use them.
			addFonts(renderer);

			renderer.layout();
			renderer.createPDF(os);
			return os;
		} catch (IOException ex) {
			LOGGER.error(ex);
			return null;
		}
	}

	/**
	 * Load fonts from fonts directory
	 *
	 * @param renderer renderer the fonts are registered at
	 */
	private void addFonts(ITextRenderer renderer) {
		// If the directory is null, missing or not a directory, nothing is registered and the
		// renderer keeps its default fonts.
		if (fontsDir != null && fontsDir.exists() && fontsDir.isDirectory()) {
			String fontsDirAbsPath = fontsDir.getAbsolutePath();
			String[] fontsArr = fontsDir.list();
			if (fontsArr != null && fontsArr.length > 0) {
				for (int i = 0; i < fontsArr.length; i++) {
					String name = fontsArr[i];
					File f = new File(fontsDirAbsPath + File.separator + name);
					String absPath = f.getAbsolutePath();
					// A file that fails to load is logged and skipped, and the remaining files are
					// still tried.
					try {
						renderer.getFontResolver().addFont(absPath, BaseFont.IDENTITY_H, true);
					} catch (IOException e) {
						LOGGER.error(e);
					}
				}
			}
		}
	}

	/**
	 * Add text into PDF background
	 *
	 * @param pdfInputArr     PDF source as byte array
	 * @param pdfOutputStream PDF result document
	 * @param watermarkText   watermark text
	 * @param textColor       text color like #e6e6e6
	 * @param textSize        text size
	 * @param rotation        text rotation
	 */
	public void addWatermarkText(byte[] pdfInputArr, ByteArrayOutputStream pdfOutputStream, String watermarkText,
		String textColor, float textSize, int rotation) {
		try (PdfReader pdfInput = new PdfReader(pdfInputArr)) {
			int n = pdfInput.getNumberOfPages();
			PdfStamper pdfOutput = new PdfStamper(pdfInput, pdfOutputStream);
			PdfContentByte under;
			int i = 0;
			BaseFont bf = BaseFont.createFont();
			// Page numbers are 1-based: i is incremented before use, so pages 1..n are stamped.
			while (i < n) {
				i++;
				// The under-content layer is drawn beneath the existing page content, so the mark
				// appears behind it.
				under = pdfOutput.getUnderContent(i);
				Rectangle pagesize = pdfInput.getPageSize(i);
				// This is the page centre; for a 595x842 page it gives x=297.5, y=421.
				float x = (pagesize.getLeft() + pagesize.getRight()) / 2;
				float y = (pagesize.getTop() + pagesize.getBottom()) / 2;
				under.beginText();
				under.setFontAndSize(bf, textSize);
				// Color.decode accepts strings like "#e6e6e6". Any exception here is caught and
				// logged below.
				under.setColorFill(Color.decode(textColor));
				under.showTextAligned(Element.ALIGN_CENTER, watermarkText, x, y, rotation);
				under.endText();
			}
			pdfOutput.close();
		} catch (Exception ex) {
			LOGGER.error(ex);
		}
	}

	/**
	 * Add image into PDF background
	 *
	 * @param pdfInputArr     PDF source as byte array
	 * @param pdfOutputStream PDF result document
	 * @param imgFile         watermark image file
	 */
	public void addWatermarkImg(byte[] pdfInputArr, ByteArrayOutputStream pdfOutputStream, File imgFile) {
		try (PdfReader pdfInput = new PdfReader(pdfInputArr)) {
			int n = pdfInput.getNumberOfPages();
			PdfStamper pdfOutput = new PdfStamper(pdfInput, pdfOutputStream);

			PdfContentByte under;
			int i = 0;
			while (i < n) {
				i++;
				under = pdfOutput.getUnderContent(i);
				Rectangle pagesize = pdfInput.getPageSize(i);
				Image img = Image.getInstance(imgFile.toURI().toURL());
				float imgWidth = img.getWidth();
				float imgHeight = img.getHeight();
				// The image is offset by half its size so that it is centred. A 200-wide image on
				// a 595-wide page gives x=197.5.
				float x = (pagesize.getLeft() + pagesize.getRight()) / 2 - (imgWidth / 2);
				float y = (pagesize.getTop() + pagesize.getBottom()) / 2 - (imgHeight / 2);
				img.setAbsolutePosition(x, y);
				under.addImage(img, true);
			}
			pdfOutput.close();
		} catch (Exception ex) {
			LOGGER.error(ex);
		}
	}

	/**
	 * The base URL the template's style sheets are referenced under: the template folder.
	 */
	public static String getCssBasePath(File templateDir) {
		return templateDir.toURI().toString();
	}

	/**
	 * The base URL the template's images are referenced under: its resources folder.
	 */
	public static String getImgBasePath(File templateDir, String resourcesDirPath) {
		return new File(templateDir, resourcesDirPath).toURI().toString();
	}

	/**
	 * A new folder for the files of one export, under the home folder's temporary folder.
	 */
	public static File createTmpDirectory() throws IOException {
		return Files.createTempDirectory(new File(HandleHome.getTempDir()).toPath(), "html2pdf").toFile();
	}

	/**
	 * The value escaped for the XHTML the template makes; "" for null.
	 */
	public static String escapeFreemaerkeValue(String value) {
		return value == null ? "" : StringEscapeUtils.escapeXml10(value);
	}

	/**
	 * The names of the active fields by field ID, the names the template refers to the item's
	 * field values by.
	 */
	public static Map<Integer, String> getFieldNamesMap() {
		Map<Integer, String> fieldNames = new HashMap<>();
		for (TFieldBean fieldBean : FieldBL.loadActive()) {
			fieldNames.put(fieldBean.getObjectID(), fieldBean.getName());
		}
		return fieldNames;
	}

	/**
	 * Puts the shown values of the item's fields into the template parameters under the field's
	 * name, and their labels under the name followed by "Lbl".
	 */
	public static void addFieldValues(Map<String, Object> freemarkerParams, TWorkItemBean workItemBean,
			Map<Integer, String> showValuesMap, Map<Integer, String> fieldLabelsMap, Map<Integer, String> fieldNamesMap) {
		if (showValuesMap == null) {
			return;
		}
		for (Map.Entry<Integer, String> entry : showValuesMap.entrySet()) {
			String fieldName = fieldNamesMap.get(entry.getKey());
			if (fieldName != null) {
				freemarkerParams.put(fieldName, escapeFreemaerkeValue(entry.getValue()));
				freemarkerParams.put(fieldName + "Lbl", escapeFreemaerkeValue(fieldLabelsMap.get(entry.getKey())));
			}
		}
	}

	/**
	 * A page telling that the PDF could not be made, with the error and the hints.
	 */
	public static String getErrorXhtml(String error, String hints, Locale locale) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>"
				+ escapeFreemaerkeValue(LocalizeUtil.getLocalizedTextFromApplicationResources("wiki.export.html2Pdf.error", locale))
				+ "</title></head><body><h1>" + escapeFreemaerkeValue(error) + "</h1><p>"
				+ escapeFreemaerkeValue(hints) + "</p></body></html>";
	}
}
