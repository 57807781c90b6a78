/*
 * Stand-in for Grappa (att.grappa), the Java binding of AT&T's Graphviz, which no registry
 * serves: a directed graph that writes itself in the DOT language for Graphviz's dot program.
 */
package att.grappa;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class Graph extends Element {

	private final String name;
	private final List<Node> nodes = new ArrayList<>();
	private final List<Edge> edges = new ArrayList<>();

	public Graph(String name) {
		this.name = name;
	}

	public void addNode(Node node) {
		if (!nodes.contains(node)) {
			nodes.add(node);
		}
	}

	void addEdge(Edge edge) {
		edges.add(edge);
	}

	/**
	 * Writes the graph as "digraph name { ... }" and flushes the writer.
	 */
	public void printGraph(Writer out) throws IOException {
		out.write("digraph " + value(name) + " {\n");
		String attributes = attributeList(";\n\t");
		if (attributes.length() > 0) {
			out.write("\t" + attributes + ";\n");
		}
		for (Node node : nodes) {
			out.write("\t" + node.dot() + ";\n");
		}
		for (Edge edge : edges) {
			out.write("\t" + edge.dot() + ";\n");
		}
		out.write("}\n");
		out.flush();
	}
}
