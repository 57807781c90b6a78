package com.pribevan.track.admin.customize.category.report.execute.excel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the band tree of a template sheet: the template rows repeated for each node its path
 * selects, and the bands nested below it, keyed by the next path element. The root has the empty
 * path and holds the rows without band data.
 */
public class BandTree {
    private final List<String> bandPath;
    private List<Integer> templateRowIDs;
    private final Map<String, BandTree> children = new LinkedHashMap<String, BandTree>();

    public BandTree() {
        this(new ArrayList<String>());
    }

    public BandTree(List<String> bandPath) {
        this.bandPath = bandPath;
    }

    public List<String> getBandPath() {
        return bandPath;
    }

    public List<Integer> getTemplateRowIDs() {
        return templateRowIDs;
    }

    public void setTemplateRowIDs(List<Integer> templateRowIDs) {
        this.templateRowIDs = templateRowIDs;
    }

    public Map<String, BandTree> getChildren() {
        return children;
    }
}
