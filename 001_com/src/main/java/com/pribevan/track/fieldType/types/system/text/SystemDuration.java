package com.pribevan.track.fieldType.types.system.text;

import com.pribevan.track.fieldType.design.text.SystemDurationDT;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.system.text.SystemDurationRT;
import com.pribevan.track.fieldType.types.FieldType;

/**
 * The duration field type: the work days of an item, given or computed from the average
 * throughput of similar items. Its settings are general settings by parameter code.
 */
public class SystemDuration extends FieldType {

	public SystemDurationDT getFieldTypeDT() {
		return new SystemDurationDT(getPluginID());
	}

	@Override
	public IFieldTypeRT getFieldTypeRT() {
		return new SystemDurationRT();
	}

	/**
	 * The parameter codes of the settings.
	 */
	public enum DurationParametersCode {
		BY_AVERAGE_THROUGHPUT(1), PROCESSED_IN_LAST_DAYS(2), THROUGHPUT_FIELD(3), THROUGHPUT_ITEM_FIELDS(4);

		private int code;

		private DurationParametersCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Null for a number with no code.
		 */
		public static DurationParametersCode valueOf(int code) {
			for (DurationParametersCode parametersCode : values()) {
				if (parametersCode.code == code) {
					return parametersCode;
				}
			}
			return null;
		}
	}
}
