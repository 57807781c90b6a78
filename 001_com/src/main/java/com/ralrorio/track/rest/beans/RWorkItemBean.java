package com.ralrorio.track.rest.beans;

import com.fasterxml.jackson.annotation.JsonInclude;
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
public class RWorkItemBean {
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
}
