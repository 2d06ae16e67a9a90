/*
 * Serves as the option bean for the index bar library, with the same five string fields and
 * quote-stripping setters as Choice plus an isTop flag. As a BaseIndexPinyinBean it supplies its
 * title as the target text. The isTop flag turns off both pinyin conversion and the suspension
 * header.
 */
package com.elrorex.bean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class ChoicePinyin extends BaseIndexPinyinBean {

	private String optionid;	//int	选项ID
	private String foptionid;	//int	父ID
	private String level;	//int	级别
	private String content;	//string	选项标题
	private String count;	//int	车系数目
	private boolean isTop;		//是否是最上面的 不需要被右侧栏绑定

	public ChoicePinyin() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content.replace("\"", "");
	}

	public String getFoptionid() {
		return foptionid;
	}

	public void setFoptionid(String foptionid) {
		this.foptionid = foptionid.replace("\"", "");
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count.replace("\"", "");
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level.replace("\"", "");
	}

	public String getOptionid() {
		return optionid;
	}

	public void setOptionid(String optionid) {
		this.optionid = optionid.replace("\"", "");
	}

	public boolean isTop() {
		return isTop;
	}

	/**
	 * Default false means every entry is converted unless setTop(true) is called.
	 */
	@Override
	public boolean isNeedToPinyin() {
		return !isTop;
	}

	@Override
	public boolean isShowSuspension() {
		return !isTop;
	}

	@Override
	public String getTarget() {
		// Null until setContent is called.
		return content;
	}

	public void setTop(boolean top) {
		isTop = top;
	}

}
