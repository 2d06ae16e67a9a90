/*
 * Shows an auto-advancing image banner with one dot indicator per ad. A ViewPager backed by a
 * child FragmentPagerAdapter reports 100000 pages and starts at 50000, mapping each position to an
 * ad by modulo, so the user can swipe either way for a long time. A Handler moves forward one page
 * every 5 seconds unless the user is dragging (isPerson). The page listener highlights the
 * matching dot, and a tap on an image reports the ad index to the callback given in the
 * constructor.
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
import com.elrorex.bean.Adinfo;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.MyViewPager;

@SuppressLint("ValidFragment")
public class HomeTopBannerFragment extends Fragment {
	/**
	 * Side length of each dot, used directly as LayoutParams size in pixels.
	 */
	public static int POINT_WIDE = 16;
	public static int POINT_NOT_CLICK = R.drawable.icon_point;
	public static int POINT_CLICK = R.drawable.icon_point_pre;
	private View layout;
	private MyViewPager viewPager;
	/**
	 * True while the user drags the pager; auto-scroll skips its step while it is set.
	 */
	private Boolean isPerson = false;
	private ArrayList<ImageView> mPointView = new ArrayList<ImageView>();
	private List<Adinfo> bitmapList;

	/**
	 * Leaves bitmapList and mCallBack null, so no dots are made and the pager setup in
	 * initViewPage fails inside its catch.
	 */
	public HomeTopBannerFragment() {
		super();
	}

	/**
	 * Data passed through a non-default constructor is why the ValidFragment lint check is
	 * suppressed.
	 */
	public HomeTopBannerFragment(List<Adinfo> bitmapList, onCallBack callBack) {
		super();
		this.bitmapList = bitmapList;
		this.mCallBack = callBack;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.e("new", "---222-----onCreateView--------");
		layout = inflater.inflate(R.layout.fragment_banner_home_top, null);
		// Order matters: initViewPage highlights mPointView.get(0), so the dots must exist first.
		initPoint();
		initViewPage();
		scrollPageView();
		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the self-reposting scroll runnable so it does not keep running after the view is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void initPoint() {
		// onCreateView can run again on the same instance, so the old dot views are dropped before
		// new ones are added to the newly inflated layout.
		mPointView.clear();
		LinearLayout mPointLayout = (LinearLayout) layout.findViewById(R.id.layout_addPointImage);
		Drawable drawable = getResources().getDrawable(POINT_NOT_CLICK);
		if (bitmapList != null) {

			for (int i = 0; i < bitmapList.size(); i++) {
				ImageView pointView = new ImageView(getActivity());
				pointView.setImageDrawable(drawable);
				mPointView.add(pointView);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(POINT_WIDE, POINT_WIDE);
				linearParams.width = POINT_WIDE;
				linearParams.height = POINT_WIDE;
				linearParams.setMargins(2, 1, 2, 1);
				pointView.setLayoutParams(linearParams);
				mPointLayout.addView(pointView);
			}
		}
	}

	private Handler mHandler;

	private void scrollPageView() {
		try {
			// The runnable first fires after 5000 ms and reposts itself every 5000 ms until
			// onDestroyView removes it.
			mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// While the user drags, this tick is skipped but the runnable is still
					// reposted.
					if (isPerson != true && viewPager != null) {

						int item = viewPager.getCurrentItem();
						try {
							viewPager.setCurrentItem(item + 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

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
			// With no ads this get(0) throws; the outer catch then skips all pager setup, leaving
			// viewPager null, which the scroll runnable checks for.
			mPointView.get(0).setImageDrawable(drawable);
			viewPager = (MyViewPager) layout.findViewById(R.id.viewPager1);
			FragmentManager fm = getChildFragmentManager();
			viewPager.setAdapter(new MyViewPagerAdapter(fm));
			// Starting in the middle of the 100000 pages lets the user swipe backward as well as
			// forward.
			viewPager.setCurrentItem(50000);
			viewPager.setOnPageChangeListener(new PageChangeListener());

			viewPager.setOnTouchListener(new View.OnTouchListener() {

				private float x;
				private float y;

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						// After more than 20 px of horizontal movement from the down point, parent
						// views are told not to take the gesture. Returning false below still lets
						// the pager handle every event.
						if (Math.abs(x - event.getRawX()) > 20) {
							viewPager.requestDisallowInterceptTouchEvent(true);
						}
						break;
					case MotionEvent.ACTION_DOWN:
						viewPager.requestDisallowInterceptTouchEvent(false);
						x = event.getRawX();// 触摸屏幕时刻的坐标
						y = event.getRawY();
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						viewPager.requestDisallowInterceptTouchEvent(false);
						MyViewPager.touched = false;
						Log.e("huwq", "333ViewPager onTouch " + event.getAction());
						break;
					}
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

		// 用很大的页数配合取模的位置实现无限滚动
		@Override
		public Fragment getItem(int position) {
			BannerHomeTopImageFragment fragment = null;
			try {
				// Maps a virtual page to an ad: with 3 ads, position 50001 gives 50001 % 3 = 0. An
				// empty list throws ArithmeticException, which is caught and turns into a null
				// fragment.
				final int mPosition = position % bitmapList.size();
				fragment = new BannerHomeTopImageFragment(bitmapList.get(mPosition).getPicPath(),
						new BannerHomeTopImageFragment.onCallBack() {

							@Override
							public void imageViewClick() {
								// Reports the ad index, not the pager position.
								mCallBack.imageViewClick(mPosition);
							}
						});

				fragment.changeImage(mPosition, bitmapList.get(mPosition).getPicPath());

			} catch (Exception e) {
				e.printStackTrace();
				fragment = null;
			}

			return fragment;

		}

		@Override
		public int getCount() {

			return 100000;

		}

	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

			switch (state) {
			// Dragging sets isPerson and idle clears it; settling leaves it unchanged, so
			// auto-scroll waits until the page has come to rest.
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
				isPerson = true;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
				break;
			case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
				isPerson = false;
				break;
			default:
				break;

			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			if (bitmapList != null) {
				if (bitmapList.size() > 0) {
					// Same modulo as the adapter: with 3 ads, page 50002 highlights dot 1 and
					// resets the others.
					int i = index % bitmapList.size();
					for (int j = 0; j < bitmapList.size(); j++) {
						if (j == i) {
							Drawable drawable = layout.getResources().getDrawable(POINT_CLICK);
							try {
								mPointView.get(j).setImageDrawable(drawable);
							} catch (Exception e) {
							}
						} else {
							Drawable drawable = layout.getResources().getDrawable(POINT_NOT_CLICK);
							try {
								mPointView.get(j).setImageDrawable(drawable);
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
	}

	public interface onCallBack {
		void imageViewClick(int i);
	}

	/**
	 * Set only by the two-argument constructor.
	 */
	private onCallBack mCallBack;
}
