package com.pribevan.track.extjs;

import com.pribevan.track.dbase.HandleHome;
import com.pribevan.track.util.DownloadUtil;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.struts2.ServletActionContext;

/**
 *
 * Business logic layer of PDF conversion
 *
 */
public class ImageConverterBL {
    /**
     * Private contructor to prevent the initialization.
     */
    private ImageConverterBL() {
    }

    /**
     * Export / download format enum.
     *
     */
    public enum ExportFormat {
        PDF("pdf"),
        PNG("png");

        private String format;

        ExportFormat(String format) {
            this.format = format;
        }

        public String getFormat() {
            return format;
        }
    }

    private static final Logger LOGGER = LogManager.getLogger(ImageConverterBL.class);

    /**
     * The output filename prefix.
     */
    private static final String OUTPUT_FILE_NAME_PREFIX = "Burn Down Chart_";

    /**
     * Converting the base64 image to the the requested format and downloading.
     * The file name is appended with the export datetime,
     * for example: Burn Down Chart_yyyy-MM-ddTHH-mm-ss.pdf.
     *
     * @param servletResponse the servlet response
     * @param servletRequest the servlet request
     * @param format the requested format, PDF if null
     * @param pngInBase64Str the image as base64 data URL
     */
    public static void convertAndDownload(HttpServletResponse servletResponse,
                                          HttpServletRequest servletRequest,
                                          String format,
                                          String pngInBase64Str) {

        // A null image only logs an error; nothing is written to the response, so the client
        // receives an empty reply.
        if (pngInBase64Str != null) {
            // Only the part after the first comma is decoded. A string without a comma yields an
            // empty array instead of an error, but a malformed Base64 payload throws
            // IllegalArgumentException, which is not caught here.
            byte[] imgInBase64 = decodeBase64Img(pngInBase64Str);
            String fileName = OUTPUT_FILE_NAME_PREFIX + getFileNameDateTimeSuffix();

            // The match is exact and case-sensitive against the enum's lower-case value, so "PDF"
            // or any unknown value falls through to the PNG branch.
            if (format == null || format.equals(ExportFormat.PDF.getFormat())) {
                downlodAsPdf(servletResponse, servletRequest, imgInBase64, fileName + ".pdf");
            }
            else {
                downlodAsPng(servletResponse, servletRequest, imgInBase64, fileName + ".png");
            }
        } else {
            LOGGER.error("Failed to convert to PDF, the image data is null!");
        }
    }

    /**
     * Generates the PDF out of the Base64.
     *
     */
    private static void downlodAsPdf(HttpServletResponse servletResponse,
                                     HttpServletRequest servletRequest,
                                     byte[] imgInBase64,
                                     String fileName) {
        File outputFile = null;
        FileOutputStream fos = null;
        try {
            String tmpDir = HandleHome.getTempDir();
            Document document = new Document();
            document.setPageSize(PageSize.A4);
            outputFile = File.createTempFile("pdfexport", ".pdf", new File(tmpDir));
            fos = new FileOutputStream(outputFile);
            PdfWriter writer = PdfWriter.getInstance(document, fos);
            document.open();
            Image image = Image.getInstance(imgInBase64);
            image.setBorderWidth(0f);
            // The image is scaled down with its aspect ratio kept. For example, a 1190x842 image
            // on A4 (595x842 points) becomes 595x421.
            image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
            // This centres the scaled image. For the 595x421 example, x = 0 and y = (842 - 421) /
            // 2 = 210.5.
            float x = (PageSize.A4.getWidth() - image.getScaledWidth()) / 2;
            float y = (PageSize.A4.getHeight() - image.getScaledHeight()) / 2;
            image.setAbsolutePosition(x, y);
            document.add(image);
            writer.getDirectContent().addImage(image);
            // Closing writes the PDF to disk, so the file length below is only correct after this
            // call.
            document.close();

            String contentType = "application/pdf";
            String fileLength = Long.toString(outputFile.length());

            // Clears anything already buffered so that only the download headers and the PDF reach
            // the client.
            servletResponse.reset();
            DownloadUtil downloadUtil = new DownloadUtil();
            downloadUtil.prepareResponse(servletRequest, servletResponse, fileName, contentType, fileLength, true);
            downloadUtil.prepareCacheControlHeader(ServletActionContext.getRequest(), servletResponse);
            downloadFile(outputFile, servletResponse);

            // delete the generated file
            boolean deleted = outputFile.delete();
            LOGGER.debug("The generated pdf file is deleted: " + deleted);

        } catch (DocumentException | IOException ex) {
            LOGGER.error(ex);
            servletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } finally {
            IOUtils.closeQuietly(fos);
            if (outputFile != null && outputFile.exists()) {
                outputFile.delete();
            }
        }
    }

    /**
     * Generates the PNG out of the Base64.
     *
     * @param servletResponse the servlet response
     * @param servletRequest the servlet request
     * @param imgInBase64 the decoded image bytes
     * @param fileName the download file name
     */
    private static void downlodAsPng(HttpServletResponse servletResponse,
                                     HttpServletRequest servletRequest,
                                     byte[] imgInBase64,
                                     String fileName) {
        String contentType = "image/png";
        DownloadUtil downloadUtil = new DownloadUtil();
        // Content-Length is the decoded byte count, not the length of the Base64 text.
        String fileLength = Long.toString(imgInBase64.length);
        downloadUtil.prepareResponse(servletRequest, servletResponse, fileName, contentType, fileLength, true);
        downloadUtil.prepareCacheControlHeader(ServletActionContext.getRequest(), servletResponse);

        // Only the byte stream is closed here; the servlet output stream is left to the container.
        try (InputStream is = new ByteArrayInputStream(imgInBase64)){
            OutputStream outputStream = servletResponse.getOutputStream();
            IOUtils.copy(is, outputStream);
        } catch (IOException ex) {
            LOGGER.error(ex);
        }
    }

    /**
     * Sending the generated file to the servlet output.
     *
     * @param file the PDF file
     * @param servletResponse the servlet response
     */
    private static void downloadFile(File file, HttpServletResponse servletResponse) {
        try (InputStream is = new FileInputStream(file)) {
            OutputStream outputStream = servletResponse.getOutputStream();
            IOUtils.copy(is, outputStream);
        } catch (Exception e) {
            LOGGER.debug("Failed to return the exported PDF file!");
            LOGGER.error(ExceptionUtils.getStackTrace(e));
        }
    }
    /**
     * Converting the image in base64 to actual image byte array.
     *
     * @param base64Str The base64 image string
     * @return An array of bytes with the image content or empty array if parameter not defined
     */
    public static byte[] decodeBase64Img(String base64Str) {
        if (base64Str != null) {
            // A data URL carries a header ending in a comma before the Base64 payload, so the
            // header is dropped. Plain Base64 with no comma is not decoded.
            int commIdx = base64Str.indexOf(",");
            if (commIdx > -1) {
                return Base64.getDecoder().decode(base64Str.substring(commIdx + 1));
            }
        }
        return new byte[0];
    }

    /**
     * Generates the datetime
     * @return yyyy-MM-dd'T'HH-mm-ss
     */
    private static String getFileNameDateTimeSuffix() {
        LocalDateTime now = LocalDateTime.now();
        // For a LocalDateTime this gives yyyy-MM-ddTHH:mm:ss, followed by a fraction only when the
        // nanoseconds are non-zero. After the colons are replaced, "T12:30:05.120" becomes
        // "T12-30-05".
        String fileNameTimePart = now.format(DateTimeFormatter.ISO_DATE_TIME);
        // Make the filename windows friendly.
        fileNameTimePart = fileNameTimePart.replaceAll(":", "-");
        // The fraction of second is only present when not zero
        int dotIdx = fileNameTimePart.indexOf(".");
        if (dotIdx > -1) {
            fileNameTimePart = fileNameTimePart.substring(0, dotIdx);
        }
        return fileNameTimePart;
    }
}
