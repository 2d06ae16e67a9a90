/*
 * Shows every image the media store reports in a grid and lets the user tick several. onCreate
 * fills paths before initWidget runs, so the adapter and the empty-text check both see the
 * finished list. A tap toggles one path in chosen, updates the count on the confirm button and
 * redraws the grid. Back, cancel and confirm all close the page.
 */
package com.elrorex.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.elrorex.adapter.ArrayListAdapter;
import com.elrorex.utils.Bimp;
import com.elrorex.utils.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

// 相册多选：选中的图片放入 Bimp.tempSelectBitmap 并返回 RESULT_OK
public class AlbumActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<String> paths = new ArrayList<String>();// 手机里的图片
	private ArrayList<String> chosen = new ArrayList<String>();// 已选
	private Button ok_button;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		// Only the DATA column is projected, so column 0 read below is the image's file path;
		// DATE_ADDED DESC puts the newest picture first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves paths empty, which makes the empty-state text visible below.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		initWidget();
	}

	@Override
	public void initWidget() {
		ok_button = (Button) findViewById(R.id.ok_button);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		ok_button.setOnClickListener(this);
		findViewById(R.id.myText).setVisibility(paths.size() == 0 ? View.VISIBLE : View.GONE);
		GridView myGrid = (GridView) findViewById(R.id.myGrid);
		adapter = new ArrayListAdapter<String>(this, paths) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.plugin_camera_select_imageview, parent, false);
				}
				ImageLoader.getInstance().displayImage("file://" + paths.get(position),
						(ImageView) convertView.findViewById(R.id.image_view));
				// Set on every bind because a recycled cell still carries the check mark of the
				// path it showed before.
				convertView.findViewById(R.id.choosedbt)
						.setVisibility(chosen.contains(paths.get(position)) ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		myGrid.setAdapter(adapter);
		myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击切换选中
				if (!chosen.remove(paths.get(position))) {
					// remove returns false only when the path was not chosen, so a second tap on a
					// cell undoes the first and leaves the button at 完成(0).
					chosen.add(paths.get(position));
				}
				ok_button.setText("完成(" + chosen.size() + ")");
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok_button) {
			// Items are appended in tap order, so anything already in tempSelectBitmap stays ahead
			// of this pick.
			for (String path : chosen) {
				ImageItem item = new ImageItem();
				item.setImagePath(path);
				Bimp.tempSelectBitmap.add(item);
			}
			// Back and cancel reach finish without this, so they return the default
			// RESULT_CANCELED.
			setResult(RESULT_OK);
		}
		finish();
	}
}
