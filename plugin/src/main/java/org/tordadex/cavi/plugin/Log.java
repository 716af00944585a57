package org.tordadex.cavi.plugin;

import java.util.logging.Logger;

/**
 * Log writes the plugin's messages to its java.util.logging logger.
 *
 */
public class Log
{
	private static final Logger logger = Logger.getLogger(Log.class.getPackage().getName());

	public static void info(String msg)
	{
		logger.info(msg);
	}

	public static void severe(String msg)
	{
		logger.severe(msg);
	}
}
