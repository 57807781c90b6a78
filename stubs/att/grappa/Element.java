/*
 * Stand-in for Grappa (att.grappa), the Java binding of AT&T's Graphviz, which no registry
 * serves: the elements of a graph with their DOT attributes, as the workflow graphs of
 * com.pribevan.track.admin.AdminWorkflowGraphAction use them.
 */
package att.grappa;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A graph, node or edge with its attributes, written in the DOT language.
 */
public abstract class Element {

	private final Map<String, String> attributes = new LinkedHashMap<>();

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/**
	 * The attributes as DOT's a=v list; a value in angle brackets is an HTML-like label, written
	 * as it stands, any other is quoted.
	 */
	String attributeList(String separator) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(attribute.getKey()).append('=').append(value(attribute.getValue()));
		}
		return sb.toString();
	}

	static String value(String value) {
		if (value.startsWith("<") && value.endsWith(">")) {
			return value;
		}
		return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
