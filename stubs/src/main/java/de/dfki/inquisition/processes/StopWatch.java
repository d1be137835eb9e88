// Stand-in for the maker's library de.dfki.inquisition (not served by any registry): only the members the project calls.
package de.dfki.inquisition.processes;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Measures times in milliseconds. The stop calls report the time since the given start and return the new start.
 */
public class StopWatch
{
	protected static final Logger m_logger = Logger.getLogger(StopWatch.class.getName());

	public static long startAndPrintTime()
	{
		long lNow = System.currentTimeMillis();
		System.out.println("started at " + new java.util.Date(lNow));
		return lNow;
	}

	public static long stopAndPrintDistance(long lStartTime)
	{
		long lNow = System.currentTimeMillis();
		System.out.println("needed " + (lNow - lStartTime) + " ms");
		return lNow;
	}

	public static long startAndLogTime(Level level)
	{
		long lNow = System.currentTimeMillis();
		m_logger.log(level, "started at " + new java.util.Date(lNow));
		return lNow;
	}

	public static long stopAndLogDistance(long lStartTime, Level level)
	{
		long lNow = System.currentTimeMillis();
		m_logger.log(level, "needed " + (lNow - lStartTime) + " ms");
		return lNow;
	}
}
