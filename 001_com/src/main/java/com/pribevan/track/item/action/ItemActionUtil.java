package com.pribevan.track.item.action;

import com.pribevan.track.plugin.ItemActionDescription;
import com.pribevan.track.screen.SystemAction;

import java.util.HashMap;
import java.util.Map;

/**
 * The item actions and the classes that prepare their items.
 */
public class ItemActionUtil {

	private static final Map<String, ItemActionDescription> DESCRIPTORS = new HashMap<>();

	static {
		DESCRIPTORS.put(SystemAction.NEW.getActionID().toString(), new ItemActionDescription(NewItemActionPlugin.class.getName()));
		DESCRIPTORS.put(SystemAction.EDIT.getActionID().toString(), new ItemActionDescription(EditItemActionPlugin.class.getName()));
		DESCRIPTORS.put(SystemAction.COPY.getActionID().toString(), new ItemActionDescription(CopyItemActionPlugin.class.getName()));
		DESCRIPTORS.put(SystemAction.MOVE.getActionID().toString(), new ItemActionDescription(MoveItemActionPlugin.class.getName()));
	}

	private ItemActionUtil() {
	}

	/**
	 * The description of the action; one without a class for an unknown action.
	 */
	public static ItemActionDescription getDescriptor(String actionID) {
		return DESCRIPTORS.getOrDefault(actionID, new ItemActionDescription(null));
	}

	/**
	 * A new instance of the action class; null if it can't be made.
	 */
	public static IPluginItemAction getPlugin(String className) {
		try {
			return (IPluginItemAction) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			return null;
		}
	}

	/**
	 * The first value of a parameter given as a String array, as a number.
	 */
	static Integer getIntegerParam(Map<String, Object> params, String name) {
		Object value = params == null ? null : params.get(name);
		if (value instanceof String[] && ((String[]) value).length > 0) {
			try {
				return Integer.valueOf(((String[]) value)[0]);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}
}
