/*
 * Shows one seller's listings in a pull-to-refresh list under a header with the seller's avatar,
 * name and credits, and lets the user filter by a category picked from a popup or phone the
 * seller. onCreate reads the "uid" extra and builds the views, and onStart wires a refresh task
 * and a load-more task that set the page counter and call getList. getList fetches a page over
 * HTTP, parses it into list_new and posts a message to mHandler, which on the main thread moves
 * list_new into list (replacing on 1, appending on 2) or fills the header (3). page, list_new and
 * the chosen category id are shared between the queued tasks, the HTTP callback and the handler.
 */
package com.elrorex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.adapter.CarSellAdapter;
import com.elrorex.adapter.ChoiceCenterAdapter;
import com.elrorex.bean.Choice;
import com.elrorex.bean.Moto;
import com.elrorex.bean.ValueDetail;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.OptionsUtils;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class BusinessDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0x01;

    private AbTaskQueue mAbTaskQueue 	= null;
	/**
	 * Rows the adapter displays; after initWidget creates it, only mHandler changes its contents.
	 * Being static, it is shared by every instance of this activity.
	 */
	private static ArrayList<Moto>	list = null;
	/**
	 * Staging buffer that getList's callback fills and mHandler drains into list, clearing it
	 * after the copy.
	 */
	private static ArrayList<Moto>	list_new = null;
	private AbPullListView	lv_list = null;
	private CarSellAdapter adapter = null;
	/**
	 * 1-based page number sent to the server: refresh resets it to 1, load-more adds 1, and a
	 * failed load-more takes the 1 back.
	 */
	private int	page =1;
	/**
	 * Makes the automatic first load in onStart run once, not again each time the activity returns
	 * to the foreground.
	 */
	private boolean first = true;
	/**
	 * Row count reported by the last response; when it is zero no rows are parsed.
	 */
	private int data_count = 0;
	private String	searchword = "";
	private TextView	tv_fenlei = null;
	private LinearLayout	ll_bottom = null;
	private ChoiceCenterAdapter ca = null;
	/**
	 * Category options loaded on a background thread in onCreate and read by the popup's adapter
	 * and click handler.
	 */
	private static ArrayList<Choice> chexing = null;
	private String	choice_chexing = "车型";
	/**
	 * Text of the chosen category; this initial label is one of the two values that turn the
	 * filter button back to its default text.
	 */
	private PopupWindow popupWindow = null;
	/**
	 * Option id sent as the "leibie" query parameter; empty until a category is picked in the
	 * popup.
	 */
	private String	choice_id_chexing = "";
	private String uid = "";
	private LinearLayout	ll_guanzhu = null;
    private View header = null;
	private TextView	tv_name_business = null;
	private TextView	tv_pingfen_business = null;
	private TextView	tv_guanzhu_business = null;
    private ImageView	iv_business = null;
	private TextView	tv_call = null;
    /**
     * Kept as a field so a popup choice can rerun the same refresh task.
     */
    private AbTaskItem item1 = null;
    /**
     * Filled from member_info in getList; while it is empty the call button does nothing.
     */
    private String    mobile = "";
    private String    username = "";
    private String    credits = "";
    private String    pic = "";

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the activity, so list and adapter changes from the
			// network callback happen here rather than on worker threads.
			switch (msg.what) {
			case 99:
				ToastUtils.showToast(BusinessDetailActivity.this, msg.obj.toString(), 700);
				break;
				
			// Refresh result: the old rows are dropped first, so an empty or failed first page
			// leaves the list empty.
			case 1:
				list.clear();
				if (list_new != null && list_new.size() > 0) {
					list.addAll(list_new);
					list_new.clear();
				}
				adapter.notifyDataSetChanged();
				lv_list.stopRefresh();
				break;
			// Load-more result: rows are appended; an empty page leaves the list as it was but
			// still hides the footer spinner.
			case 2:
				if (list_new != null && list_new.size() > 0) {
					list.addAll(list_new);
					adapter.notifyDataSetChanged();
					list_new.clear();
				}
				lv_list.stopLoadMore();
				break;
            // Header values copied from member_info by getList.
            case 3:
                tv_name_business.setText(username);
                tv_pingfen_business.setText("积分:"+credits);
                break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_business);
		// Without a uid there is nothing to load, so the activity closes, first opening
		// MainActivity when the "back" extra is "main".
		uid = getIntent().getStringExtra("uid");
        pic = getIntent().getStringExtra("pic");
        Log.e("appdev","------------pic = "+pic);
		Log.e("appdev","=============uid = "+uid);
		if(StringUtils.isEmpty(uid)) {
			if ("main".equals(getIntent().getStringExtra("back"))) {
				Intent intent_main = new Intent(this, MainActivity.class);
				startActivity(intent_main);
			}
			finish();
		}
		else {
			initWidget();
			loading.show();
		}
        // Loads the categories off the main thread; a popup opened before this finishes sees
        // whatever chexing held before.
        new Thread(new Runnable() {
			@Override
			public void run() {
                chexing = OptionsUtils.getCheXingLeiBie();		
			}
		}).start();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Refresh task: starts again from page 1 with a fresh buffer.
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {

			@Override
			public void update() {
			}

			@Override
			public void get() {
				try {
					// getList sends its request asynchronously, so this catch sees only exceptions
					// raised while building the request, not network or parsing failures.
					page = 1;
					list_new = new ArrayList<Moto>();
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
					// Waits 700 ms before asking for the next page.
					Thread.sleep(700);
					page +=1;
					list_new = new ArrayList<Moto>();
					getList();
				} catch (Exception e) {
					list_new.clear();
					page -=1;
				}
			}
		};
	
		// Pull-down queues item1 and pull-up queues item2 on the shared task queue.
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
		if (first) {
			first = false;
			mAbTaskQueue.execute(item1);
		}
	}
	
	@Override
	public void onResume() {		
		super.onResume();
		// Page tracking start, paired with the end call in onPause.
		MobclickAgent.onPageStart("BusinessDetailActivity");
		MobclickAgent.onResume(this);
	}	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BusinessDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initWidget() {
		// Shared queue instance that runs item1 and item2.
		mAbTaskQueue = AbTaskQueue.getInstance();
		list = new ArrayList<Moto>();
		lv_list = (AbPullListView)findViewById(R.id.lv_list);
		// The adapter holds the same list object, so the handler's changes appear after
		// notifyDataSetChanged.
		adapter = new CarSellAdapter(this, list);
		lv_list.setAdapter(adapter);
		ll_bottom = (LinearLayout)findViewById(R.id.ll_bottom);
		tv_fenlei = (TextView)findViewById(R.id.tv_fenlei);
		tv_call = (TextView)findViewById(R.id.tv_call);
        header = LayoutInflater.from(BusinessDetailActivity.this).inflate(R.layout.activity_detail_business_top, null);
        iv_business = (ImageView) header.findViewById(R.id.iv_business);
        ImageLoader.getInstance().displayImage("http://uc.motorsite.example/avatar.php?uid="+uid+"&size=small",iv_business);
        tv_name_business = (TextView) header.findViewById(R.id.tv_name_business);
        tv_pingfen_business = (TextView) header.findViewById(R.id.tv_pingfen_business);
        tv_guanzhu_business = (TextView) header.findViewById(R.id.tv_guanzhu_business);
        ll_guanzhu = (LinearLayout) header.findViewById(R.id.ll_guanzhu);
        // The header sits above the data rows, which shifts every row's position in the click
        // listener below.
        lv_list.addHeaderView(header);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,int position, long arg3) {
                // The first two positions are treated as non-data rows, so position p maps to list
                // index p-2; for example position 2 opens list.get(0). Taps beyond the data throw
                // inside the try and are only logged.
                if (position > 1){
                    try
                    {
                        Intent intent_detail = new Intent(BusinessDetailActivity.this,MotoDetailActivity.class);
                        intent_detail.putExtra("tid",list.get(position - 2).getTid());
                        startActivity(intent_detail);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
		tv_fenlei.setOnClickListener(this);
		tv_call.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fenlei:
			initPopupWindow();
			break;
		case R.id.tv_call:
            // Calls only once a number has arrived; without the CALL_PHONE permission it either
            // asks for it or sends the user to settings.
            if(!StringUtils.isEmpty(mobile)){
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!=PackageManager.PERMISSION_GRANTED){
                    //判断是否需要向用户解释为什么需要申请该权限
                    if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CALL_PHONE)){
                        Toast.makeText(this,"请授权！",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }else{
                        // The answer arrives in onRequestPermissionsResult, which places the call
                        // if it was granted.
                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                }else {
                    //直接拨打电话
                    Intent phoneIntent =new Intent("android.intent.action.CALL", Uri.parse("tel:"+mobile));
                    startActivity(phoneIntent);
                }
            }
            break;
		case R.id.iv_title_left:
			// Same exit path as the back key in onKeyDown.
			if ("main".equals(getIntent().getStringExtra("back"))) {
				Intent intent_main = new Intent(this, MainActivity.class);
				startActivity(intent_main);
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a GET on MyConfig.url with the category id, page and uid, and handles the reply on a
	 * callback; list_new is replaced here as well, so the buffer made by the calling task is not
	 * the one filled.
	 */
	private void getList(){
		list_new = new ArrayList<Moto>();
		Log.e("appdev", "-----------------url = "+MyConfig.url+"?id=moto8_app&module=dealer_list&leibie="+choice_id_chexing+"&page="+page+"&uid="+uid);
		OkHttpUtils.get().url(MyConfig.url)
				.addParams("id", "moto8_app")
				.addParams("module","dealer_list")
				.addParams("leibie",choice_id_chexing)
				.addParams("page",String.valueOf(page))
				.addParams("uid",uid)
				.build()
				.execute(new StringCallback() {


					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						Log.e("appdev","------onError------arg0 = "+arg0);
						Log.e("appdev","------onError------arg1 = "+arg1);
						if (loading.isShowing()) loading.dismiss();
						lv_list.stopRefresh();
						lv_list.stopLoadMore();
						if (page > 1) page -=1;
					}

					@Override
					public void onResponse(String arg0, int arg1) {
                        // Expects result.data_count, result.data.moto and result.data.member_info;
                        // any missing key throws, is printed, and the page message below is still
                        // sent with whatever list_new holds by then.
                        try {
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(arg0);
                            JsonObject obj = element.getAsJsonObject();
                            JsonElement result = obj.get("result");
                            JsonElement status = obj.get("status");
                            Log.e("appdev", "---------------obj = " + obj);
                            JsonElement data = result.getAsJsonObject().get("data");
                            data_count = result.getAsJsonObject().get("data_count").getAsInt();
                            data_count = result.getAsJsonObject().get("data_count").getAsInt();
							JsonElement member_info = data.getAsJsonObject().get("member_info");
							// Rows are read only when the count is positive; member_info is read
							// below in either case.
							if (data_count > 0) {
								JsonElement moto = data.getAsJsonObject().get("moto");
								JsonObject data_list = moto.getAsJsonObject();
								Set<Map.Entry<String, JsonElement>> entries = data_list.entrySet();
								// One Moto per entry of the "moto" object, in the object's key
								// order before the reversal below.
								for (Map.Entry<String, JsonElement> entry : entries) {
									Moto mt = new Moto();
									// JsonElement.toString keeps the JSON form, so string values
									// keep their surrounding quotes, unlike the getAsString calls
									// used for member_info.
									mt.setTid(entry.getValue().getAsJsonObject().get("tid").toString());
									mt.setSubject(entry.getValue().getAsJsonObject().get("subject").toString().trim());
									mt.setShowpic(entry.getValue().getAsJsonObject().get("showpic").toString());
									// Each of the seven option groups under "options" is copied
									// field by field into a ValueDetail; a missing group or field
									// throws and ends parsing for the whole page.
									ValueDetail laiyuan = new ValueDetail();
									laiyuan.setTitle(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("laiyuan").getAsJsonObject().get("title").toString());
									laiyuan.setUnit(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("laiyuan").getAsJsonObject().get("unit").toString());
									laiyuan.setType(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("laiyuan").getAsJsonObject().get("type").toString());
									laiyuan.setValue(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("laiyuan").getAsJsonObject().get("value").toString());
									mt.setLaiyuan(laiyuan);
                                    ValueDetail suozaidi = new ValueDetail();
                                    suozaidi.setTitle(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("suozaidi").getAsJsonObject().get("title").toString());
                                    suozaidi.setUnit(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("suozaidi").getAsJsonObject().get("unit").toString());
                                    suozaidi.setType(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("suozaidi").getAsJsonObject().get("type").toString());
                                    suozaidi.setValue(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("suozaidi").getAsJsonObject().get("value").toString());
                                    mt.setSuozaidi(suozaidi);
                                    ValueDetail jiagexianshi = new ValueDetail();
                                    jiagexianshi.setTitle(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("title").toString());
                                    jiagexianshi.setUnit(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("unit").toString());
                                    jiagexianshi.setType(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("type").toString());
                                    jiagexianshi.setValue(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiagexianshi").getAsJsonObject().get("value").toString());
                                    mt.setJiagexianshi(jiagexianshi);
                                    ValueDetail qujian = new ValueDetail();
                                    qujian.setTitle(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("qujian").getAsJsonObject().get("title").toString());
                                    qujian.setUnit(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("qujian").getAsJsonObject().get("unit").toString());
                                    qujian.setType(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("qujian").getAsJsonObject().get("type").toString());
                                    qujian.setValue(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("qujian").getAsJsonObject().get("value").toString());
                                    mt.setQujian(qujian);
                                    ValueDetail jiage = new ValueDetail();
                                    jiage.setTitle(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiage").getAsJsonObject().get("title").toString());
                                    jiage.setUnit(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiage").getAsJsonObject().get("unit").toString());
                                    jiage.setType(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiage").getAsJsonObject().get("type").toString());
                                    jiage.setValue(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("jiage").getAsJsonObject().get("value").toString());
                                    mt.setJiage(jiage);
                                    ValueDetail nianfen = new ValueDetail();
                                    nianfen.setTitle(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("nianfen").getAsJsonObject().get("title").toString());
                                    nianfen.setUnit(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("nianfen").getAsJsonObject().get("unit").toString());
                                    nianfen.setType(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("nianfen").getAsJsonObject().get("type").toString());
                                    nianfen.setValue(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("nianfen").getAsJsonObject().get("value").toString());
                                    mt.setNianfen(nianfen);
                                    ValueDetail licheng = new ValueDetail();
                                    licheng.setTitle(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("licheng").getAsJsonObject().get("title").toString());
                                    licheng.setUnit(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("licheng").getAsJsonObject().get("unit").toString());
                                    licheng.setType(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("licheng").getAsJsonObject().get("type").toString());
                                    licheng.setValue(entry.getValue().getAsJsonObject().get("options").getAsJsonObject().get("licheng").getAsJsonObject().get("value").toString());
                                    mt.setLicheng(licheng);
									// A row is added only after all seven groups are read, so a
									// row that fails to parse is never half added, although rows
									// already added stay.
									list_new.add(mt);
								}
								//反转列表顺序
								Collections.reverse(list_new);
							}
                            // Read after the rows, so the header still updates when the page has
                            // no rows; if member_info is absent, message 3 is never sent.
                            mobile = member_info.getAsJsonObject().get("mobile").getAsString();
                            username = member_info.getAsJsonObject().get("username").getAsString();
                            credits = member_info.getAsJsonObject().get("credits").getAsString();
                            mHandler.sendEmptyMessage(3);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
						// Page 1 means refresh, so its rows replace the list; any other page
						// appends.
						if (page==1) mHandler.sendEmptyMessage(1);
						else mHandler.sendEmptyMessage(2);
						// Dismisses the dialog shown in onCreate or after a popup choice.
						if (loading.isShowing()) loading.dismiss();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		
		}
	}


	protected void initPopupWindow()
	{
		
		View popupWindowView = getLayoutInflater().inflate(R.layout.popup_list_center, null);
		// Width is a third of displayWidth plus 80, e.g. 1080 gives 440; the height passed is
		// displayWidth as well.
		final int width = displayWidth / 3 + 80;
		popupWindow = new PopupWindow(popupWindowView, width, displayWidth, true);
		// 设置动画效果
		
		popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
		// 设置PopupWindow的背景
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		popupWindow.setBackgroundDrawable(dw);
		// Shown at the bottom, raised by the bottom bar's height plus 8 so it sits above the bar.
		popupWindow.showAtLocation((View) findViewById(R.id.tv_fenlei), Gravity.BOTTOM, 0, ll_bottom.getHeight() + 8);
		// On dismissal the window is put back to full opacity.
		popupWindow.setOnDismissListener(new popupDismissListener());
		
		popupWindowView.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				
				// Returning false leaves touches to the popup's views.
				return false;
			}
		});
		
		ListView lv_pop = (ListView)popupWindowView.findViewById(R.id.lv_pop);
		// Built from chexing as it is now, so a list still loading in the onCreate thread is not
		// seen here.
		ca = new ChoiceCenterAdapter(this, chexing);
		lv_pop.setAdapter(ca);
		lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// arg2 indexes chexing directly because this list has no header rows.
				choice_chexing = chexing.get(arg2).getContent();
				choice_id_chexing = chexing.get(arg2).getOptionid();
				// The default label or "不限" means no filter, so the button shows its default text;
				// any other choice shows the choice itself.
				if ("车型".equals(choice_chexing) || "不限".equals(choice_chexing)){
					tv_fenlei.setText("分类");
				} else {
					tv_fenlei.setText(choice_chexing);
				}
                loading.show();
				popupWindow.dismiss();
				// Reruns the refresh task, which resets page to 1 and sends the new category id.
				mAbTaskQueue.execute(item1);
			}
		});
	}
	
	class popupDismissListener implements PopupWindow.OnDismissListener
	{
		public void onDismiss()
		{
			backgroundAlpha(1);
		}
	}
	
	/**
	 * Sets the whole window's alpha, from 0 (transparent) to 1 (opaque).
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first event of a press is handled, so holding the key does not repeat the exit;
		// the event is consumed by returning true.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
		// 监控/拦截/屏蔽返回键
			if ("main".equals(getIntent().getStringExtra("back"))) {
				Intent intent_main = new Intent(this, MainActivity.class);
				startActivity(intent_main);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        switch (requestCode){
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // An empty result array, as when the request is interrupted, counts as denied.
                if(grantResults.length>0 &&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    Intent phoneIntent =new Intent("android.intent.action.CALL",Uri.parse("tel:"+mobile));
                    startActivity(phoneIntent);
                }else {
                    Toast.makeText(this,"授权失败！",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
