package com.pribevan.track.fieldType.runtime.base;

import java.util.Locale;

/**
 * The runtime behaviour of a field type: what kind of value the field holds, how it is shown
 * and where its options come from.
 */
public interface IFieldTypeRT {

	/**
	 * The kinds of values a field stores.
	 */
	final class ValueType {
		public static final int NOSTORE = 0;
		public static final int TEXT = 1;
		public static final int INTEGER = 2;
		public static final int DOUBLE = 3;
		public static final int DATE = 4;
		public static final int LONGTEXT = 5;
		public static final int BOOLEAN = 6;
		public static final int SYSTEMOPTION = 7;
		public static final int CUSTOMOPTION = 8;
		public static final int DATETIME = 9;

		private ValueType() {
		}
	}

	int getValueType();

	boolean isComposite();

	boolean isReadOnly();

	/**
	 * Puts the options of the field (of each part for a composite field) into the container,
	 * under the keys of MergeUtil.mergeKey.
	 */
	void processLoadDataSource(SelectContext selectContext, DropDownContainer dropDownContainer);

	/**
	 * The value as the item shows it.
	 */
	String getShowValue(Object value, Locale locale);

	/**
	 * Whether the field is a custom field (its value stands outside the item's own columns).
	 */
	default boolean isCustom() {
		return false;
	}

	/**
	 * Whether the field holds a long (rich) text.
	 */
	default boolean isLong() {
		return getValueType() == ValueType.LONGTEXT;
	}

	/**
	 * The value as shown for the item to the person.
	 */
	default String getShowValue(Integer fieldID, Object value, Object workItemBean, Integer personID, Locale locale) {
		return getShowValue(value, locale);
	}

	/**
	 * The value (of the parameter, for a composite field) as shown for the item to the person.
	 */
	default String getShowValue(Integer fieldID, Integer parameterCode, Object value, Integer workItemID, Object workItemBean,
			Object localLookupContainer, Integer personID, Locale locale) {
		return getShowValue(value, locale);
	}
}
