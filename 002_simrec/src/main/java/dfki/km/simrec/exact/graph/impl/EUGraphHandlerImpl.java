package dfki.km.simrec.exact.graph.impl;

import dfki.km.simrec.exact.graph.api.EUEdge;
import dfki.km.simrec.exact.graph.api.EUVertex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.jdbm.DB;

//Builds the exact graph; vertices and edges are kept in memory, so what is set on them after adding stays visible
public class EUGraphHandlerImpl {

	/**
	 * A LinkedHashMap keeps insertion order, which decides which vertices getGraph keeps.
	 */
	private final Map<String, EUVertex> vertexMap = new LinkedHashMap<String, EUVertex>();
	private final List<EUEdge> edges = new ArrayList<EUEdge>();

	public EUGraphHandlerImpl(DB db) {
	}

	public EUVertex addVertex(String uri) {
		EUVertex vertex = new EUVertex(uri);
		// A second vertex with the same URI replaces the first, keeping the first one's position.
		// Edges built on the replaced object are dropped by getGraph.
		vertexMap.put(uri, vertex);
		return vertex;
	}

	public EUVertex getVertex(String uri) {
		return vertexMap.get(uri);
	}

	// keyed by URI
	public Map<String, EUVertex> getVertexMap() {
		// This is the live map, not a copy.
		return vertexMap;
	}

	public EUEdge addEdge(EUVertex source, EUVertex target) {
		EUEdge edge = new EUEdge(source, target);
		edges.add(edge);
		return edge;
	}

	// the first vertexCount vertices (-1: all) with the edges between them, each edge of the given weight
	public Graph getGraph(int vertexCount, double edgeWeight) {
		List<EUVertex> vertices = new ArrayList<EUVertex>(vertexMap.values());
		// A negative count, or one of at least the size, keeps every vertex. A count of 3 out of
		// 20 keeps the first 3 added.
		if (vertexCount >= 0 && vertexCount < vertices.size()) {
			vertices = vertices.subList(0, vertexCount);
		}
		Set<EUVertex> vertexSet = new HashSet<EUVertex>(vertices);
		List<EUEdge> graphEdges = new ArrayList<EUEdge>();
		for (EUEdge edge : edges) {
			// An edge survives only when both ends were kept. EUVertex does not override equals,
			// so membership is by object identity.
			if (vertexSet.contains(edge.getSource()) && vertexSet.contains(edge.getTarget())) {
				graphEdges.add(edge);
			}
		}
		return new Graph(vertices, graphEdges, edgeWeight);
	}

	public static class Graph {
		public final List<EUVertex> vertices;
		public final List<EUEdge> edges;
		public final double edgeWeight;

		public Graph(List<EUVertex> vertices, List<EUEdge> edges, double edgeWeight) {
			this.vertices = vertices;
			this.edges = edges;
			this.edgeWeight = edgeWeight;
		}
	}
}
