// Stand-in for andbase's AbPullGridView (com.ab.view.pullview): a vertical LinearLayout holding a pull-to-refresh header,
// a GridView (its positions start at 0, the header being outside it) and a load-more footer.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ab.view.listener.AbOnListViewListener;

public class AbPullGridView extends LinearLayout {

    private final AbPullParts parts;
    private final GridView gridView;

    public AbPullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        parts = new AbPullParts(context, new LayoutParams(LayoutParams.MATCH_PARENT, 0),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gridView = new GridView(context);
        gridView.setOnScrollListener(parts);
        addView(parts.header);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(parts.footer);
    }

    public GridView getGridView() {
        return gridView;
    }

    public void setAdapter(BaseAdapter adapter) {
        gridView.setAdapter(adapter);
    }

    public void setAbOnListViewListener(AbOnListViewListener listener) {
        parts.listener = listener;
    }

    public void stopRefresh() {
        parts.stopRefresh();
    }

    public void stopLoadMore() {
        parts.stopLoadMore();
    }

    private boolean atTop() {
        return gridView.getFirstVisiblePosition() == 0
                && (gridView.getChildCount() == 0 || gridView.getChildAt(0).getTop() >= gridView.getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return parts.touch(ev, atTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        parts.touch(ev, atTop());
        return true;
    }
}
