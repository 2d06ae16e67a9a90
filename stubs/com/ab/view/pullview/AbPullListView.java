// Stand-in for andbase's AbPullListView (com.ab.view.pullview): a ListView whose first header view is a pull-to-refresh
// header (so item positions start at 1) and whose footer loads more when clicked or scrolled to.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ab.view.listener.AbOnListViewListener;

public class AbPullListView extends ListView {

    private final AbPullParts parts;

    public AbPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parts = new AbPullParts(context,
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0),
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(parts.header, null, false);
        addFooterView(parts.footer, null, false);
        setOnScrollListener(parts);
    }

    public void setAbOnListViewListener(AbOnListViewListener listener) {
        parts.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        parts.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        parts.setPullLoadEnable(enable);
    }

    public void stopRefresh() {
        parts.stopRefresh();
    }

    public void stopLoadMore() {
        parts.stopLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!parts.touch(ev, getFirstVisiblePosition() == 0)) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
            // the pull is over: end the list's own gesture without an item click
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }
}
