package dfki.km.simrec.explanation;

import java.util.Iterator;

import org.neo4j.graphdb.Node;
import org.neo4j.graphdb.Path;
import org.neo4j.graphdb.PropertyContainer;
import org.neo4j.graphdb.Relationship;

/**
 * Wraps a path and attaches a weight to it.
 */
public class WeightedPath implements Path
{
	/**
	 * Null when the wrapped path was null.
	 */
	protected Double m_dPathWeight;
	protected Path m_wrappedPath;

	/**
	 * Leaves the wrapped path null, so every delegating method throws until setWrappedPath is
	 * called.
	 */
	public WeightedPath()
	{
	}

	public WeightedPath(Path wrappedPath, Double dPathWeight)
	{
		m_wrappedPath = wrappedPath;
		m_dPathWeight = dPathWeight;
	}

	/**
	 * @see org.neo4j.graphdb.Path#endNode()
	 */
	@Override
	public Node endNode()
	{
		return m_wrappedPath.endNode();
	}

	/**
	 * @return the pathWeight
	 */
	public Double getPathWeight()
	{
		return m_dPathWeight;
	}

	/**
	 * @return the wrappedPath
	 */
	public Path getWrappedPath()
	{
		return m_wrappedPath;
	}

	/**
	 * @see org.neo4j.graphdb.Path#iterator()
	 */
	@Override
	public Iterator<PropertyContainer> iterator()
	{
		return m_wrappedPath.iterator();
	}

	/**
	 * @see org.neo4j.graphdb.Path#lastRelationship()
	 */
	@Override
	public Relationship lastRelationship()
	{
		return m_wrappedPath.lastRelationship();
	}

	/**
	 * @see org.neo4j.graphdb.Path#length()
	 */
	@Override
	public int length()
	{
		return m_wrappedPath.length();
	}

	/**
	 * @see org.neo4j.graphdb.Path#nodes()
	 */
	@Override
	public Iterable<Node> nodes()
	{
		return m_wrappedPath.nodes();
	}

	/**
	 * @see org.neo4j.graphdb.Path#relationships()
	 */
	@Override
	public Iterable<Relationship> relationships()
	{
		return m_wrappedPath.relationships();
	}

	/**
	 * @see org.neo4j.graphdb.Path#reverseNodes()
	 */
	@Override
	public Iterable<Node> reverseNodes()
	{
		return m_wrappedPath.reverseNodes();
	}

	/**
	 * @see org.neo4j.graphdb.Path#reverseRelationships()
	 */
	@Override
	public Iterable<Relationship> reverseRelationships()
	{
		return m_wrappedPath.reverseRelationships();
	}

	/**
	 * @param pathWeight
	 *          the pathWeight to set
	 */
	public void setPathWeight(Double pathWeight)
	{
		m_dPathWeight = pathWeight;
	}

	/**
	 * @param wrappedPath
	 *          the wrappedPath to set
	 */
	public void setWrappedPath(Path wrappedPath)
	{
		m_wrappedPath = wrappedPath;
	}

	/**
	 * @see org.neo4j.graphdb.Path#startNode()
	 */
	@Override
	public Node startNode()
	{
		return m_wrappedPath.startNode();
	}

	/**
	 * @see org.neo4j.graphdb.Path#toString()
	 */
	@Override
	public String toString()
	{
		return m_wrappedPath.toString();
	}
}
