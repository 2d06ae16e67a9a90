/*
 * Fills vehicle listing rows with a picture, a title colored by browsing history, a detail line, a
 * price shown only to a logged-in user, and a source tag. Login state comes from the stored
 * login_id preference when the adapter is built, and is read again whenever a new row view is
 * inflated. Recycled rows reuse the last value. The browsed preference is read on every bind to
 * pick the title color.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.Moto;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.SPUtils;
import com.elrorex.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;

public class CarSell2Adapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<Moto> mList;
	/**
	 * Holds "1" when the stored login_id is non-empty and "0" otherwise; no other value is
	 * assigned.
	 */
	private String islogin = "0";// 未登录不能查看价格

	public CarSell2Adapter(Context context, ArrayList<Moto> list) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
		if (!StringUtils.isEmpty(SPUtils.get(mContext, "login_id", "")
				.toString())) {
			islogin = "1";
		} else {
			islogin = "0";
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Moto getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_car_sell, null);

			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_subtitle = (TextView) convertView
					.findViewById(R.id.tv_subtitle);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);

			// Refreshed only on inflation, so a login change reaches rows created afterwards, not
			// recycled ones.
			if (!StringUtils.isEmpty(SPUtils.get(mContext, "login_id", "")
					.toString())) {
				islogin = "1";
			} else {
				islogin = "0";
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Moto mt = getItem(position);

		// The placeholder is set before loading so a recycled row does not briefly show another
		// listing's picture.
		holder.iv_pic.setImageResource(R.drawable.d_img);
		ImageLoader.getInstance().displayImage(
				MyConfig.img_url + mt.getShowpic(), holder.iv_pic);

		holder.tv_title.setText(mt.getSubject());
		// 改变样式
		Log.e("devlog", "----------------浏览历史 = "
				+ SPUtils.get(mContext, "browsed", "").toString());
		// The stored list gets a leading comma and the id gets commas on both sides, so browsed
		// "12,34," becomes ",12,34,". That matches id 34, giving grey text_main3, but not id 3,
		// which stays black. An id stored last with no trailing comma would not match.
		if (!("," + SPUtils.get(mContext, "browsed", "").toString())
				.contains("," + mt.getTid() + ",")) {
			holder.tv_title.setTextColor(mContext.getResources().getColor(
					R.color.black));
		} else {
			holder.tv_title.setTextColor(mContext.getResources().getColor(
					R.color.text_main3));
		}

		// Joins mileage, year with unit, and posting time with slashes, then strips markup from
		// the result; a missing mileage leaves a leading slash.
		String subtitle = "";
		if (!StringUtils.isEmpty(mt.getLicheng().getValue())) {
			subtitle = mt.getLicheng().getValue();
		}
		if (!StringUtils.isEmpty(mt.getNianfen().getValue())) {
			subtitle = subtitle + "/" + mt.getNianfen().getValue()
					+ mt.getNianfen().getUnit();
		}
		if (!StringUtils.isEmpty(mt.getDateline())) {
			subtitle = subtitle + "/" + mt.getDateline();
		}
		holder.tv_subtitle.setText(StringUtils.delHTMLTag2(subtitle));

		// Closed listings show the sold label even to logged-out users; otherwise logged-out users
		// get the login prompt instead of any price.
		if ("1".equals(mt.getClosed())) {
			holder.tv_price.setText("已售出");
		} else if ("1".equals(islogin)) {
			if ("准确价格".equals(mt.getJiagexianshi().getValue())) {
				if ("隐藏内容".equals(mt.getJiage().getValue())) {
					holder.tv_price.setText("隐藏内容");
				} else {
					holder.tv_price.setText(mt.getJiage().getValue()
							+ mt.getJiage().getUnit());
				}
			} else if ("区间价格".equals(mt.getJiagexianshi().getValue())) {
				holder.tv_price.setText(mt.getQujian().getValue()
						+ mt.getQujian().getUnit());
			} else {
				holder.tv_price.setText(mt.getQujian().getValue()
						+ mt.getQujian().getUnit());
			}
		} else {
			holder.tv_price.setText("登录可见");
		}

		// Setting GONE for unknown sources matters because row views are recycled and may still
		// show an earlier tag.
		if ("个人".equals(mt.getLaiyuan().getValue())) {
			holder.tv_tag.setText("个人");
			holder.tv_tag.setVisibility(View.VISIBLE);
		} else if ("商家".equals(mt.getLaiyuan().getValue())) {
			holder.tv_tag.setText("商家");
			holder.tv_tag.setVisibility(View.VISIBLE);
		} else if ("未认证".equals(mt.getLaiyuan().getValue())) {
			holder.tv_tag.setText("未认证");
			holder.tv_tag.setVisibility(View.VISIBLE);
		} else if ("非个人".equals(mt.getLaiyuan().getValue())) {
			holder.tv_tag.setText("非个人");
			holder.tv_tag.setVisibility(View.VISIBLE);
		} else {
			holder.tv_tag.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static class ViewHolder {
		public ImageView iv_pic;
		public TextView tv_title, tv_subtitle, tv_price, tv_tag;
	}

}
