// Stand-in for the maker's library de.dfki.inquisition (not served by any registry): only the members the project calls.
package de.dfki.inquisition.text;

public class StringUtils
{
	public static boolean nullOrWhitespace(String str)
	{
		return str == null || str.trim().isEmpty();
	}
}
