/*
 * Shows a right-aligned picker of the series under a brand and returns the chosen item to the
 * caller as "content" and "id" extras. The series list for the incoming "id" is built off the main
 * thread by OptionsUtils.getChexi, and handler message 2 then fills the adapter, the letter index
 * bar and the sticky-header decoration. A fixed "全部" header row returns the incoming brand itself.
 * Picking a series opens XinghaoListActivity with request code 102, and its result is passed
 * straight back to this activity's caller.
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
import com.elrorex.adapter.ChexiAdapter;
import com.elrorex.bean.ChoicePinyin;
import com.elrorex.decoration.DividerItemDecoration;
import com.elrorex.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.elrorex.utils.OptionsUtils;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.elrorex.utils.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChexiListActivity extends Base2Activity {

    private TextView mTvSideBarHint,tv_title_middle;
    private IndexBar mIndexBar;
    
    private RecyclerView mRv;
    private ChexiAdapter mAdapter;
    private List<ChoicePinyin> mDatas;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    
    /**
     * Message 1 opens the next level for the ChoicePinyin in msg.obj, 2 applies the list loaded in
     * onCreate, and 99 shows msg.obj as a toast.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                ChoicePinyin cp = (ChoicePinyin) msg.obj;
                Intent intent = new Intent(ChexiListActivity.this,XinghaoListActivity.class);
                intent.putExtra("content", cp.getContent());
                intent.putExtra("id", cp.getOptionid());
                startActivityForResult(intent, 102);
                break;
            case 2:
                // The header count is passed so index positions skip the "全部" row when the index
                // bar jumps.
                mIndexBar.setmSourceDatas(mDatas)//需要显示的数据
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                .invalidate();
                // The same list goes to the adapter, the index bar and the decoration so letters,
                // rows and sticky headers line up.
                mAdapter.setDatas(mDatas);
                mHeaderAdapter.notifyDataSetChanged();
                mDecoration.setmDatas(mDatas);
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                break;
            case 99:
                ToastUtils.showToast(ChexiListActivity.this, msg.obj+"", 700);
                break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pinpai);
        // 窗口宽度为屏幕宽度的五分之四，靠右显示
        getWindow().getAttributes().width = displayWidth * 4 / 5;
        getWindow().getAttributes().gravity = Gravity.RIGHT;
        tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
        tv_title_middle.setText("选择车系");
        tv_title_middle.setTextColor(getResources().getColor(R.color.text_main1));
        loading.show();
        // The list is built on a worker thread, then handed to the main thread through message 2,
        // which also closes the loading dialog opened just above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDatas = OptionsUtils.getChexi(getIntent().getStringExtra("id"));
                mHandler.sendEmptyMessage(2);
            }
        }).start();
        
        mManager = new LinearLayoutManager(this);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setLayoutManager(mManager);
        mAdapter = new ChexiAdapter(ChexiListActivity.this, mDatas, mHandler);
        //头部
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                holder.setText(R.id.tvPinpai, (String) o);
                holder.setOnClickListener(R.id.tvPinpai, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "全部" row returns the brand this screen was opened with, unchanged,
                        // to mean the whole brand.
                        Intent intent_area = new Intent();
                        intent_area.putExtra("content", getIntent().getStringExtra("content"));
                        intent_area.putExtra("id", getIntent().getStringExtra("id"));
                        setResult(RESULT_OK, intent_area);
                        finish();
                    }
                });
            }
        };
        // Only one header row is added, so the index bar and the decoration are both given a
        // header count of one.
        mHeaderAdapter.setHeaderView(R.layout.item_pinpai_all,"全部");
        mRv.setAdapter(mHeaderAdapter);
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this,mDatas)
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount()));
        mRv.addItemDecoration(new DividerItemDecoration(this, 1));
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChexiListActivity");
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChexiListActivity");
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 102:
            // Only a result with non-empty "content" is forwarded; a cancel or empty result keeps
            // this picker open.
            if (resultCode==RESULT_OK && data!=null && !StringUtils.isEmpty(data.getStringExtra("content"))) {
                setResult(RESULT_OK, data);
                finish();
            }
            break;
        }
    }

    @Override
    public void initWidget() {
    }
    
}
