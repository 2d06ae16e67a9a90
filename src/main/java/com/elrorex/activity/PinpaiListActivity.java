/*
 * Shows a brand list as a right-anchored panel, loads it off the main thread and returns the
 * chosen brand to the caller. onCreate shows the loading dialog, starts a thread that fills mDatas
 * and posts message 2, then sets up the RecyclerView, a header row, a suspension decoration and
 * the index bar. mHandler runs on the main thread: message 2 finishes the load, and message 1
 * opens ChexiListActivity with request 102. onActivityResult passes a non-empty result from that
 * screen straight back and closes this one. The header row skips the series step and returns "全部"
 * with id "all".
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
import com.elrorex.adapter.PinpaiAdapter;
import com.elrorex.bean.ChoicePinyin;
import com.elrorex.decoration.DividerItemDecoration;
import com.elrorex.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.elrorex.utils.OptionsUtils;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.elrorex.utils.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PinpaiListActivity extends Base2Activity{
    /**
     * Filled by the loader thread, then read on the main thread when message 2 arrives and handed
     * to the adapter, decoration and index bar.
     */
    private List<ChoicePinyin> mDatas;
    private RecyclerView mRv;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private LinearLayoutManager mManager;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private PinpaiAdapter mAdapter;
    private SuspensionDecoration mDecoration;
    private TextView tv_title_middle;
    @Override
    public void initWidget() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pinpai);
        // The panel is four fifths of displayWidth, so a width of 1080 gives 864, and it sits
        // against the right edge.
        getWindow().getAttributes().width = displayWidth * 4 / 5;
        getWindow().getAttributes().gravity = Gravity.RIGHT;
        tv_title_middle =(TextView)findViewById(R.id.tv_title_middle);
        tv_title_middle.setText("选择品牌");
        tv_title_middle.setTextColor(getResources().getColor(R.color.text_main1));
        // Shown before the loader starts; only the message 2 branch of mHandler dismisses it.
        loading.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so it touches no views; the UI is updated only once
                // mHandler handles message 2.
                mDatas = OptionsUtils.getPinpai();
                mHandler.sendEmptyMessage(2);
            }
        }).start();
        mManager = new LinearLayoutManager(this);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setLayoutManager(mManager);
        // mDatas may not be loaded yet at this point; case 2 of mHandler calls setDatas with the
        // loaded list. mHandler is already set, because field initializers run before onCreate.
        mAdapter = new PinpaiAdapter(this,mDatas,mHandler);

        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                holder.setText(R.id.tvPinpai, (String) o);
                holder.setOnClickListener(R.id.tvPinpai, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header row bypasses the series screen: it returns content "全部" and
                        // id "all" directly to the caller.
                        Intent intent_area = new Intent();
                        intent_area.putExtra("content","全部");
                        intent_area.putExtra("id","all");
                        setResult(RESULT_OK,intent_area);
                        finish();
                    }
                });
            }
        };
        // Adds one header row above the brands; its count is passed to the decoration and the
        // index bar so that their positions skip it.
        mHeaderAdapter.setHeaderView(R.layout.item_pinpai_all, "全部");
        mRv.setAdapter(mHeaderAdapter);

        // Built with the list as it stands now; case 2 gives it the loaded list through setmDatas.
        mDecoration = new SuspensionDecoration(this, mDatas).setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());
        mRv.addItemDecoration(mDecoration);
        mRv.addItemDecoration(new DividerItemDecoration(this, 1));
        //indexBar初始化

        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        // Pressed letters show in mTvSideBarHint, and jumps scroll through mManager; the source
        // data is set later, in case 2.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
    }



    /**
     * Created together with the activity on the main thread, so the message the loader thread
     * posts is handled on the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            /**
             * 1 选中品牌，进入车系选择
             * 2 品牌数据加载完成
             * 99 吐司提醒
             */
            switch (msg.what) {
                case 1:
                    // Message 1 carries the picked ChoicePinyin in obj; its content and option id
                    // are passed on to the series screen.
                    ChoicePinyin cp = (ChoicePinyin) msg.obj;
                    Intent intent = new Intent(PinpaiListActivity.this,ChexiListActivity.class);
                    intent.putExtra("content",cp.getContent());
                    intent.putExtra("id",cp.getOptionid());
                    // Request code 102 is what onActivityResult matches to relay the series pick.
                    startActivityForResult(intent,102);
                    break;
                case 2:
                    // The index bar gets the loaded list and the header count, so that letter
                    // jumps land on the right adapter rows.
                    mIndexBar.setmSourceDatas(mDatas)//设置数据
                            .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())//设置HeaderView数量
                            .invalidate();
                    mAdapter.setDatas(mDatas);
                    // The wrapper is notified rather than the inner adapter, because the wrapper
                    // is the adapter attached to the RecyclerView.
                    mHeaderAdapter.notifyDataSetChanged();
                    mDecoration.setmDatas(mDatas);
                    if (loading.isShowing()){
                        loading.dismiss();
                    }
                    break;
                case 99:
                    // msg.obj + "" turns a null obj into the text "null" instead of failing.
                    ToastUtils.showToast(PinpaiListActivity.this, msg.obj+"",700);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so that the start and end calls pair up.
        MobclickAgent.onPageStart("PinpaiListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PinpaiListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                // Only a confirmed, non-empty pick is relayed. A cancel or empty content leaves
                // the brand list open, so another brand can be chosen. The series screen's Intent
                // is returned as is, so its extras reach this screen's caller.
                if (resultCode == RESULT_OK && data != null && !StringUtils.isEmpty(data.getStringExtra("content"))) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
