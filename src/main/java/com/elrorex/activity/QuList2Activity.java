/*
 * Shows the district list for the city id passed in as "city_id", loads it off the main thread and
 * returns the pick as "city" and "city_id". onCreate only shows the loading dialog and starts the
 * loader. The list view, adapters, decoration and index bar are all built when mHandler gets
 * message 2. What gets built depends on the result: a non-empty list shows the districts with no
 * header row, while a null or empty list gets a single "全部" header that returns the incoming city
 * unchanged. Message 1 returns the picked district and closes the screen.
 */
package com.elrorex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.elrorex.adapter.QuAdapter;
import com.elrorex.bean.ChoicePinyin;
import com.elrorex.decoration.DividerItemDecoration;
import com.elrorex.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.elrorex.utils.OptionsUtils;
import com.elrorex.utils.ToastUtils;
import com.elrorex.utils.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class QuList2Activity extends Base2Activity {
    /**
     * Written by the loader thread and read on the main thread only in case 2, after the load has
     * finished.
     */
    private List<ChoicePinyin> mDatas;
    private RecyclerView mRv;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private LinearLayoutManager mManager;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private QuAdapter mAdapter;
    private SuspensionDecoration mDecoration;
    private TextView tv_title_middle;
    @Override
    public void initWidget() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pinpai);
        // Four fifths of displayWidth, so a width of 720 gives 576, anchored to the right edge.
        getWindow().getAttributes().width = displayWidth * 4 / 5;
        getWindow().getAttributes().gravity = Gravity.RIGHT;
        tv_title_middle =(TextView)findViewById(R.id.tv_title_middle);
        tv_title_middle.setText("选择区县");
        tv_title_middle.setTextColor(getResources().getColor(R.color.text_main1));
        // Stays up until case 2 has built the views; it is dismissed at the end of that branch.
        loading.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read inside the thread. The header row later echoes the same extra back to the
                // caller.
                String city_id =getIntent().getStringExtra("city_id");
                mDatas = OptionsUtils.getQu(city_id);
                mHandler.sendEmptyMessage(2);
            }
        }).start();
    }


    /**
     * Constructed with the activity on the main thread, so case 2 can build views even though
     * message 2 comes from the loader thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            /**
             * 1 选中区县
             * 2 区县数据加载完成
             * 99 吐司提醒
             */
            switch (msg.what) {
                case 1:
                    // Message 1 carries the picked ChoicePinyin in obj; its content and option id
                    // become the "city" and "city_id" result extras.
                    ChoicePinyin cp = (ChoicePinyin) msg.obj;
                    Intent intent = new Intent();
                    intent.putExtra("city",cp.getContent());
                    intent.putExtra("city_id",cp.getOptionid());
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
                case 2:
                    // Chooses the layout. With districts to show, the wrapper gets no header. A
                    // null or empty list gets only the "全部" row from the else branch.
                    if (mDatas!=null && mDatas.size()>0){
                        mManager = new LinearLayoutManager(QuList2Activity.this);
                        mRv = (RecyclerView) findViewById(R.id.rv);
                        mRv.setLayoutManager(mManager);
                        // Built only after the load, so the adapter gets the loaded list from the
                        // start; setDatas below passes the same list again.
                        mAdapter = new QuAdapter(QuList2Activity.this,mDatas,mHandler);
                        // The header binding is defined here as well, but setHeaderView is not
                        // called in this branch, so no "全部" row is added above the districts.
                        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
                            @Override
                            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                                holder.setText(R.id.tvCity, (String) o);
                                holder.setOnClickListener(R.id.tvCity, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent_area = new Intent();
                                        intent_area.putExtra("city",getIntent().getStringExtra("city"));
                                        intent_area.putExtra("city_id",getIntent().getStringExtra("city_id"));
                                        setResult(RESULT_OK,intent_area);
                                        finish();
                                    }
                                });
                            }
                        };
                        mRv.setAdapter(mHeaderAdapter);

                        // The header count is read from the wrapper so that the sticky section
                        // titles line up with the district rows.
                        mDecoration = new SuspensionDecoration(QuList2Activity.this, mDatas).setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());
                        mRv.addItemDecoration(mDecoration);
                        mRv.addItemDecoration(new DividerItemDecoration(QuList2Activity.this, 1));
                        //indexBar初始化

                        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
                        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
                        // The hint view and layout manager are wired here; the source data and
                        // header count are set after the if/else.
                        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                                .setNeedRealIndex(true)//设置需要真实的索引
                                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
                    }else{
                        mManager = new LinearLayoutManager(QuList2Activity.this);
                        mRv = (RecyclerView) findViewById(R.id.rv);
                        mRv.setLayoutManager(mManager);
                        // mDatas is null or empty here, so this adapter has no district rows; the
                        // header added below is the only entry.
                        mAdapter = new QuAdapter(QuList2Activity.this,mDatas,mHandler);
                        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
                            @Override
                            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                                holder.setText(R.id.tvCity, (String) o);
                                holder.setOnClickListener(R.id.tvCity, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent_area = new Intent();
                                        // Choosing "全部" sends back the city and city_id this
                                        // screen was opened with, so the caller keeps the
                                        // city-level choice.
                                        intent_area.putExtra("city",getIntent().getStringExtra("city"));
                                        intent_area.putExtra("city_id",getIntent().getStringExtra("city_id"));
                                        setResult(RESULT_OK,intent_area);
                                        finish();
                                    }
                                });
                            }
                        };
                        // The only header row. It is added only when the city has no districts to
                        // list.
                        mHeaderAdapter.setHeaderView(R.layout.item_city, "全部");
                        mRv.setAdapter(mHeaderAdapter);

                        mDecoration = new SuspensionDecoration(QuList2Activity.this, mDatas).setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());
                        mRv.addItemDecoration(mDecoration);
                        mRv.addItemDecoration(new DividerItemDecoration(QuList2Activity.this, 1));
                        //indexBar初始化

                        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
                        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
                        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                                .setNeedRealIndex(true)//设置需要真实的索引
                                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
                    }

                    // Runs after both branches: the index bar needs the list and whatever header
                    // count the branch produced in order to map letters to adapter positions.
                    mIndexBar.setmSourceDatas(mDatas)//设置数据
                            .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())//设置HeaderView数量
                            .invalidate();
                    mAdapter.setDatas(mDatas);
                    // The wrapper is the adapter attached to the RecyclerView, so it is the one
                    // notified.
                    mHeaderAdapter.notifyDataSetChanged();
                    mDecoration.setmDatas(mDatas);
                    // Dismissed only after the views for either branch are in place.
                    if (loading.isShowing()){
                        loading.dismiss();
                    }
                    break;
                case 99:
                    // msg.obj + "" shows the text "null" when obj is null instead of throwing.
                    ToastUtils.showToast(QuList2Activity.this, msg.obj+"",700);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so that the analytics start and end calls
        // pair up.
        MobclickAgent.onPageStart("QuList2Activity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QuList2Activity");
        MobclickAgent.onPause(this);
    }

}
