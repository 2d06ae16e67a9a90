/*
 * Shows the paged list of system messages in a pull-to-refresh list. onCreate builds the views and
 * an adapter over the shared list. onStart wires pull-down to a task that reloads page 1, and
 * pull-up to a task that requests the next page. getList fetches one page over HTTP, parses the
 * JSON into list_new, and posts message 1 (replace) or 2 (append) to mHandler, which copies
 * list_new into list and refreshes the adapter. page and allcount carry the paging state between
 * requests.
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
import com.elrorex.adapter.MessageSystemAdapter;
import com.elrorex.bean.MessageSystem;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class MessageSystemListActivity extends Base2Activity implements
		View.OnClickListener {
	private AbTaskQueue mAbTaskQueue = null;
	private AbTaskItem item1;
	private ImageView iv_title_left;
	private TextView tv_title_middle;
	private AbPullListView lv_list;
	private MessageSystemAdapter adapter;
	/**
	 * Static, so both lists are shared by every instance of this activity; list backs the adapter
	 * and list_new stages the rows of one response.
	 */
	private static ArrayList<MessageSystem> list;
	private static ArrayList<MessageSystem> list_new;
	/**
	 * Page number sent with the next request; starts at 1 and is stepped back by onError when a
	 * later page fails.
	 */
	private int page = 1;
	private boolean first = true;
	/**
	 * data_count from the last response, compared against page*20 to decide whether another page
	 * exists.
	 */
	private int allcount =0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// Dismissed in either callback of getList.
		loading.show();
		initWidget();
	}

	@Override
	public void onStart() {
		super.onStart();
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {
			@Override
			public void update() {
			}

			@Override
			public void get() {
				try {
					// Pull-down always restarts from page 1, so message 1 replaces the whole list.
					page = 1;
					list_new = new ArrayList<MessageSystem>();
					getList();
				} catch (Exception e) {
					list_new.clear();
				}
			}
		};

		final AbTaskItem item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {
			@Override
			public void update() {
			}

			@Override
			public void get() {
				// Treats each page as 20 rows: with allcount 45, page 2 gives 45 > 40 so page 3 is
				// requested, and page 3 gives 45 > 60 false so message 2 only stops the load-more
				// footer unless list_new still holds rows.
				if(allcount > page*20){
					try {
						Thread.sleep(700);
						page++;
						list_new = new ArrayList<MessageSystem>();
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
		// onStart runs again each time the activity returns to the foreground; the listeners are
		// rebuilt every time but this flag limits the automatic load to the first start.
		if (first) {
			first = false;
			mAbTaskQueue.execute(item1);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start here is paired with page end in onPause for analytics.
		MobclickAgent.onPageStart("MessageSystemListActivity");
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MessageSystemListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initWidget() {
		mAbTaskQueue = AbTaskQueue.getInstance();
		list = new ArrayList<MessageSystem>();
		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
		tv_title_middle.setText("系统消息");
		lv_list = (AbPullListView) findViewById(R.id.lv_list);

		// The adapter holds the same list object that mHandler clears and fills, so
		// notifyDataSetChanged is enough to redraw.
		adapter = new MessageSystemAdapter(this, list);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		iv_title_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			this.finish();
			break;

		default:
			break;
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Page 1 replaces the shown rows with list_new even when list_new is empty, so an
				// empty response clears the list.
				list.clear();
				if ((list_new != null) && (list_new.size() > 0)) {
					list.addAll(list_new);
					list_new.clear();
				}
				adapter.notifyDataSetChanged();
				lv_list.stopRefresh();
				break;
			case 2:
				// Later pages only append to the shown rows.
				if ((list_new != null) && (list_new.size() > 0)) {
					list.addAll(list_new);
					adapter.notifyDataSetChanged();
					list_new.clear();
				}
				lv_list.stopLoadMore();
				break;
			case 99:
				// msg.obj must be non-null here or toString throws.
				ToastUtils.showToast(MessageSystemListActivity.this, msg.obj.toString(), 700);
				break;
			}
		};
	};

	// 数据请求
	private void getList() {
		// Fresh staging list per request, so rows from an earlier response are not added twice.
		list_new = new ArrayList<MessageSystem>();
		OkHttpUtils.get().url(MyConfig.url)
				.addParams("id", "moto8_app")
				.addParams("module", "my_message_system")
				.addParams("page", "" + page).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						Log.e("dbg", "------onError------arg0 = " + arg0);
						Log.e("dbg", "------onError------arg1 = " + arg1);
						if (loading.isShowing())
							loading.dismiss();
						lv_list.stopRefresh();
						lv_list.stopLoadMore();
						// Rolls back the increment made in the load-more task, so the next pull-up
						// asks for the same page again; page 3 failing leaves page at 2.
						if (page > 1)
							page--;
					}

					@Override
					public void onResponse(String arg0, int arg1) {
						try {
						JsonParser parser = new JsonParser();
						JsonElement element = parser.parse(arg0);
						JsonObject obj = element.getAsJsonObject();

						JsonElement result = obj.get("result");
						JsonElement status = obj.get("status");
						Log.e("dbg", "--------------result = " + obj.toString());
						
							JsonElement data = result.getAsJsonObject().get("data");
							// When data_count is 0 the data field is not read and list_new stays
							// empty.
							allcount = result.getAsJsonObject().get("data_count").getAsInt();
							if(allcount > 0){
								JsonObject data_list = data.getAsJsonObject();
								Set<Map.Entry<String, JsonElement>> entries = data_list.entrySet();
								// data is an object keyed per entry, not an array; each value must
								// carry every field read below, or the call throws and the
								// remaining entries are skipped.
								for (Map.Entry<String, JsonElement> entry : entries) {
									MessageSystem ms = new MessageSystem();
									ms.setId(entry.getValue().getAsJsonObject().get("id").getAsString());
									ms.setUid(entry.getValue().getAsJsonObject().get("uid").getAsString());
									ms.setType(entry.getValue().getAsJsonObject().get("type").getAsString());
									ms.setRead(entry.getValue().getAsJsonObject().get("new").getAsString());
									ms.setAuthorid(entry.getValue().getAsJsonObject().get("authorid").getAsString());
									ms.setAuthor(entry.getValue().getAsJsonObject().get("author").getAsString());
									ms.setNote(entry.getValue().getAsJsonObject().get("note").getAsString());
									ms.setDateline(entry.getValue().getAsJsonObject().get("dateline").getAsString());
									ms.setFrom_id(entry.getValue().getAsJsonObject().get("from_id").getAsString());
									ms.setFrom_idtype(entry.getValue().getAsJsonObject().get("from_idtype").getAsString());
									ms.setFrom_num(entry.getValue().getAsJsonObject().get("from_num").getAsString());
									ms.setCategory(entry.getValue().getAsJsonObject().get("category").getAsString());
									ms.setStyle(entry.getValue().getAsJsonObject().get("style").getAsString());
									ms.setRowid(entry.getValue().getAsJsonObject().get("rowid").getAsString());
									list_new.add(ms);
								}
							}
						} catch (Exception e) {
							// A parse failure is only logged; rows parsed before it stay in
							// list_new and are still posted below.
							e.printStackTrace();
						}
						// page decides whether the rows replace (1) or extend (2) the list.
						if (page == 1)
							mHandler.sendEmptyMessage(1);
						else
							mHandler.sendEmptyMessage(2);

						if (loading.isShowing())
							loading.dismiss();
					}
				});
	}

	/**
	 * No request code is handled; results only go to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		default:
			break;
		}
	}
}
