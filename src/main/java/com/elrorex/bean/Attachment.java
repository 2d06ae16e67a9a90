package com.elrorex.bean;

/**
 * Attachment record. Only aid, isimage, url and attachment have accessors here. Their setters
 * strip all double quotes, so "\"5\"" becomes 5, and they throw on null.
 */
public class Attachment {

	private String aid	;//int	附件ID
	private String tid	;//int	主题ID
	private String pid	;//int	帖子ID
	private String uid	;//int	上传者UID
	private String dateline	;//int	添加时间
	private String filename	;//string	文件名
	private String filesize	;//int	文件大小，单位为byte
	private String attachment	;//string	附件相对地址(可能为远程地址)
	private String remote	;//int	是否远程文件，0表示本地图片，1表示远程图片
	private String description	;//string	附件描述信息
	private String readperm	;//int	阅读权限值
	private String price	;//int	出售金额
	private String isimage	;//int	是否为图片，0表示不是，1表示是
	private String width	;//int	图片宽度
	private String thumb	;//int	是否有缩略图，0表示无，1表示有
	private String picid	;//int	图片ID
	private String ext	;//string	附件后缀
	private String imgalt	;//string	图片文件名
	private String attachicon	;//string	文件类型图标文件名
	private String attachimg	;//string	图片附件是否为真实存在的，true表示存在，false表示不存在
	private String payed	;//int	是否已支付，0表示未支付，1表示已支付
	private String url	;//string	附件下载URL
	private String dbdateline	;//int	添加时间（未格式化）
	private String downloads	;//int	下载次数


	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid.replace("\"", "");
	}

	public String getIsimage() {
		return isimage;
	}

	public void setIsimage(String isimage) {
		this.isimage = isimage.replace("\"", "");
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url.replace("\"", "");
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment.replace("\"", "");
	}

}
