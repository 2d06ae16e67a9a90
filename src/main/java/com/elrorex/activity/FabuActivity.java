/*
 * Drives a sale-listing form: the user fills option fields through popup lists and child screens,
 * attaches three fixed photos, a gallery of extra photos and an optional video, then submits
 * everything in one POST. Each photo or video is uploaded as soon as it is picked, and the aid,
 * url and sortaid_url the server returns are kept in fields. The submit check only looks at those
 * fields, so the three fixed photos must finish uploading before the form can pass. pic_switch
 * records which slot the next picked image belongs to and is read later by onActivityResult, the
 * upload callback and mHandler. The option lists come from a background thread started in
 * onCreate, and mHandler carries grid refreshes (999), toasts (99) and ready-to-upload file paths
 * (66).
 */
package com.elrorex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.adapter.ChoiceAdapter;
import com.elrorex.adapter.ImagesAdapter;
import com.elrorex.bean.Attachment;
import com.elrorex.bean.Choice;
import com.elrorex.ffmpeg.CompressListener;
import com.elrorex.ffmpeg.Compressor;
import com.elrorex.ffmpeg.InitListener;
import com.elrorex.utils.Bimp;
import com.elrorex.utils.FileUtils;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.OptionsUtils;
import com.elrorex.utils.PictureUtil;
import com.elrorex.utils.SPUtils;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.elrorex.view.LoadingProgressDialog;
import com.elrorex.view.MyGridView2;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

/**
 * Form state lives in plain fields: each choice_X / choice_id_X pair holds the shown text and the
 * id sent to the server, and each photo slot keeps the aid, url and sortaid_url from its upload.
 * displayWidth, displayHeight, getStatusBarHeight and the loading dialog shown during submission
 * are inherited, not declared here.
 */
public class FabuActivity extends BaseActivity implements OnClickListener{
	
	public static Bitmap bimap;
	private ImageView iv_title_left,iv_pic1,iv_pic2,iv_pic5,iv_fapiao,iv_paizhao,iv_hegezheng;
	private ImageView iv_qujianjiage,iv_zhunquejiage,iv_video,iv_damao;
	private TextView tv_chexing,tv_leibie,tv_licheng,tv_nianfen,tv_area,tv_title_middle,tv_time,tv_fabu;
	private LinearLayout ll_leibie,ll_chexing,ll_area,ll_images,ll_licheng,ll_nianfen;
	private LinearLayout ll_fapiao,ll_paizhao,ll_hegezheng,ll_qujianjiage,ll_zhunquejiage,ll_damao;
	private EditText et_mobile,et_qq,et_weixin,et_name,et_jiage,et_miaoshu,et_texing,et_zpql;
	private PopupWindow popupWindow;
	private static RequestQueue mSingleQueue;
	private MyGridView2 noScrollgridview;
	private ImagesAdapter adapter;
	public static int num = 20;
	
	/**
	 * Attachments returned by "pics" uploads, in the order the server replies. The same list
	 * object is handed to ImagesAdapter, so appending to it and notifying the adapter is how the
	 * grid grows. It is static, but initWidget assigns a fresh list on every creation, and a
	 * successful submission clears it.
	 */
	private static ArrayList<Attachment> images;
	/**
	 * Option lists for the popups, assigned by the background thread in onCreate and read by
	 * initPopupWindow and its item listener by position.
	 */
	private static ArrayList<Choice> licheng;
	private static ArrayList<Choice> leibie;
	private static ArrayList<Choice> pailiang;
	private static ArrayList<Choice> nianfen;
	private static ArrayList<Choice> contacttime;
	/**
	 * Each document flag is either its own fixed code ("1", "3", "2", "4") or empty; onClick
	 * toggles between the two, and getFabu2 sends them as typeoption[shouxu][0] to [3] in the
	 * order fapiao, hegezheng, paizhao, damao.
	 */
	private String fapiao = "",paizhao = "",hegezheng = "",damao = "";
	/**
	 * price_show is "1" or "2", switched by the two price rows. Each choice_ text must be paired
	 * with its choice_id_ before the submit check lets the form through.
	 */
	private String price_show = "1",choice_pinpai = "",choice_id_pinpai = "",choice_city = "",choice_licheng = "";
	private String choice_chexing = "",choice_pailiang = "",choice_nianfen = "",choice_id_city = "",choice_id_licheng = "";
	private String choice_id_chexing = "",choice_id_pailiang = "",choice_id_nianfen = "",choice_contacttime = "";
	private String choice_id_contacttime = "";
	/**
	 * loading2 and loading3 cover video and photo uploads, loading_yasuo shows while compression
	 * reports progress, and loading_shibai is shown when compression or the cache copy fails.
	 */
	protected LoadingProgressDialog loading2,loading3,loading_shibai,loading_yasuo;
	/**
	 * pic_switch is "pic1", "pic2", "pic5" or "pics" and decides where the next picked or captured
	 * image is shown and how its upload result is stored. The three strings per slot stay empty
	 * until that slot's upload returns code "1".
	 */
	private String pic_switch = "",aid_pic1 = "",url_pic1 = "",sortaid_url_pic1 = "";
	private String aid_pic2 = "",url_pic2 = "",sortaid_url_pic2 = "";
	private String aid_pic5 = "",url_pic5 = "",sortaid_url_pic5 = "";
	/**
	 * Video upload result, filled either by getUploadFile or directly from CameraActivity's reply.
	 * Only url_video is submitted, and an empty value is allowed.
	 */
	private String aid_video = "",url_video = "",sortaid_url_video = "";
	AlertDialog pop_pic_choice,pop_video_choice;
	/**
	 * cmd is built by YaSuo and read inside the compressor's load callback; compressor is held as
	 * a field so that callback can reach it.
	 */
	String cmd; 
	public Compressor compressor;   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabu);
		
		loading_yasuo = new LoadingProgressDialog(this,"正在压缩视频...", R.anim.loading);
		loading_shibai = new LoadingProgressDialog(this,"视频压缩失败...", R.anim.loading);
		
		initWidget();
		
		// The OptionsUtils getters run on a plain thread and write the static lists directly;
		// nothing signals when they are done.
		new Thread(new Runnable() {
			@Override
			public void run() {
				licheng = OptionsUtils.getLiCheng();//行驶里程
				leibie = OptionsUtils.getCheXingLeiBie();//车型类别
				pailiang = OptionsUtils.getPaiLiang();//排量
				nianfen = OptionsUtils.getChuChangNianFen();//出厂年份
				contacttime = OptionsUtils.getContactTime();//联系时间
			}
		}).start();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and session resume are reported here and ended in onPause, so each visible
		// stretch of this screen is timed as one page view.
		MobclickAgent.onPageStart("FabuActivity"); //手动统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FabuActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void initWidget() {
		
		// The Volley queue is static and replaced on each creation.
		mSingleQueue = Volley.newRequestQueue(getApplicationContext());
		images = new ArrayList<Attachment>();
		loading2 = new LoadingProgressDialog(this,"正在上传视频...", R.anim.loading);
		loading3 = new LoadingProgressDialog(this,"正在上传图片...", R.anim.loading);
		
		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
		tv_title_middle.setText("卖车");
		ll_leibie = (LinearLayout) findViewById(R.id.ll_leibie);
		tv_leibie = (TextView) findViewById(R.id.tv_leibie);
		ll_chexing = (LinearLayout) findViewById(R.id.ll_chexing);
		tv_chexing = (TextView) findViewById(R.id.tv_chexing);
		ll_licheng = (LinearLayout) findViewById(R.id.ll_licheng);
		tv_licheng = (TextView) findViewById(R.id.tv_licheng);
		ll_nianfen = (LinearLayout) findViewById(R.id.ll_nianfen);
		tv_nianfen = (TextView) findViewById(R.id.tv_nianfen);
		ll_area = (LinearLayout) findViewById(R.id.ll_area);
		tv_area = (TextView) findViewById(R.id.tv_area);
		ll_images = (LinearLayout) findViewById(R.id.ll_images);
		iv_pic1 = (ImageView) findViewById(R.id.iv_pic1);
		iv_pic2 = (ImageView) findViewById(R.id.iv_pic2);
		iv_pic5 = (ImageView) findViewById(R.id.iv_pic5);
		iv_video = (ImageView) findViewById(R.id.iv_video);
		ll_fapiao = (LinearLayout) findViewById(R.id.ll_fapiao);
		iv_fapiao = (ImageView) findViewById(R.id.iv_fapiao);
		ll_paizhao = (LinearLayout) findViewById(R.id.ll_paizhao);
		iv_paizhao = (ImageView) findViewById(R.id.iv_paizhao);
		ll_hegezheng = (LinearLayout) findViewById(R.id.ll_hegezheng);
		iv_hegezheng = (ImageView) findViewById(R.id.iv_hegezheng);
		ll_damao = (LinearLayout) findViewById(R.id.ll_damao);
		iv_damao = (ImageView) findViewById(R.id.iv_damao);
		ll_zhunquejiage = (LinearLayout) findViewById(R.id.ll_zhunquejiage);
		iv_zhunquejiage = (ImageView) findViewById(R.id.iv_zhunquejiage);
		ll_qujianjiage = (LinearLayout) findViewById(R.id.ll_qujianjiage);
		iv_qujianjiage = (ImageView) findViewById(R.id.iv_qujianjiage);
		tv_time = (TextView) findViewById(R.id.tv_time);
		et_jiage = (EditText) findViewById(R.id.et_jiage);
		et_name = (EditText) findViewById(R.id.et_name);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_qq = (EditText) findViewById(R.id.et_qq);
		et_weixin = (EditText) findViewById(R.id.et_weixin);
		et_miaoshu = (EditText) findViewById(R.id.et_miaoshu);
		et_texing = (EditText) findViewById(R.id.et_texing);
		et_zpql = (EditText) findViewById(R.id.et_zpql);
		tv_fabu = (TextView) findViewById(R.id.tv_fabu);
		
		// Each saved value is read with a default of "" and written only when non-empty, so a
		// missing entry leaves whatever the layout put in the field.
		if( !StringUtils.isEmpty(SPUtils.get(this,"login_mobile","").toString()) ){
			et_mobile.setText(SPUtils.get(this,"login_mobile","").toString());
		}
		if( !StringUtils.isEmpty(SPUtils.get(this,"login_qq","").toString()) ){
			et_qq.setText(SPUtils.get(this,"login_qq","").toString());
		}
		if( !StringUtils.isEmpty(SPUtils.get(this,"login_wechat","").toString()) ){
			et_weixin.setText(SPUtils.get(this,"login_wechat","").toString());
		}
		if( !StringUtils.isEmpty(SPUtils.get(this,"login_xingming","").toString()) ){
			et_name.setText(SPUtils.get(this,"login_xingming","").toString());
		}
		
		noScrollgridview = (MyGridView2) findViewById(R.id.noScrollgridview);  
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImagesAdapter(this,images);
		noScrollgridview.setAdapter(adapter);
		// Only the position equal to images.size(), one past the last attachment, opens the picker
		// in "pics" mode; taps on existing thumbnails do nothing. With three images, position 3
		// opens it.
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if (position == images.size() ) {
						showShareMenuDialogPic("pics");
				}
				
			}
		});
		
		iv_title_left.setOnClickListener(this);
		ll_leibie.setOnClickListener(this);
		ll_chexing.setOnClickListener(this);
		ll_area.setOnClickListener(this);
		ll_images.setOnClickListener(this);
		ll_licheng.setOnClickListener(this);
		ll_nianfen.setOnClickListener(this);
		iv_pic1.setOnClickListener(this);
		iv_pic2.setOnClickListener(this);
		iv_pic5.setOnClickListener(this);
		iv_video.setOnClickListener(this);
		ll_fapiao.setOnClickListener(this);
		ll_paizhao.setOnClickListener(this);
		ll_hegezheng.setOnClickListener(this);
		ll_damao.setOnClickListener(this);
		ll_zhunquejiage.setOnClickListener(this);
		ll_qujianjiage.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_fabu.setOnClickListener(this);
		

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each of the four document rows flips its flag between the fixed code and "" and swaps
		// the checkbox image to match, so the flag and the picture stay in step.
		case R.id.ll_fapiao:
			if( "1".equals(fapiao) ){
				fapiao = "";
				iv_fapiao.setBackgroundResource(R.drawable.buy_unselected);
			}else{
				fapiao = "1";
				iv_fapiao.setBackgroundResource(R.drawable.buy_selected);
			}
			break;
		case R.id.ll_paizhao:
			if( "3".equals(paizhao) ){
				paizhao = "";
				iv_paizhao.setBackgroundResource(R.drawable.buy_unselected);
			}else{
				paizhao = "3";
				iv_paizhao.setBackgroundResource(R.drawable.buy_selected);
			}
			break;
		case R.id.ll_hegezheng:
			if( "2".equals(hegezheng) ){
				hegezheng = "";
				iv_hegezheng.setBackgroundResource(R.drawable.buy_unselected);
			}else{
				hegezheng = "2";
				iv_hegezheng.setBackgroundResource(R.drawable.buy_selected);
			}
			break;
		case R.id.ll_damao:
			if( "4".equals(damao) ){
				damao = "";
				iv_damao.setBackgroundResource(R.drawable.buy_unselected);
			}else{
				damao = "4";
				iv_damao.setBackgroundResource(R.drawable.buy_selected);
			}
			break;
		case R.id.iv_video:
			showShareMenuDialogVideo();
			break;
		case R.id.tv_time:
			initPopupWindow(8);
			break;
		case R.id.ll_leibie:
			initPopupWindow(4);
			break;
		// The chexing row fills choice_pinpai from PinpaiListActivity (request 102), while the
		// category popup (code 4) fills choice_chexing.
		case R.id.ll_chexing:
			Intent intent_pinpai = new Intent(FabuActivity.this,PinpaiListActivity.class);
			startActivityForResult(intent_pinpai, 102);
			break;
		case R.id.ll_pailiang:
			initPopupWindow(6);
			break;
		case R.id.ll_licheng:
			initPopupWindow(3);
			break;
		case R.id.ll_nianfen:
			initPopupWindow(7);
			break;
		// The city comes back through request 101 as a city / city_id pair.
		case R.id.ll_area:
			Intent intent_city = new Intent(FabuActivity.this,ShengList2Activity.class);
			startActivityForResult(intent_city, 101);
			break;
		// Checks run in a fixed order and stop at the first gap with a single toast: category,
		// model, zpql text, licheng, nianfen, city, description, the three photo triples, price,
		// name, QQ and contact time. Mobile, WeChat, texing and the video are not required.
		case R.id.tv_fabu:
			if( StringUtils.isEmpty(choice_chexing) || StringUtils.isEmpty(choice_id_chexing) ){
				ToastUtils.showToast(FabuActivity.this,"请选择车辆类别",700);
			}else if( StringUtils.isEmpty(choice_pinpai) || StringUtils.isEmpty(choice_id_pinpai) ){
				ToastUtils.showToast(FabuActivity.this,"请选择车系车型",700);
			}else if( StringUtils.isEmpty(et_zpql.getText().toString().trim()) ){
				ToastUtils.showToast(FabuActivity.this,"请填写总排气量",700);
			}else if( StringUtils.isEmpty(choice_licheng) || StringUtils.isEmpty(choice_id_licheng) ){
				ToastUtils.showToast(FabuActivity.this,"请选择行驶里程",700);
			}else if( StringUtils.isEmpty(choice_nianfen) || StringUtils.isEmpty(choice_id_nianfen) ){
				ToastUtils.showToast(FabuActivity.this,"请选择出厂年份",700);
			}else if( StringUtils.isEmpty(choice_city) || StringUtils.isEmpty(choice_id_city) ){
				ToastUtils.showToast(FabuActivity.this,"请选择所在地区",700);
			}else if( StringUtils.isEmpty(et_miaoshu.getText().toString().trim()) ){
				ToastUtils.showToast(FabuActivity.this,"请输入详细描述",700);
			}else if( StringUtils.isEmpty(aid_pic1) || StringUtils.isEmpty(url_pic1) || StringUtils.isEmpty(sortaid_url_pic1) ){
				ToastUtils.showToast(FabuActivity.this,"请上传手写ID图",700);
			}else if( StringUtils.isEmpty(aid_pic2) || StringUtils.isEmpty(url_pic2) || StringUtils.isEmpty(sortaid_url_pic2) ){
				ToastUtils.showToast(FabuActivity.this,"请上传车辆左侧图",700);
			}else if( StringUtils.isEmpty(aid_pic5) || StringUtils.isEmpty(url_pic5) || StringUtils.isEmpty(sortaid_url_pic5) ){
				ToastUtils.showToast(FabuActivity.this,"请上传车辆右侧图",700);
			}else if( StringUtils.isEmpty(et_jiage.getText().toString().trim()) ){
				ToastUtils.showToast(FabuActivity.this,"请输入预售价格",700);
			}else if( StringUtils.isEmpty(et_name.getText().toString().trim()) ){
				ToastUtils.showToast(FabuActivity.this,"请输入联系姓名",700);
			}else if( StringUtils.isEmpty(et_qq.getText().toString().trim()) ){
				ToastUtils.showToast(FabuActivity.this,"请输入QQ号码",700);
			}else if( StringUtils.isEmpty(choice_contacttime) || StringUtils.isEmpty(choice_id_contacttime) ){
				ToastUtils.showToast(FabuActivity.this,"请选择联系时间",700);
			}else{
				String s_images = "";
				// Builds the query string for the gallery: it starts with "?", each attachment
				// adds description, readperm and price keys under its aid, each ending in "&", and
				// the last "&" is cut. For aids 7 and 9 the result ends "...attachnew[9][price]=";
				// with no images it stays empty and the URL is url2 alone.
				if (images != null & images.size() > 0) {
					s_images = "?";
					for (int i = 0; i < images.size() ; i++) {
						s_images += "attachnew["+images.get(i).getAid()+"][description]=&attachnew["+images.get(i).getAid()+"][readperm]=&attachnew["+images.get(i).getAid()+"][price]=&"; 
					}
					s_images = s_images.substring(0,s_images.length()-1);
				}
				Log.e("huwq", "-----------------s_images = "+s_images);
				getFabu2(s_images);
			}
			break;
		case R.id.iv_pic1:
			showShareMenuDialogPic("pic1");
			break;
		case R.id.iv_pic2:
			showShareMenuDialogPic("pic2");
			break;
		case R.id.iv_pic5:
			showShareMenuDialogPic("pic5");
			break;
		case R.id.ll_zhunquejiage:
			// The two price rows act as a radio pair: each sets price_show only if it is not
			// already in that state, so tapping the selected row does nothing.
			if( !"1".equals(price_show) ){
				price_show = "1";
				iv_zhunquejiage.setBackgroundResource(R.drawable.buy_selected);
				iv_qujianjiage.setBackgroundResource(R.drawable.buy_unselected);
			}
			break;
		case R.id.ll_qujianjiage:
			if( "1".equals(price_show) ){
				price_show = "2";
				iv_zhunquejiage.setBackgroundResource(R.drawable.buy_unselected);
				iv_qujianjiage.setBackgroundResource(R.drawable.buy_selected);
			}
			break;
		case R.id.iv_title_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Shows a bottom sheet with camera, gallery and cancel. swch is copied into pic_switch only
	 * when camera or gallery is tapped, so cancelling keeps the previous slot. Without camera
	 * permission the request is made and the sheet stays open; onRequestPermissionsResult then
	 * calls photo and dismisses it.
	 */
	private void showShareMenuDialogPic(String swch) {// 弹出拍照或选择图片的对话框
		pop_pic_choice = new AlertDialog.Builder(this).create();
		// The custom layout is put on the dialog's window after show(), and the buttons are looked
		// up in that window, not in the activity.
		pop_pic_choice.show();
		Window window = pop_pic_choice.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		window.setContentView(R.layout.item_getpic);
		window.setWindowAnimations(R.style.AnimationBottomFade);

		Button bt1 = (Button) window.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) window.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) window.findViewById(R.id.item_popupwindows_cancel);

		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pic_switch = swch;
				if (ContextCompat.checkSelfPermission(FabuActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					Log.e("huwq", "=========申请权限=========");
					ActivityCompat.requestPermissions(FabuActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO_PERMISSION);
				} else {
					Log.e("huwq", "=========直接拍照=========");
					photo();
					pop_pic_choice.dismiss();
				}
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pic_switch = swch;
				// Gallery mode uses AlbumActivity for several pictures (request 999); single slots
				// use the system picker (request 2).
				if ("pics".equals(pic_switch) ) {
					Intent intent_album = new Intent(FabuActivity.this,AlbumActivity.class);
					startActivityForResult(intent_album, 999);
				} else {
					Intent intent_shop_pic = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent_shop_pic, 2);
				}
				pop_pic_choice.dismiss();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop_pic_choice.dismiss();
			}
		});
	}
	
	
	/**
	 * Reuses the photo sheet with relabelled buttons. Recording opens CameraActivity (request 3),
	 * which replies with an already uploaded video; choosing from storage opens the video picker
	 * (request 4), whose file is size-checked and uploaded in onActivityResult.
	 */
	private void showShareMenuDialogVideo() {// 弹出拍照或选择视频的对话框
		pop_video_choice = new AlertDialog.Builder(this).create();
		pop_video_choice.show();
		Window window = pop_video_choice.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		window.setContentView(R.layout.item_getpic);
		window.setWindowAnimations(R.style.AnimationBottomFade);

		Button bt1 = (Button) window.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) window.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) window.findViewById(R.id.item_popupwindows_cancel);
		bt1.setText("拍摄");
		bt2.setText("从本地选择");
		
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FabuActivity.this,CameraActivity.class);
				startActivityForResult(intent, 3);
				pop_video_choice.dismiss();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
				intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
				startActivityForResult(intent, 4);
				pop_video_choice.dismiss();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop_video_choice.dismiss();
			}
		});
	}
	
	/**
	 * 上传图片
	 */
	private void getUploadPic(final String key, File f) {
		
		// Posts f as the multipart field Filedata to the image upload endpoint. key is fixed when
		// the call is made, so the reply lands in the slot chosen at that moment even if
		// pic_switch has changed since; "pics" appends to images instead of filling a slot.
		Log.e("huwq", "------------f.getAbsolutePath() = "+f.getAbsolutePath());
		
		loading3.show();
		
		String url = MyConfig.new_url + "/app_api?module=upload_option&type=image";
	    OkHttpUtils.post()
	    .url(url)
	    .addFile("Filedata", f.getAbsolutePath(), f)
	    .build()
	    .execute(new StringCallback()
	    {
	        @Override
	        public void onError(Call arg0, Exception arg1, int arg2) {
	        	Log.e("huwq", "------onError------arg0 = "+arg0);
	        	Log.e("huwq", "------onError------arg1 = "+arg1);
	        	// On a network error both the photo dialog and the inherited loading dialog are
	        	// closed; nothing is stored and no toast is shown.
	        	if(loading3.isShowing()){loading3.dismiss();}
	        	if(loading.isShowing()){loading.dismiss();}
	        }

	        @Override
	        public void onResponse(String response, int arg1) {
				try {
					loading3.dismiss();
					
					// Expects
					// {"status":{"code":...},"result":{"data":{"aid","url","sortaid_url"}}}. Only
					// code "1" stores anything; any other code just closes the dialog, and a
					// missing key or bad JSON throws into the catch, which posts message 99 with a
					// failure toast.
					JsonParser parser = new JsonParser(); //创建JSON解析器
					JsonElement element = parser.parse(response); //创建JsonElement ,并解析返回数据
					JsonObject obj = element.getAsJsonObject(); //将JsonElement对象转换成JsonObject
					Log.e("huwq", "-------图片"+key+"------------obj = " + obj.toString());
					
					JsonObject status = obj.get("status").getAsJsonObject(); //获取JSON中status对象
					JsonObject result = obj.get("result").getAsJsonObject();
					String code = status.get("code").getAsString();
					
					if( "1".equals(code) ){
						JsonObject data = result.get("data").getAsJsonObject();
						if ( "pic1".equals(key)) {
							aid_pic1 = data.get("aid").getAsString();
							url_pic1 = data.get("url").getAsString();
							sortaid_url_pic1 = data.get("sortaid_url").getAsString();
			    			ToastUtils.showToast(FabuActivity.this,"图片上传成功",700);
						} else if ( "pic2".equals(key)) {
							aid_pic2 = data.get("aid").getAsString();
							url_pic2 = data.get("url").getAsString();
							sortaid_url_pic2 = data.get("sortaid_url").getAsString();
							ToastUtils.showToast(FabuActivity.this,"图片上传成功",700);
						} else if ( "pic5".equals(key)) {
							aid_pic5 = data.get("aid").getAsString();
							url_pic5 = data.get("url").getAsString();
							sortaid_url_pic5 = data.get("sortaid_url").getAsString();
							ToastUtils.showToast(FabuActivity.this,"图片上传成功",700);
						} else if ( "pics".equals(key)) {
							Attachment attachment = new Attachment();
							attachment.setAid(data.get("aid").getAsString());
							attachment.setUrl(data.get("url").getAsString());
							images.add(attachment);
							Log.e("huwq", "--------成功上传一张图片--------"+images.size());
							// The grid refresh goes through mHandler's 999 case, which calls
							// notifyDataSetChanged on the adapter that shares images.
							mHandler.sendEmptyMessage(999);
						}
					}
					loading3.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 99;
					msg.obj = "上传失败";
					mHandler.sendMessage(msg);
				}
	        	if(loading.isShowing()){loading.dismiss();}
	        }
	    });
	}
	
	/**
	 * 上传视频
	 */
	private void getUploadFile(File f) {
		
		// Same request and reply handling as getUploadPic, but against the endpoint with an empty
		// type, and the result always goes into the video fields.
		loading2.show();
		
		String url = MyConfig.new_url + "/app_api?module=upload_option&type=";
	    OkHttpUtils.post()
	    .url(url)
	    .addFile("Filedata", f.getAbsolutePath(), f)
	    .build()
	    .execute(new StringCallback()
	    {
	        @Override
	        public void onError(Call arg0, Exception arg1, int arg2) {
	        	Log.e("huwq", "------onError------arg0 = "+arg0);
	        	Log.e("huwq", "------onError------arg1 = "+arg1);
	        	if(loading2.isShowing()){loading2.dismiss();}
	        	if(loading.isShowing()){loading.dismiss();}
	        }

	        @Override
	        public void onResponse(String response, int arg1) {
				try {
					loading2.dismiss();
					
					JsonParser parser = new JsonParser(); //创建JSON解析器
					JsonElement element = parser.parse(response); //创建JsonElement ,并解析返回数据
					JsonObject obj = element.getAsJsonObject(); //将JsonElement对象转换成JsonObject
					Log.e("huwq", "------------obj = " + obj.toString());
					
					JsonObject status = obj.get("status").getAsJsonObject(); //获取JSON中status对象
					JsonObject result = obj.get("result").getAsJsonObject();
					String code = status.get("code").getAsString();
					
					if( "1".equals(code) ){
						JsonObject data = result.get("data").getAsJsonObject();
						aid_video = data.get("aid").getAsString();
						url_video = data.get("url").getAsString();
						sortaid_url_video = data.get("sortaid_url").getAsString();
						ToastUtils.showToast(FabuActivity.this,"视频上传成功",700);
						Log.e("huwq", "--------------url_video = " + url_video);
						Log.e("huwq", "--------------f.getAbsolutePath() = "+f.getAbsolutePath());
					}
					loading2.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 99;
					msg.obj = "上传失败";
					mHandler.sendMessage(msg);
				}
	        	if(loading.isShowing()){loading.dismiss();}
	        }
	    });
	}
	
	/**
	 * 调用相机拍照，照片保存到SD卡
	 */
	private File file;
	/**
	 * file keeps the path handed to the camera and is read again when request 91 returns; saveDir
	 * is taken once, when the activity is constructed.
	 */
	private String saveDir = StringUtils.getSDPath();
	/**
	 * Needs mounted external storage; otherwise it only shows a toast. The capture target is
	 * saveDir plus the current time in milliseconds and ".jpg", deleted first in case it already
	 * exists.
	 */
	public void photo() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
			Log.e("huwq", "-------photo-------2"+saveDir);
			OptionsUtils.setActivity(this);
			
			File dir = new File(saveDir);
			if (!dir.exists()) {
				try {
					dir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Millisecond timestamps keep successive captures from reusing a name.
			file = new File(saveDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
			file.delete();
			
			if (!new File(saveDir).exists()) {
				Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			}
			
			Log.e("huwq", "-------file = " + file.getAbsolutePath());
			Log.e("huwq", "--------------file = " + file.getAbsolutePath());
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".provider", file));
			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			}
			// Request 91 is handled in onActivityResult, which reads the full-size picture from
			// file rather than from the returned Intent.
			startActivityForResult(intent, 91);
			
		} else {
			Toast toast = Toast.makeText(this, "保存失败，SD卡无效",Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Last source image path seen by requests 1 and 2.
	 */
	private static String srcPath;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (RESULT_OK == resultCode && data != null) {
				// This path takes the small bitmap from the "data" extra, shows it in the slot
				// named by pic_switch, writes it as a quality-100 JPEG under moto8/image on
				// external storage named by the current time, and uploads that file.
				Bundle extras = data.getExtras();
				Bitmap b = (Bitmap) extras.get("data");
				if ( "pic1".equals(pic_switch)) {
					iv_pic1.setImageBitmap(b );
				} else if ( "pic2".equals(pic_switch)) {
					iv_pic2.setImageBitmap(b );
				} else if ( "pic5".equals(pic_switch)) {
					iv_pic5.setImageBitmap(b );
				}
				
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
				Date curDate = new Date(System.currentTimeMillis());
				String name = formatter.format(curDate);
				String fileName = Environment.getExternalStorageDirectory().toString()
						+ File.separator+"moto8/image/"+name+".jpg";
				srcPath = fileName;
				
				Log.e("huwq", "---------srcPath = "+srcPath);
				
				File myCaptureFile = new File(fileName);
				BufferedOutputStream bos;
				try {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// The parent folder is created on first use so the FileOutputStream can
						// open the file.
						if (!myCaptureFile.getParentFile().exists()) {
							myCaptureFile.getParentFile().mkdirs();
						}
						bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
						b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
						bos.close();
						
						Log.e("huwq", "----------------拍照大小  = "+myCaptureFile.length()/1024+"KB");
						
						getUploadPic(pic_switch, myCaptureFile);
					} else {
						Toast toast = Toast.makeText(this, "保存失败，SD卡无效",Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:
			if (RESULT_OK == resultCode && data != null) {
				// The content URI is queried and its "_data" column taken as a file path; only the
				// first row is read.
				Uri uri = data.getData();
				Cursor c = getContentResolver().query(uri, null, null, null, null);
				c.moveToFirst();
				srcPath = c.getString(c.getColumnIndex("_data"));
				if (!new File(srcPath).exists()) {
					ToastUtils.showToast(this, "文件未找到",700);
				} else {
					
					// The preview shows at once, but nothing is uploaded here: Bimp.saveBitmap
					// gets the path, a time-based name and mHandler, and the upload happens when
					// mHandler's case 66 receives a file path.
					if ( "pic1".equals(pic_switch)) {
						iv_pic1.setImageURI(uri);
					} else if ( "pic2".equals(pic_switch)) {
						iv_pic2.setImageURI(uri);
					} else if ( "pic5".equals(pic_switch)) {
						iv_pic5.setImageURI(uri);
					}
					
					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
					Date curDate = new Date(System.currentTimeMillis());
					String name = formatter.format(curDate);
					
					Bimp.saveBitmap(srcPath,name,mHandler);
				}
			}
			break;
		case 3:
			if (RESULT_OK == resultCode && data != null) {
				// CameraActivity has already uploaded the clip; its reply is accepted only when
				// aid, url and sortaid_url are all non-empty, and path_c is used just for the 168
				// x 128 thumbnail.
				String aid = data.getStringExtra("aid");
				String url = data.getStringExtra("url");
				String sortaid_url = data.getStringExtra("sortaid_url");
				String path_c = data.getStringExtra("path_c");
				if (!StringUtils.isEmpty(aid) && !StringUtils.isEmpty(url) && !StringUtils.isEmpty(sortaid_url)) {
					ToastUtils.showToast(FabuActivity.this,"视频上传成功",700);
					this.aid_video = aid;
					this.url_video = url;
					this.sortaid_url_video = sortaid_url;
					iv_video.setImageBitmap(getVideoThumbnail(path_c, 168, 128,MediaStore.Images.Thumbnails.MICRO_KIND));
				}
			}
			break;
		case 4:
			if (RESULT_OK == resultCode && data != null) {
				try {
					Uri uri = data.getData();
					Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
					cursor.moveToFirst();
					// Column 1 of the first row is used as the file path.
					String path = cursor.getString(1);
					File file = new File(path);
					
					if ( file.exists()) {
						// Size rules: over 20 MiB (20,971,520 bytes) is refused with a toast; over
						// 2 MiB (2,097,152 bytes) goes through YaSuo first; anything smaller is
						// uploaded as is. A 5 MiB clip is compressed, a 1.5 MiB clip is sent
						// directly. Any exception or OutOfMemoryError in this branch is caught and
						// dropped, leaving the form unchanged.
						if ( file.length() > 20 * 1024 * 1024 ) {
							Log.e("huwq", "-------文件大于20M-------");
							ToastUtils.showToast(this,"文件大于20M",700);
						} else {
							if (file.length() > 2 * 1024 * 1024) {
								this.YaSuo(path);
							} else {
								getUploadFile(file);
							}
							Log.e("huwq", "--------------f.getAbsolutePath() = "+ file.getAbsolutePath());
							// The thumbnail is set right away, while compression or upload still
							// runs in the background.
							iv_video.setImageBitmap(this.getVideoThumbnail(file.getAbsolutePath(),168,
									128,MediaStore.Images.Thumbnails.MICRO_KIND));	
						}
						
					}
					
				} catch (Exception e) {
				} catch (OutOfMemoryError e) {
					
				}
			}
			break;
		case 91:
			// Scales the captured file down with PictureUtil.getSmallBitmap, saves that bitmap
			// through FileUtils.saveBitmap under the capture's base name, and uploads the saved
			// copy; a null path from saveBitmap stops here with no upload.
			if (!StringUtils.isEmpty(file.getPath())) {
				Log.e("huwq", "--------------file.getPath() = " + file.getPath());
				
				Bitmap bm = PictureUtil.getSmallBitmap(file.getPath());
				
				if (null != bm) {
					// The base name is the text between the last "/" and the last ".", so
					// "/x/123.jpg" gives "123".
					String baseName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1, file.getPath().lastIndexOf("."));
					
					String pic = FileUtils.saveBitmap(bm, baseName);
					Log.e("huwq", "--------------pic = " + pic);
					if (pic == null) break;
					
					if ( "pic1".equals(pic_switch)) {
						iv_pic1.setImageBitmap(bm);
					} else if ( "pic2".equals(pic_switch)) {
						iv_pic2.setImageBitmap(bm);
					} else if ( "pic5".equals(pic_switch)) {
						iv_pic5.setImageBitmap(bm);
					}
					
					File file_pic = new File(pic);
					getUploadPic(pic_switch, file_pic);
				} else {
					Log.e("huwq", "----------null==bm---------");
				}
			} else {
				Toast.makeText(this, "照片获取失败!", Toast.LENGTH_LONG).show();
			}
			break;
		case 101:
			// City and id are replaced only when a non-empty city comes back; the label is
			// rewritten from choice_city either way.
			if (resultCode == RESULT_OK && null != data) {
				if( !StringUtils.isEmpty(data.getStringExtra("city")) ){
					choice_city = data.getStringExtra("city");
					choice_id_city = data.getStringExtra("city_id");
				}
				tv_area.setText(choice_city);
			}
			break;
		case 102:
			if (resultCode == RESULT_OK && null != data) {
				// An empty reply or the "全部" entry leaves the previous model choice untouched.
				if( !StringUtils.isEmpty(data.getStringExtra("content")) && !"全部".equals(data.getStringExtra("content")) ){
					choice_pinpai = data.getStringExtra("content");
					choice_id_pinpai = data.getStringExtra("id");
					tv_chexing.setText(choice_pinpai);
				}
			}
			break;
		case 999:
			if (RESULT_OK == resultCode) {
				// Each selected path is uploaded as its own "pics" request, started one after
				// another without waiting, so images grows in the order replies arrive. The shared
				// selection is cleared afterwards so the next album visit starts empty.
				if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
					Log.e("huwq", "------------------共"+Bimp.tempSelectBitmap.size()+"张图片需要上传");
					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
						Log.e("huwq", "--------------------"+ Bimp.tempSelectBitmap.get(i).getImagePath());
						
						String src_file = Bimp.tempSelectBitmap.get(i).getImagePath();
				    	File f = new File(src_file);
						
						getUploadPic("pics", f);
					}
					Bimp.tempSelectBitmap.clear();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens a focusable list popup four fifths of the screen wide and as tall as the screen minus
	 * the status bar, dims the activity to alpha 0.5 and restores it through popupDismissListener.
	 * swch chooses both the title and the list: 3 licheng, 4 leibie, 6 pailiang, 7 nianfen, 8
	 * contacttime.
	 */
	protected void initPopupWindow(int swch) {
		
		View popupWindowView = getLayoutInflater().inflate(R.layout.popup_list, null);
		popupWindow = new PopupWindow(popupWindowView, displayWidth*4/5, displayHeight-getStatusBarHeight(), true); 
		popupWindow.setAnimationStyle(R.style.AnimationRightFade); 
		ColorDrawable dw = new ColorDrawable(Color.WHITE);  
		popupWindow.setBackgroundDrawable(dw); 
		// The popup is placed against the right edge with a y offset of four fifths of the display
		// width.
		popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_list_buy, null), Gravity.RIGHT, 0, displayWidth*4/5); 
		backgroundAlpha(0.5f);
		popupWindow.setOnDismissListener(new popupDismissListener());
		popupWindowView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		ChoiceAdapter ca = null;
		
		TextView tv_title_pop = (TextView) popupWindowView.findViewById(R.id.tv_title_pop);
		if ( 3 == swch  ) {
			tv_title_pop.setText("行驶里程");
			ca = new ChoiceAdapter(this,licheng);
		} else if ( 4 == swch  ) {
			tv_title_pop.setText("车型类别");
			ca = new ChoiceAdapter(this,leibie);
		} else if ( 6 == swch  ) {
			tv_title_pop.setText("总排气量");
			ca = new ChoiceAdapter(this,pailiang);
		} else if ( 7 == swch  ) {
			tv_title_pop.setText("出厂年份");
			ca = new ChoiceAdapter(this,nianfen);
		} else if ( 8 == swch  ) {
			tv_title_pop.setText("联系时间");
			ca = new ChoiceAdapter(this,contacttime);
		} else {
			// Any other code closes the popup straight away.
			popupWindow.dismiss();
		}
		
		ListView lv_pop = (ListView) popupWindowView.findViewById(R.id.lv_pop);
		lv_pop.setAdapter(ca);
		// The listener reads the same static list by position. For 3, 4 and 7 an empty or "不限"
		// entry clears only the text; the id and label keep their earlier values, so the submit
		// check then stops on that field. For 8 only an empty entry clears, and code 6 does
		// nothing on tap.
		lv_pop.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ( 3 == swch  ) {
					choice_licheng = licheng.get(position).getContent();
					popupWindow.dismiss();
					if ( StringUtils.isEmpty(choice_licheng) || "不限".equals(choice_licheng)) {
						choice_licheng = "";
					} else {
						choice_id_licheng = licheng.get(position).getOptionid();
						tv_licheng.setText(choice_licheng);
					}
				} else if ( 4 == swch  ) {
					choice_chexing = leibie.get(position).getContent();
					popupWindow.dismiss();
					if ( StringUtils.isEmpty(choice_chexing) || "不限".equals(choice_chexing)) {
						choice_chexing = "";
					} else {
						choice_id_chexing = leibie.get(position).getOptionid();
						tv_leibie.setText(choice_chexing);
					}
				} else if ( 6 == swch  ) {
					
				} else if ( 7 == swch  ) {
					choice_nianfen = nianfen.get(position).getContent();
					popupWindow.dismiss();
					if ( StringUtils.isEmpty(choice_nianfen) || "不限".equals(choice_nianfen)) {
						choice_nianfen = "";
					} else {
						choice_id_nianfen = nianfen.get(position).getOptionid();
						tv_nianfen.setText(choice_nianfen);
					}
				} else if ( 8 == swch  ) {
					choice_contacttime = contacttime.get(position).getContent();
					popupWindow.dismiss();
					if ( StringUtils.isEmpty(choice_contacttime) ) {
						choice_contacttime = "";
					} else {
						choice_id_contacttime = contacttime.get(position).getOptionid();
						tv_time.setText(choice_contacttime);
					}
				} 
			}
		});
	}
	
	/**
	 * Sets the alpha of the whole activity window; 0.5 dims it behind a popup and 1 restores it.
	 */
	public void backgroundAlpha(float bgAlpha){ 
		WindowManager.LayoutParams lp = getWindow().getAttributes();   
		lp.alpha = bgAlpha; 
		getWindow().setAttributes(lp);   
	}   
	
	/**
	 * Restores full opacity whenever a popup closes, whether by an item tap or a touch outside.
	 */
	class popupDismissListener implements OnDismissListener{  
		  @Override  
		  public void onDismiss() {  
			  backgroundAlpha(1f);  
		  }  
	}  
	
	/**
	 * Created on the main thread during construction, so it runs on the main looper: 999 refreshes
	 * the grid, 99 shows msg.obj as a toast, and 66 uploads the file path in msg.obj to the slot
	 * currently in pic_switch.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 999:
				Log.e("huwq", "----------------images.size() = "+images.size());
				adapter.notifyDataSetChanged();
				break;
			case 99:
				ToastUtils.showToast(FabuActivity.this,""+msg.obj,700);
				break;
			case 66:
				String src_file = msg.obj.toString();
				File f = new File(src_file);
				Log.e("huwq", "--------------src_file--"+src_file);
				Log.e("huwq", "--------------真正的压缩后--"+(f.length()/1024)+"KB");
				// Uses pic_switch as it is when the message arrives, not when the image was
				// chosen.
				getUploadPic(pic_switch, f);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sends the listing: gallery attachments travel in the URL query built by onClick, every other
	 * field as form parameters. Whatever the server returns in result.data is toasted; succeed "1"
	 * finishes the activity and empties images. A malformed reply toasts a failure text, and a
	 * network error only closes the dialog.
	 */
	private void getFabu2(String s_images) {
		
		loading.show();

    	Log.e("huwq", "--------------url_fabu = " + MyConfig.url2+s_images+"&module=pub_moto&action=newthread"
    			+ "&typeoption[suozaidi]="+choice_id_city+"&typeoption[leibie]="+choice_id_chexing+"&typeoption[texing]="+et_texing.getText().toString().trim()
    			+"&typeoption[chexing]="+choice_id_pinpai+"&typeoption[zpql]="+et_zpql.getText().toString().trim()
    			+"&typeoption[nianfen]="+choice_id_nianfen+"&typeoption[licheng]="+choice_id_licheng+"&typeoption[shouxu][0]="+fapiao
    			+"&typeoption[shouxu][1]="+hegezheng+"&typeoption[shouxu][2]="+paizhao
    			+"&typeoption[jiage]="+et_jiage.getText().toString().trim()+"&typeoption[lianxiren]="+et_name.getText().toString().trim()
    			+"&typeoption[jiagexianshi]="+price_show+"&typeoption[shouji]="+et_mobile.getText().toString().trim()
    			+"&typeoption[weixinhao]="+et_weixin.getText().toString().trim()
    			+"&typeoption[qqhaoma]="+et_qq.getText().toString().trim()
    			+"&typeoption[shijian]="+choice_id_contacttime
    			+"&typeoption[img1][aid]="+aid_pic1+"&typeoption[img1][url]="+url_pic1
    			+"&typeoption[img2][aid]="+aid_pic2+"&typeoption[img2][url]="+url_pic2
    			+"&typeoption[img5][aid]="+aid_pic5+"&typeoption[img5][url]="+url_pic5
    			+"&sortaid_img1_url="+sortaid_url_pic1+"&sortaid_img2_url="+sortaid_url_pic2+"&sortaid_img5_url="+sortaid_url_pic5
    			+"&message="+et_miaoshu.getText().toString().trim()+"&typeoption[shipin]="+url_video);

		// Keys such as typeoption[img1][aid] are sent literally as parameter names, brackets
		// included.
		OkHttpUtils.post()
        .url(MyConfig.url2+s_images)
        .addParams("module", "pub_moto")
        .addParams("action", "newthread")
        .addParams("typeoption[suozaidi]", choice_id_city)
        .addParams("typeoption[leibie]", choice_id_chexing)
        .addParams("typeoption[texing]", et_texing.getText().toString().trim())
        .addParams("typeoption[chexing]", choice_id_pinpai)
        .addParams("typeoption[zpql]", et_zpql.getText().toString().trim())
        .addParams("typeoption[nianfen]", choice_id_nianfen)
        .addParams("typeoption[licheng]", choice_id_licheng)
        .addParams("typeoption[shouxu][0]", fapiao)
        .addParams("typeoption[shouxu][1]", hegezheng)
        .addParams("typeoption[shouxu][2]", paizhao)
        .addParams("typeoption[shouxu][3]", damao)
        .addParams("typeoption[jiage]", et_jiage.getText().toString().trim())
        .addParams("typeoption[lianxiren]", et_name.getText().toString().trim())
        .addParams("typeoption[jiagexianshi]", price_show)
        .addParams("typeoption[shouji]", et_mobile.getText().toString().trim()) 
        .addParams("typeoption[weixinhao]", et_weixin.getText().toString().trim())
        .addParams("typeoption[qqhaoma]", et_qq.getText().toString().trim())
        .addParams("typeoption[shijian]", choice_id_contacttime)
        .addParams("typeoption[img1][aid]", aid_pic1)
        .addParams("typeoption[img1][url]", url_pic1)
        .addParams("typeoption[img2][aid]", aid_pic2)
        .addParams("typeoption[img2][url]", url_pic2)
        .addParams("typeoption[img5][aid]", aid_pic5)
        .addParams("typeoption[img5][url]", url_pic5)
        .addParams("sortaid_img1_url", sortaid_url_pic1)
        .addParams("sortaid_img2_url", sortaid_url_pic2)
        .addParams("sortaid_img5_url", sortaid_url_pic5)
        .addParams("message", et_miaoshu.getText().toString().trim())
        .addParams("typeoption[shipin]", url_video).build()
        .execute(new StringCallback(){
			@Override
			public void onError(Call arg0, Exception arg1, int arg3) {
				Log.e("huwq", "------onError------arg0 = "+arg0);
	        	Log.e("huwq", "------onError------arg1 = "+arg1);
	        	if(loading.isShowing()){loading.dismiss();}
			}
			@Override
			public void onResponse(String response, int arg1) {
				try {
					JsonParser parser = new JsonParser(); //创建JSON解析器
					JsonElement element = parser.parse(response); //创建JsonElement ,并解析返回数据
					JsonObject obj = element.getAsJsonObject(); //将JsonElement对象转换成JsonObject
					Log.e("huwq", "--------------obj = " + obj);
					
					// The outcome is decided by result.succeed, and result.data must be a string
					// because it becomes the toast text; a missing key drops into the catch.
					JsonObject status = obj.get("status").getAsJsonObject(); //获取JSON中status对象
					JsonObject result = obj.get("result").getAsJsonObject();
					String succeed = result.get("succeed").getAsString();
					String message = result.get("data").getAsString();
					
					Message msg = new Message();
					msg.what = 99;
					msg.obj = message;
					mHandler.sendMessage(msg);
					
					if( "1".equals(succeed) ){
						finish();
						images.clear();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 99;
					msg.obj = "发布失败";
					mHandler.sendMessage(msg);
				}
				
				// The inherited loading dialog is closed after either branch, success or parse
				// failure.
				if(loading.isShowing()){loading.dismiss();}
			}
	    });

	}
	
	/**
	 * Builds, sends and handles the same request as getFabu2, field for field.
	 */
	private void getFabu3(String s_images) {
		
		loading.show();

    	Log.e("huwq", "--------------url_fabu = " + MyConfig.url2+s_images+"&module=pub_moto&action=newthread"
    			+ "&typeoption[suozaidi]="+choice_id_city+"&typeoption[leibie]="+choice_id_chexing+"&typeoption[texing]="+et_texing.getText().toString().trim()
    			+"&typeoption[chexing]="+choice_id_pinpai+"&typeoption[zpql]="+et_zpql.getText().toString().trim()
    			+"&typeoption[nianfen]="+choice_id_nianfen+"&typeoption[licheng]="+choice_id_licheng+"&typeoption[shouxu][0]="+fapiao
    			+"&typeoption[shouxu][1]="+hegezheng+"&typeoption[shouxu][2]="+paizhao
    			+"&typeoption[jiage]="+et_jiage.getText().toString().trim()+"&typeoption[lianxiren]="+et_name.getText().toString().trim()
    			+"&typeoption[jiagexianshi]="+price_show+"&typeoption[shouji]="+et_mobile.getText().toString().trim()
    			+"&typeoption[weixinhao]="+et_weixin.getText().toString().trim()
    			+"&typeoption[qqhaoma]="+et_qq.getText().toString().trim()
    			+"&typeoption[shijian]="+choice_id_contacttime
    			+"&typeoption[img1][aid]="+aid_pic1+"&typeoption[img1][url]="+url_pic1
    			+"&typeoption[img2][aid]="+aid_pic2+"&typeoption[img2][url]="+url_pic2
    			+"&typeoption[img5][aid]="+aid_pic5+"&typeoption[img5][url]="+url_pic5
    			+"&sortaid_img1_url="+sortaid_url_pic1+"&sortaid_img2_url="+sortaid_url_pic2+"&sortaid_img5_url="+sortaid_url_pic5
    			+"&message="+et_miaoshu.getText().toString().trim()+"&typeoption[shipin]="+url_video);

		OkHttpUtils.post()
        .url(MyConfig.url2+s_images)
        .addParams("module", "pub_moto")
        .addParams("action", "newthread")
        .addParams("typeoption[suozaidi]", choice_id_city)
        .addParams("typeoption[leibie]", choice_id_chexing)
        .addParams("typeoption[texing]", et_texing.getText().toString().trim())
        .addParams("typeoption[chexing]", choice_id_pinpai)
        .addParams("typeoption[zpql]", et_zpql.getText().toString().trim())
        .addParams("typeoption[nianfen]", choice_id_nianfen)
        .addParams("typeoption[licheng]", choice_id_licheng)
        .addParams("typeoption[shouxu][0]", fapiao)
        .addParams("typeoption[shouxu][1]", hegezheng)
        .addParams("typeoption[shouxu][2]", paizhao)
        .addParams("typeoption[shouxu][3]", damao)
        .addParams("typeoption[jiage]", et_jiage.getText().toString().trim())
        .addParams("typeoption[lianxiren]", et_name.getText().toString().trim())
        .addParams("typeoption[jiagexianshi]", price_show)
        .addParams("typeoption[shouji]", et_mobile.getText().toString().trim()) 
        .addParams("typeoption[weixinhao]", et_weixin.getText().toString().trim())
        .addParams("typeoption[qqhaoma]", et_qq.getText().toString().trim())
        .addParams("typeoption[shijian]", choice_id_contacttime)
        .addParams("typeoption[img1][aid]", aid_pic1)
        .addParams("typeoption[img1][url]", url_pic1)
        .addParams("typeoption[img2][aid]", aid_pic2)
        .addParams("typeoption[img2][url]", url_pic2)
        .addParams("typeoption[img5][aid]", aid_pic5)
        .addParams("typeoption[img5][url]", url_pic5)
        .addParams("sortaid_img1_url", sortaid_url_pic1)
        .addParams("sortaid_img2_url", sortaid_url_pic2)
        .addParams("sortaid_img5_url", sortaid_url_pic5)
        .addParams("message", et_miaoshu.getText().toString().trim())
        .addParams("typeoption[shipin]", url_video).build()
        .execute(new StringCallback(){
			@Override
			public void onError(Call arg0, Exception arg1, int arg3) {
				Log.e("huwq", "------onError------arg0 = "+arg0);
	        	Log.e("huwq", "------onError------arg1 = "+arg1);
	        	if(loading.isShowing()){loading.dismiss();}
			}
			@Override
			public void onResponse(String response, int arg1) {
				try {
					JsonParser parser = new JsonParser(); //创建JSON解析器
					JsonElement element = parser.parse(response); //创建JsonElement ,并解析返回数据
					JsonObject obj = element.getAsJsonObject(); //将JsonElement对象转换成JsonObject
					Log.e("huwq", "--------------obj = " + obj);
					
					JsonObject status = obj.get("status").getAsJsonObject(); //获取JSON中status对象
					JsonObject result = obj.get("result").getAsJsonObject();
					String succeed = result.get("succeed").getAsString();
					String message = result.get("data").getAsString();
					
					Message msg = new Message();
					msg.what = 99;
					msg.obj = message;
					mHandler.sendMessage(msg);
					
					if( "1".equals(succeed) ){
						finish();
						images.clear();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 99;
					msg.obj = "发布失败";
					mHandler.sendMessage(msg);
				}
				
				if(loading.isShowing()){loading.dismiss();}
			}
	    });

	}
	
	/**
	 * Grabs a frame of the given kind, returns null if none can be made, then fits it to width x
	 * height; OPTIONS_RECYCLE_INPUT frees the first frame bitmap once the fitted copy exists.
	 */
	private Bitmap getVideoThumbnail(String videoPath,int width,int height,int kind) {  
        Bitmap bitmap = null;  
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,kind);  
        if (bitmap == null) return null; // 缩略图做不出来
        System.out.println("w"+bitmap.getWidth());  
        System.out.println("h"+bitmap.getHeight());  
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);  
        return bitmap;  
    }  
	
	/**
	 * Re-encodes a video with the bundled compressor and uploads the result. The command is one
	 * space-separated string, so a path containing whitespace is first copied into the cache
	 * folder under a time-based name; if that copy fails the failure dialog shows and nothing is
	 * uploaded.
	 */
	private void YaSuo(String path) {
		
		final File srcFile = new File(path);
		if (path.matches("(?s).*\\s.*")) {
			try {
				path = copyToCache(srcFile, getCacheDir());
			} catch (IOException e) {
				e.printStackTrace();
				if(!loading_shibai.isShowing()){loading_shibai.show();}
				return;
			}
		}
		// Output sits beside the input with "YS_" in front of the base name:
		// "/sdcard/DCIM/clip.mp4" gives dirPath "/sdcard/DCIM/", baseName "YS_clip", extension
		// "mp4" and output "/sdcard/DCIM/YS_clip.mp4".
		final String dirPath = path.substring(0,path.lastIndexOf("/") + 1);
		final String baseName = "YS_"+path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
		final String extension = path.substring(path.lastIndexOf(".")+1,path.length());
		
		Log.e("huwq", "----------------dirPath = "+dirPath);
		Log.e("huwq", "----------------baseName = "+baseName);
		Log.e("huwq", "----------------extension = "+extension);
		
		// -y overwrites an earlier output, video becomes H.264 with the ultrafast preset at CRF
		// 24, audio becomes AAC at 44,100 Hz stereo 96 kbit/s, and the frame is scaled to 640x352
		// with a 16:9 aspect.
		cmd = "-y -i "+path+" -strict -2 -vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 640x352 -aspect 16:9 "+dirPath+baseName+"."+extension;
		
		compressor = new Compressor(this);   
		// The binary has to load before a command can run, so execCommand is called only from
		// onLoadSuccess; a load failure is only logged. Progress callbacks open the compression
		// dialog, success closes it and uploads the output file, and failure swaps it for the
		// failure dialog.
		compressor.loadBinary(new InitListener() {
			@Override
			public void onLoadSuccess() {
				compressor.execCommand(cmd,new CompressListener() {
					@Override
					public void onExecSuccess(String message) {
						Log.e("huwq", "success--------------" + message);
						if(loading_yasuo.isShowing()){loading_yasuo.dismiss();}
						
						File f = new File(dirPath+baseName+"."+extension);
						Log.e("huwq", "------------原视频 = "+(srcFile.length()/1024)+"KB,压缩后 = "+(f.length()/1024)+"KB");
						
						getUploadFile(f);
					}
					@Override
					public void onExecFail(String reason) {
						Log.e("huwq", "fail-----------" + reason);
						if(loading_yasuo.isShowing()){loading_yasuo.dismiss();}
						if(!loading_shibai.isShowing()){loading_shibai.show();}
					}
					@Override
					public void onExecProgress(String message) {
						Log.e("huwq", "progress-----------" + message);
						if(!loading_yasuo.isShowing()){loading_yasuo.show();}
					}
				});
			}
			@Override
			public void onLoadFail(String reason) {
				Log.e("huwq", "fail-----------" + reason);
			}
		});
	}
	
	/**
	 * Copies src into dir under the current time in milliseconds plus src's extension with
	 * whitespace removed, reading 8 KB at a time; "my clip.mp4" becomes "<millis>.mp4" and a name
	 * with no dot gets no extension. The nested finally blocks close both streams even if a read
	 * or write throws, and the IOException reaches the caller.
	 */
	private static String copyToCache(File src, File dir) throws IOException {
		String name = src.getName();
		int dot = name.lastIndexOf(".");
		String ext = dot >= 0 ? name.substring(dot).replaceAll("\\s", "") : "";
		File dst = new File(dir, System.currentTimeMillis() + ext);
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return dst.getAbsolutePath();
	}
	
	/**
	 * Request code for the camera permission prompt, matched in onRequestPermissionsResult; it is
	 * separate from mHandler's message code 99.
	 */
	public int REQUEST_TAKE_PHOTO_PERMISSION=99;
	
	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
			if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED) {
				photo();
				pop_pic_choice.dismiss();
			}else {
				Toast.makeText(this,"拍照权限获取失败",Toast.LENGTH_SHORT).show();
			}
		}else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
}
