package com.pribevan.track.versioning.compare.compareSideBySideImpl;

/**
 * The two sides of a side by side comparison, each as HTML.
 */
public class SideBySideDiffResult {

	private String left;
	private String right;

	public SideBySideDiffResult() {
	}

	public SideBySideDiffResult(String left, String right) {
		this.left = left;
		this.right = right;
	}

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}
}
