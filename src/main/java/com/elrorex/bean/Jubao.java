/*
 * Holds one report record as fifteen string fields, each with a getter and a quote-stripping
 * setter. Every setter removes each double-quote character before storing, so "\"5\"" is kept as
 * 5, and a null argument throws NullPointerException. Counts, IDs and times all stay as strings.
 */
package com.elrorex.bean;

public class Jubao {

    private String id	;//int	被举报ID
    private String urlkey	;//string	被举报对象的special
    private String url	;//string	链接地址
    private String dateline	;//int	举报时间
    private String message	;//string	举报理由
    private String uid	;//int	举报者UID
    private String username	;//string	举报者用户名
    private String num	;//int	被举报的次数
    private String opuid	;//int	被举报者UID
    private String opname	;//string	被举报者用户名
    private String fid	;//int	版块ID
    private String tid	;//int	主题ID，如果被举报内容为附件则这里为附件ID
    private String subject	;//string	主题标题，如果被举报内容为附件则这里为附件名称
    private String optime	;//int	举报处理时间
    private String opresult	;//string	处理的结果

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id.replace("\"", "");
    }

    public String getUrlkey() {
        return urlkey;
    }

    public void setUrlkey(String urlkey) {
        this.urlkey = urlkey.replace("\"", "");
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Any quote inside a link is dropped along with the rest.
        this.url = url.replace("\"", "");
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        // dateline and optime are stored as raw text; nothing here parses or formats them.
        this.dateline = dateline.replace("\"", "");
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        // The reason text loses its quote marks too, e.g. said "no" becomes said no.
        this.message = message.replace("\"", "");
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid.replace("\"", "");
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username.replace("\"", "");
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        // num is text, so sorting it as a string puts "10" before "9"; parse before comparing.
        this.num = num.replace("\"", "");
    }

    public String getOpuid() {
        return opuid;
    }

    public void setOpuid(String opuid) {
        this.opuid = opuid.replace("\"", "");
    }

    public String getOpname() {
        return opname;
    }

    public void setOpname(String opname) {
        this.opname = opname.replace("\"", "");
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        // As with every setter here, null throws before assignment, so the field keeps its old
        // value.
        this.fid = fid.replace("\"", "");
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        // tid is stored the same way whatever kind of object it identifies.
        this.tid = tid.replace("\"", "");
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject.replace("\"", "");
    }

    public String getOptime() {
        return optime;
    }

    public void setOptime(String optime) {
        this.optime = optime.replace("\"", "");
    }

    public String getOpresult() {
        return opresult;
    }

    public void setOpresult(String opresult) {
        this.opresult = opresult.replace("\"", "");
    }
}
