/*
 * Runs a console loop over standard input that reads one command per line and prints node,
 * neighbour or path information from the shared GraphPathExplanationTool. Each line first has its
 * optional prefix word (look, spw, sp, asp) removed and recorded as a flag. The rest is then
 * classified by pattern: a number with a one- or two-letter type suffix, a plain node id, two node
 * ids, or otherwise a name. A single resolved node is printed with its relationships in both
 * directions unless look was given, and two ids print paths scored by PathEvaluator. The loop ends
 * on end of input or on q, and any exception is logged without leaving the loop.
 */
package dfki.km.simrec.explanation;

import dfki.km.simrec.util.Beautifier;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.neo4j.graphdb.Direction;
import org.neo4j.graphdb.Node;
import org.neo4j.graphdb.Path;
import org.neo4j.graphdb.Relationship;

/**
 * Interactive console for looking up nodes, their neighbours and paths between nodes.
 */
public class GraphWalker
{
	/**
	 * Shared tool that answers every lookup and path query of the console; it is created once when
	 * the class loads.
	 */
	protected static GraphPathExplanationTool m_explanationTool = new GraphPathExplanationTool();

	public static void main(String[] args) throws Exception
	{
		// The help text is built once and printed both at start and on every help command.
		StringBuilder strbHelpText = new StringBuilder();
		strbHelpText.append("Show this help text::");
		strbHelpText.append(" help");
		strbHelpText.append("Get node data:");
		strbHelpText.append(" look <nodeId or musicbrainzId or name>");
		strbHelpText.append(" e.g. look 11350298, look 192131a, look emilie autumn");
		strbHelpText.append("Get neighbours:");
		strbHelpText.append(" <musicbrainzId><type>, e.g. 192131a Types: (a)rtist, (l)abel, (r)ecording, (re)lease,"
				+ " (rg)releasegroup, (t)rack, (u)rl, (w)ork");
		strbHelpText.append(" <nodeId>, e.g. 11350298");
		strbHelpText.append("Get cheapest path:");
		strbHelpText.append(" <nodeId> <nodeId>, e.g. 11350298 6584081");
		strbHelpText.append("Get shortest path:");
		strbHelpText.append(" sp <nodeId> <nodeId>, e.g. sp 11350298 6584081");
		strbHelpText.append("Get shortest weighted path:");
		strbHelpText.append(" spw <nodeId> <nodeId>, e.g. spw 11350298 6584081");
		strbHelpText.append("Get all shortest paths:");
		strbHelpText.append(" asp <nodeId> <nodeId>, e.g. asp 11350298 6584081");

		System.out.println(strbHelpText.toString());
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		// The try sits directly inside the loop, so an exception while handling one line is logged
		// by the catch below and the next line is then read.
		LOOP: while (true)
		try
		{
			String strLine = reader.readLine();
			// end of input
			if (strLine == null)
			{
				return;
			}

			if (strLine.equalsIgnoreCase("help"))
			{
				System.out.println(strbHelpText.toString());
				continue LOOP;
			}

			boolean bSimpleLookup = false;
			// The pattern needs whitespace after the word, so "look" alone or a name merely
			// starting with "look" is not taken as the prefix; the flag only suppresses the
			// neighbour listing after the node is printed.
			if (strLine.matches("look\\s.*"))
			{
				bSimpleLookup = true;
				strLine = strLine.replaceFirst("look", "").trim();
			}

			// Each prefix counts only as a word of its own, so a name such as "spiritual front" is
			// left whole.
			boolean bShortestWeightedPath = false;
			if (strLine.matches("spw\\s.*"))
			{
				bShortestWeightedPath = true;
				strLine = strLine.replaceFirst("spw", "").trim();
			}

			boolean bShortestPath = false;
			if (strLine.matches("sp\\s.*"))
			{
				bShortestPath = true;
				strLine = strLine.replaceFirst("sp", "").trim();
			}

			boolean bAllShortestPaths = false;
			if (strLine.matches("asp\\s.*"))
			{
				bAllShortestPaths = true;
				strLine = strLine.replaceFirst("asp", "").trim();
			}

			if (strLine.equalsIgnoreCase("q"))
			{
				System.out.println("quit");
				return;
			}
			Iterable<Relationship> itNodeNeighbours = null;
			Node queryNode = null;
			// Digits followed by one or two non-digits, e.g. 192131a: the digits 192131 become the
			// MusicBrainz id and the suffix picks the node type; suffixes re and rg are not caught
			// by the "r" test because endsWith compares the final characters.
			if (strLine.matches("\\d+\\D\\D?"))
			{
				Long lMusicBrainzId = Long.valueOf(strLine.replaceAll("\\D", ""));

				if (strLine.endsWith("t"))
				{
					queryNode = m_explanationTool.getNodeObj4MusicBrainzId(lMusicBrainzId, "track");
				}
				else if (strLine.endsWith("a"))
				{
					queryNode = m_explanationTool.getNodeObj4MusicBrainzId(lMusicBrainzId, "artist");
				}
				else if (strLine.endsWith("l"))
				{
					queryNode = m_explanationTool.getNodeObj4MusicBrainzId(lMusicBrainzId, "label");
				}
				else if (strLine.endsWith("r"))
				{
					queryNode = m_explanationTool.getNodeObj4MusicBrainzId(lMusicBrainzId, "recording");
				}
				else if (strLine.endsWith("re"))
				{
					queryNode = m_explanationTool.getNodeObj4MusicBrainzId(lMusicBrainzId, "release");
				}
				else if (strLine.endsWith("rg"))
				{
					queryNode = m_explanationTool.getNodeObj4MusicBrainzId(lMusicBrainzId, "releasegroup");
				}
				else if (strLine.endsWith("u"))
				{
					queryNode = m_explanationTool.getNodeObj4MusicBrainzId(lMusicBrainzId, "url");
				}
				else if (strLine.endsWith("w"))
				{
					queryNode = m_explanationTool.getNodeObj4MusicBrainzId(lMusicBrainzId, "work");
				}
				else
				{
					// Any other suffix looks the id up without a type; an exception from that
					// lookup is reported as an ambiguous id and queryNode stays null.
					try
					{
						queryNode = m_explanationTool.getNodeObj4MusicBrainzId(lMusicBrainzId, null);
					}
					catch (Exception e)
					{
						System.out
								.println("ambigous musicbrainzId. Specify a type. ((a)rtist, (l)abel, (r)ecording, (re)lease, (rg)releasegroup, (t)rack, (u)rl, (w)ork)");
					}
				}
				// Reached with null both when the lookup finds nothing and after the ambiguity
				// message, and the loop then moves to the next line.
				if (queryNode == null)
				{
					System.out.println("musicbrainzId not found");
					continue LOOP;
				}
			}
			else if (strLine.matches("\\d+"))
			{
				Long lNodeId = Long.valueOf(strLine);
				queryNode = m_explanationTool.getNodeObj4NodeId(lNodeId);
				if (queryNode == null)
				{
					System.out.println("nodeId not found");
					continue LOOP;
				}
			}
			else if (strLine.matches("\\d+\\s+\\d+"))
			{
				String[] split = strLine.split("\\s+");
				Long lNodeId1 = Long.valueOf(split[0]);
				Long lNodeId2 = Long.valueOf(split[1]);
				Node node1 = m_explanationTool.getNodeObj4NodeId(lNodeId1);
				Node node2 = m_explanationTool.getNodeObj4NodeId(lNodeId2);
				Iterable<Path> pathsBetween;
				if (bShortestPath)
				{
					// Single-path results are wrapped in a one-element collection so the printing
					// loop below handles them like the all-shortest-paths result.
					pathsBetween = Collections.singleton(m_explanationTool.getShortestPathBetween(node1, node2));
				}
				else if (bShortestWeightedPath)
				{
					pathsBetween = Collections.singleton(m_explanationTool.getShortestWeightedPathBetween(node1, node2));
				}
				else if (bAllShortestPaths)
				{
					pathsBetween = m_explanationTool.getShortestPathsBetween(node1, node2);
				}
				else
				{
					pathsBetween = Collections.singleton(m_explanationTool.getCheapestPathBetween(node1, node2, false));
				}

				int i = 0;
				for (Path pathBetween : pathsBetween)
				{
					// Each path is printed with its summed relevancy attached, numbered from 0.
					System.out.println(i++ + ": " + Beautifier.path2String(PathEvaluator.getPathWithRelevancy(pathBetween)));
				}
				continue LOOP;
			}
			else
			{
				// Names are trimmed and lowercased before lookup; several ids list every
				// candidate, none reports not found, and exactly one id becomes the query node.
				Set<Long> sNodeIds4Name = m_explanationTool.getNodeIds4Name(strLine.trim().toLowerCase(), null);
				if (sNodeIds4Name.size() > 1)
				{
					System.out.println("ambigous name: ");
					for (Long lNodeId : sNodeIds4Name)
					{
						System.out.println(Beautifier.node2String(m_explanationTool.getNodeObj4NodeId(lNodeId)));
					}
					continue LOOP;
				}
				else if (sNodeIds4Name.size() <= 0)
				{
					System.out.println("name not found");
					continue LOOP;
				}
				else
				{
					for (Long lNodeId : sNodeIds4Name)
					{
						queryNode = m_explanationTool.getNodeObj4NodeId(lNodeId);
					}
				}
			}
			// The id and MusicBrainz branches already skip to the next line on null, so a null
			// here comes from the single id found by name not resolving to a node.
			if (queryNode == null)
			{
				continue LOOP;
			}

			System.out.println(Beautifier.node2String(queryNode));

			if (bSimpleLookup)
			{
				continue LOOP;
			}

			// BOTH lists incoming and outgoing relationships; each printed line shows a running
			// index, the relationship and the node at its other end.
			itNodeNeighbours = queryNode.getRelationships(Direction.BOTH);

			int i = 0;
			for (Relationship relation : itNodeNeighbours)
			{
				Node otherNode = relation.getOtherNode(queryNode);
				System.out.println("|_ " + i++ + ": " + Beautifier.node2String(relation) + " => "
						+ Beautifier.node2String(otherNode));
			}

			System.out
					.println("-------------------------------------------------------------------------------------------------------------");
		}
		catch (Exception e)
		{
			// Logging instead of rethrowing keeps the console running after a bad line, e.g. a
			// number too large for Long.
			Logger.getLogger(GraphWalker.class.getName()).log(Level.SEVERE, "Error", e);
		}
	}
}
