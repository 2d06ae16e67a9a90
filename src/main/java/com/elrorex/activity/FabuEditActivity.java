/*
 * Loads an existing listing from the server, fills an edit form with it, lets the user change
 * options, photos and video, and sends the edited listing back. onCreate needs both tid and pid
 * from the launching intent; it binds the views in initWidget, starts getDetail, and loads the
 * option lists on a worker thread. getDetail copies the response into fields and ValueDetail
 * holders, then posts message 1 to mHandler, which writes them into the views. Picker screens and
 * dialogs report through onActivityResult; pic_switch and file must be set before that result
 * arrives, since they decide which photo slot it fills. Uploads store the server's aid and url in
 * fields, and the publish button checks those fields before getFabu2 sends the edit request.
 */
package com.elrorex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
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
import com.elrorex.bean.ValueDetail;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * Every view bound in initWidget uses this activity as its click listener, so onClick's switch on
 * the view id decides what each tap does.
 */
public class FabuEditActivity extends BaseActivity implements OnClickListener {
	/**
	 * Both dialogs are rebuilt on each open; they are kept in fields so their button listeners,
	 * and onRequestPermissionsResult after a permission prompt, can dismiss them.
	 */
	AlertDialog pop_pic_choice;
	AlertDialog pop_video_choice;
	private ImageView iv_title_left;
	private TextView tv_title_middle;
	private LinearLayout ll_leibie;
	private TextView tv_leibie;
	private LinearLayout ll_chexing;
	private TextView tv_chexing;
	private LinearLayout ll_licheng;
	private TextView tv_licheng;
	private LinearLayout ll_nianfen;
	private TextView tv_nianfen;
	private LinearLayout ll_area;
	private TextView tv_area;
	private ImageView iv_pic1;
	private ImageView iv_pic2;
	private ImageView iv_pic5;
	private ImageView iv_video;
	private LinearLayout ll_fapiao;
	private ImageView iv_fapiao;
	private LinearLayout ll_paizhao;
	private ImageView iv_paizhao;
	private LinearLayout ll_hegezheng;
	private ImageView iv_hegezheng;
	private LinearLayout ll_damao;
	private ImageView iv_damao;
	private LinearLayout ll_zhunquejiage;
	private ImageView iv_zhunquejiage;
	private LinearLayout ll_qujianjiage;
	private ImageView iv_qujianjiage;
	private TextView tv_time;
	private EditText et_jiage;
	private EditText et_name;
	private EditText et_mobile;
	private EditText et_qq;
	private EditText et_weixin;
	private EditText et_zpql;
	private TextView tv_fabu;
	private MyGridView2 noScrollgridview;//相册
	private ImagesAdapter adapter;
	public static Bitmap bimap;
	public static int num = 20;
	private EditText et_miaoshu;
	private EditText et_texing;
	/**
	 * These lists are static, so every instance of the activity shares them; the worker thread
	 * started in onCreate fills the option lists, and initPopupWindow reads them.
	 */
	private static RequestQueue mSingleQueue;
	private static ArrayList<Choice> leibie;
	private static ArrayList<Choice> licheng;
	private static ArrayList<Choice> pailiang;
	private static ArrayList<Choice> nianfen;
	private static ArrayList<Choice> contacttime;
	/**
	 * Reset to a new list in initWidget on each creation; getDetail adds the listing's existing
	 * attachments and each "pics" upload adds one, and the grid adapter shows this same list.
	 */
	private static ArrayList<Attachment> images;
	/**
	 * Both ids come from the launching intent, both must be non-empty or onCreate finishes at
	 * once, and both go into the edit request.
	 */
	private String tid = "";
	private String pid = "";
	/**
	 * Each paperwork flag is either empty (unchecked) or its fixed code: "1" fapiao, "2"
	 * hegezheng, "3" paizhao, "4" damao; onClick toggles them and message 1 sets them from the
	 * loaded detail.
	 */
	private String fapiao = "";
	private String hegezheng = "";
	private String paizhao = "";
	private String damao = "";
	private String price_show = "1";// 价格展示方式，1准确价格，2区间价格
	private String choice_pinpai = "";// 选择的车系的名字
	private String choice_id_pinpai = "";// 选择的车系的ID
	private String choice_city = "";// 选择的城市名字
	private String choice_licheng = "";// 选择的里程
	private String choice_chexing = "";// 选择的车型
	private String choice_nianfen = "";// 选择的出厂年份
	private String choice_id_city = "";// 选择的城市id
	private String choice_id_licheng = "";// 选择的里程id
	private String choice_id_chexing = "";// 选择的车型id
	private String choice_id_nianfen = "";// 选择的出厂年份id
	private String choice_contacttime = "";// 选择联系时间
	private String choice_id_contacttime = "";// 选择联系时间的ID
	/**
	 * Holds "pic1", "pic2", "pic5" or "pics"; it is set when a picker button is pressed and read
	 * when the result returns, so it decides which slot gets the image and the upload.
	 */
	private String pic_switch = "";// 照片类型开关，在选择图片类型时赋值
	/**
	 * Each photo slot keeps three strings (aid, url, thumbnail url); getDetail or a successful
	 * upload fills them, and publishing needs all three non-empty for pic1, pic2 and pic5.
	 */
	private String aid_pic1 = "";// 图1（手写ID）的aid
	private String url_pic1 = "";// 图1（手写ID）的url
	private String sortaid_url_pic1 = "";// 图1（手写ID）的缩略图路径
	private String aid_pic2 = "";// 图2的aid
	private String url_pic2 = "";// 图2的url
	private String sortaid_url_pic2 = "";// 图2的缩略图路径
	private String aid_pic5 = "";// 图5的aid
	private String url_pic5 = "";// 图5的url
	private String sortaid_url_pic5 = "";// 图5的缩略图路径
	/**
	 * A server-side path: message 1 prefixes it with MyConfig.img_url to build the thumbnail, and
	 * getFabu2 sends it as-is as typeoption[shipin].
	 */
	private String url_video = "";// 视频路径
	private PopupWindow popupWindow;
	/**
	 * Raw option_value strings copied by getDetail; of these, message 1 only reads lianxiren2, to
	 * fill the name field.
	 */
	private String jiage_detail2 = "";// 预售价格
	private String lianxiren2 = "";// 联系姓名
	private String shouji2 = "";// 手机号码
	private String shijian2 = "";// 联系时间
	private String leibie2 = "";// 车型类别
	private String pailiang2 = "";// 总排气量
	private String jiagexianshi2 = "";// 价格显示方式
	private String damao2 = "";// 大贸车
	/**
	 * The holders are created here and never reassigned, so getDetail only calls their setters and
	 * message 1 reads their values.
	 */
	private ValueDetail jiagexianshi_detail = new ValueDetail();
	private ValueDetail jiage_detail = new ValueDetail();
	private ValueDetail qujian_detail = new ValueDetail();
	private ValueDetail texing_detail = new ValueDetail();
	private ValueDetail chexing_detail = new ValueDetail();
	private ValueDetail suozaidi_detail = new ValueDetail();
	private ValueDetail nianfen_detail = new ValueDetail();
	private ValueDetail licheng_detail = new ValueDetail();
	private ValueDetail leibie_detail = new ValueDetail();
	private ValueDetail zpql_detail = new ValueDetail();
	private ValueDetail qqhaoma_detail = new ValueDetail();
	private ValueDetail weixinhao_detail = new ValueDetail();
	private ValueDetail lianxiren_detail = new ValueDetail();
	private ValueDetail shouji_detail = new ValueDetail();
	private ValueDetail shijian_detail = new ValueDetail();
	private ValueDetail img1_detail = new ValueDetail();
	private ValueDetail img2_detail = new ValueDetail();
	private ValueDetail img5_detail = new ValueDetail();
	private ValueDetail shipin_detail = new ValueDetail();
	private ValueDetail shouxu_detail = new ValueDetail();
	private String username_detail = "";
	private String message_detail = "";
	/**
	 * Request code passed to requestPermissions for the camera and matched again in
	 * onRequestPermissionsResult.
	 */
	public int REQUEST_TAKE_PHOTO_PERMISSION = 99;
	/**
	 * Handler built with no arguments, so it runs on the looper of the thread that creates the
	 * activity. Message codes: 1 fills the form after getDetail, 66 uploads the file path in obj,
	 * 99 shows obj as a toast, 999 refreshes the image grid after a gallery upload.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs after getDetail has filled the fields. Each view is overwritten only when the
			// loaded value is non-empty, so the contact values prefilled from SPUtils in
			// initWidget stay when the listing has none.
			case 1:
				if(jiage_detail!=null && !StringUtils.isEmpty(jiage_detail.getValue())){
					et_jiage.setText(jiage_detail.getValue());
				}
				if(!StringUtils.isEmpty(message_detail)){
					et_miaoshu.setText(StringUtils.delHTMLTag(message_detail));
				}
				if(shouji_detail!=null && !StringUtils.isEmpty(shouji_detail.getValue())){
					et_mobile.setText(shouji_detail.getValue());
				}
				if(!StringUtils.isEmpty(lianxiren2)){
					et_name.setText(lianxiren2);
				}
				if(qqhaoma_detail!=null && !StringUtils.isEmpty(qqhaoma_detail.getValue())){
					et_qq.setText(qqhaoma_detail.getValue());
				}
				if(weixinhao_detail!=null && !StringUtils.isEmpty(weixinhao_detail.getValue())){
					et_weixin.setText(weixinhao_detail.getValue());
				}
				if(texing_detail!=null && !StringUtils.isEmpty(texing_detail.getValue())){
					et_texing.setText(texing_detail.getValue());
				}
				if(zpql_detail!=null && !StringUtils.isEmpty(zpql_detail.getValue())){
					et_zpql.setText(zpql_detail.getValue());
				}
				// A slot image is loaded from the server only when both its aid and url are known;
				// the url is relative and gets MyConfig.img_url in front.
				if(!StringUtils.isEmpty(aid_pic1)&&!StringUtils.isEmpty(url_pic1)){
					ImageLoader.getInstance().displayImage(MyConfig.img_url  + url_pic1, iv_pic1);
				}
				if(!StringUtils.isEmpty(aid_pic2)&&!StringUtils.isEmpty(url_pic2)){
					ImageLoader.getInstance().displayImage(MyConfig.img_url  + url_pic2, iv_pic2);
				}
				if(!StringUtils.isEmpty(aid_pic5)&&!StringUtils.isEmpty(url_pic5)){
					ImageLoader.getInstance().displayImage(MyConfig.img_url  + url_pic5, iv_pic5);
				}
				// The paperwork value is one string matched by substring, and each match sets the
				// same code onClick uses, so later taps toggle it correctly.
				if(shouxu_detail!=null && !StringUtils.isEmpty(shouxu_detail.getValue())){
					Log.e("dev", "--------------shouxu_detail.getValue() = " + shouxu_detail.getValue());
					if(shouxu_detail.getValue().contains("有发票")){
						fapiao = "1";
						iv_fapiao.setBackgroundResource(R.drawable.buy_selected);
					}
					if(shouxu_detail.getValue().contains("有合格证")){
						hegezheng = "2";
						iv_hegezheng.setBackgroundResource(R.drawable.buy_selected);
					}
					if(shouxu_detail.getValue().contains("有牌照")){
						paizhao = "3";
						iv_paizhao.setBackgroundResource(R.drawable.buy_selected);
					}
					if(shouxu_detail.getValue().contains("大贸车")){
						damao = "4";
						iv_damao.setBackgroundResource(R.drawable.buy_selected);
					}
				}
				// choice_city keeps the whole string, while the label shows only the part after
				// the last ';'. For "A;B;C" the label is "C"; with no ';' lastIndexOf gives -1, so
				// the whole string is shown.
				if(suozaidi_detail!=null && !StringUtils.isEmpty(suozaidi_detail.getValue())){
					choice_city = suozaidi_detail.getValue();
					String city = choice_city.substring(choice_city.lastIndexOf(";") + 1, choice_city.length());
					tv_area.setText(city);
				}
				if(leibie_detail!=null && !StringUtils.isEmpty(leibie_detail.getValue())){
					choice_chexing = leibie_detail.getValue();
					tv_leibie.setText(choice_chexing);
				}
				// The same last-segment rule as the city: choice_pinpai keeps the full value and
				// only the final ';' part goes into the label.
				if(chexing_detail!=null && !StringUtils.isEmpty(chexing_detail.getValue())){
					choice_pinpai = chexing_detail.getValue();
					String pinpai = choice_pinpai.substring(choice_pinpai.lastIndexOf(";") + 1, choice_pinpai.length());
					tv_chexing.setText(pinpai);
				}
				if(nianfen_detail!=null && !StringUtils.isEmpty(nianfen_detail.getValue())){
					choice_nianfen = nianfen_detail.getValue();
					tv_nianfen.setText(choice_nianfen);
				}
				if(licheng_detail!=null && !StringUtils.isEmpty(licheng_detail.getValue())){
					choice_licheng = licheng_detail.getValue();
					tv_licheng.setText(choice_licheng);
				}
				if(shijian_detail!=null && !StringUtils.isEmpty(shijian_detail.getValue())){
					choice_contacttime = shijian_detail.getValue();
					tv_time.setText(choice_contacttime);
				}
				// Any value other than the range-price label "区间价格", including an empty one,
				// selects exact-price mode "1".
				if(jiagexianshi_detail!=null){
					if("区间价格".equals(jiagexianshi_detail.getValue())){	
						price_show = "2";
						iv_zhunquejiage.setBackgroundResource(R.drawable.buy_unselected);
						iv_qujianjiage.setBackgroundResource(R.drawable.buy_selected);
					}else{
						price_show = "1";
						iv_zhunquejiage.setBackgroundResource(R.drawable.buy_selected);
						iv_qujianjiage.setBackgroundResource(R.drawable.buy_unselected);
					}
				}
				// Grabbing a frame from a remote video means reading over the network, so it runs
				// on a new thread, and the bitmap is passed back through runOnUiThread because the
				// view may only be changed on the UI thread.
				if(!StringUtils.isEmpty(url_video)){
					new Thread(new Runnable() { // 网上视频的截图放到子线程里取
						@Override
						public void run() {
							final Bitmap bitmap = createVideoThumbnail(MyConfig.img_url  + url_video, 168, 128);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									iv_video.setImageBitmap(bitmap);
								}
							});
						}
					}).start();
				}
				// getDetail adds attachments to the same list the adapter holds, so one notify is
				// enough to show them.
				if(images!=null && images.size()>0){
					Log.e("dev", "--------0--------images.size() = " + images.size());
					adapter.notifyDataSetChanged();
				}
				// Closes the loading dialog that onCreate opened before requesting the detail.
				if(loading.isShowing()){
					loading.dismiss();
				}
				break;
			// msg.obj must hold a file path; it is uploaded to whichever slot pic_switch names at
			// the time the message is handled.
			case 66:
				String src_file = msg.obj.toString();
				File f = new File(src_file);
				getUploadPic(pic_switch, f);
				break;
			// Upload and publish callbacks send text this way, and it is shown for 700 ms.
			case 99:
				ToastUtils.showToast(FabuEditActivity.this, msg.obj + "", 700);
				break;
			// Sent after each "pics" upload adds to images, so the grid grows one image per
			// finished upload.
			case 999:
				Log.e("dev", "--------999--------images.size() = " + images.size());
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	public Compressor compressor;
	/**
	 * Static, so the last chosen or saved image path is shared by every instance.
	 */
	private static String srcPath;
	/**
	 * Set by photo() to the file the camera writes into, and read back in the request 91 result.
	 */
	private File file;
	private String saveDir = StringUtils.getSDCard();
	/**
	 * The ffmpeg argument string built by YaSuo; it is a field so the load-success callback can
	 * pass it on to execCommand.
	 */
	String cmd;
	protected LoadingProgressDialog loading_yasuo;
	protected LoadingProgressDialog loading_shibai;
	protected LoadingProgressDialog loading2;
	protected LoadingProgressDialog loading3;
	/**
	 * Leaves at once if either id is missing, before any view is bound. Otherwise the loading
	 * dialog is shown, the detail request starts, and the five option lists load on a worker
	 * thread; the popups read those lists, so they are filled only once that thread has finished.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabu);
		tid = getIntent().getStringExtra("tid");
		pid = getIntent().getStringExtra("pid");
		Log.e("dev", "=============tid = " + tid);
		if (StringUtils.isEmpty(tid) || StringUtils.isEmpty(pid)) {
			finish();
		} else {
			loading_yasuo = new LoadingProgressDialog(this, "正在压缩视频...", R.anim.loading);
			loading_shibai = new LoadingProgressDialog(this, "视频压缩失败...", R.anim.loading);
			initWidget();
			loading.show();
			getDetail(tid);
			new Thread(new Runnable() {
				@Override
				public void run() {
					licheng = OptionsUtils.getLiCheng();
					leibie = OptionsUtils.getCheXingLeiBie();
					pailiang = OptionsUtils.getPaiLiang();
					nianfen = OptionsUtils.getChuChangNianFen();
					contacttime = OptionsUtils.getContactTime();
				}
			}).start();
		}
	}
	/**
	 * Analytics page and duration tracking; onPause ends what this starts, so the two calls must
	 * stay paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FabuEditActivity"); //统计页面
		MobclickAgent.onResume(this);          	   //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FabuEditActivity");
		MobclickAgent.onPause(this);
	}
	/**
	 * Must run before getDetail's response arrives, because the response adds to images and
	 * message 1 calls the adapter created here. Saved login contact values are placed in the
	 * fields first, and the loaded detail can then overwrite them.
	 */
	@Override
	public void initWidget() {
		mSingleQueue = Volley.newRequestQueue(getApplicationContext());
		images = new ArrayList<>();
		loading2 = new LoadingProgressDialog(this, "正在上传视频...", R.anim.loading);
		loading3 = new LoadingProgressDialog(this, "正在上传图片...", R.anim.loading);
		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
		tv_title_middle.setText("编辑");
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
		if(!StringUtils.isEmpty(SPUtils.get(FabuEditActivity.this, "login_mobile", "").toString())){
			et_mobile.setText(SPUtils.get(FabuEditActivity.this, "login_mobile", "").toString());
		}
		if(!StringUtils.isEmpty(SPUtils.get(FabuEditActivity.this, "login_qq", "").toString())){
			et_qq.setText(SPUtils.get(FabuEditActivity.this, "login_qq", "").toString());
		}
		if(!StringUtils.isEmpty(SPUtils.get(FabuEditActivity.this, "login_wechat", "").toString())){
			et_weixin.setText(SPUtils.get(FabuEditActivity.this, "login_wechat", "").toString());
		}
		if(!StringUtils.isEmpty(SPUtils.get(FabuEditActivity.this, "login_xingming", "").toString())){
			et_name.setText(SPUtils.get(FabuEditActivity.this, "login_xingming", "").toString());
		}
		noScrollgridview = (MyGridView2) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImagesAdapter(this, images);
		noScrollgridview.setAdapter(adapter);
		// Only a tap at index images.size(), one past the last image, opens the picker for "pics";
		// with 3 images that is position 3. Taps on existing images do nothing.
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == images.size()) {
					showShareMenuDialogPic("pics");
				}
			}
		});
		iv_title_left.setOnClickListener(this);
		ll_leibie.setOnClickListener(this);
		ll_chexing.setOnClickListener(this);
		ll_area.setOnClickListener(this);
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
	public void onClick(View v) {
		switch (v.getId()) {
		// The four paperwork rows are toggles: a tap clears the code if it is set, otherwise sets
		// it, and swaps the icon to match.
		case R.id.ll_fapiao:
			if ("1".equals(fapiao)) {
				fapiao = "";
				iv_fapiao.setBackgroundResource(R.drawable.buy_unselected);
			} else {
				fapiao = "1";
				iv_fapiao.setBackgroundResource(R.drawable.buy_selected);
			}
			break;
		case R.id.ll_paizhao:
			if ("3".equals(paizhao)) {
				paizhao = "";
				iv_paizhao.setBackgroundResource(R.drawable.buy_unselected);
			} else {
				paizhao = "3";
				iv_paizhao.setBackgroundResource(R.drawable.buy_selected);
			}
			break;
		case R.id.ll_hegezheng:
			if ("2".equals(hegezheng)) {
				hegezheng = "";
				iv_hegezheng.setBackgroundResource(R.drawable.buy_unselected);
			} else {
				hegezheng = "2";
				iv_hegezheng.setBackgroundResource(R.drawable.buy_selected);
			}
			break;
		case R.id.ll_damao:
			if ("4".equals(damao)) {
				damao = "";
				iv_damao.setBackgroundResource(R.drawable.buy_unselected);
			} else {
				damao = "4";
				iv_damao.setBackgroundResource(R.drawable.buy_selected);
			}
			break;
		case R.id.iv_video:
			showShareMenuDialogVideo();
			break;
		// initPopupWindow keys: 8 contact time, 4 category, 6 displacement, 3 mileage, 7 year; an
		// unknown key closes the popup at once.
		case R.id.tv_time:
			initPopupWindow(8);
			break;
		case R.id.ll_leibie:
			initPopupWindow(4);
			break;
		// Brand and city are chosen on separate screens; their results come back under request
		// codes 102 and 101.
		case R.id.ll_chexing:
			Intent intent_pinpai = new Intent(FabuEditActivity.this, PinpaiListActivity.class);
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
		case R.id.ll_area:
			Intent intent_city = new Intent(FabuEditActivity.this, ShengList2Activity.class);
			startActivityForResult(intent_city, 101);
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
		// The two price rows behave as radio buttons: a tap changes state only when the other mode
		// is selected, so tapping the current mode does nothing.
		case R.id.ll_zhunquejiage:
			if(!"1".equals(price_show)){
				price_show = "1";
				iv_zhunquejiage.setBackgroundResource(R.drawable.buy_selected);
				iv_qujianjiage.setBackgroundResource(R.drawable.buy_unselected);
			}
			break;
		case R.id.ll_qujianjiage:
			if("1".equals(price_show)){
				price_show = "2";
				iv_zhunquejiage.setBackgroundResource(R.drawable.buy_unselected);
				iv_qujianjiage.setBackgroundResource(R.drawable.buy_selected);
			}
			break;
		// Checks run in a fixed order and only the first failure is shown. The three photo checks
		// do not return, but they sit in the same else-if chain, so a missing photo still skips
		// every later branch, including the send.
		case R.id.tv_fabu:
			if (StringUtils.isEmpty(choice_chexing) || StringUtils.isEmpty(choice_id_chexing)) {
				ToastUtils.showToast(FabuEditActivity.this, "请选择车辆类别", 700);
				return;
			} else 
			if (StringUtils.isEmpty(choice_pinpai) || StringUtils.isEmpty(choice_id_pinpai)) {
				ToastUtils.showToast(FabuEditActivity.this, "请选择车系车型", 700);
				return;
			} else 
			if(StringUtils.isEmpty(et_zpql.getText().toString().trim())){
				ToastUtils.showToast(FabuEditActivity.this, "请填写总排气量", 700);
				return;
			} else 
			if (StringUtils.isEmpty(choice_licheng) || StringUtils.isEmpty(choice_id_licheng)) {
				ToastUtils.showToast(FabuEditActivity.this, "请选择行驶里程", 700);
				return;
			} else 
			if (StringUtils.isEmpty(choice_nianfen) || StringUtils.isEmpty(choice_id_nianfen)) {
				ToastUtils.showToast(FabuEditActivity.this, "请选择出厂年份", 700);
				return;
			} else 
			if (StringUtils.isEmpty(choice_city) || StringUtils.isEmpty(choice_id_city)) {
				ToastUtils.showToast(FabuEditActivity.this, "请选择所在地区", 700);
				return;
			} else 
			if(StringUtils.isEmpty(et_miaoshu.getText().toString().trim())){
				ToastUtils.showToast(FabuEditActivity.this, "请输入详细描述", 700);
				return;
			}
			if (StringUtils.isEmpty(aid_pic1) || StringUtils.isEmpty(url_pic1) || StringUtils.isEmpty(sortaid_url_pic1)) {
				ToastUtils.showToast(FabuEditActivity.this, "请上传手写ID图", 700);
			} else if (StringUtils.isEmpty(aid_pic2) || StringUtils.isEmpty(url_pic2) || StringUtils.isEmpty(sortaid_url_pic2)) {
				ToastUtils.showToast(FabuEditActivity.this, "请上传车辆左侧图", 700);
			} else if (StringUtils.isEmpty(aid_pic5) || StringUtils.isEmpty(url_pic5) || StringUtils.isEmpty(sortaid_url_pic5)) {
				ToastUtils.showToast(FabuEditActivity.this, "请上传车辆右侧图", 700);
			} else 
			if(StringUtils.isEmpty(et_jiage.getText().toString().trim())){
				ToastUtils.showToast(FabuEditActivity.this, "请输入预售价格", 700);
				return;
			} else 
			if(StringUtils.isEmpty(et_name.getText().toString().trim())){
				ToastUtils.showToast(FabuEditActivity.this, "请输入联系姓名", 700);
				return;
			} else 
			if(StringUtils.isEmpty(et_qq.getText().toString().trim())){
				ToastUtils.showToast(FabuEditActivity.this, "请输入QQ号码", 700);
				return;
			} else 
			if (StringUtils.isEmpty(choice_contacttime) || StringUtils.isEmpty(choice_id_contacttime)) {
				ToastUtils.showToast(FabuEditActivity.this, "请选择联系时间", 700);
			} else {
				// Builds the query prefix for the attachment list. With aids 11 and 12 it becomes
				// "?attachnew[11][description]=&attachnew[11][readperm]=&attachnew[11][price]=&attachnew[12]...[price]=&",
				// and the substring drops the final '&'. With no images it stays empty.
				String s_images = "";
				if(images!=null & images.size()>0){
					s_images = "?";
					for(int i=0;i<images.size();i++){
						s_images = s_images + "attachnew[" + images.get(i).getAid() + "][description]=&"
								+ "attachnew[" + images.get(i).getAid() + "][readperm]=&"
								+ "attachnew[" + images.get(i).getAid() + "][price]=&";
					}
					s_images = s_images.substring(0, s_images.length()-1);
				}
				Log.e("dev", "-----------------s_images = " + s_images);
				getFabu2(s_images);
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
	 * swch names the target slot but is copied into pic_switch only when a button is pressed, so
	 * cancelling leaves the previous slot selected.
	 */
	private void showShareMenuDialogPic(final String swch) {
		Log.e("dev", "------showShareMenuDialogPic------" + swch);
	        pop_pic_choice = new AlertDialog.Builder(this).create();
	        // show() comes before setContentView because showing an AlertDialog installs its
	        // default layout, which would replace content set earlier.
	        pop_pic_choice.show();  
	        Window window = pop_pic_choice.getWindow();
	        WindowManager.LayoutParams lp = window.getAttributes();  
	        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
	        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  
	        // 位置设置在底部  
	        lp.gravity = Gravity.BOTTOM;  
	        window.setAttributes(lp);  
	        window.setContentView(R.layout.item_getpic);  
	        window.setWindowAnimations(R.style.AnimationBottomFade);
		Button bt1 = (Button) window.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) window.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) window.findViewById(R.id.item_popupwindows_cancel);
		// Without the camera permission this only asks for it and leaves the dialog open;
		// onRequestPermissionsResult then takes the photo and dismisses the dialog.
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pic_switch = swch;
				Log.e("dev", "-------拍照-------");
				
				if (ContextCompat.checkSelfPermission(FabuEditActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					Log.e("dev", "=========申请权限=========");
					//权限请求的结果在onRequestPermissionsResult中处理
					ActivityCompat.requestPermissions(FabuEditActivity.this,
							new String[]{Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO_PERMISSION);
				} else {
					Log.e("dev", "=========直接拍照=========");
					//拥有权限，直接调用系统相机拍照
					photo();
					pop_pic_choice.dismiss();
				}
				
			}
		});
		// "pics" opens AlbumActivity (request 999) for a multi-image pick; the single slots use
		// the system image picker (request 2), whose result is one content URI.
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pic_switch = swch;
				if("pics".equals(pic_switch)){
					Intent intent_album = new Intent(FabuEditActivity.this,
							AlbumActivity.class);
					startActivityForResult(intent_album, 999);
				} else {
					Intent intent_shop_pic = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent_shop_pic, 2);
				}
				pop_pic_choice.dismiss();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop_pic_choice.dismiss();
			}
		});
	}
	/**
	 * Reuses the photo dialog layout with new button labels. Recording goes to CameraActivity
	 * (request 3), which returns upload results; choosing a file uses the system video picker
	 * (request 4).
	 */
	private void showShareMenuDialogVideo() {
		pop_video_choice = new AlertDialog.Builder(this).create();
		pop_video_choice.show();
		Window window = pop_video_choice.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();  
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  
		// 位置设置在底部  
		lp.gravity = Gravity.BOTTOM;  
		window.setAttributes(lp);  
		window.setContentView(R.layout.item_getpic);  
		window.setWindowAnimations(R.style.AnimationBottomFade);
		Button bt1 = (Button) window.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) window.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) window.findViewById(R.id.item_popupwindows_cancel);
		bt1.setText("拍摄");
		bt2.setText("从本地选择");
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FabuEditActivity.this,
						CameraActivity.class);
				startActivityForResult(intent, 3);
				pop_video_choice.dismiss();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.PICK",
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
				intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						"video/*");
				startActivityForResult(intent, 4);
				pop_video_choice.dismiss();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop_video_choice.dismiss();
			}
		});
	}
	/**
	 * Posts f as the multipart field "Filedata". Only status.code "1" stores the result: data's
	 * aid, url and sortaid_url go into the slot named by key, or for "pics" become a new
	 * Attachment and a 999 message. Any other code is dropped without a message.
	 */
	private void getUploadPic(final String key, final File f) {
		Log.e("dev", "------------f.getAbsolutePath() = " + f.getAbsolutePath());
		loading3.show();
		String url = MyConfig.new_url + "/app?module=upload_option&type=image";
		OkHttpUtils.post().url(url).addFile("Filedata", f.getAbsolutePath(), f).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("dev", "------onError------arg0 = " + call);
						Log.e("dev", "------onError------arg1 = " + e);
						loading3.dismiss();
						// The initial loading dialog may still be open when an upload ends, so
						// every outcome closes it too.
						if (loading.isShowing()) {
							loading.dismiss();
						}
					}
					@Override
					public void onResponse(String response, int id) {
						try {
							loading3.dismiss();
							JsonParser parser = new JsonParser();
							JsonElement element = parser.parse(response);
							JsonObject obj = element.getAsJsonObject();
							Log.e("dev", "-------图片" + key + "------------obj = " + obj.toString());
							JsonObject status = obj.get("status").getAsJsonObject();
							JsonObject result = obj.get("result").getAsJsonObject();
							String code = status.get("code").getAsString();
							if ("1".equals(code)) {
								JsonObject data = result.get("data").getAsJsonObject();
								if ("pic1".equals(key)) {
									aid_pic1 = data.get("aid").getAsString();
									url_pic1 = data.get("url").getAsString();
									sortaid_url_pic1 = data.get("sortaid_url").getAsString();
									ToastUtils.showToast(FabuEditActivity.this, "图片上传成功", 700);
								} else if ("pic2".equals(key)) {
									aid_pic2 = data.get("aid").getAsString();
									url_pic2 = data.get("url").getAsString();
									sortaid_url_pic2 = data.get("sortaid_url").getAsString();
									ToastUtils.showToast(FabuEditActivity.this, "图片上传成功", 700);
								} else if ("pic5".equals(key)) {
									aid_pic5 = data.get("aid").getAsString();
									url_pic5 = data.get("url").getAsString();
									sortaid_url_pic5 = data.get("sortaid_url").getAsString();
									ToastUtils.showToast(FabuEditActivity.this, "图片上传成功", 700);
								} else if ("pics".equals(key)) {
									Attachment attachment = new Attachment();
									attachment.setAid(data.get("aid").getAsString());
									attachment.setUrl(data.get("url").getAsString());
									images.add(attachment);
									Log.e("dev", "--------成功上传一张图片--------" + images.size());
									mHandler.sendEmptyMessage(999);
								}
							}
							loading3.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = 99;//通知代码
							msg.obj = "上传失败";
							mHandler.sendMessage(msg);
						}
						if (loading.isShowing()) {
							loading.dismiss();
						}
					}
				});
	}
	/**
	 * Same upload endpoint with an empty type; a success code stores only data.url, into
	 * url_video, which getFabu2 later sends.
	 */
	private void getUploadFile(final File f) {
		loading2.show();
		String url = MyConfig.new_url + "/app?module=upload_option&type=";
		OkHttpUtils.post().url(url).addFile("Filedata", f.getAbsolutePath(), f).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("dev", "------onError------arg0 = " + call);
						Log.e("dev", "------onError------arg1 = " + e);
						loading2.dismiss();
						if (loading.isShowing()) {
							loading.dismiss();
						}
					}
					@Override
					public void onResponse(String response, int id) {
						try {
							loading2.dismiss();
							JsonParser parser = new JsonParser();
							JsonElement element = parser.parse(response);
							JsonObject obj = element.getAsJsonObject();
							Log.e("dev", "------------obj = " + obj.toString());
							JsonObject status = obj.get("status").getAsJsonObject();
							JsonObject result = obj.get("result").getAsJsonObject();
							String code = status.get("code").getAsString();
							if ("1".equals(code)) {
								JsonObject data = result.get("data").getAsJsonObject();
								url_video = data.get("url").getAsString();
								ToastUtils.showToast(FabuEditActivity.this, "视频上传成功", 700);
								Log.e("dev", "--------------url_video = " + url_video);
								Log.e("dev", "--------------f.getAbsolutePath() = " + f.getAbsolutePath());
							}
							loading2.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = 99;//通知代码
							msg.obj = "上传失败";
							mHandler.sendMessage(msg);
						}
						if (loading.isShowing()) {
							loading.dismiss();
						}
					}
				});
	}
	/**
	 * Needs mounted external storage. The photo goes to a new file in saveDir named by the current
	 * time in milliseconds, and file keeps it so the request 91 result can read it back.
	 */
	public void photo() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			OptionsUtils.setActivity(this);
			File dir = new File(saveDir);
			if (!dir.exists()) {
				try {
					dir.mkdirs();
				} catch (Exception e) {
				}
			}

			// 原始文件
			file = new File(saveDir, String.valueOf(System.currentTimeMillis()) + ".jpg");

			// 删除已存在的文件
			file.delete();

			File path = new File(saveDir);
			if (!path.exists()) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				} else {
				}
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".provider", file));
			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			}

			startActivityForResult(intent, 91);
		} else {
			Toast toast = Toast.makeText(this, "保存失败，SD卡无效", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	/**
	 * Finishes on the first back press; repeated key events from a held button are ignored.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A small bitmap in the "data" extra is shown in the current slot, then written as a JPEG
		// at quality 100 under moto8/image on external storage, named by the time, and that file
		// is uploaded.
		case 1: {
			if (RESULT_OK == resultCode && data != null) {
				Bundle extras = data.getExtras();
				Bitmap b = (Bitmap) extras.get("data");
				if ("pic1".equals(pic_switch)) {
					iv_pic1.setImageBitmap(b);
				} else if ("pic2".equals(pic_switch)) {
					iv_pic2.setImageBitmap(b);
				} else if ("pic5".equals(pic_switch)) {
					iv_pic5.setImageBitmap(b);
				}
				String name = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
				String fileName = Environment.getExternalStorageDirectory().toString() + File.separator + "moto8/image" + "/"
						+ name + ".jpg";
				srcPath = fileName;
				Log.e("dev", "---------srcPath = " + srcPath);
				File myCaptureFile = new File(fileName);
				try {
					if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
						if (!myCaptureFile.getParentFile().exists()) {
								myCaptureFile.getParentFile().mkdirs();
						}
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(myCaptureFile));
						b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
						bos.close();
						Log.e("dev", "----------------拍照大小  = " + myCaptureFile.length() / 1024 + "KB");
						getUploadPic(pic_switch, myCaptureFile);
					} else {
						Toast toast = Toast.makeText(FabuEditActivity.this, "保存失败，SD卡无效", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			break;
		}
		// Gets the file path from the DATA column of the picked URI. The preview uses the URI,
		// while Bimp.saveBitmap gets the path and mHandler; case 66 in handleMessage uploads
		// whatever path it is given.
		case 2: {
			if (RESULT_OK == resultCode && data != null) {
				// 获得图片的uri
				Uri uri = data.getData();
				// 查询图片在内存卡里的路径
				ContentResolver resolver = getContentResolver();
				Cursor c = resolver.query(uri,
				null,
				null,
				null,
				null);
				c.moveToFirst();
				srcPath = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				if (new File(srcPath).exists()) {
					if ("pic1".equals(pic_switch)) {
						iv_pic1.setImageURI(uri);
					} else if ("pic2".equals(pic_switch)) {
						iv_pic2.setImageURI(uri);
					} else if ("pic5".equals(pic_switch)) {
						iv_pic5.setImageURI(uri);
					}
					String name = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
					Bimp.saveBitmap(srcPath, name, mHandler);
				} else {
					ToastUtils.showToast(FabuEditActivity.this, "文件未找到", 700);
				}
			}
			break;
		}
		// CameraActivity has already uploaded the video; its result is accepted only when aid, url
		// and sortaid_url are all present, and the thumbnail is then made from the local path_c.
		case 3: {
			if (RESULT_OK == resultCode && data != null) {
				String aid = data.getStringExtra("aid");
				String url = data.getStringExtra("url");
				String sortaid_url = data.getStringExtra("sortaid_url");
				String path_c = data.getStringExtra("path_c");
				if (StringUtils.isEmpty(aid) || StringUtils.isEmpty(url) || StringUtils.isEmpty(sortaid_url)) {} else {
					ToastUtils.showToast(FabuEditActivity.this, "视频上传成功", 700);
					url_video = url;
					iv_video.setImageBitmap(getVideoThumbnail(path_c, 168, 128,MediaStore.Images.Thumbnails.MICRO_KIND));
				}
			}
			break;
		}
		// The path is read from the cursor's second column (index 1). Files over 20 MB (20,971,520
		// bytes) are refused, files over 2 MB (2,097,152 bytes) are compressed first, and smaller
		// ones are uploaded as they are; for example, a 5 MB file goes through YaSuo.
		case 4: {
			if (RESULT_OK == resultCode && data != null) { // 判断操作是否成功
				try {
					Uri uri = data.getData(); // 获取文件的Url
					// 查询选中视频
					Cursor cursor = getContentResolver().query(
							uri,
							null, // 要查询哪些列，null表示查询所有列
							null, // 查询条件
							null, // 条件的参数
							null); // 排序方式
					cursor.moveToFirst();
					String path = cursor.getString(1); // 根据查询的结果，得到文件绝对路径
					File file = new File(path);
					if(file.exists()){
						if(file.length() > 1024*1024*20){
							Log.e("dev", "-------文件大于20M-------");
							ToastUtils.showToast(FabuEditActivity.this, "文件大于20M", 700);
						} else {
							if(file.length() > 1024*1024*2){
								YaSuo(path);
							} else {
								getUploadFile(file);
							}
							Log.e("dev", "--------------f.getAbsolutePath() = " + file.getAbsolutePath());
							// The local file gives the preview right away, whether it is being
							// compressed or uploaded directly.
							iv_video.setImageBitmap(getVideoThumbnail(file.getAbsolutePath(), 168, 128,MediaStore.Images.Thumbnails.MICRO_KIND));
						}
					}
				} catch (Exception e) {
				} catch (OutOfMemoryError e) {
				}
			}
			break;
		}
		// Reads the file set by photo(), downsizes it through PictureUtil, and saves it again
		// under its base name: for ".../1234.jpg" the base name is "1234". If the save returns
		// null, nothing is uploaded.
		case 91: {
			if (resultCode == RESULT_OK && !StringUtils.isEmpty(file.getPath())) {
				Log.e("dev", "--------------file.getPath() = " + file.getPath());
				Bitmap bm = PictureUtil.getSmallBitmap(file.getPath());
				if (bm != null) {
					String baseName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1,file.getPath().lastIndexOf("."));
					Log.e("dev", "----------------baseName = " + baseName);
					String pic = FileUtils.saveBitmap(bm, baseName);
					Log.e("dev", "--------------pic = " + pic);
					if (pic == null) break;
					if ("pic1".equals(pic_switch)) {
						iv_pic1.setImageBitmap(bm);
					} else if ("pic2".equals(pic_switch)) {
						iv_pic2.setImageBitmap(bm);
					} else if ("pic5".equals(pic_switch)) {
						iv_pic5.setImageBitmap(bm);
					} else if ("pics".equals(pic_switch)) {
					}
					File file_pic = new File(pic);
					getUploadPic(pic_switch, file_pic);
				}
			} else {
				Toast.makeText(this, "照片获取失败!", Toast.LENGTH_LONG).show();
			}
			break;
		}
		// The city and its id change only when a non-empty city returns, but the label is set
		// again in either case, so it keeps showing the previous choice.
		case 101:
			if (resultCode == RESULT_OK && data != null) {
				if (!StringUtils.isEmpty(data.getStringExtra("city"))) {
					choice_city = data.getStringExtra("city");
					choice_id_city = data.getStringExtra("city_id");
				}
				tv_area.setText(choice_city);
			}
			break;
		case 102:
			if (resultCode == RESULT_OK && data != null) {
				// The "全部" (all) entry, like an empty one, leaves the brand unchanged, since it is
				// not a specific model.
				if (!StringUtils.isEmpty(data.getStringExtra("content")) && !"全部".equals(data.getStringExtra("content"))) {
					choice_pinpai = data.getStringExtra("content");
					choice_id_pinpai = data.getStringExtra("id");
					tv_chexing.setText(choice_pinpai);
				}
			}
			break;
		// Starts one upload per image chosen in the album. Each finished upload adds to images, so
		// the grid order follows completion order. The shared selection is cleared so the next
		// album visit starts empty.
		case 999:
			if (RESULT_OK == resultCode) {
				// 上传相册中选中的图片
				if(Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size()>0){
					Log.e("dev", "------------------共" + Bimp.tempSelectBitmap.size() + "张图片需要上传");
					for(int i=0;i<Bimp.tempSelectBitmap.size();i++){
						Log.e("dev", "--------------------" + Bimp.tempSelectBitmap.get(i).getImagePath());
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
	 * Opens a focusable side panel 4/5 of the display wide and the display height less the status
	 * bar tall. The activity is dimmed to 0.5 while it shows, and popupDismissListener restores it
	 * when it closes.
	 */
	protected void initPopupWindow(final int swch) {
		View popupWindowView = getLayoutInflater().inflate(R.layout.popup_list,
				null);
		popupWindow = new PopupWindow(popupWindowView, displayWidth * 4 / 5,
				displayHeight - getStatusBarHeight(), true);
		// 动画效果
		popupWindow.setAnimationStyle(R.style.AnimationRightFade);

		// 给PopWindow设置一个背景色。
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_list_buy, null), Gravity.RIGHT, 0, displayWidth * 4 / 5);

		// 当PopWindow消失时,将背景色恢复到一开始的初始化
		backgroundAlpha(0.5f);
		popupWindow.setOnDismissListener(new popupDismissListener());

		// 响应触摸事件
		popupWindowView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// ca stays null for an unknown key; the popup has already been dismissed in that branch.
		ChoiceAdapter ca = null;
		TextView tv_title_pop = (TextView) popupWindowView.findViewById(R.id.tv_title_pop);
		if(4 == swch){
			tv_title_pop.setText("车型类别");
			ca = new ChoiceAdapter(this, leibie);
		} else if(6 == swch){
			tv_title_pop.setText("总排气量");
			ca = new ChoiceAdapter(this, pailiang);
		} else if(3 == swch){
			tv_title_pop.setText("行驶里程");
			ca = new ChoiceAdapter(this, licheng);
		} else if(7 == swch){
			tv_title_pop.setText("出厂年份");
			ca = new ChoiceAdapter(this, nianfen);
		} else if(8 == swch){
			tv_title_pop.setText("联系时间");
			ca = new ChoiceAdapter(this, contacttime);
		} else {
			popupWindow.dismiss();
		}
		ListView lv_pop = (ListView) popupWindowView.findViewById(R.id.lv_pop);
		lv_pop.setAdapter(ca);
		lv_pop.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(3 == swch){
					choice_licheng = licheng.get(position).getContent();
					popupWindow.dismiss();
					if(!StringUtils.isEmpty(choice_licheng) && !"不限".equals(choice_licheng)){
						choice_id_licheng = licheng.get(position).getOptionid();
						tv_licheng.setText(choice_licheng);
					} else {
						choice_licheng = "";
					}
				} else if(4 == swch){
					choice_chexing = leibie.get(position).getContent();
					popupWindow.dismiss();
					if(!StringUtils.isEmpty(choice_chexing) && !"不限".equals(choice_chexing)){
						choice_id_chexing = leibie.get(position).getOptionid();
						tv_leibie.setText(choice_chexing);
					} else {
						choice_chexing = "";
					}
				} else if(6 == swch){
				} else if(7 == swch){
					choice_nianfen = nianfen.get(position).getContent();
					popupWindow.dismiss();
					if(!StringUtils.isEmpty(choice_nianfen) && !"不限".equals(choice_nianfen)){
						choice_id_nianfen = nianfen.get(position).getOptionid();
						tv_nianfen.setText(choice_nianfen);
					}else {
						choice_nianfen = "";
					}
				} else if(8 == swch){
					choice_contacttime = contacttime.get(position).getContent();
					popupWindow.dismiss();
					if(!StringUtils.isEmpty(choice_contacttime)){
						choice_id_contacttime = contacttime.get(position).getOptionid();
						tv_time.setText(choice_contacttime);
					} else {
						choice_contacttime = "";
					}
				}
			}
		});
	}

	// 设置屏幕背景透明效果
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Attached to every popup from initPopupWindow, so closing one in any way restores full
	 * opacity.
	 */
	class popupDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * Sends the edit as a GET: s_images is added directly to the base URL and the named params
	 * follow. All four paperwork params are always sent, as empty strings when unchecked. A
	 * "succeed" of "1" closes the screen after result.data is shown through message 99.
	 */
	private void getFabu2(final String s_images) {
		String texing = et_texing.getText().toString().trim();
		String miaoshu = et_miaoshu.getText().toString().trim();
		loading.show(); 
		OkHttpUtils.get().url(MyConfig.url2 + s_images)
				.addParams("module", "pub_moto")
				.addParams("action", "edit")
				.addParams("tid", tid)
				.addParams("pid", pid)
				.addParams("typeoption[suozaidi]", choice_id_city)
				.addParams("typeoption[leibie]", choice_id_chexing)
				.addParams("typeoption[texing]", texing)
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
				.addParams("message", miaoshu)
				.addParams("typeoption[shipin]", url_video)
				.build().execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("dev", "------onError------arg0 = " + call);
						Log.e("dev", "------onError------arg1 = " + e);
						if(loading.isShowing()){
							loading.dismiss();
						}
					}

					@Override
					public void onResponse(String response, int id) {
						Log.e("dev", "---------------arg0 = " + response);
						try {
							JsonParser parser = new JsonParser();
							JsonElement element = parser.parse(response);
							JsonObject obj = element.getAsJsonObject();
							Log.e("dev", "---------------obj = " + obj);
							// Shows the whole response JSON for 2000 ms before the fields are
							// read.
							ToastUtils.showToast(FabuEditActivity.this, obj + "", 2000);
							JsonObject status = obj.get("status").getAsJsonObject();
							JsonObject result = obj.get("result").getAsJsonObject();
							String succeed = result.get("succeed").getAsString();
							String message = result.get("data").getAsString();
							Message msg = new Message();
							msg.what = 99;//通知代码
							msg.obj = message;
							mHandler.sendMessage(msg);
							if("1".equals(succeed)){
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = 99;//通知代码
							msg.obj = "发布失败";
							mHandler.sendMessage(msg);
						}
						if(loading.isShowing()){
							loading.dismiss();
						}
					}
				});
	}

	/**
	 * Builds a thumbnail of the given kind from a local file; null means none could be made.
	 * extractThumbnail then scales and centre-crops it to width by height, for example 168 by 128,
	 * and frees the first bitmap.
	 */
	private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {       
		Bitmap bitmap = null;          
		// 获取视频的缩略图          
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);          
		if (bitmap == null) return null; // 缩略图做不出来
		System.out.println("w" + bitmap.getWidth());          
		System.out.println("h" + bitmap.getHeight());     
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
		ThumbnailUtils.OPTIONS_RECYCLE_INPUT);          
		return bitmap;      
	}
	
	/**
	 * Splits the path into parts: "/sd/DCIM/a.mp4" gives dirPath "/sd/DCIM/", baseName "YS_a" and
	 * extension "mp4", so the output "/sd/DCIM/YS_a.mp4" sits next to the source.
	 */
	private void YaSuo(final String path){
		final File srcFile = new File(path);
		final String dirPath = path.substring(0, path.lastIndexOf("/") + 1);//文件夹路径
		final String baseName = "YS_" + path.substring(path.lastIndexOf("/") + 1,path.lastIndexOf("."));//文件名
		final String extension = path.substring(path.lastIndexOf(".") + 1,path.length());
		Log.e("dev", "----------------dirPath = " + dirPath);
		Log.e("dev", "----------------baseName = " + baseName);
		Log.e("dev", "----------------extension = " + extension);
		
		// -y overwrites an earlier output. Video is H.264 at the ultrafast preset with CRF 24,
		// scaled to 640x352 with a 16:9 aspect. Audio is AAC at 44.1 kHz, two channels, 96 kb/s.
		cmd = "-y -i " + path + " -strict -2 -vcodec libx264 -preset ultrafast"
    			+ " -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 640x352"
    			+ " -aspect 16:9 " + dirPath + baseName + "." + extension;//压缩视频
		compressor = new Compressor(this);
        // The binary must load before any command runs, so execCommand is called only from
        // onLoadSuccess; if loading fails, nothing is compressed and only a log line is written.
        compressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                compressor.execCommand(cmd, new CompressListener() {
                    @Override
                    public void onExecSuccess(String message) {
                        Log.e("dev", "success--------------" + message);
                        if(loading_yasuo.isShowing()) {
                            loading_yasuo.dismiss();
                        }
                        File f = new File(dirPath + baseName + "." + extension);
                        Log.e("dev", "------------原视频 = " + srcFile.length() / 1024 + "KB,压缩后 = " + f.length() / 1024 + "KB");
                        // The compressed file, not the original, is uploaded, and its path is
                        // rebuilt from the same three parts used in cmd.
                        getUploadFile(f);
					}

                    @Override
                    public void onExecFail(String reason) {
                        Log.e("dev", "fail-----------" + reason);
                        if(loading_yasuo.isShowing()) {
                            loading_yasuo.dismiss();
                        }
                        if(!loading_shibai.isShowing()) {
                            loading_shibai.show();
                        }
                    }

                    // The first progress callback shows the compress dialog, and the check keeps
                    // later ones from opening it again.
                    @Override
                    public void onExecProgress(String message) {
                        Log.e("dev", "progress-----------" + message);
                        if(!loading_yasuo.isShowing()) {
                            loading_yasuo.show();
                        }
                    }
                });
            }
            @Override
            public void onLoadFail(String reason) {
                Log.e("dev", "fail-----------" + reason);
            }
        });
	}
	/**
	 * Calls moto_view with the saved interface version (default "1") and the listing tid. A
	 * network error or any parse failure finishes the activity, so the form is never shown
	 * half-filled.
	 */
	private void getDetail(final String tid) {
		Log.e("dev", "----------moto_view = " + MyConfig.url + "?id=moto8_app&module=moto_view&version="
				+ SPUtils.get(FabuEditActivity.this, "version_interface", "1").toString() + "&tid=" + tid);
		OkHttpUtils.get().url(MyConfig.url)
				.addParams("id", "moto8_app")
				.addParams("module", "moto_view")
				.addParams("version", SPUtils.get(FabuEditActivity.this, "version_interface", "1").toString())
				.addParams("tid", tid)
                .build()
                .execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("dev", "------onError------arg0 = " + call);
						Log.e("dev", "------onError------arg1 = " + e);
						if(loading.isShowing()){
							loading.dismiss();
						}
						finish();
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JsonParser parser = new JsonParser();
							JsonElement element = parser.parse(response);
							JsonObject obj = element.getAsJsonObject();
							Log.e("dev", "----------------obj = " + obj);
							JsonElement data = obj.get("data");
							JsonElement status = obj.get("status");
							JsonObject data_list = data.getAsJsonObject();
							JsonElement optionlist = data_list.get("optionlist");
							JsonElement detail = data_list.get("detail");
							JsonElement option_value = data_list.get("option_value");
							// Empty attachments serialize as "{}" or "[]", both of length 2, so
							// only a longer string is iterated as an object of entries.
							if(detail.getAsJsonObject().get("attachments").toString().length() > 2){
								JsonObject attachments = detail.getAsJsonObject().get("attachments").getAsJsonObject();
								Set<Map.Entry<String, JsonElement>> entries = attachments.entrySet();
								for (Map.Entry<String, JsonElement> entry : entries) {
								    Attachment at = new Attachment();
								    at.setAid(entry.getValue().getAsJsonObject().get("aid").toString());
								    // Each attachment url is the entry's url and attachment values
								    // joined together, both taken with toString().
								    at.setUrl(entry.getValue().getAsJsonObject().get("url").toString() + entry.getValue().getAsJsonObject().get("attachment").toString());
								    at.setAttachment(entry.getValue().getAsJsonObject().get("attachment").toString());
								    images.add(at);
								}
							}
							choice_id_city = option_value.getAsJsonObject().get("leibie").getAsString();
							choice_id_pinpai = option_value.getAsJsonObject().get("chexing").getAsString();
							choice_id_city = option_value.getAsJsonObject().get("suozaidi").getAsString();
							choice_id_chexing = option_value.getAsJsonObject().get("leibie").getAsString();
							choice_id_nianfen = option_value.getAsJsonObject().get("nianfen").getAsString();
							choice_id_licheng = option_value.getAsJsonObject().get("licheng").getAsString();
							choice_id_contacttime = option_value.getAsJsonObject().get("shijian").getAsString();
							jiage_detail2 = option_value.getAsJsonObject().get("jiage").getAsString();
							lianxiren2 = option_value.getAsJsonObject().get("lianxiren").getAsString();
							shouji2 = option_value.getAsJsonObject().get("shouji").getAsString();
							shijian2 = option_value.getAsJsonObject().get("shijian").getAsString();
							aid_pic1 = option_value.getAsJsonObject().get("img1").getAsJsonObject().get("aid").getAsString();
							url_pic1 = option_value.getAsJsonObject().get("img1").getAsJsonObject().get("url").getAsString();
							// The thumbnail path gets the same url value as the image, so a loaded
							// listing passes the three-field photo checks when published.
							sortaid_url_pic1 = option_value.getAsJsonObject().get("img1").getAsJsonObject().get("url").getAsString();
							aid_pic2 = option_value.getAsJsonObject().get("img2").getAsJsonObject().get("aid").getAsString();
							url_pic2 = option_value.getAsJsonObject().get("img2").getAsJsonObject().get("url").getAsString();
							sortaid_url_pic2 = option_value.getAsJsonObject().get("img2").getAsJsonObject().get("url").getAsString();
							aid_pic5 = option_value.getAsJsonObject().get("img5").getAsJsonObject().get("aid").getAsString();
							url_pic5 = option_value.getAsJsonObject().get("img5").getAsJsonObject().get("url").getAsString();
							sortaid_url_pic5 = option_value.getAsJsonObject().get("img5").getAsJsonObject().get("url").getAsString();
							leibie2 = option_value.getAsJsonObject().get("leibie").getAsString();
							pailiang2 = option_value.getAsJsonObject().get("pailiang").getAsString();
							jiagexianshi2 = option_value.getAsJsonObject().get("jiagexianshi").getAsString();
							damao2 = option_value.getAsJsonObject().get("damao").getAsString();
							// A non-empty shipin value makes message 1 fetch a remote thumbnail.
							url_video = option_value.getAsJsonObject().get("shipin").getAsString();
							username_detail = detail.getAsJsonObject().get("username").getAsString();
							message_detail = detail.getAsJsonObject().get("message").getAsString();
							
							// Values read with toString() keep their JSON form, so a string comes
							// back in quotes, while getAsString() returns the bare text; message 1
							// compares and displays whichever form is stored here.
							jiagexianshi_detail.setTitle(optionlist.getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("title").toString());
							jiagexianshi_detail.setUnit(optionlist.getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("unit").toString());
							jiagexianshi_detail.setType(optionlist.getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("type").toString());
							jiagexianshi_detail.setValue(optionlist.getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("value").toString());

							jiage_detail.setTitle(optionlist.getAsJsonObject().get("jiage").getAsJsonObject().get("title").toString());
							jiage_detail.setUnit(optionlist.getAsJsonObject().get("jiage").getAsJsonObject().get("unit").toString());
							jiage_detail.setType(optionlist.getAsJsonObject().get("jiage").getAsJsonObject().get("type").toString());
							jiage_detail.setValue(optionlist.getAsJsonObject().get("jiage").getAsJsonObject().get("value").getAsString());
							
							qujian_detail.setTitle(optionlist.getAsJsonObject().get("qujian").getAsJsonObject().get("title").toString());
							qujian_detail.setUnit(optionlist.getAsJsonObject().get("qujian").getAsJsonObject().get("unit").toString());
							qujian_detail.setType(optionlist.getAsJsonObject().get("qujian").getAsJsonObject().get("type").toString());
							qujian_detail.setValue(optionlist.getAsJsonObject().get("qujian").getAsJsonObject().get("value").toString());
							
							texing_detail.setTitle(optionlist.getAsJsonObject().get("texing").getAsJsonObject().get("title").toString());
							texing_detail.setUnit(optionlist.getAsJsonObject().get("texing").getAsJsonObject().get("unit").toString());
							texing_detail.setType(optionlist.getAsJsonObject().get("texing").getAsJsonObject().get("type").toString());
							texing_detail.setValue(optionlist.getAsJsonObject().get("texing").getAsJsonObject().get("value").getAsString());
							
							chexing_detail.setTitle(optionlist.getAsJsonObject().get("chexing").getAsJsonObject().get("title").toString());
							chexing_detail.setUnit(optionlist.getAsJsonObject().get("chexing").getAsJsonObject().get("unit").toString());
							chexing_detail.setType(optionlist.getAsJsonObject().get("chexing").getAsJsonObject().get("type").toString());
							chexing_detail.setValue(optionlist.getAsJsonObject().get("chexing").getAsJsonObject().get("value").toString());
							
							suozaidi_detail.setTitle(optionlist.getAsJsonObject().get("suozaidi").getAsJsonObject().get("title").toString());
							suozaidi_detail.setUnit(optionlist.getAsJsonObject().get("suozaidi").getAsJsonObject().get("unit").toString());
							suozaidi_detail.setType(optionlist.getAsJsonObject().get("suozaidi").getAsJsonObject().get("type").toString());
							suozaidi_detail.setValue(optionlist.getAsJsonObject().get("suozaidi").getAsJsonObject().get("value").toString());
							
							nianfen_detail.setTitle(optionlist.getAsJsonObject().get("nianfen").getAsJsonObject().get("title").toString());
							nianfen_detail.setUnit(optionlist.getAsJsonObject().get("nianfen").getAsJsonObject().get("unit").toString());
							nianfen_detail.setType(optionlist.getAsJsonObject().get("nianfen").getAsJsonObject().get("type").toString());
							nianfen_detail.setValue(optionlist.getAsJsonObject().get("nianfen").getAsJsonObject().get("value").toString());
							
							licheng_detail.setTitle(optionlist.getAsJsonObject().get("licheng").getAsJsonObject().get("title").toString());
							licheng_detail.setUnit(optionlist.getAsJsonObject().get("licheng").getAsJsonObject().get("unit").toString());
							licheng_detail.setType(optionlist.getAsJsonObject().get("licheng").getAsJsonObject().get("type").toString());
							licheng_detail.setValue(optionlist.getAsJsonObject().get("licheng").getAsJsonObject().get("value").toString());
							
							shouxu_detail.setTitle(optionlist.getAsJsonObject().get("shouxu").getAsJsonObject().get("title").toString());
							shouxu_detail.setUnit(optionlist.getAsJsonObject().get("shouxu").getAsJsonObject().get("unit").toString());
							shouxu_detail.setType(optionlist.getAsJsonObject().get("shouxu").getAsJsonObject().get("type").toString());
							shouxu_detail.setValue(optionlist.getAsJsonObject().get("shouxu").getAsJsonObject().get("value").toString());
							
							leibie_detail.setTitle(optionlist.getAsJsonObject().get("leibie").getAsJsonObject().get("title").toString());
							leibie_detail.setUnit(optionlist.getAsJsonObject().get("leibie").getAsJsonObject().get("unit").toString());
							leibie_detail.setType(optionlist.getAsJsonObject().get("leibie").getAsJsonObject().get("type").toString());
							leibie_detail.setValue(optionlist.getAsJsonObject().get("leibie").getAsJsonObject().get("value").toString());
							
							zpql_detail.setTitle(optionlist.getAsJsonObject().get("zpql").getAsJsonObject().get("title").toString());
							zpql_detail.setUnit(optionlist.getAsJsonObject().get("zpql").getAsJsonObject().get("unit").toString());
							zpql_detail.setType(optionlist.getAsJsonObject().get("zpql").getAsJsonObject().get("type").toString());
							zpql_detail.setValue(optionlist.getAsJsonObject().get("zpql").getAsJsonObject().get("value").getAsString());
							
							qqhaoma_detail.setTitle(optionlist.getAsJsonObject().get("qqhaoma").getAsJsonObject().get("title").toString());
							qqhaoma_detail.setUnit(optionlist.getAsJsonObject().get("qqhaoma").getAsJsonObject().get("unit").toString());
							qqhaoma_detail.setType(optionlist.getAsJsonObject().get("qqhaoma").getAsJsonObject().get("type").toString());
							qqhaoma_detail.setValue(optionlist.getAsJsonObject().get("qqhaoma").getAsJsonObject().get("value").getAsString());
							
							weixinhao_detail.setTitle(optionlist.getAsJsonObject().get("weixinhao").getAsJsonObject().get("title").toString());
							weixinhao_detail.setUnit(optionlist.getAsJsonObject().get("weixinhao").getAsJsonObject().get("unit").toString());
							weixinhao_detail.setType(optionlist.getAsJsonObject().get("weixinhao").getAsJsonObject().get("type").toString());
							weixinhao_detail.setValue(optionlist.getAsJsonObject().get("weixinhao").getAsJsonObject().get("value").getAsString());
							
							lianxiren_detail.setTitle(optionlist.getAsJsonObject().get("lianxiren").getAsJsonObject().get("title").toString());
							lianxiren_detail.setUnit(optionlist.getAsJsonObject().get("lianxiren").getAsJsonObject().get("unit").toString());
							lianxiren_detail.setType(optionlist.getAsJsonObject().get("lianxiren").getAsJsonObject().get("type").toString());
							lianxiren_detail.setValue(optionlist.getAsJsonObject().get("lianxiren").getAsJsonObject().get("value").toString());
							
							shouji_detail.setTitle(optionlist.getAsJsonObject().get("shouji").getAsJsonObject().get("title").toString());
							shouji_detail.setUnit(optionlist.getAsJsonObject().get("shouji").getAsJsonObject().get("unit").toString());
							shouji_detail.setType(optionlist.getAsJsonObject().get("shouji").getAsJsonObject().get("type").toString());
							shouji_detail.setValue(optionlist.getAsJsonObject().get("shouji").getAsJsonObject().get("value").getAsString());
							
							shijian_detail.setTitle(optionlist.getAsJsonObject().get("shijian").getAsJsonObject().get("title").toString());
							shijian_detail.setUnit(optionlist.getAsJsonObject().get("shijian").getAsJsonObject().get("unit").toString());
							shijian_detail.setType(optionlist.getAsJsonObject().get("shijian").getAsJsonObject().get("type").toString());
							shijian_detail.setValue(optionlist.getAsJsonObject().get("shijian").getAsJsonObject().get("value").toString());
							
							img1_detail.setTitle(optionlist.getAsJsonObject().get("img1").getAsJsonObject().get("title").toString());
							img1_detail.setUnit(optionlist.getAsJsonObject().get("img1").getAsJsonObject().get("unit").toString());
							img1_detail.setType(optionlist.getAsJsonObject().get("img1").getAsJsonObject().get("type").toString());
							img1_detail.setValue(optionlist.getAsJsonObject().get("img1").getAsJsonObject().get("value").toString());
							
							img2_detail.setTitle(optionlist.getAsJsonObject().get("img2").getAsJsonObject().get("title").toString());
							img2_detail.setUnit(optionlist.getAsJsonObject().get("img2").getAsJsonObject().get("unit").toString());
							img2_detail.setType(optionlist.getAsJsonObject().get("img2").getAsJsonObject().get("type").toString());
							img2_detail.setValue(optionlist.getAsJsonObject().get("img2").getAsJsonObject().get("value").toString());							
							
							img5_detail.setTitle(optionlist.getAsJsonObject().get("img5").getAsJsonObject().get("title").toString());
							img5_detail.setUnit(optionlist.getAsJsonObject().get("img5").getAsJsonObject().get("unit").toString());
							img5_detail.setType(optionlist.getAsJsonObject().get("img5").getAsJsonObject().get("type").toString());
							img5_detail.setValue(optionlist.getAsJsonObject().get("img5").getAsJsonObject().get("value").toString());
							
							shipin_detail.setTitle(optionlist.getAsJsonObject().get("shipin").getAsJsonObject().get("title").toString());
							shipin_detail.setUnit(optionlist.getAsJsonObject().get("shipin").getAsJsonObject().get("unit").toString());
							shipin_detail.setType(optionlist.getAsJsonObject().get("shipin").getAsJsonObject().get("type").toString());
							shipin_detail.setValue(optionlist.getAsJsonObject().get("shipin").getAsJsonObject().get("value").toString());
							// Posted only after every field above has been set, so message 1 reads
							// a complete state.
							mHandler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
							finish();
						}
					}
				});
	}
	/**
	 * Reads a frame from a remote or local source. From API 14 setDataSource takes a headers map,
	 * here empty. Any failure leaves the result null, and release() runs in every case.
	 */
	private Bitmap createVideoThumbnail(String url, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int kind = MediaStore.Video.Thumbnails.MINI_KIND;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			// With no argument getFrameAtTime picks a representative frame, not a fixed time.
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		// kind is fixed to MINI_KIND, which is not MICRO_KIND, so this branch is skipped and the
		// frame comes back at its decoded size, ignoring width and height.
		if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}
	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the camera request code is handled here; on grant the photo is taken and the picker
		// dialog closed, and any other code goes to the superclass.
		if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				photo();
				pop_pic_choice.dismiss();
			} else {
				Toast.makeText(this, "拍照权限获取失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
