package com.lanrerix.playersapplog.logger;

/**
 * Logger used to log debug and error messages from the PlayersAppLog library.
 */
public interface ILogger {
	/**
	 * Library-internal messages only, kept apart from the ILog entries being collected.
	 */
	void logDebug(String log);
	void logError(String log);
}
