/*
 * Shows a paged, searchable list of businesses loaded from the server as JSON, with
 * pull-to-refresh and load-more. Refresh and load-more run as task items on the shared
 * AbTaskQueue, and both end in getList. getList sends an HTTP GET with the current page and search
 * word and parses the reply into the static list_new. It then posts message 1 (replace, for page
 * 1) or 2 (append) to mHandler, which copies list_new into list and notifies the adapter. The
 * price option lists are read from SPUtils, or taken from MainActivity's statics, before
 * initWidget builds the adapter.
 */
package com.elrorex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.activity.BusinessDetailActivity;
import com.elrorex.activity.MainActivity;
import com.elrorex.activity.R;
import com.elrorex.adapter.MotoBusinessAdapter;
import com.elrorex.bean.Business;
import com.elrorex.bean.Choice;
import com.elrorex.bean.MotoBusiness;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.OptionsUtils;
import com.elrorex.utils.SPUtils;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class Business_Fragment extends BaseFragment implements View.OnClickListener {
	private View root;

	private AbPullListView lv_list;

	/**
	 * Built once in initWidget over list, so the handler only has to change list's contents and
	 * call notifyDataSetChanged.
	 */
	private MotoBusinessAdapter adapter;
	private EditText et_search;
	private TextView tv_search;
	private int data_count;
	/**
	 * Refresh task: created in onStart, and also run by the search button, so a search always
	 * reloads from page 1.
	 */
	private AbTaskItem item1;
	private AbTaskQueue mAbTaskQueue = null;
	/**
	 * list backs the adapter; list_new holds only the page being parsed. Both are static, so every
	 * instance of this fragment shares them.
	 */
	private static ArrayList<Business> list;
	private static ArrayList<Business> list_new;
	/**
	 * Public and static so other code can read them; they are filled in onCreateView before
	 * initWidget hands them to the adapter.
	 */
	public static ArrayList<Choice> list_qujian;
	public static ArrayList<Choice> list_jiagexianshi;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated and set up only once; later calls reuse the same root view.
		if (null == root) {
			root = inflater.inflate(R.layout.activity_tab_business, null);
			loading.show();
			// Cached JSON under this SharedPreferences key wins; an empty stored value means
			// nothing is cached, so the list from MainActivity is used.
			if (!StringUtils.isEmpty(SPUtils.get(getContext(), "options_list_jiagequjian", "").toString())) {
				list_qujian = OptionsUtils
						.getJiaGeQuJianByJson(SPUtils.get(getContext(), "options_list_jiagequjian", "").toString());
				Log.e("huwq", "--------------options_list_jiagequjian != null");
			} else {
				Log.e("huwq", "--------------options_list_jiagequjian = null");
				list_qujian = MainActivity.list_qujian;
			}
			if (!StringUtils.isEmpty(SPUtils.get(getContext(), "options_list_jiagexianshi", "").toString())) {
				Log.e("huwq", "--------------list_jiagexianshi != null");
				list_jiagexianshi = OptionsUtils
						.getJiagexianshiByJson(SPUtils.get(getContext(), "options_list_jiagexianshi", "").toString());
			} else {
				list_jiagexianshi = MainActivity.list_jiagexianshi;
				Log.e("huwq", "--------------options_list_jiagexianshi = null");
			}

			// Must come after both option lists are set, because the adapter constructor receives
			// them.
			initWidget();

		}

		// A reused root may still be attached to its old container, and Android refuses to add a
		// view that already has a parent, so it is removed first.
		ViewGroup vg = (ViewGroup) root.getParent();

		if (vg != null) {
			vg.removeView(root);
		}

		return root;
	}

	/**
	 * One-based page number: load-more raises it, failures lower it, and refresh resets it to 1.
	 */
	private int page = 1;
	/**
	 * Only the first onStart loads data automatically; later onStart calls rebuild the tasks and
	 * listeners without fetching again.
	 */
	private boolean first = true;

	@Override
	public void onStart() {
		super.onStart();

		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {
			@Override
			public void update() {
			}

			@Override
			public void get() {
				try {
					// Resetting to 1 makes getList post message 1, which replaces the list instead
					// of appending to it.
					page = 1;
					list_new = new ArrayList<Business>();
					getList();

				} catch (Exception e) {
					list_new.clear();
				}

			}
		};

		final AbTaskItem item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {

			@Override
			public void update() {
			}

			@Override
			public void get() {
				try {
					Thread.sleep(700);

					// For example, page 2 becomes 3; if getList throws, the catch clears list_new
					// and puts page back to 2.
					page += 1;
					list_new = new ArrayList<Business>();
					getList();

				} catch (Exception e) {

					list_new.clear();
					page -= 1;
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

		// Clearing the flag before executing means a second onStart can never queue a duplicate
		// initial load.
		if (first) {
			first = false;
			mAbTaskQueue.execute(item1);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Business_Fragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Business_Fragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Sent as the searchword parameter on every request, so a search also filters later refreshes
	 * and load-mores.
	 */
	private String searchword = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// Empty or blank input is ignored, so once a search word is set, the button alone
			// cannot clear it.
			if (!StringUtils.isEmpty(et_search.getText().toString().trim())) {
				loading.show();

				searchword = et_search.getText().toString().trim();
				mAbTaskQueue.execute(item1);

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initWidget() {
		mAbTaskQueue = AbTaskQueue.getInstance();
		list = new ArrayList<Business>();
		et_search = (EditText) root.findViewById(R.id.et_search);
		tv_search = (TextView) root.findViewById(R.id.tv_search);
		lv_list = (AbPullListView) root.findViewById(R.id.lv_list);

		adapter = new MotoBusinessAdapter(getActivity(), list, list_jiagexianshi, list_qujian);
		lv_list.setAdapter(adapter);

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent_detail = new Intent(getActivity(), BusinessDetailActivity.class);
				// Subtracts one to turn the clicked row into an index in list: position 1 opens
				// list.get(0).
				intent_detail.putExtra("uid", list.get(position - 1).getUid());
				startActivity(intent_detail);

			}
		});

		tv_search.setOnClickListener(this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support library Fragment's private mChildFragmentManager to null through
			// reflection. If the field is missing or cannot be written, the exception is swallowed
			// and detach finishes normally.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException | IllegalAccessException e) {
		}
	}

	/**
	 * Message 1 replaces the list, 2 appends to it, and 99 shows msg.obj as a 700 ms toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 刷新
				list.clear();
				if (list_new != null && list_new.size() > 0) {
					list.addAll(list_new);
					list_new.clear();
				}
				adapter.notifyDataSetChanged();
				lv_list.stopRefresh();
				break;
			case 2:
				// 加载更多
				if (list_new != null && list_new.size() > 0) {
					list.addAll(list_new);
					adapter.notifyDataSetChanged();
					list_new.clear();
				}
				lv_list.stopLoadMore();
				break;
			case 99:
				ToastUtils.showToast(getActivity(), msg.obj.toString(), 700);
				break;
			default:
				break;
			}
		}
	};

	private void getList() {

		// Starts from a fresh list on every request, whatever list the calling task created.
		list_new = new ArrayList<Business>();

		Log.e("huwq", "------------- url = " + MyConfig.url + "?id=moto8_app&module=dealer_index&page=" + page);

		// Query parameters are id, module, searchword and page; searchword is empty until a search
		// is made.
		OkHttpUtils.get().url(MyConfig.url).addParams("id", "moto8_app").addParams("module", "dealer_index")//
				.addParams("searchword", searchword).addParams("page", page + "").build()//
				.execute(new com.zhy.http.okhttp.callback.StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						Log.e("huwq", "------onError------arg0 = " + arg0);
						Log.e("huwq", "------onError------arg1 = " + arg1);
						if (loading.isShowing()) {
							loading.dismiss();
						}
						lv_list.stopRefresh();
						lv_list.stopLoadMore();
						if (page > 1) page -= 1;
					}

					@Override
					public void onResponse(String arg0, int arg1) {

						// Expected shape: result.data is an object keyed per business, and each
						// value carries a nested "last" object of listings. Any exception stops
						// parsing but keeps the entries added so far, and the handler message
						// below is still sent.
						try {
						JsonParser parser = new JsonParser();
						JsonElement element = parser.parse(arg0);
						JsonObject obj = element.getAsJsonObject();
						JsonElement result = obj.get("result");
						JsonElement status = obj.get("status");
						JsonElement data = result.getAsJsonObject().get("data");
						data_count = result.getAsJsonObject().get("data_count").getAsInt();

							JsonObject data_list = data.getAsJsonObject();
							Set<Map.Entry<String, JsonElement>> entries = data_list.entrySet();

							for (Map.Entry<String, JsonElement> entry : entries) {

								Business r = new Business();
								r.setUid(entry.getKey());
								r.setUid(entry.getValue().getAsJsonObject().get("uid").toString());
								r.setAvatar(entry.getValue().getAsJsonObject().get("avatar").toString());
								r.setName(entry.getValue().getAsJsonObject().get("name").getAsString());
								r.setLastpost(entry.getValue().getAsJsonObject().get("lastpost").toString());
								r.setMobile(entry.getValue().getAsJsonObject().get("mobile").toString());
								r.setQQ(entry.getValue().getAsJsonObject().get("qq").toString());
								r.setCredits(entry.getValue().getAsJsonObject().get("credits").toString());

								// Collects this business's listings from its nested "last" object,
								// one MotoBusiness per entry.
								ArrayList<MotoBusiness> last = new ArrayList<MotoBusiness>();
								Set<Map.Entry<String, JsonElement>> entries_last = entry.getValue().getAsJsonObject()
										.get("last").getAsJsonObject().entrySet();
								for (Map.Entry<String, JsonElement> entry_last : entries_last) {
									MotoBusiness m = new MotoBusiness();
									m.setTid(entry_last.getValue().getAsJsonObject().get("tid").getAsString());
									m.setSubject(entry_last.getValue().getAsJsonObject().get("subject").getAsString());
									m.setJiage(entry_last.getValue().getAsJsonObject().get("jiage").getAsString());
									m.setQujian(entry_last.getValue().getAsJsonObject().get("qujian").getAsString());
									m.setJiagexianshi(
											entry_last.getValue().getAsJsonObject().get("jiagexianshi").getAsString());
									m.setShowpic(entry_last.getValue().getAsJsonObject().get("showpic").getAsString());
									last.add(m);
								}
								Log.e("huwq", "-------------name = " + entry.getValue().getAsJsonObject().get("name").toString());
								r.setLast(last);
								list_new.add(r);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The page number decides the merge: page 1 replaces the list, and any
						// later page is appended.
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

}
