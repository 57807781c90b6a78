package com.pribevan.track.report.execute;

/**
 * A link of an item of a report.
 */
public class ReportBeanLink {
}
