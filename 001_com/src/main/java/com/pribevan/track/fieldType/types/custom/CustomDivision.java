package com.pribevan.track.fieldType.types.custom;

import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.custom.calculated.CustomDivisionRT;
import com.pribevan.track.fieldType.types.FieldType;

/**
 * The computed field type dividing the value of one field by that of another: the dividend
 * field is the general setting of parameter code 1, the divisor field that of code 2.
 */
public class CustomDivision extends FieldType {

	@Override
	public IFieldTypeRT getFieldTypeRT() {
		return new CustomDivisionRT();
	}
}
