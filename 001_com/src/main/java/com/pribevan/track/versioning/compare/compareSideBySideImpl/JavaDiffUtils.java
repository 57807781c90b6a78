/*
 * Marks changed lines on both sides of a line diff computed by difflib. compare asks
 * fillModifiedLines to run the diff and record, for each side, the position of each changed line
 * and its span-wrapped text. createCompareResult then rebuilds each side from its own list, taking
 * the decorated text wherever a position was recorded. The two maps are keyed by indexes into
 * their own list, so A and B positions never mix.
 */
package com.pribevan.track.versioning.compare.compareSideBySideImpl;

import difflib.Chunk;
import difflib.Delta;
import difflib.DiffUtils;
import difflib.Patch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JavaDiffUtils implements ComparisonStrategy {

    private final static Logger LOGGER = LogManager.getLogger(JavaDiffUtils.class);

    @Override
    public SideBySideDiffResult compare(List<String> contentA, List<String> contentB) {

        Map<Integer, String> modifiedLineNoToLineA = new HashMap<>();
        Map<Integer, String> modifiedLineNoToLineB = new HashMap<>();

        fillModifiedLines(contentA, contentB, modifiedLineNoToLineA, modifiedLineNoToLineB);

        String resultA = createCompareResult(contentA, modifiedLineNoToLineA);
        String resultB = createCompareResult(contentB, modifiedLineNoToLineB);

        return new SideBySideDiffResult(resultA, resultB);
    }

    /**
     * Original chunks describe contentLeft and go to the A map; revised chunks describe
     * contentRight and go to the B map. Example: A = [x, y, z] and B = [x, z] give one DELETE
     * delta whose original chunk is at position 1 with [y], so A's map becomes {1: y wrapped in
     * the deleted-line span}; its revised chunk has no lines, so B's map stays empty.
     */
    private static void fillModifiedLines(List<String> contentLeft, List<String> contentRight, Map<Integer, String> modifiedLineNoToLineA, Map<Integer, String> modifiedLineNoToLineB){
        List<Delta<String>> deltas = getDeltas(contentLeft, contentRight);
        if(deltas != null && !deltas.isEmpty()){

            LOGGER.debug("Found delta, size: " + deltas.size());

            deltas.forEach( delta -> {
               Chunk<String> chunkA = delta.getOriginal();
               if(chunkA != null){
                   int pos = chunkA.getPosition();
                   for(String originalLine : chunkA.getLines()){
                       modifiedLineNoToLineA.put(pos, getDecoratedModifiedLine(originalLine, delta.getType()));
                       pos++;
                   }
               }
               Chunk<String> chunkB = delta.getRevised();
               if(chunkB != null){
                   int pos = chunkB.getPosition();
                   for(String originalLine : chunkB.getLines()){
                       modifiedLineNoToLineB.put(pos, getDecoratedModifiedLine(originalLine, delta.getType()));
                       pos++;
                   }
               }
           });
        }

    }

    public static List<Delta<String>> getDeltas(List<String> originalFileLines, List<String> revisedFileLines) {
        Patch<String> patch = DiffUtils.diff(originalFileLines, revisedFileLines);
        return patch.getDeltas();
    }


    /**
     * Chooses the CSS class from the delta type, so on a CHANGE both sides get the changed class;
     * any other type leaves the line bare.
     */
    private static String getDecoratedModifiedLine(String line, Delta.TYPE typeOfChange){
        switch (typeOfChange){
            case INSERT:
                return String.format(START_TAG_MODIFIED,INSERTED_CLS) + line + END_TAG_MODIFIED;
            case DELETE:
                return String.format(START_TAG_MODIFIED,DELETED_CLS) + line + END_TAG_MODIFIED;
            case CHANGE:
                return String.format(START_TAG_MODIFIED,CHANGED_CLS) + line + END_TAG_MODIFIED;
            default:
                return line;
        }
    }


    /**
     * Lines are appended with no separator, so for the example above A becomes x, the wrapped y,
     * then z, and B becomes xz.
     */
    private String createCompareResult(List<String> content, Map<Integer, String> modifiedLineNoToLine){
        StringBuilder result = new StringBuilder();

        for(int i = 0; i < content.size(); i++){
            String line = content.get(i);
            if(modifiedLineNoToLine.containsKey(i)){
                result.append(modifiedLineNoToLine.get(i));
            }else{
                result.append(line);
            }
        }
        return result.toString();
    }
}
