/*
 * Shows a paged list of vehicle listings for one city, with a header naming the city in Chinese
 * and in capitalized pinyin. The city comes from shared preferences at creation or from a picker
 * screen, and feeds the "suozaidi" query parameter. Pull-to-refresh and load-more each run a task
 * on the shared AbTaskQueue that calls getList. getList parses each page into list_new, and a
 * main-thread handler then replaces or extends list, which backs the adapter. The fields page,
 * allcount, list and list_new are shared between the tasks, the network callback and the handler.
 */
package com.elrorex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.adapter.CarSell3Adapter;
import com.elrorex.bean.Moto;
import com.elrorex.bean.ValueDetail;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.SPUtils;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import okhttp3.Call;

public class MotoListCityActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_city,tv_count,tv_city_pinyin;
	/**
	 * list is the adapter's backing list and is changed only through the handler; list_new stages
	 * the items of the page being fetched until the handler copies them in.
	 */
	private static ArrayList<Moto> list, list_new;
	
	private CarSell3Adapter adapter3;
	private AbPullListView lv_list;
	private View header;
	/**
	 * Obtained in initWidget; every refresh and load-more task goes through this queue.
	 */
	private AbTaskQueue mAbTaskQueue = null;
	private AbTaskItem item1;
	/**
	 * One-based page number sent to the server; incremented before a load-more fetch and rolled
	 * back on failure so a retry asks for the same page.
	 */
	private int page = 1;
	/**
	 * Lets only the first onStart trigger the initial load, so coming back from another screen
	 * keeps the current list.
	 */
	private boolean first = true;
	private String city = "全国",city_id = "all";
	/**
	 * Total number of listings reported by the last response; load-more compares it with
	 * list.size() to decide whether another page exists.
	 */
	private int allcount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_city);
		allcount = 0;
		Log.e("moto8", "--------onCreate-------allcount = "+allcount);
		first = true;
		// The loading dialog stays up until getList's callback dismisses it, on success or on
		// error.
		loading.show();
		// Stored values replace the defaults "全国"/"all" only when non-empty; this must run before
		// initWidget, which writes city into the header.
		if(!StringUtils.isEmpty(SPUtils.get(MotoListCityActivity.this,
				"loc_city", "").toString())){
			city = SPUtils.get(MotoListCityActivity.this,
					"loc_city", "").toString();
		}
		if(!StringUtils.isEmpty(SPUtils.get(MotoListCityActivity.this,
				"loc_city_id", "").toString())){
			city_id = SPUtils.get(MotoListCityActivity.this,
					"loc_city_id", "").toString();
		}
		initWidget();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Both task items are rebuilt on every onStart and the list listener is rebound to them;
		// onActivityResult reuses the latest item1.
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {

			@Override
			public void update() {
				
			}

			@Override
			public void get() {
				try {
					Log.e("moto8", "-------get--------");
					// A refresh always restarts at page 1, so the response is handled as a
					// replacement (handler message 1).
					page = 1;
					list_new = new ArrayList<Moto>();
					getList();
				} catch (Exception e) {
					list_new.clear();
				}

			}
		};
		// item2 is the load-more task; it fetches only while fewer items are shown than allcount,
		// otherwise it posts message 3 for the "no more" toast.
		final AbTaskItem item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {

			@Override
			public void update() {

			}

			@Override
			public void get() {
				try {
					Log.e("moto8", "----------------allcount = "+allcount);
					// Example: with allcount 45 and 20 items shown, page goes from 1 to 2 and the
					// next page is requested; with 45 shown, message 3 is sent instead.
					if(allcount>list.size()){
						Thread.sleep(700);
						page++;
						list_new = new ArrayList<Moto>();
						getList();
					}else{
						mHandler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					// Undoes the page++ above so the next load-more requests the same page again.
					list_new.clear();
					page--;
				}
			}
		};
		lv_list.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				mAbTaskQueue.execute(item1);

			}

			@Override
			public void onLoadMore() {
				mAbTaskQueue.execute(item2);

			}

		});
		// The first onStart after creation triggers the initial load through the same refresh
		// task.
		if (first) {
			first = false;
			mAbTaskQueue.execute(item1);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd/onPause in onPause under the same page name, so each visible
		// period is reported as one page view.
		MobclickAgent.onPageStart("MotoListCityActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MotoListCityActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initWidget() {
		Log.e("moto8", "----------------initWidget = "+allcount);
		mAbTaskQueue = AbTaskQueue.getInstance();
		list = new ArrayList<Moto>();
		header = LayoutInflater.from(MotoListCityActivity.this).inflate(
				R.layout.header_city, null);
		tv_count = (TextView) header.findViewById(R.id.tv_count);
		tv_city = (TextView) header.findViewById(R.id.tv_city);
		tv_city_pinyin = (TextView) header.findViewById(R.id.tv_city_pinyin);
		tv_city.setText(city);
		tv_city_pinyin.setText(converterToFirstSpell(city));
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_list = (AbPullListView) findViewById(R.id.lv_city);
		// The adapter holds the same list object the handler clears and refills, so
		// notifyDataSetChanged is enough to redraw.
		adapter3 = new CarSell3Adapter(MotoListCityActivity.this, list);
		lv_list.setAdapter(adapter3);
		lv_list.addHeaderView(header);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code treats the first two positions as non-data rows, so position 2 maps to
				// list index 0, position 3 to index 1, and so on; taps on positions 0 and 1 do
				// nothing.
				if (position >= 2) {
					Intent intent_detail = new Intent(MotoListCityActivity.this,
							MotoDetailActivity.class);
					intent_detail.putExtra("tid", list.get(position - 2).getTid());
					startActivity(intent_detail);
				}
			}
		});
		iv_back.setOnClickListener(this);
		tv_city.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_city:
			Intent intent_city = new Intent(MotoListCityActivity.this,
					ShengListActivity.class);
			// Request code 101 is matched in onActivityResult, which applies the chosen city and
			// reloads.
			startActivityForResult(intent_city, 101);
			break;
		}

	}

	private void getList() {
		list_new = new ArrayList<Moto>();
		// An empty city_id falls back to "all", the same value used when nothing was stored.
		if(StringUtils.isEmpty(city_id)){
			city_id = "all";
		}
		Log.e("moto8", "----------同城-----------"+MyConfig.url2+"?module=moto_list&version=" + SPUtils.get(this, "version_interface", "1").toString()+"&page="+page+"&suozaidi="+city_id+"&ascdesc=desc");
		// GET query: module=moto_list, the stored interface version (default "1"), the current
		// page, suozaidi set to the city id, and ascdesc=desc.
		OkHttpUtils.get().url(MyConfig.url2).addParams("module", "moto_list")
				.addParams("version",
						SPUtils.get(this, "version_interface", "1").toString()).addParams("page", page+"")
				.addParams("suozaidi", city_id).addParams("ascdesc", "desc")
				.build().execute(new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						Log.e("netlog", "------onError------arg0 = " + arg0);
						Log.e("netlog", "------onError------arg1 = " + arg1);
						if (loading.isShowing()) {
							loading.dismiss();
						}
						// Both indicators are stopped because the same callback serves refresh and
						// load-more.
						lv_list.stopRefresh();
						lv_list.stopLoadMore();
						// Page 1 is never decremented, so page stays at least 1; a failed page 3
						// request leaves page at 2.
						if (page > 1) {
							page--;
						}
					}

					@Override
					public void onResponse(String arg0, int arg1) {
						try {
						// Expected shape: a top-level object with an integer "allcount" and a
						// "data" object whose values are the listing objects; their keys are not
						// read.
						JsonParser parser = new JsonParser();
						JsonElement element = parser.parse(arg0);
						JsonObject obj = element.getAsJsonObject();
						JsonElement data = obj.get("data");
						// allcount is set before the listings are parsed, so it is updated even if
						// parsing a listing later throws.
						allcount = obj.get("allcount").getAsInt();
							JsonObject data_list = data.getAsJsonObject();
							Set<Map.Entry<String, JsonElement>> entries = data_list
									.entrySet();// 返回key-value的set集合
							for (Map.Entry<String, JsonElement> entry : entries) {
								Moto mt = new Moto();
								// toString() on a Gson string primitive returns its JSON text,
								// quotes included, so tid, subject, showpic, closed, dateline,
								// lastpost and every ValueDetail field keep the quotes; author
								// alone uses getAsString() and gets the bare value.
								mt.setTid(entry.getValue().getAsJsonObject()
										.get("tid").toString());
								mt.setSubject(entry.getValue().getAsJsonObject()
										.get("subject").toString().trim());
								mt.setShowpic(entry.getValue().getAsJsonObject()
										.get("showpic").toString());
								mt.setClosed(entry.getValue().getAsJsonObject()
										.get("closed").toString());
								mt.setDateline(entry.getValue()
										.getAsJsonObject().get("dateline")
										.toString());
								mt.setLastpost(entry.getValue()
										.getAsJsonObject().get("lastpost")
										.toString());
								mt.setAuthor(entry.getValue().getAsJsonObject()
										.get("author").getAsString());
								// Each ValueDetail group reads title, unit, type and value from
								// optionlist.<key>; if any of these is missing, get returns null,
								// the chained call throws, and control jumps to the catch.
								ValueDetail laiyuan = new ValueDetail();
								laiyuan.setTitle(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("laiyuan")
										.getAsJsonObject().get("title")
										.toString());
								laiyuan.setUnit(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("laiyuan")
										.getAsJsonObject().get("unit")
										.toString());
								laiyuan.setType(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("laiyuan")
										.getAsJsonObject().get("type")
										.toString());
								laiyuan.setValue(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("laiyuan")
										.getAsJsonObject().get("value")
										.toString());
								mt.setLaiyuan(laiyuan);

								ValueDetail suozaidi = new ValueDetail();
								suozaidi.setTitle(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("suozaidi")
										.getAsJsonObject().get("title")
										.toString());
								suozaidi.setUnit(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("suozaidi")
										.getAsJsonObject().get("unit")
										.toString());
								suozaidi.setType(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("suozaidi")
										.getAsJsonObject().get("type")
										.toString());
								suozaidi.setValue(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("suozaidi")
										.getAsJsonObject().get("value")
										.toString());
								mt.setSuozaidi(suozaidi);

								ValueDetail jiagexianshi = new ValueDetail();
								jiagexianshi.setTitle(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("jiagexianshi")
										.getAsJsonObject().get("title")
										.toString());
								jiagexianshi.setUnit(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("jiagexianshi")
										.getAsJsonObject().get("unit")
										.toString());
								jiagexianshi.setType(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("jiagexianshi")
										.getAsJsonObject().get("type")
										.toString());
								jiagexianshi.setValue(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("jiagexianshi")
										.getAsJsonObject().get("value")
										.toString());
								mt.setJiagexianshi(jiagexianshi);

								ValueDetail qujian = new ValueDetail();
								qujian.setTitle(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("qujian")
										.getAsJsonObject().get("title")
										.toString());
								qujian.setUnit(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("qujian")
										.getAsJsonObject().get("unit")
										.toString());
								qujian.setType(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("qujian")
										.getAsJsonObject().get("type")
										.toString());
								qujian.setValue(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("qujian")
										.getAsJsonObject().get("value")
										.toString());
								mt.setQujian(qujian);

								ValueDetail jiage = new ValueDetail();
								jiage.setTitle(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("jiage")
										.getAsJsonObject().get("title")
										.toString());
								jiage.setUnit(entry.getValue().getAsJsonObject()
										.get("optionlist").getAsJsonObject()
										.get("jiage").getAsJsonObject()
										.get("unit").toString());
								jiage.setType(entry.getValue().getAsJsonObject()
										.get("optionlist").getAsJsonObject()
										.get("jiage").getAsJsonObject()
										.get("type").toString());
								jiage.setValue(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("jiage")
										.getAsJsonObject().get("value")
										.toString());
								mt.setJiage(jiage);

								ValueDetail nianfen = new ValueDetail();
								nianfen.setTitle(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("nianfen")
										.getAsJsonObject().get("title")
										.toString());
								nianfen.setUnit(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("nianfen")
										.getAsJsonObject().get("unit")
										.toString());
								nianfen.setType(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("nianfen")
										.getAsJsonObject().get("type")
										.toString());
								nianfen.setValue(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("nianfen")
										.getAsJsonObject().get("value")
										.toString());
								mt.setNianfen(nianfen);

								ValueDetail licheng = new ValueDetail();
								licheng.setTitle(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("licheng")
										.getAsJsonObject().get("title")
										.toString());
								licheng.setUnit(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("licheng")
										.getAsJsonObject().get("unit")
										.toString());
								licheng.setType(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("licheng")
										.getAsJsonObject().get("type")
										.toString());
								licheng.setValue(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("licheng")
										.getAsJsonObject().get("value")
										.toString());
								mt.setLicheng(licheng);
								
								ValueDetail img1 = new ValueDetail();
								img1.setTitle(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("img1")
										.getAsJsonObject().get("title")
										.toString());
								img1.setUnit(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("img1")
										.getAsJsonObject().get("unit")
										.toString());
								img1.setType(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("img1")
										.getAsJsonObject().get("type")
										.toString());
								img1.setValue(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("img1")
										.getAsJsonObject().get("value")
										.toString());
								mt.setImg1(img1);
								
								ValueDetail img2 = new ValueDetail();
								img2.setTitle(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("img2")
										.getAsJsonObject().get("title")
										.toString());
								img2.setUnit(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("img2")
										.getAsJsonObject().get("unit")
										.toString());
								img2.setType(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("img2")
										.getAsJsonObject().get("type")
										.toString());
								img2.setValue(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("img2")
										.getAsJsonObject().get("value")
										.toString());
								mt.setImg2(img2);
								
								ValueDetail img5 = new ValueDetail();
								img5.setTitle(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("img5")
										.getAsJsonObject().get("title")
										.toString());
								img5.setUnit(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("img5")
										.getAsJsonObject().get("unit")
										.toString());
								img5.setType(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("img5")
										.getAsJsonObject().get("type")
										.toString());
								img5.setValue(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("img5")
										.getAsJsonObject().get("value")
										.toString());
								mt.setImg5(img5);
								
								ValueDetail pailiang = new ValueDetail();
								pailiang.setTitle(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("pailiang")
										.getAsJsonObject().get("title")
										.toString());
								pailiang.setUnit(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("pailiang")
										.getAsJsonObject().get("unit")
										.toString());
								pailiang.setType(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("pailiang")
										.getAsJsonObject().get("type")
										.toString());
								pailiang.setValue(entry.getValue()
										.getAsJsonObject().get("optionlist")
										.getAsJsonObject().get("pailiang")
										.getAsJsonObject().get("value")
										.toString());
								mt.setPailiang(pailiang);
								
								
								// A listing is added only after all its fields parse, so a failure
								// keeps the listings already added to list_new and drops the
								// failing one and those after it.
								list_new.add(mt);
							}
						} catch (Exception e) {
							// Parse errors are swallowed; the page-based message below is still
							// sent, so the handler shows whatever was parsed.
							e.printStackTrace();
						}
						// Page 1 means a refresh (replace the list); any later page means
						// load-more (append).
						if (page == 1) {
							mHandler.sendEmptyMessage(1);
						} else {
							mHandler.sendEmptyMessage(2);
						}
						if (loading.isShowing()) {
							loading.dismiss();
						}
					}

				});
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and list and the
	 * adapter are changed only on that thread.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Refresh result: the old items are dropped even when the new page is empty, and the
			// count text shows allcount from the response.
			case 1:
				list.clear();
				if (list_new != null && list_new.size() > 0) {
					list.addAll(list_new);
					list_new.clear();
				}
				tv_count.setText("已为您找到"+allcount+"辆车源");
				adapter3.notifyDataSetChanged();
				lv_list.stopRefresh();
				break;
			// Load-more result: new items are appended; an empty page leaves the list unchanged
			// but still stops the load-more indicator.
			case 2:
				if (list_new != null && list_new.size() > 0) {
					list.addAll(list_new);
					adapter3.notifyDataSetChanged();
					list_new.clear();
				}
				lv_list.stopLoadMore();
				break;
			// Posted by the load-more task when list.size() has reached allcount.
			case 3:
				ToastUtils.showToast(MotoListCityActivity.this, "没有更多车源了", 1000);
				lv_list.stopLoadMore();
				break;
			// Shows msg.obj as a short toast; the sender must attach a non-null object.
			case 99:
				ToastUtils.showToast(MotoListCityActivity.this, msg.obj.toString(),
						700);
				break;
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result of the city picker opened from the header with request code 101.
		case 101:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// city and city_id change together, and only when a non-empty city comes back;
					// otherwise the header is redrawn with the current city and the list still
					// reloads.
					if (!StringUtils.isEmpty(data.getStringExtra("city"))) {
						city = data.getStringExtra("city");
						city_id = data.getStringExtra("city_id");
					}
					tv_city.setText(city);
					tv_city_pinyin.setText(converterToFirstSpell(city));
					loading.show();
					// Reuses the refresh task, which resets page to 1 and fetches with the new
					// city_id.
					mAbTaskQueue.execute(item1);
				}
			}
			break;
		}
	}
	/**
	 * Builds the header subtitle: each character in U+4E00–U+9FA5 becomes its first listed pinyin
	 * reading in lowercase without tone, any other character is copied as is, and the result's
	 * first letter is capitalized. Example: "全国" gives "quan" + "guo" = "quanguo", returned as
	 * "Quanguo".
	 */
	public static String converterToFirstSpell(String chines) {
		String pinyinName = "";
		char[] nameChar = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < nameChar.length; i++) {
			if (String.valueOf(nameChar[i]).matches("[\\u4E00-\\u9FA5]")) {
				try {
					String[] mPinyinArray = PinyinHelper
							.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
					// Only the first reading is used, so a character with several readings always
					// gets the first one; if the format combination throws, that character adds
					// nothing.
					pinyinName += mPinyinArray[0];
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pinyinName += nameChar[i];
			}
		}
		return upperCase(pinyinName);
	}
	/**
	 * Capitalizes only an ASCII lowercase first character; anything else is returned unchanged.
	 */
	public static String upperCase(String str) { 
        char[] ch = str.toCharArray(); 
        // Lowercase and uppercase ASCII letters differ by 32, so 'q' (113) becomes 'Q' (81).
        if (ch[0] >= 'a' && ch[0] <= 'z') { 
            ch[0] = (char) (ch[0] - 32); 
        } 
        return new String(ch); 
    } 
}
