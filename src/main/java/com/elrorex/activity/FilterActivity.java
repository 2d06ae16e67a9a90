/*
 * Screen where the user edits a set of search filters and hands them back to the activity that
 * started it. Starting values arrive as intent extras, and each filter keeps a display label field
 * and an id field. City and brand are picked in separate activities through
 * startActivityForResult. The other seven filters use a right-side popup list, filled from static
 * option lists that a background thread loads. A row shows its value in new_orange when one is
 * set, and "不限" in text_main3 when unset; the bottom bar packs the labels and ids into a RESULT_OK
 * intent and finishes.
 */
package com.elrorex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.adapter.ChoiceAdapter;
import com.elrorex.bean.Choice;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.OptionsUtils;
import com.elrorex.utils.SPUtils;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Acts as the single click listener for every row, the back icon and the clear button; onClick
 * dispatches on view id.
 */
public class FilterActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_clear, tv_city, tv_pinpai, tv_laiyuan, tv_jiage, tv_licheng, tv_chexing,
			tv_pailiang, tv_nianfen, tv_damao, tv_num;
	private LinearLayout ll_city, ll_pinpai, ll_jiage, ll_licheng, ll_chexing, ll_laiyuan, ll_pailiang,
			ll_chuchang, ll_bottom, ll_damao;
	/**
	 * Display labels per filter. They start as empty strings, but initWidget overwrites each one
	 * except choice_damao with the incoming intent extra, which is null when the caller did not
	 * set it.
	 */
	private String choice_city = "", choice_pinpai = "", choice_jiage = "", choice_licheng = "", choice_chexing = "", 
	choice_laiyuan = "", choice_pailiang = "", choice_nianfen = "", choice_damao = "";
	/**
	 * Option ids paired with the labels above. The bottom bar sends each id only alongside its
	 * label, except damao, whose id is sent on its own.
	 */
	private String choice_id_city = "", choice_id_pinpai = "", choice_id_jiage = "", choice_id_licheng = "", choice_id_chexing = "",
			choice_id_laiyuan = "", choice_id_pailiang = "", choice_id_nianfen = "", choice_id_damao = "";
	/**
	 * Holds the most recently created popup; each initPopupWindow call replaces it, and the item
	 * click handler dismisses whatever this field holds at click time.
	 */
	private PopupWindow popupWindow;
	/**
	 * Option lists for the seven popup filters, static so every instance of the activity shares
	 * them; the loader thread in onCreate assigns them and initPopupWindow and its click handler
	 * read them.
	 */
	private static ArrayList<Choice> jiage, licheng, chexing, laiyuan, pailiang, nianfen, damao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);

		// initWidget runs before the loader thread starts, so the empty lists it assigns to
		// nianfen, chexing and jiage are later replaced by the OptionsUtils results.
		initWidget();
		// Loads the option lists off the main thread; a popup opened before this finishes is built
		// from whatever list the field holds at that moment.
		new Thread(new Runnable() {
			public void run() {
				jiage = OptionsUtils.getJiaGeQuJian();
				licheng = OptionsUtils.getLiCheng();
				chexing = OptionsUtils.getCheXingLeiBie();
				laiyuan = OptionsUtils.getLaiYuan();
				pailiang = OptionsUtils.getPaiLiang();
				nianfen = OptionsUtils.getChuChangNianFen();
				damao = OptionsUtils.getDamao();
			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics page time covers the period the screen is in the
		// foreground.
		MobclickAgent.onPageStart("FilterActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FilterActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initWidget() {
		// Every id looked up here must exist in activity_filter, since each view is used later
		// without a null check.
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		ll_pinpai = (LinearLayout) findViewById(R.id.ll_pinpai);
		ll_jiage = (LinearLayout) findViewById(R.id.ll_jiage);
		ll_licheng = (LinearLayout) findViewById(R.id.ll_licheng);
		ll_chexing = (LinearLayout) findViewById(R.id.ll_chexing);
		ll_laiyuan = (LinearLayout) findViewById(R.id.ll_laiyuan);
		ll_pailiang = (LinearLayout) findViewById(R.id.ll_pailiang);
		ll_chuchang = (LinearLayout) findViewById(R.id.ll_chuchang);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_damao = (LinearLayout) findViewById(R.id.ll_damao);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		tv_licheng = (TextView) findViewById(R.id.tv_licheng);
		tv_chexing = (TextView) findViewById(R.id.tv_chexing);
		tv_laiyuan = (TextView) findViewById(R.id.tv_laiyuan);
		tv_pailiang = (TextView) findViewById(R.id.tv_pailiang);
		tv_nianfen = (TextView) findViewById(R.id.tv_nianfen);
		tv_damao = (TextView) findViewById(R.id.tv_damao);
		tv_num = (TextView) findViewById(R.id.tv_num);

		// An empty city, "不限" or "全国" all display as "全国". Both branches use new_orange, so the
		// city row is always highlighted. choice_city keeps the raw extra unchanged.
		choice_city = getIntent().getStringExtra("choice_city");
		choice_id_city = getIntent().getStringExtra("choice_id_city");
		if (StringUtils.isEmpty(getIntent().getStringExtra("choice_city")) 
				|| "不限".equals(choice_city)
				|| "全国".equals(choice_city)) {
			tv_city.setText("全国");
			tv_city.setTextColor(getResources().getColor(
					R.color.new_orange));
		} else {
			tv_city.setText(choice_city);
			tv_city.setTextColor(getResources().getColor(
					R.color.new_orange));
		}
		
		// Empty, "不限", "品牌" and "全部" count as unset for display only; choice_pinpai keeps the raw
		// extra, so that value is returned unless the user changes it.
		choice_pinpai = getIntent().getStringExtra("choice_pinpai");
		choice_id_pinpai = getIntent().getStringExtra("choice_id_pinpai");
		if (StringUtils.isEmpty(choice_pinpai) 
				|| "不限".equals(choice_pinpai)
				|| "品牌".equals(choice_pinpai)
				|| "全部".equals(choice_pinpai)) {
			tv_pinpai.setText("不限");
			tv_pinpai.setTextColor(getResources().getColor(
					R.color.text_main3));
		} else {
			tv_pinpai.setText(choice_pinpai);
			tv_pinpai.setTextColor(getResources().getColor(
					R.color.new_orange));
		}

		// Price, mileage, body type, source, displacement and year share one pattern: empty, "不限"
		// or the row's own title word show "不限" in text_main3, and any other value shows in
		// new_orange.
		choice_jiage = getIntent().getStringExtra("choice_jiage");
		choice_id_jiage = getIntent().getStringExtra("choice_id_jiage");
		if (StringUtils.isEmpty(choice_jiage) 
				|| "不限".equals(choice_jiage)
				|| "价格".equals(choice_jiage)) {
			tv_jiage.setText("不限");
			tv_jiage.setTextColor(getResources().getColor(
					R.color.text_main3));
		} else {
			tv_jiage.setText(choice_jiage);
			tv_jiage.setTextColor(getResources().getColor(
					R.color.new_orange));
		}
		choice_licheng = getIntent().getStringExtra("choice_licheng");
		choice_id_licheng = getIntent().getStringExtra("choice_id_licheng");
		if (StringUtils.isEmpty(choice_licheng) 
				|| "不限".equals(choice_licheng)
				|| "里程".equals(choice_licheng)) {
			tv_licheng.setText("不限");
			tv_licheng.setTextColor(getResources().getColor(
					R.color.text_main3));
		} else {
			tv_licheng.setText(choice_licheng);
			tv_licheng.setTextColor(getResources().getColor(
					R.color.new_orange));
		}
		choice_chexing = getIntent().getStringExtra("choice_chexing");
		choice_id_chexing = getIntent().getStringExtra("choice_id_chexing");
		if (StringUtils.isEmpty(choice_chexing) 
				|| "不限".equals(choice_chexing)
				|| "车型".equals(choice_chexing)) {
			tv_chexing.setText("不限");
			tv_chexing.setTextColor(getResources().getColor(
					R.color.text_main3));
		} else {
			tv_chexing.setText(choice_chexing);
			tv_chexing.setTextColor(getResources().getColor(
					R.color.new_orange));
		}
		choice_laiyuan = getIntent().getStringExtra("choice_laiyuan");
		choice_id_laiyuan = getIntent().getStringExtra("choice_id_laiyuan");
		if (StringUtils.isEmpty(choice_laiyuan) 
				|| "不限".equals(choice_laiyuan)
				|| "来源".equals(choice_laiyuan)) {
			tv_laiyuan.setText("不限");
			tv_laiyuan.setTextColor(getResources().getColor(
					R.color.text_main3));
		} else {
			tv_laiyuan.setText(choice_laiyuan);
			tv_laiyuan.setTextColor(getResources().getColor(
					R.color.new_orange));
		}
		choice_pailiang = getIntent().getStringExtra("choice_pailiang");
		choice_id_pailiang = getIntent().getStringExtra("choice_id_pailiang");
		if (StringUtils.isEmpty(choice_pailiang) 
				|| "不限".equals(choice_pailiang)
				|| "排量".equals(choice_pailiang)) {
			tv_pailiang.setText("不限");
			tv_pailiang.setTextColor(getResources().getColor(
					R.color.text_main3));
		} else {
			tv_pailiang.setText(choice_pailiang);
			tv_pailiang.setTextColor(getResources().getColor(
					R.color.new_orange));
		}
		choice_nianfen = getIntent().getStringExtra("choice_nianfen");
		choice_id_nianfen = getIntent().getStringExtra("choice_id_nianfen");
		if (StringUtils.isEmpty(choice_nianfen)
				|| "不限".equals(choice_nianfen)
				|| "年份".equals(choice_nianfen)) {
			tv_nianfen.setText("不限");
			tv_nianfen.setTextColor(getResources().getColor(
					R.color.text_main3));
		} else {
			tv_nianfen.setText(choice_nianfen);
			tv_nianfen.setTextColor(getResources().getColor(
					R.color.new_orange));
		}
		// Damao is restored from its id alone: "1" maps to "是", "2" to "否", and any other id, null
		// included, to "不限". choice_damao is set here because no label extra is read for it.
		choice_id_damao = getIntent().getStringExtra("choice_id_damao");
		Log.e("huwq", "------------choice_id_damao = " + choice_id_damao);
		if("1".equals(choice_id_damao)) {
			choice_damao = "是";
			tv_damao.setText("是");
			tv_damao.setTextColor(getResources().getColor(
					R.color.new_orange));
		} else if("2".equals(choice_id_damao)) {
			choice_damao = "否";
			tv_damao.setText("否");
			tv_damao.setTextColor(getResources().getColor(
					R.color.new_orange));
		} else {
			choice_damao = "不限";
			tv_damao.setText("不限");
			tv_damao.setTextColor(getResources().getColor(
					R.color.text_main3));
		}
		
		nianfen = new ArrayList<Choice>();
		chexing = new ArrayList<Choice>();
		jiage = new ArrayList<Choice>();

		// Wires every row to onClick; ll_chuchang is the row that opens the year popup.
		iv_back.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		ll_city.setOnClickListener(this);
		ll_pinpai.setOnClickListener(this);
		ll_jiage.setOnClickListener(this);
		ll_licheng.setOnClickListener(this);
		ll_chexing.setOnClickListener(this);
		ll_laiyuan.setOnClickListener(this);
		ll_pailiang.setOnClickListener(this);
		ll_chuchang.setOnClickListener(this);
		ll_bottom.setOnClickListener(this);
		ll_damao.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		// Back finishes without setting a result, clear resets filters in place, city and brand
		// open picker activities, the bottom bar returns the result, and the other rows open a
		// popup.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Resets every filter except city to "不限" with an empty id. Damao gets the id "all"
		// instead, which the bottom bar then sends because it is non-empty. The reset labels are
		// also non-empty, so all of them are returned.
		case R.id.tv_clear:
			choice_pinpai = "不限";
			choice_id_pinpai= "";
			tv_pinpai.setText("不限");
			tv_pinpai.setTextColor(getResources().getColor(
					R.color.text_main3));
			choice_jiage = "不限";
			choice_id_jiage= "";
			tv_jiage.setText("不限");
			tv_jiage.setTextColor(getResources().getColor(
					R.color.text_main3));
			choice_licheng = "不限";
			choice_id_licheng= "";
			tv_licheng.setText("不限");
			tv_licheng.setTextColor(getResources().getColor(
					R.color.text_main3));
			choice_chexing = "不限";
			choice_id_chexing= "";
			tv_chexing.setText("不限");
			tv_chexing.setTextColor(getResources().getColor(
					R.color.text_main3));
			choice_laiyuan = "不限";
			choice_id_laiyuan= "";
			tv_laiyuan.setText("不限");
			tv_laiyuan.setTextColor(getResources().getColor(
					R.color.text_main3));
			choice_pailiang = "不限";
			choice_id_pailiang= "";
			tv_pailiang.setText("不限");
			tv_pailiang.setTextColor(getResources().getColor(
					R.color.text_main3));
			choice_nianfen = "不限";
			choice_id_nianfen= "";
			tv_nianfen.setText("不限");
			tv_nianfen.setTextColor(getResources().getColor(
					R.color.text_main3));
			choice_damao = "不限";
			choice_id_damao= "all";
			tv_damao.setText("不限");
			tv_damao.setTextColor(getResources().getColor(
					R.color.text_main3));
			break;
		case R.id.ll_city:
			// Request codes 101 and 102 are matched in onActivityResult; changing one here
			// requires the same change there.
			Intent intent_city = new Intent(this, ShengListActivity.class);
			startActivityForResult(intent_city, 101);
			break;
		case R.id.ll_pinpai:
			Intent intent_pinpai = new Intent(this, PinpaiListActivity.class);
			startActivityForResult(intent_pinpai, 102);
			break;
		case R.id.ll_jiage:
			// Popup codes 2 to 8 select the title and option list in initPopupWindow; for example
			// ll_licheng passes 3, giving the title "里程" and the licheng list.
			initPopupWindow(2);
			break;
		case R.id.ll_licheng:
			initPopupWindow(3);
			break;
		case R.id.ll_chexing:
			initPopupWindow(4);
			break;
		case R.id.ll_laiyuan:
			initPopupWindow(5);
			break;
		case R.id.ll_pailiang:
			initPopupWindow(6);
			break;
		case R.id.ll_chuchang:
			initPopupWindow(7);
			break;
		case R.id.ll_bottom:
			// Each label/id pair is added only when its label is non-empty, so a filter whose
			// extra was null or empty is left out entirely. City goes back under the keys city and
			// city_id, not the choice_ keys it was read from.
			Intent intent_filter = new Intent();
			if (!StringUtils.isEmpty(choice_city)) {
				intent_filter.putExtra("city", choice_city);
				intent_filter.putExtra("city_id", choice_id_city);
			}
			if (!StringUtils.isEmpty(choice_pinpai)) {
				intent_filter.putExtra("choice_pinpai", choice_pinpai);
				intent_filter.putExtra("choice_id_pinpai", choice_id_pinpai);
			}
			if (!StringUtils.isEmpty(choice_jiage)) {
				intent_filter.putExtra("choice_jiage", choice_jiage);
				intent_filter.putExtra("choice_id_jiage", choice_id_jiage);
			}
			if (!StringUtils.isEmpty(choice_licheng)) {
				intent_filter.putExtra("choice_licheng", choice_licheng);
				intent_filter.putExtra("choice_id_licheng", choice_id_licheng);
			}
			if (!StringUtils.isEmpty(choice_chexing)) {
				intent_filter.putExtra("choice_chexing", choice_chexing);
				intent_filter.putExtra("choice_id_chexing", choice_id_chexing);
			}
			if (!StringUtils.isEmpty(choice_laiyuan)) {
				intent_filter.putExtra("choice_laiyuan", choice_laiyuan);
				intent_filter.putExtra("choice_id_laiyuan", choice_id_laiyuan);
			}
			if (!StringUtils.isEmpty(choice_pailiang)) {
				intent_filter.putExtra("choice_pailiang", choice_pailiang);
				intent_filter.putExtra("choice_id_pailiang", choice_id_pailiang);
			}
			if (!StringUtils.isEmpty(choice_nianfen)) {
				intent_filter.putExtra("choice_nianfen", choice_nianfen);
				intent_filter.putExtra("choice_id_nianfen", choice_id_nianfen);
			}
			// Damao is keyed only by its id; the caller receives no label for it.
			if (!StringUtils.isEmpty(choice_id_damao)) {
				intent_filter.putExtra("choice_id_damao", choice_id_damao);
			}
			setResult(RESULT_OK, intent_filter);
			finish();
			break;
		case R.id.ll_damao:
			initPopupWindow(8);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a GET to MyConfig.url with fixed id and module parameters and the stored interface
	 * version, which defaults to "1" when SPUtils holds no value.
	 */
	private void getNum() {
		OkHttpUtils
		.get()
		.url(MyConfig.url)
		.addParams("id", "moto8_app")
		.addParams("module", "moto_list")
		.addParams("version",
				SPUtils.get(
						FilterActivity.this, "version_interface", "1").toString())
		.build()
		.execute(new StringCallback() {
			@Override
			public void onError(Call arg0, Exception arg1, int id) {
				// A failed request is only logged; nothing on screen changes.
				Log.e("huwq", "------onError------arg0 = " + arg0);
				Log.e("huwq", "------onError------arg1 = " + arg1);
			}

			@Override
			public void onResponse(String response, int id) {
				// getAsJsonObject throws IllegalStateException when the body parses to something
				// other than a JSON object.
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(response);
				JsonObject obj = element.getAsJsonObject();
				obj.get("data");
				obj.get("status");
			}
		});
	}
	
	/**
	 * Builds and shows a fresh popup each time it is called. The popup is focusable, four fifths
	 * of the display width wide, and as tall as the display minus the status bar. displayWidth,
	 * displayHeight and getStatusBarHeight are inherited from BaseActivity.
	 */
	protected void initPopupWindow(final int swch) {
		View popupWindowView = getLayoutInflater()
				.inflate(R.layout.popup_list, null);

		popupWindow = new PopupWindow(popupWindowView, displayWidth * 4 / 5,
				displayHeight - getStatusBarHeight(), true);
		popupWindow.setAnimationStyle(R.style.AnimationRightFade);
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		popupWindow.setBackgroundDrawable(dw);
		View parent = getLayoutInflater().inflate(R.layout.activity_list_buy,
				null);
		// Placed at the right edge with a y offset equal to the popup width.
		popupWindow
				.showAtLocation(parent, Gravity.RIGHT, 0, displayWidth * 4 / 5);

		// Dims the activity window while the popup shows; popupDismissListener restores full
		// opacity on every dismissal, including the one in the item click path.
		backgroundAlpha(0.5f);

		popupWindow.setOnDismissListener(new popupDismissListener());

		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false leaves touches unconsumed, so the list still receives them.
				return false;
			}
		});

		ChoiceAdapter ca = null;
		TextView tv_title_pop = (TextView) popupWindowView
				.findViewById(R.id.tv_title_pop);
		// Codes 0 and 1 dismiss at once and leave the adapter null. Codes above 8 only set the
		// title "筛选" with no adapter, so the list stays empty.
		if (swch == 0) {
			
			popupWindow.dismiss();
			
		} else if (1 == swch) {
			popupWindow.dismiss();
		} else if (2 == swch) {
			tv_title_pop.setText("价格");
			ca = new ChoiceAdapter(FilterActivity.this, jiage);
		} else if (3 == swch) {
			tv_title_pop.setText("里程");
			ca = new ChoiceAdapter(FilterActivity.this, licheng);
		} else if (4 == swch) {
			tv_title_pop.setText("车型");
			ca = new ChoiceAdapter(FilterActivity.this, chexing);
		} else if (5 == swch) {
			tv_title_pop.setText("来源");
			ca = new ChoiceAdapter(FilterActivity.this, laiyuan);
		} else if (6 == swch) {
			tv_title_pop.setText("排量");
			ca = new ChoiceAdapter(FilterActivity.this, pailiang);
		} else if (7 == swch) {
			tv_title_pop.setText("出厂年份");
			ca = new ChoiceAdapter(FilterActivity.this, nianfen);
		} else if (8 == swch) {
			tv_title_pop.setText("大贸");
			ca = new ChoiceAdapter(FilterActivity.this, damao);
		} else {
			tv_title_pop.setText("筛选");
		}
		ListView lv_pop = (ListView) popupWindowView.findViewById(R.id.lv_pop);
		// ListView accepts a null adapter and then shows no rows.
		lv_pop.setAdapter(ca);
		lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the chosen option from the static list by position and stores its content
				// and option id. It then dismisses the popup and updates the row label: empty
				// content or "不限" shows "不限" in text_main3, and anything else shows the content in
				// new_orange.
				if (swch == 0) {
				} else if (1 == swch) {
				} else if (2 == swch) {
					// Example: tapping position 0 of jiage copies that Choice's content into
					// choice_jiage and its option id into choice_id_jiage. The label shows that
					// content unless it is empty or "不限".
					choice_jiage = jiage.get(position).getContent();
					choice_id_jiage = jiage.get(position).getOptionid();
					popupWindow.dismiss();
					if (!StringUtils.isEmpty(choice_jiage)
							&& !"不限".equals(choice_jiage)) {
						tv_jiage.setText(choice_jiage);
						tv_jiage.setTextColor(getResources().getColor(
								R.color.new_orange));
					} else {
						tv_jiage.setText("不限");
						tv_jiage.setTextColor(getResources().getColor(
								R.color.text_main3));
					}
				} else if (3 == swch) {
					choice_licheng = licheng.get(position).getContent();
					choice_id_licheng = licheng.get(position).getOptionid();
					popupWindow.dismiss();
					if (!StringUtils.isEmpty(choice_licheng)
							&& !"不限".equals(choice_licheng)) {
						tv_licheng.setText(choice_licheng);
						tv_licheng.setTextColor(getResources().getColor(
								R.color.new_orange));
					} else {
						tv_licheng.setText("不限");
						tv_licheng.setTextColor(getResources().getColor(
								R.color.text_main3));
					}
				} else if (4 == swch) {
					choice_chexing = chexing.get(position).getContent();
					choice_id_chexing = chexing.get(position).getOptionid();
					popupWindow.dismiss();
					if (!StringUtils.isEmpty(choice_chexing)
							&& !"不限".equals(choice_chexing)) {
						tv_chexing.setText(choice_chexing);
						tv_chexing.setTextColor(getResources().getColor(
								R.color.new_orange));
					} else {
						tv_chexing.setText("不限");
						tv_chexing.setTextColor(getResources().getColor(
								R.color.text_main3));
					}
				} else if (5 == swch) {
					choice_laiyuan = laiyuan.get(position).getContent();
					choice_id_laiyuan = laiyuan.get(position).getOptionid();
					popupWindow.dismiss();
					if (!StringUtils.isEmpty(choice_laiyuan)
							&& !"不限".equals(choice_laiyuan)) {
						tv_laiyuan.setText(choice_laiyuan);
						tv_laiyuan.setTextColor(getResources().getColor(
								R.color.new_orange));
					} else {
						tv_laiyuan.setText("不限");
						tv_laiyuan.setTextColor(getResources().getColor(
								R.color.text_main3));
					}
				} else if (6 == swch) {
					choice_pailiang = pailiang.get(position).getContent();
					choice_id_pailiang = pailiang.get(position).getOptionid();
					popupWindow.dismiss();
					if (!StringUtils.isEmpty(choice_pailiang)
							&& !"不限".equals(choice_pailiang)) {
						tv_pailiang.setText(choice_pailiang);
						tv_pailiang.setTextColor(getResources().getColor(
								R.color.new_orange));
					} else {
						tv_pailiang.setText("不限");
						tv_pailiang.setTextColor(getResources().getColor(
								R.color.text_main3));
					}
				} else if (7 == swch) {
					choice_nianfen = nianfen.get(position).getContent();
					choice_id_nianfen = nianfen.get(position).getOptionid();
					popupWindow.dismiss();
					if (!StringUtils.isEmpty(choice_nianfen)
							&& !"不限".equals(choice_nianfen)) {
						tv_nianfen.setText(choice_nianfen);
						tv_nianfen.setTextColor(getResources().getColor(
								R.color.new_orange));
					} else {
						tv_nianfen.setText("不限");
						tv_nianfen.setTextColor(getResources().getColor(
								R.color.text_main3));
					}
					
				} else if (8 == swch) {
					// Unlike at startup, damao takes its label here from the option content
					// instead of mapping the ids "1" and "2".
					choice_damao = damao.get(position).getContent();
					choice_id_damao = damao.get(position).getOptionid();
					popupWindow.dismiss();
					if (!StringUtils.isEmpty(choice_damao)
							&& !"不限".equals(choice_damao)) {
						tv_damao.setText(choice_damao);
						tv_damao.setTextColor(getResources().getColor(
								R.color.new_orange));
					} else {
						tv_damao.setText("不限");
						tv_damao.setTextColor(getResources().getColor(
								R.color.text_main3));
					}
					
				}
			}
		});
	}
	
	/**
	 * Sets the alpha of the whole activity window; the 0.5f in initPopupWindow and the 1f on
	 * dismissal bracket each popup.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	class popupDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			// City is accepted only with RESULT_OK, a non-null intent and a non-empty city extra.
			// The label keeps the new_orange color set in initWidget.
			if (resultCode == RESULT_OK && data != null 
					&& !StringUtils.isEmpty(data.getStringExtra("city"))) {
				choice_city = data.getStringExtra("city");
				choice_id_city = data.getStringExtra("city_id");
				tv_city.setText(choice_city);
			}
			break;
		case 102:
			// Brand reads the content and id keys. "全部" displays as "不限" but is still stored in
			// choice_pinpai and returned as given.
			if (resultCode == RESULT_OK && data != null 
			&& !StringUtils.isEmpty(data.getStringExtra("content"))) {
				choice_pinpai = data.getStringExtra("content");
				choice_id_pinpai = data.getStringExtra("id");
				Log.e("huwq", "-------------choice_id_pinpai = " + choice_id_pinpai);
				if(!StringUtils.isEmpty(choice_pinpai)
						&& !"全部".equals(choice_pinpai)) {
					tv_pinpai.setText(choice_pinpai);
					tv_pinpai.setTextColor(getResources().getColor(
							R.color.new_orange));
				} else {
					tv_pinpai.setText("不限");
					tv_pinpai.setTextColor(getResources().getColor(
							R.color.text_main3));
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Message code 99 shows msg.obj as a toast, passing 700 to ToastUtils, and other codes are
	 * ignored. msg.obj must be non-null, because toString is called on it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				ToastUtils.showToast(FilterActivity.this, msg.obj.toString(), 700);
				break;
			default:
				break;
			}
		};
	};
}
