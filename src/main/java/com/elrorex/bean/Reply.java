/*
 * Mutable text record for one reply, holding ids, author details, contact fields, the message body
 * and a subject. Every setter removes all double-quote characters from its argument before
 * storing. A null argument throws NullPointerException, because replace is called on it. Getters
 * return the stored text, or null for fields never set.
 */
package com.elrorex.bean;

public class Reply {
	private String rid;
	private String position;
	private String author;
	private String authorid;
	private String dateline;
	private String message;
	private String mobile;
	private String qq;
	private String groupid;
	private String authortitle;
	private String pid;
	private String fid;
	private String tid;
	private String subject;
	
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid.replace("\"","");
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author.replace("\"","");
	}
	public String getAuthorid() {
		return authorid;
	}
	public void setAuthorid(String authorid) {
		this.authorid = authorid.replace("\"","");
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline.replace("\"","");
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		// The whole body loses every double quote, including quotes inside the text, so a message
		// containing "ok" is stored as ok.
		this.message = message.replace("\"","");
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile.replace("\"","");
	}
	/**
	 * The accessors are named getQQ and setQQ, so JavaBeans introspection reports the property as
	 * QQ rather than qq.
	 */
	public String getQQ() {
		return qq;
	}
	public void setQQ(String qq) {
		this.qq = qq.replace("\"","");
	}
	public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid.replace("\"","");
	}
	public String getAuthortitle() {
		return authortitle;
	}
	public void setAuthortitle(String authortitle) {
		this.authortitle = authortitle.replace("\"","");
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid.replace("\"","");
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid.replace("\"","");
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid.replace("\"","");
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject.replace("\"","");
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position.replace("\"","");
	}
	
}
