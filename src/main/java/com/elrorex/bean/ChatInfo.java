/*
 * Holds one chat message, with all five strings set once in the constructor and exposed only
 * through getters. Unlike the setter-based beans, values are kept exactly as passed, quotes and
 * nulls included.
 */
package com.elrorex.bean;

public class ChatInfo {

	private String msgid;
	private String message;
	private String msgfrom;
	private String msgfromid;
	private String dateline;

	public ChatInfo(String msgid, String message, String msgfrom,
			String msgfromid, String dateline) {
		super();
		this.msgid = msgid;
		this.message = message;
		this.msgfrom = msgfrom;
		this.msgfromid = msgfromid;
		this.dateline = dateline;
	}

	public String getMsgid() {
		return msgid;
	}

	public String getMsgfromid() {
		return msgfromid;
	}

	public String getMsgfrom() {
		return msgfrom;
	}

	public String getMessage() {
		return message;
	}

	public String getDateline() {
		return dateline;
	}
}
