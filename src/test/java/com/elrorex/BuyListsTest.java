/*
 * Robolectric tests that drive the list screens through their views and compare the listing ids
 * shown, in order, with expected text. open builds MainActivity after storing options. buyTab,
 * loaded and tids give a list whose first page has arrived and read its Moto ids. reload watches
 * the adapter around an action and waits for new data, so each assertion sees the answer to the
 * request that action caused. Expected strings follow List.toString, e.g. "[8, 5, 1]".
 */
package com.elrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullGridView;
import com.elrorex.activity.BuyGridActivity;
import com.elrorex.activity.BuyListActivity;
import com.elrorex.activity.FilterActivity;
import com.elrorex.activity.MainActivity;
import com.elrorex.activity.MotoDetailActivity;
import com.elrorex.activity.MotoListCityActivity;
import com.elrorex.activity.R;
import com.elrorex.activity.SearchActivity;
import com.elrorex.adapter.CarSell3Adapter;
import com.elrorex.bean.Moto;
import com.elrorex.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The buy tab, the lists Home starts, the filter page, search and the same-city list, against the stand-in's moto_list. */
public class BuyListsTest extends Moto8Test {

    /**
     * Other expectations build on it: "[13, " + ALL.substring(1) drops the opening bracket and
     * gives "[13, 12, 11, ...]".
     */
    static final String ALL = "[12, 11, 10, 8, 7, 6, 5, 4, 3, 2, 1]"; // 公开的车源，最近回复在前

    MainActivity main;

    @Before
    public void open() throws Exception {
        storeOptions();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The buy tab, its first page loaded. */
    AbsListView buyTab() {
        main.findViewById(R.id.foot_bar_buy).performClick();
        // Idling the main looper runs the work posted by the tab click before the list is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return loaded(main.findViewById(R.id.lv_buy));
    }

    /** lv once its first page is shown. */
    static <V extends AbsListView> V loaded(V lv) {
        // An empty first page keeps this waiting, so loaded needs at least one listing.
        waitFor(() -> !tids(lv).isEmpty());
        return lv;
    }

    static List<String> tids(AbsListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Items that are not Moto are skipped, which offsets rows from ids: on the buy tab row
            // 8 is tid 4, the eighth id of ALL, so position 0 holds no listing.
            if (lv.getAdapter().getItem(i) instanceof Moto) {
                out.add(((Moto) lv.getAdapter().getItem(i)).getTid());
            }
        }
        return out;
    }

    static View row(AbsListView lv, int position) {
        // A null convertView makes the adapter bind a fresh row from its current data, whether or
        // not that row is on screen.
        return lv.getAdapter().getView(position, null, lv);
    }

    /** Whether each row's title has the colour of a listing already opened. */
    String viewed(AbsListView lv, int... positions) {
        List<String> out = new ArrayList<>();
        for (int p : positions) {
            int colour = ((TextView) row(lv, p).findViewById(R.id.tv_title)).getCurrentTextColor();
            // Only a title colour equal to text_main3 counts as browsed; any other colour gives
            // "not".
            out.add(colour == app.getResources().getColor(R.color.text_main3) ? "browsed" : "not");
        }
        return out.toString();
    }

    interface Step {
        /**
         * Unlike Runnable, run may throw checked exceptions, so test steps can be passed as
         * lambdas.
         */
        void run() throws Exception;
    }

    /** Runs action and waits until the list's data is set again (an answer of moto_list arrived). */
    static String reload(AbsListView lv, Step action) throws Exception {
        // A one-element array gives the observer a flag it can set, since captured locals must be
        // effectively final.
        boolean[] changed = new boolean[1];
        DataSetObserver o = new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        };
        // Registering before the action means a change that arrives while the action runs is still
        // seen.
        lv.getAdapter().registerDataSetObserver(o);
        action.run();
        waitFor(() -> changed[0]);
        // Unregistering keeps this observer from reacting to later reloads of the same list.
        lv.getAdapter().unregisterDataSetObserver(o);
        return tids(lv).toString();
    }

    /** Opens the filter page from `from`, picks text in the popup of row `ll`, confirms, hands the choice back. */
    String filter(Activity from, AbsListView lv, int ll, String text) throws Exception {
        from.findViewById(R.id.tv_5).performClick();
        FilterActivity f = next(from, FilterActivity.class);
        choose(f.findViewById(ll), text);
        // Returns the list's ids after it reloads with the new choice.
        return confirm(from, lv, f);
    }

    static String confirm(Activity from, AbsListView lv, FilterActivity f) throws Exception {
        // ll_bottom confirms. Going back runs inside reload, so the wait covers the list
        // refreshing with the choice handed back.
        f.findViewById(R.id.ll_bottom).performClick();
        return reload(lv, () -> back(f, from));
    }

    /** The dealer wangji publishes n more listings (雅马哈 MT-07, 杭州 西湖区) through the server's pub_moto. */
    void publish(int n) throws Exception {
        server.credits(1, 10);
        String wangji = session("wangji", "wangji123");
        for (int i = 0; i < n; i++) {
            // Each pass posts one listing. publish(14) adds 14 to the 11 of ALL, making the 25
            // that the paging tests split into pages of 20 and 5.
            api(wangji, "module=pub_moto&action=newthread", "typeoption[chexing]", "2.2.1", "typeoption[jiage]", "40000", "typeoption[suozaidi]", "4.1.1");
        }
    }

    @Test
    public void buyTabShowsRowsSwitchesRefreshesAndOpensTheTappedListing() throws Exception {
        // A comma-terminated id list stored before the tab opens, so the first page already
        // colours tids 11 and 10.
        SPUtils.put(app, "browsed", "11,10,");
        AbsListView lv = buyTab();
        assertEquals(ALL, tids(lv).toString());
        // Row 1 is the first listing, tid 12.
        View first = row(lv, 1);
        assertEquals("雅马哈 YZF-R6 街车 个人转让", text(first, R.id.tv_title));
        assertEquals("个人", text(first, R.id.tv_tag));
        // Logged out, the price is hidden; loggedInRowsShowTheExactOrTheRangePrice checks the
        // prices shown after login.
        assertEquals("登录可见", text(first, R.id.tv_price));
        assertEquals("已售出", text(row(lv, 8), R.id.tv_price)); // tid 4
        assertEquals("[browsed, browsed, not]", viewed(lv, 2, 3, 11)); // tids 11, 10 and 1

        // The switch swaps the inner adapter, and the browsed colouring is checked again below.
        main.findViewById(R.id.iv_list_switch).performClick();
        assertTrue(inner(lv) instanceof CarSell3Adapter);
        assertEquals("rider", text(row(lv, 1), R.id.tv_name));
        assertEquals("3-5万公里/2020/250-600cc", text(row(lv, 1), R.id.tv_subtitle));
        assertEquals("[browsed, browsed, not]", viewed(lv, 2, 3, 11));

        // Position 3 is the third listing, tid 10, which the detail intent must carry.
        lv.performItemClick(row(lv, 3), 3, 0);
        Intent detail = started(main, MotoDetailActivity.class);
        assertEquals("10", detail.getStringExtra("tid"));

        publish(1);
        // The newly published listing, tid 13, is on top after a pull refresh.
        assertEquals("[13, " + ALL.substring(1), reload(lv, () -> pull(lv)));
        assertEquals("雅马哈 MT-07", text(row(lv, 1), R.id.tv_title));

        // The Java literal holds a single backslash.
        String name = "老王\\车行"; // 卖家名里的 \ 照原样显示
        server.credits(register(name, "13900001111"), 10);
        api(session(name, "pw123"), "module=pub_moto&action=newthread", "typeoption[chexing]", "2.2.1", "typeoption[jiage]", "40000");
        // The second seller's listing, 14, goes above 13.
        assertEquals("[14, 13, " + ALL.substring(1), reload(lv, () -> pull(lv)));
        assertEquals(name, text(row(lv, 1), R.id.tv_name));
    }

    @Test
    public void loggedInRowsShowTheExactOrTheRangePrice() throws Exception {
        login("rider", "rider123");
        AbsListView lv = buyTab();
        assertEquals("72000元", text(row(lv, 1), R.id.tv_price)); // tid 12, 准确价格
        assertEquals("3-5万", text(row(lv, 6), R.id.tv_price)); // tid 6, 区间价格
    }

    @Test
    public void sortCategoryAndPricePopupsNarrowTheBuyTabAndCountTheFilters() throws Exception {
        AbsListView lv = buyTab();
        TextView badge = main.findViewById(R.id.tv_num_choice);
        // No filter is chosen yet, so the badge is hidden.
        assertEquals(View.INVISIBLE, badge.getVisibility());

        assertEquals("[8, 4, 5, 1, 10, 2, 12, 3, 6, 11, 7]", reload(lv, () -> choose(main.findViewById(R.id.tv_0), "热门"))); // 浏览多的在前
        assertEquals("热门", text(main.findViewById(R.id.screen_layout), R.id.tv_0));
        assertEquals("[8, 5, 1]", reload(lv, () -> choose(main.findViewById(R.id.tv_1), "跑车")));
        assertEquals("[5, 1]", reload(lv, () -> choose(main.findViewById(R.id.tv_3), "5-10万")));
        // Three popups were used but the badge reads 2, so the sort choice is not counted as a
        // filter.
        assertEquals("2", badge.getText().toString());

        // 不限 drops only the category, so the price 5-10万 still applies: the list widens to [5, 1,
        // 2, 12] and the badge drops to 1.
        assertEquals("[5, 1, 2, 12]", reload(lv, () -> choose(main.findViewById(R.id.tv_1), "不限")));
        assertEquals("车型", text(main.findViewById(R.id.screen_layout), R.id.tv_1));
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void searchReturnsTheWordAndTheBuyTabNarrowsToIt() throws Exception {
        AbsListView lv = buyTab();
        main.findViewById(R.id.tv_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        // The word is typed with spaces around it, and the bar is expected to show it trimmed.
        type(search, R.id.et_search, " 本田 ");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("[11, 7, 3, 1]", reload(lv, () -> back(search, main)));
        assertEquals("本田", text(main.findViewById(R.id.search_layout), R.id.tv_search));

        main.findViewById(R.id.tv_search).performClick(); // 再搜时带着上次的词
        SearchActivity again = next(main, SearchActivity.class);
        assertEquals("本田", text(again, R.id.et_search));
    }

    @Test
    public void regionAndBrandPickersNarrowTheBuyTabToTheirDescendants() throws Exception {
        SPUtils.put(app, "loc_city", "广州市"); // 定位到的城市
        SPUtils.put(app, "loc_city_id", "2.1");
        AbsListView lv = buyTab();
        // With a located city stored, the tab opens already narrowed to it.
        assertEquals("[10, 2, 1]", tids(lv).toString());
        assertEquals("广州市", text(main.findViewById(R.id.search_layout), R.id.tv_city));
        main.findViewById(R.id.ll_city).performClick();
        // 全国 lifts the region and brings back ALL.
        assertEquals(ALL, reload(lv, () -> pick(main, "全国")));

        main.findViewById(R.id.tv_2).performClick();
        assertEquals("[11, 7, 3, 1]", reload(lv, () -> pick(main, "本田", "全部"))); // 品牌本田的各车系
        assertEquals("本田", text(main.findViewById(R.id.screen_layout), R.id.tv_2));
        main.findViewById(R.id.tv_2).performClick();
        // A series narrows further than its brand: [11, 7, 3, 1] becomes [7, 3].
        assertEquals("[7, 3]", reload(lv, () -> pick(main, "本田", "CB", "CB400F")));

        main.findViewById(R.id.ll_city).performClick();
        // Region and brand combine: 广东省 with CB400F leaves [7], and the badge counts both.
        assertEquals("[7]", reload(lv, () -> pick(main, "广东省", "全部"))); // 广东省的各市区
        assertEquals("广东省", text(main.findViewById(R.id.search_layout), R.id.tv_city));
        assertEquals("2", text(main.findViewById(R.id.screen_layout), R.id.tv_num_choice));

        main.findViewById(R.id.ll_city).performClick();
        assertEquals("[3]", reload(lv, () -> pick(main, "北京", "北京市", "朝阳区")));
        main.findViewById(R.id.tv_2).performClick();
        // 全部 at the brand level drops the brand, so only the Beijing region applies.
        assertEquals("[12, 3]", reload(lv, () -> pick(main, "全部")));
        assertEquals("品牌", text(main.findViewById(R.id.screen_layout), R.id.tv_2));
    }

    @Test
    public void everyFilterNarrowsTheListAndResetClearsThemAll() throws Exception {
        AbsListView lv = buyTab();
        // The category is chosen on the list first, so the filter page is expected to show it.
        reload(lv, () -> choose(main.findViewById(R.id.tv_1), "跑车"));

        main.findViewById(R.id.tv_5).performClick(); // 筛选页显示列表的选择
        FilterActivity f = next(main, FilterActivity.class);
        assertEquals("跑车", text(f, R.id.tv_chexing));
        assertEquals("全国", text(f, R.id.tv_city));
        assertEquals("不限", text(f, R.id.tv_pinpai));

        // Each filter confirmed on the page stacks on the ones already set.
        assertEquals("[8, 5, 1]", filter(main, lv, R.id.ll_laiyuan, "商家"));
        assertEquals("[8, 5]", filter(main, lv, R.id.ll_chuchang, "2024"));
        assertEquals("[8]", filter(main, lv, R.id.ll_jiage, "10万以上"));
        assertEquals("10万以上", text(main.findViewById(R.id.screen_layout), R.id.tv_3));
        // Four filters count: category, source, year and price.
        assertEquals("4", text(main.findViewById(R.id.screen_layout), R.id.tv_num_choice));

        main.findViewById(R.id.tv_5).performClick();
        f = next(main, FilterActivity.class);
        // 是 is picked but reset before confirming, so confirming with everything cleared gives ALL
        // and hides the badge.
        choose(f.findViewById(R.id.ll_damao), "是");
        f.findViewById(R.id.tv_clear).performClick(); // 重置：大贸也回到不限
        assertEquals("不限", text(f, R.id.tv_damao));
        assertEquals(ALL, confirm(main, lv, f));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_num_choice).getVisibility());

        assertEquals("[8, 6, 5, 2, 1]", filter(main, lv, R.id.ll_pailiang, "600-1000cc"));
        assertEquals("[8, 6, 2]", filter(main, lv, R.id.ll_damao, "是"));
        assertEquals("[2]", filter(main, lv, R.id.ll_licheng, "1-3万公里"));
        // Setting mileage back to 不限 restores the result of the two remaining filters.
        assertEquals("[8, 6, 2]", filter(main, lv, R.id.ll_licheng, "不限"));
        // 否 replaces 是 rather than adding to it.
        assertEquals("[5, 1]", filter(main, lv, R.id.ll_damao, "否"));

        main.findViewById(R.id.tv_5).performClick(); // 地区与品牌也可在筛选页选
        f = next(main, FilterActivity.class);
        f.findViewById(R.id.ll_city).performClick();
        pick(f, "浙江省", "全部");
        f.findViewById(R.id.ll_pinpai).performClick();
        pick(f, "川崎", "Ninja", "全部"); // 型号页的“全部”带回车系
        assertEquals("Ninja", text(f, R.id.tv_pinpai));
        // The region and the Ninja series together leave [5], and the region label shows on the
        // list.
        assertEquals("[5]", confirm(main, lv, f));
        assertEquals("浙江省", text(main.findViewById(R.id.search_layout), R.id.tv_city));
    }

    @Test
    public void homeStartsTheListWithItsChoiceOrSearchWord() throws Exception {
        main.findViewById(R.id.ll_shangjiache).performClick(); // 首页：商家车源
        BuyListActivity dealers = next(main, BuyListActivity.class);
        AbsListView lv = loaded(dealers.findViewById(R.id.lv_buy));
        // The dealer shortcut opens with one filter, so the badge reads 1.
        assertEquals("[11, 10, 8, 6, 5, 2, 1]", tids(lv).toString());
        assertEquals("1", text(dealers, R.id.tv_num_choice));
        assertEquals("[11, 10]", reload(lv, () -> choose(dealers.findViewById(R.id.tv_3), "1-3万")));
        assertEquals("[10]", filter(dealers, lv, R.id.ll_chuchang, "2022"));
        // Position 1 is the first listing, tid 10.
        lv.performItemClick(row(lv, 1), 1, 0);
        assertEquals("10", shadowOf(dealers).getNextStartedActivity().getStringExtra("tid"));

        main.findViewById(R.id.ll_paoche).performClick(); // 首页：跑车
        BuyListActivity sports = next(main, BuyListActivity.class);
        AbsListView lv2 = loaded(sports.findViewById(R.id.lv_buy));
        // ll_paoche is first in Home's category array, so Home sends chexing id 1, and the list
        // shows 跑车 as its category label.
        assertEquals("[8, 5, 1]", tids(lv2).toString());
        assertEquals("跑车", text(sports, R.id.tv_1));

        main.findViewById(R.id.iv_search).performClick(); // 首页搜索
        SearchActivity search = next(main, SearchActivity.class);
        type(search, R.id.et_search, "雅马哈");
        search.findViewById(R.id.tv_search).performClick();
        // After SearchActivity returns, Home opens a new BuyListActivity carrying the word.
        back(search, main);
        BuyListActivity found = next(main, BuyListActivity.class);
        AbsListView lv3 = loaded(found.findViewById(R.id.lv_buy));
        assertEquals("[12, 10, 2]", tids(lv3).toString());
        assertEquals("雅马哈", text(found, R.id.tv_search));
    }

    @Test
    public void homeStartsTheGridWithTheBrandOrPriceAndATapOpensThatCell() throws Exception {
        main.findViewById(R.id.ll_brand).performClick();
        pick(main, "雅马哈", "全部");
        BuyGridActivity grid = next(main, BuyGridActivity.class);
        GridView gv = loaded(grid.<AbPullGridView>findViewById(R.id.lv_buy).getGridView());
        assertEquals("[12, 10, 2]", tids(gv).toString());
        assertEquals("雅马哈", text(grid, R.id.tv_2));
        assertEquals(gv.getWidth(), gv.getChildAt(0).getWidth()); // a cell is a whole row, as on the buy list
        // Position 0 is tapped and tid 12 expected, so the grid's first listing sits at position
        // 0.
        gv.performItemClick(row(gv, 0), 0, 0);
        assertEquals("12", shadowOf(grid).getNextStartedActivity().getStringExtra("tid"));
        assertEquals("[10, 2, 12]", reload(gv, () -> choose(grid.findViewById(R.id.tv_0), "热门")));
        // A pull refresh keeps the 热门 order.
        assertEquals("[10, 2, 12]", reload(gv, () -> pull(grid.findViewById(R.id.lv_buy))));

        main.findViewById(R.id.ll_price).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2); // 1-3万
        BuyGridActivity cheap = next(main, BuyGridActivity.class);
        GridView gv2 = loaded(cheap.<AbPullGridView>findViewById(R.id.lv_buy).getGridView());
        // Only the 1-3万 listings remain, and the price label shows the choice.
        assertEquals("[11, 10, 3]", tids(gv2).toString());
        assertEquals("1-3万", text(cheap, R.id.tv_3));
    }

    @Test
    public void sameCityListCountsPagesAndFollowsThePickedCity() throws Exception {
        SPUtils.put(app, "loc_city", "广州市");
        SPUtils.put(app, "loc_city_id", "2.1");
        main.findViewById(R.id.iv_city).performClick();
        MotoListCityActivity city = next(main, MotoListCityActivity.class);
        AbsListView lv = loaded(city.findViewById(R.id.lv_city));
        assertEquals("[10, 2, 1]", tids(lv).toString());
        // The count covers every match found for the located city.
        assertEquals("已为您找到3辆车源", text(city, R.id.tv_count));
        assertEquals("Guangzhoushi", text(city, R.id.tv_city_pinyin));
        // Three listings fit on one page, so loading more ends in the 没有更多车源了 toast.
        footer(lv).performClick();
        waitFor(() -> "没有更多车源了".equals(ShadowToast.getTextOfLatestToast()));
        // The first listing sits at position 2 here, as row 2 is checked in
        // listsShowTheSellersNameAsRegistered, so position 3 is the second id, tid 2.
        lv.performItemClick(row(lv, 3), 3, 0);
        assertEquals("2", shadowOf(city).getNextStartedActivity().getStringExtra("tid"));

        city.findViewById(R.id.tv_city).performClick();
        // 杭州市 with 全部 narrows to that city's districts, and the count changes with the list.
        assertEquals("[11, 5]", reload(lv, () -> pick(city, "浙江省", "杭州市", "全部")));
        assertEquals("杭州市", text(city, R.id.tv_city));
        assertEquals("已为您找到2辆车源", text(city, R.id.tv_count));
    }

    @Test
    public void listsShowTheSellersNameAsRegistered() throws Exception {
        // The Java literal holds a single backslash, which the rows must show unchanged.
        server.credits(register("骑士\\阿杰", "13900000009"), 10);
        api(session("骑士\\阿杰", "pw123"), "module=pub_moto&action=newthread", "typeoption[chexing]", "2.2.1", "typeoption[jiage]", "40000");
        BuyListActivity list = Robolectric.buildActivity(BuyListActivity.class).setup().get();
        AbsListView lv = loaded(list.findViewById(R.id.lv_buy));
        list.findViewById(R.id.iv_list_switch).performClick();
        assertEquals("骑士\\阿杰", text(row(lv, 1), R.id.tv_name));
        MotoListCityActivity city = Robolectric.buildActivity(MotoListCityActivity.class).setup().get();
        // In the city list the first listing is at position 2, here the one just published.
        assertEquals("骑士\\阿杰", text(row(loaded(city.findViewById(R.id.lv_city)), 2), R.id.tv_name));
    }

    @Test
    public void aFailedLoadMoreStopsTheFooterAndThatPageComesNext() throws Exception {
        publish(14); // 25 条：两页
        AbsListView list = loaded(Robolectric.buildActivity(BuyListActivity.class).setup().get().findViewById(R.id.lv_buy));
        AbPullGridView grid = Robolectric.buildActivity(BuyGridActivity.class).setup().get().findViewById(R.id.lv_buy);
        AbsListView city = loaded(Robolectric.buildActivity(MotoListCityActivity.class).setup().get().findViewById(R.id.lv_city));
        AbsListView[] lvs = { list, loaded(grid.getGridView()), city };
        // The pull grid's third child is used as its footer text.
        TextView[] footers = { footer(list), (TextView) grid.getChildAt(2), footer(city) };
        // While every request fails, all three footers are expected back at 加载更多 rather than
        // stuck.
        answer(500, "");
        for (TextView f : footers) f.performClick();
        waitFor(() -> Arrays.stream(footers).allMatch(f -> f.getText().toString().equals("加载更多")));
        restore();
        for (TextView f : footers) f.performClick();
        // After restore the same tap loads page 2 and brings each list to 25, so the failed page
        // was not skipped.
        waitFor(() -> Arrays.stream(lvs).allMatch(lv -> tids(lv).size() == 25));
        assertEquals("[5, 4, 3, 2, 1]", tids(city).subList(20, 25).toString());
    }

    @Test
    public void listsSurviveAnErrorPage() throws Exception {
        // A 200 answer whose body is an HTML error page, not JSON.
        answer(200, "<html><body>502 Bad Gateway</body></html>");
        Robolectric.buildActivity(BuyListActivity.class).setup();
        // Each screen must still close its loading dialog despite the bad body.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        AbPullGridView grid = Robolectric.buildActivity(BuyGridActivity.class).setup().get().findViewById(R.id.lv_buy);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        AbsListView city = Robolectric.buildActivity(MotoListCityActivity.class).setup().get().findViewById(R.id.lv_city);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        restore();
        // After restore a pull refresh fills the grid and the city list, so the failure left them
        // usable.
        pull(grid);
        pull(city);
        loaded(grid.getGridView());
        loaded(city);
    }

    @Test
    public void listsPageTwentyAtATime() throws Exception {
        publish(14);
        AbsListView lv = buyTab();
        // The first page holds 20 of the 25 listings.
        assertEquals(20, tids(lv).size());
        answer(500, ""); // 加载更多失败：底栏停下，下次仍取第 2 页
        footer(lv).performClick();
        waitFor(() -> footer(lv).getText().toString().equals("加载更多"));
        restore();
        footer(lv).performClick();
        waitFor(() -> tids(lv).size() == 25);
        assertEquals("[5, 4, 3, 2, 1]", tids(lv).subList(20, 25).toString());

        main.findViewById(R.id.foot_bar_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_city).performClick();
        MotoListCityActivity city = next(main, MotoListCityActivity.class); // 没有定位：全国
        AbsListView lv2 = loaded(city.findViewById(R.id.lv_city));
        // The count covers all 25 matches, while the list holds the first page of 20 until the
        // footer is tapped.
        assertEquals("已为您找到25辆车源", text(city, R.id.tv_count));
        assertEquals(20, tids(lv2).size());
        footer(lv2).performClick();
        waitFor(() -> tids(lv2).size() == 25);
    }
}
