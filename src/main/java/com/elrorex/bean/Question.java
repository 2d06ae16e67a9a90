/*
 * Security question bean whose setters strip every double-quote character from the values they
 * receive.
 */
package com.elrorex.bean;

public class Question {

	private String id;	//string	安全提问ID
	private String content;	//string	安全提问内容

	public void setId(String id) {
		this.id = id.replace("\"", "");
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content.replace("\"", "");
	}
}
