/*
 * Log entry pairing a type label with fixed text that appendTo copies unchanged.
 */
package com.lanrerix.playersapplog.log;

public class SimpleLog implements ILog {
	private final String logType;
	private final String data;
	
	public SimpleLog(String logType, String data) {
		this.logType = logType;
		this.data = data;
	}
	
	@Override
	public String getLogType() {
		return logType;
	}
	
	@Override
	public void appendTo(StringBuilder stringBuilder) {
		// A null payload appends the four characters null.
		stringBuilder.append(data);
	}

}
