/*
 * Scores paths by the relevancy configured for each relationship's link type, looked up through
 * its linkTypeId property in GlobalConstants, and can attach that score to a path as a
 * WeightedPath.
 */
package dfki.km.simrec.explanation;

import dfki.km.simrec.GlobalConstants;

import org.neo4j.graphdb.Direction;
import org.neo4j.graphdb.Node;
import org.neo4j.graphdb.Path;
import org.neo4j.graphdb.PropertyContainer;
import org.neo4j.graphdb.Relationship;

public class PathEvaluator
{

	/**
	 * @param path2evaluate
	 * @return null iff someone gives a null path, Double otherwise
	 */
	public static Double getPathRelevancy(Path path2evaluate)
	{
		if (path2evaluate == null)
		{
			return null;
		}
		double dPathRelevancy = 0.;
		// A path yields nodes and relationships in turn; only relationships add to the score and
		// unmapped ones add 0, so relevancies 30 and 50 give 80 and a zero-length path gives 0.
		for (PropertyContainer nodeOrRelation : path2evaluate)
		{
			if (nodeOrRelation instanceof Node)
				continue;

			Double dRelationRelevancy = getRelationshipRelevancy((Relationship) nodeOrRelation, Direction.BOTH);
			if (dRelationRelevancy == null)
			{
				dRelationRelevancy = 0.;
			}
			dPathRelevancy += dRelationRelevancy;
		}
		return dPathRelevancy;
	}

	public static WeightedPath getPathWithRelevancy(Path path2evaluate)
	{
		// For a null path the result wraps null with a null weight.
		Double dRelevancy = getPathRelevancy(path2evaluate);
		return new WeightedPath(path2evaluate, dRelevancy);
	}

	/**
	 * @param relationship
	 * @param direction
	 * @return null if there is no mapping
	 */
	public static Double getRelationshipRelevancy(Relationship relationship, Direction direction)
	{
		// The direction argument is not used; getProperty without a default throws when the
		// relationship has no linkTypeId.
		String strLinkTypeId = relationship.getProperty("linkTypeId").toString();
		Double dRelevancyPercent = GlobalConstants.staticRelationTypeId2RelationCost.getUniqueAsDouble(strLinkTypeId);
		return dRelevancyPercent;
	}
}
