/*
 * Records a short video with the system camera app, shrinks it with an ffmpeg-based Compressor
 * when it is over 2 MB, uploads it, and hands the server's ids and URLs back to the caller through
 * setResult. onCreate starts the capture with request code 1 at once if camera permission is held.
 * Otherwise it asks for the permission, and onRequestPermissionsResult starts the same capture
 * once it is granted. onActivityResult turns the returned Uri into a file path and either uploads
 * directly or goes through YaSuo first, whose success callback then uploads the compressed copy.
 */
package com.elrorex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.ffmpeg.CompressListener;
import com.elrorex.ffmpeg.Compressor;
import com.elrorex.utils.MyConfig;
import com.elrorex.ffmpeg.InitListener;
import com.elrorex.view.LoadingProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

public class CameraActivity extends BaseActivity {
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_CAMERA = 6;
	Handler handle = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_camera);
		// Replaces the inherited loading dialog with one for the upload; the other two cover
		// compressing and compression failure.
		loading = new LoadingProgressDialog(this, "正在上传视频...", R.anim.loading);
		loading_yasuo = new LoadingProgressDialog(this, "正在压缩视频...", R.anim.loading);
		loading_shibai = new LoadingProgressDialog(this, "视频压缩失败...", R.anim.loading);
		if (ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			Log.e("huwq", "-------申请权限--------");
			ActivityCompat.requestPermissions(CameraActivity.this, new String[] { Manifest.permission.CAMERA }, MY_PERMISSIONS_CAMERA);
		} else { // "quality"的值从0-1,0代表低质量，1代表高质量；"duration"限制视频拍摄的最长时间，单位是秒
			Log.e("huwq", "-------权限以获取--------");
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 设置拍摄视频质量
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10); // 限制录制时长
			startActivityForResult(intent, 1);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CameraActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CameraActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1: // 录制视频后回调到这里
			Log.d("huwq", "onActivityResult() requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
			// With no data or no Uri there is nothing to upload, so the activity closes without
			// setting a result.
			if (data != null) {
				Uri uri = data.getData();
				Log.e("huwq", "-------------上传视频-uri = " + uri);
				if (uri == null) {
					finish();
				} else {
					// Reads the DATA column to turn the content Uri into a file system path.
					Cursor c = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (c != null && c.moveToFirst()) {
						String filePath = c.getString(0);
						Log.e("moto8", "-------------filePath  = " + filePath);
						File file = new File(filePath);
						long fileSize = file.length();
						// The limit is 2,097,152 bytes: a 3 MB clip is compressed first, and a 1
						// MB clip is uploaded as it is.
						if (fileSize > 1024 * 1024 * 2) { // 文件大于2M时
															// 进行压缩
							YaSuo(filePath);
						} else {
							getUploadFile(file);
						}
					} else {
						// Without a row nothing is uploaded and the activity stays open.
						Log.e("huwq", "-------c=null------");
					}
					if (c != null) {
						c.close();
					}
				}
			} else {
				finish();
			}
			break;
		}
	}

	/**
	 * Kept as a field so the load callback can read it later.
	 */
	String cmd;
	public Compressor compressor;

	@Override
	public void initWidget() {

	}

	private void getUploadFile(final File f) {
		String url = MyConfig.new_url + "/moto8_app?module=upload_option&type=";
		// Sends a multipart POST with the file under the form field Filedata.
		OkHttpUtils.post().url(url).addFile("Filedata", f.getAbsolutePath(), f).build().execute(new StringCallback() {
			@Override
			public void onError(Call arg0, Exception arg1, int id) {
				Log.e("huwq", "------onError------arg0 = " + arg0);
				Log.e("huwq", "------onError------arg1 = " + arg1);
				if (loading.isShowing()) {
					loading.dismiss();
				}
				finish();
			}

			@Override
			public void onResponse(String arg0, int id) {
				try {
					loading.dismiss();
					JsonParser parser = new JsonParser();
					JsonElement element = parser.parse(arg0);
					JsonObject obj = element.getAsJsonObject();
					Log.e("huwq", "------------obj = " + obj.toString());
					JsonObject status = obj.get("status").getAsJsonObject();
					JsonObject result = obj.get("result").getAsJsonObject();
					String code = status.get("code").getAsString();
					// Only a status code of 1 counts as success. result.data must then hold aid,
					// url and sortaid_url, or the catch below closes the activity without a
					// result.
					if ("1".equals(code)) {
						JsonObject data = result.get("data").getAsJsonObject();
						String aid = data.get("aid").getAsString();
						String url = data.get("url").getAsString();
						String sortaid_url = data.get("sortaid_url").getAsString();
						Intent intent_video = new Intent();
						intent_video.putExtra("aid", aid);
						intent_video.putExtra("url", url);
						intent_video.putExtra("sortaid_url", sortaid_url);
						// The path of the file actually sent, which is the YS_ copy when
						// compression ran.
						intent_video.putExtra("path_c", f.getAbsolutePath());
						CameraActivity.this.setResult(RESULT_OK, intent_video);
						CameraActivity.this.finish();
					} else {
						CameraActivity.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					CameraActivity.this.finish();
				}

				if (loading.isShowing()) {
					loading.dismiss();
				}
			}
		});
	}

	protected LoadingProgressDialog loading_yasuo;
	protected LoadingProgressDialog loading_shibai;

	private void YaSuo(String path) {
		// For /a/b/clip.mp4 this gives dirPath /a/b/, baseName YS_clip and extension mp4, so the
		// output is /a/b/YS_clip.mp4 beside the source. The path needs a slash and a later dot, or
		// substring throws.
		final String dirPath = path.substring(0, path.lastIndexOf("/") + 1);// 路径
		final String baseName = "YS_" + path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));// 文件名
		final String extension = path.substring(path.lastIndexOf(".") + 1, path.length());// 文件名
																							// 后缀

		Log.e("huwq", "----------------dirPath = " + dirPath);
		Log.e("huwq", "----------------baseName = " + baseName);
		Log.e("huwq", "----------------extension = " + extension);
		// -y overwrites an existing output; video is x264 at ultrafast, CRF 24, scaled to 640x352
		// with a 16:9 aspect; audio is AAC at 44100 Hz, 2 channels, 96 kbps.
		cmd = "-y -i " + path + " -strict -2 -vcodec libx264 -preset ultrafast" + " -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k" + " -s 640x352 -aspect 16:9 " + dirPath + baseName + "." + extension;
		compressor = new Compressor(this);
		// The binary must load before execCommand can run; onLoadFail only logs, so the user sees
		// no dialog and the activity stays open.
		compressor.loadBinary(new InitListener() {
			@Override
			public void onLoadSuccess() {
				compressor.execCommand(cmd, new CompressListener() {
					@Override
					public void onExecSuccess(String message) {
						Log.e("huwq", "success--------------" + message);
						try {
							if (loading_yasuo.isShowing()) {
								loading_yasuo.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Rebuilds the output path from the same three parts used in cmd.
						File f = new File(dirPath + baseName + "." + extension);
						getUploadFile(f);
					}

					@Override
					public void onExecFail(String reason) {
						Log.e("huwq", "fail-----------" + reason);
						try {
							if (loading_yasuo.isShowing()) {
								loading_yasuo.dismiss();
							}
							// The failure dialog stays up and the activity is not finished here.
							if (!loading_shibai.isShowing()) {
								loading_shibai.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onExecProgress(String message) {
						Log.e("moto8", "progress-----------" + message);
						try {
							// The compressing dialog first appears on the first progress callback,
							// not when compression starts.
							if (!loading_yasuo.isShowing()) {
								loading_yasuo.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onLoadFail(String reason) {
				Log.e("huwq", "fail-----------" + reason);
			}
		});
	}

	@Override
	@SuppressLint("Override")
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == MY_PERMISSIONS_CAMERA) {
			// grantResults can be empty when the request is interrupted, which is handled as a
			// denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 设置拍摄视频质量
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10); // 限制录制时长
				startActivityForResult(intent, 1);

			} else {
				Toast.makeText(this, "拍摄权限获取失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
