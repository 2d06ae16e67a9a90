/*
 * Shows the signed-in user's message list and keeps it current while the app is in the foreground.
 * getList fetches the list from the server, and its callback parses notices and chats into the
 * shared list field. It then posts message 1 so mHandler redraws the adapter. The runnable re-runs
 * getList every 2 seconds and reschedules itself. onResume starts that polling, and opening a chat
 * or destroying the screen stops it. Tapping a row opens ChatActivity for that partner.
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

import com.ab.view.pullview.AbPullListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.adapter.ChatListAdapter;
import com.elrorex.bean.ChatList;
import com.elrorex.utils.Moto8Utils;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class MyChatListActivity extends Base2Activity implements View.OnClickListener{

	private ImageView iv_title_left;
	private TextView tv_title_middle;
	
	private AbPullListView lv_list;
	/**
	 * Static, so every instance shares it; initWidget replaces it with a fresh list each time a
	 * screen is set up, and the adapter holds that same object.
	 */
	private static ArrayList<ChatList> list;
	private ChatListAdapter adapter;
	
	/**
	 * Total count reported by the server; when it is zero or less, the response's data arrays are
	 * not read.
	 */
	private int allcount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		// The loading dialog stays up until the first getList call succeeds or fails.
		loading.show();
		initWidget();
		getList();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onPageStart("MyChatListActivity"); 
        MobclickAgent.onResume(this);
      //定时刷新消息列表
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 2000);
    }
    
    public void onPause() {
        super.onPause();
        //统计页面
        MobclickAgent.onPageEnd("MyChatListActivity"); 
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	//销毁定时刷新
    	mHandler.removeCallbacks(runnable);
    }	
	
	@Override
	public	void initWidget() {
		list = new ArrayList<ChatList>();
		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
		tv_title_middle.setText("我的消息");
		lv_list = (AbPullListView) findViewById(R.id.lv_list);
		// The adapter wraps the same list object that getList clears and refills, so changes only
		// need a notify.
		adapter = new ChatListAdapter(this, list);
		lv_list.setAdapter(adapter);
		lv_list.setPullRefreshEnable(false);
		lv_list.setPullLoadEnable(false);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击消息列表  进入聊聊
				Intent intent_chat = new Intent(MyChatListActivity.this,
						ChatActivity.class);
				// The tapped position is reduced by one before indexing the list, so row 1 maps to
				// list item 0.
				intent_chat.putExtra("tid", list.get(position-1).getMsgtoid());
				intent_chat.putExtra("tousername", list.get(position-1).getTousername());
				startActivity(intent_chat);
				// Polling stops while the chat screen is open; onResume starts it again on return.
				mHandler.removeCallbacks(runnable);
			}			
		});
		iv_title_left.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			String 	back = getIntent().getStringExtra("back");
			// Only a "main" back extra opens MainActivity first; otherwise the screen just
			// finishes.
			if("main".equals(back)){
				Intent intent_main = new Intent(MyChatListActivity.this,MainActivity.class);
				startActivity(intent_main);
			}
			finish();
			break;
			
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The list is redrawn here, after each network response has finished refilling it.
				adapter.notifyDataSetChanged();
				break;
			case 99:
				// Shows msg.obj as a toast for 700 ms.
				ToastUtils.showToast(MyChatListActivity.this, msg.obj.toString(), 700);
				break;
			}
		}
	};

	Runnable runnable = new Runnable() {  
        /** 
         * 定时器，定时刷新消息列表 
         */  
        @Override  
        public void run() {  
        	//判断该应用是否在后台
        	if(!Moto8Utils.isBackground(MyChatListActivity.this)){
        		Log.e("huwq", "----------消息列表----------");
        		getList();
        		// Rescheduling itself after each run gives a steady 2-second refresh.
        		mHandler.postDelayed(this, 2000);  
        	} else {
        		mHandler.removeCallbacks(runnable);
        	}
        }  
    }; 
	
	private void getList(){
		OkHttpUtils.get()
        .url(MyConfig.url)
        .addParams("id", "moto8_app")
        .addParams("module", "my_message_list")
        .build()
        .execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id) {
            	Log.e("huwq", "------onError------arg0 = "+call);
            	Log.e("huwq", "------onError------arg1 = "+e);
            	// A network failure leaves the current list unchanged and only closes the dialog.
            	if(loading.isShowing()){
       				loading.dismiss();
       			}
            }
            @Override
            public void onResponse(String response, int id) {
            	//解析数据
				try {
            	JsonParser parser = new JsonParser();
            	JsonElement element = parser.parse(response);
            	JsonObject obj = element.getAsJsonObject();
				JsonElement Result = obj.get("result");
				obj.get("status");
					JsonElement data = Result.getAsJsonObject().get("data");
					allcount = Result.getAsJsonObject().get("data_count").getAsInt();
					// Clearing before refilling makes each poll replace the list instead of
					// appending duplicates.
					list.clear();
					if(allcount > 0){
						// Both arrays must be present when the count is positive; a missing one
						// throws into the catch below.
						JsonArray data_notice = data.getAsJsonObject().get("notice").getAsJsonArray();
						JsonArray data_chat = data.getAsJsonObject().get("chat").getAsJsonArray();
						// Notices are added before chats, so they always appear first in the list.
						for(int i = 0;i < data_notice.size();i++){
							String message = data_notice.get(i).getAsJsonObject().get("message").getAsString();
							String tousername = data_notice.get(i).getAsJsonObject().get("author").getAsString();
							String msgtoid = data_notice.get(i).getAsJsonObject().get("authorid").getAsString();
							String lastdateline = data_notice.get(i).getAsJsonObject().get("dateline").getAsString();
							// A notice with an empty author shows the system-message label
							// instead.
							if(StringUtils.isEmpty(tousername)){
								tousername = "系统消息";
							}
							ChatList cl = new ChatList(message, tousername, msgtoid, lastdateline);
							list.add(cl);
						}
						for(int i = 0;i < data_chat.size();i++){
							String message = data_chat.get(i).getAsJsonObject().get("message").getAsString();
							String tousername = data_chat.get(i).getAsJsonObject().get("tousername").getAsString();
							String msgtoid = data_chat.get(i).getAsJsonObject().get("msgtoid").getAsString();
							String lastdateline = data_chat.get(i).getAsJsonObject().get("lastdateline").getAsString();
							ChatList cl = new ChatList(message, tousername, msgtoid, lastdateline);
							list.add(cl);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(1);
		        if(loading.isShowing()){
					loading.dismiss();
				}
            }
        });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode){
	    default:
	    	// Every request code returns after the superclass call, so results from other screens
	    	// are not handled here.
	    	return;
	    }
	}
}
