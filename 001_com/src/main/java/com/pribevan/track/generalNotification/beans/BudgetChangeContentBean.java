/*
 * Budget change content, carrying the issue-change fields through ExpenseChangeContentBean.
 */
package com.pribevan.track.generalNotification.beans;

public class BudgetChangeContentBean extends ExpenseChangeContentBean {

}
