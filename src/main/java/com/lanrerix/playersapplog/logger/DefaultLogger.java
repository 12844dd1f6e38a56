package com.lanrerix.playersapplog.logger;

/**
 * This logger will print all debug and error messages to the console.
 */
public class DefaultLogger implements ILogger {

	/**
	 * Debug lines go to standard output.
	 */
	@Override
	public void logDebug(String log) {
		System.out.println("Debug: " + log);
	}

	@Override
	public void logError(String log) {
		// Errors go to standard error, so the two streams can be separated.
		System.err.println("Error: " + log);
	}

}
