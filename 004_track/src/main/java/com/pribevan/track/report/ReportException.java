/*
 * Checked exception for report failures, optionally carrying a reason message.
 */
package com.pribevan.track.report;

public class ReportException extends Exception {
	private static final long serialVersionUID = 8879699193854071184L;

	public ReportException() {
    }

    public ReportException(String reason) {
        super(reason);
    }
}
