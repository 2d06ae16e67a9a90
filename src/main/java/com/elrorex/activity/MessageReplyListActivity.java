/*
 * Loads Reply rows (post, forum and thread ids, subject, author, date, message and position) from
 * the server into a pull-to-refresh list, one page at a time. onStart creates a refresh task that
 * resets to page 1 and a load-more task that advances the page while data_count shows rows remain;
 * both tasks call getList. The callback in getList parses the response into list_new and posts
 * message 1 to replace the shown rows or message 2 to append them. The handler merges list_new
 * into list, which the adapter reads. page, allcount and both lists are fields shared by the
 * tasks, the callback and the handler.
 */
package com.elrorex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.adapter.MyReplyAdapter;
import com.elrorex.bean.Reply;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

//我收到的回复界面
public class MessageReplyListActivity extends Base2Activity implements View.OnClickListener {

	private ImageView iv_title_left;
	private TextView tv_title_middle;
	private AbPullListView lv_list;
	private MyReplyAdapter adapter;
	/**
	 * Static, so all instances of this activity share both lists; list is what the adapter shows,
	 * and list_new buffers one fetched page.
	 */
	private static ArrayList<Reply> list, list_new;

	private AbTaskQueue mAbTaskQueue = null;
	private AbTaskItem item1;
	/**
	 * Page number put in the request; the load-more check counts 20 rows per page.
	 */
	private int page = 1;
	/**
	 * Keeps the automatic first load in onStart to once per instance.
	 */
	private boolean first = true;
	/**
	 * Last data_count read from a response; a failed parse before that field leaves the previous
	 * total in place.
	 */
	private int allcount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// Dismissed by the getList callback once a response or an error arrives.
		loading.show();

		initWidget();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Tasks and the list listener are recreated on each onStart.
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {

			@Override
			public void update() {
			}

			@Override
			public void get() {
				try {
					// Setting page to 1 first makes the request fetch the first page and makes
					// onResponse post message 1, replacing the list.
					page = 1;
					list_new = new ArrayList<Reply>();
					getList();
				} catch (Exception e) {
					list_new.clear();
				}
			}
		};

		AbTaskItem item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {

			@Override
			public void update() {
			}

			@Override
			public void get() {
				// Loads another page only while the total exceeds the rows already loaded. With
				// allcount 30, page 1 gives 30 > 20, so page 2 loads; page 2 gives 30 > 40, which
				// is false, so message 2 is posted only to stop the footer.
				if (allcount > page * 20) {
					try {
						// Pauses 700 ms before advancing; on an exception list_new is cleared and
						// page is decremented.
						Thread.sleep(700);
						page++;
						list_new = new ArrayList<Reply>();
						getList();
					} catch (Exception e) {
						list_new.clear();
						page--;
					}
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}
		};

		lv_list.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				mAbTaskQueue.execute(item1);
			}

			@Override
			public void onLoadMore() {
				mAbTaskQueue.execute(item2);
			}
		});

		// The first onStart triggers a refresh itself, without a pull gesture.
		if (first) {
			first = false;
			// 首次加载数据
			mAbTaskQueue.execute(item1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 设置统计的页面
		MobclickAgent.onPageStart("MessageReplyListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MessageReplyListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initWidget() {
		// The queue instance that both list tasks are executed through.
		mAbTaskQueue = AbTaskQueue.getInstance();

		list = new ArrayList<Reply>();

		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
		tv_title_middle.setText("我收到的回复");

		lv_list = (AbPullListView) findViewById(R.id.lv_list);

		// The adapter keeps a reference to list, so handler edits to list appear after
		// notifyDataSetChanged.
		adapter = new MyReplyAdapter(this, list);
		lv_list.setAdapter(adapter);
		// Row taps are caught but have no effect.
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}

		});

		iv_title_left.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the query from the current page, so the caller must set page before calling; the
	 * response fills list_new.
	 */
	private void getList() {
		list_new = new ArrayList<Reply>();
		OkHttpUtils.get().url(MyConfig.url).addParams("id", "moto8_app").addParams("module", "my_message_reply")
				.addParams("page", page + "").build().execute(new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						Log.e("devlog", "------onError------arg0 = " + arg0);
						Log.e("devlog", "------onError------arg1 = " + arg1);

						// An error stops the spinner and both indicators and undoes a load-more
						// increment, so the same page is requested next time; page never drops
						// below 1.
						if (loading.isShowing()) {
							loading.dismiss();
						}
						lv_list.stopRefresh();
						lv_list.stopLoadMore();
						if (page > 1) {
							page--;
						}
					}

					@Override
					public void onResponse(String arg0, int arg1) {
						// Starts as an empty object so the catch block can test the text even when
						// parsing fails before obj is assigned; after a successful parse it holds
						// the whole response.
						JsonObject obj = new JsonObject();
						try {
						JsonParser parser = new JsonParser(); // 创建JSON解析器
						JsonElement element = parser.parse(arg0); // 创建JsonElement
						obj = element.getAsJsonObject(); // 获取JsonObject
						JsonElement result = obj.get("result");
						obj.get("status");
						Log.e("devlog", "--------------result = " + obj.toString());

							// result.data is an object whose values are single replies; when the
							// count is 0, data is skipped.
							JsonElement data = result.getAsJsonObject().get("data");
							allcount = result.getAsJsonObject().get("data_count").getAsInt();

							//							由于JSonObject类是JsonElement的子类，可以通过getAsJsonObject可以直接获得相应类型的对象
							//							通过JsonObject的entrySet()可以遍历当前元素的所有键值对
							if (allcount > 0) {
								JsonObject data_list = data.getAsJsonObject();
								Set<Map.Entry<String, JsonElement>> entries = data_list.entrySet(); // 由于JSON串是被大括号包围的
																									// 使用entrySet()将其元素存入一个集合中
								for (Map.Entry<String, JsonElement> entry : entries) { // 循环遍历JSON串中的键值对
									Reply r = new Reply();
									r.setPid(entry.getValue().getAsJsonObject().get("pid").getAsString());
									r.setFid(entry.getValue().getAsJsonObject().get("fid").getAsString());
									r.setTid(entry.getValue().getAsJsonObject().get("tid").getAsString());
									// Every field is read with getAsString, and the subject also
									// has surrounding whitespace trimmed.
									r.setSubject(entry.getValue().getAsJsonObject().get("subject").getAsString().trim());
									r.setAuthor(entry.getValue().getAsJsonObject().get("author").getAsString());
									r.setAuthorid(entry.getValue().getAsJsonObject().get("authorid").getAsString());
									r.setDateline(entry.getValue().getAsJsonObject().get("dateline").getAsString());
									r.setMessage(entry.getValue().getAsJsonObject().get("message").getAsString());
									r.setPosition(entry.getValue().getAsJsonObject().get("position").getAsString());

									list_new.add(r);
								}
							}
						} catch (Exception e) {
							// If reading the rows fails and the parsed response contains the login
							// prompt text, the user is shown a login toast; rows added before the
							// failure stay in list_new.
							e.printStackTrace();

							if (obj.toString().contains("请先登录")) {
								ToastUtils.showToast(MessageReplyListActivity.this, "请先登录!", 700);
							}
						}

						// Page 1 is a refresh, handled by message 1, which replaces the rows; any
						// other page is appended by message 2.
						if (page == 1) {
							mHandler.sendEmptyMessage(1);
						} else {
							mHandler.sendEmptyMessage(2);
						}

						if (loading.isShowing()) {
							loading.dismiss();
						}
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A refresh empties the shown list even when nothing new arrived, so an empty page
				// clears the screen.
				list.clear();
				if (list_new != null && list_new.size() > 0) {
					list.addAll(list_new);
					list_new.clear();
				}
				adapter.notifyDataSetChanged();
				lv_list.stopRefresh();
				break;
			case 2:
				// A load-more appends only when rows arrived and always stops the footer
				// animation.
				if (list_new != null && list_new.size() > 0) {
					list.addAll(list_new);
					adapter.notifyDataSetChanged();
					list_new.clear();
				}
				lv_list.stopLoadMore();
				break;
			case 99:
				// Displays msg.obj's text as a 700 ms toast.
				ToastUtils.showToast(MessageReplyListActivity.this, msg.obj.toString(), 700);
				break;
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code falls to default, so results are ignored.
		switch (requestCode) {
		default:
			break;
		}
	}
}
