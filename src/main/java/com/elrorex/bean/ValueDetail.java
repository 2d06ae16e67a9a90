/*
 * Holds one option's title, unit, type and value. Each setter removes every double-quote character
 * before storing, so a value that arrives as "12" with its quotes is kept as 12.
 */
package com.elrorex.bean;

public class ValueDetail {

	private String title;	//string	选项标题
	private String unit;	//string	单位
	private String type;	//string	选项类型
	private String value;	//string	选项值

	public void setTitle(String title) {
		this.title = title.replace("\"", "");
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit.replace("\"", "");
	}

	public void setType(String type) {
		this.type = type.replace("\"", "");
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value.replace("\"", "");
	}
}
