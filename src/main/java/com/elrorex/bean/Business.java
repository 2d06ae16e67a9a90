/*
 * Holds a dealer's profile as strings plus a list of MotoBusiness entries. Each String setter
 * strips every double quote, e.g. "\"88\"" becomes 88, and throws NullPointerException on null.
 */
package com.elrorex.bean;

import java.util.ArrayList;

public class Business {

	private String uid;	//int	用户ID
	private String avatar;	//string	用户头像
	private String name;	//string	经销商名称
	private String lastpost;	//int	最后发表时间
	private String mobile;	//string	手机号码
	private String qq;	//int	QQ号码
	private String credits;	//int	经验值
	private ArrayList<MotoBusiness> last;	//moto	用户2手信息（最近一条）

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid.replace("\"", "");
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar.replace("\"", "");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name.replace("\"", "");
	}

	public String getLastpost() {
		return lastpost;
	}

	public void setLastpost(String lastpost) {
		this.lastpost = lastpost.replace("\"", "");
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile.replace("\"", "");
	}

	public String getQQ() {
		return qq;
	}

	/**
	 * The accessors for qq are named getQQ and setQQ, in capitals.
	 */
	public void setQQ(String qq) {
		this.qq = qq.replace("\"", "");
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits.replace("\"", "");
	}

	public ArrayList<MotoBusiness> getLast() {
		return last;
	}

	/**
	 * Stored as given, with no quote stripping or null check; the caller's list is shared, so
	 * later changes to it show through getLast.
	 */
	public void setLast(ArrayList<MotoBusiness> last) {
		this.last = last;
	}
}
