/*
 * Shows the user's reports (举报) as a paged pull-to-refresh list loaded from MyConfig.url with
 * module my_feedback. onStart builds two queued tasks: refresh resets page to 1, and load-more
 * moves to the next page while the total from the last response exceeds page*20. Both tasks call
 * getList, whose HTTP callback parses one page into list_new. The callback then posts message 1
 * (replace) or 2 (append) to mHandler, which moves list_new into list, the list behind the
 * adapter. page, allcount, list and list_new are shared by the tasks, the callback and the
 * handler.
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
import com.elrorex.adapter.MyJubaoAdapter;
import com.elrorex.bean.Jubao;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * 我的举报列表
 */
public class MyJubaoListActivity extends Base2Activity implements View.OnClickListener{


    /**
     * Both lists are static, so every instance of this activity shares them; list backs the
     * adapter, and list_new holds one fetched page until mHandler merges it.
     */
    private static ArrayList<Jubao> list, list_new;  //定义记录集合
    private MyJubaoAdapter adapter;
    private AbPullListView lv_list;
    private ImageView iv_title_left;
    private TextView tv_title_middle;

    private AbTaskQueue mAbTaskQueue = null;
    private AbTaskItem item1;

    /**
     * 1-based page number sent as the page parameter; load-more raises it before the request, and
     * the error path or a failed load-more lowers it back.
     */
    private int page = 1;// 记录列表页码
    /**
     * Keeps onStart from queueing the initial load again when the activity is restarted, although
     * the task items and list listener are rebuilt each time.
     */
    private boolean first = true;//记录列表首次加载标志

    /**
     * Total entry count from the last response's data_count; load-more compares it with page*20 to
     * decide whether another page exists.
     */
    private int allcount = 0;//总条目数

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clearing comes before copying, so a refresh whose parse produced no entries
                    // leaves the shown list empty.
                    list.clear();
                    if (list_new != null && list_new.size() > 0) {
                        list.addAll(list_new);
                        list_new.clear();
                    }
                    adapter.notifyDataSetChanged();
                    lv_list.stopRefresh();
                    break;
                case 2:
                    // Appends only when entries arrived, but the load-more footer is stopped
                    // either way.
                    if (list_new != null && list_new.size() > 0) {
                        list.addAll(list_new);
                        adapter.notifyDataSetChanged();
                        list_new.clear();
                    }
                    lv_list.stopLoadMore();
                    break;
                case 99:// 显示Toast
                    ToastUtils.showToast(MyJubaoListActivity.this, msg.obj.toString(), 700);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // The dialog shown here is dismissed only by getList's response or error callback, which
        // the first queued load in onStart reaches.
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
                    // Refresh always restarts from the first page, so getList's callback sends
                    // message 1.
                    page = 1;
                    list_new = new ArrayList<Jubao>();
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
                // Pages count as 20 entries: with allcount 45, page 2 gives 45 > 40 and page 3 is
                // fetched; at page 3, 45 > 60 is false and only message 2 is sent to close the
                // footer.
                if (allcount>page*20) {
                    try {
                        // Pauses 700 ms before requesting; the catch rolls page back and drops the
                        // batch if this or getList throws.
                        Thread.sleep(700);
                        page = page + 1;
                        list_new = new ArrayList<Jubao>();
                        getList();
                    } catch (Exception e) {
                        list_new.clear();
                        page = page - 1;
                    }
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        };

        // Pull-down queues item1 and pull-up queues item2 on the shared AbTaskQueue instance.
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
        MobclickAgent.onPageStart("MyJubaoListActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyJubaoListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initWidget() {
        mAbTaskQueue = AbTaskQueue.getInstance();
        list = new ArrayList<Jubao>();
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
        tv_title_middle.setText("我的举报");
        lv_list = (AbPullListView) findViewById(R.id.lv_list);
        adapter = new MyJubaoAdapter(this, list);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

    /**
     * 获取列表
     */
    private void getList(){

        // Starts each request with an empty batch, replacing the list the calling task just
        // created.
        list_new = new ArrayList<Jubao>();   //定义记录集合

        // The request is asynchronous: getList returns at once and results arrive only through the
        // callback, so a task's catch sees only errors raised while building the request.
        OkHttpUtils
                .get()
                .url(MyConfig.url)
                .addParams("id", "moto8_app")
                .addParams("module", "my_feedback")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("appdebug", "------onError------arg0 = " + call);
                        Log.e("appdebug", "------onError------arg1 = " + e);

                        if(loading.isShowing()){
                            loading.dismiss();
                        }
                        // Both indicators are stopped because the callback cannot tell whether a
                        // refresh or a load-more started it; page is lowered only above 1, so a
                        // failed load-more retries the same page and a failed refresh stays at 1.
                        lv_list.stopRefresh();
                        lv_list.stopLoadMore();
                        if (page > 1) {
                            page = page - 1;
                        }
                    }

                    @Override
                    public void onResponse(String arg0, int id) {
                        // Created before the try so the catch can search its text; if parsing
                        // itself fails it stays an empty object and no login toast appears.
                        JsonObject obj = new JsonObject();
                        try {
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(arg0);
                        obj = element.getAsJsonObject();
                        JsonElement result = obj.get("result");
                        JsonElement status = obj.get("status");
                        Log.e("appdebug", "--------------result = " + obj.toString());
                            JsonElement data = result.getAsJsonObject().get("data");
                            allcount = result.getAsJsonObject().get("data_count").getAsInt();
                            // data is an object with one entry per report keyed by name, not an
                            // array, so its entry set is walked; when data_count is 0, data is not
                            // read.
                            if(allcount>0){
                                JsonObject data_list = data.getAsJsonObject();
                                Set<Map.Entry<String,JsonElement>> entries = data_list.entrySet();
                                for (Map.Entry<String,JsonElement> entry : entries) {
                                    Jubao r = new Jubao();
                                    // Gson's toString gives the value's JSON text, so a string
                                    // keeps its quotes, while getAsString gives bare text; ids and
                                    // counts here use toString.
                                    r.setId(entry.getValue().getAsJsonObject().get("id").toString());
                                    r.setFid(entry.getValue().getAsJsonObject().get("fid").toString());
                                    r.setTid(entry.getValue().getAsJsonObject().get("tid").toString());
                                    r.setSubject(entry.getValue().getAsJsonObject().get("subject").getAsString().trim());
                                    r.setUrlkey(entry.getValue().getAsJsonObject().get("urlkey").getAsString());
                                    r.setUrl(entry.getValue().getAsJsonObject().get("url").getAsString());
                                    r.setDateline(entry.getValue().getAsJsonObject().get("dateline").getAsString());
                                    r.setMessage(entry.getValue().getAsJsonObject().get("message").getAsString());
                                    r.setUid(entry.getValue().getAsJsonObject().get("uid").toString());
                                    r.setUsername(entry.getValue().getAsJsonObject().get("username").getAsString());

                                    r.setNum(entry.getValue().getAsJsonObject().get("num").toString());
                                    r.setOpuid(entry.getValue().getAsJsonObject().get("opuid").toString());
                                    r.setOpname(entry.getValue().getAsJsonObject().get("opname").getAsString());
                                    r.setOptime(entry.getValue().getAsJsonObject().get("optime").toString());
                                    r.setOpresult(entry.getValue().getAsJsonObject().get("opresult").getAsString());
                                    list_new.add(r);
                                }
                            }
                        } catch (Exception e) {
                            // A missing field or wrong type ends parsing here and keeps the
                            // entries added before it; the response is checked for the login
                            // prompt to tell the user to sign in.
                            e.printStackTrace();
                            if(obj.toString().contains("请先登录")){
                                ToastUtils.showToast(MyJubaoListActivity.this, "请先登录!", 700);
                            }
                        }
                        // Page 1 replaces the shown list and later pages append; this runs even
                        // after a parse failure, so the refresh or load-more indicator is stopped.
                        if (page == 1) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }

                        if(loading.isShowing()){
                            loading.dismiss();
                        }
                    }

                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            default:
                break;
        }
    }

}
