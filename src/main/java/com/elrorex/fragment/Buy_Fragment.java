/*
 * Shows a paged, filterable list of vehicle listings and lets the user narrow it by city, sort
 * order, type, brand, price, search text and a full filter screen. Each filter is held as a pair
 * of fields, a display label and an id where "all" means unfiltered; popups and child activities
 * write these pairs, setChoiceCount turns them into a badge count, and getList sends them as query
 * parameters. Loading runs through two task items on a shared AbTaskQueue: item1 reloads page 1
 * and item2 fetches the next page. getList parses the response into the static list_new buffer and
 * posts message 1 or 2 to mHandler, which moves the rows into the static list that both adapters
 * share. A touch listener slides the search bar out of view on upward swipes and back on downward
 * ones.
 */
package com.elrorex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.activity.FilterActivity;
import com.elrorex.activity.MotoDetailActivity;
import com.elrorex.activity.PinpaiListActivity;
import com.elrorex.activity.R;
import com.elrorex.activity.SearchActivity;
import com.elrorex.activity.ShengListActivity;
import com.elrorex.adapter.CarSell3Adapter;
import com.elrorex.adapter.CarSellAdapter;
import com.elrorex.adapter.ChoiceAdapter;
import com.elrorex.bean.Choice;
import com.elrorex.bean.Moto;
import com.elrorex.bean.ValueDetail;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.OptionsUtils;
import com.elrorex.utils.SPUtils;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * Acts as its own click listener; onClick dispatches by view id to the city row, search box, three
 * popup buttons, brand, filter and list style toggle.
 */
public class Buy_Fragment extends BaseFragment implements View.OnClickListener{

	private RequestQueue requestQueue;
	/**
	 * Rows currently displayed; both adapters are given this reference in initWidget, so it must
	 * be changed in place with clear and addAll rather than reassigned, or the adapters would keep
	 * showing the old list.
	 */
	private static ArrayList<Moto> list;
	/**
	 * Staging buffer that getList fills from one response; mHandler copies it into list and clears
	 * it. A new ArrayList is assigned before each request.
	 */
	private static ArrayList<Moto> list_new;
	/**
	 * Option lists for the popups; initWidget sets them to empty lists and the thread started in
	 * onCreateView then replaces them with the OptionsUtils data, so a popup binds whichever list
	 * the field holds when it is opened.
	 */
	private static ArrayList<Choice> paixu;
	private static ArrayList<Choice> nianfen;
	private static ArrayList<Choice> chexing;
	private static ArrayList<Choice> jiage;
	private AbPullListView lv_list;
	private CarSellAdapter adapter;
	private CarSell3Adapter adapter3;
	private String list_switch = "1";//1：adapter  3：adapter3
	private TextView tv_city,tv_search,tv_num_choice;
	private LinearLayout ll_city,invis;
	
	private ImageView iv_list_switch;
	
	private TextView tv_0,tv_1,tv_2,tv_3,tv_5;
	
	private View root;
	
	/**
	 * Shared task queue obtained in initWidget; item1 and item2 both run on it.
	 */
	private AbTaskQueue mAbTaskQueue = null;
    private AbTaskItem item1;

	/**
	 * One-based page sent to the server; item1 resets it to 1, item2 raises it before requesting,
	 * and failures lower it again so the next load-more asks for the same page.
	 */
	private int page = 1;
	private PopupWindow popupWindow;
	
	/**
	 * Makes only the first onStart trigger the initial load; later onStart calls only rebuild the
	 * tasks and re-register the pull listener.
	 */
	private boolean first = true;
	
	/**
	 * Whether the search bar is currently slid out of view; flipped each time a slide animation
	 * starts.
	 */
	private boolean mIsTitleHide = false;
	/**
	 * True while a slide animation runs; the touch listener ignores all events until
	 * onAnimationEnd clears it.
	 */
	private boolean mIsAnim = false;
	/**
	 * Position of the previous touch event; updated on every move, so the deltas are measured
	 * between events, not across the whole gesture.
	 */
	private float lastX = 0;
	private float lastY = 0;
	private boolean isDown = false;
	private boolean isUp = false;
	private View search_layout;
	private View screen_layout;
	private View layout;
	
	/**
	 * Search text sent as the searchword parameter; empty means no text search. It is set only
	 * from the search screen's result.
	 */
	private String searchword = "";
	
	/**
	 * Chosen city label and id; the id is sent as suozaidi. The defaults mean nationwide with no
	 * city filter and may be replaced by the saved location in initWidget.
	 */
	private String city = "全国";
	private String city_id = "all";
	
	/**
	 * Display labels per filter; the defaults are the category names the buttons show when nothing
	 * is chosen. Popups set only the sort, type and price labels; the others come back from the
	 * brand or filter screens.
	 */
	private String choice_paixu = "排序";
	private String choice_pinpai = "品牌";
	private String choice_jiage = "价格";
	private String choice_licheng = "里程";
	private String choice_chexing = "车型";
	private String choice_laiyuan = "来源";
	private String choice_pailiang = "排量";
	private String choice_nianfen = "年份";
	
	/**
	 * Ids sent to the server per filter; "all" means unfiltered and is what setChoiceCount treats
	 * as not selected.
	 */
	private String choice_id_paixu = "all";
	private String choice_id_pinpai = "all";
	private String choice_id_jiage = "all";
	private String choice_id_licheng = "all";
	private String choice_id_chexing = "all";
	private String choice_id_laiyuan = "all";
	private String choice_id_pailiang = "all";
	private String choice_id_nianfen = "all";
	/**
	 * Has no matching label field; it is only passed to the filter screen and read back from its
	 * result.
	 */
	private String choice_id_damao = "all";
	
	/**
	 * Applies finished loads to the list; messages are posted from getList's response callback.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Refresh result: the whole list is replaced, even by an empty result, so a filter
			// with no matches shows an empty list.
			case 1:
				list.clear();
				if(list_new!=null && list_new.size()>0){
					list.addAll(list_new);
					list_new.clear();
				}
				// Both adapters wrap the same list, so both are notified and whichever one is
				// attached redraws.
				adapter.notifyDataSetChanged();
				adapter3.notifyDataSetChanged();
				lv_list.stopRefresh();
				break;
			// Load-more result: rows are appended only when the page returned some; in every case
			// the load-more footer is stopped.
			case 2:
				if(list_new!=null && list_new.size()>0){
					list.addAll(list_new);
					adapter.notifyDataSetChanged();
					adapter3.notifyDataSetChanged();
					list_new.clear();
				}
				lv_list.stopLoadMore();
				break;
			// Shows msg.obj as text in a 700 ms toast; msg.obj must be non-null for this message.
			case 99:
				ToastUtils.showToast(getActivity(), msg.obj.toString(), 700);
				break;
			}
		};
	};
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept in root; when the fragment's view is recreated, the
		// cached root is returned without rerunning setup or the option load.
		if(root==null){
			root = inflater.inflate(R.layout.activity_tab_buy, null);
			
			// The dialog is dismissed by getList's callbacks once the first request finishes.
			loading.show();
			
			initWidget();
			
			// Builds the popup option lists off the main thread; a popup opened before this
			// finishes sees the empty lists initWidget assigned.
			new Thread(new Runnable() {
				@Override
				public void run() {
					//排序数据
					paixu = OptionsUtils.getPaiXu();
					//年份数据
					nianfen = OptionsUtils.getChuChangNianFen();
					//车型数据
					chexing = OptionsUtils.getCheXingLeiBie();
					//价格数据
					jiage = OptionsUtils.getJiaGeQuJian();
				}
			}).start();
		}
		
		//缓存的rootView需要判断是否已经被加过parent,如果有parent需要从parent删除,否则发生这个root已经有parent的错误
		ViewGroup vg = (ViewGroup) root.getParent();
		if (vg != null) {
			vg.removeView(root);
		}
		
		return root;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// item1 is a field because popup picks and activity results also run it; it is rebuilt on
		// every onStart, and the pull listener reads the field, so it always uses the newest
		// instance.
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {
			@Override
			public void update() {
			}
			@Override
			public void get() {
				try {
					// Resetting page before getList routes the response to message 1, which
					// replaces the list.
					page = 1;
					list_new = new ArrayList<Moto>();
					getList();
				} catch (Exception e) {
					// getList only starts the request here and its result arrives later in a
					// callback, so this catch covers only failures while building or sending it.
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
					// Waits 700 ms, then advances the page; on failure the page is rolled back.
					// Example: page 3 becomes 4, an exception puts it back to 3.
					Thread.sleep(700);
					page = page + 1;
					list_new = new ArrayList<Moto>();
					getList();
				} catch (Exception e) {
					list_new.clear();
					page = page - 1;
				}
			}
		};
		
		// Pull-down runs item1 to reload; pull-up runs item2 to fetch the next page.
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
		
		// Initial load, run only on the first start.
		if(first){
			first = false;
			mAbTaskQueue.execute(item1);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports this page to the analytics SDK; it is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("Buy_Fragment"); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Buy_Fragment"); 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Request codes 101 city, 102 brand, 103 filter and 104 search are matched in
		// onActivityResult.
		switch(v.getId()){
		case R.id.ll_city://选择城市
			Intent intent_city = new Intent(getActivity(),ShengListActivity.class);
			startActivityForResult(intent_city,101);
			break;
		case R.id.tv_search://搜索
			Intent intent_search = new Intent(getActivity(),SearchActivity.class);
			// Passes the current search text so the search screen starts with it; omitted when the
			// box is empty.
			if(!StringUtils.isEmpty(tv_search.getText().toString())){
				intent_search.putExtra("searchword", tv_search.getText().toString());
			}
			startActivityForResult(intent_search,104);
			break;
		// Sort, type and price open the side popup with indexes 0, 1 and 3, which initPopupWindow
		// maps to the matching option list.
		case R.id.tv_0:
			initPopupWindow(0);
			break;
		case R.id.tv_1:
			initPopupWindow(1);
			break;
		case R.id.tv_2://品牌
			Intent intent_pinpai = new Intent(getActivity(),PinpaiListActivity.class);
			startActivityForResult(intent_pinpai,102);
			break;
		case R.id.tv_3:
			initPopupWindow(3);
			break;
		case R.id.tv_5://筛选
			// Sends the current label and id pairs so the filter screen starts from the current
			// state; a pair is added only when its label is non-empty.
			Intent intent_filter = new Intent(getActivity(),FilterActivity.class);
			if(!StringUtils.isEmpty(city)){
				intent_filter.putExtra("choice_city", city);
				intent_filter.putExtra("choice_id_city", city_id);
			}
			if(!StringUtils.isEmpty(choice_pinpai)){
				intent_filter.putExtra("choice_pinpai", choice_pinpai);
				intent_filter.putExtra("choice_id_pinpai", choice_id_pinpai);
			}
			if(!StringUtils.isEmpty(choice_jiage)){
				intent_filter.putExtra("choice_jiage", choice_jiage);
				intent_filter.putExtra("choice_id_jiage", choice_id_jiage);
			}
			if(!StringUtils.isEmpty(choice_licheng)){
				intent_filter.putExtra("choice_licheng", choice_licheng);
				intent_filter.putExtra("choice_id_licheng", choice_id_licheng);
			}
			if(!StringUtils.isEmpty(choice_chexing)){
				intent_filter.putExtra("choice_chexing", choice_chexing);
				intent_filter.putExtra("choice_id_chexing", choice_id_chexing);
			}
			if(!StringUtils.isEmpty(choice_laiyuan)){
				intent_filter.putExtra("choice_laiyuan", choice_laiyuan);
				intent_filter.putExtra("choice_id_laiyuan", choice_id_laiyuan);
			}
			if(!StringUtils.isEmpty(choice_pailiang)){
				intent_filter.putExtra("choice_pailiang", choice_pailiang);
				intent_filter.putExtra("choice_id_pailiang", choice_id_pailiang);
			}
			if(!StringUtils.isEmpty(choice_nianfen)){
				intent_filter.putExtra("choice_nianfen", choice_nianfen);
				intent_filter.putExtra("choice_id_nianfen", choice_id_nianfen);
			}
			if(!StringUtils.isEmpty(choice_id_damao)){
				intent_filter.putExtra("choice_id_damao", choice_id_damao);
			}
			startActivityForResult(intent_filter,103);
			break;
		case R.id.iv_list_switch://样式1/3切换
			// Swaps between the two row styles; both adapters share list, so the switch needs no
			// reload.
			if("1".equals(list_switch)){
				list_switch = "3";
				lv_list.setAdapter(adapter3);
				
				iv_list_switch.setImageResource(R.drawable.new_list_switch_3);
			}else if("3".equals(list_switch)){
				list_switch = "1";
				lv_list.setAdapter(adapter);
				
				iv_list_switch.setImageResource(R.drawable.new_list_switch);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initWidget() {
		// The queue and views are set here, before onStart runs item1 and before the touch
		// listener reads layout and search_layout.
		mAbTaskQueue = AbTaskQueue.getInstance();
		
		requestQueue = Volley.newRequestQueue(getActivity());
		
		layout = root.findViewById(R.id.layout);
		search_layout = root.findViewById(R.id.search_layout);
		screen_layout = root.findViewById(R.id.screen_layout);
		
		ll_city = (LinearLayout) root.findViewById(R.id.ll_city);
		tv_city = (TextView) root.findViewById(R.id.tv_city);
		tv_search = (TextView) root.findViewById(R.id.tv_search);
		
		invis = (LinearLayout) root.findViewById(R.id.ll_num);
		tv_0 = (TextView) root.findViewById(R.id.tv_0);//排序
		tv_1 = (TextView) root.findViewById(R.id.tv_1);//车型
		tv_2 = (TextView) root.findViewById(R.id.tv_2);//品牌
		tv_3 = (TextView) root.findViewById(R.id.tv_3);//价格
		tv_5 = (TextView) root.findViewById(R.id.tv_5);//筛选
		tv_num_choice = (TextView) root.findViewById(R.id.tv_num_choice);//已选条件数
		
		iv_list_switch = (ImageView) root.findViewById(R.id.iv_list_switch);
		
		// list must exist before the adapters are built, because they keep this reference.
		list = new ArrayList<Moto>();
		paixu = new ArrayList<Choice>();
		nianfen = new ArrayList<Choice>();
		chexing = new ArrayList<Choice>();
		jiage = new ArrayList<Choice>();
		
		lv_list = (AbPullListView) root.findViewById(R.id.lv_buy);
		adapter = new CarSellAdapter(getActivity(), list);
		adapter3 = new CarSell3Adapter(getActivity(), list);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent_detail = new Intent(getActivity(), MotoDetailActivity.class);
				// The index is shifted by one, so position 1 maps to the first listing; its tid
				// opens the detail screen.
				intent_detail.putExtra("tid", list.get(position-1).getTid());
				startActivity(intent_detail);
			}
		});
		// Slides the title and search area away on an upward swipe and back on a downward one;
		// returns false so the list still scrolls normally.
		lv_list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!mIsAnim){
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						lastY = event.getY();
						lastX = event.getX();
						break;
					// A move counts only if horizontal change is under 8 and vertical change above
					// 8 since the last event. Example: lastY 300, curY 288, dX 3 gives dY 12 and
					// down false, so a visible bar hides.
					case MotionEvent.ACTION_MOVE:
						float curY = event.getY();
						float curX = event.getX();
						float dY = Math.abs(curY - lastY);
						float dX = Math.abs(curX - lastX);
		
						boolean down = curY > lastY;
						lastY = curY;
						lastX = curX;
		
						isUp = dX < 8 && dY > 8 && !mIsTitleHide && !down;
		
						isDown = dX < 8 && dY > 8 && mIsTitleHide && down;
						if(isUp){
							// Moves layout up by the search bar's height; the list's top margin
							// shrinks at once to what remains so the list follows the bar.
							ObjectAnimator animator1 = ObjectAnimator.ofFloat(layout, "translationY", new float[] { 0, -search_layout.getHeight() });
							animator1.setInterpolator(new AccelerateDecelerateInterpolator());
							animator1.setDuration(200);
							animator1.start();
							animator1.addListener(new Animator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator animator) {}
								@Override
								public void onAnimationRepeat(Animator animator) {}
								@Override
								public void onAnimationEnd(Animator animator) {
									mIsAnim = false;
								}
								@Override
								public void onAnimationCancel(Animator animator) {}
							});
							setMarginTop(layout.getHeight()-search_layout.getHeight());
						}else if(isDown){
							// Slides back from minus the bar height to 0; the full top margin is
							// restored only when the animation ends.
							ObjectAnimator animator1 = ObjectAnimator.ofFloat(layout, "translationY", new float[] { -search_layout.getHeight(), 0 });
							animator1.setDuration(200);
							animator1.setInterpolator(new AccelerateDecelerateInterpolator());
							animator1.start();
							animator1.addListener(new Animator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator animator) {}
								@Override
								public void onAnimationRepeat(Animator animator) {}
								@Override
								public void onAnimationEnd(Animator animator) {
									setMarginTop(layout.getHeight());
									mIsAnim = false;
								}
								@Override
								public void onAnimationCancel(Animator animator) {}
							});
						}else{
							// Small or sideways moves leave the hidden flag and animation flag
							// unchanged.
							break;
						}
						// The flag flips as soon as an animation starts; mIsAnim blocks further
						// handling until onAnimationEnd.
						mIsTitleHide = !mIsTitleHide;
						mIsAnim = true;
						break;
					}
				}
				return false;
			}
		});
		
		// Saved location from preferences; used only when both values are non-empty and
		// OptionsUtils finds an id for the city name, otherwise the nationwide defaults stay.
		String loc_city = SPUtils.get(getActivity(), "loc_city", "").toString();
		String loc_city_id = SPUtils.get(getActivity(), "loc_city_id", "").toString();
		Log.e("motolist", "----------------loc_city = "+loc_city);
		Log.e("motolist", "----------------loc_city_id = "+loc_city_id);
		if(!StringUtils.isEmpty(loc_city) && !StringUtils.isEmpty(loc_city_id) && !StringUtils.isEmpty(OptionsUtils.getCityId(loc_city))){
			city = loc_city;
			city_id = loc_city_id;
			tv_city.setText(city);
			
			// A non-all city id counts as one selected condition on the badge.
			setChoiceCount();
		}
		
		ll_city.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		tv_0.setOnClickListener(this);
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		tv_5.setOnClickListener(this);
		iv_list_switch.setOnClickListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set the support Fragment's private child manager field to null;
			// if the field is missing or inaccessible the exception is ignored and detach goes on.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
	}
	
	/**
	 * Requests one page of listings for the current page number and filters; it returns at once
	 * and delivers results only through mHandler.
	 */
	private void getList(){
		// A fresh buffer per request, replacing the one set by the calling task.
		list_new = new ArrayList<Moto>();
		
		// An empty filter id falls back to all, so the parameter is sent with a value.
		if(StringUtils.isEmpty(city_id))city_id = "all";
		if(StringUtils.isEmpty(choice_id_paixu))choice_id_paixu = "all";
		if(StringUtils.isEmpty(choice_id_chexing))choice_id_chexing = "all";
		if(StringUtils.isEmpty(choice_id_pinpai))choice_id_pinpai = "all";
		if(StringUtils.isEmpty(choice_id_jiage))choice_id_jiage = "all";
		if(StringUtils.isEmpty(choice_id_nianfen))choice_id_nianfen = "all";
		if(StringUtils.isEmpty(choice_id_licheng))choice_id_licheng = "all";
		if(StringUtils.isEmpty(choice_id_laiyuan))choice_id_laiyuan = "all";
		if(StringUtils.isEmpty(choice_id_pailiang))choice_id_pailiang = "all";
		if(StringUtils.isEmpty(choice_id_damao))choice_id_damao = "all";
		
		Log.e("motolist", "------------url = "+MyConfig.url2+"?module=moto_list&version=1&page="+page+"&suozaidi="+"&searchword="+"");
		
		// GET to MyConfig.url2 with the filters as query parameters. The key chexing carries
		// choice_id_pinpai and leibie carries choice_id_chexing; version comes from preferences
		// with 1 as fallback, and the order is always descending.
		OkHttpUtils.get().url(MyConfig.url2)
		.addParams("module", "moto_list")
		.addParams("version", SPUtils.get(getActivity(), "version_interface", "1").toString())
		.addParams("page", page+"")
		.addParams("suozaidi", city_id)
		.addParams("orderby", choice_id_paixu)
		.addParams("ascdesc", "desc")
		.addParams("leibie", choice_id_chexing)
		.addParams("chexing", choice_id_pinpai)
		.addParams("qujian", choice_id_jiage)
		.addParams("nianfen", choice_id_nianfen)
		.addParams("licheng",choice_id_licheng)
		.addParams("laiyuan", choice_id_laiyuan)
		.addParams("pailiang", choice_id_pailiang)
		.addParams("damao", choice_id_damao)
		.addParams("searchword", searchword)
		.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("motolist", "------onError------arg0 = "+call);
				Log.e("motolist", "------onError------arg1 = "+e);
				
				if(loading.isShowing())loading.dismiss();
				lv_list.stopRefresh();
				lv_list.stopLoadMore();
				if(page > 1)page = page - 1;
			}
			@Override
			public void onResponse(String response, int id) {
				try {
					// Expects an object whose data field is itself an object of keyed listing
					// objects; each value's fields are copied into a Moto.
					JsonParser parser = new JsonParser(); 
					JsonElement element = parser.parse(response);    
					JsonObject obj = element.getAsJsonObject();
					JsonElement data = obj.get("data");
					obj.get("status");
					JsonObject data_list = data.getAsJsonObject();
					
					Set<Map.Entry<String, JsonElement>> entries = data_list.entrySet();
					Iterator<Map.Entry<String, JsonElement>> it = entries.iterator();
					while(it.hasNext()){
						Moto mt = new Moto();
						Map.Entry<String, JsonElement> entry = it.next();
						// toString() returns the JSON text, so a string value keeps its quotes,
						// whereas subject and author use getAsString() for the bare text.
						mt.setTid(entry.getValue().getAsJsonObject().get("tid").toString());
						mt.setSubject(entry.getValue().getAsJsonObject().get("subject").getAsString().trim());
						mt.setShowpic(entry.getValue().getAsJsonObject().get("showpic").toString());
						mt.setAuthor(entry.getValue().getAsJsonObject().get("author").getAsString());
						mt.setClosed(entry.getValue().getAsJsonObject().get("closed").toString());
						mt.setDateline(entry.getValue().getAsJsonObject().get("dateline").toString());
						mt.setLastpost(entry.getValue().getAsJsonObject().get("lastpost").toString());
						//来源
						ValueDetail laiyuan = new ValueDetail();
						// Each optionlist entry is an object with title, unit, type and value,
						// copied here as JSON text.
						laiyuan.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("laiyuan").getAsJsonObject().get("title").toString());
						laiyuan.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("laiyuan").getAsJsonObject().get("unit").toString());
						laiyuan.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("laiyuan").getAsJsonObject().get("type").toString());
						laiyuan.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("laiyuan").getAsJsonObject().get("value").toString());
						mt.setLaiyuan(laiyuan);
						//所在地
						ValueDetail suozaidi = new ValueDetail();
						suozaidi.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("suozaidi").getAsJsonObject().get("title").toString());
						suozaidi.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("suozaidi").getAsJsonObject().get("unit").toString());
						suozaidi.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("suozaidi").getAsJsonObject().get("type").toString());
						suozaidi.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("suozaidi").getAsJsonObject().get("value").toString());
						mt.setSuozaidi(suozaidi);
						//价格显示
						ValueDetail jiagexianshi = new ValueDetail();
						jiagexianshi.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("title").toString());
						jiagexianshi.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("unit").toString());
						jiagexianshi.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("type").toString());
						jiagexianshi.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("value").toString());
						mt.setJiagexianshi(jiagexianshi);
						//区间
						ValueDetail qujian = new ValueDetail();
						qujian.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("qujian").getAsJsonObject().get("title").toString());
						qujian.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("qujian").getAsJsonObject().get("unit").toString());
						qujian.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("qujian").getAsJsonObject().get("type").toString());
						qujian.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("qujian").getAsJsonObject().get("value").toString());
						mt.setQujian(qujian);
						//价格
						ValueDetail jiage = new ValueDetail();
						jiage.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiage").getAsJsonObject().get("title").toString());
						jiage.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiage").getAsJsonObject().get("unit").toString());
						jiage.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiage").getAsJsonObject().get("type").toString());
						jiage.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("jiage").getAsJsonObject().get("value").toString());
						mt.setJiage(jiage);
						//年份
						ValueDetail nianfen = new ValueDetail();
						nianfen.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("nianfen").getAsJsonObject().get("title").toString());
						nianfen.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("nianfen").getAsJsonObject().get("unit").toString());
						nianfen.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("nianfen").getAsJsonObject().get("type").toString());
						nianfen.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("nianfen").getAsJsonObject().get("value").toString());
						mt.setNianfen(nianfen);
						//排量
						ValueDetail pailiang = new ValueDetail();
						pailiang.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("pailiang").getAsJsonObject().get("title").toString());
						pailiang.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("pailiang").getAsJsonObject().get("unit").toString());
						pailiang.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("pailiang").getAsJsonObject().get("type").toString());
						pailiang.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("pailiang").getAsJsonObject().get("value").toString());
						mt.setPailiang(pailiang);
						//里程
						ValueDetail licheng = new ValueDetail();
						licheng.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("licheng").getAsJsonObject().get("title").toString());
						licheng.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("licheng").getAsJsonObject().get("unit").toString());
						licheng.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("licheng").getAsJsonObject().get("type").toString());
						licheng.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("licheng").getAsJsonObject().get("value").toString());
						mt.setLicheng(licheng);
						//图片1
						ValueDetail img1 = new ValueDetail();
						img1.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img1").getAsJsonObject().get("title").toString());
						img1.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img1").getAsJsonObject().get("unit").toString());
						img1.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img1").getAsJsonObject().get("type").toString());
						img1.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img1").getAsJsonObject().get("value").toString());
						mt.setImg1(img1);
						//图片2
						ValueDetail img2 = new ValueDetail();
						img2.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img2").getAsJsonObject().get("title").toString());
						img2.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img2").getAsJsonObject().get("unit").toString());
						img2.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img2").getAsJsonObject().get("type").toString());
						img2.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img2").getAsJsonObject().get("value").toString());
						mt.setImg2(img2);
						//图片5
						ValueDetail img5 = new ValueDetail();
						img5.setTitle(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img5").getAsJsonObject().get("title").toString());
						img5.setUnit(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img5").getAsJsonObject().get("unit").toString());
						img5.setType(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img5").getAsJsonObject().get("type").toString());
						img5.setValue(entry.getValue().getAsJsonObject().get("optionlist").getAsJsonObject().get("img5").getAsJsonObject().get("value").toString());
						mt.setImg5(img5);
						
						// A listing is added only after all its fields are read; a missing key
						// throws inside the loop, which ends parsing but keeps the rows already
						// added and still posts them below.
						list_new.add(mt);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Page 1 replaces the list with message 1 and later pages append with message 2;
				// this runs even after a parse failure, so the pull indicators stop.
				if(page == 1){
					mHandler.sendEmptyMessage(1);
				}else {
					mHandler.sendEmptyMessage(2);
				}
				if(loading.isShowing())loading.dismiss();
			}
		});
	}
	
	// 设置listview的MarginTop，配合标题栏的隐藏显示动画
	public void setMarginTop(int marginTop) {
		// Replaces the list's layout params with new MATCH_PARENT ones carrying only the top
		// margin, so any other RelativeLayout rules on the list are not kept.
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParam.setMargins(0, marginTop, 0, 0);
		lv_list.setLayoutParams(layoutParam);
		lv_list.invalidate();
	}

	/**
	 * Builds a right-side popup of options for index swch: 0 sort, 1 type, 3 price, 4 year; 2 and
	 * other values get no adapter and show an empty list.
	 */
	protected void initPopupWindow(final int swch) {
        View popupWindowView = getActivity().getLayoutInflater().inflate(R.layout.popup_list, null);
        // 创建PopupWindow实例，宽度为屏幕宽度的4/5
        popupWindow = new PopupWindow(popupWindowView, displayWidth*4/5, displayHeight-getStatusBarHeight(), true);
        // 动画效果
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		// 点击外部取消
		popupWindow.setBackgroundDrawable(dw);
		// 弹出PopupWindow
		popupWindow.showAtLocation(getActivity().getLayoutInflater().inflate(R.layout.activity_list_buy, null), Gravity.RIGHT, 0, displayWidth*4/5);
		// 背景变灰
		backgroundAlpha(0.5f);
		// 添加pop窗口关闭事件
		popupWindow.setOnDismissListener(new popupDismissListener());
		
		// Returns false, so touches go on to the popup's own views.
		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Stays null for indexes that have no option list.
		ChoiceAdapter ca = null;
		
		TextView tv_title_pop = (TextView) popupWindowView.findViewById(R.id.tv_title_pop);
		if(swch == 0){
			tv_title_pop.setText("排序");
			ca = new ChoiceAdapter(getActivity(), paixu);
		}else if(1 == swch){
			tv_title_pop.setText("车型");
			ca = new ChoiceAdapter(getActivity(), chexing);
		}else if(2 == swch){
			tv_title_pop.setText("品牌");
		}else if(3 == swch){
			tv_title_pop.setText("价格");
			ca = new ChoiceAdapter(getActivity(), jiage);
		}else if(4 == swch){
			tv_title_pop.setText("年份");
			ca = new ChoiceAdapter(getActivity(), nianfen);
		}else {
			tv_title_pop.setText("筛选");
		}
		
		ListView  lv_pop = (ListView) popupWindowView.findViewById(R.id.lv_pop);
		lv_pop.setAdapter(ca);
		
		lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Stores the picked label and server id; labels meaning default or unrestricted
				// reset the button to its category name in white, other picks show in blue. Then
				// the count is updated, the popup closed and page 1 reloaded.
				if(swch == 0){
					choice_paixu = paixu.get(position).getContent();
					choice_id_paixu = paixu.get(position).getOptionid();
					if("默认".equals(choice_paixu) || "默认排序".equals(choice_paixu) || "不限".equals(choice_paixu) || "默认".equals(choice_paixu) || "最近回复".equals(choice_paixu)){
						tv_0.setText("排序");
						tv_0.setTextColor(getResources().getColor(R.color.white));
					}else{
						tv_0.setText(choice_paixu);
						tv_0.setTextColor(getResources().getColor(R.color.blue));
					}
					loading.show();
					// setChoiceCount ignores the sort id, so for a sort pick this only refreshes
					// the badge for the other filters.
					setChoiceCount();
					popupWindow.dismiss();
					mAbTaskQueue.execute(item1);
				}else if(1 == swch){
					choice_chexing = chexing.get(position).getContent();
					choice_id_chexing = chexing.get(position).getOptionid();
					if("车型".equals(choice_chexing) || "不限".equals(choice_chexing)){
						tv_1.setText("车型");
						tv_1.setTextColor(getResources().getColor(R.color.white));
					}else {
						tv_1.setText(choice_chexing);
						tv_1.setTextColor(getResources().getColor(R.color.blue));
					}
					loading.show();
					setChoiceCount();
					popupWindow.dismiss();
					mAbTaskQueue.execute(item1);
				}else if(2 == swch){
					// Index 2 and 5 only close the popup; brand is picked in its own activity.
					popupWindow.dismiss();
				}else if(3 == swch){
					choice_jiage = jiage.get(position).getContent();
					choice_id_jiage = jiage.get(position).getOptionid();
					if("价格".equals(choice_jiage) || "不限".equals(choice_jiage)){
						tv_3.setText("价格");
						tv_3.setTextColor(getResources().getColor(R.color.white));
					}else {
						tv_3.setText(choice_jiage);
						tv_3.setTextColor(getResources().getColor(R.color.blue));
					}
					loading.show();
					setChoiceCount();
					popupWindow.dismiss();
					mAbTaskQueue.execute(item1);
				}else if(5 == swch){
					popupWindow.dismiss();
				}
			}
		});
	}
	/**
	 * Sets the activity window's alpha; 0.5 dims the screen behind the popup and 1 restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Restores full window alpha however the popup closes, undoing the dimming from
	 * initPopupWindow.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// 设置背景颜色变化
			backgroundAlpha(1f);//将主activity的透明度恢复
		}
	}
	
	//更新已选条件数量提示
	public void setChoiceCount(){
		// Counts filters whose id is not all: city, type, brand, price, year, mileage, source,
		// displacement and damao; sort is not counted. Example: city_id 12 and choice_id_jiage 3
		// with the rest all gives 2, shown on the badge.
		int choice_count = 0;
		// Empty city, sort, type, brand, price, year, mileage, source and displacement ids are
		// reset to all before counting.
		if(StringUtils.isEmpty(city_id))city_id = "all";
		if(StringUtils.isEmpty(choice_id_paixu))choice_id_paixu = "all";
		if(StringUtils.isEmpty(choice_id_chexing))choice_id_chexing = "all";
		if(StringUtils.isEmpty(choice_id_pinpai))choice_id_pinpai = "all";
		if(StringUtils.isEmpty(choice_id_jiage))choice_id_jiage = "all";
		if(StringUtils.isEmpty(choice_id_nianfen))choice_id_nianfen = "all";
		if(StringUtils.isEmpty(choice_id_licheng))choice_id_licheng = "all";
		if(StringUtils.isEmpty(choice_id_laiyuan))choice_id_laiyuan = "all";
		if(StringUtils.isEmpty(choice_id_pailiang))choice_id_pailiang = "all";
		if(StringUtils.isEmpty(choice_id_damao))choice_id_pailiang = "all";
		
		if(!"all".equals(city_id)){
			choice_count ++;
		}
		if(!"all".equals(choice_id_chexing)){
			choice_count ++;
		}
		if(!"all".equals(choice_id_pinpai)){
			choice_count ++;
		}
		if(!"all".equals(choice_id_jiage)){
			choice_count ++;
		}
		if(!"all".equals(choice_id_nianfen)){
			choice_count ++;
		}
		if(!"all".equals(choice_id_licheng)){
			choice_count ++;
		}
		if(!"all".equals(choice_id_laiyuan)){
			choice_count ++;
		}
		if(!"all".equals(choice_id_pailiang)){
			choice_count ++;
		}
		if(!"all".equals(choice_id_damao)){
			choice_count ++;
		}
		// Zero hides the badge with INVISIBLE, which keeps its layout space.
		if(choice_count > 0){
			tv_num_choice.setText(choice_count+"");
			tv_num_choice.setVisibility(View.VISIBLE);
		}else{
			tv_num_choice.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each case acts only on RESULT_OK with data; a cancelled child screen leaves the filters
		// and the list as they were.
		switch (requestCode) {
		case 101:
			if(resultCode == Activity.RESULT_OK && data!=null){
				// The city changes only if a name came back; the text, count and reload still run
				// either way.
				if(!StringUtils.isEmpty(data.getStringExtra("city"))){
					city = data.getStringExtra("city");
					city_id = data.getStringExtra("city_id");
				}
				tv_city.setText(city);
				
				loading.show();
				setChoiceCount();
				mAbTaskQueue.execute(item1);
			}
			break;
		case 102:
			if(resultCode == Activity.RESULT_OK && data!=null){
				// Brand labels meaning unrestricted, brand or all reset the button in white; a
				// named brand shows in blue.
				if(!StringUtils.isEmpty(data.getStringExtra("content"))){
					choice_pinpai = data.getStringExtra("content");
					choice_id_pinpai = data.getStringExtra("id");
				}
				if("不限".equals(choice_pinpai) || "品牌".equals(choice_pinpai)  || "全部".equals(choice_pinpai) ){
					tv_2.setText("品牌");
					tv_2.setTextColor(getResources().getColor(R.color.white));
				}else {
					tv_2.setText(choice_pinpai);
					tv_2.setTextColor(getResources().getColor(R.color.blue));
				}
				loading.show();
				setChoiceCount();
				mAbTaskQueue.execute(item1);
			}
			break;
		case 103:
			if(resultCode == Activity.RESULT_OK && data!=null){
				// Each returned filter is applied only when its label extra is non-empty, so
				// absent extras keep the current choice; type, brand and price also update their
				// buttons.
				if(!StringUtils.isEmpty(data.getStringExtra("city"))){
					city = data.getStringExtra("city");
					city_id = data.getStringExtra("city_id");
					tv_city.setText(city);
				}
				if(!StringUtils.isEmpty(data.getStringExtra("choice_chexing"))){
					choice_chexing = data.getStringExtra("choice_chexing");
					choice_id_chexing = data.getStringExtra("choice_id_chexing");
					if("不限".equals(choice_chexing) || "车型".equals(choice_chexing)){
						tv_1.setText("车型");
						tv_1.setTextColor(getResources().getColor(R.color.white));
					}else{
						tv_1.setText(choice_chexing);
						tv_1.setTextColor(getResources().getColor(R.color.blue));
					}
				}
				if(!StringUtils.isEmpty(data.getStringExtra("choice_pinpai"))){
					choice_pinpai = data.getStringExtra("choice_pinpai");
					choice_id_pinpai = data.getStringExtra("choice_id_pinpai");
					if("不限".equals(choice_pinpai) || "品牌".equals(choice_pinpai) || "全部".equals(choice_pinpai)){
						tv_2.setText("品牌");
						tv_2.setTextColor(getResources().getColor(R.color.white));
					}else{
						tv_2.setText(choice_pinpai);
						tv_2.setTextColor(getResources().getColor(R.color.blue));
					}
				}
				if(!StringUtils.isEmpty(data.getStringExtra("choice_jiage"))){
					choice_jiage = data.getStringExtra("choice_jiage");
					choice_id_jiage = data.getStringExtra("choice_id_jiage");
					if("不限".equals(choice_jiage) || "价格".equals(choice_jiage)){
						tv_3.setText("价格");
						tv_3.setTextColor(getResources().getColor(R.color.white));
					}else{
						tv_3.setText(choice_jiage);
						tv_3.setTextColor(getResources().getColor(R.color.blue));
					}
				}
				
				if(!StringUtils.isEmpty(data.getStringExtra("choice_chexing"))){
					choice_chexing = data.getStringExtra("choice_chexing");
					choice_id_chexing = data.getStringExtra("choice_id_chexing");
				}
				if(!StringUtils.isEmpty(data.getStringExtra("choice_nianfen"))){
					choice_nianfen = data.getStringExtra("choice_nianfen");
					choice_id_nianfen = data.getStringExtra("choice_id_nianfen");
				}
				if(!StringUtils.isEmpty(data.getStringExtra("choice_laiyuan"))){
					choice_laiyuan = data.getStringExtra("choice_laiyuan");
					choice_id_laiyuan = data.getStringExtra("choice_id_laiyuan");
				}
				if(!StringUtils.isEmpty(data.getStringExtra("choice_pailiang"))){
					choice_pailiang = data.getStringExtra("choice_pailiang");
					choice_id_pailiang = data.getStringExtra("choice_id_pailiang");
				}
				
				if(!StringUtils.isEmpty(data.getStringExtra("choice_licheng"))){
					choice_licheng = data.getStringExtra("choice_licheng");
					choice_id_licheng = data.getStringExtra("choice_id_licheng");
				}
				// damao has no label, so its id alone decides whether it is applied.
				if(!StringUtils.isEmpty(data.getStringExtra("choice_id_damao"))){
					choice_id_damao = data.getStringExtra("choice_id_damao");
				}
				
				// Recounts the badge and reloads page 1 with the combined filters.
				setChoiceCount();
				mAbTaskQueue.execute(item1);
			}
			break;
		case 104:
			if(resultCode == Activity.RESULT_OK && data!=null){
				// The returned word replaces the current search and is shown in the box; it does
				// not count toward the badge.
				searchword = data.getStringExtra("searchword");
				tv_search.setText(searchword);
				
				loading.show();
				mAbTaskQueue.execute(item1);
			}
			break;
		default:
			break;
		}
	}
}
