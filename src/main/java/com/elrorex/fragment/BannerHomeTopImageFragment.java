/*
 * Fragment that shows one banner image and reports taps on it. The source is held as an Object: a
 * String is loaded into the view by Universal Image Loader, an Integer is used as a drawable
 * resource id for the view's background, and any other value leaves the view empty. Each tap calls
 * the callback given at construction.
 */
package com.elrorex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrorex.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("ValidFragment")
public class BannerHomeTopImageFragment extends Fragment {

    private Object mBitmap;
    private int imagePosition = 0;
    onCallBack callBack;

    public interface onCallBack {
        public void imageViewClick();
    }

    public BannerHomeTopImageFragment() {

    }

    public BannerHomeTopImageFragment(Object mBitmap, onCallBack callBack) {
        this.mBitmap = mBitmap;
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageLoader.getInstance();
        View layout = inflater.inflate(R.layout.fragment_banner_home_top_image, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.imageView1);
        // The runtime type of the source picks the loading path, and null fails both checks, so
        // nothing is shown.
        if (mBitmap instanceof String) {
            ImageLoader.getInstance().displayImage((String) mBitmap, imageView);
        } else if (mBitmap instanceof Integer) {
            imageView.setBackgroundDrawable(getResources().getDrawable((Integer) mBitmap));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two-argument constructor is what sets callBack, and the no-arg constructor
                // leaves it null.
                callBack.imageViewClick();
            }
        });
        return layout;
    }

    public void changeImage(int imagePosition, Object mBitmap) {
        // Only the stored source is replaced, and it is read the next time onCreateView runs, so a
        // view that already exists is not updated.
        this.mBitmap = mBitmap;
    }

}
