/*
 * Shows one motorcycle listing, chosen by the tid extra, and handles what a viewer can do with it:
 * contact the seller, favorite it, report it, share it and play its video. onCreate starts two
 * parallel requests: getDetail for the listing and getADBottom for a bottom ad carousel. Their
 * callbacks fill fields and lists, then post message codes to mHandler, which does the view work:
 * 1 detail, 2 and 3 photo banner, 4 favorite icon, 8 and 9 ad banner, 99 toast. Later clicks read
 * strings the parse filled, such as closed, isfavorite, favid, shouji and shipin, so a tap before
 * the detail arrives sees their initial values. Contact actions require both stored login values,
 * login_id and moto8cookies, to be non-empty.
 */
package com.elrorex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.bean.Adinfo2;
import com.elrorex.bean.Attachment;
import com.elrorex.bean.Moto;
import com.elrorex.bean.Reply;
import com.elrorex.bean.ValueDetail;
import com.elrorex.fragment.BannerFragment;
import com.elrorex.fragment.HomeTopBannerFragment7;
import com.elrorex.html.CImageGetter;
import com.elrorex.utils.MD5Tools;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.SPUtils;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.elrorex.view.MyScrollView;
import com.elrorex.view.MyScrollView.OnScrollChangedListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * Registers itself as the click listener for every tappable view wired in initWidget, so onClick
 * dispatches on the view id.
 */
public class MotoDetailActivity extends BaseActivity implements OnClickListener{
	private ImageView iv_back, iv_collection, iv_jubao, iv_share;
	private LinearLayout ll_chat,ll_num_reply,ll_call,ll_video;
	private MyScrollView sv;
	/**
	 * Listing id from the launch intent. It is sent with the detail, report and favorite requests
	 * and built into the share links. onCreate finishes the screen when it is empty.
	 */
	private String tid = "";
	private PopupWindow popupWindow_jubao;
	/**
	 * Scroll distance in pixels over which the title bar background fades from START_ALPHA to
	 * END_ALPHA; see scrollChangedListener.
	 */
	private int fadingHeight = 600;
	/**
	 * Background of the title bar; after initWidget installs it, only its alpha changes.
	 */
	private Drawable drawable;
	private LinearLayout ll_title_detail_moto;
	private FrameLayout layout_bannerFrame;
	private FrameLayout layout_bannerFrame_detail_bottom;
	/**
	 * Both are set lazily to the same support fragment manager, by handler messages 2 and 8.
	 */
	private FragmentManager fm,fm_bottom;
	private String subject = "";
	/**
	 * These option holders are created up front and are only changed through their setters in
	 * getDetail, never replaced. Click handlers and message 1 can therefore keep the references.
	 * Each one receives title, unit, type and value from the matching optionlist entry.
	 */
	private ValueDetail jiagexianshi = new ValueDetail();// 价格显示
	private ValueDetail jiage = new ValueDetail();// 准确价格（商品价格）
	private ValueDetail qujian = new ValueDetail();// 浮动价格（商品区间）
	private ValueDetail texing = new ValueDetail();// 摩托车商品特性
	private ValueDetail chexing = new ValueDetail();// 车型品牌
	private ValueDetail suozaidi = new ValueDetail();// 所在地区
	private ValueDetail nianfen = new ValueDetail();// 年份
	private ValueDetail licheng = new ValueDetail();// 里程
	private ValueDetail leibie = new ValueDetail();// 摩托车类别
	private ValueDetail zpql = new ValueDetail();// 发动机排量
	private ValueDetail qqhaoma = new ValueDetail();// QQ号码
	private ValueDetail weixinhaoma = new ValueDetail();// 微信号码
	private ValueDetail shouji = new ValueDetail();// 手机
	private ValueDetail shijian = new ValueDetail();// 时间
	private ValueDetail img1 = new ValueDetail();
	private ValueDetail img2 = new ValueDetail();
	private ValueDetail img5 = new ValueDetail();
	/**
	 * Video path. onClick appends its value to MyConfig.img_url, and message 1 shows ll_video only
	 * when the value is non-empty.
	 */
	private ValueDetail shipin = new ValueDetail();
	/**
	 * Filled from optionlist key shouxu; message 1 scans its value for four paperwork substrings.
	 */
	private ValueDetail shouxu_detail = new ValueDetail();

	// 图片
	private LinearLayout ll_pic;
	private TextView tv_title, tv_price, tv_time_fabu, tv_texing,tv_num_reply,tv_call;
	private TextView tv_pinpai, tv_suozaidiqu;
	private TextView tv_nianfen, tv_licheng, tv_leibie, tv_pailiang;
	private TextView tv_qq, tv_weixinhaoma, tv_name, tv_tel, tv_time, tv_user_name,tv_authortitle,tv_user_area,tv_sell,tv_selled;
	private TextView tv_message;
	private LinearLayout ll_tongjiawei_title,ll_list_tongjiawei,ll_reply_title,ll_reply;
	/**
	 * list_attachment holds the detail attachments drawn into ll_pic, and list_img holds the
	 * imglist paths used by the photo banner. getDetail recreates both before it sends its
	 * request.
	 */
	private List<Attachment> list_attachment,list_img;
	/**
	 * Bottom carousel ads; the list is created once in initWidget and appended to by getADBottom.
	 */
	private List<Adinfo2> adinfos_bottom;
	//同价位
	private ArrayList<Moto> list_tongjiawei;
	//回复
	private ArrayList<Reply> list_reply;
	private TextView tv_shouxu_null;
	private LinearLayout ll_fapiao,ll_paizhao,ll_hegezheng,ll_damao;
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
	/**
	 * Listing state copied from the detail object. A closed value of "1" makes the screen show
	 * 车辆已售 and blocks chat, replies and calls. authorid is what ChatActivity receives.
	 */
	private String username = "", authortitle = "", closed = "", selling = "", sellout = "",dateline="",authorid="";
	private String detail_qq = "",detail_name = "",message="";
	/**
	 * isfavorite "1" means the listing is among the user's favorites. It drives both the icon
	 * (message 4) and whether a tap adds or deletes. favid is stored as the raw JSON text via
	 * toString, so a string value keeps its quotes until onClick strips them.
	 */
	private String isfavorite = "0";
	private String favid = "";
	/**
	 * Report reason that the submit button sends; initPopupWindowJubao resets it to the first
	 * option each time the popup opens.
	 */
	private String message_jubao = "疑似骗子";
	/**
	 * Alpha range for the title bar drawable: 0 is fully transparent, 255 fully opaque.
	 */
	private static final int START_ALPHA = 0;
	private static final int END_ALPHA = 255;

	/**
	 * Clears the image loader's memory and disk caches on every open. It then either leaves, when
	 * there is no tid, or builds the views and fires both requests. The loading dialog is shown
	 * before the requests so that their callbacks can dismiss it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_moto);

		tid = getIntent().getStringExtra("tid");
		ImageLoader.getInstance().clearMemoryCache();// 清理内存
		ImageLoader.getInstance().clearDiskCache();// 清理缓存
		Log.e("dev","=============tid = "+tid);
		
		// Nothing can be loaded without a tid. A back extra of "main" means MainActivity should be
		// underneath, so it is started before finishing. The same exit pattern is repeated in the
		// back button, the back key and the failure paths of getDetail and getFavid.
		if(StringUtils.isEmpty(tid) ){
			if ("main".equals(getIntent().getStringExtra("back"))) {
				Intent intent_main = new Intent(MotoDetailActivity.this,MainActivity.class);
				startActivity(intent_main);
			}
			finish();
		}else{
			// initWidget must run before the two requests, because the handler messages they
			// trigger write to the views it looks up.
			initWidget();
			loading.show();
			getDetail();
			getADBottom();
		}
	}

	/**
	 * The page name given to onPageStart here must match the one given to onPageEnd in onPause, so
	 * the statistics pair the visit.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MotoDetailActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MotoDetailActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Looks up every view the handler writes to and wires the click and scroll listeners. The
	 * title bar starts fully transparent because its drawable is given START_ALPHA before it is
	 * installed.
	 */
	@Override
	public void initWidget() {
		adinfos_bottom = new ArrayList<>();
		layout_bannerFrame_detail_bottom = (FrameLayout) findViewById(R.id.layout_bannerFrame_detail_bottom);
		sv = (MyScrollView) findViewById(R.id.sv);
		ll_video = (LinearLayout) findViewById(R.id.ll_video);
		ll_title_detail_moto = (LinearLayout) findViewById(R.id.ll_title_detail_moto);
		drawable = getResources().getDrawable(R.drawable.color_exam_orange);
		drawable.setAlpha(START_ALPHA);// 0 ~ 255 透明度值
		ll_title_detail_moto.setBackgroundDrawable(drawable);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_collection = (ImageView) findViewById(R.id.iv_collection);
		iv_jubao = (ImageView) findViewById(R.id.iv_jubao);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		layout_bannerFrame = (FrameLayout) findViewById(R.id.layout_bannerFrame);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_time_fabu = (TextView) findViewById(R.id.tv_time_fabu);
		tv_texing = (TextView) findViewById(R.id.tv_texing);
		tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
		tv_suozaidiqu = (TextView) findViewById(R.id.tv_suozaidiqu);
		tv_nianfen = (TextView) findViewById(R.id.tv_nianfen);
		tv_licheng = (TextView) findViewById(R.id.tv_licheng);
		tv_leibie = (TextView) findViewById(R.id.tv_leibie);
		tv_pailiang = (TextView) findViewById(R.id.tv_pailiang);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_weixinhaoma = (TextView) findViewById(R.id.tv_weixinhaoma);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_authortitle = (TextView) findViewById(R.id.tv_authortitle);
		tv_user_area = (TextView) findViewById(R.id.tv_user_area);
		tv_sell = (TextView) findViewById(R.id.tv_sell);
		tv_selled = (TextView) findViewById(R.id.tv_selled);
		tv_message = (TextView) findViewById(R.id.tv_message);

		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
		ll_tongjiawei_title = (LinearLayout) findViewById(R.id.ll_tongjiawei_title);
		ll_list_tongjiawei = (LinearLayout) findViewById(R.id.ll_list_tongjiawei);
		ll_reply_title = (LinearLayout) findViewById(R.id.ll_reply_title);
		ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
		
		tv_shouxu_null = (TextView) findViewById(R.id.tv_shouxu_null);
		ll_fapiao = (LinearLayout) findViewById(R.id.ll_fapiao);
		ll_paizhao = (LinearLayout) findViewById(R.id.ll_paizhao);
		ll_hegezheng = (LinearLayout) findViewById(R.id.ll_hegezheng);
		ll_damao = (LinearLayout) findViewById(R.id.ll_damao);
		
		ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
		ll_num_reply = (LinearLayout) findViewById(R.id.ll_num_reply);
		tv_num_reply = (TextView) findViewById(R.id.tv_num_reply);
		ll_call = (LinearLayout) findViewById(R.id.ll_call);
		tv_call = (TextView) findViewById(R.id.tv_call);

		iv_back.setOnClickListener(this);
		iv_collection.setOnClickListener(this);
		iv_jubao.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		ll_chat.setOnClickListener(this);
		ll_num_reply.setOnClickListener(this);
		ll_call.setOnClickListener(this);
		ll_video.setOnClickListener(this);
		// The scroll listener only changes the drawable's alpha, so the title bar fades in as the
		// page scrolls down.
		sv.setOnScrollChangedListener(scrollChangedListener);
	}

	/**
	 * Dispatches on the view id. Chat, replies and calls each check login first and then check
	 * closed. The favorite button also checks login, but it only shows a toast and does not open
	 * LoginActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_chat:// 在线沟通
			String uid2 = SPUtils.get(MotoDetailActivity.this,("login_id"),"").toString();
			// Logged in means both login_id and moto8cookies are stored and non-empty. If either
			// is missing, the user is sent to LoginActivity.
			if (StringUtils.isEmpty(uid2) || StringUtils.isEmpty(SPUtils.get(MotoDetailActivity.this, "moto8cookies", "").toString())) {                                                      
				ToastUtils.showToast(MotoDetailActivity.this, "请先登录", 1000);
				Intent intent_sell = new Intent(MotoDetailActivity.this.getApplicationContext(),LoginActivity.class);
				startActivity(intent_sell);
			} else {
				if(!"1".equals(closed)){
					// ChatActivity gets the seller's authorid under the extra key tid, and the
					// seller's username as tousername.
					Intent intent_chat = new Intent(MotoDetailActivity.this,ChatActivity.class);
					intent_chat.putExtra("tid", authorid);
					intent_chat.putExtra("tousername", username);
					startActivity(intent_chat);
				}else{
					ToastUtils.showToast(MotoDetailActivity.this, "车辆已售", 1000);
				}
			}
			break;
		case R.id.ll_video://视频
			// The video URL is MyConfig.img_url followed by shipin's value, opened in MyWebView.
			// The entry is only visible when that value is non-empty.
			Log.e("dev","---------------MyConfig.img_url + shipin.getValue() = "+MyConfig.img_url + shipin.getValue());
			Intent intent = new Intent(this, MyWebView.class);
			intent.putExtra("url", MyConfig.img_url + shipin.getValue());
			startActivity(intent);
			break;
		case R.id.iv_back:
			// Same exit rule as onCreate and onKeyDown: MainActivity is opened first when the
			// screen was launched with back "main".
			if ("main".equals(getIntent().getStringExtra("back"))) {
				Intent intent_main = new Intent(MotoDetailActivity.this,MainActivity.class);
				startActivity(intent_main);
			}
			finish();
			break;
		case R.id.iv_collection:// 收藏
			Log.e("dev","------------isfavorite = "+isfavorite);
			String uid = SPUtils.get(MotoDetailActivity.this,("login_id"),"").toString();
			if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(SPUtils.get(MotoDetailActivity.this, "moto8cookies", "").toString())) {
				ToastUtils.showToast(MotoDetailActivity.this, "请先登录", 1000);
			}else{
				// With isfavorite "1" a tap deletes the favorite; any other value, including the
				// initial "0", adds it.
				if("1".equals(isfavorite)){//删除收藏
					// favid keeps the quotes of the JSON string it came from, so they are removed
					// before the request. A stored favid of "15", quotes included, is sent as 15.
					String favid2 = favid.replace("\"", "");
					delCollection(favid2);
				}else{
					Collection();
				}
			}
			break;
		case R.id.iv_jubao:// 举报
			// A fresh popup is built on every tap; see initPopupWindowJubao.
			initPopupWindowJubao();
			break;
		case R.id.iv_share:
			showShare();
			break;
		case R.id.ll_num_reply:// 查看回复
			String uid3 = SPUtils.get(MotoDetailActivity.this,("login_id"),"").toString();
			if (StringUtils.isEmpty(uid3) || StringUtils.isEmpty(SPUtils.get(MotoDetailActivity.this, "moto8cookies", "").toString())) {                                              
				ToastUtils.showToast(MotoDetailActivity.this, "请先登录", 1000);
				Intent intent_sell = new Intent(MotoDetailActivity.this.getApplicationContext(),LoginActivity.class);
				startActivity(intent_sell);
			} else {
				if(!"1".equals(closed)){
					// ReplyListActivity is given the listing tid, not the author id.
					Intent intent_reply = new Intent(MotoDetailActivity.this,ReplyListActivity.class);
					intent_reply.putExtra("tid", tid);
					startActivity(intent_reply);
				}else{
					ToastUtils.showToast(MotoDetailActivity.this, "车辆已售", 1000);
				}
			}
			break;
		case R.id.ll_call:// 联系卖家
			String uid4 = SPUtils.get(MotoDetailActivity.this,("login_id"),"").toString();
			if (StringUtils.isEmpty(uid4) || StringUtils.isEmpty(SPUtils.get(MotoDetailActivity.this, "moto8cookies", "").toString())) {                                                      
				ToastUtils.showToast(MotoDetailActivity.this, "请先登录", 1000);
				Intent intent_sell = new Intent(MotoDetailActivity.this.getApplicationContext(),LoginActivity.class);
				startActivity(intent_sell);
			} else {
				if(!"1".equals(closed)){
					// No call is attempted when the phone value is empty; the tap then does
					// nothing.
					if(shouji != null && !StringUtils.isEmpty(shouji.getValue())){
						try{
							// 检查权限
							if (ContextCompat.checkSelfPermission(MotoDetailActivity.this,Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){  
								// 产生弹框
								if (ActivityCompat.shouldShowRequestPermissionRationale(MotoDetailActivity.this,Manifest.permission.CALL_PHONE)) {
									Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();  
									// 打开应用详情的权限框
									Intent intent_settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package", getPackageName(), null);
									intent_settings.setData(uri);
									startActivity(intent_settings);
								}else{  
									ActivityCompat.requestPermissions(MotoDetailActivity.this,new String[]{Manifest.permission.CALL_PHONE},MY_PERMISSIONS_REQUEST_CALL_PHONE);
								}
							} else {
								// ACTION_CALL dials at once without a dialer confirmation, which
								// is why CALL_PHONE must already be granted here.
								Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+shouji.getValue()));  
								startActivity(phoneIntent);  
							}
						}catch(Exception e){
							// Any failure while starting the call or the settings screen is only
							// logged.
							e.printStackTrace();
						}
					}
				}else{
					ToastUtils.showToast(MotoDetailActivity.this, "车辆已售", 1000);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the listing with module moto_view and the stored interface version, which defaults
	 * to "1". It parses the response in the callback and hands the results to mHandler. The lists
	 * are recreated first, so each call starts from empty results. A missing or wrongly typed key
	 * throws inside the try block and closes the screen, just as a network error does.
	 */
	private void getDetail() {
		list_attachment = new ArrayList<Attachment>();
		list_img = new ArrayList<Attachment>();
		list_tongjiawei = new ArrayList<Moto>();
		list_reply = new ArrayList<Reply>();
		Log.e("dev", "----------moto_view = " + MyConfig.url + "?id=moto8_app&module=moto_view&version="+ SPUtils.get(MotoDetailActivity.this, "version_interface", "1").toString() 
				+ "&tid=" + tid
				);
		OkHttpUtils.get().url(MyConfig.url).addParams("id", "moto8_app")
				.addParams("module", "moto_view")
				.addParams("version",SPUtils.get(MotoDetailActivity.this, "version_interface", "1").toString())
				.addParams("tid", tid)
				.build().execute(new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						// A failed request closes the loading dialog and leaves the screen,
						// opening MainActivity first when back is "main".
						if (loading.isShowing()) {
							loading.dismiss();
						}
						
						if ("main".equals(MotoDetailActivity.this.getIntent().getStringExtra("back"))) {
							Intent intent_main = new Intent(MotoDetailActivity.this,MainActivity.class);
							MotoDetailActivity.this.startActivity(intent_main);
						}
						MotoDetailActivity.this.finish();
					}

					@Override
					public void onResponse(String arg0, int arg1) {
						try {
							JsonParser parser = new JsonParser();
							JsonElement element = parser.parse(arg0);
							JsonObject obj = element.getAsJsonObject();
							Log.e("dev", "----------------obj = " + obj);
							JsonElement data = obj.get("data");
							JsonElement status = obj.get("status");

							// data must hold detail, optionlist, option_value, reply and
							// recommand. If any one is absent, a null dereference below lands in
							// the catch block.
							JsonObject data_list = data.getAsJsonObject();
							JsonElement optionlist = data_list.get("optionlist");
							JsonElement detail = data_list.get("detail");
							
							
							JsonElement reply = data_list.get("reply");
							JsonElement recommand = data_list.get("recommand");
							JsonElement option_value = data_list.get("option_value");
							
							
							//历史浏览------------------------------------------------------------
							String oldText = SPUtils.get(MotoDetailActivity.this, "browsed", "").toString();
							StringBuilder builder = new StringBuilder(tid);
							// 循环添加，采用,分割
							builder.append(",").append(oldText);
							if(!(","+oldText).contains(","+tid+",")){
								SPUtils.put(MotoDetailActivity.this, "browsed", builder);
							}
							
							//------------------------------------------------------------
							if(detail.getAsJsonObject().get("attachments").toString().length() > 2){
								JsonObject attachments = detail.getAsJsonObject().get("attachments").getAsJsonObject();
								Set<Map.Entry<String, JsonElement>> entries = attachments.entrySet();
								for (Map.Entry<String, JsonElement> entry : entries) {
									Attachment at = new Attachment();
									// Each entry's url and attachment are later joined onto
									// MyConfig.img_url to load its image into ll_pic.
									at.setAid(entry.getValue().getAsJsonObject().get("aid").toString());
									at.setUrl(entry.getValue().getAsJsonObject().get("url").toString());
									at.setAttachment(entry.getValue().getAsJsonObject().get("attachment").toString());
									list_attachment.add(at);
								}
							}
							
							if(detail.getAsJsonObject().get("imglist").toString().length() > 2){
								// imglist is an array of image paths read with getAsString. Each
								// path becomes an Attachment with an empty attachment part.
								JsonArray imglist = detail.getAsJsonObject().get("imglist").getAsJsonArray();
								for (int i = 0; i < imglist.size(); i++) {
									Attachment at = new Attachment();
									at.setUrl(imglist.get(i).getAsString());
									at.setAttachment("");
									list_img.add(at);
								}

								// These banner messages are queued before messages 1 and 4 at the
								// end of the parse, so the handler sets up the banner first.
								if (list_img != null && list_img.size() > 0) {
									mHandler.sendEmptyMessage(2);
								} else {
									mHandler.sendEmptyMessage(3);
								}
							}
							
							// recommand is an object of same-price listings. Each value must carry
							// tid, subject, showpic and an optionlist with img2, laiyuan,
							// suozaidi, jiagexianshi, qujian, jiage, nianfen and licheng. If any
							// is missing, the whole parse fails.
							if(recommand.toString().length() > 2){
								JsonObject recommands = recommand.getAsJsonObject();
								Set<Map.Entry<String, JsonElement>> entries = recommands.entrySet();
								for (Map.Entry<String, JsonElement> entry : entries) {
									Moto mt = new Moto();
									mt.setTid(entry.getValue().getAsJsonObject().get("tid").toString());
									mt.setSubject(entry.getValue().getAsJsonObject().get("subject").toString());
									mt.setShowpic(entry.getValue().getAsJsonObject().get("showpic").toString());

									// These locals share names with the activity fields but are
									// new objects stored on the Moto, so the listing's own option
									// fields are left untouched.
									ValueDetail img2 = new ValueDetail();
									img2.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img2").getAsJsonObject().get("title").toString());
									img2.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img2").getAsJsonObject().get("unit").toString());
									img2.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img2").getAsJsonObject().get("type").toString());
									img2.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img2").getAsJsonObject().get("value").toString());
									mt.setImg2(img2);

									ValueDetail laiyuan = new ValueDetail();
									laiyuan.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("laiyuan").getAsJsonObject().get("title").toString());
									laiyuan.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("laiyuan").getAsJsonObject().get("unit").toString());
									laiyuan.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("laiyuan").getAsJsonObject().get("type").toString());
									laiyuan.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("laiyuan").getAsJsonObject().get("value").toString());
									mt.setLaiyuan(laiyuan);

									ValueDetail suozaidi = new ValueDetail();
									suozaidi.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("suozaidi").getAsJsonObject().get("title").toString());
									suozaidi.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("suozaidi").getAsJsonObject().get("unit").toString());
									suozaidi.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("suozaidi").getAsJsonObject().get("type").toString());
									suozaidi.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("suozaidi").getAsJsonObject().get("value").toString());
									mt.setSuozaidi(suozaidi);

									ValueDetail jiagexianshi = new ValueDetail();
									jiagexianshi.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("title").toString());
									jiagexianshi.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("unit").toString());
									jiagexianshi.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("type").toString());
									jiagexianshi.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("value").toString());
									mt.setJiagexianshi(jiagexianshi);

									ValueDetail qujian = new ValueDetail();
									qujian.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("qujian").getAsJsonObject().get("title").toString());
									qujian.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("qujian").getAsJsonObject().get("unit").toString());
									qujian.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("qujian").getAsJsonObject().get("type").toString());
									qujian.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("qujian").getAsJsonObject().get("value").toString());
									mt.setQujian(qujian);

									ValueDetail jiage = new ValueDetail();
									jiage.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiage").getAsJsonObject().get("title").toString());
									jiage.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiage").getAsJsonObject().get("unit").toString());
									jiage.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiage").getAsJsonObject().get("type").toString());
									jiage.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiage").getAsJsonObject().get("value").toString());
									mt.setJiage(jiage);

									ValueDetail nianfen = new ValueDetail();
									nianfen.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("nianfen").getAsJsonObject().get("title").toString());
									nianfen.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("nianfen").getAsJsonObject().get("unit").toString());
									nianfen.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("nianfen").getAsJsonObject().get("type").toString());
									nianfen.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("nianfen").getAsJsonObject().get("value").toString());
									mt.setNianfen(nianfen);

									ValueDetail licheng = new ValueDetail();
									licheng.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("licheng").getAsJsonObject().get("title").toString());
									licheng.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("licheng").getAsJsonObject().get("unit").toString());
									licheng.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("licheng").getAsJsonObject().get("type").toString());
									licheng.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("licheng").getAsJsonObject().get("value").toString());
									mt.setLicheng(licheng);

									list_tongjiawei.add(mt);
								}
							}
							
							if(reply.toString().length() > 2){
								JsonObject replys = reply.getAsJsonObject();
								Set<Map.Entry<String, JsonElement>> entries = replys.entrySet();
								for (Map.Entry<String, JsonElement> entry : entries) {
									// Each reply's map key becomes its rid, and the other fields
									// are copied from the value object.
									Reply r = new Reply();
									r.setRid(entry.getKey());
									r.setAuthor(entry.getValue().getAsJsonObject().get("author").toString());
									r.setAuthorid(entry.getValue().getAsJsonObject().get("authorid").toString());
									r.setDateline(entry.getValue().getAsJsonObject().get("dateline").toString());
									r.setMessage(entry.getValue().getAsJsonObject().get("message").toString());
									r.setMobile(entry.getValue().getAsJsonObject().get("mobile").toString());
									r.setQQ(entry.getValue().getAsJsonObject().get("qq").toString());
									r.setGroupid(entry.getValue().getAsJsonObject().get("groupid").toString());
									r.setAuthortitle(entry.getValue().getAsJsonObject().get("authortitle").toString());

									list_reply.add(r);
								}
							}
							
							// These are read with getAsString, so they hold plain text. favid
							// alone is read with toString.
							subject = detail.getAsJsonObject().get("subject").getAsString();
							dateline = detail.getAsJsonObject().get("dateline").getAsString();
							username = detail.getAsJsonObject().get("username").getAsString();
							authorid = detail.getAsJsonObject().get("authorid").getAsString();
							authortitle = detail.getAsJsonObject().get("authortitle").getAsString();
							closed = detail.getAsJsonObject().get("closed").getAsString();
							selling = detail.getAsJsonObject().get("selling").getAsString();
							sellout = detail.getAsJsonObject().get("sellout").getAsString();
							message = detail.getAsJsonObject().get("message").getAsString();
							isfavorite = detail.getAsJsonObject().get("isfavorite").getAsString();
							favid = detail.getAsJsonObject().get("favid").toString();
							detail_qq = detail.getAsJsonObject().get("qq").getAsString();
							detail_name = detail.getAsJsonObject().get("username").getAsString();
							Log.e("dev","---------------detail_qq = "+detail_qq);
							Log.e("dev","---------------detail_name = "+detail_name);
							
							
							
							// Each option copies title, unit, type and value from optionlist under
							// its own key. The key differs from the field name in two cases:
							// weixinhaoma reads weixinhao and shouxu_detail reads shouxu.
							jiagexianshi.setTitle(optionlist.getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("title").toString());
							jiagexianshi.setUnit(optionlist.getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("unit").toString());
							jiagexianshi.setType(optionlist.getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("type").toString());
							jiagexianshi.setValue(optionlist.getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("value").toString());

							jiage.setTitle(optionlist.getAsJsonObject().get("jiage").getAsJsonObject().get("title").toString());
							jiage.setUnit(optionlist.getAsJsonObject().get("jiage").getAsJsonObject().get("unit").toString());
							jiage.setType(optionlist.getAsJsonObject().get("jiage").getAsJsonObject().get("type").toString());
							jiage.setValue(optionlist.getAsJsonObject().get("jiage").getAsJsonObject().get("value").toString());

							qujian.setTitle(optionlist.getAsJsonObject().get("qujian").getAsJsonObject().get("title").toString());
							qujian.setUnit(optionlist.getAsJsonObject().get("qujian").getAsJsonObject().get("unit").toString());
							qujian.setType(optionlist.getAsJsonObject().get("qujian").getAsJsonObject().get("type").toString());
							qujian.setValue(optionlist.getAsJsonObject().get("qujian").getAsJsonObject().get("value").toString());

							texing.setTitle(optionlist.getAsJsonObject().get("texing").getAsJsonObject().get("title").toString());
							texing.setUnit(optionlist.getAsJsonObject().get("texing").getAsJsonObject().get("unit").toString());
							texing.setType(optionlist.getAsJsonObject().get("texing").getAsJsonObject().get("type").toString());
							texing.setValue(optionlist.getAsJsonObject().get("texing").getAsJsonObject().get("value").toString());

							chexing.setTitle(optionlist.getAsJsonObject().get("chexing").getAsJsonObject().get("title").toString());
							chexing.setUnit(optionlist.getAsJsonObject().get("chexing").getAsJsonObject().get("unit").toString());
							chexing.setType(optionlist.getAsJsonObject().get("chexing").getAsJsonObject().get("type").toString());
							chexing.setValue(optionlist.getAsJsonObject().get("chexing").getAsJsonObject().get("value").toString());

							suozaidi.setTitle(optionlist.getAsJsonObject().get("suozaidi").getAsJsonObject().get("title").toString());
							suozaidi.setUnit(optionlist.getAsJsonObject().get("suozaidi").getAsJsonObject().get("unit").toString());
							suozaidi.setType(optionlist.getAsJsonObject().get("suozaidi").getAsJsonObject().get("type").toString());
							suozaidi.setValue(optionlist.getAsJsonObject().get("suozaidi").getAsJsonObject().get("value").toString());
							
							shouxu_detail.setTitle(optionlist.getAsJsonObject().get("shouxu").getAsJsonObject().get("title").toString());
							shouxu_detail.setUnit(optionlist.getAsJsonObject().get("shouxu").getAsJsonObject().get("unit").toString());
							shouxu_detail.setType(optionlist.getAsJsonObject().get("shouxu").getAsJsonObject().get("type").toString());
							shouxu_detail.setValue(optionlist.getAsJsonObject().get("shouxu").getAsJsonObject().get("value").toString());

							nianfen.setTitle(optionlist.getAsJsonObject().get("nianfen").getAsJsonObject().get("title").toString());
							nianfen.setUnit(optionlist.getAsJsonObject().get("nianfen").getAsJsonObject().get("unit").toString());
							nianfen.setType(optionlist.getAsJsonObject().get("nianfen").getAsJsonObject().get("type").toString());
							nianfen.setValue(optionlist.getAsJsonObject().get("nianfen").getAsJsonObject().get("value").toString());

							licheng.setTitle(optionlist.getAsJsonObject().get("licheng").getAsJsonObject().get("title").toString());
							licheng.setUnit(optionlist.getAsJsonObject().get("licheng").getAsJsonObject().get("unit").toString());
							licheng.setType(optionlist.getAsJsonObject().get("licheng").getAsJsonObject().get("type").toString());
							licheng.setValue(optionlist.getAsJsonObject().get("licheng").getAsJsonObject().get("value").toString());

							leibie.setTitle(optionlist.getAsJsonObject().get("leibie").getAsJsonObject().get("title").toString());
							leibie.setUnit(optionlist.getAsJsonObject().get("leibie").getAsJsonObject().get("unit").toString());
							leibie.setType(optionlist.getAsJsonObject().get("leibie").getAsJsonObject().get("type").toString());
							leibie.setValue(optionlist.getAsJsonObject().get("leibie").getAsJsonObject().get("value").toString());

							zpql.setTitle(optionlist.getAsJsonObject().get("zpql").getAsJsonObject().get("title").toString());
							zpql.setUnit(optionlist.getAsJsonObject().get("zpql").getAsJsonObject().get("unit").toString());
							zpql.setType(optionlist.getAsJsonObject().get("zpql").getAsJsonObject().get("type").toString());
							zpql.setValue(optionlist.getAsJsonObject().get("zpql").getAsJsonObject().get("value").toString());

							qqhaoma.setTitle(optionlist.getAsJsonObject().get("qqhaoma").getAsJsonObject().get("title").toString());
							qqhaoma.setUnit(optionlist.getAsJsonObject().get("qqhaoma").getAsJsonObject().get("unit").toString());
							qqhaoma.setType(optionlist.getAsJsonObject().get("qqhaoma").getAsJsonObject().get("type").toString());
							qqhaoma.setValue(optionlist.getAsJsonObject().get("qqhaoma").getAsJsonObject().get("value").toString());

							weixinhaoma.setTitle(optionlist.getAsJsonObject().get("weixinhao").getAsJsonObject().get("title").toString());
							weixinhaoma.setUnit(optionlist.getAsJsonObject().get("weixinhao").getAsJsonObject().get("unit").toString());
							weixinhaoma.setType(optionlist.getAsJsonObject().get("weixinhao").getAsJsonObject().get("type").toString());
							weixinhaoma.setValue(optionlist.getAsJsonObject().get("weixinhao").getAsJsonObject().get("value").toString());
							
							// detail_name is set three times in this parse: from username, then
							// here from optionlist lianxiren, and finally from option_value
							// lianxiren.
							detail_name = optionlist.getAsJsonObject().get("lianxiren").getAsJsonObject().get("value").getAsString();
							
							shouji.setTitle(optionlist.getAsJsonObject().get("shouji").getAsJsonObject().get("title").toString());
							shouji.setUnit(optionlist.getAsJsonObject().get("shouji").getAsJsonObject().get("unit").toString());
							shouji.setType(optionlist.getAsJsonObject().get("shouji").getAsJsonObject().get("type").toString());
							shouji.setValue(optionlist.getAsJsonObject().get("shouji").getAsJsonObject().get("value").toString());

							shijian.setTitle(optionlist.getAsJsonObject().get("shijian").getAsJsonObject().get("title").toString());
							shijian.setUnit(optionlist.getAsJsonObject().get("shijian").getAsJsonObject().get("unit").toString());
							shijian.setType(optionlist.getAsJsonObject().get("shijian").getAsJsonObject().get("type").toString());
							shijian.setValue(optionlist.getAsJsonObject().get("shijian").getAsJsonObject().get("value").toString());

							img1.setTitle(optionlist.getAsJsonObject().get("img1").getAsJsonObject().get("title").toString());
							img1.setUnit(optionlist.getAsJsonObject().get("img1").getAsJsonObject().get("unit").toString());
							img1.setType(optionlist.getAsJsonObject().get("img1").getAsJsonObject().get("type").toString());
							img1.setValue(optionlist.getAsJsonObject().get("img1").getAsJsonObject().get("value").toString());

							img2.setTitle(optionlist.getAsJsonObject().get("img2").getAsJsonObject().get("title").toString());
							img2.setUnit(optionlist.getAsJsonObject().get("img2").getAsJsonObject().get("unit").toString());
							img2.setType(optionlist.getAsJsonObject().get("img2").getAsJsonObject().get("type").toString());
							img2.setValue(optionlist.getAsJsonObject().get("img2").getAsJsonObject().get("value").toString());

							img5.setTitle(optionlist.getAsJsonObject().get("img5").getAsJsonObject().get("title").toString());
							img5.setUnit(optionlist.getAsJsonObject().get("img5").getAsJsonObject().get("unit").toString());
							img5.setType(optionlist.getAsJsonObject().get("img5").getAsJsonObject().get("type").toString());
							img5.setValue(optionlist.getAsJsonObject().get("img5").getAsJsonObject().get("value").toString());
							
							shipin.setTitle(optionlist.getAsJsonObject().get("shipin").getAsJsonObject().get("title").toString());
							shipin.setUnit(optionlist.getAsJsonObject().get("shipin").getAsJsonObject().get("unit").toString());
							shipin.setType(optionlist.getAsJsonObject().get("shipin").getAsJsonObject().get("type").toString());
							shipin.setValue(optionlist.getAsJsonObject().get("shipin").getAsJsonObject().get("value").toString());
							Log.e("dev", "------------shipin = " + shipin.getValue());
							
							// This last assignment wins. Message 1 shows this name in tv_name and
							// beside the phone number in tv_call.
							detail_name = option_value.getAsJsonObject().get("lianxiren").getAsString();
							
							// Detail first, then the favorite icon. Both run after any banner
							// message queued above.
							mHandler.sendEmptyMessage(1);// 详情
							mHandler.sendEmptyMessage(4);// 更新收藏
						} catch (Exception e) {
							// Parse failures leave the screen the same way a network error does.
							e.printStackTrace();
							if ("main".equals(MotoDetailActivity.this.getIntent().getStringExtra("back"))) {
								Intent intent_main = new Intent(MotoDetailActivity.this,MainActivity.class);
								MotoDetailActivity.this.startActivity(intent_main);
							}
							MotoDetailActivity.this.finish();
						}
						// The dialog is closed whether the parse succeeded or not. getADBottom's
						// callback also closes it, so whichever finishes first hides it.
						if (loading.isShowing()) {
							loading.dismiss();
						}
					}
				});
	}
	
	/**
	 * Repeats the moto_view request only to read isfavorite and favid, then posts message 4 to
	 * redraw the icon. Collection reads only succeed and data from its own response, so this is
	 * how favid becomes known for a later delete. A parse failure here closes the whole screen.
	 */
	private void getFavid() {
		OkHttpUtils.get().url(MyConfig.url)
		.addParams("id", "moto8_app")
		.addParams("module", "moto_view")
		.addParams("version",SPUtils.get(MotoDetailActivity.this, "version_interface", "1").toString())
		.addParams("tid", tid)
		.build()
		.execute(new StringCallback() {
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				Log.e("dev", "------onError------arg0 = " + arg0);
				Log.e("dev", "------onError------arg1 = " + arg1);
			}

			@Override
			public void onResponse(String arg0, int arg1) {
				try {
					JsonParser parser = new JsonParser();
					JsonElement element = parser.parse(arg0);
					
					JsonElement data = element.getAsJsonObject().get("data");
					JsonElement detail = data.getAsJsonObject().get("detail");
					isfavorite = detail.getAsJsonObject().get("isfavorite").getAsString();
					favid = detail.getAsJsonObject().get("favid").toString();
					
					mHandler.sendEmptyMessage(4);// 更新收藏
				} catch (Exception e) {
					e.printStackTrace();
					if ("main".equals(MotoDetailActivity.this.getIntent().getStringExtra("back"))) {
						Intent intent_main = new Intent(MotoDetailActivity.this,MainActivity.class);
						MotoDetailActivity.this.startActivity(intent_main);
					}
					MotoDetailActivity.this.finish();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the first back press itself, so that launches with back "main" return to
		// MainActivity. Repeated events from a held key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if ("main".equals(getIntent().getStringExtra("back"))) {
				Intent intent_main = new Intent(MotoDetailActivity.this,MainActivity.class);
				startActivity(intent_main);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Builds the report popup: four reason rows, an edit box used only for 其他, and submit, cancel
	 * and back buttons. Its width is four fifths of displayWidth, so 1080 pixels gives 864; the
	 * height wraps the content and the popup takes focus. The chosen reason lives in
	 * message_jubao, which is reset here.
	 */
	protected void initPopupWindowJubao() {
		message_jubao = "疑似骗子";
		View popupWindowView = getLayoutInflater().inflate(R.layout.popup_dialog_jubao, null);// 内容，高度，宽度
		popupWindow_jubao = new PopupWindow(popupWindowView, displayWidth * 4 / 5, LayoutParams.WRAP_CONTENT, true);
		popupWindow_jubao.setAnimationStyle(R.style.AnimationRightFade);

		// 必须设置背景，否者点击无效
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		popupWindow_jubao.setBackgroundDrawable(dw);

		View rootView = getLayoutInflater().inflate(R.layout.activity_detail_moto, null);
		popupWindow_jubao.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		// However the popup is dismissed, the listener restores the window alpha to fully opaque.
		popupWindow_jubao.setOnDismissListener(new popupDismissListener());

		// 触摸控件
		//如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// 响应控件
		LinearLayout ll_pianzi = (LinearLayout) popupWindowView.findViewById(R.id.ll_pianzi);
		final ImageView iv_pianzi = (ImageView) popupWindowView.findViewById(R.id.iv_pianzi);
		LinearLayout ll_jiage = (LinearLayout) popupWindowView.findViewById(R.id.ll_jiage);
		final ImageView iv_jiage = (ImageView) popupWindowView.findViewById(R.id.iv_jiage);
		LinearLayout ll_xinxi = (LinearLayout) popupWindowView.findViewById(R.id.ll_xinxi);
		final ImageView iv_xinxi = (ImageView) popupWindowView.findViewById(R.id.iv_xinxi);
		LinearLayout ll_other = (LinearLayout) popupWindowView.findViewById(R.id.ll_other);
		final ImageView iv_other = (ImageView) popupWindowView.findViewById(R.id.iv_other);
		final EditText et_jubao = (EditText) popupWindowView.findViewById(R.id.et_jubao);
		TextView tv_submit = (TextView) popupWindowView.findViewById(R.id.tv_submit);
		TextView tv_cancel = (TextView) popupWindowView.findViewById(R.id.tv_cancel);
		TextView tv_back = (TextView) popupWindowView.findViewById(R.id.tv_back);

		// Each reason row sets message_jubao, marks only its own icon as selected and hides the
		// edit box. Only the 其他 row shows the box.
		ll_pianzi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				message_jubao = "疑似骗子";
				iv_pianzi.setImageResource(R.drawable.picture_selected);
				iv_jiage.setImageResource(R.drawable.picture_unselected);
				iv_xinxi.setImageResource(R.drawable.picture_unselected);
				iv_other.setImageResource(R.drawable.picture_unselected);
				et_jubao.setVisibility(View.GONE);
			}
		});
		
		ll_jiage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				message_jubao = "价格为0";
				iv_pianzi.setImageResource(R.drawable.picture_unselected);
				iv_jiage.setImageResource(R.drawable.picture_selected);
				iv_xinxi.setImageResource(R.drawable.picture_unselected);
				iv_other.setImageResource(R.drawable.picture_unselected);
				et_jubao.setVisibility(View.GONE);
			}
		});
		
		ll_xinxi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				message_jubao = "信息不符";
				iv_pianzi.setImageResource(R.drawable.picture_unselected);
				iv_jiage.setImageResource(R.drawable.picture_unselected);
				iv_xinxi.setImageResource(R.drawable.picture_selected);
				iv_other.setImageResource(R.drawable.picture_unselected);
				et_jubao.setVisibility(View.GONE);
			}
		});
		
		ll_other.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				message_jubao = "其他";
				iv_pianzi.setImageResource(R.drawable.picture_unselected);
				iv_jiage.setImageResource(R.drawable.picture_unselected);
				iv_xinxi.setImageResource(R.drawable.picture_unselected);
				iv_other.setImageResource(R.drawable.picture_selected);
				et_jubao.setVisibility(View.VISIBLE);
			}
		});
		
		// For 其他 the trimmed free text is sent, and it must be non-empty; every other reason sends
		// its own label. The popup stays open until JuBao sees success.
		tv_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if("其他".equals(message_jubao)){
					if(!StringUtils.isEmpty(et_jubao.getText().toString().trim())){
						JuBao(tid,et_jubao.getText().toString().trim());
					}else{
						ToastUtils.showToast(MotoDetailActivity.this, "请输入举报信息", 1000);
					}
				}else{
					JuBao(tid,message_jubao);
				}
			}
		});

		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow_jubao.dismiss();
			}
		});
		
		tv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow_jubao.dismiss();
			}
		});
	}

	// popupwindow消失监听
	class popupDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	// 设置popupwindow背景色
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
		
	//滚动监听
	private OnScrollChangedListener  scrollChangedListener = new OnScrollChangedListener (){
		@Override
		public void onScrollChanged(ScrollView who, int x, int y, int oldx, int oldy) {
			y = y > fadingHeight ? fadingHeight : y;
			drawable.setAlpha(y * (END_ALPHA - START_ALPHA) / fadingHeight + START_ALPHA);
		}
	};

	/**
	 * Created as an activity field, so it is bound to the main thread's looper and each case may
	 * touch views. The network callbacks post codes here for their view updates.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 详情
				// Message 1 renders everything getDetail parsed, relying on the fields having been
				// set before the message was sent.
				tv_title.setText(subject);
				
				// Price text. A sold listing shows 车辆已售. Otherwise a jiagexianshi of 准确价格 selects
				// the exact price jiage, and any other value selects the range qujian. A jiage of
				// 隐藏内容 shows 登录可见 in either case. For example, jiage value 8000 with unit 元 shows
				// 8000元.
				if("1".equals(closed)){//已结束
					tv_price.setText("车辆已售");
				}else{
					if ("准确价格".equals(jiagexianshi.getValue())) {
						if("隐藏内容".equals(jiage.getValue())){
							tv_price.setText(jiage.getValue().replace("隐藏内容", "登录可见"));
						}else{
							tv_price.setText(jiage.getValue() + jiage.getUnit());
						}
					}else {
						if("隐藏内容".equals(jiage.getValue())){
							tv_price.setText("登录可见");
						}else{
							tv_price.setText(qujian.getValue() + qujian.getUnit());
						}
					}
				}
				
				// dateline is rendered as HTML, not as plain text.
				tv_time_fabu.setText(Html.fromHtml(dateline));
				if(StringUtils.isEmpty(texing.getValue())){
					tv_texing.setText("商品特性：暂无");
				}else{
					tv_texing.setText("商品特性："+texing.getValue());
				}
				
				tv_nianfen.setText(nianfen.getValue() + nianfen.getUnit());
				tv_licheng.setText(licheng.getValue());
				tv_leibie.setText(leibie.getValue());
				tv_pailiang.setText(zpql.getValue() + zpql.getUnit());
				
				// The phone and WeChat fields first get the 隐藏内容 marker swapped for 登录可见. The
				// logged-out branch below then overwrites them.
				tv_tel.setText(shouji.getValue().replace("隐藏内容", "登录可见"));
				tv_time.setText(shijian.getValue());
				tv_user_name.setText(username+"( ");
				
				tv_sell.setText("在售："+selling);
				tv_selled.setText("已售："+sellout);
				
				tv_weixinhaoma.setText(weixinhaoma.getValue().replace("隐藏内容", "登录可见"));
				
				Log.e("dev", "------------login_id"+ SPUtils.get(MotoDetailActivity.this,	("login_id"), "").toString());
				Log.e("dev", "------------moto8cookies set = "+ !StringUtils.isEmpty(SPUtils.get(MotoDetailActivity.this, "moto8cookies", "").toString()));
				// Contact details show only when both login values are stored; otherwise each
				// contact field reads 登录可见. tv_call joins phone and contact name, so phone P and
				// name N become P(N). An empty QQ or WeChat value shows 暂无.
				if (!StringUtils.isEmpty(SPUtils.get(MotoDetailActivity.this,("login_id"),"").toString()) && !StringUtils.isEmpty(SPUtils.get(MotoDetailActivity.this, "moto8cookies", "").toString())) {
					tv_name.setText(detail_name.replace("隐藏内容", "登录可见"));
					tv_call.setText(shouji.getValue().replace("隐藏内容", "登录可见")+"("+detail_name.replace("隐藏内容", "登录可见")+")");
					if(!StringUtils.isEmpty(detail_qq)){
						tv_qq.setText(detail_qq.replace("隐藏内容", "登录可见"));
					}else{
						tv_qq.setText("暂无");
					}
					if(StringUtils.isEmpty(weixinhaoma.getValue())){
						tv_weixinhaoma.setText("暂无");
					}
				}else{
					tv_qq.setText("登录可见");
					tv_name.setText("登录可见");
					tv_weixinhaoma.setText("登录可见");
					tv_tel.setText("登录可见");
				}
				
				if (!StringUtils.isEmpty(chexing.getValue())) {
					// Brand and area are parsed as HTML with CImageGetter for any embedded images.
					// Joining a String prefix to the Spanned result keeps only its text, not its
					// spans.
					tv_pinpai.setText("车型品牌："+Html.fromHtml(chexing.getValue(),new CImageGetter(MotoDetailActivity.this,tv_pinpai), null));
				}
				
				if(!StringUtils.isEmpty(suozaidi.getValue())){
					tv_suozaidiqu.setText("所在地区："+Html.fromHtml(suozaidi.getValue(),new CImageGetter(MotoDetailActivity.this,tv_suozaidiqu), null));
				}
				
				// Each of the four paperwork rows shows when its substring occurs in the shouxu
				// value. tv_shouxu_null shows when none occurs or the value is empty. For
				// "有发票,有牌照", ll_fapiao and ll_paizhao show, ll_hegezheng and ll_damao hide, and
				// tv_shouxu_null hides.
				if(shouxu_detail!=null && !StringUtils.isEmpty(shouxu_detail.getValue())){
					Log.e("dev","--------------shouxu_detail.getValue() = "+shouxu_detail.getValue());
					if(shouxu_detail.getValue().contains("有发票")){
						ll_fapiao.setVisibility(View.VISIBLE);
					}else{
						ll_fapiao.setVisibility(View.GONE);
					}
					
					if(shouxu_detail.getValue().contains("有合格证")){
						ll_hegezheng.setVisibility(View.VISIBLE);
					}else{
						ll_hegezheng.setVisibility(View.GONE);
					}
					
					if(shouxu_detail.getValue().contains("有牌照")){
						ll_paizhao.setVisibility(View.VISIBLE);
					}else{
						ll_paizhao.setVisibility(View.GONE);
					}
					
					if(shouxu_detail.getValue().contains("大贸车")){
						ll_damao.setVisibility(View.VISIBLE);
					}else{
						ll_damao.setVisibility(View.GONE);
					}
					
					if(!shouxu_detail.getValue().contains("有发票") 
							&& !shouxu_detail.getValue().contains("有合格证") 
							&& !shouxu_detail.getValue().contains("有牌照") 
							&& !shouxu_detail.getValue().contains("大贸车")){
						tv_shouxu_null.setVisibility(View.VISIBLE);
					}else{
						tv_shouxu_null.setVisibility(View.GONE);
					}
				}else{
					tv_shouxu_null.setVisibility(View.VISIBLE);
				}
				
				if(!StringUtils.isEmpty(authortitle)){
					tv_authortitle.setText(Html.fromHtml(authortitle,new CImageGetter(MotoDetailActivity.this,tv_authortitle), null));
				}
				if(!StringUtils.isEmpty(suozaidi.getValue())){
					// tv_user_area reuses the listing's suozaidi value, also rendered as HTML.
					tv_user_area.setText(Html.fromHtml(suozaidi.getValue(),new CImageGetter(MotoDetailActivity.this,tv_user_area), null));
				}
				
				if(!StringUtils.isEmpty(shipin.getValue())){
					ll_video.setVisibility(View.VISIBLE);
				}else{
					ll_video.setVisibility(View.GONE);
				}
				
				// The message body is rendered as HTML. LinkMovementMethod makes any links in it
				// tappable. Rendering errors are only logged.
				if(!StringUtils.isEmpty(message)){
					try {
						tv_message.setText(Html.fromHtml(message,	new CImageGetter(MotoDetailActivity.this,tv_message), null));
						tv_message.setMovementMethod(LinkMovementMethod.getInstance());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// This runs after the contact fields were set above, so for a sold listing 车辆已售
				// replaces whatever the login check wrote.
				if("1".equals(closed)){//已结束
					tv_name.setText("车辆已售");
					tv_call.setText("车辆已售");
					tv_qq.setText("车辆已售");
					tv_weixinhaoma.setText("车辆已售");
					tv_tel.setText("车辆已售");
				}
				
				//同价位列表
				ll_list_tongjiawei.removeAllViews();
				// The rows are cleared above before any are added, so a repeated message 1 does
				// not duplicate them. Each recommended listing adds one item view and one
				// separator view.
				if (list_tongjiawei != null && list_tongjiawei.size()>0) {
					ll_tongjiawei_title.setVisibility(View.VISIBLE);
					//更新数据
					for (int i = 0; i < list_tongjiawei.size(); i++) {
						LayoutInflater mInflater = LayoutInflater.from(MotoDetailActivity.this);
						View opView = mInflater.inflate(R.layout.item_car_sell, null);
						View opViewLine = mInflater.inflate(R.layout.item_line, null);
						
						ImageView iv_pic = (ImageView) opView.findViewById(R.id.iv_pic);
						TextView tv_title = (TextView) opView.findViewById(R.id.tv_title);
						TextView tv_subtitle = (TextView) opView.findViewById(R.id.tv_subtitle);
						TextView tv_price = (TextView) opView.findViewById(R.id.tv_price);
						TextView tv_tag = (TextView) opView.findViewById(R.id.tv_tag);
						
						// The recommended listing's image URL is MyConfig.img_url plus its
						// showpic.
						ImageLoader.getInstance().displayImage(MyConfig.img_url + list_tongjiawei.get(i).getShowpic(), iv_pic);
						tv_title.setText(list_tongjiawei.get(i).getSubject());
						
						// The subtitle joins mileage, year and source with slashes, each only if
						// non-empty. For example, licheng 3000, nianfen 2018 with unit 年 and an
						// empty laiyuan give 3000/2018年. With licheng empty, the result starts
						// with a slash.
						String subtitle = "";
						if(!StringUtils.isEmpty(list_tongjiawei.get(i).getLicheng().getValue())){
							subtitle = list_tongjiawei.get(i).getLicheng().getValue();
						}
						if(!StringUtils.isEmpty(list_tongjiawei.get(i).getNianfen().getValue())){
							subtitle += "/"+list_tongjiawei.get(i).getNianfen().getValue()+list_tongjiawei.get(i).getNianfen().getUnit();
						}
						if(!StringUtils.isEmpty(list_tongjiawei.get(i).getLaiyuan().getValue())){
							subtitle += "/"+list_tongjiawei.get(i).getLaiyuan().getValue()+list_tongjiawei.get(i).getLaiyuan().getUnit();
						}
						
						tv_subtitle.setText(subtitle);
						// Only 准确价格 uses jiage and its hidden-content check. 区间价格 and any other
						// value both show the qujian value and unit.
						if ("准确价格".equals(list_tongjiawei.get(i).getJiagexianshi().getValue())) {
							if("隐藏内容".equals(list_tongjiawei.get(i).getJiage().getValue())){
								tv_price.setText("登录可见");
							}else{
								tv_price.setText(list_tongjiawei.get(i).getJiage().getValue() + list_tongjiawei.get(i).getJiage().getUnit());
							}
						}else if ("区间价格".equals(list_tongjiawei.get(i).getJiagexianshi().getValue())) {
							tv_price.setText(list_tongjiawei.get(i).getQujian().getValue() + list_tongjiawei.get(i).getQujian().getUnit());
						}else {
							tv_price.setText(list_tongjiawei.get(i).getQujian().getValue() + list_tongjiawei.get(i).getQujian().getUnit());
						}
						
						tv_tag.setVisibility(View.GONE);
						// i is copied into a final local for the listener. A tap reopens this
						// activity for that tid without the back extra, so the new screen simply
						// finishes on back.
						final int i2 = i;
						opView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent_detail = new Intent(MotoDetailActivity.this,MotoDetailActivity.class);
								intent_detail.putExtra("tid", list_tongjiawei.get(i2).getTid());
								startActivity(intent_detail);
							}
						});
						
						ll_list_tongjiawei.addView(opView);
						ll_list_tongjiawei.addView(opViewLine);
					}
				} else {
					ll_tongjiawei_title.setVisibility(View.GONE);
				}
				
				//更新数据
				ll_pic.removeAllViews();
				// Each attachment image URL is MyConfig.img_url + url + attachment, with one
				// item_image view per attachment added to ll_pic.
				for (int i = 0; i < list_attachment.size(); i++) {
					LayoutInflater mInflater = LayoutInflater.from(MotoDetailActivity.this);
					View opView = mInflater.inflate(R.layout.item_image, null);
					ImageView iv_pic = (ImageView) opView.findViewById(R.id.iv_pic);
					
					ImageLoader.getInstance().displayImage(MyConfig.img_url + list_attachment.get(i).getUrl()+list_attachment.get(i).getAttachment(), iv_pic);
					ll_pic.addView(opView);
				}
				
				//回复列表
				ll_reply_title.setVisibility(View.GONE);
				
				break;
			case 2:// 轮播图
				try {
					// Builds full image URLs for ImagePagerActivity, then puts a BannerFragment
					// into layout_bannerFrame. A tap opens the pager at the tapped index; index i
					// of urls matches index i of list_img. Any exception in this case is ignored.
					if (fm == null) {
						fm = getSupportFragmentManager();
					}
					List<String> list_url = new ArrayList<String>();
					for (int i = 0; i < list_img.size(); i++) {
						list_url.add(MyConfig.img_url+ list_img.get(i).getUrl());
					}
					final String[] urls = list_url
							.toArray(new String[list_url.size()]);

					FragmentTransaction ft = fm.beginTransaction();
					Fragment bf = new BannerFragment(list_img,
							new BannerFragment.onCallBack() {
								@Override
								public void imageViewClick(int position) {
									Intent intent_image = new Intent(
											MotoDetailActivity.this,
											ImagePagerActivity.class);
									intent_image.putExtra(
											"image_urls", urls);
									intent_image.putExtra(
											"image_index", position);
									startActivity(intent_image);
								}
							});
					layout_bannerFrame.setVisibility(View.VISIBLE);
					ft.replace(R.id.layout_bannerFrame, bf);
					ft.addToBackStack(null);
					// commitAllowingStateLoss lets the commit run even after the activity has
					// saved its state, for example when the response arrives late. The fragment
					// change may then be lost on restore.
					ft.commitAllowingStateLoss();
				} catch (Exception e) {
				}
				break;
			case 3:// 隐藏轮播图
				layout_bannerFrame.setVisibility(View.GONE);
				break;
			case 4:// 收藏
				// Only redraws the icon from isfavorite; callers must change isfavorite before
				// sending 4.
				if("1".equals(isfavorite)){
					iv_collection.setImageResource(R.drawable.navbar_collectioned); // 更新收藏
				}else{
					iv_collection.setImageResource(R.drawable.navbar_collection); // 更新收藏
				}
				
				break;
			case 8:// 底部广告轮播
				try {
					// Swaps a HomeTopBannerFragment7 into the bottom frame. Its height is a
					// quarter of displayWidth, giving a 4:1 strip: 1080 pixels wide gives 1080 by
					// 270. The LinearLayout params cast requires the frame's parent to be a
					// LinearLayout; a failure there, like any other in this case, is swallowed by
					// the empty catch.
					if (fm_bottom == null) {
						fm_bottom = getSupportFragmentManager();
					}
					List<String> list_url = new ArrayList<String>();
					for (int i = 0; i < adinfos_bottom.size(); i++) {
						list_url.add(adinfos_bottom.get(i).getPicPath());
					}
					
					FragmentTransaction ft_bottom = fm_bottom.beginTransaction();
					Fragment bf7 = new HomeTopBannerFragment7(adinfos_bottom,
							new HomeTopBannerFragment7.onCallBack() {
								@Override
								public void imageViewClick(int position) {
									// A tap acts only when the ad has a link or a dataId. Type
									// other opens the link in MyWebView, shop opens
									// BusinessDetailActivity with dataId as uid, and product opens
									// another listing with dataId as tid. Any other type does
									// nothing.
									if(!StringUtils.isEmpty(adinfos_bottom.get(position).getPicLink()) ||!StringUtils.isEmpty(adinfos_bottom.get(position).getDataId())){
										if("other".equals(adinfos_bottom.get(position).getType())){
											Intent intent_web = new Intent(MotoDetailActivity.this, MyWebView.class);
											intent_web
													.putExtra(
															"url",
															adinfos_bottom
																	.get(position)
																	.getPicLink());
											startActivity(intent_web);
										}else if("shop".equals(adinfos_bottom.get(position).getType())){//公司
											Intent intent_detail = new Intent(MotoDetailActivity.this, BusinessDetailActivity.class);
											intent_detail
													.putExtra(
															"uid",
															adinfos_bottom
																	.get(position)
																	.getDataId());
											startActivity(intent_detail);
										}else if("product".equals(adinfos_bottom.get(position).getType())){//商品
											Intent intent_detail = new Intent(MotoDetailActivity.this, MotoDetailActivity.class);
											intent_detail
													.putExtra(
															"tid",
															adinfos_bottom
																	.get(position)
																	.getDataId());
											startActivity(intent_detail);
										}
									}
								}
							});
					layout_bannerFrame_detail_bottom.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_bannerFrame_detail_bottom.getLayoutParams();
					params.width = displayWidth;
					params.height = displayWidth /4;
					layout_bannerFrame_detail_bottom.setLayoutParams(params);
					ft_bottom.replace(R.id.layout_bannerFrame_detail_bottom, bf7);
					ft_bottom.addToBackStack(null);
					ft_bottom.commitAllowingStateLoss();
				} catch (Exception e) {
				}
				break;
			case 9:// 隐藏底部广告轮播
				layout_bannerFrame_detail_bottom.setVisibility(View.GONE);
				break;
			case 99:// 提示信息
				// The toast text is msg.obj converted to a string; JuBao, Collection and
				// delCollection put the server's data message there.
				ToastUtils.showToast(MotoDetailActivity.this, msg.obj + "",700);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Posts the report with module pub_feedback. The response must have an object status and a
	 * result with succeed and data. When succeed is "1" the popup closes, and data is toasted
	 * through message 99 either way. A malformed result skips both and is only logged.
	 */
	private void JuBao(String tid,String message){
		loading.show();
		OkHttpUtils.post().url(MyConfig.url)
		.addParams("id", "moto8_app")
		.addParams("module", "pub_feedback")
		.addParams("tid", tid)
		.addParams("message", message)
		.build()
		.execute(new StringCallback() {
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				Log.e("dev", "------onError------arg0 = " + arg0);
				Log.e("dev", "------onError------arg1 = " + arg1);
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}

			@Override
			public void onResponse(String arg0, int arg1) {
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(arg0);
				JsonObject obj = element.getAsJsonObject();
				Log.e("dev", "---------------obj = " + obj);
				try {
					JsonObject status = obj.get("status").getAsJsonObject();
					JsonObject result = obj.get("result").getAsJsonObject();
					
					String succeed = result.get("succeed").getAsString();
					String data = result.get("data").getAsString();
					
					if("1".equals(succeed)){//举报成功 操作
						popupWindow_jubao.dismiss();
					}
					
					Message msg = new Message();
					msg.what = 99;// 提示
					msg.obj = data;
					mHandler.sendMessage(msg);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}
		});
	}
	
	/**
	 * Adds the listing to favorites with module pub_favorite. When succeed is "1" it sets
	 * isfavorite and calls getFavid, whose message 4 redraws the icon; this method sends no
	 * message 4 itself. The server's data text is toasted whatever the outcome.
	 */
	private void Collection(){
		loading.show();
		Log.e("dev","-------------"+MyConfig.url + "?id=moto8_app&module=pub_favorite&tid="+ tid);
		OkHttpUtils.post().url(MyConfig.url)
		.addParams("id", "moto8_app")
		.addParams("module", "pub_favorite")
		.addParams("tid", tid)
		.build()
		.execute(new StringCallback() {
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				Log.e("dev", "------onError------arg0 = " + arg0);
				Log.e("dev", "------onError------arg1 = " + arg1);
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}

			@Override
			public void onResponse(String arg0, int arg1) {
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(arg0);
				JsonObject obj = element.getAsJsonObject();
				Log.e("dev", "---------------obj = " + obj);
				try {
					JsonObject status = obj.get("status").getAsJsonObject();
					JsonObject result = obj.get("result").getAsJsonObject();
					
					String succeed = result.get("succeed").getAsString();
					String data = result.get("data").getAsString();
					
					if("1".equals(succeed)){
						isfavorite = "1";
						getFavid();
					}
					
					Message msg = new Message();
					msg.what = 99;// 提示
					msg.obj = data;
					mHandler.sendMessage(msg);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}
		});
	}

	/**
	 * Deletes by the quote-stripped favid with module del_favorite. On success isfavorite becomes
	 * "0" and the icon is redrawn at once. favid keeps its old text until a later add refreshes it
	 * through getFavid.
	 */
	private void delCollection(String favid2) {
		loading.show();
		Log.e("dev","-------------"+MyConfig.url+ "?id=moto8_app&module=del_favorite&favid="+ favid);
		OkHttpUtils.post().url(MyConfig.url).addParams("id", "moto8_app")
				.addParams("module", "del_favorite")
				.addParams("favid", favid2)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				Log.e("dev", "------onError------arg0 = " + arg0);
				Log.e("dev", "------onError------arg1 = " + arg1);
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}

			@Override
			public void onResponse(String arg0, int arg1) {
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(arg0);
				JsonObject obj = element.getAsJsonObject();
				Log.e("dev", "---------------obj = " + obj);
				try {
					JsonObject status = obj.get("status").getAsJsonObject();
					JsonObject result = obj.get("result").getAsJsonObject();
					
					String succeed = result.get("succeed").getAsString();
					String data = result.get("data").getAsString();
					
					if("1".equals(succeed)){// 取消收藏成功
						isfavorite = "0";
						mHandler.sendEmptyMessage(4);// 更新收藏
					}
					
					Message msg = new Message();
					msg.what = 99;// 提示
					msg.obj = data;
					mHandler.sendMessage(msg);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}
		});
	}
	
	/**
	 * Opens the one-key share panel. It uses the subject as title, the texing value as text, and
	 * MyConfig.img_url plus img2's value as the image. Both share links carry tid as a query
	 * parameter.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权 
		oks.disableSSOWhenAuthorize(); 
		// title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
		oks.setTitle(subject);
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://trade.example/plugin.php?id=moto8_trade&mod=view&tid="+tid);
		Log.e("dev","------------------setTitleUrl = http://trade.example/plugin.php?id=moto8_trade&mod=view&tid="+tid);
		// text是分享文本，所有平台都需要这个字段
		if(texing!=null){
			oks.setText(texing.getValue());
		}
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段 
		oks.setImageUrl(MyConfig.img_url + img2.getValue());
		// url在微信、Facebook等平台中使用
		oks.setUrl("http://trade.example/plugin.php?id=moto8_trade&mod=view&tid="+tid);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("TradeSite"); // siteUrl是分享此内容的网站地址，仅在QQ空间使用 
		oks.setSiteUrl("http://trade.example");
		// 启动分享GUI 
		oks.show(this);
	}
	
	/**
	 * Requests the carousel_pb ad list from MyConfig.new_url. sign is the MD5 of app_secret
	 * followed by app_key, p and timestamp as name=value pairs in alphabetical order, with no
	 * separators. A parameter changed in the request must therefore be changed in the sign too, or
	 * the two will not match.
	 */
	private void getADBottom(){
		// The cast relies on SPUtils returning the stored offset, or the 0l default, as a Long.
		long difftimestamp = (Long) SPUtils.get(MotoDetailActivity.this, "difftimestamp", 0l);//系统与本地时间差  
		long timestamp = System.currentTimeMillis();
		if(!StringUtils.isEmpty(difftimestamp + "")){
			timestamp = timestamp + difftimestamp;//加上时间差 矫正与系统时间一致
		}
		Log.e("new","--------777-------query = "+MyConfig.new_url +"/ad/query?"
				+ "p=carousel_pb"
				+ "&app_key=" + MyConfig.app_key
				+ "&timestamp=" + timestamp
				+ "&sign="+ MD5Tools.MD5(MyConfig.app_secret+ "app_key=" + MyConfig.app_key+ "p=carousel_pb"							
						+ "timestamp=" + timestamp));
		OkHttpUtils.get().url(MyConfig.new_url +"/ad/query")
		.addParams("p", "carousel_pb")
		.addParams("app_key", MyConfig.app_key)
		.addParams("timestamp", timestamp + "")
		.addParams("sign",MD5Tools.MD5(MyConfig.app_secret+ "app_key=" + MyConfig.app_key+ "p=carousel_pb"
				+ "timestamp=" + timestamp))
		.build()
		.execute(new StringCallback() {
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				Log.e("dev", "---moto_index---onError------arg0 = " + arg0);
				Log.e("dev", "---moto_index---onError------arg1 = " + arg1);
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}

			@Override
			public void onResponse(String arg0, int arg1) {
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(arg0);
				
				try {
					JsonObject obj = element.getAsJsonObject();
					// A retCode of "0" or "SUCCESS" counts as success. Each ad needs picUrl,
					// redirectUrl, dataId and type as strings. If one is missing the loop stops
					// there, but ads added before it stay in the list and are still shown.
					String retCode = obj.get("retCode").getAsString();
					if("0".equals(retCode) || "SUCCESS".equals(retCode)){
						JsonArray data_top = obj.get("data").getAsJsonArray();
						for (int i = 0; i < data_top.size(); i++) {
							Adinfo2 ad_bottom =  new Adinfo2();
							ad_bottom.setPicPath(data_top.get(i).getAsJsonObject().get("picUrl").getAsString().trim());//底部广告路径
							ad_bottom.setPicLink(data_top.get(i).getAsJsonObject().get("redirectUrl").getAsString().trim());
							ad_bottom.setDataId(data_top.get(i).getAsJsonObject().get("dataId").getAsString().trim());
							ad_bottom.setType(data_top.get(i).getAsJsonObject().get("type").getAsString().trim());
							adinfos_bottom.add(ad_bottom);
						}
					}else{
						Log.e("dev","------底部不是0-------");
						String errMsg = obj.get("errMsg").getAsString();
						// On a server error code, errMsg is shown directly as a toast, and the
						// list stays as it was.
						ToastUtils.showToast(MotoDetailActivity.this, errMsg,1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Log.e("new","---------底部广告----获取----"+adinfos_bottom.size()+"条");
				
				// Message 8 builds the carousel only when at least one ad was parsed; otherwise
				// message 9 hides the frame.
				if (adinfos_bottom.size() > 0) {
					mHandler.sendEmptyMessage(8);// 轮播图
				} else {
					mHandler.sendEmptyMessage(9);// 隐藏轮播图
				}
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}
		});
	}
	
	/**
	 * Second half of the call flow in onClick. When the CALL_PHONE request comes back granted, the
	 * call to shouji's number is placed. An empty grantResults counts as a denial and shows 授权失败！.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		switch (requestCode) {//requestCode即所声明的权限获取码，在checkSelfPermission时传入  
		case MY_PERMISSIONS_REQUEST_CALL_PHONE:  
		//如果用户取消，permissions可能为null. 
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+shouji.getValue()));  
				startActivity(phoneIntent);  
			}else{  
				Toast.makeText(MotoDetailActivity.this, "授权失败！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
