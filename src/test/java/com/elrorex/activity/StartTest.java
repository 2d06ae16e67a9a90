/*
 * Follows the app's start with Robolectric: launch goes from LogoSplashActivity through ADActivity
 * to MainActivity, and the tests then check the home tab, the options download into external
 * storage and SPUtils, the city found through the shadowed Geocoder, the background timer that
 * TimeService keeps, the back-key dialog, the sell button's checks and the home entries' intents.
 * Timed behaviour is reached by moving the main looper's clock with idle and idleFor: the ad
 * screen's 3 seconds, the banners' 5 seconds and the seconds counted in the background. Results
 * are read back through SPUtils keys such as version_interface, loc_city, loc_city_id and
 * moto8_timer.
 */
package com.elrorex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.elrorex.Moto8Test;
import com.elrorex.service.TimeService;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.OptionsUtils;
import com.elrorex.utils.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The app's start: splash, ad screen, main screen with its home tab, options download, location, idle return. */
public class StartTest extends Moto8Test {

	/** The device geocoder's answer for any place. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * A test sets this before launching; getFromLocation returns it as the locality whatever
		 * coordinates it is given.
		 */
		static String city;

		@Implementation
		protected static boolean isPresent() {
			// Reporting a geocoder as present lets code that checks isPresent go on to call
			// getFromLocation.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Only the locality is set; the other address fields stay empty.
			Address a = new Address(Locale.CHINA);
			a.setLocality(city);
			return Collections.singletonList(a);
		}
	}

	/** Launches the app as Android does and follows it through the ad screen's 跳过 to the main screen. */
	private ActivityController<MainActivity> launch() {
		// Built with no intent, as when the app is started from the launcher.
		LogoSplashActivity splash = Robolectric.buildActivity(LogoSplashActivity.class).setup().get();
		ADActivity ad = next(splash, ADActivity.class);
		ad.findViewById(R.id.tv_pass).performClick();
		assertTrue(ad.isFinishing());
		// MainActivity is built from the intent the ad screen started, so its extras carry over.
		return Robolectric.buildActivity(MainActivity.class, started(ad, MainActivity.class)).setup();
	}

	@Test
	public void launchShowsTheHomeTabWithItsCityAndBanners() {
		LogoSplashActivity splash = Robolectric.buildActivity(LogoSplashActivity.class).setup().get();
		// The splash finishes at once, after starting the ad screen.
		assertTrue(splash.isFinishing());
		ADActivity ad = next(splash, ADActivity.class);
		// The ad screen starts nothing until three seconds pass; then it finishes and opens the
		// main screen.
		assertNull(shadowOf(ad).getNextStartedActivity());
		shadowOf(ad.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(ad.isFinishing());
		MainActivity main = next(ad, MainActivity.class);
		assertTrue(((RadioButton) main.findViewById(R.id.foot_bar_home)).isChecked());
		// 全国 is shown while no city has been located.
		assertEquals("全国", text(main, R.id.tv_city));
		waitFor(() -> main.findViewById(R.id.viewPager1) != null && main.findViewById(R.id.viewPager_bottom) != null);
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.layout_addPointImage)).getChildCount());
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.layout_addPointImage_bottom)).getChildCount());
		assertEquals(100000, ((ViewPager) main.findViewById(R.id.viewPager1)).getAdapter().getCount());
		// 各 tab 都能切换显示
		for (String tab : new String[] { "buy", "business", "mine", "home" }) {
			// Ids are looked up by name, such as foot_bar_buy, and the fragment tag is the bare
			// name, such as buy.
			main.findViewById(main.getResources().getIdentifier("foot_bar_" + tab, "id", main.getPackageName())).performClick();
			shadowOf(main.getMainLooper()).idle();
			assertTrue(tab, main.getSupportFragmentManager().findFragmentByTag(tab).isVisible());
		}
		// 回到首页，轮播图的视图是新建的：每 5 秒只翻一页，点亮的是新的点
		ViewPager top = main.findViewById(R.id.viewPager1), bottom = main.findViewById(R.id.viewPager_bottom);
		// If t were 4, five seconds later the top pager is on 5 and the lit dot is 5 % 3 = 2.
		int t = top.getCurrentItem(), b = bottom.getCurrentItem();
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(t + 1, top.getCurrentItem());
		assertEquals(b + 1, bottom.getCurrentItem());
		ImageView dot = (ImageView) ((ViewGroup) main.findViewById(R.id.layout_addPointImage)).getChildAt((t + 1) % 3);
		// getCreatedFromResId shows which drawable resource the dot's image was made from.
		assertEquals(R.drawable.icon_point_pre, shadowOf(dot.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theOptionsDownloadStoresTheOptionsForThePickers() throws Exception {
		ActivityController<MainActivity> c = launch();
		File dir = Environment.getExternalStorageDirectory();
		File options = new File(dir, "options.txt"), questions = new File(dir, "security_question.txt");
		// Waits for three signs that the download finished: a stored version other than "0", the
		// questions file written, and list_qujian filled.
		waitFor(() -> !"0".equals(SPUtils.get(app, "version_interface", "0")) && questions.exists()
				&& MainActivity.list_qujian != null);
		JsonObject data = data();
		assertEquals(data.get("options_version").getAsString(), SPUtils.get(app, "version_interface", "0"));
		assertEquals(data.get("options"), JsonParser.parseString(read(options)));
		assertEquals(data.get("security_question"), JsonParser.parseString(read(questions)));
		assertEquals("[不限, 1万以下, 1-3万, 3-5万, 5-10万, 10万以上]", contents(MainActivity.list_qujian));
		assertEquals("[准确价格, 区间价格]", contents(MainActivity.list_jiagexianshi));
		// Option group "19" is also stored whole as a JSON string under options_list_jiagequjian.
		assertEquals(data.getAsJsonObject("options").get("19").toString(), SPUtils.get(app, "options_list_jiagequjian", ""));
		assertEquals("[本田, 雅马哈, 铃木, 川崎, 宝马]", contents(OptionsUtils.getPinpai()));
		assertEquals("[广州市, 深圳市]", contents(OptionsUtils.getShi("2")));
		assertEquals("安全提问（未设置请忽略）", OptionsUtils.getQuestion().get(0).getContent());
		// 文件被删：回到首页时用这次下载的内容重新写出
		options.delete();
		// Pausing and resuming writes options.txt again from the downloaded content.
		c.pause().resume();
		assertEquals(data.get("options"), JsonParser.parseString(read(options)));
		// 版本号相同：再次启动不再下载，文件不动
		Files.write(options.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
		c.get().finish();
		launch();
		// The sleep gives the download thread time to run; the file still reading "{}" shows
		// nothing was downloaded or written.
		Thread.sleep(1000);
		shadowOf(c.get().getMainLooper()).idle();
		assertEquals("{}", read(options));
	}

	@Test
	public void anErrorPageInPlaceOfTheOptionsLeavesTheMainScreenUp() throws Exception {
		answer(200, "<html><body>502 Bad Gateway</body></html>");
		MainActivity main = launch().get();
		// The download is sent from a background thread, so the test sleeps before it watches the
		// dispatcher.
		Thread.sleep(500); // 选项下载在子线程里发出
		waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0); // 答案已交给页面
		assertFalse(main.isFinishing());
		// The version stays at "0", so a later start still counts as having no options.
		assertEquals("0", SPUtils.get(app, "version_interface", "0"));
	}

	private static String read(File f) throws Exception {
		// Reads the whole file as UTF-8.
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	@Config(shadows = CityGeocoder.class)
	public void theLocatedCityIsStoredAndShownOnTheHomeTab() throws Exception {
		OptionsUtils.reload(); // 新装：还没有选项
		// The shadowed geocoder ignores the coordinates; the fix only has to exist and carry the
		// current time.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.13);
		fix.setLongitude(113.26);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		CityGeocoder.city = "广州市";
		// The real address is kept so it can be put back once the first start has failed to
		// download.
		String api = MyConfig.url2;
		MyConfig.url2 = "http://localhost:1"; // 新装的第一次启动：定位到了，选项还没下载下来
		MainActivity main = launch().get();
		waitFor(() -> "广州市".equals(text(main, R.id.tv_city)));
		assertEquals("广州市", SPUtils.get(app, "loc_city", "全国"));
		MyConfig.url2 = api;
		main.finish();
		MainActivity again = launch().get(); // 选项下载完：记下已定位城市的 id
		// 2.1 is the id of 广州市 in the options, next to 2.2 for 深圳市.
		waitFor(() -> "2.1".equals(SPUtils.get(app, "loc_city_id", "")));
		again.finish();
		// 选项里没有的城市：只记城市名，城市 id 不变
		CityGeocoder.city = "拉萨市";
		MainActivity main2 = launch().get();
		waitFor(() -> "拉萨市".equals(text(main2, R.id.tv_city)));
		assertEquals("拉萨市", SPUtils.get(app, "loc_city", "全国"));
		// The city name and the city id can disagree: the name changed to 拉萨市 while the id stays
		// 2.1.
		assertEquals("2.1", SPUtils.get(app, "loc_city_id", ""));
		CityGeocoder.city = "深圳市"; // 选项已在：定位一到就记下城市 id
		main2.finish();
		launch();
		waitFor(() -> "2.2".equals(SPUtils.get(app, "loc_city_id", "")));
	}

	/** The app goes to the background for the given seconds and comes back; returns the seconds counted. */
	private int away(ActivityController<MainActivity> c, int seconds) {
		// With background importance, stopping the main screen starts TimeService; compare the
		// foreground case below, where nothing is started.
		processImportance(RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		c.pause().stop();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(TimeService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records the started service, so it is built and given its start command
		// here by hand.
		Robolectric.buildService(TimeService.class, service).create().startCommand(0, 1);
		shadowOf(c.get().getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		// The count is read before restart, because restart resets moto8_timer to 0.
		int counted = (Integer) SPUtils.get(app, "moto8_timer", 0);
		processImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		c.restart();
		assertEquals(0, SPUtils.get(app, "moto8_timer", 0));
		return counted;
	}

	@Test
	public void aLongAbsenceShowsTheAdScreenWhichOnlyCloses() {
		ActivityController<MainActivity> c = launch();
		MainActivity main = c.get();
		main.findViewById(R.id.foot_bar_mine).performClick();
		// 切到别的页面（仍在前台）不计时
		processImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		c.pause().stop();
		assertNull(shadowOf(app).getNextStartedService());
		c.restart();
		// About 60 seconds counted, with some slack, and after that short absence no ad screen is
		// started.
		assertTrue(away(c, 60) > 55);
		assertNull(shadowOf(main).getNextStartedActivity());
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Five more seconds after the return leave the timer at 0, which shows that counting
		// stopped.
		assertEquals("stopped counting", 0, SPUtils.get(app, "moto8_timer", 0));
		// After about 1000 seconds away, the return starts the ad screen with
		// isCurrentRunningForeground set to "1".
		assertTrue(away(c, 1000) > 990);
		Intent intent = started(main, ADActivity.class);
		assertEquals("1", intent.getStringExtra("isCurrentRunningForeground"));
		ADActivity ad = Robolectric.buildActivity(ADActivity.class, intent).setup().get();
		// In this mode 跳过 only closes the ad screen and starts nothing.
		ad.findViewById(R.id.tv_pass).performClick();
		assertTrue(ad.isFinishing());
		assertNull(shadowOf(ad).getNextStartedActivity());
	}

	@Test
	public void backOnTheHomeTabAsksToLeave() {
		MainActivity main = launch().get();
		main.findViewById(R.id.foot_bar_buy).performClick();
		// On another tab, back only switches to the home tab and shows no dialog.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(((RadioButton) main.findViewById(R.id.foot_bar_home)).isChecked());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // 按下再松开返回键
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A back press and its release give one dialog, and the activity does not finish.
		assertFalse(main.isFinishing()); // 只问一声
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要离开？", shadowOf(dialog).getMessage().toString());
		// The negative button closes the dialog and leaves the app open; the positive button below
		// finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void theSellButtonNeedsALoginAndEnoughCredits() {
		MainActivity main = launch().get();
		// Logged out, sell opens login and the home tab stays checked.
		main.findViewById(R.id.foot_bar_sell).performClick();
		started(main, LoginActivity.class);
		assertTrue(((RadioButton) main.findViewById(R.id.foot_bar_home)).isChecked());
		login("newbie", "newbie123");
		main.findViewById(R.id.foot_bar_sell).performClick();
		// newbie lacks credits, so a dialog offers to top up, and its positive button starts an
		// ACTION_VIEW intent.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("积分不足，前往充值？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		// After the top-up, wangji (uid 1) gets through to FabuActivity.
		server.credits(1, 10); // 充值过
		login("wangji", "wangji123");
		main.findViewById(R.id.foot_bar_sell).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		started(main, FabuActivity.class);
	}

	@Test
	public void theHomeEntriesOpenTheirScreensWithTheirExtras() throws Exception {
		// storeOptions writes the options first, so the year picker has items.
		storeOptions();
		MainActivity main = launch().get();
		// 年份：选一项进入宫格
		main.findViewById(R.id.ll_year).performClick();
		// Item 1 carries id "1" and the content "2024" into BuyGridActivity's extras.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent grid = started(main, BuyGridActivity.class);
		assertEquals("1", grid.getStringExtra("id_year"));
		assertEquals("2024", grid.getStringExtra("content_year"));
		// 轮播图：点当前的一张
		waitFor(() -> main.findViewById(R.id.viewPager1) != null && main.findViewById(R.id.viewPager_bottom) != null);
		// The current top banner opens listing 8, and the bottom one opens business 2.
		main.findViewById(R.id.viewPager1).findViewById(R.id.imageView1).performClick();
		assertEquals("8", started(main, MotoDetailActivity.class).getStringExtra("tid"));
		main.findViewById(R.id.viewPager_bottom).findViewById(R.id.imageView1).performClick();
		assertEquals("2", started(main, BusinessDetailActivity.class).getStringExtra("uid"));
	}
}
