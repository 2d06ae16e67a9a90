/*
 * Holds an immutable summary of one conversation, stored exactly as passed. The constructor takes
 * message, tousername, msgtoid, lastdateline in that order, which differs from the field order, so
 * arguments must follow the parameter list.
 */
package com.elrorex.bean;

public class ChatList {

	private String msgtoid;
	private String tousername;
	private String message;
	private String lastdateline;

	public ChatList(String message, String tousername, String msgtoid,
			String lastdateline) {
		super();
		this.message = message;
		this.tousername = tousername;
		this.msgtoid = msgtoid;
		this.lastdateline = lastdateline;
	}

	public String getMsgtoid() {
		return msgtoid;
	}

	public String getTousername() {
		return tousername;
	}

	public String getMessage() {
		return message;
	}

	public String getLastdateline() {
		return lastdateline;
	}
}
