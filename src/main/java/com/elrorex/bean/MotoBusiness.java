/*
 * Text-only listing record with an id, a subject, three price-related strings and a picture field.
 * The tid and showpic setters strip double quotes, subject is also trimmed, and the three price
 * strings are stored exactly as given.
 */
package com.elrorex.bean;

public class MotoBusiness {
	private String tid;
	private String subject;
	private String jiagexianshi;
	private String qujian;
	private String jiage;
	private String showpic;
	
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
		// Quotes are removed first and whitespace trimmed second, so " abc " becomes abc.
		this.subject = subject.replace("\"","").trim();
	}
	public String getJiagexianshi() {
		return jiagexianshi;
	}
	public void setJiagexianshi(String jiagexianshi) {
		this.jiagexianshi = jiagexianshi;
	}
	public String getQujian() {
		return qujian;
	}
	public void setQujian(String qujian) {
		this.qujian = qujian;
	}
	public String getJiage() {
		return jiage;
	}
	public void setJiage(String jiage) {
		this.jiage = jiage;
	}
	public String getShowpic() {
		return showpic;
	}
	public void setShowpic(String showpic) {
		this.showpic = showpic.replace("\"","");
	}
}
