// Stand-in for support-v7's RecyclerView: a vertical list that shows every item of its adapter as a child view
// (no recycling), applies the item decorations' offsets, draws them, and scrolls by dragging or by its layout manager.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    private Adapter mAdapter;
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<Rect> mInsets = new ArrayList<>();
    private final State mState = new State();
    private final int mTouchSlop;
    private int mScroll, mContentHeight, mPendingPos = -1, mPendingOffset;
    private float mDownY, mLastY;
    private boolean mDragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        layout.mRecyclerView = this;
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        adapter.mRecyclerView = this;
        mScroll = 0;
        bindAll();
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        requestLayout();
    }

    /** every item is a child, in adapter order */
    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    @SuppressWarnings("unchecked")
    private void bindAll() {
        removeAllViews();
        mInsets.clear();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            ViewHolder holder = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(i));
            mAdapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
            mInsets.add(new Rect());
        }
        requestLayout();
        invalidate();
    }

    void scrollToPositionWithOffset(int position, int offset) {
        mPendingPos = position;
        mPendingOffset = offset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        Rect tmp = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect insets = mInsets.get(i);
            insets.setEmpty();
            for (ItemDecoration decor : mDecorations) {
                tmp.setEmpty();
                decor.getItemOffsets(tmp, child, this, mState);
                insets.left += tmp.left;
                insets.top += tmp.top;
                insets.right += tmp.right;
                insets.bottom += tmp.bottom;
            }
            int h = child.getLayoutParams().height;
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - insets.left - insets.right), MeasureSpec.EXACTLY),
                    h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] tops = new int[getChildCount()];
        int y = 0;
        for (int i = 0; i < getChildCount(); i++) {
            y += mInsets.get(i).top;
            tops[i] = y;
            y += getChildAt(i).getMeasuredHeight() + mInsets.get(i).bottom;
        }
        mContentHeight = y;
        if (mPendingPos >= 0 && mPendingPos < tops.length) {
            mScroll = tops[mPendingPos] - mInsets.get(mPendingPos).top - mPendingOffset;
        }
        mPendingPos = -1;
        mScroll = clamp(mScroll);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + mInsets.get(i).left;
            int top = getPaddingTop() + tops[i] - mScroll;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private int clamp(int scroll) {
        int max = mContentHeight - (getHeight() - getPaddingTop() - getPaddingBottom());
        return Math.max(0, Math.min(scroll, max));
    }

    private void scrollList(int dy) {
        int scroll = clamp(mScroll + dy);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(mScroll - scroll);
        }
        mScroll = scroll;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = mLastY = e.getY();
            mDragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getY() - mDownY) > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    /**
     * Moves the list only by the finger's travel, with no fling after release and no edge glow,
     * unlike the library's RecyclerView, which keeps scrolling with the release velocity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = mLastY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollList((int) (mLastY - e.getY()));
            mLastY = e.getY();
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (ItemDecoration decor : mDecorations) {
            decor.onDraw(canvas, this, mState);
        }
        super.dispatchDraw(canvas);
        for (ItemDecoration decor : mDecorations) {
            decor.onDrawOver(canvas, this, mState);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null && mRecyclerView.mAdapter == this) {
                // Rebinds every item at once with new holders, unlike the library, which only
                // marks the data changed and rebinds during the next layout pass.
                mRecyclerView.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        /**
         * No null check here, unlike the library, which throws IllegalArgumentException when
         * itemView is null.
         */
        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
    }

    /**
     * Empty in this stub, unlike the library's State, which reports values such as the item count
     * to decorations.
     */
    public static class State {
    }
}
