/*
 * Fragment showing an endlessly looping, auto-advancing banner of Adinfo2 pictures with one
 * indicator dot per picture. Each picture path is used directly as the image address. onCreateView
 * inflates the bottom banner layout and runs initPoint before initViewPage, because the latter
 * highlights the first dot, and then it starts a repeating 5000 ms timer. The adapter claims
 * 100000 pages, and both the adapter and the page listener reduce a page index modulo the list
 * size. The isPerson flag is written by the page listener and read by the timer, so auto-advance
 * pauses while the user drags. Taps report the picture index through onCallBack.
 */
package com.elrorex.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrorex.activity.R;
import com.elrorex.bean.Adinfo2;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.MyViewPager;

@SuppressLint("ValidFragment")
public class BannerFragmentBottom extends Fragment {

    private MyViewPager viewPager;
    private View layout;
    /**
     * Set while the user is dragging, and the timer skips advancing while it is true.
     */
    private Boolean isPerson = false;

    private List<Adinfo2> bitmapList;
    private ArrayList<ImageView> mPointView = new ArrayList<ImageView>();
    private Handler mHandler;
    /**
     * Dot size in raw pixels, passed straight to LayoutParams without density scaling.
     */
    public static int POINT_WIDE = 16;
    public static int POINT_NOT_CLICK = R.drawable.icon_point;
    public static int POINT_CLICK = R.drawable.icon_point_pre;
    private onCallBack mCallBack;

    public interface onCallBack {
        public void imageViewClick(int position);
    }

    /**
     * Leaves bitmapList and mCallBack null, so the view gets no dots, the pager is never
     * configured and taps are not handled.
     */
    public BannerFragmentBottom() {

    }

    public BannerFragmentBottom(List<Adinfo2> adinfos, onCallBack callBack) {
    	// Logging adinfos.size() means this constructor needs a non-null list, because a null list
    	// throws NullPointerException before anything is stored.
    	Log.e("new", "-------BannerFragmentBottom-------"+adinfos.size());
        this.bitmapList = adinfos;
        this.mCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_banner_bottom, null);
        initPoint();
        initViewPage();
        scrollPageView();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the self-re-posting runnable, which would otherwise keep firing after the view
        // is destroyed. mHandler must already exist, and scrollPageView creates it during
        // onCreateView.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initPoint() {
        // Cleared because a new view for the same instance would otherwise keep the previous dots
        // in front of the new ones.
        mPointView.clear();
        LinearLayout mPointLayout = (LinearLayout) layout.findViewById(R.id.layout_addPointImage_bottom);
        // One Drawable instance is shared by every unselected dot.
        Drawable drawable = getResources().getDrawable(POINT_NOT_CLICK);
        if (bitmapList != null) {
            for (int i = 0; i < bitmapList.size(); i++) {
                ImageView pointView = new ImageView(getActivity());
                pointView.setImageDrawable(drawable);
                mPointView.add(pointView);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(POINT_WIDE, POINT_WIDE);// 实例化布局对象

                linearParams.width = POINT_WIDE;
                linearParams.height = POINT_WIDE;
                // Margins are left, top, right and bottom in pixels: 2 px on each side
                // horizontally and 1 px above and below.
                linearParams.setMargins(2, 1, 2, 1);// 4个参数按顺序分别是左
                pointView.setLayoutParams(linearParams);
                mPointLayout.addView(pointView);
            }
        }
    }

    private void scrollPageView() {
        try {
            mHandler = new Handler();
            // The first advance happens 5000 ms after the view is created.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!isPerson && viewPager != null) {
                        int item = viewPager.getCurrentItem();
                        try {
                            viewPager.setCurrentItem(item + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Re-posted on every run, whether or not it advanced, so the only stop is
                    // onDestroyView.
                    mHandler.postDelayed(this, 5000);
                }
            }, 5000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViewPage() {
        try {
            Drawable drawable = getResources().getDrawable(POINT_CLICK);
            // An empty or null list makes get(0) throw, and the silent catch below then leaves
            // viewPager null. The timer's null check then turns every tick into a no-op.
            mPointView.get(0).setImageDrawable(drawable);
            viewPager = (MyViewPager) layout.findViewById(R.id.viewPager_bottom);
            FragmentManager fm = getChildFragmentManager();
            viewPager.setAdapter(new MyViewPagerAdapter(fm));
            // Page 50000 sits mid-range so the user can swipe either way for a long time. With 6
            // pictures, 50000 % 6 = 2, so picture 2 appears first.
            viewPager.setCurrentItem(50000);
            viewPager.setOnPageChangeListener(new PageChangeListener());
            viewPager.setOnTouchListener(new View.OnTouchListener() {

                float x, y;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            viewPager.requestDisallowInterceptTouchEvent(false);
                            x = event.getRawX();
                            y = event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A horizontal move beyond 20 raw pixels from the down point stops
                            // parents intercepting, so an outer scrolling container does not take
                            // the swipe.
                            if (Math.abs(x - event.getRawX()) > 20) {
                                viewPager.requestDisallowInterceptTouchEvent(true);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            viewPager.requestDisallowInterceptTouchEvent(false);
                            // The shared static flag on MyViewPager is reset whenever a touch
                            // sequence ends or is cancelled.
                            MyViewPager.touched = false;
                            Log.e("pager", "333ViewPager onTouch " + event.getAction());
                            break;
                    }
                    // Returning false leaves the event for the pager's own handling.
                    return false;
                }
            });
        } catch (Exception e) {

        }
    }

    class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        	BannerHomeTopImageFragment image = null;
            try {
                // Maps a virtual page to a picture: with 5 pictures, page 50003 gives 50003 % 5 =
                // 3. The click callback captures this final index for the page.
                final int mPosition = position % bitmapList.size();
                // The picture path is used as the full image address, with no prefix added.
                Log.e("new", "--------------"+bitmapList.get(mPosition).getPicPath());
                image = new BannerHomeTopImageFragment(bitmapList.get(mPosition).getPicPath(), new BannerHomeTopImageFragment.onCallBack() {

                    @Override
                    public void imageViewClick() {
                        mCallBack.imageViewClick(mPosition);
                    }
                });
                // Passes the same source the constructor already set, and the image fragment loads
                // it when its own view is created.
                image.changeImage(mPosition, bitmapList.get(mPosition).getPicPath());
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including division by zero when the list is empty, results in a
                // null page.
                image = null;
            }
            return image;
        }

        @Override
        public int getCount() {
            // A fixed large count gives the looping effect and does not depend on the list size.
            return 100000;
        }

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * 滑动状态改变时调用
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // arg0 ==1的时辰默示正在滑动 arg0==2的时辰默示滑动完毕了 arg0==0的时辰默示什么都没做
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Idle ends the pause so the timer advances again, while settling leaves the
                    // flag as it is.
                    isPerson = false;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isPerson = true;
                    break;
            }
        }

        /**
         * 当页面被滑动时调用
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * 当新的页面被选中
         */
        @Override
        public void onPageSelected(int arg0) {
            if (bitmapList == null || bitmapList.size() <= 0) {
                return;
            }
            // Same modulo as getItem: with 5 pictures, page 50004 lights dot 4.
            int selectItem = arg0 % bitmapList.size();

            for (int i = 0; i < bitmapList.size(); i++) {
                if (i == selectItem) {
                    Drawable drawable = layout.getResources().getDrawable(POINT_CLICK);
                    try {
                        // Every dot is rewritten on each selection, so only the selected one shows
                        // POINT_CLICK.
                        mPointView.get(i).setImageDrawable(drawable);
                    } catch (Exception e) {
                    }
                } else {
                    Drawable drawable = layout.getResources().getDrawable(POINT_NOT_CLICK);
                    try {
                        mPointView.get(i).setImageDrawable(drawable);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

}
