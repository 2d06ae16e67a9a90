/*
 * Shows a pull-to-refresh grid of Moto listings that are fetched page by page from a server and
 * filtered by a set of choice ids. Filter values come from the launching Intent, from option
 * popups, and from child activities that return results. Every filter change runs item1 on
 * AbTaskQueue, which resets page to 1 and calls getList. getList sends an OkHttp GET, parses the
 * JSON reply into list_new, and posts message 1 (replace) or 2 (append) to mHandler, which moves
 * the items into the adapter's list. A touch listener on the grid slides the header up or down on
 * vertical swipes and moves the grid's top margin to match.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullGridView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.Call;

/**
 * Implements OnClickListener so that a single onClick handles the city row, the search box and the
 * filter bar; the request codes it starts activities with are matched again in onActivityResult.
 */
public class BuyGridActivity extends BaseActivity implements OnClickListener {
    /**
     * Built once in initWidget around list, so list must keep its identity: later code adds to and
     * clears it but never reassigns it.
     */
    private CarSellAdapter adapter;
    private AbPullGridView lv_list;
    /**
     * Holds the items the grid shows. After initWidget, only mHandler changes its contents, so
     * every adapter update runs on the thread that owns mHandler.
     */
    private static ArrayList<Moto> list;
    /**
     * The option lists read by initPopupWindow. initWidget sets them to empty lists, and then the
     * thread started in onCreate replaces them with the OptionsUtils results. A popup opened
     * before that thread finishes shows whichever list the field held at that moment.
     */
    private static ArrayList<Choice> paixu;
    private static ArrayList<Choice> nianfen;
    private static ArrayList<Choice> chexing;
    private static ArrayList<Choice> jiage;
    /**
     * Buffer for one request's parsed items. The getList callback adds to it, and mHandler copies
     * it into list and then clears it.
     */
    private static ArrayList<Moto> list_new;
    private TextView tv_search;
    private View layout;
    private RequestQueue requestQueue;
    /**
     * Task that reloads from page 1. It is rebuilt on every onStart and is run by the pull-refresh
     * listener, by popup selections and by onActivityResult.
     */
    private AbTaskItem item1;
    private AbTaskQueue mAbTaskQueue = null;
    /**
     * The 1-based page number sent to the server. item2 raises it before each load-more, and a
     * failed load lowers it again so the same page is requested on the next try.
     */
    private int page = 1;
    /**
     * Makes sure the initial load runs only on the first onStart. Later visits depend on
     * onActivityResult or a pull to reload.
     */
    private boolean first = true;
    private PopupWindow popupWindow;
    private LinearLayout invis;
    /**
     * True while the header is slid up; each completed swipe toggles it.
     */
    private boolean mIsTitleHide = false;
    /**
     * True while a header animation is running; onAnimationEnd clears it, and the touch listener
     * ignores all events until then.
     */
    private boolean mIsAnim = false;
    /**
     * Position of the previous touch event. It is updated on every move, so swipe distances are
     * measured per event rather than from the start of the gesture.
     */
    private float lastX = 0;
    private float lastY = 0;
    private boolean isDown = false;
    private boolean isUp = false;
    private View search_layout;
    private View screen_layout;
    private TextView tv_city;
    private LinearLayout ll_city;
    /**
     * Sent as the searchword parameter on every request. It stays empty unless the Intent or
     * SearchActivity supplies a value.
     */
    private String searchword = "";

    private String city = "全国";
    /**
     * The id "all" means no location filter; setChoiceCount does not count it and getList sends it
     * as it is.
     */
    private String city_id = "all";

    /**
     * Labels start as the placeholder texts that the filter bar shows when nothing is chosen; a
     * chosen option replaces them with its content text.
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
     * Ids sent to the server. "all" marks an unset filter, and any empty id is turned back into
     * "all" by getList and setChoiceCount.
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
     * Has no label field; only the Intent and FilterActivity set it, and it is sent as the damao
     * parameter.
     */
    private String choice_id_damao = "all";

    /**
     * Filter bar entries: tv_0 opens the paixu popup, tv_1 the chexing popup, tv_2
     * PinpaiListActivity, tv_3 the jiage popup, and tv_5 FilterActivity.
     */
    private TextView tv_0;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_5;
    /**
     * Badge that shows how many filters are active, as computed by setChoiceCount.
     */
    private TextView tv_num_choice;

    /**
     * Created on the thread that creates the activity, so its messages are handled there. Network
     * callbacks post results through it instead of touching list directly.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 replaces the grid with list_new, 2 appends list_new, and 99 shows
            // msg.obj as a toast.
            switch (msg.what) {
                case 1:
                    // The list is cleared even when list_new is empty, so a first page with no
                    // results leaves the grid empty.
                    list.clear();
                    if (list_new != null && list_new.size() > 0) {
                        list.addAll(list_new);
                        // list now holds references to the new items, so emptying the buffer does
                        // not remove them from the grid.
                        list_new.clear();
                    }
                    adapter.notifyDataSetChanged();
                    // Ends the pull-down refresh indicator whether or not any items arrived.
                    lv_list.stopRefresh();
                    break;

                case 2:
                    // Appends only when something arrived. An empty page leaves the grid unchanged
                    // but still stops the load-more indicator.
                    if (list_new != null && list_new.size() > 0) {
                        list.addAll(list_new);
                        adapter.notifyDataSetChanged();
                        list_new.clear();
                    }
                    lv_list.stopLoadMore();
                    break;

                case 99:
                    // msg.obj must be set by whoever sends code 99, because toString is called on
                    // it here; the toast shows for 700 ms.
                    ToastUtils.showToast(BuyGridActivity.this, msg.obj.toString(), 700);
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are read before initWidget because initWidget uses searchword and the
        // choice_ labels to fill the search box and the filter bar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_grid_buy);
        // The loading dialog comes from BaseActivity; the getList callbacks dismiss it.
        loading.show();

        // Each filter extra replaces its default only when its id extra is non-empty. The matching
        // content_ extra becomes the label and is null if the sender left it out.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("searchword"))) {
            searchword = getIntent().getStringExtra("searchword");
        }

        if (!StringUtils.isEmpty(getIntent().getStringExtra("id_brand"))) {
            choice_id_pinpai = getIntent().getStringExtra("id_brand");
            choice_pinpai = getIntent().getStringExtra("content_brand");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("id_price"))) {
            choice_id_jiage = getIntent().getStringExtra("id_price");
            choice_jiage = getIntent().getStringExtra("content_price");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("id_year"))) {
            choice_id_nianfen = getIntent().getStringExtra("id_year");
            choice_nianfen = getIntent().getStringExtra("content_year");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("id_laiyuan"))) {
            choice_id_laiyuan = getIntent().getStringExtra("id_laiyuan");
            choice_laiyuan = getIntent().getStringExtra("content_laiyuan");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("id_chexing"))) {
            choice_id_chexing = getIntent().getStringExtra("id_chexing");
            choice_chexing = getIntent().getStringExtra("content_chexing");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("id_pailiang"))) {
            choice_id_pailiang = getIntent().getStringExtra("id_pailiang");
            choice_pailiang = getIntent().getStringExtra("content_pailiang");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("id_licheng"))) {
            choice_id_licheng = getIntent().getStringExtra("id_licheng");
            choice_licheng = getIntent().getStringExtra("content_licheng");
        }
        // damao carries only an id, with no content extra.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("damao"))) {
            choice_id_damao = getIntent().getStringExtra("damao");
        }

        // Runs before the options thread starts, so the empty lists that initWidget assigns cannot
        // overwrite the lists the thread loads.
        initWidget();

        // Loads the option lists off the main thread; popups read the static fields once they have
        // been assigned.
        new Thread(new Runnable() {

            @Override
            public void run() {
                paixu = OptionsUtils.getPaiXu();
                nianfen = OptionsUtils.getChuChangNianFen();
                chexing = OptionsUtils.getCheXingLeiBie();
                jiage = OptionsUtils.getJiaGeQuJian();
            }
        }).start();

    }

    /**
     * Rebuilds both tasks and rebinds the pull listener on every start, so the listener always
     * runs the current item1 and item2.
     */
    public void onStart() {
        super.onStart();

        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {
            public void update() {
            }

            // Resets page to 1 and requests the first page. Exceptions thrown while the request is
            // being set up empty the buffer; network failures arrive later in getList's onError
            // instead.
            public void get() {
                try {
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
            public void update() {
            }

            // Waits 700 ms, then requests the next page. For example, page 2 becomes 3, and if
            // getList throws before sending, the catch brings it back to 2.
            public void get() {
                try {
                    Thread.sleep(700);
                    page++;
                    list_new = new ArrayList<Moto>();
                    getList();

                } catch (Exception e) {
                    list_new.clear();
                    page--;
                }
            }
        };

        // Pull down reloads from page 1 through item1, and pull up fetches the next page through
        // item2.
        lv_list.setAbOnListViewListener(new AbOnListViewListener() {
            public void onRefresh() {
                mAbTaskQueue.execute(item1);
            }

            public void onLoadMore() {
                // 上拉加载更多
                mAbTaskQueue.execute(item2);
            }
        });

        // Only the first onStart triggers a load; when the user returns from another activity the
        // current grid stays as it is.
        if (first) {
            first = false;
            mAbTaskQueue.execute(item1);
        }
    }

    public void onResume() {
        super.onResume();
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause so
        // the tracked page session is paired.
        MobclickAgent.onPageStart("BuyListActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BuyListActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Must run after setContentView and after the Intent extras are read. It finds views, creates
     * list and the adapter, and wires the click and touch listeners.
     */
    public void initWidget() {
        // Gets the queue through getInstance, and both tasks are executed on it.
        mAbTaskQueue = AbTaskQueue.getInstance();
        requestQueue = Volley.newRequestQueue(this);

        layout = findViewById(R.id.layout);
        search_layout = findViewById(R.id.search_layout);
        screen_layout = findViewById(R.id.screen_layout);

        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_search = (TextView) findViewById(R.id.tv_search);
        // Shows a search word that came with the Intent so that a later tap on the box passes it
        // on to SearchActivity.
        if (!StringUtils.isEmpty(searchword)) {
            tv_search.setText(searchword);
        }
        invis = (LinearLayout) findViewById(R.id.ll_num);
        tv_0 = (TextView) findViewById(R.id.tv_0);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_5 = (TextView) findViewById(R.id.tv_5);

        // Only chexing, brand and price have bar entries, so only those Intent filters are shown
        // highlighted here; the other filters show up only in the badge count.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("id_chexing"))) {
            tv_1.setText(choice_chexing);
            tv_1.setTextColor(getResources().getColor(R.color.blue));
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("id_brand"))) {
            tv_2.setText(choice_pinpai);
            tv_2.setTextColor(getResources().getColor(R.color.blue));
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("id_price"))) {
            tv_3.setText(choice_jiage);
            tv_3.setTextColor(getResources().getColor(R.color.blue));
        }

        tv_num_choice = (TextView) findViewById(R.id.tv_num_choice);

        // Must follow the lookups of tv_num_choice and tv_5, because setChoiceCount writes to
        // both.
        setChoiceCount();

        // list is created before the adapter that wraps it. The option lists are reset to empty
        // until the options thread assigns the loaded ones.
        list = new ArrayList<Moto>();
        paixu = new ArrayList<Choice>();
        nianfen = new ArrayList<Choice>();
        chexing = new ArrayList<Choice>();
        jiage = new ArrayList<Choice>();
        lv_list = (AbPullGridView) findViewById(R.id.lv_buy);
        adapter = new CarSellAdapter(this, list);
        lv_list.setAdapter(adapter);
        // The tapped position indexes list directly, and the Moto's tid is passed on to
        // MotoDetailActivity.
        lv_list.getGridView().setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent_detail = new Intent(BuyGridActivity.this, MotoDetailActivity.class);
                intent_detail.putExtra("tid", list.get(position).getTid());
                startActivity(intent_detail);
            }
        });

        // Always returns false, so the grid still gets every event and scrolls normally while this
        // listener watches for swipes.
        lv_list.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Movements during a running animation are ignored, so a swipe cannot start a
                // second animation or toggle the state twice.
                if (mIsAnim) {
                    return false;
                }
                int action = event.getAction();
                final float x = event.getX();
                final float y = event.getY();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:

                        // Distances are measured from the previous move event. For example, a move
                        // from y=500 to y=488 with x nearly unchanged gives differenceY=12, which
                        // is above the threshold of 8.
                        final float differenceY = Math.abs(y - lastY);
                        final float differenceX = Math.abs(x - lastX);

                        // True when the finger moves down the screen (y grows); false means an
                        // upward swipe.
                        boolean isTop = y > lastY;

                        // The baseline moves on every move event, so a slow drag of under 8 px per
                        // event never counts as a swipe.
                        lastX = x;
                        lastY = y;

                        // isUp needs a nearly vertical upward move while the header is visible;
                        // isDown needs a downward move while it is hidden. At most one of them can
                        // be true.
                        isUp = differenceX < 8 && differenceY > 8 && !mIsTitleHide && !isTop;
                        isDown = differenceX < 8 && differenceY > 8 && mIsTitleHide && isTop;

                        if (isUp) {
                            // Moves the whole header up by the search bar's height, so only the
                            // search bar part leaves the screen.
                            ObjectAnimator animLayout = ObjectAnimator.ofFloat(layout, "translationY", 0, -search_layout
                                    .getHeight());
                            animLayout.setInterpolator(new AccelerateDecelerateInterpolator());
                            animLayout.setDuration(200);
                            animLayout.start();
                            animLayout.addListener(new AnimatorListener() {

                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    mIsAnim = false;
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                            // 修改margin
                            setMarginTop(layout.getHeight() - search_layout.getHeight());
                        } else if (isDown) {
                            // Reverses the hide animation and brings the search bar back from its
                            // height above the screen to 0.
                            ObjectAnimator animLayout = ObjectAnimator.ofFloat(layout, "translationY", -search_layout
                                    .getHeight(), 0);
                            animLayout.setDuration(200);
                            animLayout.setInterpolator(new AccelerateDecelerateInterpolator());
                            animLayout.start();
                            animLayout.addListener(new AnimatorListener() {

                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    // When showing, the margin returns to the full layout height
                                    // only after the animation ends, so the grid moves down after
                                    // the header is back in place.
                                    setMarginTop(layout.getHeight());
                                    mIsAnim = false;
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                        } else {
                            // Moves that are too small or too diagonal leave mIsTitleHide and
                            // mIsAnim unchanged.
                            break;
                        }
                        // Toggled only after an animation has started; mIsAnim stays true until
                        // that animation's onAnimationEnd.
                        mIsTitleHide = !mIsTitleHide;
                        mIsAnim = true;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Sets the baseline at touch-down so the first move is measured from where
                        // the finger landed.
                        lastY = y;
                        lastX = x;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        ll_city.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_0.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_5.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Request codes: 101 city, 102 brand, 103 full filter and 104 search. onActivityResult
        // uses them to decide which fields to update.
        switch (v.getId()) {
            case R.id.ll_city:
                Intent intent_city = new Intent(this, ShengListActivity.class);
                startActivityForResult(intent_city, 101);
                break;

            case R.id.tv_search:
                Intent intent_search = new Intent(this, SearchActivity.class);
                // Passes the current text so SearchActivity can show it; "from" is set to "list"
                // for that activity.
                if (!StringUtils.isEmpty(tv_search.getText().toString())) {
                    intent_search.putExtra("searchword", tv_search.getText().toString());
                }
                intent_search.putExtra("from", "list");
                startActivityForResult(intent_search, 104);
                break;
            case R.id.tv_0:
                initPopupWindow(0);
                break;
            case R.id.tv_1:
                initPopupWindow(1);
                break;
            case R.id.tv_2:
                Intent intent_pinpai = new Intent(this, PinpaiListActivity.class);
                startActivityForResult(intent_pinpai, 102);
                break;

            case R.id.tv_3:
                initPopupWindow(3);
                break;
            case R.id.tv_5:
                // Sends each label with its id so FilterActivity can show the current state. A
                // pair is left out only when its label is empty, which happens only if an Intent
                // or result gave an empty or missing label.
                Intent intent_filter = new Intent(this, FilterActivity.class);
                if (!StringUtils.isEmpty(city)) {
                    intent_filter.putExtra("choice_city", city);
                    intent_filter.putExtra("choice_id_city", city_id);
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
                if (!StringUtils.isEmpty(choice_id_damao)) {
                    intent_filter.putExtra("choice_id_damao", choice_id_damao);
                }
                startActivityForResult(intent_filter, 103);

                break;

            default:
                break;
        }
    }

    /**
     * Sends one request for the current page and filters. Results reach the grid only through
     * mHandler, and both callbacks dismiss the loading dialog.
     */
    private void getList() {

        // Starts a fresh buffer for this request; the response callback adds to whatever list_new
        // holds when it runs.
        list_new = new ArrayList<Moto>();

        Log.e("BuyGrid", "-------------page = " + page);
        Log.e("BuyGrid", "-------------city_id = " + city_id);
        Log.e("BuyGrid", "-------------choice_id_paixu = " + choice_id_paixu);
        Log.e("BuyGrid", "-------------choice_id_chexing = " + choice_id_chexing);
        Log.e("BuyGrid", "-------------choice_id_pinpai = " + choice_id_pinpai);
        Log.e("BuyGrid", "-------------choice_id_jiage = " + choice_id_jiage);
        Log.e("BuyGrid", "-------------choice_id_nianfen = " + choice_id_nianfen);
        Log.e("BuyGrid", "-------------choice_id_licheng = " + choice_id_licheng);
        Log.e("BuyGrid", "-------------choice_id_laiyuan = " + choice_id_laiyuan);
        Log.e("BuyGrid", "-------------choice_id_pailiang = " + choice_id_pailiang);
        Log.e("BuyGrid", "-------------searchword = " + searchword);
        Log.e("BuyGrid", "-------------damao = " + choice_id_damao);

        // Any id that became empty, for example through a result extra that was missing, is sent
        // as "all" so every parameter has a value.
        if (StringUtils.isEmpty(city_id)) {
            city_id = "all";
        }
        if (StringUtils.isEmpty(choice_id_paixu)) {
            choice_id_paixu = "all";
        }
        if (StringUtils.isEmpty(choice_id_chexing)) {
            choice_id_chexing = "all";
        }
        if (StringUtils.isEmpty(choice_id_pinpai)) {
            choice_id_pinpai = "all";
        }
        if (StringUtils.isEmpty(choice_id_jiage)) {
            choice_id_jiage = "all";
        }
        if (StringUtils.isEmpty(choice_id_nianfen)) {
            choice_id_nianfen = "all";
        }
        if (StringUtils.isEmpty(choice_id_licheng)) {
            choice_id_licheng = "all";
        }
        if (StringUtils.isEmpty(choice_id_laiyuan)) {
            choice_id_laiyuan = "all";
        }
        if (StringUtils.isEmpty(choice_id_pailiang)) {
            choice_id_pailiang = "all";
        }
        if (StringUtils.isEmpty(choice_id_damao)) {
            choice_id_damao = "all";
        }

        // Parameter names differ from the field names: city_id is sent as suozaidi,
        // choice_id_chexing as leibie, choice_id_pinpai as chexing, choice_id_jiage as qujian and
        // choice_id_paixu as orderby. The sort direction is always desc, and the version comes
        // from SPUtils with "1" as its default.
        OkHttpUtils.get().url(MyConfig.url2).addParams("module", "moto_list")
                .addParams("version",
                        SPUtils.get(BuyGridActivity.this, "version_interface", "1").toString())
                .addParams("page", page + "").addParams("suozaidi", city_id)
                .addParams("orderby", choice_id_paixu).addParams("ascdesc", "desc")
                .addParams("leibie", choice_id_chexing).addParams("chexing", choice_id_pinpai)
                .addParams("qujian", choice_id_jiage).addParams("nianfen", choice_id_nianfen)
                .addParams("licheng", choice_id_licheng)
                .addParams("laiyuan", choice_id_laiyuan).addParams("pailiang", choice_id_pailiang)
                .addParams("damao", choice_id_damao).addParams("searchword", searchword).build()
                .execute(new StringCallback() {

                    // Stops both indicators, because this method does not know whether a refresh
                    // or a load-more failed.
                    public void onError(Call arg0, Exception arg1, int arg2) {

                        Log.e("BuyGrid", "------onError------arg0 = " + arg0);
                        Log.e("BuyGrid", "------onError------arg1 = " + arg1);

                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                        lv_list.stopRefresh();
                        lv_list.stopLoadMore();
                        // Rolls back a failed load-more so the next pull asks for the same page
                        // again. For example, a failed page 3 sets page to 2, and the next
                        // load-more raises it back to 3. Page 1 is never lowered to 0.
                        if (page > 1) {
                            page--;
                        }
                    }

                    // Expects a top-level object whose "data" member is an object. Every entry of
                    // that object is one listing; its keys are ignored, and entries are read in
                    // JSON order.
                    public void onResponse(String arg0, int arg1) {

                        try {
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(arg0);
                        JsonObject obj = el.getAsJsonObject();
                        JsonElement element_data = obj.get("data");
                        obj.get("status");
                            JsonObject data_list = element_data.getAsJsonObject();
                            Set<Entry<String, JsonElement>> entries = data_list.entrySet();
                            for (Entry<String, JsonElement> entry : entries) {
                                Moto mt = new Moto();
                                // Values are stored as their JSON text through toString, so a
                                // string value keeps its surrounding quotes. For subject, trim
                                // removes whitespace only outside those quotes.
                                mt.setTid(entry.getValue().getAsJsonObject().get("tid")
                                        .toString());
                                mt.setSubject(entry.getValue().getAsJsonObject().get("subject")
                                        .toString().trim());

                                mt.setShowpic(entry.getValue().getAsJsonObject().get("showpic")
                                        .toString());
                                mt.setClosed(entry.getValue().getAsJsonObject().get("closed")
                                        .toString());
                                mt.setDateline(entry.getValue().getAsJsonObject().get("dateline")
                                        .toString());
                                mt.setLastpost(entry.getValue().getAsJsonObject().get("lastpost")
                                        .toString());

                                // Each optionlist entry must be an object with title, unit, type
                                // and value. The required entries are laiyuan, suozaidi,
                                // jiagexianshi, qujian, jiage, nianfen and licheng.
                                ValueDetail laiyuan = new ValueDetail();
                                laiyuan.setTitle(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("laiyuan")
                                        .getAsJsonObject().get("title").toString());
                                laiyuan.setUnit(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("laiyuan")
                                        .getAsJsonObject().get("unit").toString());
                                laiyuan.setType(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("laiyuan")
                                        .getAsJsonObject().get("type").toString());
                                laiyuan.setValue(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("laiyuan")
                                        .getAsJsonObject().get("value").toString());
                                mt.setLaiyuan(laiyuan);

                                ValueDetail suozaidi = new ValueDetail();
                                suozaidi.setTitle(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("suozaidi")
                                        .getAsJsonObject().get("title").toString());
                                suozaidi.setUnit(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("suozaidi")
                                        .getAsJsonObject().get("unit").toString());
                                suozaidi.setType(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("suozaidi")
                                        .getAsJsonObject().get("type").toString());
                                suozaidi.setValue(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("suozaidi")
                                        .getAsJsonObject().get("value").toString());
                                mt.setSuozaidi(suozaidi);

                                ValueDetail jiagexianshi = new ValueDetail();
                                jiagexianshi.setTitle(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("jiagexianshi")
                                        .getAsJsonObject().get("title").toString());
                                jiagexianshi.setUnit(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("jiagexianshi")
                                        .getAsJsonObject().get("unit").toString());
                                jiagexianshi.setType(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("jiagexianshi")
                                        .getAsJsonObject().get("type").toString());
                                jiagexianshi.setValue(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("jiagexianshi")
                                        .getAsJsonObject().get("value").toString());
                                mt.setJiagexianshi(jiagexianshi);

                                ValueDetail qujian = new ValueDetail();
                                qujian.setTitle(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("qujian")
                                        .getAsJsonObject().get("title").toString());
                                qujian.setUnit(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("qujian")
                                        .getAsJsonObject().get("unit").toString());
                                qujian.setType(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("qujian")
                                        .getAsJsonObject().get("type").toString());
                                qujian.setValue(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("qujian")
                                        .getAsJsonObject().get("value").toString());
                                mt.setQujian(qujian);

                                // This local jiage shadows the static option list of the same name
                                // inside the loop; the same happens with nianfen below.
                                ValueDetail jiage = new ValueDetail();
                                jiage.setTitle(entry.getValue().getAsJsonObject().get("optionlist")
                                        .getAsJsonObject().get("jiage").getAsJsonObject()
                                        .get("title").toString());
                                jiage.setUnit(entry.getValue().getAsJsonObject().get("optionlist")
                                        .getAsJsonObject().get("jiage").getAsJsonObject()
                                        .get("unit").toString());
                                jiage.setType(entry.getValue().getAsJsonObject().get("optionlist")
                                        .getAsJsonObject().get("jiage").getAsJsonObject()
                                        .get("type").toString());
                                jiage.setValue(entry.getValue().getAsJsonObject().get("optionlist")
                                        .getAsJsonObject().get("jiage").getAsJsonObject()
                                        .get("value").toString());
                                mt.setJiage(jiage);

                                ValueDetail nianfen = new ValueDetail();
                                nianfen.setTitle(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("nianfen")
                                        .getAsJsonObject().get("title").toString());
                                nianfen.setUnit(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("nianfen")
                                        .getAsJsonObject().get("unit").toString());
                                nianfen.setType(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("nianfen")
                                        .getAsJsonObject().get("type").toString());
                                nianfen.setValue(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("nianfen")
                                        .getAsJsonObject().get("value").toString());
                                mt.setNianfen(nianfen);

                                ValueDetail licheng = new ValueDetail();
                                licheng.setTitle(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("licheng")
                                        .getAsJsonObject().get("title").toString());
                                licheng.setUnit(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("licheng")
                                        .getAsJsonObject().get("unit").toString());
                                licheng.setType(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("licheng")
                                        .getAsJsonObject().get("type").toString());
                                licheng.setValue(entry.getValue().getAsJsonObject()
                                        .get("optionlist").getAsJsonObject().get("licheng")
                                        .getAsJsonObject().get("value").toString());
                                mt.setLicheng(licheng);

                                // A listing is added only after every field has been read, so a
                                // listing that fails partway through is never added.
                                list_new.add(mt);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs even after a parse failure, so the refresh or load-more indicator
                        // is always stopped. Page 1 replaces the grid and any later page appends
                        // to it.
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

    // 设置marginTop
    public void setMarginTop(int marginTop) {
        // Builds new RelativeLayout params that fill the parent, with only a top margin, and sets
        // them on the grid so it starts just below the visible part of the header.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParam.setMargins(0, marginTop, 0, 0);
        lv_list.setLayoutParams(layoutParam);
        lv_list.invalidate();
    }

    // 选项弹窗
    protected void initPopupWindow(int swch) {
        // The popup is 4/5 of displayWidth wide (for example 864 px on a 1080 px screen) and spans
        // the screen height minus the status bar. It is focusable, so a tap outside closes it.
        View popupWindowView = getLayoutInflater().inflate(R.layout.popup_list, null);
        popupWindow = new PopupWindow(popupWindowView, (displayWidth * 4 / 5), displayHeight
                - getStatusBarHeight(), true);
        popupWindow.setAnimationStyle(R.style.AnimationRightFade); // 设置动画
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_list_buy, null),
                Gravity.RIGHT, 0, (displayWidth * 4 / 5));

        /* 设置背景色变暗 */
        backgroundAlpha(0.5f);
        // Undoes the 0.5 dimming when the popup closes, however it was closed.
        popupWindow.setOnDismissListener(new popupDismissListener());

        popupWindowView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // swch chooses the title and the option list. Cases 0, 1, 3 and 4 get an adapter; any
        // other value leaves the list with no adapter.
        ChoiceAdapter ca = null;
        TextView tv_title_pop = (TextView) popupWindowView.findViewById(R.id.tv_title_pop);
        if (swch == 0) {
            tv_title_pop.setText("排序");
            ca = new ChoiceAdapter(BuyGridActivity.this, paixu);
        } else if (1 == swch) {
            tv_title_pop.setText("车型");
            ca = new ChoiceAdapter(BuyGridActivity.this, chexing);
        } else if (2 == swch) {
            tv_title_pop.setText("品牌");
        } else if (3 == swch) {
            tv_title_pop.setText("价格");
            ca = new ChoiceAdapter(BuyGridActivity.this, jiage);
        } else if (4 == swch) {
            tv_title_pop.setText("年份");
            ca = new ChoiceAdapter(BuyGridActivity.this, nianfen);
        } else {
            tv_title_pop.setText("筛选");
        }

        final ListView lv_pop = (ListView) popupWindowView.findViewById(R.id.lv_pop);

        lv_pop.setAdapter(ca);
        // position indexes the same static list that built the adapter. The three filter cases
        // store the label and id, refresh the bar and the badge, close the popup and reload from
        // page 1.
        lv_pop.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (swch == 0) {
                    choice_paixu = paixu.get(position).getContent();
                    choice_id_paixu = paixu.get(position).getOptionid();
                    // The listed labels stand for no sort choice, so the bar shows its placeholder
                    // again. paixu is sent to the server but is never counted in the badge.
                    if (!"默认".equals(choice_paixu) && !"默认排序".equals(choice_paixu)
                            && !"不限".equals(choice_paixu) && !"默认".equals(choice_paixu)) {
                        tv_0.setText(choice_paixu);
                        tv_0.setTextColor(getResources().getColor(R.color.blue));
                    } else {
                        tv_0.setText("排序");
                        tv_0.setTextColor(getResources().getColor(R.color.text_main1));
                    }
                    loading.show();

                    setChoiceCount();

                    popupWindow.dismiss();
                    mAbTaskQueue.execute(item1);
                } else if (1 == swch) {
                    choice_chexing = chexing.get(position).getContent();
                    choice_id_chexing = chexing.get(position).getOptionid();
                    // Choosing the placeholder label or the listed reset label restores the bar
                    // entry's default text and color while still storing that option's id.
                    if (!"车型".equals(choice_chexing) && !"不限".equals(choice_chexing)) {
                        tv_1.setText(choice_chexing);
                        tv_1.setTextColor(getResources().getColor(R.color.blue));
                    } else {
                        tv_1.setText("车型");
                        tv_1.setTextColor(getResources().getColor(R.color.text_main1));
                    }
                    loading.show();

                    setChoiceCount();

                    popupWindow.dismiss();
                    mAbTaskQueue.execute(item1);
                } else if (2 == swch) {

                    // Case 2 only closes the popup; brand choices come from PinpaiListActivity
                    // through request code 102.
                    popupWindow.dismiss();
                } else if (3 == swch) {
                    choice_jiage = jiage.get(position).getContent();
                    choice_id_jiage = jiage.get(position).getOptionid();
                    if (!"价格".equals(choice_jiage) && !"不限".equals(choice_jiage)) {
                        tv_3.setText(choice_jiage);
                        tv_3.setTextColor(getResources().getColor(R.color.blue));
                    } else {
                        tv_3.setText("价格");
                        tv_3.setTextColor(getResources().getColor(R.color.text_main1));
                    }
                    loading.show();

                    setChoiceCount();

                    popupWindow.dismiss();
                    mAbTaskQueue.execute(item1);
                } else if (5 == swch) {

                    popupWindow.dismiss();
                }
            }
        });
    }

    // 设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window (0.0 to 1.0): 0.5 dims it behind a popup and
        // 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Attached to each popup so that the window alpha returns to 1 whenever a popup closes.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * Counts the active filters among nine ids (city, chexing, pinpai, jiage, nianfen, licheng,
     * laiyuan, pailiang and damao); paixu is not counted. For example, a city id of "12" and a
     * brand id of "5" with all others "all" shows 2 and colors tv_5 blue.
     */
    public void setChoiceCount() {

        int choice_count = 0;

        // Empty ids are first turned into "all" so they count as unset, matching what getList
        // sends.
        if (StringUtils.isEmpty(city_id)) {
            city_id = "all";
        }
        if (StringUtils.isEmpty(choice_id_paixu)) {
            choice_id_paixu = "all";
        }
        if (StringUtils.isEmpty(choice_id_chexing)) {
            choice_id_chexing = "all";
        }
        if (StringUtils.isEmpty(choice_id_pinpai)) {
            choice_id_pinpai = "all";
        }
        if (StringUtils.isEmpty(choice_id_jiage)) {
            choice_id_jiage = "all";
        }
        if (StringUtils.isEmpty(choice_id_nianfen)) {
            choice_id_nianfen = "all";
        }
        if (StringUtils.isEmpty(choice_id_licheng)) {
            choice_id_licheng = "all";
        }
        if (StringUtils.isEmpty(choice_id_laiyuan)) {
            choice_id_laiyuan = "all";
        }
        if (StringUtils.isEmpty(choice_id_pailiang)) {
            choice_id_pailiang = "all";
        }
        if (StringUtils.isEmpty(choice_id_damao)) {
            choice_id_pailiang = "all";
        }

        // Any id other than "all" counts once, even if its label is a reset label.
        if (!"all".equals(city_id)) {
            choice_count++;
        }
        if (!"all".equals(choice_id_chexing)) {
            choice_count++;
        }
        if (!"all".equals(choice_id_pinpai)) {
            choice_count++;
        }
        if (!"all".equals(choice_id_jiage)) {
            choice_count++;
        }
        if (!"all".equals(choice_id_nianfen)) {
            choice_count++;
        }
        if (!"all".equals(choice_id_licheng)) {
            choice_count++;
        }
        if (!"all".equals(choice_id_laiyuan)) {
            choice_count++;
        }
        if (!"all".equals(choice_id_pailiang)) {
            choice_count++;
        }
        if (!"all".equals(choice_id_damao)) {
            choice_count++;
        }

        // With zero filters the badge is made INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        if (choice_count > 0) {
            tv_num_choice.setText(choice_count + "");
            tv_num_choice.setVisibility(View.VISIBLE);
            tv_5.setTextColor(getResources().getColor(R.color.blue));
        } else {
            tv_num_choice.setVisibility(View.INVISIBLE);
            tv_5.setTextColor(getResources().getColor(R.color.text_main1));
        }
    }

    /**
     * Each branch acts only on RESULT_OK with non-null data, updates the related fields and
     * labels, recounts the badge and reruns item1 to reload from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK && null != data) {
                    // City and id change only when a non-empty city comes back. The label and the
                    // reload happen in any case, so even confirming the same city reloads the
                    // grid.
                    if (!StringUtils.isEmpty(data.getStringExtra("city"))) {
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
                if (resultCode == RESULT_OK && null != data) {
                    // The brand and id change only when a non-empty content extra is returned. The
                    // listed labels reset the bar entry to its placeholder.
                    if (!StringUtils.isEmpty(data.getStringExtra("content"))) {
                        choice_pinpai = data.getStringExtra("content");
                        choice_id_pinpai = data.getStringExtra("id");
                    }

                    if (!"不限".equals(choice_pinpai) && !"品牌".equals(choice_pinpai)
                            && !"全部".equals(choice_pinpai)) {
                        tv_2.setText(choice_pinpai);
                        tv_2.setTextColor(getResources().getColor(R.color.blue));
                    } else {
                        tv_2.setText("品牌");
                        tv_2.setTextColor(getResources().getColor(R.color.text_main1));
                    }
                    loading.show();

                    setChoiceCount();

                    mAbTaskQueue.execute(item1);
                }
                break;

            case 103:
                if (resultCode == RESULT_OK && null != data) {
                    // Each filter is copied only when its label extra is non-empty, so filters the
                    // result leaves out keep their current values. The id is copied together with
                    // the label and may be null, which getList then sends as "all".
                    if (!StringUtils.isEmpty(data.getStringExtra("city"))) {
                        city = data.getStringExtra("city");
                        city_id = data.getStringExtra("city_id");
                        tv_city.setText(city);
                    }

                    if (!StringUtils.isEmpty(data.getStringExtra("choice_chexing"))) {
                        choice_chexing = data.getStringExtra("choice_chexing");
                        choice_id_chexing = data.getStringExtra("choice_id_chexing");
                        if (!"不限".equals(choice_chexing) && !"车型".equals(choice_chexing)) {
                            tv_1.setText(choice_chexing);
                            tv_1.setTextColor(getResources().getColor(R.color.blue));
                        } else {
                            tv_1.setText("车型");
                            tv_1.setTextColor(getResources().getColor(R.color.text_main1));
                        }
                    }
                    if (!StringUtils.isEmpty(data.getStringExtra("choice_pinpai"))) {
                        choice_pinpai = data.getStringExtra("choice_pinpai");
                        choice_id_pinpai = data.getStringExtra("choice_id_pinpai");
                        if (!"不限".equals(choice_pinpai) && !"品牌".equals(choice_pinpai)
                                && !"全部".equals(choice_pinpai)) {
                            tv_2.setText(choice_pinpai);
                            tv_2.setTextColor(getResources().getColor(R.color.blue));
                        } else {
                            tv_2.setText("品牌");
                            tv_2.setTextColor(getResources().getColor(R.color.text_main1));
                        }
                    }
                    if (!StringUtils.isEmpty(data.getStringExtra("choice_jiage"))) {
                        choice_jiage = data.getStringExtra("choice_jiage");
                        choice_id_jiage = data.getStringExtra("choice_id_jiage");
                        if (!"不限".equals(choice_jiage) && !"价格".equals(choice_jiage)) {
                            tv_3.setText(choice_jiage);
                            tv_3.setTextColor(getResources().getColor(R.color.blue));
                        } else {
                            tv_3.setText("价格");
                            tv_3.setTextColor(getResources().getColor(R.color.text_main1));
                        }
                    }
                    // nianfen, laiyuan, pailiang and licheng have no bar entry, so only their
                    // fields and the badge count change.
                    if (!StringUtils.isEmpty(data.getStringExtra("choice_nianfen"))) {
                        choice_nianfen = data.getStringExtra("choice_nianfen");
                        choice_id_nianfen = data.getStringExtra("choice_id_nianfen");

                    }
                    if (!StringUtils.isEmpty(data.getStringExtra("choice_chexing"))) {
                        choice_chexing = data.getStringExtra("choice_chexing");
                        choice_id_chexing = data.getStringExtra("choice_id_chexing");

                    }
                    if (!StringUtils.isEmpty(data.getStringExtra("choice_laiyuan"))) {
                        choice_laiyuan = data.getStringExtra("choice_laiyuan");
                        choice_id_laiyuan = data.getStringExtra("choice_id_laiyuan");

                    }
                    if (!StringUtils.isEmpty(data.getStringExtra("choice_pailiang"))) {
                        choice_pailiang = data.getStringExtra("choice_pailiang");
                        choice_id_pailiang = data.getStringExtra("choice_id_pailiang");

                    }
                    if (!StringUtils.isEmpty(data.getStringExtra("choice_licheng"))) {
                        choice_licheng = data.getStringExtra("choice_licheng");
                        choice_id_licheng = data.getStringExtra("choice_id_licheng");

                    }
                    // damao is changed only by a non-empty id; it has no label to check.
                    if (!StringUtils.isEmpty(data.getStringExtra("choice_id_damao"))) {
                        choice_id_damao = data.getStringExtra("choice_id_damao");
                    }

                    // Unlike the other branches, this one does not show the loading dialog before
                    // reloading.
                    setChoiceCount();

                    mAbTaskQueue.execute(item1);
                }
                break;

            case 104:
                if (resultCode == RESULT_OK && null != data) {
                    // The search word is replaced without an emptiness check, so an empty result
                    // clears the search for the reload.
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
