package com.pribevan.track.fieldType.runtime.system.text;

import com.pribevan.track.admin.customize.workflow.activity.IActivityConfig;
import com.pribevan.track.admin.customize.workflow.activity.IActivityExecute;
import com.pribevan.track.admin.customize.workflow.activity.IValueConverter;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.bulkSetters.DoubleBulkSetter;
import com.pribevan.track.fieldType.bulkSetters.IBulkSetter;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.fieldChange.apply.DoubleFieldChangeApply;
import com.pribevan.track.fieldType.fieldChange.config.DoubleFieldChangeConfig;
import com.pribevan.track.fieldType.fieldChange.converter.DoubleSetterConverter;
import com.pribevan.track.fieldType.runtime.base.LocalLookupContainer;
import com.pribevan.track.fieldType.runtime.base.SystemInputBaseRT;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.fieldType.runtime.matchers.converter.DurationMatcherConverter;
import com.pribevan.track.fieldType.runtime.matchers.converter.MatcherConverter;
import com.pribevan.track.fieldType.runtime.matchers.design.DurationMatcherDT;
import com.pribevan.track.fieldType.runtime.matchers.design.IMatcherDT;
import com.pribevan.track.fieldType.runtime.matchers.design.IMatcherValue;
import com.pribevan.track.fieldType.runtime.matchers.design.MatcherDatasourceContext;
import com.pribevan.track.fieldType.runtime.matchers.run.DurationMatcherRT;
import com.pribevan.track.fieldType.runtime.matchers.run.IMatcherRT;
import com.pribevan.track.fieldType.runtime.matchers.run.MatcherContext;
import com.pribevan.track.fieldType.runtime.validators.DoubleValidator;
import com.pribevan.track.fieldType.runtime.validators.Validator;
import com.pribevan.track.itemNavigator.layout.column.PseudoColumns;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.EqualUtils;
import com.pribevan.track.util.IntegerStringBean;
import com.pribevan.track.util.numberFormatter.DoubleNumberFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * SystemFieldRT runtime parameters for system Duration field
 */
public class SystemDurationRT extends SystemInputBaseRT  {

	private static final Logger LOGGER = LogManager.getLogger(SystemDurationRT.class);

	@Override
	public int getValueType() {
		return 3;
	}

	/**
	 * Whether the value of the field from the workItemBean differs from oldValue
	 * Used in executing triggers to check whether the value was modified even if it is already in the workItemBean
	 */
	@Override
	public boolean valueModified(Object newValue, Object oldValue) {
		// A value that is not a Double is logged and treated as null. A String "5" compared with a
		// null old value therefore reports no change.
		Double dnew = null;
		if (newValue!=null) {
			try {
				dnew = (Double)newValue;
			} catch (Exception e) {
				LOGGER.warn("Converting the new value of type " + newValue.getClass().getName()
						+ " to Double failed with " + e.getMessage());
				LOGGER.debug(ExceptionUtils.getStackTrace(e));
			}
		}
		Double dOld = null;
		if (oldValue!=null) {
			try {
				dOld = (Double)oldValue;
			} catch (Exception e) {
				LOGGER.warn("Converting the old value of type " + oldValue.getClass().getName()
						+ " to Double failed with " + e.getMessage());
				LOGGER.debug(ExceptionUtils.getStackTrace(e));
			}
		}

		return EqualUtils.isNotEqual(dnew, dOld);
	}

	/**
	 * Converts the showValue (data value) to string representation for preview
	 *
	 * @param fieldID
	 * @param value
	 * @param workItemBean
	 * @param personID
	 * @return
	 */
	@Override
	public String getShowValue(Integer fieldID, Object value,
							   TWorkItemBean workItemBean, Integer personID, Locale locale) {
		// Null gives an empty string. When locale formatting fails the raw toString is shown
		// instead.
		if (value!=null) {
			try {
				Double doubleValue = (Double)value;
				DoubleNumberFormatUtil doubleNumberFormatUtil=DoubleNumberFormatUtil.getInstance();
				return doubleNumberFormatUtil.formatGUI(doubleValue, locale);
			} catch (Exception e) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Getting the showValue for double " + value + " failed with " + e.getMessage());
					LOGGER.debug(ExceptionUtils.getStackTrace(e));
				}
				return value.toString();
			}
		} else {
			return "";
		}
	}

	/**
	 * Converts the showValue (data value) to string representation for preview
	 *
	 * @param fieldID
	 * @param parameterCode
	 * @param value
	 * @param workItemID
	 * @param workItemBean
	 * @param localLookupContainer
	 * @param personID
	 * @return
	 */
	@Override
	public String getShowValue(Integer fieldID, Integer parameterCode, Object value, Integer workItemID, TWorkItemBean workItemBean, LocalLookupContainer localLookupContainer,
							   Integer personID, Locale locale) {
		// parameterCode, workItemID and the lookup container are ignored, because the duration has
		// one plain value.
		return getShowValue(fieldID, value, workItemBean, personID, locale);
	}

	/**
	 * Parses the visible representation from form a showValue
	 *
	 * @param stringValue
	 * @return
     */
	@Override
	public Object parseStringValue(String stringValue, Integer fieldID, Integer projectID, Integer issueTypeID, Locale locale, Map<String, ILabelBean> lookupBeansMap) {
		// Input is trimmed first; null or blank gives null. The locale-specific format is tried
		// first, and ISO only when that yields null.
		Double doubleValue = null;
		if (stringValue!=null) {
			stringValue = stringValue.trim();
			if (!"".equals(stringValue)) {
				doubleValue = DoubleNumberFormatUtil.getInstance().parseGUI(stringValue, locale);
				if (doubleValue == null) {
					doubleValue = DoubleNumberFormatUtil.parseISO(stringValue);
				}
			}
		}
		return doubleValue;
	}

	/**
	 * After import the fields are imported as ISO value.
	 * This method converts the ISO value to the value object.
	 *
	 * @param isoStrValue
	 * @return
     */
	@Override
	public Object parseISOValue(Integer fieldID, Object isoStrValue) {
		// Any object is parsed through its toString in ISO form.
		if (isoStrValue!=null) {
			return DoubleNumberFormatUtil.parseISO(isoStrValue.toString());
		} else {
			return null;
		}
	}

	@Override
	public boolean isoDiffersFromLocaleSpecific() {
		// The GUI text is locale formatted while imports use ISO, so the two must be handled
		// apart.
		return true;
	}

	/**
	 * Get the validators: the inherited ones extended with a non-negative double validator
	 *
	 * @param fieldID
	 * @param fieldConfigBean
	 * @param parameterCode
	 * @param settingsObject
	 * @return
	 */
	@Override
	public Map<Integer, List<Validator>> getValidators(Integer fieldID,
													   TFieldConfigBean fieldConfigBean, Integer parameterCode, Object settingsObject, TWorkItemBean workItemBean) {
		// A null parameterCode is filed under key 0. The minimum-0 validator is appended to any
		// list already there, so negative durations are rejected in addition to the inherited
		// checks.
		Map<Integer, List<Validator>> validatorsMap = super.getValidators(fieldID, fieldConfigBean, parameterCode, settingsObject, workItemBean);
		if (parameterCode == null) {
			parameterCode = 0;
		}

		List<Validator> validatorsList = new ArrayList<Validator>();
		if (validatorsMap.get(parameterCode)!=null) {
			validatorsList = validatorsMap.get(parameterCode);
		}
		DoubleValidator floatValidator = new DoubleValidator();
		Double minValue = Double.valueOf(0.0);
		floatValidator.setMinDouble(minValue);
		validatorsList.add(floatValidator);

		validatorsMap.put(parameterCode, validatorsList);
		return validatorsMap;
	}

	/**
	 * Returns the matcher design time class
	 * @param fieldID
	 * @return
	 */
	@Override
	public IMatcherDT getMatcherDT(Integer fieldID) {
		return new DurationMatcherDT(fieldID);
	}

	/**
	 * Returns the matcher run time class
	 * @param relation
	 * @param matchValue
	 * @param matcherContext
	 * @return
	 */
	@Override
	public IMatcherRT getMatcherRT(Integer fieldID, int relation, Object matchValue, MatcherContext matcherContext) {
		return new DurationMatcherRT(fieldID, relation, matchValue, matcherContext);
	}

	/**
	 * Returns the converter class for the matchers of object fields
	 * @return
	 */
	@Override
	public MatcherConverter getMatcherConverter() {
		return DurationMatcherConverter.getInstance();
	}

	/**
	 * Gets the picker data source, which parameters are actually not used.
	 * Besides default durationcan be compared with each other and the computed durations can be compared with each other.
	 */
	@Override
	public Object getMatcherDataSource(IMatcherValue matcherValue,
									   MatcherDatasourceContext matcherDatasourceContext, Integer parameterCode) {
		// Without a matcher value or field an empty list is returned and nothing is auto-filled.
		List<Integer> storedDurationFields = new ArrayList<Integer>();
		Locale locale=matcherDatasourceContext.getLocale();

		List<IntegerStringBean> durationFieldBeans = new ArrayList<IntegerStringBean>(3);
		if (matcherValue!=null && matcherValue.getField()!=null) {
			Integer matcherFieldID = matcherValue.getField();
			//if the current matcher is a default duration then load all the other default duration fields
			if (matcherFieldID.intValue()!= 33) {
				storedDurationFields.add(SystemFields.INTEGER_DURATION);
			}
			if (matcherFieldID.intValue()!= 34) {
				storedDurationFields.add(SystemFields.INTEGER_TOP_DOWN_DURATION);
			}

			//if the current matcher is a computed duration then load all the other computedDuration fields
			List<Integer> computedDurationFields = new ArrayList<Integer>();
			// The matcher's own computed field is left out so it is not offered for comparison
			// with itself.
			if (matcherFieldID.intValue()!=PseudoColumns.PSEUDO_COLUMN.COMPUTED_DURATION.getId()) {
				computedDurationFields.add(Integer.valueOf(PseudoColumns.PSEUDO_COLUMN.COMPUTED_DURATION.getId()));
			}
			if (matcherFieldID.intValue()!=PseudoColumns.PSEUDO_COLUMN.COMPUTED_TOP_DOWN_DURATION.getId()) {
				computedDurationFields.add(Integer.valueOf(PseudoColumns.PSEUDO_COLUMN.COMPUTED_TOP_DOWN_DURATION.getId()));
			}

			// Stored duration labels are added before the computed pseudo-columns, so auto-fill
			// picks from the stored ones first when any exist.
			Map<Integer, String> fieldLabelMap = FieldRuntimeBL.getLocalizedDefaultFieldLabels(storedDurationFields, locale);
			if (fieldLabelMap!=null) {
				for (Map.Entry<Integer, String> entry : fieldLabelMap.entrySet()) {
					durationFieldBeans.add(new IntegerStringBean(entry.getValue(), entry.getKey()));
				}
			}
			for (Integer computedDurationFieldID : computedDurationFields) {
				PseudoColumns.PSEUDO_COLUMN pseudoColumn = PseudoColumns.PSEUDO_COLUMN.valueOf(computedDurationFieldID.intValue());
				durationFieldBeans.add(new IntegerStringBean(
						LocalizeUtil.getLocalizedTextFromApplicationResources(pseudoColumn.getLabelKey(), locale),
						Integer.valueOf(pseudoColumn.getId())));
			}

			//auto fill the value if it should be auto-filled and the value is not set
			if (matcherDatasourceContext.isInitValueIfNull()) {
				Object value = matcherValue.getValue();
				if (value == null) {
					if (!durationFieldBeans.isEmpty()) {
						// Only when the flag is set and no value exists, the value becomes a
						// one-element Integer array holding the first offered field ID.
						matcherValue.setValue(new Integer[] { durationFieldBeans.get(0).getObjectID() });
					}
				}
			}
		}
		return durationFieldBeans;
	}

	/**
	 * Get the bulk setter class
	 * @param fieldID
	 * @return
	 */
	@Override
	public IBulkSetter getBulkSetterDT(Integer fieldID) {
		// The bulk setter, field change and value converter all work on Double, matching the
		// Double values handled above.
		return new DoubleBulkSetter(fieldID);
	}

	@Override
	public IActivityConfig getFieldChangeConfig(Integer fieldID) {
		return new DoubleFieldChangeConfig(fieldID);
	}

	@Override
	public IActivityExecute getFieldChangeApply(Integer fieldID) {
		return new DoubleFieldChangeApply(fieldID);
	}

	@Override
	public IValueConverter getFieldValueConverter(Integer fieldID) {
		return new DoubleSetterConverter(fieldID);
	}

	@Override
	public boolean isGroupable() {
		return false;
	}

	@Override
	public boolean mightMatchExcelColumn() {
		return true;
	}

	@Override
	public int getLuceneStored() {
		return 1;
	}

	@Override
	public int getLuceneTokenized() {
		return 0;
	}

	@Override
	public int getLookupEntityType() {
		return 3;
	}

}
