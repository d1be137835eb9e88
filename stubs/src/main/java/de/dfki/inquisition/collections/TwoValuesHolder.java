// Stand-in for the maker's library de.dfki.inquisition (not served by any registry): only the members the project calls.
package de.dfki.inquisition.collections;

/**
 * A pair of two values.
 */
public class TwoValuesHolder<A, B>
{
	protected A m_first;
	protected B m_second;

	public TwoValuesHolder(A first, B second)
	{
		m_first = first;
		m_second = second;
	}

	public A getFirst()
	{
		return m_first;
	}

	public B getSecond()
	{
		return m_second;
	}
}
