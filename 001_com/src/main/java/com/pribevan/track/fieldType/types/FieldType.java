package com.pribevan.track.fieldType.types;

import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;

/**
 * The type of a field, as TFIELD.FIELDTYPE names it, with its runtime behaviour.
 */
public class FieldType {

	private final IFieldTypeRT fieldTypeRT;

	public FieldType(IFieldTypeRT fieldTypeRT) {
		this.fieldTypeRT = fieldTypeRT;
	}

	/**
	 * A plug-in field type that creates its runtime itself (getFieldTypeRT)
	 */
	protected FieldType() {
		this(null);
	}

	/**
	 * The plug-in of the type: its class, as TFIELD.FIELDTYPE names it
	 */
	public String getPluginID() {
		return getClass().getName();
	}

	public IFieldTypeRT getFieldTypeRT() {
		return fieldTypeRT;
	}

	/**
	 * What renders the field's value in a form: the runtime type, which renders its own values.
	 */
	public Object getRendererDT() {
		return getFieldTypeRT();
	}
}
