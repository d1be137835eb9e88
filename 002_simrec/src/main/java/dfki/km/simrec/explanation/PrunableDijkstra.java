/*
 * Finds weighted paths between two nodes by a best-first traversal in which a branch's priority is
 * the summed cost of its relationships as given by the CostEvaluator. findAllPaths builds the
 * traversal from a shared base description, the expander, the cost-ordered selector and evaluators
 * that keep paths ending at the target, optionally limit depth, and prune at nodes whose
 * lowercased name or nodeType is in the static ignore sets. The traverser is stored in
 * lastTraverser, which both the returned Iterable and metadata read, so findAllPaths must run
 * before metadata.
 */
package dfki.km.simrec.explanation;

import dfki.km.simrec.util.Beautifier;

import java.util.HashSet;
import java.util.Iterator;

import org.neo4j.graphalgo.CostEvaluator;
import org.neo4j.graphalgo.PathFinder;
import org.neo4j.graphalgo.impl.util.BestFirstSelectorFactory;
import org.neo4j.graphalgo.impl.util.StopAfterWeightIterator;
import org.neo4j.graphdb.Direction;
import org.neo4j.graphdb.Node;
import org.neo4j.graphdb.Path;
import org.neo4j.graphdb.PathExpander;
import org.neo4j.graphdb.traversal.Evaluation;
import org.neo4j.graphdb.traversal.Evaluator;
import org.neo4j.graphdb.traversal.Evaluators;
import org.neo4j.graphdb.traversal.TraversalBranch;
import org.neo4j.graphdb.traversal.TraversalDescription;
import org.neo4j.graphdb.traversal.TraversalMetadata;
import org.neo4j.graphdb.traversal.Traverser;
import org.neo4j.helpers.collection.IteratorUtil;
import org.neo4j.kernel.Traversal;
import org.neo4j.kernel.Uniqueness;

/**
 * Dijkstra style best-first path search. A {@link CostEvaluator} decides the cost for each relationship
 * encountered. Paths ending at nodes with an ignored name or node type are pruned, and the search depth can
 * optionally be limited.
 */
public class PrunableDijkstra implements PathFinder<org.neo4j.graphalgo.WeightedPath>
{
	/**
	 * Orders the traversal by accumulated cost: each branch's own cost is added to its parent's
	 * aggregate and the lowest aggregate is expanded first.
	 */
	public class SelectorFactory extends BestFirstSelectorFactory<Double, Double>
	{
		protected final CostEvaluator<Double> evaluator;

		public SelectorFactory(CostEvaluator<Double> evaluator)
		{
			this.evaluator = evaluator;
		}

		@Override
		protected Double addPriority(TraversalBranch source, Double currentAggregatedValue, Double value)
		{
			// A null on either side counts as 0, e.g. an aggregate of 20 plus a step cost of 35
			// gives priority 55.
			return withDefault(currentAggregatedValue, 0.) + withDefault(value, 0.);
		}

		/**
		 * Counts cost evaluations of this factory; findAllPaths creates a new factory per call, so
		 * the count restarts for each search.
		 */
		protected long m_lCalculatedValuesCount = 0;

		@Override
		protected Double calculateValue(TraversalBranch nextBranch)
		{
			// The zero-length branch is the start node and has no relationship, so it costs 0;
			// otherwise the cost is that of the last relationship, always asked for with OUTGOING.
			Double dValue = nextBranch.length() == 0 ? 0. : evaluator
					.getCost(nextBranch.lastRelationship(), Direction.OUTGOING);
			m_lCalculatedValuesCount++;
			// Prints progress every 10000 evaluations so a long search shows how far it has got.
			if (m_lCalculatedValuesCount % 10000 == 0)
			{
				System.out.println("evaluated " + m_lCalculatedValuesCount + " paths");
			}
			if (m_DebugLogs)
			{
				System.out.print(m_lCalculatedValuesCount+". branch(" + nextBranch.length() + "," + dValue
						+ "): ");
				System.out.println(Beautifier.path2String(nextBranch));
			}
			return dValue;
		}

		@Override
		protected Double getStartData()
		{
			return 0.;
		}

		protected <T> T withDefault(T valueOrNull, T valueIfNull)
		{
			if (valueOrNull == null)
			{
				System.out.println("default!!!!!!!!");
			}
			return (valueOrNull != null) ? valueOrNull : valueIfNull;
		}
	}

	/**
	 * When set, every evaluated branch is printed with its count, length and cost.
	 */
	protected boolean m_DebugLogs = false;

	/**
	 * @return the debugLogs
	 */
	public boolean getDebugLogs()
	{
		return m_DebugLogs;
	}

	/**
	 * @param debugLogs
	 *          the debugLogs to set
	 */
	public PrunableDijkstra setDebugLogs(boolean debugLogs)
	{
		m_DebugLogs = debugLogs;
		return this;
	}

	/**
	 * Uniqueness NONE lets branches revisit nodes; each call derives its own description from this
	 * shared base, since TraversalDescription methods return new descriptions.
	 */
	protected static final TraversalDescription m_traversalDescription = Traversal.description().uniqueness(
			Uniqueness.NONE);
	protected final CostEvaluator<Double> costEvaluator;
	protected final PathExpander expander;
	protected Traverser lastTraverser;
	/**
	 * Values below 1 mean no depth limit.
	 */
	protected int m_iMaxDepth = 0;

	public PrunableDijkstra(PathExpander expander, CostEvaluator<Double> costEvaluator)
	{
		this.expander = expander;
		this.costEvaluator = costEvaluator;
	}

	public PrunableDijkstra(PathExpander expander, CostEvaluator<Double> costEvaluator, int iMaxDepth)
	{
		this.expander = expander;
		this.costEvaluator = costEvaluator;
		m_iMaxDepth = iMaxDepth;
	}

	/**
	 * Shared by all instances and compared with lowercased property values, so entries must be
	 * lowercase to match.
	 */
	public static HashSet<String> m_hsNodeNames2Ignore = new HashSet<String>();
	public static HashSet<String> m_hsNodeTypes2Ignore = new HashSet<String>();

	static
	{
		m_hsNodeNames2Ignore.add("various artists");
	}

	@Override
	public Iterable<org.neo4j.graphalgo.WeightedPath> findAllPaths(final Node start, final Node end)
	{
		TraversalDescription localTraversalDescription = m_traversalDescription.expand(expander);
		localTraversalDescription = localTraversalDescription.order(new SelectorFactory(costEvaluator));
		// Only paths whose end node is the target are returned, while the traversal still
		// continues from every node.
		localTraversalDescription = localTraversalDescription.evaluator(Evaluators.includeWhereEndNodeIs(end));
		if (m_iMaxDepth >= 1)
		{
			localTraversalDescription = localTraversalDescription.evaluator(Evaluators.toDepth(m_iMaxDepth));
		}

		localTraversalDescription = localTraversalDescription.evaluator(new Evaluator()
		{
			// The start node passes through this test too, as the zero-length path, so an ignored
			// start node yields no paths at all.
			public Evaluation evaluate(Path path)
			{
				Node endNode = path.endNode();
				Object oName = endNode.getProperty("name", null);
				if (oName != null)
				{
					String strName = oName.toString().toLowerCase();
					// Pruning stops expansion from the ignored node, so no path runs through it
					// and it is not reported as an end node.
					if (m_hsNodeNames2Ignore.contains(strName))
						return Evaluation.EXCLUDE_AND_PRUNE;
				}
				Object oNodeType = endNode.getProperty("nodeType", null);
				if (oNodeType != null)
				{
					String strNodeType = oNodeType.toString().toLowerCase();
					if (m_hsNodeTypes2Ignore.contains(strNodeType))
						return Evaluation.EXCLUDE_AND_PRUNE;
				}
				return Evaluation.INCLUDE_AND_CONTINUE;
			}

		});

		lastTraverser = localTraversalDescription.traverse(start);
		return new Iterable<org.neo4j.graphalgo.WeightedPath>()
		{
			@Override
			public Iterator<org.neo4j.graphalgo.WeightedPath> iterator()
			{
				// The iterator reads lastTraverser when it is created, so a result should be
				// iterated before findAllPaths is called again on the same instance; path weights
				// come from the same cost evaluator.
				return new StopAfterWeightIterator(lastTraverser.iterator(), costEvaluator);
			}
		};
	}

	@Override
	public org.neo4j.graphalgo.WeightedPath findSinglePath(final Node start, final Node end)
	{
		// Returns null when no path reaches end.
		return IteratorUtil.firstOrNull(findAllPaths(start, end));
	}

	public TraversalMetadata metadata()
	{
		// Reports statistics of the traversal started by the latest findAllPaths call.
		return lastTraverser.metadata();
	}
}
