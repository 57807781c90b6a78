/*
 * Describes one field of the item form for REST output. The constructor fixes the ID and the name,
 * and the setters fill the label, type, flags and option list afterwards.
 */
package com.ralrorio.track.rest.beans;

import com.fasterxml.jackson.annotation.JsonInclude;
import java.util.List;

/**
 * A field of the item form as the REST API describes it: its name, label, type, flags and options.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RItemFieldBean {
	private Integer fieldID;
	private String fieldName;
	private String fieldLabel;
	private Integer type;
	/**
	 * The three flags are primitive booleans, so NON_NULL never drops them: each is always
	 * written, as false until a setter turns it on.
	 */
	private boolean readOnly;
	private boolean required;
	private boolean invisible;
	/**
	 * Nullable like the other Integer fields, and left out of the JSON while unset.
	 */
	private Integer numberOfParts;
	/**
	 * The field's options as label and ID pairs; null leaves the key out, while an empty list is
	 * still written as an empty array.
	 */
	private List<RLabelIDBean> values;

	public RItemFieldBean(Integer fieldID, String fieldName) {
		this.fieldID = fieldID;
		this.fieldName = fieldName;
	}

	public Integer getFieldID() {
		return fieldID;
	}

	public void setFieldID(Integer fieldID) {
		this.fieldID = fieldID;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldLabel() {
		return fieldLabel;
	}

	public void setFieldLabel(String fieldLabel) {
		this.fieldLabel = fieldLabel;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public Integer getNumberOfParts() {
		return numberOfParts;
	}

	public void setNumberOfParts(Integer numberOfParts) {
		this.numberOfParts = numberOfParts;
	}

	public List<RLabelIDBean> getValues() {
		return values;
	}

	public void setValues(List<RLabelIDBean> values) {
		this.values = values;
	}
}
