// Part of the stand-in for andbase's pull views (com.ab.view.pullview): the pull header, the load-more footer and their
// states, shared by AbPullListView and AbPullGridView.
package com.ab.view.pullview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;

class AbPullParts implements AbsListView.OnScrollListener {

    final TextView header;
    final TextView footer;
    AbOnListViewListener listener;
    private final int pullHeight;
    private boolean refreshEnable = true;
    private boolean loadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;

    AbPullParts(Context context, ViewGroup.LayoutParams headerParams, ViewGroup.LayoutParams footerParams) {
        header = label(context, "下拉刷新", headerParams);
        footer = label(context, "加载更多", footerParams);
        footer.setOnClickListener(v -> loadMore());
        pullHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    private static TextView label(Context context, String text, ViewGroup.LayoutParams params) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 24, 0, 24);
        label.setText(text);
        label.setLayoutParams(params);
        setHeight(label, params.height);
        return label;
    }

    private static void setHeight(TextView view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setMaxHeight(height == 0 ? 0 : Integer.MAX_VALUE); // a list measures a height of 0 as wrap-content
        view.setLayoutParams(params);
    }

    /** Follows a touch at the top of the list; true while it pulls the header (the owner then does not scroll). */
    boolean touch(MotionEvent ev, boolean atTop) {
        int height = header.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!refreshEnable || refreshing || !atTop || (height == 0 && dy <= 0)) {
                    return false;
                }
                height = Math.max(0, height + (int) (dy / 2));
                setHeight(header, height);
                header.setText(height >= pullHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (refreshing || height == 0) {
                    return false;
                }
                if (height >= pullHeight && listener != null) {
                    refreshing = true;
                    setHeight(header, pullHeight);
                    header.setText("正在刷新...");
                    listener.onRefresh();
                } else {
                    setHeight(header, 0);
                }
                return true;
            default:
                return false;
        }
    }

    void loadMore() {
        if (loadEnable && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    void stopRefresh() {
        refreshing = false;
        setHeight(header, 0);
        header.setText("下拉刷新");
    }

    void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        setHeight(footer, enable ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
