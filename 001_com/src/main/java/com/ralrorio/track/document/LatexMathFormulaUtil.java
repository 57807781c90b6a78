/*
 * Replaces LaTeX formulas inside HTML spans whose class contains "math-tex" with inline PNG images
 * carried as base64 data URIs. renderMathFormulas skips any source without that marker text,
 * parses the rest as a jsoup body fragment, defaults the size to 20 pt and passes the document to
 * the replacement step. For each span, the text is rendered by JLaTeXMath at the scaled size,
 * painted on a white ARGB canvas and written as PNG into a per-formula buffer. The img height is
 * the icon height divided back by the scale factor, and the result is the body HTML serialized
 * with XML syntax in UTF-8.
 */
package com.ralrorio.track.document;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.xml.bind.DatatypeConverter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.scilab.forge.jlatexmath.TeXFormula;
import org.scilab.forge.jlatexmath.TeXIcon;

/**
 * Utility used to convert LaTeX math formulas to images.
 *
 */
public class LatexMathFormulaUtil {

    private static final Logger LOGGER = LogManager.getLogger(LatexMathFormulaUtil.class);

    /**
     * Formulas are rendered at size times this factor and the pixel size is divided by it again
     * for the img height, so the PNG is denser than its displayed size; for example 20 pt renders
     * at 80, and a 400x120 icon gives height="30".
     */
    private static int FORMULA_SCALE_FACOTR = 4;

    public static String renderMathFormulas(String htmlSource, Integer formulaSizeInPt) {
        // A plain substring test: a null source comes back as null, and text without the marker
        // comes back untouched. If the marker appears outside a class attribute, the source is
        // still parsed and re-serialized even when no span matches.
        if (htmlSource == null || htmlSource.indexOf("math-tex") == -1) {
            LOGGER.debug("The html source does not have math formulas");
            return htmlSource;
        } else {
            LOGGER.debug("The html source has math formulas");
            Document document = Jsoup.parseBodyFragment(htmlSource);
            if (formulaSizeInPt == null) {
                LOGGER.warn("The LaTeX equation size in point is not defined, the system use the default one: 20");
                formulaSizeInPt = 20;
            }
            return replaceFormulaSourceWithBase64EndodedPng(document, formulaSizeInPt);
        }
    }

    /**
     * Holds the icon's pixel size divided by the scale factor; the replacement step reads only the
     * height.
     */
    public static class FormulaSize {

        private int width;
        private int height;

        public FormulaSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    private static String replaceFormulaSourceWithBase64EndodedPng(Document document, Integer formulaSizeInPt) {
        // The class*= selector matches by substring, so any class name that contains "math-tex" is
        // converted.
        Elements mathEquations = document.select("span[class*=math-tex]");
        final String IMG_TPL = "<img class = \"mathEquation\" height = \"%s\" src = \"%s\" />";
        LOGGER.debug("No math equations: " + mathEquations.size());
        if (!mathEquations.isEmpty()) {
            Iterator<Element> it = mathEquations.iterator();
            while (it.hasNext()) {
                Element e = it.next();
                String latex = e.text();
                // Each formula gets its own buffer, so bytes from one formula never end up in the
                // next image.
                ByteArrayOutputStream bas = new ByteArrayOutputStream();
                FormulaSize formulaSize = convertFormulaToPng(latex, bas, formulaSizeInPt);
                // If nothing was written because the PNG write failed, the original span stays in
                // place with its LaTeX text.
                if (bas.size() > 0) {
                    String base64 = DatatypeConverter.printBase64Binary(bas.toByteArray());
                    String base64Wrapped = "data:image/png;base64," + base64;
                    // The image is inserted after the span before the span is removed, so it takes
                    // the span's exact position in the tree.
                    e.after(String.format(IMG_TPL, formulaSize.getHeight(), base64Wrapped));
                    e.remove();
                }

            }
        }
        // XML syntax makes void elements self-closing, so the img tags are emitted as "<img ...
        // />".
        document.outputSettings().syntax(Document.OutputSettings.Syntax.xml);
        document.outputSettings().charset("UTF-8");

        return document.body().html();
    }

    private static FormulaSize convertFormulaToPng(String latex, ByteArrayOutputStream bas, Integer formulaSizeInPt) {
        LOGGER.debug("Converting Latex equation to PNG: " + latex);
        TeXFormula formula = new TeXFormula(latex);
        // Auto-unboxing requires a non-null size, which renderMathFormulas ensures by defaulting
        // to 20.
        int scaledFormulaSize = formulaSizeInPt * FORMULA_SCALE_FACOTR;
        // render the formula to an icon of the same size as the formula.
        TeXIcon icon = formula.new TeXIconBuilder().setStyle(2).setSize(scaledFormulaSize).build();
        // insert a border
        icon.setInsets(new Insets(5, 5, 5, 5));

        // now create an actual image of the rendered equation
        BufferedImage image = new BufferedImage(icon.getIconWidth(),
                icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);

        // Integer division truncates, so an icon 403 pixels high gives a height of 100.
        FormulaSize formulaSize = new FormulaSize(icon.getIconWidth() / FORMULA_SCALE_FACOTR, icon.getIconHeight() / FORMULA_SCALE_FACOTR);

        Graphics2D g2 = image.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);

        // The ARGB image starts fully transparent, so painting it white first gives the formula an
        // opaque background.
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, icon.getIconWidth(), icon.getIconHeight());
        icon.paintIcon(null, g2, 0, 0);
        try {
            ImageIO.write(image, "png", bas);
        } catch (IOException ex) {
            LOGGER.error("Failed to convert latex formula to png!");
            LOGGER.error(ex);
        }
        // The size is returned even when writing failed, so callers check the buffer length rather
        // than this value.
        return formulaSize;
    }

}
