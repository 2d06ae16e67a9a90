/*
 * Shows a pull-to-refresh list of businesses loaded page by page from a server, and opens a detail
 * screen for the tapped row. onStart builds two task items for the shared task queue: one resets
 * page to 1 and fetches, and runs on the first start and on each pull-down; the other waits,
 * advances page and fetches on pull-up. getList sends a GET request, parses the reply into
 * list_new, then signals mHandler with 1 to replace the shown rows or 2 to append them. page, list
 * and list_new are shared between the tasks, the HTTP callbacks and the handler.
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
import com.elrorex.adapter.MotoBusinessAdapter;
import com.elrorex.bean.Business;
import com.elrorex.bean.MotoBusiness;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class BusinessListActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_title_left;
	private TextView tv_title_middle;	
	private AbPullListView lv_list;
	private MotoBusinessAdapter adapter;
	
	/**
	 * Static, so every instance shares it; initWidget assigns a fresh list each time, and the
	 * adapter keeps that reference.
	 */
	private static ArrayList<Business> list;
	/**
	 * Holds only the page just parsed; the handler copies it into list and then clears it.
	 */
	private static ArrayList<Business> list_new;
	
	/**
	 * Total reported in the result object of each reply.
	 */
	private int data_count;
	
	private AbTaskQueue mAbTaskQueue = null;
	/**
	 * Page number sent with each request: refresh sets it to 1, load-more adds one, and a failure
	 * takes the step back.
	 */
	private int page=1;
	/**
	 * Makes the automatic first load run once, so returning from the detail screen does not
	 * reload, although onStart still rebuilds both task items and the list listener.
	 */
	private boolean first=true;

	private String searchword = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		
		// Dismissed by whichever getList callback runs first.
		loading.show();
		
		// Must run before onStart, which uses mAbTaskQueue and lv_list that are set here.
		initWidget();
	}



	private AbTaskItem item1;
	@Override
	public void onStart() {
		super.onStart();
		
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener(){
			@Override
			public void get(){
				try{
					page = 1;
					list_new = new ArrayList<Business>();
					getList();
				}catch(Exception e){
					// Reached only if getList throws before the request is queued; the shown rows
					// are left as they were.
					list_new.clear();
				}
			}
			@Override
			public void update(){
			}
		};
		if(first){
			first = false;
			mAbTaskQueue.execute(item1);
		}
		
		
		final AbTaskItem item2 = new AbTaskItem();
		item2.listener = new AbTaskListener(){
			@Override
			public void get(){
				try{
					// Waits 700 ms before asking for the next page.
					Thread.sleep(700);
					page ++;
					list_new = new ArrayList<Business>();
					getList();
				}catch(Exception e){
					list_new.clear();
					// Undoes the increment so the next pull-up asks for the same page again.
					page --;
				}
			}
			@Override
			public void update(){
			}
		};
		
		// The same two task items are reused on every gesture: pull-down runs item1 and pull-up
		// runs item2.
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
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BusinessListActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BusinessListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initWidget() {
		
		mAbTaskQueue = AbTaskQueue.getInstance();
		
		list = new ArrayList<Business>();
		
		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
		tv_title_middle.setText("商家");
		
		lv_list = (AbPullListView) findViewById(R.id.lv_list);
		// The adapter reads this same list object; the handler changes it in place and calls
		// notifyDataSetChanged, so list must not be reassigned after this point.
		adapter = new MotoBusinessAdapter(this, list,null,null);
		lv_list.setAdapter(adapter);
		
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
								
				Intent	intent_detail = new Intent(BusinessListActivity.this,BusinessDetailActivity.class);
				// The list view position is one ahead of the index into list: position 1 reads
				// list.get(0).
				intent_detail.putExtra("uid", list.get(position-1).getUid());
				startActivity(intent_detail);				
			}
		});
		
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
	
	
	
	private void getList(){
		list_new = new ArrayList<Business>();
		// The page and search word go as query parameters; an empty searchword is still sent.
		OkHttpUtils
		.get().url(MyConfig.url).addParams("id","moto8_app")
		.addParams("module","dealer_index")
		.addParams("searchword", searchword)
		.addParams("page", page+"")
		.build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e,int i) {
				Log.e("huwq", "------onError------arg0 = " + call);
				Log.e("huwq", "------onError------arg1 = " + e);
				
				if(loading.isShowing()){
					loading.dismiss();
				}				
				lv_list.stopRefresh();
				lv_list.stopLoadMore();
				// Never goes below 1: a failed load of page 3 leaves page at 2, and a failed
				// refresh keeps it at 1.
				if (page > 1) {
					page--;
				}
			}

			@Override
			public void onResponse(String arg0, int id) {		

	            // The reply must be an object whose result holds data_count and a data object
	            // keyed per business, each with its own nested last object.
	            try {  
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(arg0);
				JsonObject obj = element.getAsJsonObject();
				JsonElement e_result = obj.get("result");
				JsonObject o_result = e_result.getAsJsonObject();
				JsonElement e_status = obj.get("status");	
				
				JsonElement e_data = o_result.get("data");
				data_count = o_result.get("data_count").getAsInt();
				
				
	            	JsonObject json =e_data.getAsJsonObject();  
	                Set<Map.Entry<String, JsonElement>> entries = json.entrySet();  
	                for (Map.Entry<String, JsonElement> entry : entries) {  
	                	Business r = new Business();
	                	r.setUid(entry.getKey());
	                	// This overwrites the key set on the line above. toString() gives the JSON
	                	// text of the value, so a string keeps its quotes, while getAsString(),
	                	// used for name, returns it bare.
	                	r.setUid(entry.getValue().getAsJsonObject().get("uid").toString());
	                	r.setAvatar(entry.getValue().getAsJsonObject().get("avatar").toString());
	                	r.setName(entry.getValue().getAsJsonObject().get("name").getAsString());
	                	r.setLastpost(entry.getValue().getAsJsonObject().get("lastpost").toString());
	                	r.setMobile(entry.getValue().getAsJsonObject().get("mobile").toString());
	                	r.setQQ(entry.getValue().getAsJsonObject().get("qq").toString());
	                	r.setCredits(entry.getValue().getAsJsonObject().get("credits").toString());
	                	
	                	
	                	ArrayList<MotoBusiness>	last = new ArrayList<MotoBusiness>();
	    	            // Each entry of the nested last object becomes one MotoBusiness in that
	    	            // business's list.
	    	            Set<Map.Entry<String, JsonElement>> entries_last = entry.getValue().getAsJsonObject().get("last").getAsJsonObject().entrySet();  
	    	            for (Map.Entry<String, JsonElement> entry_last : entries_last) {  
	    	            	MotoBusiness m = new MotoBusiness();
	    	            	m.setTid(entry_last.getValue().getAsJsonObject().get("tid").getAsString());
	    	            	m.setSubject(entry_last.getValue().getAsJsonObject().get("subject").getAsString());
	    	            	m.setJiage(entry_last.getValue().getAsJsonObject().get("jiage").getAsString());
	    	            	m.setQujian(entry_last.getValue().getAsJsonObject().get("qujian").getAsString());
	    	            	m.setJiagexianshi(entry_last.getValue().getAsJsonObject().get("jiagexianshi").getAsString());
	    	            	m.setShowpic(entry_last.getValue().getAsJsonObject().get("showpic").getAsString());
	    	            	last.add(m);
	    	            }
	                	r.setLast(last);
	                	
	                	list_new.add(r);
	                }  
	            } catch (Exception e)  
	            {  
	            	
	                // Rows parsed before the error stay in list_new, and the handler is still
	                // signalled below.
	                e.printStackTrace();  
	            }  				
			
			// Chooses by page: page 1 replaces the list, and any later page is appended.
			if(page==1){
				mHandler.sendEmptyMessage(1);
			}else{
				mHandler.sendEmptyMessage(2);
			}
			if(loading.isShowing()){
				loading.dismiss();
			}
			}
		});
	}
	
	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread. The
	 * list and the adapter are only changed there.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			
			case 1:
				// Clears even when nothing came back, so an empty refresh shows an empty list.
				list.clear();
				if(list_new != null && list_new.size() > 0){
					list.addAll(list_new);
					list_new.clear();
				}
				
				adapter.notifyDataSetChanged();
				lv_list.stopRefresh();
				break;
			case 2:
				// Appends and redraws only when the page brought rows; stopLoadMore runs either
				// way.
				if(list_new != null && list_new.size() > 0){
					list.addAll(list_new);
					adapter.notifyDataSetChanged();
					list_new.clear();
				}		
				lv_list.stopLoadMore();
				break;
			case 99:
				// Shows the text of msg.obj for 700 ms.
				ToastUtils.showToast(BusinessListActivity.this, msg.obj.toString(), 700);
			default:
				break;
			}
		}
	};
	
	@Override   
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {

		}
	}

}
