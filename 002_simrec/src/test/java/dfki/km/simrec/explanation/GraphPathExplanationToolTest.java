/*
 * Imports the sample store once per class and builds one GraphPathExplanationTool that all tests
 * share. The tests check the demo main's printout up to the lookup it cannot satisfy, the
 * expander's neighbour rules, PrunableDijkstra costs with its static ignore sets, relevancy after
 * a link type loses its table entry, track and release id mapping, name lookup and Beautifier
 * output. Tests that change static state restore it in finally, so later tests see the defaults.
 */
package dfki.km.simrec.explanation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.dfki.inquisition.collections.TwoValuesHolder;

import dfki.km.simrec.GlobalConstants;
import dfki.km.simrec.musicbrainz.MusicBrainzDB2GraphTest;
import dfki.km.simrec.util.Beautifier;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.neo4j.graphalgo.impl.util.PathImpl;
import org.neo4j.graphdb.Node;
import org.neo4j.graphdb.NotFoundException;
import org.neo4j.graphdb.Path;
import org.neo4j.graphdb.Relationship;

/**
 * The demo and the rules of the path-explanation tool, on the imported sample store.
 */
public class GraphPathExplanationToolTest
{
	static GraphPathExplanationTool m_tool;

	@BeforeClass
	public static void importSample() throws Throwable
	{
		MusicBrainzDB2GraphTest.importSampleStore();
		// Created only after the import has written the store.
		m_tool = new GraphPathExplanationTool();
	}

	/**
	 * Takes the first node with that name. Lookup ignores case, and a null type accepts any type.
	 */
	static Node node(String strName, String strNodeType)
	{
		return m_tool.getNodes4Name(strName, strNodeType).iterator().next();
	}

	@Test
	public void demoPrintsLookupsAndThePath() throws Exception
	{
		// Saved so the real stdout comes back even when main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			System.setOut(new PrintStream(baos, true, "UTF-8"));
			// Must end in a NotFoundException, because one node id it uses is absent from the
			// sample store.
			GraphPathExplanationTool.main(new String[0]);
			fail("the original store's node 9110645 is not in the sample store");
		}
		catch (NotFoundException e)
		{
			assertTrue(e.getMessage().contains("9110645"));
		}
		finally
		{
			System.setOut(out);
		}
		// Everything main printed before the exception is still checked.
		String strOutput = baos.toString("UTF-8");
		assertTrue(strOutput.contains("\nThank God I'm Pretty: Length 1: [#"));
		// A single-node lookup prints as a path of length 0.
		assertTrue(strOutput.contains("\nGrendel: Length 0: [#Grendel(artist,mb 400,n "));
		assertTrue(strOutput.contains("\n174596 mbId SpritualFront: Length 0: [#Spiritual Front(artist,mb 174596,n "));
		assertTrue(strOutput.contains("\n4911584 mbId Your Sex Is the Scar (feat. Spiritual Front): Length 0: [#Your Sex"));
		assertTrue(strOutput.contains("\nRESULT PATH:)\nLength 6: [#Emilie Autumn(artist,mb 100,n "));
		assertTrue(strOutput.contains("[#Ordo Rosarius Equilibrio(artist,mb 200,n " + node("ordo rosarius equilibrio", null).getId() + ")#]\n"));
	}

	/**
	 * Expands a zero-length path at the node with a FilteringPathExpander and collects the names
	 * of the nodes at the other end. The ignore sets are passed as mutable copies of the immutable
	 * Set.of arguments, and the branch state is null.
	 */
	Set<String> neighbours(Node node, Set<String> hsNames2Ignore, Set<String> hsTypes2Ignore)
	{
		Set<String> hsNames = new HashSet<String>();
		// An inner class, so it needs m_tool as its outer instance.
		GraphPathExplanationTool.FilteringPathExpander<Object> expander = m_tool.new FilteringPathExpander<Object>(
				new HashSet<String>(hsNames2Ignore), new HashSet<String>(hsTypes2Ignore));
		for (Relationship relation : expander.expand(new PathImpl.Builder(node).build(), null))
			hsNames.add(relation.getOtherNode(node).getProperty("name").toString());
		return hsNames;
	}

	@Test
	public void expanderAlternatesArtistsAndDropsIgnoredNodes()
	{
		Node emilie = node("emilie autumn", "artist"), scar = node("your sex is the scar (feat. spiritual front)", null);
		// from an artist every neighbour may follow
		assertEquals(Set.of("Thank God I'm Pretty", "Opheliac", "Dream II", "Trisol", "Out of Line"),
				neighbours(emilie, Set.of(), Set.of()));
		// from any other node only an artist
		assertEquals(Set.of("Spiritual Front", "Ordo Rosarius Equilibrio", "Various Artists"),
				neighbours(scar, Set.of(), Set.of()));
		// Ignored names are given in lower case.
		assertEquals(Set.of("Spiritual Front", "Ordo Rosarius Equilibrio"),
				neighbours(scar, Set.of("various artists"), Set.of()));
		// Ignoring the type "label" drops Trisol and Out of Line.
		assertEquals(Set.of("Thank God I'm Pretty", "Opheliac", "Dream II"),
				neighbours(emilie, Set.of(), Set.of("label")));
	}

	@Test
	public void dijkstraFindsTheCheapestPathOutsideTheIgnoreSets()
	{
		// the expander ignores nothing here: only the Dijkstra's own ignore sets prune
		Node emilie = node("emilie autumn", "artist"), ordo = node("ordo rosarius equilibrio", "artist");
		// With null sets the expander ignores nothing.
		PrunableDijkstra dijkstra = new PrunableDijkstra(m_tool.new FilteringPathExpander<Object>(null, null),
				LinkTypeMappingsCostEvaluator.instance(), 60);
		// costs are 100 - relevancy: 20 + 10 + 30 + 10 + 10 + 10 through Hannah Fury
		assertEquals(90.0, dijkstra.findSinglePath(emilie, ordo).weight(), 0.0);
		// The relevancy sums 100 minus each cost over the six relations: 600 - 90 = 510.
		assertEquals(510.0, PathEvaluator.getPathRelevancy(m_tool.getCheapestPathBetween(emilie, ordo, false)), 0.0);
		// A missing path has no relevancy.
		assertNull(PathEvaluator.getPathRelevancy(null));
		// A static set shared by every PrunableDijkstra, hence the cleanup in finally.
		PrunableDijkstra.m_hsNodeNames2Ignore.add("hannah fury");
		try
		{
			// next come Various Artists (140), which stays ignored, then the label Out of Line (180)
			org.neo4j.graphalgo.WeightedPath path = dijkstra.findSinglePath(emilie, ordo);
			assertEquals(180.0, path.weight(), 0.0);
			assertTrue(Beautifier.path2String(path).contains("Out of Line"));
			// Ignoring labels as well blocks the Out of Line route, so no path remains.
			PrunableDijkstra.m_hsNodeTypes2Ignore.add("label");
			assertNull(dijkstra.findSinglePath(emilie, ordo));
		}
		finally
		{
			PrunableDijkstra.m_hsNodeNames2Ignore.remove("hannah fury");
			PrunableDijkstra.m_hsNodeTypes2Ignore.remove("label");
		}
	}

	@Test
	public void unmappedLinkTypeCostsAsNoRelevancy()
	{
		Node emilie = node("emilie autumn", "artist"), ordo = node("ordo rosarius equilibrio", "artist");
		// remove hands back the old value, which finally puts back.
		Object oRelevancy = GlobalConstants.staticRelationTypeId2RelationCost.remove("148");
		try
		{
			// vocals on (148) now costs 100 and adds no relevancy
			Path path = m_tool.getCheapestPathBetween(emilie, ordo, false);
			// The cheapest path now scores 430 instead of 510.
			assertEquals(430.0, PathEvaluator.getPathRelevancy(path), 0.0);
		}
		finally
		{
			GlobalConstants.staticRelationTypeId2RelationCost.put("148", oRelevancy);
		}
	}

	@Test
	public void trackAndReleaseIdsMapToRecordingsAndReleaseGroups()
	{
		// Track 9001 maps to recording 4911584, as in the import's JDBM map.
		assertReference(4911584L, "recording", m_tool.getReferenceMusicBrainzId(9001L, "track"));
		// The type is matched regardless of case.
		assertReference(700L, "releasegroup", m_tool.getReferenceMusicBrainzId(7001L, "RELEASE"));
		// Track id 800 has no map entry, so it is kept and used as a recording id.
		assertReference(800L, "recording", m_tool.getReferenceMusicBrainzId(800L, "track"));
		// Types other than track and release are returned unchanged.
		assertReference(9001L, "artist", m_tool.getReferenceMusicBrainzId(9001L, "artist"));
		// Node lookup goes through the same mapping: track 9003 resolves to its recording.
		assertEquals("Your Sex Is the Scar (feat. Spiritual Front)", m_tool.getNode4MusicBrainzId(9003L, "track").get("name"));
	}

	static void assertReference(Long lId, String strType, TwoValuesHolder<Long, String> reference)
	{
		assertEquals(lId, reference.getFirst());
		assertEquals(strType, reference.getSecond());
	}

	@Test
	public void nameLookupFiltersByType()
	{
		// A null or blank type filters nothing; two nodes share this name.
		assertEquals(2, m_tool.getNodeIds4Name("Thank God I'm Pretty", null).size());
		assertEquals(2, m_tool.getNodeIds4Name("Thank God I'm Pretty", " ").size());
		// Name matching ignores case, and the type narrows the result to the work.
		assertEquals(Set.of(node("thank god i'm pretty", "work").getId()), m_tool.getNodeIds4Name("THANK GOD I'M PRETTY", "work"));
		// A type that no node with that name has gives an empty set.
		assertEquals(Set.of(), m_tool.getNodeIds4Name("Thank God I'm Pretty", "artist"));
	}

	@Test
	public void beautifierFormats()
	{
		// A path is a list of maps: node, relation, node. An empty map prints as "[#()#]", and the
		// length counts relations.
		List<Map<String, String>> path = List.of(Map.of("name", "a", "nodeType", "artist", "musicBrainzId", "1"),
				Map.of("shortLinkPhrase", "created", "linkTypeId", "-1"), Map.of());
		assertEquals("Length 1: [#a(artist,mb 1)#] <=> created(-1) <=> [#()#]", Beautifier.path2String(path));
		// A null list prints as "null".
		assertEquals("null", Beautifier.path2String((List<Map<String, String>>) null));
		Node emilie = node("emilie autumn", "artist");
		// A WeightedPath adds its relevancy, and a store node adds its node id after "n".
		assertEquals("Length 0, Relevancy 5.0: [#Emilie Autumn(artist,mb 100,n " + emilie.getId() + ")#]",
				Beautifier.path2String(new WeightedPath(new PathImpl.Builder(emilie).build(), 5.0)));
	}
}
