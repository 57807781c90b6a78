/*
 * Expense change content; it adds no fields to the issue change content.
 */
package com.pribevan.track.generalNotification.beans;

public class ExpenseChangeContentBean extends IssueChangeContentBean {
	
}
