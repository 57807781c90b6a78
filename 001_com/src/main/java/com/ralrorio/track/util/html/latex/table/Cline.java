package com.ralrorio.track.util.html.latex.table;

/**
 * A rule section under a row, from column start to column end (1-based). A place holder is a
 * section being built that covers no column yet.
 */
public class Cline {

	private int start;
	private int end;
	private boolean placeHolder;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public boolean isPlaceHolder() {
		return placeHolder;
	}

	public void setPlaceHolder(boolean placeHolder) {
		this.placeHolder = placeHolder;
	}
}
