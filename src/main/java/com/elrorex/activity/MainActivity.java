/*
 * Hosts the app's bottom navigation: five tab specs share one fragment container, and a radio
 * group rather than the hidden tab widget picks the page. On create it builds the tabs, starts
 * location updates whose city is cached in preferences, and fetches remote options data, writing
 * it to files and preferences when the server's version differs from the stored one. onStop and
 * onStart work as a pair: leaving the foreground starts a timer service, and coming back stops it
 * and may open the ad screen. The sell button never switches page; it checks login and credit,
 * then opens another screen.
 */
package com.elrorex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.bean.Choice;
import com.elrorex.fragment.Business_Fragment;
import com.elrorex.fragment.Buy_Fragment;
import com.elrorex.fragment.Home_Fragment;
import com.elrorex.fragment.Mine_Fragment;
import com.elrorex.fragment.Sell_Fragment;
import com.elrorex.service.TimeService;
import com.elrorex.utils.LocationUtils;
import com.elrorex.utils.Moto8Utils;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.OptionsUtils;
import com.elrorex.utils.SPUtils;
import com.elrorex.utils.SharedPreferencesUtil;
import com.elrorex.utils.StringUtils;
import com.elrorex.view.LoadingProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Driven by setCurrentTabByTag from onCheckedChanged and InitView; onKeyDown reads its current
	 * tab index to decide what back does.
	 */
	private FragmentTabHost mTabHost;

	/**
	 * Static, so it can be reached without an instance; it is null until InitView assigns it.
	 */
	public static RadioGroup radioGroup;
	/**
	 * Used only to write STARTTIME when the app goes to the background.
	 */
	private SharedPreferencesUtil util;
	// 声明AMapLocationClient类对象
	private AMapLocationClient locationClient = null;
	// 声明AMapLocationClientOption对象
	private AMapLocationClientOption locationOption = new AMapLocationClientOption();
	/**
	 * Index of the last page shown: 0 home, 1 buy, 3 business, 4 mine. The sell branch never sets
	 * it, and uses it to restore the selection.
	 */
	public static int tab = 0;// 当前选中tab
	/**
	 * Natural height of the radio group, measured in InitView before layout.
	 */
	public static int tab_height = 0;
	/** 自定义进度条对话框 */
	protected LoadingProgressDialog loading;
	/**
	 * JSON text of the last fetched options and security questions. It stays empty until getData
	 * sees a new version, and onResume rewrites the files from it if they have gone missing.
	 */
	private String options0 = "";
	private String security_question0 = "";
	
	/**
	 * Filled by getData's worker thread after OptionsUtils reloads; null before that.
	 */
	public static ArrayList<Choice> list_jiagexianshi;
	public static ArrayList<Choice> list_qujian;

	public static void setTab(int tab) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Log.e("moto8", "---------moto8-APP---------");
		// Done again in onResume so OptionsUtils holds this activity after it returns to the
		// front.
		OptionsUtils.setActivity(this);

		// Shown by the sell branch and dismissed by either getJifenFabu callback.
		loading = new LoadingProgressDialog(this, "加载中...", R.anim.loading);
		util = new SharedPreferencesUtil(this);

		// initLocation must run before startLocation, which uses locationClient and would fail on
		// null.
		InitView();
		initLocation();
		startLocation();

		// The options request is started from a separate thread so onCreate returns without
		// waiting on it.
		new Thread(new Runnable() {
			public void run() {
				getData();
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		// Finishes at once, without the confirmation dialog that onKeyDown shows.
		finish();
	}
	
	/**
	 * Starts true so the first onStart skips the return-to-foreground work; onStop sets it from
	 * the actual foreground state.
	 */
	boolean isCurrentRunningForeground = true;

	@Override
	protected void onStart() {
		super.onStart();
		// Runs only when the previous onStop found the whole app in the background, not when
		// another screen of the app took over.
		if(!isCurrentRunningForeground){
			isCurrentRunningForeground=true;
			Log.e("moto8", ">>>>>>>>>>>>>>>>>>>切回前台 activity process");

			// The value is read before being reset to 0, so the check below still sees the time
			// counted while away.
			int moto8_timer = (Integer) SPUtils.get(this, "moto8_timer", 0);
			SPUtils.put(getApplicationContext(), "moto8_timer", 0);
			// Uses the same action as the intent onStop started, so it targets the same service.
			TimeService.cancelTime();
			Intent intent = new Intent(this, TimeService.class);
			intent.setAction("android.intent.action.TIME");
			this.stopService(intent);

			// A stored 900 or more opens ADActivity with the extra "1"; 899 or less goes straight
			// back to this screen.
			if (899 < moto8_timer) {
				Intent intent_ad = new Intent(this, ADActivity.class);
				intent_ad.putExtra("isCurrentRunningForeground", "1");
				startActivity(intent_ad);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause in onPause.
		MobclickAgent.onPageStart("MainActivity"); // 统计页面("MainActivity"为页面名称，可自定义)
		MobclickAgent.onResume(this); // 统计时长
		Log.e("devlog", "------onResume------");
		OptionsUtils.setActivity(this);
		// If options.txt is missing from the external storage root and this instance already holds
		// options text, StringUtils.saveFile writes it again; the security question file below
		// follows the same rule.
		String filePath = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "options.txt";
		File file = new File(filePath);
		if (!file.exists() && !StringUtils.isEmpty(options0)) {
			StringUtils.saveFile(options0, "options", this);
		}
		String filePath_security_question = Environment
				.getExternalStorageDirectory().toString()
				+ File.separator + "security_question.txt";
		File file_security_question = new File(filePath_security_question);
		if (!file_security_question.exists() && !StringUtils.isEmpty(security_question0)) {
			StringUtils.saveFile(security_question0, "security_question", this);
		}
	}

	/**
	 * Closes the analytics page and session opened in onResume.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Distinguishes leaving the app from moving to another of its activities; only the first
		// case records STARTTIME and starts TimeService.
		isCurrentRunningForeground =Moto8Utils.isAppOnForeground(this);
		if (!isCurrentRunningForeground) {
			Log.e("moto8",">>>>>>>>>>>>>>>>>>>切到后台 activity process");
			util.saveString("STARTTIME", StringUtils.gettime());
			Intent intent = new Intent(this, TimeService.class);
			intent.setAction("android.intent.action.TIME");
			startService(intent);

		} else {
			Log.e("moto8",">>>>>>>>>>>>>>>>>>>切到前台 activity process");
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client created in initLocation.
		destroyLocation();
	}
	
	private void InitView() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Fragments for every tab are placed in R.id.fragment_container.
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.fragment_container);

		// The tab widget is hidden; the radio group is the only visible control for switching.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		mTabHost.addTab(mTabHost.newTabSpec("home").setIndicator("home"),
				Home_Fragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("buy").setIndicator("buy"),
				Buy_Fragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("sell").setIndicator("sell"),
				Sell_Fragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("business").setIndicator("business"),
				Business_Fragment.class, null);
		 mTabHost.addTab(mTabHost.newTabSpec("mine").setIndicator("mine"),
		 Mine_Fragment.class, null);

		// An intent extra "tab" equal to "3" opens business, and anything else, null included,
		// opens home. The button is checked before the listener is set below, so onCheckedChanged
		// does not fire here.
		if ("3".equals(getIntent().getStringExtra("tab"))) {
			mTabHost.setCurrentTabByTag("business");
			((RadioButton) findViewById(R.id.foot_bar_business))
					.setChecked(true);
		} else {
			mTabHost.setCurrentTabByTag("home");
			((RadioButton) findViewById(R.id.foot_bar_home)).setChecked(true);
		}


		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		// A size-0 UNSPECIFIED spec lets the group report its natural height before any layout
		// pass.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		radioGroup.measure(w, h);
		tab_height = radioGroup.getMeasuredHeight();

		RadioButton[] rbs = new RadioButton[] {
				(RadioButton) findViewById(R.id.foot_bar_home),
				(RadioButton) findViewById(R.id.foot_bar_buy),
				(RadioButton) findViewById(R.id.foot_bar_sell),
				(RadioButton) findViewById(R.id.foot_bar_business),
				(RadioButton) findViewById(R.id.foot_bar_mine), };

		// Shrinks each button's top icon: to 2/3 for every button but sell, which uses 11/20. A 60
		// px icon becomes 40 px, or 33 px on sell. Each button must have a top compound drawable,
		// since drs[1] is used without a null check.
		for (RadioButton rb : rbs) {
			Drawable[] drs = rb.getCompoundDrawables();
			Rect r = null;
			if (rb.getId() == R.id.foot_bar_home) {
				r = new Rect(0, 0, drs[1].getMinimumWidth() * 2 / 3,
						drs[1].getMinimumHeight() * 2 / 3);
				drs[1].setBounds(r);
				rb.setCompoundDrawables(null, drs[1], null, null);
			} else if (rb.getId() == R.id.foot_bar_buy) {
				r = new Rect(0, 0, drs[1].getMinimumWidth() * 2 / 3,
						drs[1].getMinimumHeight() * 2 / 3);
				drs[1].setBounds(r);
				rb.setCompoundDrawables(null, drs[1], null, null);
			} else if (rb.getId() == R.id.foot_bar_sell) {
				r = new Rect(0, 0, drs[1].getMinimumWidth() * 11 / 20,
						drs[1].getMinimumHeight() * 11 / 20);
				drs[1].setBounds(r);
				rb.setCompoundDrawables(null, drs[1], null, null);
			}else if (rb.getId() == R.id.foot_bar_business) {
				r = new Rect(0, 0, drs[1].getMinimumWidth() * 2 / 3,
						drs[1].getMinimumHeight() * 2 / 3);
				drs[1].setBounds(r);
				rb.setCompoundDrawables(null, drs[1], null, null);
			} else if (rb.getId() == R.id.foot_bar_mine) {
				r = new Rect(0, 0, drs[1].getMinimumWidth() * 2 / 3,
						drs[1].getMinimumHeight() * 2 / 3);
				drs[1].setBounds(r);
				rb.setCompoundDrawables(null, drs[1], null, null);
			}
		}
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// 初始化client
		locationClient = new AMapLocationClient(this.getApplicationContext());
		// 设置定位参数
		locationClient.setLocationOption(getDefaultOption());
		// 设置定位监听
		locationClient.setLocationListener(locationListener);
	}

	/**
	 * 默认的定位参数
	 */
	private AMapLocationClientOption getDefaultOption() {
		// Continuous updates every 2000 ms with a 30000 ms network timeout; used only by
		// initLocation, after which startLocation sets locationOption on the same client.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
		mOption.setGpsFirst(false);// 可选，设置是否gps优先，只在高精度模式下有效
		mOption.setHttpTimeOut(30000);// 可选，设置网络请求超时时间。在仅设备模式下无效
		mOption.setInterval(2000);// 可选，设置定位间隔
		mOption.setNeedAddress(true);// 可选，设置是否返回逆地理地址信息
		mOption.setOnceLocation(false);// 可选，设置是否单次定位
		mOption.setOnceLocationLatest(false);// 可选，设置是否等待wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
		// A static setter, so the protocol is set on the class rather than on mOption alone.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 可选，
																				// 设置网络请求的协议。可选HTTP或者HTTPS
		mOption.setSensorEnable(false);// 可选，设置是否使用传感器
		mOption.setWifiScan(true); // 可选，设置是否开启wifi扫描。如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
		mOption.setLocationCacheEnable(true); // 可选，设置是否使用缓存定位
		return mOption;
	}

	/**
	 * Builds one transaction that detaches every tab fragment found by tag, then adds the chosen
	 * one if it has never been created or attaches it if it has; mTabHost.setCurrentTabByTag then
	 * switches the host's page.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager fm = getSupportFragmentManager();

		Home_Fragment home = (Home_Fragment) fm.findFragmentByTag("home");
		Buy_Fragment buy = (Buy_Fragment) fm.findFragmentByTag("buy");
		Sell_Fragment sell = (Sell_Fragment) fm.findFragmentByTag("sell");
		Business_Fragment business = (Business_Fragment) fm
				.findFragmentByTag("business");
		Mine_Fragment mine = (Mine_Fragment) fm.findFragmentByTag("mine");

		FragmentTransaction ft = fm.beginTransaction();
		if (home != null) {
			ft.detach(home);
		}
		if (buy != null) {
			ft.detach(buy);
		}
		if (sell != null) {
			ft.detach(sell);
		}
		if (business != null) {
			ft.detach(business);
		}
		if (mine != null) {
			ft.detach(mine);
		}

		switch (checkedId) {
		case R.id.foot_bar_home:
			if (home == null) {
				ft.add(R.id.fragment_container, new Home_Fragment(), "home");
			} else {
				ft.attach(home);
			}
			tab = 0;
			mTabHost.setCurrentTabByTag("home");
			break;
		case R.id.foot_bar_buy:
			if (buy == null) {
				ft.add(R.id.fragment_container, new Buy_Fragment(), "buy");
			} else {
				ft.attach(buy);
			}
			tab = 1;
			mTabHost.setCurrentTabByTag("buy");
			break;
		case R.id.foot_bar_sell:
			// Both login_id and moto8cookies must be non-empty, or the login screen opens instead.
			if (StringUtils.isEmpty(SPUtils.get(this, "login_id", "").toString())||StringUtils.isEmpty(SPUtils.get(this, "moto8cookies", "").toString())) {
				Intent intent_sell = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(intent_sell);
			} else {
				// The spinner stays up until the credit check answers.
				loading.show();
					getJifenFabu(SPUtils.get(this, "login_id", "").toString());
			}
			// 发布页单独打开，底栏选中项恢复为之前的tab
			if ( tab==0) {
				// check re-enters onCheckedChanged for the restored button, which reattaches that
				// page, so the bottom bar never stays on sell.
				radioGroup.check(R.id.foot_bar_home);
			} else if (1 == tab) {
				radioGroup.check(R.id.foot_bar_buy);
			} else if (2 == tab) {
				radioGroup.check(R.id.foot_bar_home);
			} else if (3 == tab) {
				radioGroup.check(R.id.foot_bar_business);
			} else if (4 == tab) {
				radioGroup.check(R.id.foot_bar_mine);
			}else{
				radioGroup.check(R.id.foot_bar_home);
			}
			break;
		case R.id.foot_bar_business:
			if (business == null) {
				ft.add(R.id.fragment_container, new Business_Fragment(),
						"business");
			} else {
				ft.attach(business);
			}
			tab = 3;
			mTabHost.setCurrentTabByTag("business");
			break;
		case R.id.foot_bar_mine:
			if (mine == null) {
				ft.add(R.id.fragment_container, new Mine_Fragment(), "mine");
			} else {
				ft.attach(mine);
			}
			tab = 4;
			mTabHost.setCurrentTabByTag("mine");
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back event, not key repeats. On the home tab it asks before
		// finishing; on any other tab it returns to home through the radio group. Both paths
		// consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getRepeatCount() == 0) {
			if(mTabHost.getCurrentTab() == 0){
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
						this);
				alertBuilder.setTitle("提示").setMessage("确定要离开？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								}).create();
				alertBuilder.show();
				return true;
			}else{
				radioGroup.check(R.id.foot_bar_home);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Sends the stored version_interface, "0" if none. If the server reports a different version,
	 * the new JSON is kept in fields, written to two files on separate threads, and two options
	 * entries are saved. Parse errors and missing fields throw into the catch below, and nothing
	 * is updated.
	 */
	private void getData() {
		String url = MyConfig.url2;
		OkHttpUtils.get()
		.url(url)
		.addParams("module", "options")
		.addParams("options_version", SPUtils.get(this, "version_interface", "0").toString())
		.build()
		.execute(new StringCallback()
		{
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				Log.e("devlog", "------onError------arg0 = " + arg0);
				Log.e("devlog", "------onError------arg1 = " + arg1);
			}

			@Override
			public void onResponse(String response, int arg1) {
				try {
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(response);
				JsonObject obj = element.getAsJsonObject();
				Log.e("devlog", "--------------------obj = " + obj);
				JsonElement status = obj.get("status");
				final JsonElement server_options_version = obj.get("server_options_version");
				// A missing server_options_version throws here and ends in the catch.
				if (!server_options_version.getAsString().equals(
						SPUtils.get(MainActivity.this,
								"version_interface", "0").toString())) {
					JsonObject jo_data = obj.get("data").getAsJsonObject();
					final JsonElement options = jo_data.get("options");
					final JsonElement security_question = jo_data.get("security_question");
					options0 = options.toString();
					security_question0 = security_question.toString();
					// These two entries are saved as JSON text under the preference keys below.
					// They are written on this callback thread without waiting for the
					// file-writing threads.
					final String data19 = options.getAsJsonObject().get("19").toString();
					String data46 = options.getAsJsonObject().get("46").toString();

					new Thread(new Runnable() {
						public void run() {
							StringUtils
									.saveFile(options.toString(), "options",
											MainActivity.this);
							Log.e("moto8",
									"---------options数据跟新完毕-"+server_options_version.getAsString()+"---------");
							// The file is reloaded before use, so the cached city, "全国" by
							// default, resolves to an id from the new data; empty ids are not
							// stored.
							OptionsUtils.reload();
							String loc_city_id=OptionsUtils.getCityId(SPUtils.get(MainActivity.this, "loc_city", "全国").toString());
							if(!StringUtils.isEmpty(loc_city_id)){
								SPUtils.put(MainActivity.this, "loc_city_id", loc_city_id);
							}
							list_jiagexianshi=OptionsUtils.getJiagexianshi();
							list_qujian=OptionsUtils.getJiaGeQuJian();
							
							String filePath = Environment
									.getExternalStorageDirectory().toString()
									+ File.separator + "options.txt";
							File file = new File(filePath);
							// The new version is recorded only once options.txt exists, so a
							// failed write leaves the old version and the next launch fetches
							// again.
							if (file.exists()) {
								SPUtils.put(MainActivity.this,
										"version_interface",
										server_options_version.getAsString());
							}
						}
					}).start();

					// Runs alongside the options thread with no order between them; each reloads
					// OptionsUtils after writing its own file.
					new Thread(new Runnable() {
						public void run() {
							StringUtils
									.saveFile(security_question.toString(), "security_question",
											MainActivity.this);
							Log.e("moto8",
									"---------security_question数据跟新完毕-"+server_options_version.getAsString()+"---------");
							OptionsUtils.reload();
						}
					}).start();
					
					SPUtils.put(MainActivity.this,
							"options_list_jiagequjian",
							data19);
					SPUtils.put(MainActivity.this,
							"options_list_jiagexianshi",
							data46);
					
				} else {
					Log.e("moto8", "---------无需更新-版本号一样---------");
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Asks the server whether the user may post. The response is parsed as a JSON primitive: "1"
	 * opens FabuActivity, and any other value offers a recharge page.
	 */
	private void getJifenFabu(String uid) {
		String url = MyConfig.new_url + "/plugin.php?id=moto8_app&module=check_credit&uid="
				+ uid;
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				Log.e("devlog", "------onError------arg0 = " + arg0);
				Log.e("devlog", "------onError------arg1 = " + arg1);
				// Dismissed on error too, so the spinner shown by the sell branch never stays up.
				loading.dismiss();
			}

			@Override
			public void onResponse(String response, int arg1) {
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(response);
				String obj =element.getAsString();
				Log.e("devlog", "--------------------obj = " + obj);
				loading.dismiss();
				if ("1".equals(obj)) {
					Intent intent_sell = new Intent(
							getApplicationContext(), FabuActivity.class);
					startActivity(intent_sell);
				}else{
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
							MainActivity.this);
					alertBuilder
							.setTitle("提示")
							.setMessage("积分不足，前往充值？")
							.setPositiveButton(
									"充值",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											Intent intent = new Intent();
											// The recharge page opens in whatever app handles
											// ACTION_VIEW for that link.
											intent.setAction(Intent.ACTION_VIEW);
											Uri content_url = Uri
													.parse("http://market.example/plugin.php?id=keke_chongzhi");
											intent.setData(content_url);
											startActivity(intent);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.cancel();
										}
									}).create();
					alertBuilder.show();
				}
			}
		});
	}

	/**
	 * 设置定位参数
	 */
	private void resetOption() {
		// 设置是否需要显示地址信息
		locationOption.setNeedAddress(true);
		/**
		 * 设置是否优先返回GPS定位结果
		 * 注意：只有在高精度模式下的单次定位有效，其他方式无效
		 */
		locationOption.setGpsFirst(true);
		// 设置是否开启缓存
		locationOption.setLocationCacheEnable(true);
		// 设置是否单次定位
		locationOption.setOnceLocation(true);
		// 设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
		locationOption.setOnceLocationLatest(true);
		// 设置是否使用传感器
		locationOption.setSensorEnable(true);
	}

	/**
	 * Acts only when a fix carries a non-empty city that differs from the cached loc_city. If the
	 * cache holds the default "全国" and a fix reports a city, that city and its id, when found, are
	 * stored and sent to Home_Fragment; later fixes with the same city change nothing.
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {

		public void onLocationChanged(AMapLocation loc) {
			if (null != loc) {
				String result = LocationUtils.getLocationStr(loc);
				String city=loc.getCity();
				Log.e("new", "--------------定位result = "+result);
				Log.e("devlog", "--------------定位city = "+city);
				//判断缓存的城市和当前定位是否同一个
				if(!StringUtils.isEmpty(city) && !city.equals(SPUtils.get(MainActivity.this, "loc_city", "全国").toString())){
					Log.e("devlog", "--------------缓存city = "+SPUtils.get(MainActivity.this, "loc_city", "全国").toString());
					SPUtils.put(getApplication(), "loc_city", city);
					String loc_city_id=OptionsUtils.getCityId(city);
					Log.e("devlog", "--------------loc_city_id = "+loc_city_id);
					if(!StringUtils.isEmpty(loc_city_id)){
						SPUtils.put(getApplication(), "loc_city_id", loc_city_id);
					}
					Home_Fragment.setLoc(city);
				}
			} else {
				Log.e("devlog", "------------------result = "+"定位失败");
			}
		}
	};
	/**
	 * 开始定位
	 */
	private void startLocation() {
		// resetOption must run before setLocationOption, or the client would get locationOption
		// without these settings.
		resetOption();
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		// 停止定位
		locationClient.stopLocation();
	}
	/**
	 * 销毁定位
	 */
	private void destroyLocation() {
		// The fields are nulled after onDestroy, so a repeated call does nothing.
		if (null != locationClient) {
			/**
			 * 如果AMapLocationClient是在当前Activity实例化的， 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
			 */
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}
}
