package com.pribevan.track.util.event;

import java.util.List;

/**
 * An observer of the program's events (item changed 1xxx, calendar change 7000, ...), attached
 * to the EventPublisher.
 */
public interface IEventSubscriber {

	/**
	 * The events this subscriber observes.
	 */
	List<Integer> getInterests();

	/**
	 * Called with the observed events among those published and the parameter object of the event
	 * (for example a CalendarChangeEventParam); true when the subscriber handled them.
	 */
	boolean update(List<Integer> events, Object eventContextObject);
}
