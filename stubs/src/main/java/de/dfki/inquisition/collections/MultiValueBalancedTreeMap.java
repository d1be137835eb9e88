// Stand-in for the maker's library de.dfki.inquisition (not served by any registry): only the members the project calls.
package de.dfki.inquisition.collections;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

/**
 * A sorted map from a key to several values. This stand-in keeps its data in memory, so clearing the file system
 * data clears the map.
 */
public class MultiValueBalancedTreeMap<K, V>
{
	protected TreeMap<K, Set<V>> m_tmKey2Values = new TreeMap<>();

	public void add(K key, V value)
	{
		m_tmKey2Values.computeIfAbsent(key, k -> new HashSet<>()).add(value);
	}

	public boolean containsValue(K key, V value)
	{
		Set<V> sValues = m_tmKey2Values.get(key);
		return sValues != null && sValues.contains(value);
	}

	public void clearFileSystemData()
	{
		m_tmKey2Values.clear();
	}
}
