// Stand-in for the maker's library de.dfki.inquisition (not served by any registry): only the members the project calls.
package de.dfki.inquisition.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the entries of a wrapped iterator that filterEntry keeps; filterEntry returns true to drop an
 * entry.
 */
public abstract class FilteringIteratorWrapper<T> implements Iterator<T>
{
	protected Iterator<T> m_itWrapped;
	protected T m_nextEntry;
	protected boolean m_bNextFound = false;

	public FilteringIteratorWrapper(Iterator<T> itWrapped)
	{
		m_itWrapped = itWrapped;
	}

	public abstract boolean filterEntry(T entry);

	@Override
	public boolean hasNext()
	{
		while (!m_bNextFound && m_itWrapped.hasNext())
		{
			T entry = m_itWrapped.next();
			if (!filterEntry(entry))
			{
				m_nextEntry = entry;
				m_bNextFound = true;
			}
		}
		return m_bNextFound;
	}

	@Override
	public T next()
	{
		if (!hasNext()) throw new NoSuchElementException();
		m_bNextFound = false;
		return m_nextEntry;
	}
}
