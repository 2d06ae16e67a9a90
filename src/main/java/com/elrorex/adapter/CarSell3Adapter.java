/*
 * Fills vehicle listing rows with three square thumbnails, a poster avatar, name and time, a title
 * colored by browsing history, a detail line, a login-gated price and a source tag. Thumbnail size
 * is computed once per inflated row from the screen width. Login state is taken from the login_id
 * preference at construction and again whenever a row view is inflated. Recycled rows keep their
 * holder, sizes and the last login value, and only rebind content.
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
import com.elrorex.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;

public class CarSell3Adapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<Moto> mList;
	/**
	 * Holds "1" when the stored login_id is non-empty, else "0"; the price text depends on it.
	 */
	private String islogin = "0";// 未登录不能查看价格

	public CarSell3Adapter(Context context, ArrayList<Moto> list) {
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
			convertView = mInflater.inflate(R.layout.item_car_sell_3, null);

			holder.iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
			holder.iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
			holder.iv_pic5 = (ImageView) convertView.findViewById(R.id.iv_pic3);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_subtitle = (TextView) convertView
					.findViewById(R.id.tv_subtitle);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);

			holder.iv_avatar = (CircularImage) convertView
					.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			
			// One LayoutParams object, taken from the first image, is resized and set on all
			// three, so they share one size. On a 1080-pixel-wide screen each side is (1080 - 8) /
			// 3 = 357 after integer division.
			ViewGroup.LayoutParams para1; 
			para1 = holder.iv_pic1.getLayoutParams(); 
			para1.width = (StringUtils.getScreenWidth(mContext) - 8) /3; 
			para1.height = (StringUtils.getScreenWidth(mContext) - 8) /3; 
			
			holder.iv_pic1.setLayoutParams(para1);
			holder.iv_pic2.setLayoutParams(para1);
			holder.iv_pic5.setLayoutParams(para1);

			// Re-read only when inflating, so recycled rows use whatever value the last inflation
			// stored.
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

		// Each thumbnail is reset to the placeholder before its load starts, so a recycled row
		// does not briefly show another listing's pictures.
		holder.iv_pic1.setImageResource(R.drawable.d_img);
		ImageLoader.getInstance().displayImage(
				MyConfig.img_url + mt.getImg1().getValue(), holder.iv_pic1);

		holder.iv_pic2.setImageResource(R.drawable.d_img);
		ImageLoader.getInstance().displayImage(
				MyConfig.img_url + mt.getImg2().getValue(), holder.iv_pic2);

		holder.iv_pic5.setImageResource(R.drawable.d_img);
		ImageLoader.getInstance().displayImage(
				MyConfig.img_url + mt.getImg5().getValue(), holder.iv_pic5);

		ImageLoader.getInstance().displayImage("http://uc.bikemarket.example/avatar.php?uid="+mt.getTid()+"&size=small",holder.iv_avatar);

		holder.tv_title.setText(mt.getSubject());
		// 改变样式
		Log.e("devlog", "----------------浏览历史 = "
				+ SPUtils.get(mContext, "browsed", "").toString());
		// Same comma-wrapped lookup as the other list: browsed "12,34," matches id 34 and greys
		// the title, while id 3 stays black.
		if (!("," + SPUtils.get(mContext, "browsed", "").toString())
				.contains("," + mt.getTid() + ",")) {
			holder.tv_title.setTextColor(mContext.getResources().getColor(
					R.color.black));
		} else {
			holder.tv_title.setTextColor(mContext.getResources().getColor(
					R.color.text_main3));
		}

		// Joins mileage, year with unit and displacement with unit using slashes, then strips
		// markup. Values "L", "N" with "n" and "P" with "p" give "L/Nn/Pp"; an empty mileage
		// leaves a leading slash.
		String info = "";
		if (!StringUtils.isEmpty(mt.getLicheng().getValue())) {
			info = mt.getLicheng().getValue();
		}
		if (!StringUtils.isEmpty(mt.getNianfen().getValue())) {
			info = info + "/" + mt.getNianfen().getValue()
					+ mt.getNianfen().getUnit();
		}
		if (!StringUtils.isEmpty(mt.getPailiang().getValue())) {
			info = info + "/" + mt.getPailiang().getValue()
					+ mt.getPailiang().getUnit();
		}
		holder.tv_subtitle.setText(StringUtils.delHTMLTag2(info));

		// A closed listing shows the sold label to every user. An open one shows the login prompt
		// when logged out. Logged in, the user sees the exact price, the hidden-content marker, or
		// the range value with its unit.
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

		// Only four known source values show the tag; anything else hides it, so a recycled row
		// does not keep an old tag.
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

		holder.tv_name.setText(mt.getAuthor());
		// The posting time also passes through markup stripping before display, as the detail line
		// does.
		holder.tv_time.setText(StringUtils.delHTMLTag2(mt.getDateline()));

		return convertView;
	}

	private static class ViewHolder {
		public ImageView iv_pic1, iv_pic2, iv_pic5;
		public TextView tv_title, tv_subtitle, tv_price, tv_tag, tv_time,
				tv_name;
		public CircularImage iv_avatar;
	}

}
