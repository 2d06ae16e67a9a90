/*
 * Full-screen image browser: a ViewPager holds one ImageDetailFragment per URL from the image_urls
 * extra. A TextView shows the current position and the total through the viewpager_indicator
 * format string. Both the page listener and the initial call go through setIndicator, so the text
 * follows every swipe.
 */
package com.elrorex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.elrorex.fragment.ImageDetailFragment;

// 大图浏览：左右滑动 image_urls，从 image_index 开始
public class ImagePagerActivity extends FragmentActivity {

	private ViewPager mPager;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		final String[] urls = getIntent().getStringArrayExtra("image_urls");
		int pagerPosition = getIntent().getIntExtra("image_index", 0);

		mPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		// A FragmentStatePagerAdapter keeps only nearby pages alive, so large images that are off
		// screen are not all held at once.
		mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return urls == null ? 0 : urls.length;
			}

			@Override
			public Fragment getItem(int position) {
				return ImageDetailFragment.newInstance(urls[position]);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setIndicator(position);
			}
		});
		mPager.setCurrentItem(pagerPosition);
		// Called directly because setCurrentItem on a fresh pager does not report a page change
		// for index 0, which would leave the indicator empty.
		setIndicator(pagerPosition);
	}

	private void setIndicator(int position) {
		// The position shown is 1-based: index 2 out of 5 URLs gives the arguments 3 and 5.
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount()));
	}
}
