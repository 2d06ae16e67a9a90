/*
 * Fills a list of vehicle listing rows, each with an optional checkbox, a picture, a title, a
 * joined detail line, a price or status label and a source tag. Checkbox state sits in a static
 * SparseArray keyed by row position, shared by every instance and by callers of the static
 * accessors. Each new adapter replaces that map with one holding false for every current row. The
 * static show flag, also set through setIsShow, decides whether checkboxes appear.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorex.activity.R;
import com.elrorex.bean.Moto;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CarCheckedAdapter extends BaseAdapter {

	/**
	 * Static, so it applies to every instance; only the exact string "1" makes checkboxes visible.
	 */
	private static String show;
	private LayoutInflater mInflater;
	/**
	 * Maps row position to checked state; getView reads a position with no entry as unchecked.
	 */
	private static SparseArray<Boolean> isSelected;
	private Context mContext;
	private ArrayList<Moto> mList;

	public CarCheckedAdapter(Context context, ArrayList<Moto> list,
			String show_str) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
		show = show_str;
		isSelected = new SparseArray<Boolean>();
		initData();

	}

	/**
	 * Seeds one false entry per position, at construction only, so rows added to the list later
	 * have no entry until a caller puts one.
	 */
	private void initData() {
		for (int i = 0; i < mList.size(); i++) {
			getIsSelected().put(i, false);// 设置 默认的CheckBox的
											// 都为false
		}
	}

	public static SparseArray<Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * After clearing, the size check in getView sends every row to the unchecked branch.
	 */
	public static void setIsSelectedClear() {
		isSelected.clear();
	}

	public static void setIsSelected(SparseArray<Boolean> isSelected2) {
		isSelected = isSelected2;
	}
	
	public static void setIsShow(String show_str){
		show = show_str;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_car_checked, null);

			holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);

			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_subtitle = (TextView) convertView
					.findViewById(R.id.tv_subtitle);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Moto mt = getItem(position);
		
		if("1".equals(show)){
			holder.cb.setVisibility(View.VISIBLE);
		}else{
			holder.cb.setVisibility(View.GONE);
		}

		// Resetting to the placeholder first keeps a recycled row from showing the previous item's
		// picture while the new one loads.
		holder.iv_pic.setImageResource(R.drawable.d_img);
		ImageLoader.getInstance().displayImage(
				MyConfig.img_url + mt.getShowpic(), holder.iv_pic);

		holder.tv_title.setText(mt.getSubject());
		// Each present part after mileage gets a leading slash: mileage "L", year "N" with unit
		// "n" and source "S" with unit "" give "L/Nn/S", and an empty mileage gives "/Nn/S".
		String subtitle = "";
		if (!StringUtils.isEmpty(mt.getLicheng().getValue())) {
			subtitle = mt.getLicheng().getValue();
		}
		if (!StringUtils.isEmpty(mt.getNianfen().getValue())) {
			subtitle = subtitle + "/" + mt.getNianfen().getValue()
					+ mt.getNianfen().getUnit();
		}
		if (!StringUtils.isEmpty(mt.getLaiyuan().getValue())) {
			subtitle = subtitle + "/" + mt.getLaiyuan().getValue()
					+ mt.getLaiyuan().getUnit();
		}
		holder.tv_subtitle.setText(subtitle);

		// A closed listing shows the sold label whatever its price mode. Otherwise the exact-price
		// mode shows the price with its unit, or the hidden-content marker as is. Every other mode
		// shows the range value with its unit.
		if ("1".equals(mt.getClosed())) {
			holder.tv_price.setText("已售出");
		} else if ("准确价格".equals(mt.getJiagexianshi().getValue())) {
			if("隐藏内容".equals(mt.getJiage().getValue())){
				holder.tv_price.setText("隐藏内容");
			}else{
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

		// Only these four source values show a tag; anything else hides it, which also clears a
		// tag left visible on a recycled row.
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

		// 根据isSelected来设置checkbox的选中状况
		if(getIsSelected() == null || "".equals(getIsSelected()) || getIsSelected().size() < 1){
			holder.cb.setChecked(false);
		}else{
			try {
				holder.cb.setChecked(getIsSelected().get(position, false));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return convertView;
	}

	public static class ViewHolder {
		public CheckBox cb;
		public ImageView iv_pic;
		public TextView tv_title, tv_subtitle, tv_price, tv_tag;
	}

}
