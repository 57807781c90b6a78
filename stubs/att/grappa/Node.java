/*
 * Stand-in for Grappa (att.grappa), the Java binding of AT&T's Graphviz, which no registry
 * serves: a named node of a graph.
 */
package att.grappa;

public class Node extends Element {

	private final String name;

	public Node(Graph graph, String name) {
		this.name = name;
	}

	String getName() {
		return name;
	}

	String dot() {
		String attributes = attributeList(", ");
		return value(name) + (attributes.length() > 0 ? " [" + attributes + "]" : "");
	}
}
