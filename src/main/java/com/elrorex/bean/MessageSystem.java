/*
 * Holds one system notification as fourteen string fields, each with a getter and a setter. Every
 * setter strips all double-quote characters, so "\"0\"" becomes 0. A null argument throws
 * NullPointerException before assignment, leaving the earlier value. Fields never set stay null.
 */
package com.elrorex.bean;

public class MessageSystem {

	private String id;
	private String uid;
	private String type;
	private String dateline;
	private String read;
	private String authorid;
	private String author;
	private String note;
	private String from_id;
	private String from_idtype;
	private String from_num;
	private String category;
	private String style;
	private String rowid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id.replace("\"", "");
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid.replace("\"", "");
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		// type and category are free strings; no set of allowed values is checked here.
		this.type = type.replace("\"", "");
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		// dateline is kept unparsed, exactly as received minus quotes.
		this.dateline = dateline.replace("\"", "");
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		// read stays text, so checks on it are string comparisons.
		this.read = read.replace("\"", "");
	}

	public String getAuthorid() {
		return authorid;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid.replace("\"", "");
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author.replace("\"", "");
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		// note loses any quotes it carries, e.g. class="x" inside it becomes class=x.
		this.note = note.replace("\"", "");
	}

	public String getFrom_id() {
		return from_id;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id.replace("\"", "");
	}

	public String getFrom_idtype() {
		return from_idtype;
	}

	public void setFrom_idtype(String from_idtype) {
		this.from_idtype = from_idtype.replace("\"", "");
	}

	public String getFrom_num() {
		return from_num;
	}

	public void setFrom_num(String from_num) {
		// from_num is text; parse it before any numeric comparison.
		this.from_num = from_num.replace("\"", "");
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category.replace("\"", "");
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style.replace("\"", "");
	}

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid.replace("\"", "");
	}

}
