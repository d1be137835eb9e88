/*
 * Imports the sample database into a temporary folder once per class. It then opens the written
 * Neo4j store itself, through the exact Lucene node index "nodes", and checks nodes, relation
 * properties, placeholder removal, skipped and derived links, and the JDBM id maps. Its static
 * helpers useFreshDataDir and importSampleStore set the store paths as system properties and run
 * the import; other tests reuse them. The test's own store handle is opened after the import and
 * shut down after the last test.
 */
package dfki.km.simrec.musicbrainz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.jdbm.DB;
import org.apache.jdbm.DBMaker;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.neo4j.graphdb.GraphDatabaseService;
import org.neo4j.graphdb.Node;
import org.neo4j.graphdb.Relationship;
import org.neo4j.graphdb.factory.GraphDatabaseFactory;
import org.neo4j.graphdb.index.Index;
import org.neo4j.helpers.collection.MapUtil;

/**
 * MusicBrainzDB2Graph.main on the sample database, read back from the store and the JDBM file it wrote.
 */
public class MusicBrainzDB2GraphTest
{
	static File m_dataDir;
	static GraphDatabaseService m_graphDB;
	static Index<Node> m_nodeIndex;

	/**
	 * Points the settings at a fresh folder; the class must not be loaded before.
	 */
	public static File useFreshDataDir() throws Exception
	{
		// A new folder per call keeps runs from sharing a store.
		File dataDir = Files.createTempDirectory("simrec").toFile();
		System.setProperty("simrec.neo4j.path", new File(dataDir, "neo4j").getPath());
		System.setProperty("simrec.jdbm.path", new File(dataDir, "jdbm/simRecMaps").getPath());
		return dataDir;
	}

	/**
	 * Imports the sample database into a fresh folder, as the import's main does.
	 */
	public static File importSampleStore() throws Throwable
	{
		File dataDir = useFreshDataDir();
		MusicBrainzDB2Graph.main(new String[0]);
		return dataDir;
	}

	@BeforeClass
	public static void importSample() throws Throwable
	{
		m_dataDir = importSampleStore();
		openStore();
	}

	static void openStore()
	{
		// Opens the same folder the import wrote to.
		m_graphDB = new GraphDatabaseFactory().newEmbeddedDatabase(new File(m_dataDir, "neo4j").getPath());
		// Uses the same index name and exact Lucene configuration as the import.
		m_nodeIndex = m_graphDB.index().forNodes("nodes", MapUtil.stringMap("provider", "lucene", "type", "exact"));
	}

	@AfterClass
	public static void shutdownStore()
	{
		m_graphDB.shutdown();
	}

	/**
	 * Collects every index hit for key=value of the given node type and asserts there is exactly
	 * one. For example, musicBrainzId "100" hits an artist and a work, and the type keeps one.
	 */
	static Node single(String strKey, Object value, String strNodeType)
	{
		List<Node> lNodes = new ArrayList<Node>();
		for (Node node : m_nodeIndex.get(strKey, value))
			if (strNodeType.equals(node.getProperty("nodeType"))) lNodes.add(node);
		assertEquals(strKey + "=" + value, 1, lNodes.size());
		return lNodes.get(0);
	}

	/**
	 * Collects "linkTypeId:shortLinkPhrase" for each relation whose other node has exactly this
	 * stored name, with its original case.
	 */
	static Set<String> relations(Node node, String strOtherName)
	{
		Set<String> hsRelations = new HashSet<String>();
		for (Relationship relation : node.getRelationships())
			if (strOtherName.equals(relation.getOtherNode(node).getProperty("name")))
				hsRelations.add(relation.getProperty("linkTypeId") + ":" + relation.getProperty("shortLinkPhrase"));
		return hsRelations;
	}

	@Test
	public void importWritesNodesRelationsAndIdMaps() throws Exception
	{
		String[][] nodes = { { "emilie autumn", "artist", "100" }, { "dream ii", "recording", "810" },
				{ "satyriasis: somewhere between equilibrium and nihilism", "releasegroup", "700" },
				{ "trisol", "label", "900" }, { "dream ii", "work", "1001" },
				{ "http://music.example/thank-god-im-pretty", "url", "1100" } };
		for (String[] node : nodes)
		{
			// Indexed names are lower case, while the name property keeps its case.
			Node byName = single("name", node[0], node[1]);
			// The id is stored as a Long but looked up in the index as a string.
			assertEquals(Long.valueOf(node[2]), byName.getProperty("musicBrainzId"));
			assertEquals(byName, single("musicBrainzId", node[2], node[1]));
		}
		assertEquals("Emilie Autumn", single("name", "emilie autumn", "artist").getProperty("name"));
		assertEquals(Set.of("-1:created"), relations(single("name", "ordo rosarius equilibrio", "artist"),
				"Your Sex Is the Scar (feat. Spiritual Front)"));

		// Opened read-only.
		DB jdbmDB = DBMaker.openFile(new File(m_dataDir, "jdbm/simRecMaps").getPath()).useRandomAccessFile()
				.readonly().make();
		Map<Long, Long> hsTrack2Recording = jdbmDB.getTreeMap("trackId2RecordingId");
		Map<Long, Long> hsRelease2ReleaseGroup = jdbmDB.getTreeMap("releaseId2ReleaseGroupId");
		// Two tracks share each recording; copyOf gives a plain map to compare.
		assertEquals(Map.of(9001L, 4911584L, 9002L, 800L, 9003L, 4911584L, 9004L, 800L), Map.copyOf(hsTrack2Recording));
		assertEquals(Map.of(7001L, 700L, 7101L, 710L, 7201L, 720L, 7202L, 720L), Map.copyOf(hsRelease2ReleaseGroup));
		jdbmDB.close();
	}

	@Test
	public void secondRunRefuses() throws Exception
	{
		// the rerun opens the store as the import does, so this test's own handle is closed first
		m_graphDB.shutdown();
		// A separate JVM runs the import main with the same class path and paths, so it finds the
		// folder this class already filled.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Dsimrec.neo4j.path=" + System.getProperty("simrec.neo4j.path"),
				"-Dsimrec.jdbm.path=" + System.getProperty("simrec.jdbm.path"),
				"-Dsimrec.musicbrainz.url=" + System.getProperty("simrec.musicbrainz.url"),
				MusicBrainzDB2Graph.class.getName()).redirectErrorStream(true).start();
		// Reads all output before waitFor, so a full pipe cannot stall the child process.
		String strOutput = new String(process.getInputStream().readAllBytes());
		// Reopened before the asserts, so shutdownStore has an open store even if they fail.
		openStore();
		// Refusing a second run still exits with 0.
		assertEquals(0, process.waitFor());
		assertTrue(strOutput, strOutput.contains("Found an existing data directory"));
		assertFalse(strOutput, strOutput.contains("Will start loading"));
	}

	@Test
	public void nodesAreKeyedByTypeAndId()
	{
		// the artist Emilie Autumn and the work Thank God I'm Pretty share the id 100
		Set<Object> hsTypes = new HashSet<Object>();
		// The index holds the id as the string "100".
		for (Node node : m_nodeIndex.get("musicBrainzId", "100"))
			hsTypes.add(node.getProperty("nodeType"));
		assertEquals(Set.of("artist", "work"), hsTypes);
		// a node met by several loaders stays one node
		assertEquals(Set.of("-1:created", "40:produced"), relations(single("name", "emilie autumn", "artist"), "Opheliac"));
	}

	@Test
	public void linkPhrasesLoseTheirPlaceholders()
	{
		// The stored phrase has its placeholders removed.
		assertEquals(Set.of("148:vocals on"), relations(single("name", "emilie autumn", "artist"), "Dream II"));
		assertEquals(Set.of("310:based on"), relations(single("name", "dream ii", "work"), "Thank God I'm Pretty"));
	}

	@Test
	public void releaseLinksInsideOneReleaseGroupAreSkipped()
	{
		// A release link between releases of the same group produces no relation.
		assertEquals(Set.of(), relations(single("name", "opheliac", "releasegroup"), "Opheliac"));
		// A link across release groups is kept.
		assertEquals(Set.of("290:remaster of"), relations(single("name", "gothic compilation", "releasegroup"),
				"Satyriasis: Somewhere Between Equilibrium and Nihilism"));
	}

	@Test
	public void releaseArtistLinksOnlyWhereNoDirectLinkExists()
	{
		// Only the direct link exists; no release-derived link is added.
		assertEquals(Set.of("-1:created"), relations(single("name", "spiritual front", "artist"),
				"Your Sex Is the Scar (feat. Spiritual Front)"));
		// With no direct link, a -3 link built from the release phrase is added.
		assertEquals(Set.of("-3:created the release 'Gothic Compilation' with the track"),
				relations(single("name", "various artists", "artist"), "Thank God I'm Pretty"));
	}
}
