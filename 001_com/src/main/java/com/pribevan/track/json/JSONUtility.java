package com.pribevan.track.json;

import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.IntegerStringBean;
import com.pribevan.track.util.LabelValueBean;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds JSON by hand. Each appendXValue writes "name":value followed by a comma, unless it is the
 * last member of its object. A null value is written as null.
 */
public class JSONUtility {
	private static final Logger LOGGER = LogManager.getLogger(JSONUtility.class);

	private JSONUtility() {
	}

	public static String escape(String value) {
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The nodes with their children as a JSON array: each node with its ID, text, whether it is a
	 * leaf, selectable (and expanded, when expanded), its extra data and its children; with
	 * "checked":false on each node when checkable.
	 */
	public static String getTreeHierarchyJSON(List<com.pribevan.track.util.TreeNode> nodes, boolean checkable, boolean expanded) {
		StringBuilder sb = new StringBuilder("[");
		for (com.pribevan.track.util.TreeNode node : nodes) {
			if (sb.length() > 1) {
				sb.append(",");
			}
			sb.append("{");
			appendStringValue(sb, "id", node.getId());
			appendStringValue(sb, "text", node.getLabel());
			if (node.getExtraData() != null) {
				node.getExtraData().forEach((name, value) -> appendStringValue(sb, name, value));
			}
			if (checkable) {
				appendBooleanValue(sb, "checked", false);
			}
			appendBooleanValue(sb, "selectable", !Boolean.FALSE.equals(node.getSelectable()));
			boolean leaf = node.getChildren() == null || node.getChildren().isEmpty();
			if (!leaf) {
				appendBooleanValue(sb, "expanded", expanded);
				appendJSONValue(sb, "children", getTreeHierarchyJSON(node.getChildren(), checkable, expanded));
			}
			appendBooleanValue(sb, "leaf", leaf, true);
			sb.append("}");
		}
		return sb.append("]").toString();
	}

	/**
	 * Appends the quoted name; the caller appends the colon and the value.
	 */
	public static StringBuilder appendFieldName(StringBuilder sb, String name) {
		return sb.append("\"").append(name).append("\"");
	}

	private static void appendRaw(StringBuilder sb, String name, String rawValue, boolean last) {
		appendFieldName(sb, name).append(":");
		sb.append(rawValue);
		if (!last) {
			sb.append(",");
		}
	}

	public static void appendStringValue(StringBuilder sb, String name, String value) {
		appendStringValue(sb, name, value, false);
	}

	public static void appendStringValue(StringBuilder sb, String name, String value, boolean last) {
		appendRaw(sb, name, value == null ? "null" : "\"" + escape(value) + "\"", last);
	}

	public static void appendIntegerValue(StringBuilder sb, String name, Integer value) {
		appendIntegerValue(sb, name, value, false);
	}

	public static void appendIntegerValue(StringBuilder sb, String name, Integer value, boolean last) {
		appendRaw(sb, name, String.valueOf(value), last);
	}

	public static void appendBooleanValue(StringBuilder sb, String name, boolean value) {
		appendBooleanValue(sb, name, value, false);
	}

	public static void appendBooleanValue(StringBuilder sb, String name, boolean value, boolean last) {
		appendRaw(sb, name, String.valueOf(value), last);
	}

	/**
	 * Appends a value that is JSON already (an object, an array).
	 */
	public static void appendJSONValue(StringBuilder sb, String name, String json) {
		appendJSONValue(sb, name, json, false);
	}

	public static void appendJSONValue(StringBuilder sb, String name, String json, boolean last) {
		appendRaw(sb, name, json == null ? "null" : json, last);
	}

	public static void appendLabelValueBeanList(StringBuilder sb, String name, List<LabelValueBean> beans, boolean last) {
		StringBuilder list = new StringBuilder("[");
		if (beans != null) {
			for (int i = 0; i < beans.size(); i++) {
				LabelValueBean bean = beans.get(i);
				list.append("{");
				appendStringValue(list, "label", bean.getLabel());
				appendStringValue(list, "value", bean.getValue(), true);
				list.append("}");
				if (i < beans.size() - 1) {
					list.append(",");
				}
			}
		}
		list.append("]");
		appendRaw(sb, name, list.toString(), last);
	}

	/**
	 * Appends the beans as [{id, label}].
	 */
	public static void appendIntegerStringBeanList(StringBuilder sb, String name, List<IntegerStringBean> beans) {
		appendIntegerStringBeanList(sb, name, beans, false);
	}

	/**
	 * Appends the integers as [1,2]; an empty array for none.
	 */
	public static void appendIntegerListAsArray(StringBuilder sb, String name, List<Integer> values) {
		StringBuilder list = new StringBuilder("[");
		if (values != null) {
			for (int i = 0; i < values.size(); i++) {
				list.append(values.get(i));
				if (i < values.size() - 1) {
					list.append(",");
				}
			}
		}
		appendRaw(sb, name, list.append("]").toString(), false);
	}

	/**
	 * Appends the map as [{id, label}]; an empty array for none.
	 */
	public static void appendIntegerStringMap(StringBuilder sb, String name, java.util.Map<Integer, String> map) {
		StringBuilder list = new StringBuilder("[");
		if (map != null) {
			int i = 0;
			for (java.util.Map.Entry<Integer, String> entry : map.entrySet()) {
				list.append("{");
				appendIntegerValue(list, "id", entry.getKey());
				appendStringValue(list, "label", entry.getValue(), true);
				list.append("}");
				if (++i < map.size()) {
					list.append(",");
				}
			}
		}
		appendRaw(sb, name, list.append("]").toString(), false);
	}

	/**
	 * Appends the beans as [{id, label}].
	 */
	public static void appendILabelBeanList(StringBuilder sb, String name, List<ILabelBean> beans) {
		appendRaw(sb, name, encodeILabelBeanList(beans), false);
	}

	public static void appendIntegerStringBeanList(StringBuilder sb, String name, List<IntegerStringBean> beans, boolean last) {
		appendRaw(sb, name, encodeILabelBeanList(beans), last);
	}

	/**
	 * Appends the date in ISO form (yyyy-MM-dd HH:mm:ss), null for no date.
	 */
	public static void appendDateValue(StringBuilder sb, String name, Date date) {
		appendStringValue(sb, name, DateTimeUtils.getInstance().formatISODateTime(date));
	}

	/**
	 * Writes the answer of a successful operation.
	 */
	public static void encodeJSONSuccess(HttpServletResponse response) {
		encodeJSON(response, encodeJSONSuccess());
	}

	/**
	 * Writes the answer of a failed operation with its error.
	 */
	public static void encodeJSONFailure(HttpServletResponse response, String error) {
		encodeJSON(response, encodeJSONFailure(error));
	}

	public static String encodeJSONSuccess(boolean success) {
		StringBuilder sb = new StringBuilder("{");
		appendBooleanValue(sb, "success", success, true);
		return sb.append("}").toString();
	}

	/**
	 * The beans as [{id, label}].
	 */
	public static String encodeILabelBeanList(List<? extends ILabelBean> beans) {
		StringBuilder sb = new StringBuilder("[");
		if (beans != null) {
			for (int i = 0; i < beans.size(); i++) {
				sb.append("{");
				appendIntegerValue(sb, "id", beans.get(i).getObjectID());
				appendStringValue(sb, "label", beans.get(i).getLabel(), true);
				sb.append(i < beans.size() - 1 ? "}," : "}");
			}
		}
		return sb.append("]").toString();
	}

	public static String encodeJSONIntegerStringBeanList(List<IntegerStringBean> beans) {
		return encodeILabelBeanList(beans);
	}

	/**
	 * The beans as [{id, label, iconCls}], each with the same icon class.
	 */
	public static String encodeListWithIconCls(String iconCls, List<? extends ILabelBean> beans) {
		StringBuilder sb = new StringBuilder("[");
		if (beans != null) {
			for (int i = 0; i < beans.size(); i++) {
				sb.append("{");
				appendIntegerValue(sb, "id", beans.get(i).getObjectID());
				appendStringValue(sb, "label", beans.get(i).getLabel());
				appendStringValue(sb, "iconCls", iconCls, true);
				sb.append(i < beans.size() - 1 ? "}," : "}");
			}
		}
		return sb.append("]").toString();
	}

	public static String encodeJSONError(String error) {
		StringBuilder sb = new StringBuilder("{");
		appendStringValue(sb, "error", error);
		appendBooleanValue(sb, "success", false, true);
		return sb.append("}").toString();
	}

	/**
	 * Writes the JSON as the answer of a web action.
	 */
	public static void encodeJSON(HttpServletResponse response, String json) {
		response.setContentType("application/json;charset=UTF-8");
		try {
			PrintWriter writer = response.getWriter();
			writer.write(json);
			writer.flush();
		} catch (IOException e) {
			LOGGER.warn("Writing the answer failed: " + e.getMessage());
		}
	}

	public static String encodeJSONSuccess() {
		return encodeJSONSuccess(true);
	}

	/**
	 * Writes the JSON as the answer of a web action; as plain HTML (for an answer that is HTML
	 * content) when asJson is false.
	 */
	public static void encodeJSON(HttpServletResponse response, String json, boolean asJson) {
		if (asJson) {
			encodeJSON(response, json);
			return;
		}
		response.setContentType("text/html;charset=UTF-8");
		try {
			PrintWriter writer = response.getWriter();
			writer.write(json == null ? "" : json);
			writer.flush();
		} catch (IOException e) {
			LOGGER.warn("Writing the answer failed: " + e.getMessage());
		}
	}

	/**
	 * Appends the date and time in the ISO form ("yyyy-MM-dd HH:mm:ss"); null for no date.
	 */
	public static void appendDateTimeValue(StringBuilder sb, String name, java.util.Date value) {
		appendDateTimeValue(sb, name, value, false);
	}

	public static void appendDateTimeValue(StringBuilder sb, String name, java.util.Date value, boolean last) {
		appendStringValue(sb, name, com.pribevan.track.util.DateTimeUtils.getInstance().formatISODateTime(value), last);
	}

	/**
	 * The answer of a failed operation: as {@link #encodeJSONError(String)}.
	 */
	public static String encodeJSONFailure(String error) {
		return encodeJSONError(error);
	}

	/**
	 * The answer of a failed operation with an error code (none when null).
	 */
	public static String encodeJSONFailure(Integer errorCode) {
		StringBuilder sb = new StringBuilder("{");
		appendIntegerValue(sb, "errorCode", errorCode);
		appendBooleanValue(sb, "success", false, true);
		return sb.append("}").toString();
	}

	public static void appendStringList(StringBuilder sb, String name, List<String> values, boolean last) {
		StringBuilder list = new StringBuilder("[");
		if (values != null) {
			for (int i = 0; i < values.size(); i++) {
				if (i > 0) {
					list.append(",");
				}
				list.append("\"").append(escape(values.get(i))).append("\"");
			}
		}
		appendRaw(sb, name, list.append("]").toString(), last);
	}
}
