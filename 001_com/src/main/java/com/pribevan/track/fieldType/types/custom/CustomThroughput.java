package com.pribevan.track.fieldType.types.custom;

import com.pribevan.track.fieldType.design.custom.computed.CustomThroughputDT;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.custom.calculated.throughput.CustomThroughputRT;
import com.pribevan.track.fieldType.runtime.renderer.PassThroughTimeRendererRT;
import com.pribevan.track.fieldType.runtime.renderer.TypeRendererRT;
import com.pribevan.track.fieldType.types.FieldType;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.IntegerStringBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The throughput field type: the working time an item took from the change into a start
 * status to the change into an end status. Its settings are general settings by parameter code.
 */
public class CustomThroughput extends FieldType {

	public CustomThroughputDT getFieldTypeDT() {
		return new CustomThroughputDT(getPluginID());
	}

	@Override
	public IFieldTypeRT getFieldTypeRT() {
		return new CustomThroughputRT();
	}

	/**
	 * The value is computed: the item form only shows it.
	 */
	public TypeRendererRT getRendererRT() {
		return PassThroughTimeRendererRT.getInstance();
	}

	/**
	 * The parameter codes of the settings.
	 */
	public enum ThroughputParametersCode {
		START_STATUS(1), END_STATUS(2), START_ENTRY_OCCURENCE(3), END_ENTRY_OCCURENCE(4), FORMAT(5);

		private int code;

		private ThroughputParametersCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Null for a number with no code.
		 */
		public static ThroughputParametersCode valueOf(int code) {
			for (ThroughputParametersCode parametersCode : values()) {
				if (parametersCode.code == code) {
					return parametersCode;
				}
			}
			return null;
		}
	}

	/**
	 * Which change into the status counts when an item entered it several times.
	 */
	public enum ThroughputStatusOccurrence {
		FIRST_ENTRY(1), LAST_ENTRY(2);

		private int id;

		private ThroughputStatusOccurrence(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Null for a number with no occurrence.
		 */
		/**
		 * The occurrences with their localized labels.
		 */
		public static List<IntegerStringBean> getThroughputStatusOccurrenceList(Locale locale, String bundleName) {
			List<IntegerStringBean> list = new ArrayList<IntegerStringBean>();
			for (ThroughputStatusOccurrence occurrence : values()) {
				list.add(new IntegerStringBean(LocalizeUtil.getLocalizedText("customThroughput.opt.occurrence." + occurrence.name(), locale, bundleName), occurrence.id));
			}
			return list;
		}

		public static ThroughputStatusOccurrence valueOf(int id) {
			for (ThroughputStatusOccurrence occurrence : values()) {
				if (occurrence.id == id) {
					return occurrence;
				}
			}
			return null;
		}
	}

	/**
	 * How the value is shown.
	 */
	public enum PassThroughTimeFormat {
		DURATION(1), DURATION_IN_DAYS(2), DURATION_IN_HOURS(3), DURATION_IN_MINUTES(4), DURATION_WITH_DATES(5), DATES(6);

		private int id;

		private PassThroughTimeFormat(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Null for a number with no format.
		 */
		/**
		 * The formats with their localized labels.
		 */
		public static List<IntegerStringBean> getPassThroughTimeFormatList(Locale locale, String bundleName) {
			List<IntegerStringBean> list = new ArrayList<IntegerStringBean>();
			for (PassThroughTimeFormat format : values()) {
				list.add(new IntegerStringBean(LocalizeUtil.getLocalizedText("customThroughput.opt.format." + format.name(), locale, bundleName), format.id));
			}
			return list;
		}

		public static PassThroughTimeFormat valueOf(int id) {
			for (PassThroughTimeFormat format : values()) {
				if (format.id == id) {
					return format;
				}
			}
			return null;
		}
	}
}
