package com.lanrerix.playersapplog.sender;

/**
 * Provides sender identification and auth token.
 */
public interface ISender {

	/**
	 * Get sender ID.
	 * Used to identify the sender of the logs.
	 * 
	 * @return sender id.
	 */
	String getSenderId();

	/**
	 * Get auth token used to identify that the logs was sent by a valid sender.
	 * 
	 * @return auth token.
	 */
	String getAuthToken();
}
