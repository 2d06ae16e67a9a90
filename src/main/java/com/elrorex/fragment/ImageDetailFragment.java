/*
 * One page of the image pager. newInstance stores the URL in the argument bundle, and onCreateView
 * passes it to the global ImageLoader. A progress bar shows while the image loads, and a short
 * toast appears if loading fails. Tapping the image finishes the host activity, which closes the
 * whole viewer.
 */
package com.elrorex.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elrorex.activity.R;
import com.elrorex.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

// ImagePagerActivity 的一页：一张大图，加载中显示进度，点击关闭
public class ImageDetailFragment extends Fragment {

	/**
	 * Passing the URL through setArguments lets the framework rebuild the fragment with the same
	 * URL after a configuration change; a constructor field would be lost.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment f = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		ImageView mImageView = (ImageView) v.findViewById(R.id.image);
		final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.loading);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		ImageLoader.getInstance().displayImage(getArguments().getString("url"), mImageView,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// The listener only toggles the progress bar; ImageLoader itself puts the
						// bitmap into mImageView.
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						progressBar.setVisibility(View.GONE);
						ToastUtils.showToast(progressBar.getContext(), "图片无法显示", 1000);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
					}
				});
		return v;
	}
}
