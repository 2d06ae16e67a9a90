/*
 * Has the same seven advertisement fields and behaviour as Adinfo. Values are stored as strings,
 * with a getter and a setter per field. Each setter strips every double quote before storing, e.g.
 * "\"7\"" becomes 7.
 */
package com.elrorex.bean;

public class Adinfo2 {

	private String aid;	//int	广告ID
	private String pic_path;	//string	广告图片URL
	private String pic_link;	//string	广告链接URL
	private String width;	//int	宽度
	private String height;	//int	高度
	private String type;	//string	广告类型，取值PIC表示图片广告，FLASH表示Flash广告，TEXT表示文字广告，CODE表示代码广告
	private String dataId;	//int	备用字段


	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		// A null argument throws NullPointerException from replace before assignment, so the old
		// value stays.
		this.aid = aid.replace("\"", "");
	}

	public String getPicPath() {
		return pic_path;
	}

	public void setPicPath(String pic_path) {
		this.pic_path = pic_path.replace("\"", "");
	}

	public String getPicLink() {
		return pic_link;
	}

	public void setPicLink(String pic_link) {
		this.pic_link = pic_link.replace("\"", "");
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		// Width and height stay strings; parse them before any numeric use.
		this.width = width.replace("\"", "");
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height.replace("\"", "");
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type.replace("\"", "");
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId.replace("\"", "");
	}

}
