/*
 * Tab for the user's own pages. It builds its view once and reuses it across onCreateView calls,
 * and on each resume it refreshes the user name and avatar from saved preferences. It sends taps
 * on the menu entries to their activities. A user counts as logged in only when both login_id and
 * moto8cookies are stored; otherwise any tap opens LoginActivity instead.
 */
package com.elrorex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorex.activity.LoginActivity;
import com.elrorex.activity.MessageChatListActivity;
import com.elrorex.activity.MessageReplyListActivity;
import com.elrorex.activity.MessageSystemListActivity;
import com.elrorex.activity.MyChatListActivity;
import com.elrorex.activity.MyCollectionListActivity;
import com.elrorex.activity.MyJubaoListActivity;
import com.elrorex.activity.MyMotoListActivity;
import com.elrorex.activity.MyReplyList1Activity;
import com.elrorex.activity.R;
import com.elrorex.utils.SPUtils;
import com.elrorex.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Mine_Fragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Cached root view kept for the fragment's lifetime, so widgets and listeners are set up only
	 * once.
	 */
	private View root;
	private ImageView iv_avatar;
	private TextView tv_username;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (root == null) {
			root = inflater.inflate(R.layout.activity_tab_mine, null);
			initWidget();
		}
		// The cached root may still be attached to the container from an earlier view creation. A
		// view can have only one parent, so it is detached before being returned again.
		ViewGroup vg = (ViewGroup) root.getParent();
		if (vg != null) {
			vg.removeView(root);
		}
		return root;
	}

	@Override
	public void initWidget() {
		iv_avatar = (ImageView) root.findViewById(R.id.iv_avatar);
		tv_username = (TextView) root.findViewById(R.id.tv_username);
		// The avatar and name are listed here so that tapping them also passes through the login
		// check in onClick.
		int[] ids = { R.id.iv_avatar, R.id.tv_username, R.id.ll_moto_my, R.id.ll_collection_my, R.id.ll_comment_my,
				R.id.ll_comment_forme, R.id.ll_chat, R.id.tv_message, R.id.ll_message_system, R.id.ll_jubao };
		for (int id : ids) {
			root.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 登录后回来刷新用户名和头像
		if (isLogin()) {
			// This runs on every resume, so the name and avatar update on returning from
			// LoginActivity. The avatar is requested by the stored user id.
			String login_id = SPUtils.get(getActivity(), "login_id", "").toString();
			tv_username.setText(SPUtils.get(getActivity(), "login_name", "").toString());
			ImageLoader.getInstance().displayImage("http://uc.motorsite.example/avatar.php?uid=" + login_id + "&size=small", iv_avatar);
		} else {
			tv_username.setText("登录/注册");
			// Clearing the drawable removes the previous user's avatar after a logout.
			iv_avatar.setImageDrawable(null);
		}
	}

	/**
	 * Both values must be non-empty. A stored id without a cookie counts as logged out.
	 */
	private boolean isLogin() {
		return !StringUtils.isEmpty(SPUtils.get(getActivity(), "login_id", "").toString())
				&& !StringUtils.isEmpty(SPUtils.get(getActivity(), "moto8cookies", "").toString());
	}

	@Override
	public void onClick(View v) {
		// Any tap, on a menu entry or on the avatar or name, sends a logged-out user to
		// LoginActivity first.
		if (!isLogin()) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		Class<?> c = null;
		switch (v.getId()) {
		case R.id.ll_moto_my:// 我卖的车
			c = MyMotoListActivity.class;
			break;
		case R.id.ll_collection_my:// 我的收藏
			c = MyCollectionListActivity.class;
			break;
		case R.id.ll_comment_my:// 我的回复
			c = MyReplyList1Activity.class;
			break;
		case R.id.ll_comment_forme:// 我收到的回复
			c = MessageReplyListActivity.class;
			break;
		case R.id.ll_chat:// 我的消息
			c = MyChatListActivity.class;
			break;
		case R.id.tv_message:// 聊天记录
			c = MessageChatListActivity.class;
			break;
		case R.id.ll_message_system:// 系统消息
			c = MessageSystemListActivity.class;
			break;
		case R.id.ll_jubao:// 我的举报
			c = MyJubaoListActivity.class;
			break;
		// Logged-in taps on the avatar or name reach this branch and open nothing.
		default:
			return;
		}
		startActivity(new Intent(getActivity(), c));
	}
}
