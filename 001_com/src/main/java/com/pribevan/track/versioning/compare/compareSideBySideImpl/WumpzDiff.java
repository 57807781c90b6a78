/*
 * Produces the two HTML sides from a word-level inline diff by DiffRowGenerator instead of
 * whole-line marking. Each returned row adds its old text to side A and its new text to side B, so
 * both sides get one entry per row, joined with no separator.
 */
package com.pribevan.track.versioning.compare.compareSideBySideImpl;

import com.github.difflib.algorithm.DiffException;
import com.github.difflib.text.DiffRow;
import com.github.difflib.text.DiffRowGenerator;

import java.util.List;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WumpzDiff implements ComparisonStrategy{

    private static final Logger LOGGER = LogManager.getLogger(WumpzDiff.class);

    @Override
    public SideBySideDiffResult compare(List<String> contentA, List<String> contentB) {
        StringBuilder contentAResult = new StringBuilder();
        StringBuilder contentBResult = new StringBuilder();
        try {
            // The tag functions receive true at the start of a marked span and false at its end.
            // Deleted words therefore open a deleted-line span, inserted words open an
            // inserted-line span, and both close with the shared end tag.
            DiffRowGenerator generator = DiffRowGenerator.create()
                        .showInlineDiffs(true)
                        .inlineDiffByWord(true)
                        .oldTag(deleted -> deleted ? String.format(START_TAG_MODIFIED, DELETED_CLS) : END_TAG_MODIFIED)
                        .newTag(inserted -> inserted ? String.format(START_TAG_MODIFIED, INSERTED_CLS) : END_TAG_MODIFIED)
                        .build();

            List<DiffRow> sideBySideDiffRows = generator.generateDiffRows(
                    contentA,
                    contentB);

            if(sideBySideDiffRows != null){
                sideBySideDiffRows.forEach(row -> {
                    // unescapeHtml4 turns entities in the row text back into characters; the span
                    // tags hold none and pass through unchanged.
                    contentAResult.append(StringEscapeUtils.unescapeHtml4(row.getOldLine()));
                    contentBResult.append(StringEscapeUtils.unescapeHtml4(row.getNewLine()));
                });
            }

        } catch (DiffException ex) {
            // Rows are appended only after generateDiffRows returns, so when it throws, both sides
            // come back empty rather than partly filled.
            LOGGER.error(ex);
        }

        return new SideBySideDiffResult(contentAResult.toString(), contentBResult.toString());
    }
}
