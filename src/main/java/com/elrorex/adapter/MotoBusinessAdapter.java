/*
 * Shows one row per dealer: avatar, name, credits, and up to three recent listings from getLast()
 * as square thumbnails, each a third of the screen width wide, with a price. The price uses the
 * exact jiage when the listing's jiagexianshi id maps to the exact-price label in
 * list_jiagexianshi. Otherwise it shows the range label that list_qujian gives for the qujian id.
 * All slots are cleared before filling, so recycled rows carry nothing over.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.Business;
import com.elrorex.bean.Choice;
import com.elrorex.bean.MotoBusiness;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.OptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MotoBusinessAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Business> mList;
	private LayoutInflater mInflater;
	/**
	 * Screen width in pixels, read once in the constructor. It drives the thumbnail size and is
	 * not updated later.
	 */
	public int displayWidth;
	protected WindowManager mWindowManager;
	
	/**
	 * These option lists turn stored ids into labels. When either list is null, no price text is
	 * written for any listing.
	 */
	private ArrayList<Choice> list_jiagexianshi = new ArrayList<Choice>();
	private ArrayList<Choice> list_qujian = new ArrayList<Choice>();
	
	public MotoBusinessAdapter(Context context, ArrayList<Business> list, ArrayList<Choice> list_jiagexianshi, ArrayList<Choice> list_qujian) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mList = list;
		
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();  
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		
		this.list_jiagexianshi = list_jiagexianshi;
		this.list_qujian = list_qujian;
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Business getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_moto_business, null);
			holder.iv_author = (ImageView) convertView.findViewById(R.id.iv_author);
			holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
			
			holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
			holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
			holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
			
			holder.tv_price_1 = (TextView) convertView.findViewById(R.id.tv_price_1);
			holder.tv_price_2 = (TextView) convertView.findViewById(R.id.tv_price_2);
			holder.tv_price_3 = (TextView) convertView.findViewById(R.id.tv_price_3);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Business r = getItem(position);
		
		holder.iv_author.setImageResource(R.drawable.d_img);
		ImageLoader.getInstance().displayImage(r.getAvatar(), holder.iv_author);
		holder.tv_author.setText(r.getName());
		holder.tv_jifen.setText(r.getCredits());
		// 复用的行：只显示这一家的车源
		ImageLoader.getInstance().displayImage(null, holder.iv_1);
		ImageLoader.getInstance().displayImage(null, holder.iv_2);
		ImageLoader.getInstance().displayImage(null, holder.iv_3);
		holder.tv_price_1.setText("");
		holder.tv_price_2.setText("");
		holder.tv_price_3.setText("");
		
		if(r.getLast().size() > 0) {
			// A single LayoutParams object from iv_1 is changed and applied to all three
			// thumbnails. For a 1080-pixel screen, (1080 - 16) / 3 = 354 pixels square, using
			// integer division.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_1.getLayoutParams();
			params.width = (displayWidth - 16) / 3;
			params.height = (displayWidth - 16) / 3;
			// The loop runs over every listing, but only indices 0 to 2 have slots. Any further
			// listings are ignored.
			for(int i = 0; i < r.getLast().size(); i++) {
				if(i == 0) {
					holder.iv_1.setLayoutParams(params);
					holder.iv_1.setImageResource(R.drawable.d_img);
					ImageLoader.getInstance().displayImage(MyConfig.img_url + r.getLast().get(0).getShowpic(), holder.iv_1);
					if(list_qujian != null && list_jiagexianshi != null) {
						// The id is mapped to its label and compared to the exact-price label. On
						// a match, jiage is shown with a "¥" prefix. Otherwise the range label is
						// looked up from the qujian id.
						if("准确价格".equals(OptionsUtils.getJiagexianshiById(r.getLast().get(0).getJiagexianshi(), list_jiagexianshi))) {
							holder.tv_price_1.setText("¥" + r.getLast().get(0).getJiage());
						} else {
							holder.tv_price_1.setText("¥" + OptionsUtils.getJiagequjianById(r.getLast().get(0).getQujian(), list_qujian));
						}
					}
				} else if (i == 1) {
					holder.iv_2.setLayoutParams(params);
					holder.iv_2.setImageResource(R.drawable.d_img);
					ImageLoader.getInstance().displayImage(MyConfig.img_url + r.getLast().get(1).getShowpic(), holder.iv_2);
					if(list_qujian != null && list_jiagexianshi != null) {
						if("准确价格".equals(OptionsUtils.getJiagexianshiById(r.getLast().get(1).getJiagexianshi(), list_jiagexianshi))) {
							holder.tv_price_2.setText("¥" + r.getLast().get(1).getJiage());
						} else {
							holder.tv_price_2.setText("¥" + OptionsUtils.getJiagequjianById(r.getLast().get(1).getQujian(), list_qujian));
						}
					}
				} else if (i == 2) {
					holder.iv_3.setLayoutParams(params);
					holder.iv_3.setImageResource(R.drawable.d_img);
					ImageLoader.getInstance().displayImage(MyConfig.img_url + r.getLast().get(2).getShowpic(), holder.iv_3);
					if(list_qujian != null && list_jiagexianshi != null) {
						if("准确价格".equals(OptionsUtils.getJiagexianshiById(r.getLast().get(2).getJiagexianshi(), list_jiagexianshi))) {
							holder.tv_price_3.setText("¥" + r.getLast().get(2).getJiage());
						} else {
							holder.tv_price_3.setText("¥" + OptionsUtils.getJiagequjianById(r.getLast().get(2).getQujian(), list_qujian));
						}
					}
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * Holds the dealer fields and the three thumbnail/price pairs of one inflated row.
	 */
	private static class ViewHolder {
		public ImageView iv_author;
		public TextView tv_author;
		public TextView tv_jifen;
		
		public ImageView iv_1;
		public TextView tv_price_1;
		
		public ImageView iv_2;
		public TextView tv_price_2;
		
		public ImageView iv_3;
		public TextView tv_price_3;
	}

}
