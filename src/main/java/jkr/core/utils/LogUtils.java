package jkr.core.utils;

import org.apache.log4j.Logger;

/**
 * The log4j logger the server functions set the level of.
 */
public class LogUtils {

	public static Logger logger4j = Logger.getLogger(LogUtils.class);
}
