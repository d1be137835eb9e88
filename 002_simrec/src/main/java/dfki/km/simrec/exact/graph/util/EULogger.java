/*
 * Sends log messages to java.util.logging loggers. Calls without a class go to one shared default
 * logger; calls with a class use a logger named after that class, created on first use and cached
 * in a static map. Exceptions become warnings, logged by toString on the default logger and by
 * getMessage on class loggers.
 */
package dfki.km.simrec.exact.graph.util;

import java.util.HashMap;
import java.util.logging.Logger;

//manage loggers per class
public class EULogger {

	private static final HashMap<Class, Logger> sMap = new HashMap<Class, Logger>();
	public static final Logger sDefaultLogger = Logger.getLogger(EULogger.class
			.getName());

	public static final void info(String message) {
		sDefaultLogger.info(message);
	}

	public static final void warn(Exception e) {
		sDefaultLogger.warning(e.toString());
	}

	// retrieve a Logger for a specific Class
	private static final Logger getLogger(Class cls) {
		Logger logger = sMap.get(cls);
		if (logger == null) {
			logger = Logger.getLogger(cls.getName());
			sMap.put(cls, logger);
		}
		return logger;
	}

	public static final void info(Class cls, String msg) {
		getLogger(cls).info(msg);
	}

	public static final void warn(Class cls, String msg) {
		getLogger(cls).warning(msg);
	}

	public static final void warn(Class cls, Exception e) {
		getLogger(cls).warning(e.getMessage());
	}

}
