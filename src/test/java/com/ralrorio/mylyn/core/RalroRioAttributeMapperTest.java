/*
 * Checks RalroRioAttributeMapper in two ways: which repository key each common Mylyn task
 * attribute maps to, and how dates are written to and read from attributes. Both tests share one
 * mapper and one TaskData built on it, and JUnit Jupiter makes a new instance for each test, so
 * attributes created in one test never reach the other.
 */
package com.ralrorio.mylyn.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.GregorianCalendar;

import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.junit.jupiter.api.Test;

/**
 * The mapping of the common task attributes to the item's field IDs, and of dates to text.
 */
class RalroRioAttributeMapperTest {

	private final RalroRioAttributeMapper mapper = new RalroRioAttributeMapper(new TaskRepository("ralrorio", "http://localhost"));

	/**
	 * The TaskData is built on the same mapper whose key and date methods the tests call.
	 */
	private final TaskData data = new TaskData(mapper, "ralrorio", "http://localhost", "7");

	@Test
	void commonKeysMapToFieldIDs() {
		// Keys with a field ID in the mapper come back as that ID, while PRODUCT has none and
		// comes back unchanged.
		assertEquals("17", mapper.mapToRepositoryKey(data.getRoot(), TaskAttribute.SUMMARY));
		assertEquals("6", mapper.mapToRepositoryKey(data.getRoot(), TaskAttribute.USER_ASSIGNED));
		assertEquals("23", mapper.mapToRepositoryKey(data.getRoot(), TaskAttribute.COMMENT_NEW));
		assertEquals(TaskAttribute.PRODUCT, mapper.mapToRepositoryKey(data.getRoot(), TaskAttribute.PRODUCT));
		// Attribute "23", the key COMMENT_NEW maps to, counts as internal, while the summary key
		// "17" does not.
		assertTrue(RalroRioAttributeMapper.isInternalAttribute(data.getRoot().createAttribute("23")));
		assertFalse(RalroRioAttributeMapper.isInternalAttribute(data.getRoot().createAttribute("17")));
	}

	@Test
	void datesOfCreationAndModificationKeepTheirTime() {
		TaskAttribute modified = data.getRoot().createAttribute("15");
		TaskAttribute end = data.getRoot().createAttribute("20");
		// GregorianCalendar months start at zero, so 11 is December, which is why the text below
		// shows month 12.
		mapper.setDateValue(modified, new GregorianCalendar(2026, 11, 17, 9, 5, 3).getTime());
		mapper.setDateValue(end, new GregorianCalendar(2026, 11, 17, 9, 5, 3).getTime());
		// Attribute "15" is written with hour, minutes, seconds and a fraction, while "20" keeps
		// only the day, so reading "20" back gives midnight of that day.
		assertEquals("2026-12-17 9:05:03.0", modified.getValue());
		assertEquals("2026-12-17", end.getValue());
		assertEquals(new GregorianCalendar(2026, 11, 17).getTime(), mapper.getDateValue(end));
		// A null date clears the attribute to no values rather than storing an empty string.
		mapper.setDateValue(end, null);
		assertTrue(end.getValues().isEmpty());
		modified.setValue("2026-12-17 10:00:00.739");
		// Parsing keeps milliseconds: the .739 fraction adds 739 ms to the time 10:00:00.
		assertEquals(new GregorianCalendar(2026, 11, 17, 10, 0, 0).getTimeInMillis() + 739, mapper.getDateValue(modified).getTime());
	}
}
