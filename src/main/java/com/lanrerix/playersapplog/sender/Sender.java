package com.lanrerix.playersapplog.sender;

/**
 * Immutable holder of the id and token given at construction; null values are kept as is.
 */
public class Sender implements ISender {
	private final String senderId;
	private final String authToken;

	/**
	 * Creates a player app log sender {@link ISender}.
	 * 
	 * @param senderId Sender id used to identify the source of the logs.
	 * @param authToken Auth token used to identify that the logs was sent by a valid sender.
	 */
	public Sender(String senderId, String authToken) {
		this.senderId = senderId;
		this.authToken = authToken;
	}

	@Override
	public String getSenderId() {
		return senderId;
	}
	@Override
	public String getAuthToken() {
		return authToken;
	}
}
