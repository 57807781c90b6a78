package com.ralrorio.track.rest.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.item.itemDetailTab.comment.CommentRow;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An item as the REST API reads it: its shown and raw field values keyed by f plus the field name.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RWorkItemBean {
	/**
	 * The raw values to save by field ID, taken from the field values by name.
	 */
	@JsonIgnore
	private Map<Integer,String> fieldIDToValue = new HashMap<>();
	private Integer id;
	private String projectSpecificID;
	private String cssStyle;
	private Map<String,String> fieldValues = new HashMap<>();
	private Map<String,String> fieldLabels = new HashMap<>();
	private List<CommentRow> comments;
	private List<RItemLikeBean> likes;
	private Set<Integer> fconsulted;
	private Set<Integer> finformed;
	private List<RWorkItemBean> children = new ArrayList<>();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getProjectSpecificID() {
		return projectSpecificID;
	}

	public void setProjectSpecificID(String projectSpecificID) {
		this.projectSpecificID = projectSpecificID;
	}

	public String getCssStyle() {
		return cssStyle;
	}

	public void setCssStyle(String cssStyle) {
		this.cssStyle = cssStyle;
	}

	public Map<String,String> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(Map<String,String> fieldValues) {
		this.fieldValues = fieldValues;
	}

	public Map<String,String> getFieldLabels() {
		return fieldLabels;
	}

	public void setFieldLabels(Map<String,String> fieldLabels) {
		this.fieldLabels = fieldLabels;
	}

	public List<CommentRow> getComments() {
		return comments;
	}

	public void setComments(List<CommentRow> comments) {
		this.comments = comments;
	}

	public List<RItemLikeBean> getLikes() {
		return likes;
	}

	public void setLikes(List<RItemLikeBean> likes) {
		this.likes = likes;
	}

	public Set<Integer> getFconsulted() {
		return fconsulted;
	}

	public void setFconsulted(Set<Integer> fconsulted) {
		this.fconsulted = fconsulted;
	}

	public Set<Integer> getFinformed() {
		return finformed;
	}

	public void setFinformed(Set<Integer> finformed) {
		this.finformed = finformed;
	}

	public List<RWorkItemBean> getChildren() {
		return children;
	}

	public void setChildren(List<RWorkItemBean> children) {
		this.children = children;
	}

	@JsonIgnore
	public Map<Integer,String> getFieldIDToValue() {
		return fieldIDToValue;
	}

	public void setFieldIDToValue(Map<Integer,String> fieldIDToValue) {
		this.fieldIDToValue = fieldIDToValue;
	}

	/**
	 * Sets the raw value of a field; the value of the item number field is the item's ID.
	 */
	public void setFieldValue(int fieldID, String value) {
		if (fieldID == SystemFields.ISSUENO && value != null) {
			id = Integer.valueOf(value);
		}
		fieldIDToValue.put(fieldID, value);
	}

	public String getFieldRawValue(int fieldID) {
		return fieldIDToValue == null ? null : fieldIDToValue.get(fieldID);
	}

	/**
	 * The raw value as a number; null when missing or not a number.
	 */
	public Integer getFieldRawValueInt(int fieldID) {
		String value = getFieldRawValue(fieldID);
		try {
			return value == null ? null : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
