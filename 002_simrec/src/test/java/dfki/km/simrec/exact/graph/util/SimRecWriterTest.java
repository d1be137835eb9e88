/*
 * Points the settings at a fresh folder, runs SimRecWriter.main, and parses the GraphML it writes
 * to data/exact/graph.xml under the working directory. It checks the node count, labels by URI,
 * the edge count, that every edge has weight 1.0, and two labelled edges. It also checks how
 * EUString.clean trims and collapses delimiters.
 */
package dfki.km.simrec.exact.graph.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dfki.km.simrec.musicbrainz.MusicBrainzDB2GraphTest;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * SimRecWriter.main writes the exact graph of the sample to data/exact/graph.xml.
 */
public class SimRecWriterTest
{
	/**
	 * Returns the text of the first data descendant with the given key, or null when there is
	 * none.
	 */
	static String data(Element element, String strKey)
	{
		NodeList datas = element.getElementsByTagName("data");
		for (int i = 0; i < datas.getLength(); i++)
			if (strKey.equals(((Element) datas.item(i)).getAttribute("key"))) return datas.item(i).getTextContent();
		return null;
	}

	@Test
	public void writesAVertexPerTypeAndIdAndAnEdgePerLink() throws Exception
	{
		// Must run before the settings class is loaded, as useFreshDataDir requires.
		MusicBrainzDB2GraphTest.useFreshDataDir();
		File graphFile = new File("data/exact/graph.xml");
		// Deletes the previous output so a stale file cannot pass the test.
		graphFile.delete();
		SimRecWriter.main(new String[0]);

		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(graphFile);
		NodeList nodes = document.getElementsByTagName("node");
		Map<String, String> hsId2Uri = new HashMap<String, String>();
		Map<String, String> hsUri2Label = new HashMap<String, String>();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Element node = (Element) nodes.item(i);
			// Maps node id to URI so edge endpoints can be resolved.
			hsId2Uri.put(node.getAttribute("id"), data(node, "uri"));
			hsUri2Label.put(data(node, "uri"), data(node, "label"));
		}
		// 7 artists, 5 recordings, 3 release groups, 2 labels, 2 works, 1 url
		assertEquals(20, nodes.getLength());
		// Twenty distinct URIs for twenty nodes means no two nodes share a URI.
		assertEquals(20, hsUri2Label.size());
		// Vertex URIs are this prefix plus the type and the MusicBrainz id, as in artist100.
		String strUri = "http://research.example/graph#";
		assertEquals("Emilie Autumn", hsUri2Label.get(strUri + "artist100"));
		assertEquals("Thank God I'm Pretty", hsUri2Label.get(strUri + "work100"));

		NodeList edges = document.getElementsByTagName("edge");
		Set<String> hsEdges = new HashSet<String>();
		for (int i = 0; i < edges.getLength(); i++)
		{
			Element edge = (Element) edges.item(i);
			// Each edge is recorded as "sourceUri label targetUri".
			hsEdges.add(hsId2Uri.get(edge.getAttribute("source")) + " " + data(edge, "label") + " "
					+ hsId2Uri.get(edge.getAttribute("target")));
			assertEquals("1.0", data(edge, "weight"));
		}
		assertEquals(37, edges.getLength());
		// Here the label keeps its braced placeholders, unlike the "vocals on" phrase stored in
		// the graph.
		assertTrue(hsEdges.contains(strUri + "artist100 {additional} {guest} vocals on " + strUri + "recording810"));
		assertTrue(hsEdges.contains(strUri + "releasegroup710 remaster of " + strUri + "releasegroup700"));
	}

	@Test
	public void cleanCollapsesDelimiters()
	{
		// Leading and trailing delimiters are dropped and runs collapse to one; a string of
		// delimiters only becomes "".
		assertEquals("a b", EUString.clean("  a   b ", " "));
		assertEquals("", EUString.clean("   ", " "));
	}
}
