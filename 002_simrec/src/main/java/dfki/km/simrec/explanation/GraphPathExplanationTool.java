/*
 * Answers path and lookup queries over an embedded Neo4j music graph whose nodes carry "name",
 * "nodeType" and "musicBrainzId" properties. A static initializer opens the graph, its exact
 * Lucene node index and a JDBM file of id maps once per class load, and every instance method
 * works on that shared static state. Public methods take either internal node ids or typed
 * external ids and resolve them to nodes. They then run a path finder over a filtering expander
 * and flatten the resulting path, node or neighbours into string maps through Simplifier. Every
 * path search uses FilteringPathExpander, which follows relationships in both directions and drops
 * unwanted neighbours.
 */
package dfki.km.simrec.explanation;

import de.dfki.inquisition.collections.FilteringIteratorWrapper;
import de.dfki.inquisition.collections.TwoValuesHolder;
import de.dfki.inquisition.processes.StopWatch;
import de.dfki.inquisition.text.StringUtils;

import dfki.km.simrec.GlobalConstants;
import dfki.km.simrec.remote.DelightHandler;
import dfki.km.simrec.util.Beautifier;
import dfki.km.simrec.util.CheckSimfyMusicbrainzDBs;
import dfki.km.simrec.util.Simplifier;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jdbm.DB;
import org.apache.jdbm.DBMaker;
import org.neo4j.graphalgo.CostEvaluator;
import org.neo4j.graphalgo.GraphAlgoFactory;
import org.neo4j.graphalgo.PathFinder;
import org.neo4j.graphdb.Direction;
import org.neo4j.graphdb.GraphDatabaseService;
import org.neo4j.graphdb.Node;
import org.neo4j.graphdb.Path;
import org.neo4j.graphdb.PathExpander;
import org.neo4j.graphdb.Relationship;
import org.neo4j.graphdb.factory.GraphDatabaseFactory;
import org.neo4j.graphdb.index.Index;
import org.neo4j.graphdb.index.IndexHits;
import org.neo4j.graphdb.traversal.BranchState;
import org.neo4j.helpers.collection.MapUtil;
import org.neo4j.kernel.Traversal;

/**
 * Holds no instance state: all lookups go through the static graph, index and maps below, so
 * instances are interchangeable, and the static block must have succeeded before any method is
 * used.
 */
@DelightHandler
public class GraphPathExplanationTool
{
    /**
     * Decorates another expander: the wrapped one proposes relationships, and this one removes
     * those whose far node breaks the artist alternation rule or has an ignored name or type.
     * Returning true from filterEntry drops the relationship and false keeps it.
     */
    protected class FilteringPathExpander<T> implements PathExpander<T>
    {
        /**
         * Names and types are compared after lower-casing the node's value, so entries in both
         * sets must be lower case to ever match.
         */
        protected HashSet<String> m_hsNodeNames2Ignore = new HashSet<String>();
        protected HashSet<String> m_hsNodeTypes2Ignore = new HashSet<String>();

        /**
         * Used with the two-argument constructor: follows only MB_RELATION relationships, in
         * either direction.
         */
        PathExpander<T> m_wrappedPathExpander = Traversal.pathExpanderForTypes(
                GlobalConstants.MusicBrainzTypes.MB_RELATION, Direction.BOTH);

        /**
         * A null set leaves the empty default in place, so callers pass null to switch that filter
         * off; a non-null set is kept by reference, not copied.
         */
        public FilteringPathExpander(HashSet<String> _hsNodeNames2Ignore,
                HashSet<String> _hsNodeTypes2Ignore)
        {
            if (_hsNodeNames2Ignore != null) m_hsNodeNames2Ignore = _hsNodeNames2Ignore;
            if (_hsNodeTypes2Ignore != null) m_hsNodeTypes2Ignore = _hsNodeTypes2Ignore;
        }

        /**
         * Same null handling as above, but the given expander replaces the default one
         * unconditionally, so its relationship types and direction decide what gets proposed.
         */
        public FilteringPathExpander(HashSet<String> _hsNodeNames2Ignore,
                HashSet<String> _hsNodeTypes2Ignore, PathExpander<T> _wrappedPathExpander)
        {
            if (_hsNodeNames2Ignore != null) m_hsNodeNames2Ignore = _hsNodeNames2Ignore;
            if (_hsNodeTypes2Ignore != null) m_hsNodeTypes2Ignore = _hsNodeTypes2Ignore;

            m_wrappedPathExpander = _wrappedPathExpander;
        }

        @Override
        public Iterable<Relationship> expand(final Path path, BranchState<T> state)
        {
            // Decided from the current end node only: after any non-artist node the next step must
            // land on an artist, while from an artist any neighbour is allowed. A path artist,
            // releasegroup, artist passes, but artist, releasegroup, recording is cut at the third
            // node. A node lacking "nodeType" reads as "" and so counts as non-artist.
            final boolean bNextMustBeArtist;
            String strEndNodeType = path.endNode().getProperty("nodeType", "").toString();
            if ("artist".equals(strEndNodeType))
            {
                bNextMustBeArtist = false;
            }
            else
            {
                bNextMustBeArtist = true;
            }

            // The wrapped expansion runs once, when expand is called, and every iterator handed
            // out by the Iterable below wraps this same underlying iterator.
            final Iterator<Relationship> itExpandedRelations = m_wrappedPathExpander.expand(path, state)
                    .iterator();

            return new Iterable<Relationship>()
            {
                @Override
                public Iterator<Relationship> iterator()
                {
                    return new FilteringIteratorWrapper<Relationship>(itExpandedRelations)
                    {
                        @Override
                        public boolean filterEntry(Relationship relationship2check)
                        {
                            // getOtherNode taken from the path's end node is the neighbour this
                            // relationship would add, and all three checks below test that node.
                            Node possibleNextNode = relationship2check.getOtherNode(path
                                    .endNode());

                            // filter nodes without correct ending
                            if (bNextMustBeArtist)
                            {
                                String strEndNodeType = possibleNextNode.getProperty(
                                        "nodeType", "").toString();
                                // This check compares exact case, unlike the name and type checks
                                // below, so a neighbour typed "Artist" is dropped here.
                                if (!"artist".equals(strEndNodeType))
                                {
                                    return true;
                                }
                            }

                            // filter nodes by name
                            Object oName = possibleNextNode.getProperty("name", null);
                            // A missing name skips this check rather than failing; the stored name
                            // is lower-cased, so "Various Artists" matches an ignore entry
                            // "various artists".
                            if (oName != null)
                            {
                                String strName = oName.toString().toLowerCase();
                                if (m_hsNodeNames2Ignore.contains(strName))
                                {
                                    return true;
                                }
                            }

                            // filter nodes by nodeType
                            Object oNodeType = possibleNextNode.getProperty("nodeType", null);
                            // A missing nodeType skips this check, and with an empty type set
                            // nothing is dropped here.
                            if (oNodeType != null)
                            {
                                String strNodeType = oNodeType.toString().toLowerCase();
                                if (m_hsNodeTypes2Ignore.contains(strNodeType))
                                {
                                    return true;
                                }
                            }

                            // default: keep
                            return false;
                        }
                    };
                }
            };
        }

        /**
         * The reversed expander shares the same two ignore sets and reverses only the wrapped one,
         * so a search running from both ends applies identical filters on each side.
         */
        @Override
        public PathExpander<T> reverse()
        {
            return new FilteringPathExpander<T>(m_hsNodeNames2Ignore,
                    m_hsNodeTypes2Ignore, m_wrappedPathExpander.reverse());
        }
    };

    /**
     * Shared by all instances; assigned once in the static block and shut down by the hook
     * registered there.
     */
    protected static GraphDatabaseService m_graphDB;
    /**
     * Exact-match Lucene index "nodes", queried by lower-cased "name" and by "musicBrainzId".
     */
    protected static Index<Node> m_graphDBNodeIndex;
    /**
     * Backed by the JDBM tree map "releaseId2ReleaseGroupId"; turns a release id into its release
     * group id.
     */
    public static Map<Long, Long> hsReleaseId2ReleaseGroupId;
    /**
     * Backed by the JDBM tree map "trackId2RecordingId"; turns a track id into its recording id.
     */
    public static Map<Long, Long> hsTrackId2RecordingId;
    protected static DB jdbmDB;
    static
    {
        // Order matters: globalInit runs first because the Neo4j, traversal-config and JDBM paths
        // are read from GlobalConstants afterwards. The JDBM file is opened with transactions and
        // locking off and is closed on exit. Any exception is only logged, so fields assigned
        // before the failure keep their values and the later ones stay null.
        try
        {
            GlobalConstants.globalInit();

            m_graphDB = new GraphDatabaseFactory().newEmbeddedDatabaseBuilder(
                    GlobalConstants.strNeo4JPath).loadPropertiesFromFile(GlobalConstants.strNeo4JTraversalConfigPath)
                    .newGraphDatabase();
            m_graphDBNodeIndex = m_graphDB.index().forNodes("nodes",
                    MapUtil.stringMap("provider", "lucene", "type", "exact"));
            // Registered right after the database opens, so the embedded store is shut down when
            // the JVM exits.
            registerShutdownHook();

            jdbmDB = DBMaker.openFile(GlobalConstants.strJDBMPath).useRandomAccessFile().disableTransactions().disableLocking()
                    .closeOnExit().make();

            hsTrackId2RecordingId = jdbmDB.getTreeMap("trackId2RecordingId");

            hsReleaseId2ReleaseGroupId = jdbmDB.getTreeMap("releaseId2ReleaseGroupId");
        }
        catch (Exception e)
        {
            Logger.getLogger(GraphPathExplanationTool.class.getName()).log(Level.SEVERE,
                    "Error", e);
        }
    }


    /**
     * Manual run: resolves several names with and without a type filter, looks up two external ids
     * directly, then times a cheapest-path search between two name lookups and a simplified search
     * by internal ids.
     */
    public static void main(String[] args)
    {
        GraphPathExplanationTool explanationTool = new GraphPathExplanationTool();

        long startTime = StopWatch.startAndPrintTime();

        String strName = "Emilie Autumn";
        Set<Node> nodeIds = explanationTool.getNodes4Name(strName, "artist");
        System.out.println(strName + ": " + Beautifier.path2String(nodeIds));

        strName = "Thank God I'm Pretty";
        nodeIds = explanationTool.getNodes4Name(strName, null);
        System.out.println(strName + ": " + Beautifier.path2String(nodeIds));

        strName = "Spiritual Front";
        nodeIds = explanationTool.getNodes4Name(strName, null);
        System.out.println(strName + ": " + Beautifier.path2String(nodeIds));

        strName = "Your Sex Is the Scar (feat. Spiritual Front)";
        nodeIds = explanationTool.getNodes4Name(strName, null);
        System.out.println(strName + ": " + Beautifier.path2String(nodeIds));

        strName = "Ordo Rosarius Equilibrio";
        nodeIds = explanationTool.getNodes4Name(strName, null);
        System.out.println(strName + ": " + Beautifier.path2String(nodeIds));

        strName = "Dream II";
        nodeIds = explanationTool.getNodes4Name(strName, null);
        System.out.println(strName + ": " + Beautifier.path2String(nodeIds));

        strName = "Grendel";
        nodeIds = explanationTool.getNodes4Name(strName, "artist");
        System.out.println(strName + ": " + Beautifier.path2String(nodeIds));

        strName = "Shortwired (The Synthetic Dream Foundation remix)";
        nodeIds = explanationTool.getNodes4Name(strName, null);
        System.out.println(strName + ": " + Beautifier.path2String(nodeIds));

        strName = "The Synthetic Dream Foundation";
        nodeIds = explanationTool.getNodes4Name(strName, null);
        System.out.println(strName + ": " + Beautifier.path2String(nodeIds));

        strName = "Hannah Fury";
        nodeIds = explanationTool.getNodes4Name(strName, null);
        System.out.println(strName + ": " + Beautifier.path2String(nodeIds));

        strName = "Satyriasis: Somewhere Between Equilibrium and Nihilism";
        nodeIds = explanationTool.getNodes4Name(strName, null);
        System.out.println(strName + ": " + Beautifier.path2String(nodeIds));

        Long lMbId = 174596l;
        nodeIds = explanationTool.getNodes4MusicbrainzId(lMbId);
        System.out.println(lMbId + " mbId SpritualFront: " + Beautifier.path2String(nodeIds));
        lMbId = 4911584l;
        nodeIds = explanationTool.getNodes4MusicbrainzId(lMbId);
        System.out.println(lMbId + " mbId Your Sex Is the Scar (feat. Spiritual Front): "
                + Beautifier.path2String(nodeIds));

        startTime = StopWatch.stopAndPrintDistance(startTime);

        // iterator().next() throws if the name lookup finds no node, so this demo needs both names
        // present in the graph.
        Node node4Emilie = explanationTool.getNodes4Name("Emilie Autumn", "artist")
                .iterator().next();
        System.out.println(node4Emilie.getId());

        Node node4Ordo = explanationTool.getNodes4Name("Ordo Rosarius Equilibrio", null)
                .iterator().next();
        System.out.println(node4Ordo.getId());

        startTime = StopWatch.stopAndPrintDistance(startTime);

        // Passing false keeps PrunableDijkstra's debug logging off for this search.
        Path cheapestPath = explanationTool.getCheapestPathBetween(node4Emilie, node4Ordo, false);
        System.out.println("RESULT PATH:)");
        System.out.println(Beautifier.path2String(cheapestPath));

        LinkedList<Map<String, String>> cheapestPathSimple = explanationTool
                .getCheapestPathBetween(node4Emilie.getId(), 9110645l);

        StopWatch.stopAndPrintDistance(startTime);

        System.out.println("RESULT PathSimple:)");
        System.out.println(Beautifier.path2String(cheapestPathSimple));

        System.out.println("finished");
    }

    /**
     * The null check covers a static block that failed before the database was created; exceptions
     * during shutdown are logged and not rethrown.
     */
    protected static void registerShutdownHook()
    {
        // Registers a shutdown hook for the Neo4j instance so that it
        // shuts down nicely when the VM exits
        Runtime.getRuntime().addShutdownHook(new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    if (m_graphDB != null)
                    {
                        m_graphDB.shutdown();
                    }
                }
                catch (Exception e)
                {
                    Logger.getLogger(CheckSimfyMusicbrainzDBs.class.getName()).log(
                            Level.SEVERE, "Error", e);
                }
            }
        });
    }

    /**
     * Both arguments are Neo4j internal ids, resolved directly; the cheapest path is flattened by
     * Simplifier into a list of string maps.
     */
    public LinkedList<Map<String, String>> getCheapestPathBetween(Long lNodeId1,
            Long lNodeId2)
    {
        Node node1 = m_graphDB.getNodeById(lNodeId1);
        Node node2 = m_graphDB.getNodeById(lNodeId2);

        Path cheapestPathBetween = getCheapestPathBetween(node1, node2, false);

        return Simplifier.path2SimpleStrings(cheapestPathBetween);
    }

    /**
     * Ids go through getNodeObj4MusicBrainzId, so "track" and "release" ids are first mapped to
     * recording and release group ids before the search.
     */
    public LinkedList<Map<String, String>> getCheapestPathBetween(Long lMusicBrainzId1,
            String strNodeType1, Long lMusicBrainzId2, String strNodeType2)
    {
        Node node1 = getNodeObj4MusicBrainzId(lMusicBrainzId1, strNodeType1);
        Node node2 = getNodeObj4MusicBrainzId(lMusicBrainzId2, strNodeType2);

        Path cheapestPathBetween = getCheapestPathBetween(node1, node2, false);

        return Simplifier.path2SimpleStrings(cheapestPathBetween);
    }

    /**
     * Takes its ignore sets from PrunableDijkstra's static fields, so changing those sets also
     * changes what this search may traverse; relationship costs come from the shared
     * LinkTypeMappingsCostEvaluator instance.
     */
    Path getCheapestPathBetween(Node node1, Node node2, boolean bDebugLogs)
    {
        PathExpander<Object> pathExpander = new FilteringPathExpander<Object>(
                PrunableDijkstra.m_hsNodeNames2Ignore,
                PrunableDijkstra.m_hsNodeTypes2Ignore);

        CostEvaluator<Double> costEvaluator = LinkTypeMappingsCostEvaluator.instance();

        PathFinder<org.neo4j.graphalgo.WeightedPath> pathFinder = new PrunableDijkstra(pathExpander, costEvaluator, 60);

        if (pathFinder instanceof PrunableDijkstra)
        {
            ((PrunableDijkstra) pathFinder).setDebugLogs(bDebugLogs);
        }

        // Local switch: with false only the single cheapest path is returned; with true every path
        // found is printed with a running index and null is returned.
        boolean bAllPaths4Debugging = false;

        if (!bAllPaths4Debugging)
        {
            return pathFinder.findSinglePath(node1, node2);
        }
        else // debugging
        {
            int i = 0;
            Iterable<org.neo4j.graphalgo.WeightedPath> allPaths = pathFinder.findAllPaths(node1, node2);
            for (Path path : allPaths)
            {
                System.out.println("" + i++ + ": " + Beautifier.path2String(path));
            }

            return null;
        }
    }

    /**
     * Applies the same track/release id mapping as getNodeObj4MusicBrainzId, then flattens the
     * found node into its string map.
     */
    public Map<String, String> getNode4MusicBrainzId(Long lMusicBrainzId, String strNodeType)
    {
        return Simplifier.nodeOrRelation2SimpleStrings(getNodeObj4MusicBrainzId(lMusicBrainzId,
                strNodeType));
    }

    public Map<String, String> getNode4NodeId(Long lNodeId)
    {
        Node nodeById = m_graphDB.getNodeById(lNodeId);
        if (nodeById == null)
        {
            return null;
        }

        return Simplifier.nodeOrRelation2SimpleStrings(nodeById);
    }

    /**
     * Returns null when no node matches the external id and type; otherwise returns the internal
     * id accepted by the id-based methods.
     */
    public Long getNodeId4MusicBrainzId(Long lMusicBrainzId, String strNodeType)
    {
        Node node = getNodeObj4MusicBrainzId(lMusicBrainzId, strNodeType);
        if (node == null)
        {
            return null;
        }
        return node.getId();
    }

    /**
     * The name is lower-cased for the exact index, so only names indexed in lower case match.
     * Unlike getNodes4Name, a blank type such as "" or " " also switches off the type filter; the
     * type comparison itself is case-sensitive. Returns an empty set when nothing matches and null
     * only for a null name.
     */
    public Set<Long> getNodeIds4Name(String strName, String strNodeType)
    {
        if (strName == null)
        {
            return null;
        }

        IndexHits<Node> nodesWithId = m_graphDBNodeIndex.get("name", strName.toLowerCase());
        HashSet<Long> hsNodeIds = new HashSet<Long>();
        for (Node nodeWithId : nodesWithId)
        {
            if (StringUtils.nullOrWhitespace(strNodeType)
                    || strNodeType.equals(nodeWithId.getProperty("nodeType")))
            {
                hsNodeIds.add(nodeWithId.getId());
            }
        }
        return hsNodeIds;
    }

    public List<Map.Entry<Map<String, String>, Map<String, String>>> getNodeNeighbours(
            Long lStartNodeId)
    {
        Node startNode = m_graphDB.getNodeById(lStartNodeId);
        return getNodeNeighbours(startNode);
    }

    public List<Map.Entry<Map<String, String>, Map<String, String>>> getNodeNeighbours(
            Long lMusicBrainzId, String strNodeType)
    {
        Node startNode = getNodeObj4MusicBrainzId(lMusicBrainzId, strNodeType);
        return getNodeNeighbours(startNode);
    }

    /**
     * Follows relationships in both directions.
     */
    List<Map.Entry<Map<String, String>, Map<String, String>>> getNodeNeighbours(
            Node startNode)
    {
        return getNodeNeighbours(startNode, Direction.BOTH);
    }

    /**
     * Builds one pair per relationship of startNode in the given direction: the key is the
     * relationship's string map and the value is the string map of the node at its other end.
     * Order follows getRelationships, and a node with no relationships yields an empty list.
     */
    List<Map.Entry<Map<String, String>, Map<String, String>>> getNodeNeighbours(
            Node startNode, Direction direction)
    {
        List<Map.Entry<Map<String, String>, Map<String, String>>> llRelation2NodeTuples = new LinkedList<Map.Entry<Map<String, String>, Map<String, String>>>();
        for (Relationship relation : startNode.getRelationships(direction))
        {
            Map<String, String> hsRelation = Simplifier.nodeOrRelation2SimpleStrings(relation);
            Map<String, String> hsNode = Simplifier.nodeOrRelation2SimpleStrings(relation
                    .getOtherNode(startNode));

            llRelation2NodeTuples
                    .add(new AbstractMap.SimpleEntry<Map<String, String>, Map<String, String>>(
                            hsRelation, hsNode));
        }
        return llRelation2NodeTuples;
    }

    /**
     * Maps id and type through getReferenceMusicBrainzId, then queries the index with the mapped
     * id. With a type, it returns the first hit whose nodeType equals the mapped type, so "track"
     * looks for a "recording" node. Without a type, getSingle returns the only hit, null for none,
     * and throws if there are several. Returns null for a null id or when no hit has the type.
     */
    Node getNodeObj4MusicBrainzId(Long lMusicBrainzId, String strNodeType)
    {
        if (lMusicBrainzId == null)
        {
            return null;
        }

        TwoValuesHolder<Long, String> referenceId2Type = getReferenceMusicBrainzId(
                lMusicBrainzId, strNodeType);

        IndexHits<Node> nodesWithId = m_graphDBNodeIndex.get("musicBrainzId",
                referenceId2Type.getFirst());
        if (strNodeType != null)
        {
            for (Node nodeWithId : nodesWithId)
            {
                if (referenceId2Type.getSecond().equals(
                        nodeWithId.getProperty("nodeType")))
                {
                    // The loop exits before exhausting the hits, so they are closed here to
                    // release the index result.
                    nodesWithId.close();
                    return nodeWithId;
                }
            }
        }
        else
        {
            return nodesWithId.getSingle();
        }
        return null;
    }

    Node getNodeObj4NodeId(Long nodeId)
    {
        if (nodeId == null)
        {
            return null;
        }

        return m_graphDB.getNodeById(nodeId);
    }

    /**
     * Queries by the string form of the id with no type mapping or filter, so a track id is looked
     * up as it is, and every node sharing the id, of any type, is returned.
     */
    Set<Node> getNodes4MusicbrainzId(Long lMusicBrainzId)
    {
        if (lMusicBrainzId == null)
        {
            return null;
        }

        IndexHits<Node> nodesWithId = m_graphDBNodeIndex.get("musicBrainzId",
                String.valueOf(lMusicBrainzId));
        HashSet<Node> hsNodeIds = new HashSet<Node>();
        for (Node nodeWithId : nodesWithId)
        {
            hsNodeIds.add(nodeWithId);
        }
        return hsNodeIds;
    }

    /**
     * Same lookup as getNodeIds4Name but returns node objects; only a null type switches off the
     * filter, so an empty type matches only nodes whose nodeType is "".
     */
    Set<Node> getNodes4Name(String strName, String strNodeType)
    {
        if (strName == null)
        {
            return null;
        }

        IndexHits<Node> nodesWithId = m_graphDBNodeIndex.get("name", strName.toLowerCase());
        HashSet<Node> hsNodeIds = new HashSet<Node>();
        for (Node nodeWithId : nodesWithId)
        {
            if (strNodeType == null
                    || strNodeType.equals(nodeWithId.getProperty("nodeType")))
            {
                hsNodeIds.add(nodeWithId);
            }
        }
        return hsNodeIds;
    }

    /**
     * Returns the id and type under which the graph stores the entity. "track" in any case becomes
     * "recording" with the mapped id, and "release" becomes "releasegroup"; when the map has no
     * entry the input id is kept. For example, a track id 42 absent from the map gives (42,
     * "recording"). Any other type, null included, passes through unchanged.
     */
    protected TwoValuesHolder<Long, String> getReferenceMusicBrainzId(
            Long lMusicBrainzId, String strNodeType)
    {
        if ("track".equalsIgnoreCase(strNodeType))
        {
            Long lRefId = hsTrackId2RecordingId.get(lMusicBrainzId);
            if (lRefId == null)
            {
                lRefId = lMusicBrainzId;
            }
            return new TwoValuesHolder<Long, String>(lRefId,
                    "recording");
        }
        else if ("release".equalsIgnoreCase(strNodeType))
        {
            Long lRefId = hsReleaseId2ReleaseGroupId.get(lMusicBrainzId);
            if (lRefId == null)
            {
                lRefId = lMusicBrainzId;
            }
            return new TwoValuesHolder<Long, String>(lRefId,
                    "releasegroup");
        }
        else
        {
            return new TwoValuesHolder<Long, String>(lMusicBrainzId,
                    strNodeType);
        }
    }

    /**
     * Fewest-hop path between two internal node ids, flattened to string maps.
     */
    public LinkedList<Map<String, String>> getShortestPathBetween(Long lNodeId1, Long lNodeId2)
    {
        Node node1 = m_graphDB.getNodeById(lNodeId1);
        Node node2 = m_graphDB.getNodeById(lNodeId2);

        Path shortestPathBetween = getShortestPathBetween(node1, node2);

        return Simplifier.path2SimpleStrings(shortestPathBetween);
    }

    public LinkedList<Map<String, String>> getShortestPathBetween(Long lMusicBrainzId1,
            String strNodeType1, Long lMusicBrainzId2, String strNodeType2)
    {
        Node node1 = getNodeObj4MusicBrainzId(lMusicBrainzId1, strNodeType1);
        Node node2 = getNodeObj4MusicBrainzId(lMusicBrainzId2, strNodeType2);

        Path shortestPathBetween = getShortestPathBetween(node1, node2);

        return Simplifier.path2SimpleStrings(shortestPathBetween);
    }

    /**
     * Each path is flattened and added to a HashSet, so two paths whose flattened lists are equal
     * collapse into one entry and their order is lost.
     */
    public Set<LinkedList<Map<String, String>>> getShortestPathsBetween(Long lNodeId1,
            Long lNodeId2)
    {
        Node node1 = m_graphDB.getNodeById(lNodeId1);
        Node node2 = m_graphDB.getNodeById(lNodeId2);

        HashSet<LinkedList<Map<String, String>>> hsPaths = new HashSet<LinkedList<Map<String, String>>>();
        for (Path shortestPath : getShortestPathsBetween(node1, node2))
        {
            hsPaths.add(Simplifier.path2SimpleStrings(shortestPath));
        }

        return hsPaths;
    }

    public Set<LinkedList<Map<String, String>>> getShortestPathsBetween(Long lMusicBrainzId1,
            String strNodeType1, Long lMusicBrainzId2, String strNodeType2)
    {
        Node node1 = getNodeObj4MusicBrainzId(lMusicBrainzId1, strNodeType1);
        Node node2 = getNodeObj4MusicBrainzId(lMusicBrainzId2, strNodeType2);

        HashSet<LinkedList<Map<String, String>>> hsPaths = new HashSet<LinkedList<Map<String, String>>>();
        for (Path shortestPath : getShortestPathsBetween(node1, node2))
        {
            hsPaths.add(Simplifier.path2SimpleStrings(shortestPath));
        }

        return hsPaths;
    }


    /**
     * Ignores only nodes named "various artists" and no types; combined with the artist
     * alternation rule, this returns every path of minimal hop count between the two nodes.
     */
    Iterable<Path> getShortestPathsBetween(Node node1, Node node2)
    {
        HashSet<String> hsNodeNames2Ignore = new HashSet<String>();
        hsNodeNames2Ignore.add("various artists");

        PathExpander<Object> pathExpander = new FilteringPathExpander<Object>(
                hsNodeNames2Ignore, null);

        // The second argument of shortestPath is the maximum depth, so paths longer than 60
        // relationships are never found.
        PathFinder<Path> pathFinder = GraphAlgoFactory.shortestPath(pathExpander, 60);

        return pathFinder.findAllPaths(node1, node2);
    }

    /**
     * Same expander and depth limit as above, but stops at the first shortest path found.
     */
    Path getShortestPathBetween(Node node1, Node node2)
    {
        HashSet<String> hsNodeNames2Ignore = new HashSet<String>();
        hsNodeNames2Ignore.add("various artists");

        PathExpander<Object> pathExpander = new FilteringPathExpander<Object>(
                hsNodeNames2Ignore, null);

        PathFinder<Path> pathFinder = GraphAlgoFactory.shortestPath(pathExpander, 60);

        return pathFinder.findSinglePath(node1, node2);
    }

    public LinkedList<Map<String, String>> getShortestWeightedPathBetween(Long lNodeId1, Long lNodeId2)
    {
        Node node1 = m_graphDB.getNodeById(lNodeId1);
        Node node2 = m_graphDB.getNodeById(lNodeId2);

        Path shortestPathBetween = getShortestWeightedPathBetween(node1, node2);

        return Simplifier.path2SimpleStrings(shortestPathBetween);
    }

    public LinkedList<Map<String, String>> getShortestWeightedPathBetween(Long lMusicBrainzId1,
            String strNodeType1, Long lMusicBrainzId2, String strNodeType2)
    {
        Node node1 = getNodeObj4MusicBrainzId(lMusicBrainzId1, strNodeType1);
        Node node2 = getNodeObj4MusicBrainzId(lMusicBrainzId2, strNodeType2);

        Path shortestPathBetween = getShortestWeightedPathBetween(node1, node2);

        return Simplifier.path2SimpleStrings(shortestPathBetween);
    }

    /**
     * Collects all equally short paths and keeps the one with the highest PathEvaluator relevancy.
     */
    Path getShortestWeightedPathBetween(Node node1, Node node2)
    {
        HashSet<String> hsNodeNames2Ignore = new HashSet<String>();
        hsNodeNames2Ignore.add("various artists");

        PathExpander<Object> pathExpander = new FilteringPathExpander<Object>(hsNodeNames2Ignore, null);

        PathFinder<Path> pathFinder = GraphAlgoFactory.shortestPath(pathExpander, 60);

        Iterable<Path> allPaths = pathFinder.findAllPaths(node1, node2);

        // Starting at 0 with a strict comparison means ties keep the earlier path and a path is
        // chosen only if its relevancy is above 0. Example: relevancies 0.4, 0.7, 0.7 select the
        // second path, scored 0.7. If no path exists or none scores above 0, bestPath stays null
        // and the result wraps null with relevancy 0.
        Double dBestRelevancy = 0d;
        Path bestPath = null;

        // pick the shortest path with the highest relevancy
        for (Path path : allPaths) {
            Double dRelevancyOfPath = PathEvaluator.getPathRelevancy(path);

            if (dRelevancyOfPath > dBestRelevancy) {
                dBestRelevancy = dRelevancyOfPath;
                bestPath = path;
            }
        }

        // This WeightedPath resolves to this package's class, not the org.neo4j.graphalgo type
        // written out in full in getCheapestPathBetween.
        return new WeightedPath(bestPath, dBestRelevancy);
    }
}
