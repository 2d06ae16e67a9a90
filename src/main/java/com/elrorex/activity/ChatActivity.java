/*
 * Shows a one-to-one chat with the user whose id arrives in the "tid" extra, loading history page
 * by page and polling for new messages. The chat history is paged so that the highest page number
 * holds the latest messages. getPage reads page_count, then getList(true) loads that last page,
 * and each pull-to-refresh steps page down by one to prepend older messages. A runnable calls
 * getListNew every two seconds on the last known page and merges unseen messages by message id.
 * Network callbacks hand their parsed lists to mHandler, which is the only code here that changes
 * datas, and SendMessage appends a sent message locally once the server confirms it.
 */
package com.elrorex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.adapter.ChatAdapter;
import com.elrorex.bean.ChatInfo;
import com.elrorex.utils.Moto8Utils;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.SPUtils;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChatActivity extends BaseActivity implements View.OnClickListener,View.OnLayoutChangeListener {

    private ImageView iv_back;
    private TextView tv_title_middle;
    
    private LinearLayout ll_chat;
    private AbPullListView listview;
    private ChatAdapter adapter = null;
    private String myid ="";
    private String myname ="";
    private EditText et_meg;
    private TextView tv_right;
    
    private String touid = "";
    
    private AbTaskQueue mAbTaskQueue = null;
    
    /**
     * Number of the oldest history page loaded so far; set from page_count by getPage, lowered by
     * each pull-to-refresh, and raised again when that load fails.
     */
    private int page = 1;
    /**
     * Page that the two-second poll requests, starting at the last page and following page_count
     * as the server reports it.
     */
    private int page_new = 1;
    
    /**
     * Messages in display order, oldest first; this list is handed to ChatAdapter in onCreate and
     * is changed only in mHandler.
     */
    private List<ChatInfo> datas = new ArrayList<ChatInfo>();
    /**
     * Staging list for one getList result; it is recreated before each load and emptied once
     * mHandler merges it into datas.
     */
    private List<ChatInfo> datas_new;
    /**
     * Staging list for one poll result; it is cleared only when a poll returns messages, so an
     * empty poll leaves the previous batch in place.
     */
    private List<ChatInfo> datas_new_chat = new ArrayList<ChatInfo>();
    
    /**
     * Drop in layout height taken to mean the soft keyboard has opened: one third of
     * displayHeight, for example 640 for a 1920 display.
     */
    private int keyHeight = 0;
    
    /**
     * Message 1 appends the latest page, 2 prepends an older page, 3 merges a poll result and 99
     * shows msg.obj as a toast.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // Initial load: the last page goes after whatever is shown, and the list jumps to
                // its end.
                if(datas_new!=null && datas_new.size()>0){
                    datas.addAll(datas_new);
                    datas_new.clear();
                }
                adapter.notifyDataSetChanged();
                listview.setSelection(adapter.getCount());
                break;
            case 2:
                // Older rows go first by building datas_new + datas and copying it back into
                // datas. With 20 shown and 15 loaded, datas becomes 35 rows and selection 15 keeps
                // the view on the message that was first before.
                int olderCount = 0;
                if(datas_new!=null && datas_new.size()>0){
                    olderCount = datas_new.size();
                    datas_new.addAll(datas);
                    datas.clear();
                    datas.addAll(datas_new);
                    datas_new.clear();
                }
                adapter.notifyDataSetChanged();
                Log.e("huwq","---------------olderCount = "+olderCount);
                listview.setSelection(olderCount);
                break;
            case 3:
                Log.e("huwq", "--------------datas_new_chat = "+datas_new_chat.size());
                Log.e("huwq", "--------------datas = "+datas.size());
                // Drops every polled message whose id is already in datas, so repeated polls of
                // the same page add nothing twice.
                if(datas_new_chat!=null && datas_new_chat.size()>0){
                    for(int i=0;i<datas_new_chat.size();i++){
                        if(datas!=null && datas.size()>0){
                            for(int j=0;j<datas.size();j++){
                               if(datas_new_chat!=null && datas!=null && datas_new_chat.size()>0 && datas_new_chat.get(i)!=null && datas.get(j)!=null && datas_new_chat.get(i).getMsgid().equals(datas.get(j).getMsgid())){
                                   // Removing the match shifts the next entry into slot i, so i is
                                   // decremented to visit it, and the inner loop stops because
                                   // this entry is gone.
                                   datas_new_chat.remove(i);
                                   i--;
                                   break;
                               }
                            }
                        }
                    }
                    datas.addAll(datas_new_chat);
                    adapter.notifyDataSetChanged();
                    // Scrolls only if something new was added and the user was already near the
                    // bottom. With 20 rows after the merge, a last visible position of 19 gives -1
                    // and scrolls, while 17 gives -3 and leaves the view alone.
                    if(datas_new_chat.size()>0 && listview.getLastVisiblePosition()-adapter.getCount()>-2){
                        listview.setSelection(adapter.getCount());
                    }
                    Log.e("huwq", "------datas_new_chat.size()--------"+datas_new_chat.size());
                    Log.e("huwq", "------Count--------"+adapter.getCount());
                    Log.e("huwq", "------Selected--------"+listview.getLastVisiblePosition());
                }
                break;
            case 99:
                // msg.obj holds the server's "data" text from a failed send.
                ToastUtils.showToast(ChatActivity.this, msg.obj.toString(), 700);
                break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initWidget();
        // Without a partner id there is nothing to load or send to, so the screen closes before
        // any request starts.
        touid = getIntent().getStringExtra("tid");
        if(StringUtils.isEmpty(touid)){
            finish();
            return;
        }
        myid = SPUtils.get(ChatActivity.this, "login_id", "").toString();
        myname = SPUtils.get(ChatActivity.this, "login_name", "").toString();
        keyHeight = displayHeight/3;
        adapter = new ChatAdapter(ChatActivity.this, datas, myid);
        listview.setAdapter(adapter);
        // Starts the chain getPage, then getList(true), then handler message 1; the adapter must
        // already be attached at this point.
        getPage();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        // A new task item and pull listener are created on each onStart; both read and change page
        // and datas_new.
        final AbTaskItem item2 = new AbTaskItem();
        item2.listener = new AbTaskListener(){
            @Override
            public void update() {
            }
            @Override
            public void get() {
                // Page 1 is the oldest page, so a refresh at page 1 does nothing.
                if(page>1){
                    try {
                        Thread.sleep(700);
                        // page is lowered before the request is built so getList asks for the next
                        // older page; failures raise it again.
                        page=page-1;
                        datas_new = new ArrayList<ChatInfo>();
                        getList(false);
                    } catch (Exception e) {
                        // A failure while queuing the load restores page so the next pull asks for
                        // the same page.
                        datas_new.clear();
                        page = page + 1;
                    }
                }
            }
        };
        
        listview.setAbOnListViewListener(new AbOnListViewListener() {
            
            @Override
            public void onRefresh() {
                // The refresh header is closed straight after queuing, without waiting for the
                // older page to arrive.
                mAbTaskQueue.execute(item2);// 这里是真正开始下载任务
                listview.stopRefresh();
            }
            
            @Override
            public void onLoadMore() {

            }
        });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Removing any pending copy first keeps a single poll loop running even after repeated
        // onResume calls.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 2000);
        MobclickAgent.onResume(this);
    }
    Runnable runnable = new Runnable(){
        @Override
        public void run() {
            // Polling reschedules itself only while Moto8Utils.isBackground reports false; once it
            // reports true, the loop ends until the next onResume.
            if (!Moto8Utils.isBackground(ChatActivity.this)) {
                Log.e("huwq", "----------聊天列表----------");
                getListNew();
                mHandler.postDelayed(this, 2000);
            } else {
                mHandler.removeCallbacks(runnable);
            }
        }
    };
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageStart("ChatActivity");
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd("ChatActivity");
        // Stops the poll so no callbacks reach the activity after it is destroyed.
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void initWidget() {
        mAbTaskQueue = AbTaskQueue.getInstance();
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
		ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
		listview = (AbPullListView) findViewById(R.id.listview);
		et_meg = (EditText) findViewById(R.id.et_meg);
		tv_right = (TextView) findViewById(R.id.tv_right);
		
		tv_title_middle.setText(getIntent().getStringExtra("tousername"));
		// Only pull-down, which loads older messages, is used; new messages come from polling
		// instead.
		listview.setPullLoadEnable(false);
		
		iv_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		ll_chat.addOnLayoutChangeListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_right:
            // The input is cleared at once and put back by SendMessage's onError if the request
            // fails.
            String msg = et_meg.getText().toString().trim();
            et_meg.setText("");
            SendMessage(touid, msg);
            break;
        case R.id.iv_back:
            finish();
            break;
        }
        
    }

    private void getList(final Boolean tobottom){
        OkHttpUtils.get().url(MyConfig.url)
        .addParams("id", "moto8_app")
        .addParams("module", "my_message_chat")
        .addParams("touid", touid)
        .addParams("page", page+"")
        .build()
        .execute(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                Log.e("huwq", "------onError------arg0 = "+arg0);

                Log.e("huwq", "------onError------arg1 = "+arg1);
                // A failed older-page load undoes the decrement made in the refresh task; the
                // initial load (tobottom) has nothing to undo.
                if(!tobottom){
                    page = page + 1;
                }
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
                JsonElement result = obj.get("result");
                JsonElement status = obj.get("status");
                    JsonElement data = result.getAsJsonObject().get("data");
                    // Rows are parsed only when data_count is non-empty and above zero; otherwise
                    // datas_new stays as created, empty, and the handler still runs. A row missing
                    // any of the five fields throws, the catch skips the handler message, and
                    // nothing is merged.
                    if(!StringUtils.isEmpty(result.getAsJsonObject().get("data_count").getAsString()) && result.getAsJsonObject().get("data_count").getAsInt()>0){
                        datas_new.clear();
                        JsonArray data_list = data.getAsJsonArray();
                        for(int i=0;i<data_list.size();i++){
                            String message = data_list.get(i).getAsJsonObject().get("message").getAsString();
                            String pmid = data_list.get(i).getAsJsonObject().get("pmid").getAsString();
                            String msgfrom = data_list.get(i).getAsJsonObject().get("msgfrom").getAsString();
                            String msgfromid = data_list.get(i).getAsJsonObject().get("msgfromid").getAsString();
                            String dateline = data_list.get(i).getAsJsonObject().get("dateline").getAsString();
                            ChatInfo ci = new ChatInfo(pmid, message, msgfrom, msgfromid, dateline);
                            datas_new.add(ci);
                        }
                    }
                    Log.e("huwq", "-----------获取第"+page+"页数据"+datas_new.size()+"条");
                    // tobottom selects handler message 1 (append and scroll to the end) or 2
                    // (prepend and keep position).
                    if(tobottom){
                        mHandler.sendEmptyMessage(1);
                    }else{
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The loading dialog is dismissed even when parsing failed.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        });
    }
    
    private void getListNew(){
        OkHttpUtils.get().url(MyConfig.url)
        .addParams("id", "moto8_app")
        .addParams("module", "my_message_chat")
        .addParams("touid", touid)
        .addParams("page", page_new+"")
        .build()
        .execute(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                Log.e("huwq", "------onError------arg0 = "+arg0);

                Log.e("huwq", "------onError------arg1 = "+arg1);
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                try {
                JsonParser parser = new JsonParser(); 
                JsonElement element = parser.parse(arg0);
                JsonObject obj = element.getAsJsonObject();
                JsonElement result = obj.get("result");
                JsonElement status = obj.get("status");
                    JsonElement data = result.getAsJsonObject().get("data");
                    if(!StringUtils.isEmpty(result.getAsJsonObject().get("data_count").getAsString()) && result.getAsJsonObject().get("data_count").getAsInt()>0){
                        // Clearing only here means the handler re-checks the previous batch when a
                        // poll is empty; those rows are already in datas, so they are all removed
                        // as duplicates.
                        datas_new_chat.clear();
                        JsonArray data_list = data.getAsJsonArray();
                        for(int i=0;i<data_list.size();i++){
                           String pmid = data_list.get(i).getAsJsonObject().get("pmid").getAsString();
                            String message = data_list.get(i).getAsJsonObject().get("message").getAsString();
                            String msgfrom = data_list.get(i).getAsJsonObject().get("msgfrom").getAsString();
                            String msgfromid = data_list.get(i).getAsJsonObject().get("msgfromid").getAsString();
                            String dateline = data_list.get(i).getAsJsonObject().get("dateline").getAsString();
                            ChatInfo ci = new ChatInfo(pmid, message, msgfrom, msgfromid, dateline);
                            datas_new_chat.add(ci);
                        }
                    }
                    // page_new is updated after the merge is queued, so when messages spill onto a
                    // new page the next poll requests that page.
                    mHandler.sendEmptyMessage(3);
                    page_new = result.getAsJsonObject().get("page_count").getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 获取页数
     */
    private void getPage(){
        OkHttpUtils.get().url(MyConfig.url)
        .addParams("id", "moto8_app")
        .addParams("module", "my_message_chat")
        .addParams("touid", touid)
        .addParams("page", "1")
        .build()
        .execute(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                Log.e("huwq", "------onError------arg0 = "+arg0);

                Log.e("huwq", "------onError------arg1 = "+arg1);
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                JsonParser parser = new JsonParser(); 
                // Starting from JsonNull means a body that cannot be parsed reaches the catch with
                // a non-null, non-primitive result and does not open the login screen.
                JsonElement result = JsonNull.INSTANCE;
                try {
                JsonElement element = parser.parse(arg0);
                result = element.getAsJsonObject().get("result");
                Log.e("huwq", "--------------result = "+result);
                    // The latest messages are on the last page, so both the history cursor and the
                    // poll cursor start at page_count.
                    page = result.getAsJsonObject().get("page_count").getAsInt();
                    page_new = page;
                    Log.e("huwq", "--------------获取页数 = "+page);
                    datas_new = new ArrayList<ChatInfo>();
                    getList(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A "result" that is missing, or is the plain text "请先登录", means the session
                    // is not logged in, so the login screen is opened.
                    if (result==null || result.isJsonPrimitive() && "请先登录".equals(result.getAsString())) {
                        Intent intent_login = new Intent(ChatActivity.this, LoginActivity.class);
                        startActivity(intent_login);
                    }
                }
            }
            
        });
    }
    
    private void SendMessage(String touid,final String message){
        OkHttpUtils.post().url(MyConfig.url)
        .addParams("id", "moto8_app")
        .addParams("module", "pub_chat")
        .addParams("touid", touid)
        .addParams("message", message)
        .build()
        .execute(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                Log.e("huwq", "------onError------arg0 = "+arg0);

                Log.e("huwq", "------onError------arg1 = "+arg1);
                // Puts the unsent text back into the input so it can be sent again.
                et_meg.setText(message);
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                try {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(arg0);
                JsonObject obj = element.getAsJsonObject();
                Log.e("huwq", "---------------obj = "+obj);
                    JsonObject status = obj.get("status").getAsJsonObject();
                    JsonObject result = obj.get("result").getAsJsonObject();
                    String succeed = result.get("succeed").getAsString();
                    String pmid = result.get("pmid").getAsString();
                    String data = result.get("data").getAsString();
                    // Only a succeed value of "1" counts as sent; any other value has its "data"
                    // text shown through handler message 99.
                    if("1".equals(succeed)){
                        // The local copy uses the server's pmid as its id, so the poll's duplicate
                        // check drops the same message when it arrives from the server; its
                        // dateline is empty.
                        adapter.addDataToAdapter(new ChatInfo(pmid, message, myname, myid, ""));
                        adapter.notifyDataSetChanged();
                        listview.smoothScrollToPosition(listview.getCount()-1);
                    }else{
                        Message msg = new Message();
                        msg.what = 99;
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
            int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge that moves up by more than keyHeight is taken as the keyboard opening;
        // zero values during the first layout are ignored.
        if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)){
            listview.setSelection(adapter.getCount());          
        }
    }
    
}
