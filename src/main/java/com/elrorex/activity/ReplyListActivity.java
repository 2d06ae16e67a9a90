/*
 * Shows the replies to one thread, chosen by the "tid" intent extra, in a pull-to-refresh list,
 * and lets the user post a reply. Two AbTaskQueue items do the loading: item1 reloads page 1, and
 * item2 fetches the next page while more remain. Both call getList, which fills list_new from the
 * server JSON and then sends message 1 (replace) or 2 (append) to mHandler. The handler copies
 * list_new into the list behind the adapter and stops the matching refresh or load-more animation.
 * Posting checks the text length in GBK bytes; on success it clears the input and reruns item1.
 */
package com.elrorex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.elrorex.adapter.ReplyAdapter;
import com.elrorex.bean.Reply;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class ReplyListActivity extends BaseActivity implements View.OnClickListener {
	private ImageView	iv_title_left;
	private TextView    tv_title_middle;
	private TextView tv_go;
	private EditText et_reply;
	
	/**
	 * Starts as "" and is set from the intent in onCreate; every request carries this value.
	 */
	private String tid="";
	
	private ReplyAdapter adapter;
			
	private AbTaskItem item1;
	private AbTaskQueue mAbTaskQueue = null;
	
	/**
	 * page is the 1-based index of the page last requested: item1 resets it to 1 and item2
	 * advances it. allcount holds the total reply count from the server, which is checked against
	 * page*20 to decide whether another page exists.
	 */
	private int page=1;
	/**
	 * Makes the first load run only on the first onStart, not each time the screen returns to the
	 * foreground.
	 */
	private boolean first = true;
	private int allcount=0;
	
	/**
	 * Holds the seconds left on the countdown as a string and is written only by TimeCount's
	 * callbacks; "0" means finished or not started.
	 */
	private String timing="0";
	private TimeCount time;
	
	private AbPullListView lv_list;
	/**
	 * list backs the adapter. list_new buffers one page from the latest response until mHandler
	 * merges it. Both are static, so they are shared across instances of this activity.
	 */
	private static ArrayList<Reply> list;
	private static ArrayList<Reply> list_new;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_reply);
		tid=getIntent().getStringExtra("tid");
		// Without a tid the screen closes with nothing loaded. Otherwise the loading dialog stays
		// up until the first response dismisses it.
		if (StringUtils.isEmpty(tid)) {
			finish();
		}else {
			loading.show();
			initWidget();
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		// Both task items are rebuilt on every onStart, and the list listener set below is
		// replaced to point at the new ones.
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {
			
			@Override
			public void update() {
				
			}
			@Override
			public void get() {
				try {
					page = 1;
					list_new=new ArrayList<Reply>();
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
			// Assumes 20 replies per page. With allcount 45, page 2 is fetched (45 > 20) and page
			// 3 is fetched (45 > 40), but once page is 3 the test 45 > 60 fails. Message 2 then
			// finds list_new empty and only stops the load-more spinner.
			if (allcount>page*20) {
				try {
					Thread.sleep(700);
					page = page + 1;
					list_new=new ArrayList<Reply>();
					getList();
				} catch (Exception e) {
					list_new.clear();
					// If starting the request throws, page is rolled back so the next load-more
					// asks for the same page again.
					page = page - 1;}
			} else {
				mHandler.sendEmptyMessage(2);
			}}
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
		
		if (first) {
			first = false;
			mAbTaskQueue.execute(item1);
		}	
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ReplyListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ReplyListActivity");
		MobclickAgent.onPause(this);
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On refresh the list is cleared first, so even an empty page 1 removes the old
			// replies.
			case 1:
				list.clear();
				if (list_new != null && list_new.size() > 0) {
					list.addAll(list_new);
					list_new.clear();
				}
				adapter
						.notifyDataSetChanged();
				lv_list.stopRefresh();
				break;
			// On load-more the new page is appended, and the adapter is notified only when
			// something arrived; the spinner stops in both cases.
			case 2:
				if (list_new != null && list_new.size() > 0) {
					list.addAll(list_new);
					adapter
							.notifyDataSetChanged();
					list_new.clear();
				}
				lv_list.stopLoadMore();
				break;
			case 99:
				ToastUtils.showToast(ReplyListActivity.this, msg.obj.toString(), 700);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void initWidget() {
		mAbTaskQueue = AbTaskQueue.getInstance();
		time = new TimeCount(30000, 1000);
		list=new ArrayList<Reply>();
		iv_title_left=findViewById(R.id.iv_title_left);
		tv_title_middle=findViewById(R.id.tv_title_middle);
		tv_title_middle.setText("回复");
		tv_go=findViewById(R.id.tv_go);
		et_reply=findViewById(R.id.et_reply);
		lv_list=findViewById(R.id.lv_list);
		adapter=new ReplyAdapter(ReplyListActivity.this, list);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
			}
		});
		iv_title_left.setOnClickListener(this);
		tv_go.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.tv_go:
			if (!StringUtils.isEmpty(et_reply.getText().toString().trim())) {
				String text=et_reply.getText().toString().trim();
				byte [] gbkBytes = null;
				try {
					gbkBytes = text.getBytes("GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// length is counted in GBK bytes
				int gbkLength = gbkBytes.length;
				Log.e("applog", "-------------- gbkLength = "+gbkLength);
				// The reply must exceed 10 GBK bytes. A Chinese character takes 2 bytes and an
				// ASCII character 1, so five Chinese characters (10 bytes) are rejected and six
				// (12 bytes) pass.
				if (gbkLength>10) {
					Reply(et_reply.getText().toString().trim());
				}else {
					ToastUtils.showToast(ReplyListActivity.this, "评论必须大于10个字符", 1500);
				}
			}else {
				ToastUtils.showToast(ReplyListActivity.this, "请输入评论内容", 1500);
			}
			break;

		default:
			break;
		}
	}
	
	private void getList(){
		// Starts each response with an empty page buffer, so replies from an earlier request are
		// not carried over.
		list_new=new ArrayList<Reply>();
		Log.e("applog", "-------------moto_reply = http://forum.example/plugin.php?id=moto8_app&module=moto_reply&page=1&tid="+tid);
		OkHttpUtils
		.get()
		.url(MyConfig.url)
		.addParams("id", "moto8_app")
		.addParams("module", "moto_reply")
		.addParams("tid", tid)
		.addParams("page", page+"")
		.build()
		.execute(new StringCallback() {
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				Log.e("applog", "------onError------arg0 = "+arg0); 
				Log.e("applog", "------onError------arg1 = "+arg1);
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}

			@Override
			public void onResponse(String arg0, int arg1) {
				try {
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(arg0);
				JsonObject obj = element.getAsJsonObject();
				JsonElement data = obj.get("data");
				// allcount is read before the reply map. An exception anywhere here skips the
				// remaining entries, but the handler message below is still sent, so the list
				// shows whatever was added before the error.
				allcount=obj.get("allcount").getAsInt();
				obj.get("status");
					// The "reply" object is keyed by reply id: each key becomes the rid, and the
					// list follows the key order of the JSON object.
					JsonObject data_list = data.getAsJsonObject().get("reply").getAsJsonObject();
					Set<Map.Entry<String, JsonElement>> entries = data_list.entrySet();
					for (Map.Entry<String, JsonElement> entry : entries) { 
						Reply r = new Reply();
						r.setRid(entry.getKey());
						r.setAuthor(entry.getValue().getAsJsonObject().get("author").getAsString());
						r.setAuthorid(entry.getValue().getAsJsonObject().get("authorid").getAsString());
						r.setDateline(entry.getValue().getAsJsonObject().get("dateline").getAsString());
						r.setMessage(entry.getValue().getAsJsonObject().get("message").getAsString());
						r.setMobile(entry.getValue().getAsJsonObject().get("mobile").getAsString());
						r.setQQ(entry.getValue().getAsJsonObject().get("qq").getAsString());
						r.setGroupid(entry.getValue().getAsJsonObject().get("groupid").getAsString());
						r.setAuthortitle(entry.getValue().getAsJsonObject().get("authortitle").getAsString());
						
						list_new.add(r);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				// The page number decides whether the handler replaces the list (page 1) or
				// appends to it (later pages).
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * URL-encodes the text as UTF-8 and places it, with tid, in the query string of a POST with no
	 * body parameters. If encoding fails, the raw text is used. The server replies with
	 * result.succeed and a data string, which is shown as a toast.
	 */
	private void Reply(String message){
		loading.show();
		Log.e("applog", "-------------"+MyConfig.url2+"?module=pub_moto&action=reply&tid="+tid+"&message="+message );
		String encodedMessage = message;
		try {
			encodedMessage = URLEncoder.encode(message, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		OkHttpUtils
		.post()
		.url(MyConfig.url2+"?module=pub_moto&action=reply&tid="+tid+"&message="+encodedMessage)
		.build()
		.execute(new StringCallback() {
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				Log.e("applog", "------onError------arg0 = "+arg0); 
				Log.e("applog", "------onError------arg1 = "+arg1);
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}

			@Override
			public void onResponse(String arg0, int arg1) {
				try {
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(arg0);
				JsonObject obj = element.getAsJsonObject();
				Log.e("applog", "---------------obj = "+obj);
					JsonObject result = obj.get("result").getAsJsonObject();
					String succeed=result.get("succeed").getAsString();
					String data=result.get("data").getAsString();
					// On success the input is cleared and item1 reloads page 1, so the new reply
					// appears.
					if ("1".equals(succeed)) {
						et_reply.setText("");
				    	mAbTaskQueue.execute(item1);
					}
					Message msg=new Message();
					msg.what=99;
					msg.obj=data;
					mHandler.sendMessage(msg);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}
		});

	}
	
	/**
	 * Only records the whole seconds left in timing and resets it to "0" when done. initWidget
	 * creates it with 30000 ms total and 1000 ms ticks.
	 */
	private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
        	timing="0";
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            timing=(millisUntilFinished / 1000)+"";
        }
   }
}
