/*
 * Contract for side-by-side comparers that turn two line lists into two HTML sides, wrapping
 * changed text in the span template below.
 */
package com.pribevan.track.versioning.compare.compareSideBySideImpl;

import java.util.List;

public interface ComparisonStrategy {

    String INSERTED_CLS = "compareItem-insertedLine";
    String DELETED_CLS = "compareItem-deletedLine";
    String CHANGED_CLS = "compareItem-changedLine";

    String START_TAG_MODIFIED = "<span class = \"%s\" >";
    String END_TAG_MODIFIED = "</span>";

    SideBySideDiffResult compare(List<String> contentA, List<String> contentB);

}
