/*
 * Shows a right-aligned picker, four-fifths of the display width, listing ChoicePinyin entries for
 * the "city_id" it was started with. The entries are loaded off the main thread by
 * OptionsUtils.getShi and handed to the adapter, sticky-section decoration and index bar when the
 * handler gets message 2. Tapping an entry (message 1) opens QuListActivity for that entry under
 * request code 101, and a non-empty "city" coming back is passed straight up as this activity's
 * result. The "全部" header instead returns the incoming city and city_id unchanged, so the caller
 * can pick the whole level.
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

public class ShiListActivity extends Base2Activity {
    private RecyclerView mRv;
    private List<ChoicePinyin> mDatas;
    private SuspensionDecoration mDecoration;
    private ShiAdapter mAdapter;
    private LinearLayoutManager mManager;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private TextView tv_title_middle;

    /**
     * Created during field setup on the main thread, so every case runs there and may touch views;
     * the background loader reaches the UI only by posting here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must be a ChoicePinyin; its content and option id become the "city" and
                // "city_id" extras of the next picker.
                case 1:
                    ChoicePinyin cp = (ChoicePinyin) msg.obj;
                    Intent intent = new Intent(ShiListActivity.this,
                            QuListActivity.class);
                    intent.putExtra("city", cp.getContent());
                    intent.putExtra("city_id", cp.getOptionid());
                    startActivityForResult(intent, 101);
                    break;
                // Posted once the loader thread has filled mDatas. The wrapper adapter, not
                // mAdapter, is notified because it is the one attached to the RecyclerView.
                case 2:
                    mIndexBar.setmSourceDatas(mDatas)//设置数据
                            .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())//设置HeaderView数量
                            .invalidate();

                    mAdapter.setDatas(mDatas);
                    mHeaderAdapter.notifyDataSetChanged();
                    mDecoration.setmDatas(mDatas);

                    if (loading.isShowing()) loading.dismiss();
                    break;
                // Concatenating with "" turns a null obj into the text "null" instead of throwing.
                case 99:
                    ToastUtils.showToast(ShiListActivity.this, msg.obj + "", 700);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pinpai);
        // Integer math multiplies before dividing, e.g. a displayWidth of 1080 gives 4320 / 5 =
        // 864 pixels.
        getWindow().getAttributes().width = displayWidth * 4 / 5;
        getWindow().getAttributes().gravity = Gravity.RIGHT;
        tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
        tv_title_middle.setText("选择城市");
        tv_title_middle.setTextColor( getResources().getColor(R.color.text_main1));


        loading.show();
        // mDatas is written on this thread, so the adapter and decoration below are built with
        // whatever mDatas held at that moment, possibly null. Message 2 cannot be handled before
        // onCreate returns, so every field it uses is assigned by then.
        new Thread(new Runnable() {
            public void run() {
                mDatas = OptionsUtils.getShi(getIntent()
                        .getStringExtra("city_id"));
                mHandler.sendEmptyMessage(2);
            }
        }).start();


        mManager = new LinearLayoutManager(this);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setLayoutManager(mManager);
        mAdapter = new ShiAdapter(this, mDatas, mHandler);
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos,
                                              int layoutId, Object o) {
                holder.setText(R.id.tvCity, (String) o);
                // Choosing the header ends the chain here with the same city and city_id this
                // activity received, rather than a child entry.
                holder.setOnClickListener(R.id.tvCity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent_area = new Intent();
                        intent_area.putExtra("city", getIntent().getStringExtra("city"));
                        intent_area.putExtra("city_id", getIntent().getStringExtra("city_id"));
                        setResult(RESULT_OK,	intent_area);
                        finish();
                    }
                });
            }
        };
        mHeaderAdapter.setHeaderView(R.layout.item_city, "全部");
        mRv.setAdapter(mHeaderAdapter);
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas)
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount()));//如果有HeaderView的话，要设置HeaderView的数量

        mRv.addItemDecoration(new DividerItemDecoration(this, 1));

        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar


        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

    }

    @Override
    public void initWidget() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShiListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShiListActivity");
        MobclickAgent.onPause(this);
    }


    /**
     * Only a RESULT_OK reply to request 101 carrying a non-empty "city" is forwarded up, followed
     * by finish(). A cancelled or empty reply leaves this list open for another choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    if (data != null && !StringUtils.isEmpty(data.getStringExtra("city"))) {
                        setResult(RESULT_OK, data);
                        finish();
                    }

                }
                break;
            default:
                break;
        }
    }

}
