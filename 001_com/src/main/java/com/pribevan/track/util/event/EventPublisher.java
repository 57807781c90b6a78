package com.pribevan.track.util.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Hands the events the program publishes to the subscribers that observe them.
 */
public class EventPublisher {

	private static final Logger LOGGER = LogManager.getLogger(EventPublisher.class);

	private static final EventPublisher instance = new EventPublisher();

	private final List<IEventSubscriber> subscribers = new CopyOnWriteArrayList<>();

	private EventPublisher() {
	}

	public static EventPublisher getInstance() {
		return instance;
	}

	public void attach(IEventSubscriber subscriber) {
		if (subscriber != null && !subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public void detach(IEventSubscriber subscriber) {
		subscribers.remove(subscriber);
	}

	/**
	 * Calls each subscriber that observes one of the events with those events and the event's
	 * parameter object. A failing subscriber does not stop the others.
	 */
	public void notify(List<Integer> events, Object eventContextObject) {
		if (events == null || events.isEmpty()) {
			return;
		}
		for (IEventSubscriber subscriber : subscribers) {
			List<Integer> interests = subscriber.getInterests();
			List<Integer> observed = new ArrayList<>();
			for (Integer event : events) {
				if (interests != null && interests.contains(event)) {
					observed.add(event);
				}
			}
			if (!observed.isEmpty()) {
				try {
					subscriber.update(observed, eventContextObject);
				} catch (Exception e) {
					LOGGER.error("The subscriber " + subscriber.getClass().getName() + " failed on the events " + observed + ": " + e.getMessage(), e);
				}
			}
		}
	}
}
