/*
 * Log entry whose text is a stack trace, taken from a throwable or a given frame array.
 */
package com.lanrerix.playersapplog.log;

public class StackTraceLog implements ILog {
	private final String logType;
	private final StackTraceElement[] stackTrace;
	
	public StackTraceLog(String logType, Throwable throwable) {
		this(logType, throwable.getStackTrace());
	}
	
	public StackTraceLog(String logType, StackTraceElement[] stackTrace) {
		this.logType = logType;
		this.stackTrace = stackTrace;
	}
	
	@Override
	public String getLogType() {
		return logType;
	}
	
	@Override
	public void appendTo(StringBuilder stringBuilder) {
		for(StackTraceElement e : stackTrace) {
			// Each frame goes on its own line, so non-empty output ends with a newline.
			stringBuilder.append(e + "\n");
		}
	}

}
