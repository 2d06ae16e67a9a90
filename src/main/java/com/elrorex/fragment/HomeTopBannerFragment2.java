/*
 * Shows a looping image banner. onCreateView inflates the layout, adds one indicator dot per
 * Adinfo2 entry, and wires a MyViewPager to an adapter that reports 100000 pages and maps each
 * page onto the list by modulo. It then starts a Handler loop that moves forward one page every
 * five seconds. The page-change listener sets the isPerson flag that the loop reads, so
 * auto-advance pauses while the user drags, and it relights the dots for the selected entry. A
 * click on a page reaches the constructor's onCallBack with the index into the list, not the pager
 * position.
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
public class HomeTopBannerFragment2 extends Fragment {

    /**
     * 广告栏点
     */
    public static int POINT_WIDE = 16;
    /**
     * Drawable ids for unselected and selected dots; POINT_WIDE (16) is used as each dot's width
     * and height in pixels.
     */
    public static int POINT_NOT_CLICK = R.drawable.icon_point;
    public static int POINT_CLICK = R.drawable.icon_point_pre;

    private MyViewPager viewPager;

    private onCallBack mCallBack;

    /**
     * Holds one dot per list entry, in list order, so onPageSelected can address a dot by the same
     * index as bitmapList.
     */
    private ArrayList<ImageView> mPointView = new ArrayList<ImageView>();

    private List<Adinfo2> bitmapList;

    private View layout;

    private Handler mHandler;

    /**
     * True from the start of a drag until the pager is idle again; the auto-scroll runnable skips
     * its advance while it is true.
     */
    private Boolean isPerson = false;

    public interface onCallBack {
        void imageViewClick(int position);
    }


    public HomeTopBannerFragment2() {

    }
    
    /**
     * 有参构造函数：可传入图片和回调函数
     * @param bitmapList
     * @param callback
     */
    public HomeTopBannerFragment2(List<Adinfo2> bitmapList, onCallBack callback) {
    	// bitmapList.size() is called here, so this constructor throws on a null list.
    	Log.e("new", "-------HomeTopBannerFragment2-------"+bitmapList.size());
        this.bitmapList = bitmapList;
        this.mCallBack = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The order matters: initViewPage reads mPointView.get(0), so initPoint must fill the dots
        // first, and scrollPageView starts the timer only once viewPager exists.
        layout = inflater.inflate(R.layout.fragment_banner_home_top, null);
        initPoint();
        initViewPage();
        scrollPageView();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending auto-scroll runnable, which would otherwise re-post itself every five
        // seconds after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * 初始化轮播图的下方的点
     */
    private void initPoint() {
        // Cleared because onCreateView can run again on the same instance; without this, old dots
        // would stay in the list ahead of the new ones.
        mPointView.clear();
        LinearLayout mPointLayout = (LinearLayout)layout.findViewById(R.id.layout_addPointImage);
        Drawable mUnPoint = getResources().getDrawable(POINT_NOT_CLICK);
        // With a null list no dots are made, so mPointView.get(0) in initViewPage throws, the
        // empty catch swallows it, and no adapter is set.
        if (bitmapList != null) {
			for (int i = 0; i < bitmapList.size(); i++) {
				ImageView mView = new ImageView(getActivity());
				mView.setImageDrawable(mUnPoint);
				mPointView.add(mView);
				LinearLayout.LayoutParams mLinearParams = new LinearLayout.LayoutParams(
						POINT_WIDE, POINT_WIDE);
				mLinearParams.width = POINT_WIDE;
				mLinearParams.height = POINT_WIDE;
				mLinearParams.setMargins(2, 1, 2, 1);
				mView.setLayoutParams(mLinearParams);
				mPointLayout.addView(mView);
			}
		}
    }

    /**
     * 让viewpage滑动
     */
    private void scrollPageView() {
        try {
            // Created on the thread running onCreateView, so the runnable runs on that thread's
            // looper, where view calls are allowed.
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // While the user drags, the advance is skipped, but the runnable still
                    // re-posts itself below, so auto-scroll resumes once the pager is idle.
                    if (!isPerson) {
                        if (viewPager != null) {
                            int item = viewPager.getCurrentItem();
                            try {
                                viewPager.setCurrentItem(item + 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Re-posting itself makes a repeating five-second loop; only
                    // removeCallbacksAndMessages in onDestroyView ends it.
                    mHandler.postDelayed(this, 5 * 1000);
                }
            }, 5 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 开始滑动，移动到默认位置
     */
    private void initViewPage() {
        try {
	            // Dot 0 is lit at the start. The first page shown is 50000 % size, which is 2 for
	            // three entries. The listener is attached only after setCurrentItem, so the dots
	            // follow the pages from the next selection on.
	            Drawable mDrawable = getResources().getDrawable(POINT_CLICK);
	            mPointView.get(0).setImageDrawable(mDrawable);
	            viewPager = (MyViewPager)layout.findViewById(R.id.viewPager1);
	            FragmentManager m = getChildFragmentManager();
				viewPager.setAdapter(new MyViewPagerAdapter(m));
            // 50000 is the middle of the 100000 virtual pages, which leaves room to swipe a long
            // way in either direction.
            viewPager.setCurrentItem(50000);
            viewPager.setOnPageChangeListener(new PageChangeListener());
			viewPager.setOnTouchListener(new View.OnTouchListener() {// 使滑动更加灵敏
						// x and y hold the raw screen position of the last ACTION_DOWN; only x is
						// compared on move.
						float x,y;
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
								// On release or cancel, parents may intercept again, and the
								// static MyViewPager.touched flag is cleared for every
								// MyViewPager.
								viewPager.requestDisallowInterceptTouchEvent(false);
								MyViewPager.touched = false;
								 Log.e("huwq","333ViewPager onTouch "
								 +event.getAction());
								 break;
							case MotionEvent.ACTION_DOWN:
								viewPager.requestDisallowInterceptTouchEvent(false);
								x = event.getRawX();
								y = event.getRawY();
								break;
							case MotionEvent.ACTION_MOVE:
								// Once the finger has moved more than 20 px sideways from the down
								// point, parents are told not to intercept, so the horizontal drag
								// stays with the pager.
								if (Math.abs(x - event.getRawX()) > 20) {
									viewPager.requestDisallowInterceptTouchEvent(true);
								}
								break;
							default:
								break;
							}
							// Returning false lets the pager's own touch handling still run after
							// this listener.
							return false;
						}
					});
        } catch (Exception e) {
        }
    }

    /**
     * Bridges pager events to the isPerson flag and to the dot highlighting.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        	// SETTLING leaves isPerson unchanged, so a fling keeps auto-scroll paused until the
        	// pager is idle.
        	switch (arg0) {
			case ViewPager.SCROLL_STATE_IDLE:
				isPerson = false;
				break;

			case ViewPager.SCROLL_STATE_DRAGGING:
				isPerson = true;
				break;
			}

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
           
        }

        /**
         * 滑动切换时刷新红点
         * 
         * @param arg0
         */
        @Override
        public void onPageSelected(int arg0) {
            if (bitmapList != null && bitmapList.size() > 0) {
                // Maps the virtual position to a list index; for example, position 50001 with
                // three entries gives 0, so dot 0 is lit and dots 1 and 2 are unlit.
                int nowNum = arg0 % bitmapList.size();
                for (int i = 0; i < bitmapList.size(); i++) {
                    if (i == nowNum) {
                        Drawable mDrawable = layout.getResources().getDrawable(
                                POINT_CLICK);
                        try {
                            mPointView.get(i).setImageDrawable(mDrawable);
                        } catch (Exception e) {
                        }

                    }
                    else{
                        Drawable mDrawable = layout.getResources().getDrawable(
                                POINT_NOT_CLICK);
                        try {
                            mPointView.get(i).setImageDrawable(mDrawable);
                        } catch (Exception e) {
                        }
                        
                    }
                }
            }
        }

    }

    /**
     * Creates a page fragment for each virtual position. The page image and the click index both
     * come from the list entry at position % size.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            BannerHomeTopImageFragment mFragment = null;
            try {
                // An empty list throws ArithmeticException here and a null list throws
                // NullPointerException; both are caught, and null is returned.
                final int mPosition = position % bitmapList.size();
                Log.e("new", "--------------"+bitmapList.get(mPosition).getPicPath());
                mFragment = new BannerHomeTopImageFragment(bitmapList.get(mPosition).getPicPath(),new BannerHomeTopImageFragment.onCallBack() {
                    @Override
                    public void imageViewClick() {
                        // Reports the list index, not the pager position; this needs a non-null
                        // callback from the two-argument constructor.
                        mCallBack.imageViewClick(mPosition);
                    }
                });
				mFragment.changeImage(mPosition,
						bitmapList.get(mPosition).getPicPath());
				
            } catch (Exception e) {
                e.printStackTrace();
                mFragment = null;
            }
            return mFragment;
        }

        @Override
        public int getCount() {
            // A fixed count, so the list entries repeat across the pages.
            return 100000;
        }

    }

}
