/*
 * Shows the user's paged list of saved items, loaded from a JSON endpoint, and lets the user
 * select and delete several at once. Pull-to-refresh and load-more events run task items on a
 * shared task queue; those call getList, which parses each page into list_new. A Handler then
 * merges list_new into list on the main thread and updates the list view. An edit mode, kept in
 * isshow and mirrored in CarCheckedAdapter's static state, switches row taps from opening a detail
 * screen to toggling a checkbox. Checked rows build up in choose, and delCollection sends their
 * favid values to the server.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.adapter.CarCheckedAdapter;
import com.elrorex.bean.Moto;
import com.elrorex.bean.ValueDetail;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class MyCollectionListActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_title_left;
	private TextView tv_title_middle;
	private TextView tv_edit;
	private LinearLayout ll_bottom;
	private TextView tv_num_select;
	private LinearLayout ll_delete;
	private AbPullListView lv_list;
	private CarCheckedAdapter adapter;
	/**
	 * Refresh task, kept in a field so onStart's first-load check can run it outside the list
	 * listener.
	 */
	private AbTaskItem item1;
	
	/**
	 * One-based page number sent to the server; load-more raises it before the request and onError
	 * lowers it again when it is above 1.
	 */
	private int page = 1;
	/**
	 * Makes sure the automatic first load runs only on the first onStart, not each time the
	 * activity returns to the foreground.
	 */
	private boolean first = true;
	/**
	 * Item count from the last response; a page is parsed only when this is above zero.
	 */
	private int data_count;
	/**
	 * Edit-mode flag held as the text "0" (browse) or "1" (select), the same value passed to
	 * CarCheckedAdapter.setIsShow.
	 */
	private String isshow = "0";
	private AbTaskQueue mAbTaskQueue = null;
	/**
	 * Rows the adapter displays; the handler changes it only through messages 1 and 2, and
	 * delCollection changes it after a delete succeeds.
	 */
	private static ArrayList<Moto> list;
	/**
	 * Staging list that getList fills; the handler copies it into list and then clears it.
	 */
	private static ArrayList<Moto> list_new;
	/**
	 * Moto entries the user has checked in edit mode; its size drives the counter and the colour
	 * of the delete bar.
	 */
	private ArrayList<Moto> choose;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		// Message codes: 1 replaces the list with a fresh first page, 2 appends a later page, 3
		// refreshes the selection counter, 4 and 5 show and hide the bottom bar, and 99 shows
		// msg.obj as a toast.
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 1:
				// A refresh drops every old row and every selection, including the adapter's
				// static checked map, so no stale checkbox stays tied to a reused position.
				list.clear();
				choose.clear();
				CarCheckedAdapter.setIsSelectedClear();
				// Queues code 3 instead of running it inline, so the counter shows the emptied
				// selection once this message finishes.
				sendEmptyMessage(3);
				if (null != list_new && list_new.size() > 0) {
					list.addAll(list_new);
					list_new.clear();
				}
				adapter.notifyDataSetChanged();
				lv_list.stopRefresh();
				break;
			case 2:
				// Load-more adds rows only when the page returned items; stopLoadMore still runs,
				// so the footer never stays in its loading state.
				if (null != list_new && list_new.size() > 0) {
					list.addAll(list_new);
					adapter.notifyDataSetChanged();
					list_new.clear();
				}
				lv_list.stopLoadMore();
				break;
			case 3:
				// Text shows the count, for example "2" with two rows checked; the bar is red only
				// while at least one row is checked.
				tv_num_select.setText(choose.size()+"");
				if(choose.size()>0){
					ll_delete.setBackgroundColor(getResources().getColor(R.color.red));
				}else{
					ll_delete.setBackgroundColor(getResources().getColor(R.color.text_main3));
				}
				break;
			case 4:
				ll_bottom.setVisibility(View.VISIBLE);
				break;
			case 5:
				ll_bottom.setVisibility(View.GONE);
				break;
			case 99:
				ToastUtils.showToast(MyCollectionListActivity.this, msg.obj.toString(), 700);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_collection);
		// The loading dialog stays up until the first getList response or error dismisses it.
		loading.show();
		initWidget();
	}
	
	@Override
    public void onStart() {
        super.onStart();

        // Both task items are rebuilt on each onStart, and the list listener is attached again so
        // it points at the new items.
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {

            @Override
            public void update() {

            }

            @Override
            public void get() {
            	 try {
            		 // A refresh always restarts at page 1, so the response is routed to handler
            		 // code 1 and replaces the list.
            		 page = 1;
            		 list_new = new ArrayList<Moto>();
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
            	 try {
                     // The 700 ms pause runs on the task queue's worker, not on the UI thread,
                     // before the next page is requested.
                     Thread.sleep(700);
                     // The page is raised before the request; if this block fails, the catch
                     // lowers it again so the next load-more asks for the same page.
                     page = page + 1;
                     list_new = new ArrayList<Moto>();
                     getList();
                 } catch (Exception e) {
                     list_new.clear();
                     page = page - 1;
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
        // Only the first onStart starts a load; later refreshes come from the user pulling the
        // list.
        if (first) {
            first = false;
            mAbTaskQueue.execute(item1);
        }
    }
	
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("MyCollectionListActivity"); 
		MobclickAgent.onResume(this);
	}

	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("MyCollectionListActivity"); 
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void initWidget() {
		// The queue comes from a shared getInstance, and both task items are run on it.
		mAbTaskQueue = AbTaskQueue.getInstance();
		// The lists are created before the adapter, because the adapter is built on this same list
		// instance and the handler mutates it in place.
		list = new ArrayList<Moto>();
		choose = new ArrayList<Moto>();
		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
		tv_title_middle.setText("我的收藏");
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tv_num_select = (TextView) findViewById(R.id.tv_num_select);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		lv_list = (AbPullListView) findViewById(R.id.lv_list);
		// The third argument "0" matches isshow's starting value, so the adapter starts in browse
		// mode.
		adapter = new CarCheckedAdapter(this, list, "0");
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Adapter position p is read as list index p-1 in both branches, for example
				// tapping position 3 reads list.get(2).
				if("1".equals(isshow)){
					CarCheckedAdapter.ViewHolder holder = (CarCheckedAdapter.ViewHolder) view.getTag();
					holder.cb.toggle();
					// The static map is keyed by list index, the same keys setIsSelectedClear
					// wipes on refresh and after a delete.
					CarCheckedAdapter.getIsSelected().put(position-1, holder.cb.isChecked());
					if(holder.cb.isChecked()){
						// choose gets the Moto object itself, so a later list.removeAll(choose)
						// can remove the same entries.
						choose.add(list.get(position-1));
					}else{
						choose.remove(list.get(position-1));
					}
					mHandler.sendEmptyMessage(3);
				}else{
					Intent intent_detail = new Intent(MyCollectionListActivity.this,MotoDetailActivity.class);
					intent_detail.putExtra("tid", list.get(position-1).getTid());
					startActivity(intent_detail);
				}
			}
		});
		
		iv_title_left.setOnClickListener(this);
		tv_edit.setOnClickListener(this);
		ll_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			MyCollectionListActivity.this.finish();
			break;
		case R.id.tv_edit:
			Log.e("huwq", "-------------isshow = "+isshow);
			// Toggles between browse and select mode; the adapter gets the new flag before
			// notifyDataSetChanged so rows redraw with or without checkboxes, and the bottom bar
			// is shown or hidden through handler codes 4 and 5.
			if("0".equals(isshow)){
				isshow = "1";
				tv_edit.setText("完成");
				tv_edit.setTextColor(getResources().getColor(R.color.blue));
				CarCheckedAdapter.setIsShow(isshow);
				adapter.notifyDataSetChanged();
				mHandler.sendEmptyMessage(4);
			}else{
				isshow = "0";
				tv_edit.setText("编辑");
				tv_edit.setTextColor(getResources().getColor(R.color.text_main2));
				CarCheckedAdapter.setIsShow(isshow);
				adapter.notifyDataSetChanged();
				mHandler.sendEmptyMessage(5);
			}
			break;
		case R.id.ll_delete:
			// Nothing is sent when no row is checked.
			if(choose.size()>0){
				String del_collection = "";
		        // Builds one repeated array parameter per checked row; with favids 3 and 7 the
		        // loop yields "favorite[]=3&favorite[]=7&".
		        for(int i = 0;i<choose.size();i++){
		           del_collection = del_collection+"favorite[]="+choose.get(i).getFavid()+"&";
		        }
		        
		        // Drops the final "&", turning the example into "favorite[]=3&favorite[]=7"; the
		        // loop always ends with "&" once choose is not empty.
		        if("&".equals(del_collection.substring(del_collection.length()-1, del_collection.length()))){
		        	del_collection = del_collection.substring(0, del_collection.length()-1);
		        	Log.e("huwq", "---------------del_collection = "+del_collection);
		        }
		        delCollection(del_collection);
			}
			break;
		}
		
	}

	private void getList() {
        // list_new is replaced again here, so rows parsed for this call never mix with rows left
        // from an earlier one.
        list_new = new ArrayList<Moto>();
        OkHttpUtils
        .get()
        .url(MyConfig.url)
        .addParams("id", "moto8_app")
        .addParams("module", "my_favorite")
        .addParams("page", page+"")
        .build()
        .execute(new StringCallback()
        {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                Log.e("huwq", "------onError------arg0 = "+arg0);
                Log.e("huwq", "------onError------arg1 = "+arg1);
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                // Both stop calls run because this error path does not track whether a refresh or
                // a load-more started it.
                lv_list.stopRefresh();
                lv_list.stopLoadMore();
                // Undoes the increment made by a failed load-more; page 1 is never lowered.
                if (page > 1) {
                    page = page - 1;
                }
            }

            @Override
            public void onResponse(String arg0, int arg1) {
            	
                // obj starts as an empty object so the catch block can still inspect it when
                // parsing fails before obj is assigned.
                JsonObject obj = new JsonObject();
                try {
            	JsonParser parser = new JsonParser();  
                JsonElement element = parser.parse(arg0);
                obj = element.getAsJsonObject();
                JsonElement result = obj.get("result");
                obj.get("status");
                Log.e("huwq", "--------------result = "+obj.toString());
                	JsonElement data = result.getAsJsonObject().get("data");
                	data_count = result.getAsJsonObject().get("data_count").getAsInt();
                	// The server sends data as a JSON object whose values are the items, so the
                	// loop walks entrySet and ignores the keys.
                	if(data_count>0){
                		JsonObject data_list = data.getAsJsonObject();
        				Set<Map.Entry<String, JsonElement>> entries = data_list.entrySet();
        				for (Map.Entry<String, JsonElement> entry : entries) {
                			Moto mt = new Moto();
                			// Gson's JsonElement.toString writes the JSON form, so a string value
                			// such as "12" is stored with its surrounding quotes.
                			mt.setTid(entry.getValue().getAsJsonObject().get("tid").toString());
                			mt.setFavid(entry.getValue().getAsJsonObject().get("favid").toString());
                			mt.setSubject(entry.getValue().getAsJsonObject().get("subject").toString().trim());
                			mt.setShowpic(entry.getValue().getAsJsonObject().get("showpic").toString());
                			
                    		// Each options block must have title, unit, type and value; if one is
                    		// missing, an exception leaves the loop, and only the items already
                    		// added stay in list_new.
                    		ValueDetail laiyuan = new ValueDetail();
                    		laiyuan.setTitle(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("laiyuan").getAsJsonObject().get("title").toString());
                    		laiyuan.setUnit(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("laiyuan").getAsJsonObject().get("unit").toString());
                    		laiyuan.setType(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("laiyuan").getAsJsonObject().get("type").toString());
                    		laiyuan.setValue(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("laiyuan").getAsJsonObject().get("value").toString());
                    		mt.setLaiyuan(laiyuan);
                    		
                    		ValueDetail suozaidi = new ValueDetail();
                    		suozaidi.setTitle(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("suozaidi").getAsJsonObject().get("title").toString());
                    		suozaidi.setUnit(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("suozaidi").getAsJsonObject().get("unit").toString());
                    		suozaidi.setType(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("suozaidi").getAsJsonObject().get("type").toString());
                    		suozaidi.setValue(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("suozaidi").getAsJsonObject().get("value").toString());
                    		mt.setSuozaidi(suozaidi);
                    		
                    		ValueDetail jiagexianshi = new ValueDetail();
                    		jiagexianshi.setTitle(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("title").toString());
                    		jiagexianshi.setUnit(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("unit").toString());
                    		jiagexianshi.setType(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("type").toString());
                    		jiagexianshi.setValue(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("value").toString());
                    		mt.setJiagexianshi(jiagexianshi);
                    		
                    		ValueDetail qujian = new ValueDetail();
                    		qujian.setTitle(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("qujian").getAsJsonObject().get("title").toString());
                    		qujian.setUnit(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("qujian").getAsJsonObject().get("unit").toString());
                    		qujian.setType(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("qujian").getAsJsonObject().get("type").toString());
                    		qujian.setValue(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("qujian").getAsJsonObject().get("value").toString());
                    		mt.setQujian(qujian);
                    		
                    		ValueDetail jiage = new ValueDetail();
                    		jiage.setTitle(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiage").getAsJsonObject().get("title").toString());
                    		jiage.setUnit(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiage").getAsJsonObject().get("unit").toString());
                    		jiage.setType(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiage").getAsJsonObject().get("type").toString());
                    		jiage.setValue(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiage").getAsJsonObject().get("value").toString());
                    		mt.setJiage(jiage);
                    		
                    		ValueDetail nianfen = new ValueDetail();
                    		nianfen.setTitle(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("nianfen").getAsJsonObject().get("title").toString());
                    		nianfen.setUnit(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("nianfen").getAsJsonObject().get("unit").toString());
                    		nianfen.setType(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("nianfen").getAsJsonObject().get("type").toString());
                    		nianfen.setValue(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("nianfen").getAsJsonObject().get("value").toString());
                    		mt.setNianfen(nianfen);
                    		
                    		ValueDetail licheng = new ValueDetail();
                    		licheng.setTitle(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("licheng").getAsJsonObject().get("title").toString());
                    		licheng.setUnit(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("licheng").getAsJsonObject().get("unit").toString());
                    		licheng.setType(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("licheng").getAsJsonObject().get("type").toString());
                    		licheng.setValue(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("licheng").getAsJsonObject().get("value").toString());
                    		mt.setLicheng(licheng);
                    		
                			list_new.add(mt);
                		}
                	}
				} catch (Exception e) {
					e.printStackTrace();
					// Shows the toast only when the raw response text contains the marker, which
					// is the same text as the toast message.
					if(obj.toString().contains("请先登录")){
						ToastUtils.showToast(MyCollectionListActivity.this, "请先登录!", 700);
					}
				}
                // Runs even after a parse failure, so the refresh or load-more indicator is always
                // stopped and any partial page is still merged.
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
	
	/**
	 * Sends the delete with the favorite[] pairs in the URL query and the other three parameters
	 * as a form body.
	 */
	private void delCollection(String favorite) {
        loading.show();
        // Logs the whole request as one URL, although the post sends id, module and checkall in
        // the body.
        Log.e("huwq", "--------------"+MyConfig.url+"?"+favorite+"&id=moto8_app"+"&module=del_favorite"+"&checkall=1"); 
        OkHttpUtils
        .post()
        .url(MyConfig.url+"?"+favorite)
        .addParams("id", "moto8_app")
        .addParams("module", "del_favorite")
        .addParams("checkall", "1")
        .build()
        .execute(new StringCallback()
        {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                Log.e("huwq", "------onError------arg0 = "+arg0);
                Log.e("huwq", "------onError------arg1 = "+arg1);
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
                Log.e("huwq", "---------------obj = "+obj);
                	// status must be a JSON object; if it is not, an exception skips the list
                	// update and the toast below.
                	obj.get("status").getAsJsonObject();
                	JsonObject result = obj.get("result").getAsJsonObject();
                	String succeed = result.get("succeed").getAsString();
                	String data = result.get("data").getAsString();
                	
                	// On success the checked rows are removed from list by Moto equality, then the
                	// selection and the adapter's checked map are cleared so positions start over.
                	if("1".equals(succeed)){
                		Log.e("huwq", "-------------choose = "+choose.size());
                		Log.e("huwq", "-------------list = "+list.size());
                		list.removeAll(choose);
                		choose.clear();
                		Log.e("huwq", "-------------choose = "+choose.size());
                		Log.e("huwq", "-------------list = "+list.size());
                		CarCheckedAdapter.setIsSelectedClear();
                		adapter.notifyDataSetChanged();
                		Log.e("huwq", "--------------choose = "+choose.size());
                		mHandler.sendEmptyMessage(3);
                	}
                	// The server's data text is shown as a toast whether or not the delete
                	// succeeded, as long as the response parsed this far.
                	Message msg=new Message();
                	msg.what = 99;
                	msg.obj =  data;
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No request code is handled, so every result falls through to the empty default case.
		switch (requestCode) {
		default:
			break;
		}
	}
}
