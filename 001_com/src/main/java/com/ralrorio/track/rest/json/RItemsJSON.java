/*
 * Builds JSON answers about items by hand: success true followed by already-encoded item JSON, or
 * by the persons and groups that may be added as watchers.
 */
package com.ralrorio.track.rest.json;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.item.itemDetailTab.watcher.WatcherEdit;
import com.pribevan.track.json.JSONUtility;

import java.util.List;

/**
 * The JSON answers about items.
 */
public class RItemsJSON {

	private static final RItemsJSON instance = new RItemsJSON();

	public static RItemsJSON getInstance() {
		return instance;
	}

	/**
	 * {success: true, items: [the items]}
	 */
	public String encodeItems(String itemsJSON) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		// itemsJSON is inserted as it is, so it must already be valid JSON; the true argument is
		// passed only on the last member of each object here.
		JSONUtility.appendJSONValue(sb, "items", itemsJSON, true);
		return sb.append("}").toString();
	}

	/**
	 * {success: true, item: the item}
	 */
	public String encodeItem(String itemJSON) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendJSONValue(sb, "item", itemJSON, true);
		return sb.append("}").toString();
	}

	/**
	 * The persons and groups that may be added as watchers, each with id and label.
	 */
	public String encodeAddWatcher(WatcherEdit watcherEdit) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendJSONValue(sb, "persons", encodePersons(watcherEdit.getPotentialPersons()));
		JSONUtility.appendJSONValue(sb, "groups", encodePersons(watcherEdit.getPotentialGroups()), true);
		return sb.append("}").toString();
	}

	/**
	 * Two persons give [{..},{..}], with a comma after every object except the last; an empty list
	 * gives [].
	 */
	private static String encodePersons(List<TPersonBean> persons) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < persons.size(); i++) {
			sb.append("{");
			JSONUtility.appendIntegerValue(sb, "id", persons.get(i).getObjectID());
			JSONUtility.appendStringValue(sb, "label", persons.get(i).getLabel(), true);
			sb.append(i < persons.size() - 1 ? "}," : "}");
		}
		return sb.append("]").toString();
	}
}
