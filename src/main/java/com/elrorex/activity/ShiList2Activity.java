/*
 * Shows the cities of the province whose id arrives in the "city_id" extra, in the same
 * right-aligned panel used by the province pickers. onCreate only starts the loader thread. The
 * RecyclerView, adapter, header wrapper, decorations and index bar are all built inside message 2,
 * once the list is known. Picking a city sends message 1, which opens QuList2Activity for request
 * 101, and a non-empty city returned from there is forwarded up. When nothing is loaded, a single
 * "全部" header lets the user return the province itself.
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
import com.elrorex.activity.R;
import com.elrorex.adapter.ShiAdapter;
import com.elrorex.bean.ChoicePinyin;
import com.elrorex.decoration.DividerItemDecoration;
import com.elrorex.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.elrorex.utils.OptionsUtils;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.elrorex.utils.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * desp:选择地级
 *
 */

public class ShiList2Activity extends Base2Activity {
    private TextView tv_title_middle;
    /**
     * 右侧边栏导航区域
     */
    private IndexBar mIndexBar;
    /**
     * 显示指定字母的TextView
     */
    private TextView mTvSideBarHint;

    private RecyclerView mRv;
    private List<ChoicePinyin> mDatas;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration; //悬浮标题栏的装饰类
    private ShiAdapter mAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pinpai);
        // 1080 * 4 / 5 = 864 pixels on a 1080-pixel display; integer division drops any remainder.
        getWindow().getAttributes().width = displayWidth * 4 / 5;
        getWindow().getAttributes().gravity = Gravity.RIGHT;
        tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
        // Only the title and window shape are set here; the list views wait for message 2.
        tv_title_middle.setText("选择城市");
        tv_title_middle.setTextColor(getResources().getColor(R.color.text_main1));

        // Closed at the end of message 2, after both branches have built the views.
        loading.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The province id comes from the launching intent; the result is written here on
                // the worker thread and read on the main thread after message 2 arrives.
                mDatas = OptionsUtils.getShi(getIntent().getStringExtra("city_id"));
                mHandler.sendEmptyMessage(2);
            }
        }).start();

    }

    /**
     * Constructed on the main thread with the activity, so message 2 can safely create and attach
     * views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The sender of message 1, the ShiAdapter built in message 2, is expected to
                    // put the chosen ChoicePinyin in obj.
                    ChoicePinyin cp = (ChoicePinyin) msg.obj;

                    Intent intent = new Intent(ShiList2Activity.this, QuList2Activity.class);
                    intent.putExtra("city", cp.getContent());
                    intent.putExtra("city_id", cp.getOptionid());
                    // The city text and id are passed to the district level as "city" and
                    // "city_id"; 101 identifies the reply in onActivityResult.
                    startActivityForResult(intent, 101);
                    break;
                case 2:
                    // Both branches build the same views; they differ only in whether the "全部"
                    // header is registered.
                    if (mDatas != null && mDatas.size() > 0) {
                        // Views are built here rather than in onCreate, so the adapter is created
                        // with the already loaded list.
                        mManager = new LinearLayoutManager(ShiList2Activity.this);
                        mRv = (RecyclerView) findViewById(R.id.rv);
                        mRv.setLayoutManager(mManager);
                        mAdapter = new ShiAdapter(ShiList2Activity.this, mDatas, mHandler);
                        // A header tap returns the province this list was opened for, copied from
                        // the launching intent's "city" and "city_id".
                        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
                            @Override
                            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                                holder.setText(R.id.tvCity, (String) o);
                                holder.setOnClickListener(R.id.tvCity, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent_area = new Intent();
                                        intent_area.putExtra("city", getIntent().getStringExtra("city"));
                                        intent_area.putExtra("city_id",getIntent().getStringExtra("city_id"));
                                        setResult(RESULT_OK, intent_area);
                                        finish();
                                    }
                                });
                            }

                            ;
                        };

                        // No header is registered in this branch, so the wrapper's header count
                        // read below reflects none added here.
                        mRv.setAdapter(mHeaderAdapter);

                        // Message 2 is posted once per onCreate, so these decorations are added to
                        // the RecyclerView only once.
                        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(ShiList2Activity.this, mDatas)
                                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount()));
                        //如果add两个，那么按照先后顺序，依次渲染。
                        mRv.addItemDecoration(new DividerItemDecoration(ShiList2Activity.this, 1));

                        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
                        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar
                        //indexbar初始化
                        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                                .setNeedRealIndex(true)//设置需要真实的索引
                                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

                    } else {


                        // Reached when the loader returned null or an empty list; the adapter and
                        // decoration still receive that value.
                        mManager = new LinearLayoutManager(ShiList2Activity.this);
                        mRv = (RecyclerView) findViewById(R.id.rv);
                        mRv.setLayoutManager(mManager);
                        mAdapter = new ShiAdapter(ShiList2Activity.this, mDatas, mHandler);
                        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
                            @Override
                            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                                holder.setText(R.id.tvCity, (String) o);
                                holder.setOnClickListener(R.id.tvCity, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent_area = new Intent();
                                        intent_area.putExtra("city", getIntent().getStringExtra("city"));
                                        intent_area.putExtra("city_id",getIntent().getStringExtra("city_id"));
                                        setResult(RESULT_OK, intent_area);
                                        finish();
                                    }
                                });
                            }

                            ;
                        };

                        // Registered before setAdapter and before the header count is read, so the
                        // decoration and index bar both account for the "全部" row.
                        mHeaderAdapter.setHeaderView(R.layout.item_city, "全部");

                        mRv.setAdapter(mHeaderAdapter);

                        // The sticky titles are offset by the header count, so they start after
                        // the "全部" row.
                        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(ShiList2Activity.this, mDatas)
                                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount()));
                        //如果add两个，那么按照先后顺序，依次渲染。
                        mRv.addItemDecoration(new DividerItemDecoration(ShiList2Activity.this, 1));

                        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
                        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar
                        //indexbar初始化
                        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                                .setNeedRealIndex(true)//设置需要真实的索引
                                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
                    }
                    //数据完成后必须调用的方法
                    mIndexBar.setmSourceDatas(mDatas)//设置数据
                            .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                            .invalidate();
                    // Both branches leave mIndexBar, mAdapter, mHeaderAdapter and mDecoration
                    // assigned, which the shared calls after the if/else depend on.
                    mAdapter.setDatas(mDatas);
                    mHeaderAdapter.notifyDataSetChanged();
                    // Gives the decoration the same list the adapter and index bar hold, so
                    // section titles match the rows.
                    mDecoration.setmDatas(mDatas);
                    if (loading.isShowing())
                        loading.dismiss();
                    break;
                case 99:
                    // msg.obj + "" produces "null" for a null obj instead of throwing.
                    ToastUtils.showToast(ShiList2Activity.this, msg.obj + "", 700);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initWidget() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing that onPause ends, counting each visible period as one view.
        MobclickAgent.onPageStart("ShiList2Activity");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShiList2Activity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // A cancelled district pick, or one with an empty "city", leaves this list open
                // for another choice.
                if (RESULT_OK == resultCode && data != null && !StringUtils.isEmpty(data.getStringExtra("city"))) {
                    // The district level's intent is forwarded as is, so the province list and its
                    // caller receive the deepest selection.
                    setResult(RESULT_OK, data);
                    finish();
                }

                break;
            default:
                break;
        }
    }
}
