package com.pribevan.track.fieldType.runtime.custom.calculated.throughput;

import java.time.LocalTime;

/**
 * A section of the working hours of a workday, from its start to its end time (for example
 * 08:00 to 12:00 before a break).
 */
public class WorkingHourSection {

	private LocalTime sectionStart;
	private LocalTime sectionEnd;

	public WorkingHourSection(LocalTime sectionStart, LocalTime sectionEnd) {
		this.sectionStart = sectionStart;
		this.sectionEnd = sectionEnd;
	}

	public LocalTime getSectionStart() {
		return sectionStart;
	}

	public LocalTime getSectionEnd() {
		return sectionEnd;
	}
}
