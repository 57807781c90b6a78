package com.pribevan.track.report.gantt.data;

import org.jfree.data.gantt.Task;
import org.jfree.data.time.TimePeriod;

/**
 * A task of the Gantt chart with its kind: 20 a super task (an item with children), 30 a
 * milestone (TrackTaskSeriesCollection.isSupertask, isMilestone), any other an ordinary task.
 */
public class TrackTask extends Task {

	private static final long serialVersionUID = 600L;

	private final int type;

	public TrackTask(String description, TimePeriod duration, int type) {
		super(description, duration);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
