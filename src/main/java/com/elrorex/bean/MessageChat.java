/*
 * Holds the latest message of a conversation with its sender, time and message count as strings.
 * Every setter strips all double quotes before storing and throws NullPointerException on null.
 */
package com.elrorex.bean;

public class MessageChat {

	private String msgfromid	;//int	msgfrom为msgfromid用户用户名的UID
	private String msgfrom				;//string	最新对话的用户名
	private String message		;//string	消息内容（含final message、to、from_style、message_enter）
	private String dateline				;//int	消息发送时间
	private String pmnum					;//int	对话的消息数

	public String getMsgfromid() {
		return msgfromid;
	}

	public void setMsgfromid(String msgfromid) {
		this.msgfromid = msgfromid.replace("\"", "");
	}

	public String getMsgfrom() {
		return msgfrom;
	}

	public void setMsgfrom(String msgfrom) {
		this.msgfrom = msgfrom.replace("\"", "");
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The message text loses any quote characters it contains, e.g. say "hi" becomes say hi.
	 */
	public void setMessage(String message) {
		this.message = message.replace("\"", "");
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline.replace("\"", "");
	}

	public String getPmnum() {
		return pmnum;
	}

	public void setPmnum(String pmnum) {
		this.pmnum = pmnum.replace("\"", "");
	}

}
