/*
 * Fills a list of the user's own Moto listings, one row per item. Each row shows a picture,
 * subject, HTML date text, view count, a status tag and two buttons. The status button posts an
 * open or close request to MyConfig.url while the shared loading dialog shows. A reply whose
 * succeed is "1" flips that item's closed value in the caller's list and redraws. Each reply that
 * parses sends its data string to the caller's Handler as message 99. The edit button opens
 * FabuEditActivity with the listing's tid and pid.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.activity.FabuEditActivity;
import com.elrorex.activity.R;
import com.elrorex.bean.Moto;
import com.elrorex.utils.MyConfig;
import com.elrorex.view.LoadingProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class MyCarSellAdapter extends BaseAdapter {
	private ArrayList<Moto> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private Handler mHandler;
	private LoadingProgressDialog loading;

	public MyCarSellAdapter(Context context, ArrayList<Moto> objects,
			Handler mHandler, LoadingProgressDialog loading) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		// Kept by reference, so SetSold's setClosed changes the caller's Moto objects too.
		this.mList = objects;
		this.mHandler = mHandler;
		this.loading = loading;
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
		// Rows are inflated once; later binds reuse the holder stored as the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_car_sell_my, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);

			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.tv_modify = (TextView) convertView.findViewById(R.id.tv_modify);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Moto mt = getItem(position);

		// Resets to the placeholder before asking ImageLoader for MyConfig.img_url plus
		// getShowpic(), so a reused row does not keep the last item's picture.
		holder.iv_pic.setImageResource(R.drawable.d_img);

		ImageLoader.getInstance().displayImage(MyConfig.img_url + mt.getShowpic(), holder.iv_pic);

		holder.tv_title.setText(mt.getSubject());
		String dateline = mt.getDateline();
		holder.tv_subtitle.setText(Html.fromHtml(dateline));
		holder.tv_price.setText("浏览数:" + mt.getViews());
		// closed "1" means sold, shown as a yellow sold tag and a set-on-sale button; any other
		// value, null included, is treated as on sale.
		if ("1".equals(mt.getClosed())) {
			holder.tv_tag.setText("已售出");
			holder.tv_tag.setBackgroundResource(R.drawable.corners_yellow);
			holder.tv_tag.setVisibility(View.VISIBLE);

			holder.tv_delete.setText("设为在售");
		} else {
			holder.tv_delete.setText("设为已售");

			// For on-sale items, displayorder "-2" shows a blue under-review tag and "0" hides the
			// tag; other values leave the tag as it was.
			if ("-2".equals(mt.getDisplayorder())) {
				holder.tv_tag.setText("审核中");
				holder.tv_tag.setBackgroundResource(R.drawable.corners_blue);
				holder.tv_tag.setVisibility(View.VISIBLE);
			} else if ("0".equals(mt.getDisplayorder())) {
				holder.tv_tag.setVisibility(View.GONE);
			}

		}

		final int p = position;
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// closed is read at click time, so after a successful toggle the same button sends
				// the opposite action.
				if ("1".equals(mt.getClosed())) {
					SetSold("open", mt.getTid(), p);
				} else {
					SetSold("close", mt.getTid(), p);
				}
			}
		});

		holder.tv_modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_edit = new Intent(mContext, FabuEditActivity.class);
				intent_edit.putExtra("tid", mt.getTid());
				intent_edit.putExtra("pid", mt.getPid());
				mContext.startActivity(intent_edit);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		public ImageView iv_pic;
		public TextView tv_title;
		public TextView tv_subtitle;
		public TextView tv_price;
		public TextView tv_tag;
		public TextView tv_delete;
		public TextView tv_modify;
	}

	/**
	 * Only called with "open" or "close"; p is the row index into mList captured in getView.
	 */
	private void SetSold(final String status, String tid, final int p) {
		loading.show();
		Log.e("huwq", "-------------" + MyConfig.url + "?id=moto8_app&module=set_status&do=" + status + "&tid=" + tid);
		OkHttpUtils.post().url(MyConfig.url).addParams("id", "moto8_app").addParams("module", "set_status")
				.addParams("tid", tid).addParams("do", status)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				Log.e("huwq", "------onError------arg0 = " + arg0);
				Log.e("huwq", "------onError------arg1 = " + arg1);
				if (loading.isShowing())
					loading.dismiss();
			}

			@Override
			public void onResponse(String arg0, int arg1) {
				// Expects a JSON object whose result member holds succeed and data; any other
				// shape throws, and the catch then skips both the list update and the Handler
				// message.
				try {
				JsonParser jsonParser = new JsonParser();
				JsonElement jsonElement = jsonParser.parse(arg0);
				JsonObject obj = jsonElement.getAsJsonObject();
				Log.e("huwq", "---------------obj = " + obj);
					JsonObject result = obj.get("result").getAsJsonObject();
					String succeed = result.get("succeed").getAsString();
					String data = result.get("data").getAsString();
					// Example: status "close" with succeed "1" sets closed to "1", and
					// notifyDataSetChanged redraws the row as sold.
					if ("1".equals(succeed)) {
						// 只有设置成功才能对数据进行修改，且需要主动刷新内存
						if("open".equals(status)){
							mList.get(p).setClosed("0");
						}else{
							mList.get(p).setClosed("1");
						}
						MyCarSellAdapter.this.notifyDataSetChanged();
					}
					// Sent whatever succeed was, so the caller also gets the server's text when
					// succeed is not "1".
					Message msg = new Message();
					msg.what = 99;
					msg.obj = data;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Outside the try so the dialog also closes when parsing throws.
				if (loading.isShowing())
					loading.dismiss();
			}
		});

	}
}
