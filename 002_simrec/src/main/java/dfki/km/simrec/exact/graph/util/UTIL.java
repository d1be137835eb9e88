/*
 * Shared string constants; EUString gets DELIMITER, a single space, by implementing this
 * interface.
 */
package dfki.km.simrec.exact.graph.util;

//Contains global constants
public interface UTIL {

	public static final String STRING_GENERATION_SUFFIX = "!";

	public static final String STRING_GENERATION_PREFIX = "urn:unique";

	public static final String DELIMITER = " ";
}
