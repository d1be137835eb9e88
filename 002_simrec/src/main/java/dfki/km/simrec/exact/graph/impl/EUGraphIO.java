/*
 * Writes an EUGraphHandlerImpl.Graph to a GraphML file, creating any missing parent folders first.
 * It declares three keys, then writes each vertex as a node and each edge as a reference to two
 * node ids. Node ids are "n" plus the vertex index. Vertices therefore need distinct indices set
 * before writing, or edges would point at the wrong nodes. Every edge carries the graph's single
 * weight.
 */
package dfki.km.simrec.exact.graph.impl;

import dfki.km.simrec.exact.graph.api.EUEdge;
import dfki.km.simrec.exact.graph.api.EUVertex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

//Writes the exact graph as GraphML
public class EUGraphIO {

	public static final void write(String path, EUGraphHandlerImpl.Graph graph) throws Exception {
		File file = new File(path);
		// A bare file name has no parent folder, so getParentFile returns null.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			// Encodes the stream in UTF-8 to match the declaration written next.
			XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
			xml.writeStartDocument("UTF-8", "1.0");
			xml.writeStartElement("graphml");
			// Puts the GraphML namespace on the root element.
			xml.writeDefaultNamespace("http://graphml.graphdrawing.org/xmlns");
			writeKey(xml, "uri", "node", "string");
			// Scoped "all" because both nodes and edges carry a label.
			writeKey(xml, "label", "all", "string");
			writeKey(xml, "weight", "edge", "double");
			xml.writeStartElement("graph");
			xml.writeAttribute("edgedefault", "directed");
			for (EUVertex vertex : graph.vertices) {
				xml.writeStartElement("node");
				xml.writeAttribute("id", "n" + vertex.getIndex());
				writeData(xml, "uri", vertex.getURI());
				writeData(xml, "label", vertex.getLabel());
				xml.writeEndElement();
			}
			for (EUEdge edge : graph.edges) {
				xml.writeStartElement("edge");
				xml.writeAttribute("source", "n" + edge.getSource().getIndex());
				xml.writeAttribute("target", "n" + edge.getTarget().getIndex());
				writeData(xml, "label", edge.getLabel());
				// All edges get the same value; for example, a weight of 1.0 is written as "1.0".
				writeData(xml, "weight", String.valueOf(graph.edgeWeight));
				xml.writeEndElement();
			}
			xml.writeEndElement();
			xml.writeEndElement();
			xml.writeEndDocument();
			// Closing the stream writer leaves the underlying stream open; try-with-resources
			// closes that.
			xml.close();
		}
	}

	/**
	 * The attributes attach to the empty element until the next element is started.
	 */
	private static void writeKey(XMLStreamWriter xml, String name, String scope, String type) throws Exception {
		xml.writeEmptyElement("key");
		xml.writeAttribute("id", name);
		xml.writeAttribute("for", scope);
		xml.writeAttribute("attr.name", name);
		xml.writeAttribute("attr.type", type);
	}

	private static void writeData(XMLStreamWriter xml, String key, String value) throws Exception {
		// A missing value writes no data element; for example, a vertex without a label gets only
		// its uri.
		if (value == null) {
			return;
		}
		xml.writeStartElement("data");
		xml.writeAttribute("key", key);
		xml.writeCharacters(value);
		xml.writeEndElement();
	}
}
