/*
 * Builds a side-by-side result from two whole text strings rather than line lists. The left side
 * is contentA unchanged, and the right side comes from HTMLDiff.makeHtmlDiff.
 */
package com.pribevan.track.versioning.compare.compareSideBySideImpl;

import com.pribevan.track.util.HTMLDiff;

import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DaisyDiff {

    private static final Logger LOGGER = LogManager.getLogger(DaisyDiff.class);

    public static SideBySideDiffResult comapre(String contentA, String contentB, Locale locale){
        LOGGER.debug("Compare side by side, daisy diff method!");
        SideBySideDiffResult sideBySideDiffResult = new SideBySideDiffResult();
        sideBySideDiffResult.setLeft(contentA);
        // When either input is null the right side is never set, so callers get only the left
        // text.
        if (contentA != null && contentB != null) {
            sideBySideDiffResult.setRight(HTMLDiff.makeHtmlDiff(contentB,contentA, locale));
        }
        return sideBySideDiffResult;
    }
}
