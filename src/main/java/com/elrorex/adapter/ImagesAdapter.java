/*
 * Fills a MyGridView2 with attachment thumbnails followed by one "add picture" cell, with at most
 * 100 cells. Binding is skipped whenever the grid's isOnMeasure flag is set, so only non-measuring
 * layout passes load images. getView needs the parent to be a MyGridView2.
 */
package com.elrorex.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrorex.activity.R;
import com.elrorex.bean.Attachment;
import com.elrorex.utils.MyConfig;
import com.elrorex.view.MyGridView2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagesAdapter extends BaseAdapter {

	private Context context;
	private List<Attachment> datas = new ArrayList<Attachment>();
	private ViewHolder viewHolder;

	public ImagesAdapter(Context context, List<Attachment> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// One extra cell is added for the plus sign until there are 100 cells. For example, 3
		// attachments give 4 cells with the plus at position 3. 99 give 100 cells with the plus at
		// position 99. 100 or more give 100 image cells and no plus.
		return datas.size()<100?datas.size()+1:100;
	}

	@Override
	public Object getItem(int position) {
		// Only positions below datas.size() map to an attachment. The trailing plus cell has no
		// item.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_published_grida, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The parent is cast to MyGridView2, so this adapter can only serve that grid type.
		if (!((MyGridView2) parent).isOnMeasure) {
			
			if(position < datas.size()) {
				if(datas != null && datas.size() > 0) {
					Log.e("adapter", "--------------显示图片= " + position);
					String image = datas.get(position).getUrl();
					viewHolder.image.setImageResource(R.drawable.d_img);
					ImageLoader.getInstance().displayImage(MyConfig.img_url + image, viewHolder.image);
				}
			} else {
				// 最后一格显示添加图片的加号
				Log.e("adapter", "--------------显示加号 = " + position);
				// The plus icon is decoded from resources into a bitmap each time this cell is
				// bound.
				viewHolder.image.setImageBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.icon_addpic_unfocused));
				
				if(position > 100) {
					viewHolder.image.setVisibility(View.GONE);
				}
				
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		public ImageView image;

		public ViewHolder(View rootView) {
			this.image = (ImageView) rootView
					.findViewById(R.id.item_grida_image);
		}
	}

}
