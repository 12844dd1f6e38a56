package com.lanrerix.playersapplog.log;

/**
 * Represents a log entry.
 */
public interface ILog {
	/**
	 * The type string groups this entry; SimpleLog and StackTraceLog return whatever was passed to
	 * their constructor, null included.
	 */
	String getLogType();
	/**
	 * Adds the entry body to the caller's builder instead of returning a new string.
	 */
	void appendTo(StringBuilder stringBuilder);
}
