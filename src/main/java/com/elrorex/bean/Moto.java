/*
 * Mutable record for one listing, with eleven plain string fields for ids, subject, counters and
 * timestamps, and eleven ValueDetail fields. Every String setter strips all double-quote
 * characters before storing, so values taken from quoted text arrive bare. The ValueDetail setters
 * store the passed reference unchanged. Getters return fields as stored, and a field that is never
 * set stays null.
 */
package com.elrorex.bean;

public class Moto {

	private String tid;
	private String pid;
	private String favid;
	private String subject;
	/**
	 * Structured values are held as ValueDetail objects rather than strings, and their setters
	 * below do no quote stripping.
	 */
	private ValueDetail laiyuan;
	private ValueDetail img1;
	private ValueDetail img2;
	private ValueDetail img5;
	private ValueDetail suozaidi;
	private ValueDetail jiagexianshi;
	private ValueDetail qujian;
	private ValueDetail jiage;
	private ValueDetail nianfen;
	private ValueDetail pailiang;
	private ValueDetail licheng;
	
	/**
	 * These fields are kept as text, not numbers, so views, dateline and the rest keep whatever
	 * format the source gave, minus quotes.
	 */
	private String showpic;
	private String closed;
	private String views;
	private String dateline;
	private String lastpost;
	private String displayorder;
	private String author;
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		// replace removes every double quote, not only the surrounding ones: "12" becomes 12 and
		// a"b becomes ab. A null argument throws NullPointerException, because replace is called
		// on it.
		this.tid = tid.replace("\"","");
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid.replace("\"","");
	}
	public String getFavid() {
		return favid;
	}
	public void setFavid(String favid) {
		this.favid = favid.replace("\"","");
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject.replace("\"","");
	}
	public ValueDetail getLaiyuan() {
		return laiyuan;
	}
	public void setLaiyuan(ValueDetail laiyuan) {
		// Stored by reference, so later changes to the passed object show through this getter.
		this.laiyuan = laiyuan;
	}
	public ValueDetail getImg1() {
		return img1;
	}
	public void setImg1(ValueDetail img1) {
		this.img1 = img1;
	}
	public ValueDetail getImg2() {
		return img2;
	}
	public void setImg2(ValueDetail img2) {
		this.img2 = img2;
	}
	public ValueDetail getImg5() {
		return img5;
	}
	public void setImg5(ValueDetail img5) {
		this.img5 = img5;
	}
	public ValueDetail getSuozaidi() {
		return suozaidi;
	}
	public void setSuozaidi(ValueDetail suozaidi) {
		this.suozaidi = suozaidi;
	}
	public ValueDetail getJiagexianshi() {
		return jiagexianshi;
	}
	public void setJiagexianshi(ValueDetail jiagexianshi) {
		this.jiagexianshi = jiagexianshi;
	}
	public ValueDetail getQujian() {
		return qujian;
	}
	public void setQujian(ValueDetail qujian) {
		this.qujian = qujian;
	}
	public ValueDetail getJiage() {
		return jiage;
	}
	public void setJiage(ValueDetail jiage) {
		this.jiage = jiage;
	}
	public ValueDetail getNianfen() {
		return nianfen;
	}
	public void setNianfen(ValueDetail nianfen) {
		this.nianfen = nianfen;
	}
	public ValueDetail getPailiang() {
		return pailiang;
	}
	public void setPailiang(ValueDetail pailiang) {
		this.pailiang = pailiang;
	}
	public ValueDetail getLicheng() {
		return licheng;
	}
	public void setLicheng(ValueDetail licheng) {
		this.licheng = licheng;
	}
	public String getShowpic() {
		return showpic;
	}
	public void setShowpic(String showpic) {
		this.showpic = showpic.replace("\"","");
	}
	public String getClosed() {
		return closed;
	}
	public void setClosed(String closed) {
		this.closed = closed.replace("\"","");
	}
	public String getViews() {
		return views;
	}
	public void setViews(String views) {
		// The count stays text after stripping: "123" becomes 123, and parsing it is left to the
		// caller.
		this.views = views.replace("\"","");
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline.replace("\"","");
	}
	public String getLastpost() {
		return lastpost;
	}
	public void setLastpost(String lastpost) {
		this.lastpost = lastpost.replace("\"","");
	}
	public String getDisplayorder() {
		return displayorder;
	}
	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder.replace("\"","");
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author.replace("\"","");
	}
	
	
}
