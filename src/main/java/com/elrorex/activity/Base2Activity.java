package com.elrorex.activity;

/** 选择页和消息列表的基类，与 BaseActivity 相同 */
public class Base2Activity extends BaseActivity {
}
