/*
 * Holds the content shared by every notification kind: the ID of the person who made the change,
 * the history entries, a numeric type and a render hint. The nested JsonField enum supplies the
 * JSON key strings that the content converters write and read. Subclasses add data for each kind;
 * converters fill these beans from stored JSON and use them to build the HTML notification.
 */
package com.pribevan.track.generalNotification.beans;

import com.pribevan.track.item.history.HistoryEntry;

import java.util.List;

public class BaseNotificationContentBean {

	private Integer changedBy;
	private List<HistoryEntry> historyEntries;
	/**
	 * A primitive int, so it reads 0 when never set, unlike the nullable Integer fields.
	 */
	private int type;
	
	/**
	 * Hint how to render the notification
	 */
	protected Integer renderType;
	
	/**
	 * Each constant carries its JSON key; converters look keys up here so writer and reader agree
	 * on spelling.
	 */
	public enum JsonField {
		CHANGE_DETAIL("changeDetail"),
		RENDER_TYPE("renderType"),
		CHANGED_BY("changedBy"),
		FIELD_ID("fieldID"),
		LOCALIZED_FIELD_LABEL("localizedFieldLabel"),
		NEW_SHOW_VALUE("newShowValue"),
		OLD_SHOW_VALUE("oldShowValue"),
		LOCALIZED_CHANGE_DETAIL("localizedChangeDetail"),
		MERGED_SHOW_VALUE("mergedShowValue"),
		EXPLICIT_HISTORY("explicitHistory"),
		CHANGED("changed"),
		SHORT_FIELD_CHANGES("shortFieldChanges"),
		LONG_FIELD_CHANGES("longFieldChanges"),
		REVISION_NO("revisionNo"),
		REVISION_DATE("revisionDate"),
		REVISION_AUTHOR("revisionAuthor"),
		REVISION_COMMENT("revisionComment"),
		REPOSITORY("repository"),
		REPOID("repoID"),
		CHANGED_PATHS("changedPaths"),
		PATH("path"),
		PROJECTID("projectID"),
		TYPE("type"),
		FIELDLABEL("fieldLabel"),
		NEW_VALUE("newValue"),
		OLD_VALUE("oldValue"),
		CHANGED_TO_TEXT("changedToText"),
		CHANGED_FROM_TEXT("changedFromText"),
		CHANGED_TEXT("changedText"),
		DIFF("diff"),
		HISTORY_ENTRIES("historyEntries"),
		AFFECTED_ITEMS("affectedItems");
		
		private String name;
		
		JsonField(String name) {
			this.name = name;
		}
		
		/**
		 * Returns the camelCase key, not the constant's enum name: for example, CHANGED_BY gives
		 * "changedBy".
		 */
		public String getName() {
			return name;
		}
	}
	
	public Integer getRenderType() {
		return renderType;
	}
	public void setRenderType(Integer renderType) {
		this.renderType = renderType;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public List<HistoryEntry> getHistoryEntries() {
		return historyEntries;
	}
	public void setHistoryEntries(List<HistoryEntry> historyEntries) {
		this.historyEntries = historyEntries;
	}
	public Integer getChangedBy() {
		return changedBy;
	}
	public void setChangedBy(Integer changedBy) {
		this.changedBy = changedBy;
	}
	
}
