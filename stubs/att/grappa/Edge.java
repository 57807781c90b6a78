/*
 * Stand-in for Grappa (att.grappa), the Java binding of AT&T's Graphviz, which no registry
 * serves: a directed edge between two nodes; it belongs to its graph from its creation.
 */
package att.grappa;

public class Edge extends Element {

	private final Node tail;
	private final Node head;

	public Edge(Graph graph, Node tail, Node head) {
		this.tail = tail;
		this.head = head;
		graph.addEdge(this);
	}

	String dot() {
		String attributes = attributeList(", ");
		return value(tail.getName()) + " -> " + value(head.getName()) + (attributes.length() > 0 ? " [" + attributes + "]" : "");
	}
}
