/*
 * Shared helpers that concrete content converters use to turn notification content into JSON and
 * back, keyed by JsonField names. History entries, field changes and changed file paths each have
 * an encode path and a decode path. Encoders skip null values, so a null field leaves no key;
 * decoders mostly use json-lib opt getters, which turn missing keys into empty strings, 0 or
 * false. The history helpers write into or read from the JSONObject and bean passed in, while the
 * field-change and path helpers return a new array or list for the caller to place. A text elision
 * helper is offered both statically and as an instance method.
 */
package com.pribevan.track.generalNotification.contentConverter.impl;

import com.pribevan.track.fieldType.runtime.base.FieldChange;
import com.pribevan.track.generalNotification.beans.BaseNotificationContentBean;
import com.pribevan.track.generalNotification.beans.BaseNotificationContentBean.JsonField;
import com.pribevan.track.item.history.HistoryEntry;
import com.pribevan.track.versionControl.beans.CommitFileDiffTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BaseContentConverter {

	private static final Logger LOGGER = LogManager.getLogger(BaseContentConverter.class);
	
	protected void serialzeHisotryValues(JSONObject obj, BaseNotificationContentBean baseNotificationContentBean) {
		// With no entries the key is left out entirely, not written as an empty array; the decoder
		// then leaves the bean's list untouched.
		if (baseNotificationContentBean.getHistoryEntries() == null || baseNotificationContentBean.getHistoryEntries().isEmpty()) {
			
			LOGGER.debug("The history values are null or empty.");
			return;
		}
		
		LOGGER.debug("Size of history values: " + baseNotificationContentBean.getHistoryEntries().size());
		JSONArray historyEntriesArr = new JSONArray();
		List<HistoryEntry> historyEntries = baseNotificationContentBean.getHistoryEntries();
		historyEntries.forEach(h -> historyEntriesArr.add(convertHistoryEntryToJson(h)));
		
		obj.put(JsonField.HISTORY_ENTRIES.getName(), historyEntriesArr);
	}
	
	/**
	 * Fills the bean's history list only when the key exists and holds a non-empty array;
	 * otherwise the bean keeps whatever list it already had, often null.
	 */
	protected void deserializeHisotryValues(JSONObject obj, BaseNotificationContentBean baseNotificationContentBean) {
		
		if (!obj.containsKey(JsonField.HISTORY_ENTRIES.getName())) {
			LOGGER.debug("The passed object DOES NOT contain the key: " + JsonField.HISTORY_ENTRIES.getName());
			return;
		}
		
		LOGGER.debug("The passed object contains key: " + JsonField.HISTORY_ENTRIES.getName());
		JSONArray histJsonArr = obj.getJSONArray(JsonField.HISTORY_ENTRIES.getName());
		List<HistoryEntry> historyEntries = new ArrayList<>();
		
		if (histJsonArr == null || histJsonArr.isEmpty()) {
			LOGGER.debug("The history JSON array is null!");
			return;
		}
		
		for (int i = 0; i < histJsonArr.size(); i ++) {
			// Each array element must be a JSON object; getJSONObject fails on any other kind of
			// element.
			JSONObject histObj = histJsonArr.getJSONObject(i);
			historyEntries.add(convertHistoryEntriesJsonToObj(histObj));
		}
		
		baseNotificationContentBean.setHistoryEntries(historyEntries);
	}
	
	/**
	 * optString turns a missing key into an empty string, so a null value that the encoder skipped
	 * comes back as "" rather than null.
	 */
	private HistoryEntry convertHistoryEntriesJsonToObj(JSONObject historyJsonObj) {
		HistoryEntry historyEntry = new HistoryEntry();
		historyEntry.setFieldLabel(historyJsonObj.optString(JsonField.FIELDLABEL.getName()));
		historyEntry.setNewValue(historyJsonObj.optString(JsonField.NEW_VALUE.getName()));
		historyEntry.setOldValue(historyJsonObj.optString(JsonField.OLD_VALUE.getName()));
		historyEntry.setChangedToText(historyJsonObj.optString(JsonField.CHANGED_TO_TEXT.getName()));
		historyEntry.setChangedFromText(historyJsonObj.optString(JsonField.CHANGED_FROM_TEXT.getName()));
		historyEntry.setChangedText(historyJsonObj.optString(JsonField.CHANGED_TEXT.getName()));
		historyEntry.setDiff(historyJsonObj.optString(JsonField.DIFF.getName()));
		
		return historyEntry;
	}
	
	
	private JSONObject convertHistoryEntryToJson(HistoryEntry historyEntry) {
		JSONObject obj = new JSONObject();
		
		putIfValueNotNull(obj, JsonField.FIELDLABEL.getName(), historyEntry.getFieldLabel());
		putIfValueNotNull(obj, JsonField.NEW_VALUE.getName(), historyEntry.getNewValue());
		putIfValueNotNull(obj, JsonField.OLD_VALUE.getName(), historyEntry.getOldValue());
		putIfValueNotNull(obj, JsonField.CHANGED_TO_TEXT.getName(), historyEntry.getChangedToText());
		putIfValueNotNull(obj, JsonField.CHANGED_FROM_TEXT.getName(), historyEntry.getChangedFromText());
		putIfValueNotNull(obj, JsonField.CHANGED_TEXT.getName(), historyEntry.getChangedText());
		putIfValueNotNull(obj, JsonField.DIFF.getName(), historyEntry.getDiff());
		
		return obj;
	}
	
	/**
	 * Used by every encoder here so that null values produce no key at all, instead of a JSON
	 * null.
	 */
	protected void putIfValueNotNull(JSONObject obj, String key, Object value) {
		if (value != null) {
			obj.put(key, value);
		}
	}

	/**
	 * Always returns an array, empty for null or empty input, so callers can put the result
	 * without checking it.
	 */
	protected JSONArray encodeFieldChanges(Collection<FieldChange> fieldChanges) {
		JSONArray fieldChangesJson = new JSONArray();
		
		if (fieldChanges == null || fieldChanges.isEmpty()) {
			LOGGER.debug("The field changes list is null. (For encoding into JSON)");	
		} else {
			fieldChanges.forEach(f -> fieldChangesJson.add(this.encodeFieldChange(f)));
		}
		
		return fieldChangesJson;
	}
	
	private JSONObject encodeFieldChange(FieldChange fieldChange) {
		JSONObject obj = new JSONObject();
		
		putIfValueNotNull(obj, JsonField.FIELD_ID.getName(), fieldChange.getFieldID());
		putIfValueNotNull(obj, JsonField.LOCALIZED_FIELD_LABEL.getName(), fieldChange.getLocalizedFieldLabel());
		putIfValueNotNull(obj, JsonField.NEW_SHOW_VALUE.getName(), fieldChange.getNewShowValue());
		putIfValueNotNull(obj, JsonField.OLD_SHOW_VALUE.getName(), fieldChange.getOldShowValue());
		putIfValueNotNull(obj, JsonField.LOCALIZED_CHANGE_DETAIL.getName(), fieldChange.getLocalizedChangeDetail());
		putIfValueNotNull(obj, JsonField.MERGED_SHOW_VALUE.getName(), fieldChange.getMergedShowValue());
		putIfValueNotNull(obj, JsonField.EXPLICIT_HISTORY.getName(), fieldChange.isExplicitHistory());
		putIfValueNotNull(obj, JsonField.CHANGED.getName(), fieldChange.isChanged());
		
		return obj;
	}
	
	/**
	 * Mirrors encodeFieldChanges: null or empty input gives an empty, non-null list, and each
	 * element is cast to JSONObject.
	 */
	protected List<FieldChange> decodeFieldChanges(JSONArray fieldChangesArray) {
		List<FieldChange> fieldChanges = new ArrayList<>();
		
		if (fieldChangesArray == null || fieldChangesArray.isEmpty()) {
			LOGGER.debug("The field chnage JSON array is null. (For decoding into Java list)");
		} else {
			for (int i = 0; i < fieldChangesArray.size(); i ++) {
				JSONObject fieldChangeObj = (JSONObject)fieldChangesArray.get(i);
				fieldChanges.add(decodeFieldChange(fieldChangeObj));
			}
		}
		
		return fieldChanges;
	}
	
	private FieldChange decodeFieldChange(JSONObject fieldChangeJson) {
		FieldChange fieldChange = new FieldChange();
		
		// optInt yields 0 when the key is missing, so a change written without a field ID decodes
		// as field 0.
		fieldChange.setFieldID(fieldChangeJson.optInt(JsonField.FIELD_ID.getName()));
		// Unlike the history decoder, the string fields go through getStringValueIfExists, so
		// absent keys stay null.
		fieldChange.setLocalizedFieldLabel(getStringValueIfExists(fieldChangeJson, JsonField.LOCALIZED_FIELD_LABEL.getName()));
		fieldChange.setNewShowValue(getStringValueIfExists(fieldChangeJson, JsonField.NEW_SHOW_VALUE.getName()));
		fieldChange.setOldShowValue(getStringValueIfExists(fieldChangeJson, JsonField.OLD_SHOW_VALUE.getName()));
		fieldChange.setLocalizedChangeDetail(getStringValueIfExists(fieldChangeJson, JsonField.LOCALIZED_CHANGE_DETAIL.getName()));
		fieldChange.setMergedShowValue(getStringValueIfExists(fieldChangeJson, JsonField.MERGED_SHOW_VALUE.getName()));
		fieldChange.setExplicitHistory(fieldChangeJson.optBoolean(JsonField.EXPLICIT_HISTORY.getName()));
		
		// The changed flag defaults to false when the key is absent; present values are read
		// strictly with getBoolean.
		boolean changed = false;
		if (fieldChangeJson.containsKey(JsonField.CHANGED.getName())) {
			changed = fieldChangeJson.getBoolean(JsonField.CHANGED.getName());
		} else {
			LOGGER.debug("The json object DOES NOT contains key: " + JsonField.CHANGED.getName() + " (For decoding into Java object)");
		}
		fieldChange.setChanged(changed);
		
		return fieldChange;
	}
	
	private String getStringValueIfExists(JSONObject obj, String key) {
		if (obj.containsKey(key)) {
			return obj.getString(key);
		}
		return null;
	}
	
	/**
	 * Writes one object per diff with its path and type; null or empty input gives an empty array.
	 */
	protected JSONArray encodeChangePaths(List<CommitFileDiffTO> fileDiffs) {
		JSONArray result = new JSONArray();
	
		if (fileDiffs == null || fileDiffs.isEmpty()) {
			LOGGER.debug("File diffs are null. (For encoding into JSON array)");
			return result;
		}
		
		for (CommitFileDiffTO fileDiff : fileDiffs) {
			JSONObject obj = new JSONObject();
			putIfValueNotNull(obj, JsonField.PATH.getName(), fileDiff.getPath());
			putIfValueNotNull(obj, JsonField.TYPE.getName(), fileDiff.getType());
			
			result.add(obj);
		}
		
		return result;
	}
	
	protected List<CommitFileDiffTO> decodeChangePaths(JSONArray changedPathsArr) {
		List<CommitFileDiffTO> result = new ArrayList<>();
		
		if (changedPathsArr == null || changedPathsArr.isEmpty()) {
			LOGGER.debug("The changed paths are null (For decoding into Java list)");
			return result;
		}
		
		LOGGER.debug("Decoding chnaged paths, size: " + changedPathsArr.size());
		
		for (int i = 0; i < changedPathsArr.size(); i ++) {
			JSONObject obj = changedPathsArr.getJSONObject(i);
			
			CommitFileDiffTO fileDiff = new CommitFileDiffTO();
			fileDiff.setPath(obj.optString(JsonField.PATH.getName()));
			
			// The stored type is read as a string and only its first character is kept: "M"
			// becomes 'M'. A missing or empty value leaves the diff's default type.
			String type = obj.optString(JsonField.TYPE.getName());
			
			if (type != null && !type.isEmpty()) {
				fileDiff.setType(type.charAt(0));
			}
			
			result.add(fileDiff);
		}
		
		return result;
	}
	
	/**
	 * Instance entry point delegating to elideLongText, so subclasses can call it without the
	 * class name.
	 */
	protected String elideText(String value, Integer numOfCharsParam) {
		return elideLongText(value, numOfCharsParam);
	}

	/**
	  Elides the string after n characters<br>
	 * See {@link #elideText(String, Integer)}
	 *
	 * @param value string to be used
	 * @param numOfCharsParam number of Chars
	 * @return - appends "..." at the end
	 */
	public static String elideLongText(String value, Integer numOfCharsParam) {
		// A null limit means 80 characters. A 100-character value then returns its first 80
		// characters plus "...", 83 in all. Values at or under the limit, and null, come back
		// unchanged. The limit must not be negative, since substring throws on a negative end
		// index.
		Integer numOfChars = numOfCharsParam;
		if (numOfChars==null) {
			numOfChars = 80;
		}
		if (value!=null && value.length()> numOfChars){
			return value.substring(0,numOfChars) + "...";
		}
		return value;
	}
}
