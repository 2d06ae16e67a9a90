/*
 * Shows a pull-to-refresh list of Moto items with paging: a refresh task reloads page 1 and
 * replaces the list, while a load-more task advances the page and appends. Both tasks run through
 * the shared AbTaskQueue. Each task's get() gathers rows into the static list_new, and its
 * update() copies them into the static list that backs the CarSellAdapter, then stops the pull
 * view's spinner. initWidget must run before onStart, since the tasks use the queue, list, adapter
 * and view it creates.
 */
package com.elrorex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.elrorex.adapter.CarSellAdapter;
import com.elrorex.bean.Moto;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class XXXListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title_left;
    private TextView tv_title_middle;
    private AbPullListView lv_list;
    /**
     * Static, so both lists outlive this instance and are shared by every XXXListActivity;
     * initWidget replaces list with a new one on each onCreate.
     */
    private static ArrayList<Moto> list;
    private static ArrayList<Moto> list_new;
    private CarSellAdapter adapter;
    private AbTaskItem item1;
    private AbTaskQueue mAbTaskQueue = null;
    private int page = 1;

    private boolean first = true;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 99:
                    // Calls toString() directly, so a 99 message must carry a non-null obj.
                    ToastUtils.showToast(XXXListActivity.this, msg.obj.toString(),700);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initWidget();


    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart builds fresh task items and rebinds the listener on every start; only the
        // refresh item is kept in a field.
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {

            @Override
            public void update() {
                // Clears first so that a refresh returning no rows leaves an empty list rather
                // than stale rows.
                list.clear();
                if (list_new != null && list_new.size() > 0) {
                    list.addAll(list_new);
                    list_new.clear();
                }
                adapter.notifyDataSetChanged();
                lv_list.stopRefresh();
            }

            @Override
            public void get() {
                try {
                    // Resets paging so a refresh always fetches from page 1, whatever page
                    // load-more had reached.
                    page = 1;
                    list_new = new ArrayList<Moto>();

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
                if (list_new != null && list_new.size() > 0) {
                    list.addAll(list_new);
                    adapter.notifyDataSetChanged();
                    list_new.clear();
                }
                lv_list.stopLoadMore();
            }

            @Override
            public void get() {
                try {

                    Thread.sleep(700);

                    // Advances before fetching. If getList throws, the catch steps page back so
                    // the next load-more asks for the same page again, e.g. a failure on page 3
                    // returns page to 2 and the retry requests 3.
                    page++;
                    list_new = new ArrayList<Moto>();

                    getList();

                } catch (Exception e) {
                    list_new.clear();
                    page--;
                }
            }
        };


        // 设置监听器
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

        // Only the first start triggers the automatic refresh; later starts keep the current rows
        // until the user pulls.
        if (first) {
            first = false;
            mAbTaskQueue.execute(item1);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initWidget() {
        mAbTaskQueue = AbTaskQueue.getInstance();
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);

        tv_title_left.setVisibility(View.VISIBLE);

        tv_title_middle.setText("title");


        list = new ArrayList<Moto>();
        lv_list = (AbPullListView) findViewById(R.id.lv_list);
        adapter = new CarSellAdapter(XXXListActivity.this, list);
        lv_list.setAdapter(adapter);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });


        tv_title_left.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_title_left:
                XXXListActivity.this.finish();
                break;
            default:
                break;
        }
    }


    private void getList() {

    }

}
