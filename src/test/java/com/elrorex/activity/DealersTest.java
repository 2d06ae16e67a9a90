package com.elrorex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrorex.Moto8Test;
import com.elrorex.bean.Choice;
import com.elrorex.bean.Moto;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Dealers: the "business" tab, the dealer list from the home page and a dealer's page, against the stand-in. */
public class DealersTest extends Moto8Test {

	/** MainActivity with its options downloaded, on the tab whose foot bar button is `tab`. */
	private MainActivity main(int tab) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab switch waits until MainActivity's startup download has stored the price-display
		// option, so the tab opens with its options in place.
		waitFor(() -> !SPUtils.get(app, "options_list_jiagexianshi", "").toString().isEmpty());
		main.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static ListView dealerTab(MainActivity main) {
		// The business fragment is looked up by its tag, and its view exists only after main() has
		// clicked the tab and idled the looper; rows come from the network, hence the wait.
		ListView lv = main.getSupportFragmentManager().findFragmentByTag("business").getView().findViewById(R.id.lv_list);
		waitFor(() -> rows(lv) > 0);
		return lv;
	}

	private static int rows(ListView lv) {
		// Counts the wrapped adapter only, so three dealers give 3 even though the ListView's own
		// adapter also holds the header and the footer.
		return inner(lv).getCount();
	}

	/** Each dealer row as "name credits price1 price2 price3". */
	private static List<String> dealers(ListView lv) {
		List<String> out = new ArrayList<>();
		// Each row is built fresh from the adapter with no recycled view, so it reads the data
		// rather than whatever rows happen to be laid out on screen.
		for (int i = 0; i < rows(lv); i++) out.add(dealer(inner(lv).getView(i, null, lv)));
		return out;
	}

	private static String dealer(View row) {
		// trim drops the trailing spaces left by empty price fields, so a dealer with no listings
		// reads "新开车行 0".
		return (text(row, R.id.tv_author) + " " + text(row, R.id.tv_jifen) + " " + text(row, R.id.tv_price_1) + " "
				+ text(row, R.id.tv_price_2) + " " + text(row, R.id.tv_price_3)).trim();
	}

	/** The tids of a dealer's listings, in the order shown. */
	private static List<String> tids(ListView lv) {
		List<String> out = new ArrayList<>();
		// The dealer page's adapter holds Moto beans, whose tid is what a tap passes on.
		for (int i = 0; i < rows(lv); i++) out.add(((Moto) inner(lv).getItem(i)).getTid());
		return out;
	}

	/** Pulls the list down and lets go; the refresh starts and ends. */
	private static void refresh(ListView lv) {
		pull(lv);
		// The header text changes as soon as the finger lifts; waiting for "下拉刷新" means the
		// refresh answer has been handled.
		assertEquals("正在刷新...", header(lv).getText().toString());
		waitFor(() -> header(lv).getText().toString().equals("下拉刷新"));
		assertEquals(0, lv.getChildAt(0).getHeight()); // the header is hidden again: no row above the first
	}

	private static void loadMore(ListView lv) {
		// Waiting for the footer's idle text means the next page's answer has arrived, whether or
		// not it appended rows.
		footer(lv).performClick();
		waitFor(() -> footer(lv).getText().toString().equals("加载更多"));
	}

	/** The dealer's page as the dealer tab starts it (extra uid), its first page of listings in. */
	private BusinessDetailActivity dealerPage(String uid) throws Exception {
		// MainActivity never runs here, so the options files it would download are written
		// directly before the page is built.
		storeOptions();
		BusinessDetailActivity page = Robolectric.buildActivity(BusinessDetailActivity.class,
				new Intent(app, BusinessDetailActivity.class).putExtra("uid", uid)).setup().get();
		waitFor(() -> rows(page.findViewById(R.id.lv_list)) > 0);
		return page;
	}

	@Test
	public void dealerTabShowsEachDealersNewestListingsWithTheirPricesAndOpensADealer() {
		MainActivity main = main(R.id.foot_bar_business);
		ListView lv = dealerTab(main);
		// newest dealer first; 准确价格 shows ¥jiage, 区间价格 the range's text
		assertEquals(Arrays.asList("极速机车 0 ¥15000 ¥3-5万 ¥98000", "王记摩托车行 0 ¥26000 ¥188000 ¥5-10万", "新开车行 0"), dealers(lv));
		// Passing row 0's view as convertView checks that a recycled row carrying prices and an
		// image is cleared for a dealer that has neither.
		View reused = inner(lv).getView(2, inner(lv).getView(0, null, lv), lv); // 新开车行, in a recycled row
		assertEquals("新开车行 0", dealer(reused));
		assertNull(((ImageView) reused.findViewById(R.id.iv_1)).getDrawable());

		// With the header at position 0, position 2 is the second dealer, 王记摩托车行, whose uid is
		// "1".
		lv.performItemClick(null, 2, 0); // position 0 is the pull header
		Intent intent = started(main, BusinessDetailActivity.class);
		assertEquals("1", intent.getStringExtra("uid"));
	}

	@Test
	public void dealerTabPagesAndItsSearchNarrowsTheDealersUntilANewSearch() {
		MainActivity main = main(R.id.foot_bar_business);
		ListView lv = dealerTab(main);
		loadMore(lv); // page 2 is empty: nothing appended
		assertEquals(3, rows(lv));

		EditText search = main.findViewById(R.id.et_search);
		search.setText("王记");
		main.findViewById(R.id.tv_search).performClick();
		// The search goes to the server, so the list shrinks only once its answer arrives.
		waitFor(() -> rows(lv) == 1);
		assertTrue(dealers(lv).get(0).startsWith("王记摩托车行"));

		search.setText(" ");
		main.findViewById(R.id.tv_search).performClick(); // empty text: no new search
		refresh(lv); // a refresh keeps the search in force
		loadMore(lv);
		// Both the refresh and the load-more asked with the earlier search, so the single match is
		// all that remains.
		assertEquals(1, rows(lv));
		assertTrue(dealers(lv).get(0).startsWith("王记摩托车行"));

		search.setText("没有这家");
		main.findViewById(R.id.tv_search).performClick();
		// A search with no match leaves the list empty rather than keeping the previous rows.
		waitFor(() -> rows(lv) == 0);
	}

	@Test
	public void homeDealerRowOpensTheDealerListAndADealer() {
		MainActivity main = main(R.id.foot_bar_home);
		main.findViewById(R.id.ll_business).performClick();
		BusinessListActivity list = next(main, BusinessListActivity.class);
		assertEquals("商家", text(list, R.id.tv_title_middle));
		ListView lv = list.findViewById(R.id.lv_list);
		waitFor(() -> rows(lv) > 0);
		assertEquals(Arrays.asList("极速机车 0", "王记摩托车行 0", "新开车行 0"), dealers(lv)); // this list shows no prices

		lv.performItemClick(null, 1, 0);
		// Position 1 is the first dealer after the header, 极速机车, with uid "2".
		assertEquals("2", shadowOf(list).getNextStartedActivity().getStringExtra("uid"));
		list.findViewById(R.id.iv_title_left).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void dealerPageShowsTheDealerAndItsListingsAndOpensAListing() throws Exception {
		BusinessDetailActivity page = dealerPage("1");
		ListView lv = page.findViewById(R.id.lv_list);
		assertEquals("王记摩托车行", text(page, R.id.tv_name_business));
		assertEquals("积分:0", text(page, R.id.tv_pingfen_business));
		assertEquals(Arrays.asList("10", "8", "2", "1"), tids(lv)); // newest first
		loadMore(lv);
		// The second page is empty, so loading more leaves the same four tids.
		assertEquals(Arrays.asList("10", "8", "2", "1"), tids(lv));

		lv.performItemClick(null, 3, 0); // after the pull header and the dealer's header
		Intent intent = started(page, MotoDetailActivity.class);
		assertEquals("8", intent.getStringExtra("tid"));
	}

	@Test
	public void vehicleTypeFilterNarrowsTheDealersListings() throws Exception {
		BusinessDetailActivity page = dealerPage("1");
		ListView lv = page.findViewById(R.id.lv_list);
		TextView fenlei = page.findViewById(R.id.tv_fenlei);

		fenlei.performClick();
		ListView types = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
		assertEquals("不限", ((Choice) types.getAdapter().getItem(0)).getContent());
		assertEquals("跑车", ((Choice) types.getAdapter().getItem(1)).getContent());
		// Choosing 跑车 reloads the listings for that type: tids 8 and 1 remain, the label takes the
		// type's name and the popup closes.
		types.performItemClick(null, 1, 1);
		waitFor(() -> rows(lv) == 2);
		assertEquals("跑车", fenlei.getText().toString());
		assertEquals(Arrays.asList("8", "1"), tids(lv));
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

		fenlei.performClick();
		// Item 0, 不限, lifts the filter: all four listings return and the label goes back to 分类.
		shadowOf(app).getLatestPopupWindow().getContentView().<ListView>findViewById(R.id.lv_pop).performItemClick(null, 0, 0);
		waitFor(() -> rows(lv) == 4);
		assertEquals("分类", fenlei.getText().toString());
	}

	@Test
	public void callRingsTheDealerWithThePermissionOrAsksForIt() throws Exception {
		BusinessDetailActivity page = dealerPage("1");
		// CALL_PHONE was granted in startServer, so the tap calls the dealer's phone directly.
		page.findViewById(R.id.tv_call).performClick();
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		// Once the permission is denied, a tap asks for it instead of calling.
		shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
		page.findViewById(R.id.tv_call).performClick();
		assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE),
				Arrays.asList(shadowOf(page).getLastRequestedPermission().requestedPermissions));
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(page).getNextStartedActivity().getAction()); // the system's dialog, no call
		// Request code 1 is the one the page asked with; a denial only shows a toast, and a later
		// grant places the call.
		page.onRequestPermissionsResult(1, new String[] { Manifest.permission.CALL_PHONE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("授权失败！", ShadowToast.getTextOfLatestToast());
		page.onRequestPermissionsResult(1, new String[] { Manifest.permission.CALL_PHONE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals("tel:13800000001", shadowOf(page).getNextStartedActivity().getDataString());

		// When a rationale should be shown, the page sends the user to the app's settings screen
		// instead of asking again.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
		page.findViewById(R.id.tv_call).performClick();
		assertEquals("请授权！", ShadowToast.getTextOfLatestToast());
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(page).getNextStartedActivity().getAction());
	}

	@Test
	public void dealerPageLeavesToMainOnlyWhenAsked() throws Exception {
		BusinessDetailActivity page = dealerPage("1");
		// Without the "back" extra, the back key only finishes the page.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		assertNull(shadowOf(page).getNextStartedActivity());

		Activity back = Robolectric.buildActivity(BusinessDetailActivity.class,
				new Intent(app, BusinessDetailActivity.class).putExtra("uid", "1").putExtra("back", "main")).setup().get();
		// With back set to "main", leaving the page starts MainActivity.
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(back.isFinishing());
		started(back, MainActivity.class);

		// create() alone suffices here: with no uid the page finishes during onCreate and still
		// goes to main.
		Activity noDealer = Robolectric.buildActivity(BusinessDetailActivity.class,
				new Intent(app, BusinessDetailActivity.class).putExtra("back", "main")).create().get();
		assertTrue(noDealer.isFinishing());
		started(noDealer, MainActivity.class);
	}

	@Test
	public void anErrorPageIsReadAsAnEmptyAnswer() throws Exception {
		storeOptions();
		// A 200 answer with an HTML body reaches onResponse as text that is not JSON; each screen
		// must close its loading dialog and show no rows.
		answer(200, "<html><body>502 Bad Gateway</body></html>");
		BusinessListActivity list = Robolectric.buildActivity(BusinessListActivity.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		BusinessDetailActivity page = Robolectric.buildActivity(BusinessDetailActivity.class,
				new Intent(app, BusinessDetailActivity.class).putExtra("uid", "1")).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		restore();
		refresh(list.findViewById(R.id.lv_list));
		refresh(page.findViewById(R.id.lv_list));
		assertEquals(3, rows(list.findViewById(R.id.lv_list)));
		assertEquals(4, rows(page.findViewById(R.id.lv_list)));
	}

	@Test
	public void aFailedRefreshStopsThePullHeader() throws Exception {
		// Port 1 refuses the connection, so every request reaches onError; refresh still needs the
		// header to return to idle.
		MyConfig.url = "http://localhost:1/plugin.php"; // nothing listens there
		storeOptions();
		BusinessListActivity list = Robolectric.buildActivity(BusinessListActivity.class).setup().get();
		BusinessDetailActivity page = Robolectric.buildActivity(BusinessDetailActivity.class,
				new Intent(app, BusinessDetailActivity.class).putExtra("uid", "1")).setup().get();
		refresh(list.findViewById(R.id.lv_list));
		refresh(page.findViewById(R.id.lv_list));
		assertEquals(0, rows(page.findViewById(R.id.lv_list)));
	}

	@Test
	public void anErrorPageLeavesTheDealerTabEmptyButUsable() throws Exception {
		MainActivity main = main(R.id.foot_bar_home);
		answer(200, "<html>系统维护中</html>");
		main.findViewById(R.id.foot_bar_business).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = main.getSupportFragmentManager().findFragmentByTag("business").getView().findViewById(R.id.lv_list);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		restore();
		refresh(lv);
		assertEquals(3, rows(lv));
	}
}
