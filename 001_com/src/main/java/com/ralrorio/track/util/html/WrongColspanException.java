package com.ralrorio.track.util.html;

/**
 * A colspan of the HTML table reaches a cell that does not exist: row and column (0-based) of
 * that cell.
 */
public class WrongColspanException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int row;
	private final int col;

	public WrongColspanException(String message, int row, int col) {
		super(message);
		this.row = row;
		this.col = col;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}
}
