/*
 * Turns the relevancy percentage that PathEvaluator assigns to a relationship's link type into a
 * path-search cost, so more relevant links are cheaper.
 */
package dfki.km.simrec.explanation;

import org.neo4j.graphalgo.CostEvaluator;
import org.neo4j.graphdb.Direction;
import org.neo4j.graphdb.Relationship;

public class LinkTypeMappingsCostEvaluator implements CostEvaluator<Double>
{
	/**
	 * Holds no state, so this one instance, returned by instance(), serves every search.
	 */
	protected static LinkTypeMappingsCostEvaluator singleton = new LinkTypeMappingsCostEvaluator();

	public static CostEvaluator<Double> instance()
	{
		return singleton;
	}

	public static void main(String[] args) throws Exception
	{
	}

	/**
	 * @see org.neo4j.graphalgo.CostEvaluator#getCost(org.neo4j.graphdb.Relationship, org.neo4j.graphdb.Direction)
	 */
	@Override
	public Double getCost(Relationship relationship, Direction direction)
	{
		Double dRelevancyPercent = PathEvaluator.getRelationshipRelevancy(relationship, direction);
		// An unmapped link type counts as relevancy 0, as in PathEvaluator.getPathRelevancy.
		if (dRelevancyPercent == null)
		{
			dRelevancyPercent = 0.;
		}
		// Relevancy 80 gives cost 20; an unmapped link type gives cost 100.
		Double dCost = 100. - dRelevancyPercent;
		return dCost;
	}

}
