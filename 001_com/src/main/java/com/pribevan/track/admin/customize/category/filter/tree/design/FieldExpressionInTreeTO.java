package com.pribevan.track.admin.customize.category.filter.tree.design;

/**
 * A field expression in the filter's expression tree: joined to the previous one by the
 * operation (0 and, 1 or), with the parentheses it opens and closes.
 */
public class FieldExpressionInTreeTO extends FieldExpressionSimpleTO {

	private Integer selectedOperation;
	private int parenthesisOpen;
	private int parenthesisClosed;

	public void setSelectedOperation(Integer selectedOperation) {
		this.selectedOperation = selectedOperation;
	}

	public void setParenthesisOpen(int parenthesisOpen) {
		this.parenthesisOpen = parenthesisOpen;
	}

	public void setParenthesisClosed(int parenthesisClosed) {
		this.parenthesisClosed = parenthesisClosed;
	}
}
