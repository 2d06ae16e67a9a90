/*
 * Shows the signed-in user's replies as a pull-to-refresh list that is fetched one page at a time
 * from MyConfig.url. Pull-down and load-more gestures run queued tasks that set `page` and call
 * getList. getList issues the HTTP request and parses the JSON into `list_new`, then posts message
 * 1 (replace) or 2 (append) to mHandler. mHandler merges `list_new` into `list`, refreshes the
 * adapter and stops the list's refresh or load-more indicator. `page`, `allcount`, `list` and
 * `list_new` are shared between the tasks, the HTTP callback and the handler.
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

public class MyReplyList1Activity extends Base2Activity implements View.OnClickListener {
	// title
	private ImageView iv_title_left;// 左侧按钮
	private TextView tv_title_middle;// 中间标题
	// other
	private AbPullListView lv_list;// 列表
	/**
	 * Static, so every instance of this activity shares it; initWidget replaces it with a new
	 * empty list each time an instance is created.
	 */
	private static ArrayList<Reply> list;// 回复列表
	/**
	 * Holds the replies parsed from the latest response until mHandler moves them into `list` and
	 * clears this buffer.
	 */
	private static ArrayList<Reply> list_new;// 新加载的一页数据
	private MyReplyAdapter adapter;// 回复列表Adapter
	private AbTaskQueue mAbTaskQueue = null;// 使用AbTask线程队列
	private AbTaskItem item1;// 刷新任务
	/**
	 * 1-based page index sent as the "page" parameter; load-more assumes 20 replies per page.
	 */
	private int page = 1;// 当前第几页
	private boolean first = true;// 第一次启动时加载数据
	/**
	 * Total reply count taken from the response's "data_count"; load-more compares it with page *
	 * 20.
	 */
	private int allcount = 0;// 总数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// The dialog stays up until the first response or error callback dismisses it.
		loading.show();
		initWidget();
	}

	@Override
	public void onStart() {
		super.onStart();
		// 定义刷新的线程处理
		item1 = new AbTaskItem();
		// Refresh task: always restarts from page 1, so the response goes to message 1 and
		// replaces the whole list.
		item1.listener = new AbTaskListener() {
			@Override
			public void update() {

			}

			@Override
			public void get() {
				try {
					// 启动加载数据
					page = 1;
					list_new = new ArrayList<Reply>();
					getList();
				} catch (Exception e) {
					list_new.clear();
				}
			}
		};
		// 定义加载更多的线程处理
		AbTaskItem item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {

			@Override
			public void update() {

			}

			// Loads the next page only while the total exceeds the pages already covered; e.g.
			// with allcount 45 at page 2, 45 > 40 requests page 3, while at page 3, 45 > 60 fails
			// and message 2 only stops the footer.
			@Override
			public void get() {
				// 加载更多数据
				if (allcount > page * 20) {
					try {
						Thread.sleep(700L);
						page++;
						list_new = new ArrayList<Reply>();
						getList();
					} catch (Exception e) {
						list_new.clear();
						// Rolls back the increment so a failed load-more can request the same page
						// again.
						page--;
					}
				} else
					mHandler.sendEmptyMessage(2);

			}
		};
		// 设置监听器
		lv_list.setAbOnListViewListener(new AbOnListViewListener() {

			// Listeners are rebuilt on every onStart, but they always run the task items created
			// in that same call.
			@Override
			public void onRefresh() {
				mAbTaskQueue.execute(item1);
			}

			@Override
			public void onLoadMore() {
				// 加载更多数据
				mAbTaskQueue.execute(item2);
			}
		});
		// onStart runs again when the user returns from another screen; this flag keeps the
		// automatic first load to one run.
		if (first) {
			first = false;
			mAbTaskQueue.execute(item1);// 这里来执行第一个线程
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyReplyList1Activity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyReplyList1Activity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initWidget() {
		this.mAbTaskQueue = AbTaskQueue.getInstance();
		list = new ArrayList<Reply>();
		// title
		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
		tv_title_middle.setText("我的回复");
		// other
		lv_list = (AbPullListView) findViewById(R.id.lv_list);
		// The adapter reads `list` directly, so mHandler's changes to `list` appear after
		// notifyDataSetChanged.
		adapter = new MyReplyAdapter(MyReplyList1Activity.this, list);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		// 设置监听器
		iv_title_left.setOnClickListener(this);
	}

	@Override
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
	 * 获取我的回复列表
	 */
	private void getList() {
		// Starts each request with an empty buffer, so results from an earlier page are never
		// mixed in.
		list_new = new ArrayList<Reply>();
		OkHttpUtils.get().url(MyConfig.url).addParams("id", "moto8_app").addParams("module", "my_reply")
				.addParams("page", page + "").build().execute(new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						Log.e("applog", "------onError------arg0 = " + arg0);
						Log.e("applog", "------onError------arg1 = " + arg1);
						// 隐藏对话框
						if (loading.isShowing())
							loading.dismiss();
						lv_list.stopRefresh();
						lv_list.stopLoadMore();
						// Undoes load-more's page++ so the failed page is requested again next
						// time; page 1 is left as is.
						if (page > 1)
							page--;
					}

					@Override
					public void onResponse(String response, int arg1) {
						// Starts as an empty object, so the catch block can still call toString on
						// it if parsing fails.
						JsonObject obj = new JsonObject();
						try {
						JsonParser parser = new JsonParser();
						JsonElement element = parser.parse(response);
						obj = element.getAsJsonObject();
						JsonElement result = obj.get("result");
						JsonElement status = obj.get("status");
						Log.e("applog", "--------------result = " + obj.toString());
							JsonElement data = result.getAsJsonObject().get("data");
							allcount = result.getAsJsonObject().get("data_count").getAsInt();
							if (allcount > 0) {
								// 转为Map
								JsonObject data_list = data.getAsJsonObject();
								// "data" is an object whose values are the reply records; each one
								// becomes one Reply, in the entry order that Gson gives.
								Set<Map.Entry<String, JsonElement>> entries = data_list.entrySet();// will
								// return
								// members
								// of
								// your
								// object
								for (Map.Entry<String, JsonElement> entry : entries) {
									Reply r = new Reply();
									r.setPid(entry.getValue().getAsJsonObject().get("pid").getAsString());
									r.setFid(entry.getValue().getAsJsonObject().get("fid").getAsString());
									r.setTid(entry.getValue().getAsJsonObject().get("tid").getAsString());
									// 标题或发表方法里面有空格需要去掉
									r.setSubject(
											entry.getValue().getAsJsonObject().get("subject").getAsString().trim());
									r.setAuthor(entry.getValue().getAsJsonObject().get("author").getAsString());
									r.setAuthorid(entry.getValue().getAsJsonObject().get("authorid").getAsString());
									r.setDateline(entry.getValue().getAsJsonObject().get("dateline").getAsString());
									r.setMessage(entry.getValue().getAsJsonObject().get("message").getAsString());
									r.setPosition(entry.getValue().getAsJsonObject().get("position").getAsString());
									list_new.add(r);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure whose response text contains the login prompt is
							// shown to the user as a toast.
							if (obj.toString().contains("请先登录"))
								ToastUtils.showToast(MyReplyList1Activity.this, "请先登录!", 700);
						}
						// Page 1 means refresh (message 1, replace); any later page means
						// load-more (message 2, append).
						if (page == 1)
							mHandler.sendEmptyMessage(1);
						else
							mHandler.sendEmptyMessage(2);// 刷新列表

						// 隐藏对话框
						if (loading.isShowing())
							loading.dismiss();
					}
				});
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so messages are
	 * handled there and the list views are only touched on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 刷新界面
			case 1:
				// Clears first so a refresh replaces the old rows; the adapter is notified even
				// when the response was empty.
				list.clear();
				if (list_new != null && list_new.size() > 0) {
					list.addAll(list_new);
					list_new.clear();
				}
				adapter.notifyDataSetChanged();
				lv_list.stopRefresh();
				break;
			case 2:
				// Appends without clearing; the footer is stopped even when nothing new arrived.
				if (list_new != null && list_new.size() > 0) {
					list.addAll(list_new);
					adapter.notifyDataSetChanged();
					list_new.clear();
				}
				lv_list.stopLoadMore();
				break;
			case 99:
				// Expects msg.obj to be set; its text is shown as a toast.
				ToastUtils.showToast(MyReplyList1Activity.this, msg.obj.toString(), 700);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
			break;
		case 1:
			break;
		case 2:
			break;
		}

	}
}
