package com.pribevan.track.fieldType.runtime.base;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.fieldType.bulkSetters.IBulkSetter;
import com.pribevan.track.fieldType.runtime.matchers.converter.MatcherConverter;
import com.pribevan.track.fieldType.runtime.matchers.design.IMatcherDT;
import com.pribevan.track.fieldType.runtime.matchers.design.IMatcherValue;
import com.pribevan.track.fieldType.runtime.matchers.design.MatcherDatasourceContext;
import com.pribevan.track.fieldType.runtime.matchers.run.IMatcherRT;
import com.pribevan.track.fieldType.runtime.matchers.run.MatcherContext;
import com.pribevan.track.item.massOperation.MassOperationContext;
import com.pribevan.track.item.massOperation.MassOperationValue;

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

	/**
	 * The filter matcher of the field at design time (the relations); null if it can't be filtered
	 */
	default IMatcherDT getMatcherDT(Integer fieldID) {
		return null;
	}

	/**
	 * The filter matcher of the field that matches the items' values
	 */
	default IMatcherRT getMatcherRT(Integer fieldID, int relation, Object matchValue, MatcherContext matcherContext) {
		return null;
	}

	/**
	 * Converts the match value of a filter to and from its XML form
	 */
	default MatcherConverter getMatcherConverter() {
		return null;
	}

	/**
	 * The values a filter on the field may choose from
	 */
	default Object getMatcherDataSource(IMatcherValue matcherValue, MatcherDatasourceContext matcherDatasourceContext, Integer parameterCode) {
		return null;
	}

	/**
	 * Sets the field in a bulk (mass) operation; null if the field can't be bulk set
	 */
	default IBulkSetter getBulkSetterDT(Integer fieldID) {
		return null;
	}

	/**
	 * Puts the values a bulk operation may set into the massOperationValue
	 */
	default void loadBulkOperationDataSource(MassOperationContext massOperationContext, MassOperationValue massOperationValue,
			Integer parameterCode, TPersonBean personBean, Locale locale) {
	}
}
