/*
 * Builds the home tab: a cached root view, two ad banners and shortcut buttons that open filtered
 * listing pages. onCreateView inflates and wires the view once, then fires two ad requests whose
 * callbacks fill adinfos or adinfos_bottom and call showBanner. showBanner hides an empty banner
 * or mounts a banner child fragment whose taps go to adClick. Shortcuts start a list or grid with
 * one filter passed as id_<key>/content_<key> extras, open a choice dialog first, or start a
 * picker whose result onActivityResult turns into a list or grid.
 */
package com.elrorex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.activity.BusinessDetailActivity;
import com.elrorex.activity.BusinessListActivity;
import com.elrorex.activity.BuyGridActivity;
import com.elrorex.activity.BuyListActivity;
import com.elrorex.activity.MotoDetailActivity;
import com.elrorex.activity.MotoListCityActivity;
import com.elrorex.activity.MyWebView;
import com.elrorex.activity.PinpaiListActivity;
import com.elrorex.activity.R;
import com.elrorex.activity.SearchActivity;
import com.elrorex.bean.Adinfo;
import com.elrorex.bean.Adinfo2;
import com.elrorex.bean.Choice;
import com.elrorex.utils.MD5Tools;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.OptionsUtils;
import com.elrorex.utils.SPUtils;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Home_Fragment extends BaseFragment implements View.OnClickListener {

	private View root;
	/**
	 * Static so setLoc can reach it without an instance; it holds whichever view initWidget bound
	 * last.
	 */
	private static TextView tv_city;// 定位城市
	private View layout_bannerFrame_home, layout_bannerFrame_home_bottom;
	private List<Adinfo> adinfos = new ArrayList<Adinfo>();
	private List<Adinfo2> adinfos_bottom = new ArrayList<Adinfo2>();

	// 车型类别（options "17"）
	private static final int[] ID_CHEXING = { R.id.ll_paoche, R.id.ll_jieche, R.id.ll_taban, R.id.ll_lali,
			R.id.ll_yueye, R.id.ll_taizi, R.id.ll_fugu, R.id.ll_sanlun };
	/**
	 * Parallel to ID_CHEXING: index i of both names the same type, and onClick sends i + 1 as its
	 * id, e.g. ll_taban at index 2 sends "3" with "踏板". Both arrays must keep the same length and
	 * order.
	 */
	private static final String[] CHEXING = { "跑车", "街车", "踏板", "拉力", "越野", "太子", "复古", "三轮" };

	public static void setLoc(String city) {
		// Before the first onCreateView this is null and the call does nothing.
		if (tv_city != null) {
			tv_city.setText(city);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is built and the ads requested only on the first call; later calls reuse the
		// same view, so ads load once per fragment instance.
		if (root == null) {
			root = inflater.inflate(R.layout.activity_tab_home, null);
			initWidget();
			getAD("carousel_home_top");
			getAD("carousel_home_bottom");
		}
		// A view can have only one parent; detaching the cached root from its old container keeps
		// the framework from throwing IllegalStateException when it attaches the view again.
		ViewGroup vg = (ViewGroup) root.getParent();
		if (vg != null) {
			vg.removeView(root);
		}
		return root;
	}

	@Override
	public void initWidget() {
		tv_city = (TextView) root.findViewById(R.id.tv_city);
		// Falls back to 全国 until a city has been stored under loc_city.
		tv_city.setText(SPUtils.get(getActivity(), "loc_city", "全国").toString());
		layout_bannerFrame_home = root.findViewById(R.id.layout_bannerFrame_home);
		layout_bannerFrame_home_bottom = root.findViewById(R.id.layout_bannerFrame_home_bottom);
		int[] ids = { R.id.iv_city, R.id.tv_city, R.id.iv_search, R.id.ll_price, R.id.ll_year, R.id.ll_brand,
				R.id.ll_shangjiache, R.id.ll_gerencheyuan, R.id.ll_business };
		for (int id : ids) {
			root.findViewById(id).setOnClickListener(this);
		}
		// The category buttons share this listener; onClick's default branch maps them back to
		// their index.
		for (int id : ID_CHEXING) {
			root.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_city:// 同城
		case R.id.tv_city:
			startActivity(new Intent(getActivity(), MotoListCityActivity.class));
			break;
		case R.id.iv_search:// 搜索
			// Request code 104 is what onActivityResult checks to treat the reply as a search
			// word.
			startActivityForResult(new Intent(getActivity(), SearchActivity.class), 104);
			break;
		case R.id.ll_price:// 按价格
			choose("价格", OptionsUtils.getJiaGeQuJian(), "price");
			break;
		case R.id.ll_year:// 按年份
			choose("年份", OptionsUtils.getChuChangNianFen(), "year");
			break;
		case R.id.ll_brand:// 按品牌
			// Request code 102 marks the brand picker's reply in onActivityResult.
			startActivityForResult(new Intent(getActivity(), PinpaiListActivity.class), 102);
			break;
		case R.id.ll_shangjiache:// 商家车源
			startList("laiyuan", "2", "商家");
			break;
		case R.id.ll_gerencheyuan:// 个人车源
			startList("laiyuan", "1", "个人");
			break;
		case R.id.ll_business:// 商家
			startActivity(new Intent(getActivity(), BusinessListActivity.class));
			break;
		default:
			// Reached for the eight category buttons; an id that matches none of them does
			// nothing.
			for (int i = 0; i < ID_CHEXING.length; i++) {
				if (v.getId() == ID_CHEXING[i]) {
					startList("chexing", (i + 1) + "", CHEXING[i]);
				}
			}
			break;
		}
	}

	// 车源列表，带一个条件
	private void startList(String key, String id, String content) {
		// The extra names are built from key, e.g. key laiyuan with id "2" gives id_laiyuan="2"
		// and content_laiyuan="商家".
		Intent intent = new Intent(getActivity(), BuyListActivity.class);
		intent.putExtra("id_" + key, id);
		intent.putExtra("content_" + key, content);
		startActivity(intent);
	}

	// 选价格或年份后进入车源宫格
	private void choose(String title, final ArrayList<Choice> choices, final String key) {
		// Without a choice list the grid opens with no filter instead of showing an empty dialog.
		if (choices == null) {
			startActivity(new Intent(getActivity(), BuyGridActivity.class));
			return;
		}
		// Dialog rows are the choices' texts in list order, so which in the click handler indexes
		// choices directly.
		String[] items = new String[choices.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = choices.get(i).getContent();
		}
		new AlertDialog.Builder(getActivity()).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(getActivity(), BuyGridActivity.class);
				intent.putExtra("id_" + key, choices.get(which).getOptionid());
				intent.putExtra("content_" + key, choices.get(which).getContent());
				startActivity(intent);
			}
		}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or one that returns no data, starts nothing.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 104) {
			Intent intent = new Intent(getActivity(), BuyListActivity.class);
			intent.putExtra("searchword", data.getStringExtra("searchword"));
			startActivity(intent);
		} else if (requestCode == 102) {
			Intent intent = new Intent(getActivity(), BuyGridActivity.class);
			// The brand picker answers with id and content, renamed here to the grid's id_brand
			// and content_brand keys.
			intent.putExtra("id_brand", data.getStringExtra("id"));
			intent.putExtra("content_brand", data.getStringExtra("content"));
			startActivity(intent);
		}
	}

	// 广告 p=carousel_home_top 顶部轮播，carousel_home_bottom 底部轮播
	private void getAD(final String p) {
		// Read as a Long because the default 0l is a Long. Adding it to local time aligns the
		// request with the server clock, e.g. local 1,000,000 ms with a difference of -2,000 sends
		// 998,000.
		long difftimestamp = (Long) SPUtils.get(getActivity(), "difftimestamp", 0l);// 系统与本地时间差
		long timestamp = System.currentTimeMillis() + difftimestamp;
		// The sign is the MD5 of the secret followed by app_key, p and timestamp as name=value
		// pairs with no separators, built from the same values sent as parameters.
		OkHttpUtils.get().url(MyConfig.new_url + "/ad/query")
		.addParams("p", p)
		.addParams("app_key", MyConfig.app_key)
		.addParams("timestamp", timestamp + "")
		.addParams("sign", MD5Tools.MD5(MyConfig.app_secret + "app_key=" + MyConfig.app_key + "p=" + p
				+ "timestamp=" + timestamp))
		.build()
		.execute(new StringCallback() {
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				// A failed request only logs; neither banner frame is changed.
				Log.e("dev", "---" + p + "---onError------arg1 = " + arg1);
			}

			@Override
			public void onResponse(String arg0, int arg1) {
				// One callback serves both positions; p decides which list and frame it fills.
				boolean top = "carousel_home_top".equals(p);
				try {
					JsonObject obj = new JsonParser().parse(arg0).getAsJsonObject();
					String retCode = obj.get("retCode").getAsString();
					// Either retCode value counts as success; any other value shows the server's
					// errMsg in a toast.
					if ("0".equals(retCode) || "SUCCESS".equals(retCode)) {
						JsonArray data = obj.get("data").getAsJsonArray();
						for (int i = 0; i < data.size(); i++) {
							JsonObject o = data.get(i).getAsJsonObject();
							if (top) {
								Adinfo ad = new Adinfo();
								// A missing key throws here. The catch below then drops the rest
								// of the array, and the ads added so far are kept.
								ad.setPicPath(o.get("picUrl").getAsString().trim());
								ad.setPicLink(o.get("redirectUrl").getAsString().trim());
								ad.setDataId(o.get("dataId").getAsString().trim());
								ad.setType(o.get("type").getAsString().trim());
								adinfos.add(ad);
							} else {
								Adinfo2 ad = new Adinfo2();
								ad.setPicPath(o.get("picUrl").getAsString().trim());
								ad.setPicLink(o.get("redirectUrl").getAsString().trim());
								ad.setDataId(o.get("dataId").getAsString().trim());
								ad.setType(o.get("type").getAsString().trim());
								adinfos_bottom.add(ad);
							}
						}
					} else {
						ToastUtils.showToast(getActivity(), obj.get("errMsg").getAsString(), 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after success, an error code or a parse failure alike, so a banner that got
				// no ads is hidden.
				showBanner(top);
			}
		});
	}

	// 轮播图，没有广告时隐藏
	private void showBanner(boolean top) {
		// The response can arrive after the fragment has left its activity; then nothing is
		// touched.
		if (getActivity() == null) {
			return;
		}
		View frame = top ? layout_bannerFrame_home : layout_bannerFrame_home_bottom;
		if ((top ? adinfos.size() : adinfos_bottom.size()) == 0) {
			frame.setVisibility(View.GONE);
			return;
		}
		frame.setVisibility(View.VISIBLE);
		if (top) {
			// replace keeps at most one banner fragment per frame. commitAllowingStateLoss lets a
			// late callback commit after state was saved, where commit would throw.
			getChildFragmentManager().beginTransaction().replace(R.id.layout_bannerFrame_home,
					new HomeTopBannerFragment(adinfos, new HomeTopBannerFragment.onCallBack() {
						@Override
						public void imageViewClick(int i) {
							// i indexes the same list handed to the banner, so the tapped
							// picture's type, link and id are read from it.
							adClick(adinfos.get(i).getType(), adinfos.get(i).getPicLink(), adinfos.get(i).getDataId());
						}
					})).commitAllowingStateLoss();
		} else {
			getChildFragmentManager().beginTransaction().replace(R.id.layout_bannerFrame_home_bottom,
					new BannerFragmentBottom(adinfos_bottom, new BannerFragmentBottom.onCallBack() {
						@Override
						public void imageViewClick(int i) {
							adClick(adinfos_bottom.get(i).getType(), adinfos_bottom.get(i).getPicLink(),
									adinfos_bottom.get(i).getDataId());
						}
					})).commitAllowingStateLoss();
		}
	}

	// 广告点击：other 网页，shop 商家，product 车源
	private void adClick(String type, String link, String dataId) {
		// Nothing opens when both link and dataId are empty. A type other than other, shop or
		// product also does nothing.
		if (StringUtils.isEmpty(link) && StringUtils.isEmpty(dataId)) {
			return;
		}
		if ("other".equals(type)) {
			Intent intent_web = new Intent(getActivity(), MyWebView.class);
			intent_web.putExtra("url", link);
			startActivity(intent_web);
		} else if ("shop".equals(type)) {// 公司
			Intent intent_detail = new Intent(getActivity(), BusinessDetailActivity.class);
			intent_detail.putExtra("uid", dataId);
			startActivity(intent_detail);
		} else if ("product".equals(type)) {// 商品
			Intent intent_detail = new Intent(getActivity(), MotoDetailActivity.class);
			intent_detail.putExtra("tid", dataId);
			startActivity(intent_detail);
		}
	}
}
