package com.ralrorio.track.util.html.latex.table;

import java.util.List;
import java.util.SortedMap;

/**
 * A row of the LaTeX table: its cells by column, and the cmidrule sections drawn under it when
 * rowspan cells leave holes in the rule.
 */
public class LatexRow {

	private SortedMap<Integer, LatexCell> latexCells;
	private boolean hasClineSections = false;
	private List<Cline> cLineList;

	public SortedMap<Integer, LatexCell> getLatexCells() {
		return latexCells;
	}

	public void setLatexCells(SortedMap<Integer, LatexCell> latexCells) {
		this.latexCells = latexCells;
	}

	public boolean isHasClineSections() {
		return hasClineSections;
	}

	public void setHasClineSections(boolean hasClineSections) {
		this.hasClineSections = hasClineSections;
	}

	public List<Cline> getcLineList() {
		return cLineList;
	}

	public void setcLineList(List<Cline> cLineList) {
		this.cLineList = cLineList;
	}
}
