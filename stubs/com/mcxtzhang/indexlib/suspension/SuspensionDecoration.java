// Stand-in for SuspensionIndexBar's SuspensionDecoration (com.mcxtzhang.indexlib), written from its callers: draws
// a letter title above the first item of each tag and keeps the current tag's title stuck at the top of the list.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTitleHeight;
    private final int mTextLeft;
    private List<? extends BaseIndexPinyinBean> mDatas;
    private int mHeaderViewCount;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        mBgPaint.setColor(Color.parseColor("#FFEFEFEF"));
        mTextPaint.setColor(Color.parseColor("#FF999999"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, context.getResources().getDisplayMetrics());
        mTextLeft = mTitleHeight / 2;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public void setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
    }

    /** the data position of the item child shows, or -1 for a header row */
    private int positionOf(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child) - mHeaderViewCount;
        return mDatas != null && position >= 0 && position < mDatas.size() ? position : -1;
    }

    /** the letter titling the item at data position, or null when it shows none (or position is -1) */
    private String tagOf(int position) {
        if (position < 0 || !mDatas.get(position).isShowSuspension()) {
            return null;
        }
        return mDatas.get(position).getBaseIndexTag();
    }

    /** true if the item at data position starts a new tag */
    private boolean hasTitle(int position) {
        String tag = tagOf(position);
        return tag != null && (position == 0 || !tag.equals(mDatas.get(position - 1).getBaseIndexTag()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasTitle(positionOf(parent, view))) {
            outRect.set(0, mTitleHeight, 0, 0);
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int bottom, String tag) {
        c.drawRect(parent.getPaddingLeft(), bottom - mTitleHeight, parent.getWidth() - parent.getPaddingRight(), bottom, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        c.drawText(tag, parent.getPaddingLeft() + mTextLeft, bottom - mTitleHeight / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = positionOf(parent, child);
            if (hasTitle(position)) {
                drawTitle(c, parent, child.getTop(), tagOf(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() <= parent.getPaddingTop()) {
                continue;
            }
            // 第一个可见的条目：其字母标题停在顶部，下一组的标题把它推上去
            int position = positionOf(parent, child);
            String tag = tagOf(position);
            if (tag == null) {
                return;
            }
            int bottom = parent.getPaddingTop() + mTitleHeight;
            if (position + 1 < mDatas.size() && hasTitle(position + 1)) {
                bottom = Math.min(bottom, child.getBottom());
            }
            drawTitle(c, parent, bottom, tag);
            return;
        }
    }
}
