/*
 * Opens listing pages with open(tid) and checks what a guest and a logged-in user each see: price,
 * contacts, paperwork badges, pictures and the seller line. The tests then exercise the page's
 * actions. These are the picture and ad banners, the same-price list, browse history, favourite,
 * the report popup, share, and the call permission flow. A last test checks that chat, replies and
 * call require a login and an unsold listing. shown() checks visibility and tapBanner() taps a
 * banner page's picture inside a fragment's ViewPager.
 */
package com.elrorex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elrorex.Moto8Test;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The listing's page (MotoDetailActivity) as the buy list opens it: extra "tid". */
public class MotoDetailTest extends Moto8Test {

	static boolean shown(Activity a, int id) {
		// Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps the picture on page `page` of the banner in container `frame`. */
	static void tapBanner(FragmentActivity a, int frame, int pagerId, int page) {
		Fragment banner = a.getSupportFragmentManager().findFragmentById(frame);
		((ViewPager) banner.getView().findViewById(pagerId)).setCurrentItem(page);
		// Idling the main looper lets the pager create the fragment for the chosen page before it
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// The page fragment is found by the "android:switcher:<pagerId>:<position>" tag that
		// FragmentPagerAdapter gives its pages.
		banner.getChildFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + page).getView().findViewById(R.id.imageView1).performClick();
	}

	@Test
	public void guestSeesListingWithContactsHidden() {
		// No login is done here, so the page renders in its guest state.
		MotoDetailActivity a = open("1");
		assertEquals("本田 CBR650R 2023款 准新车", text(a, R.id.tv_title));
		assertEquals("登录可见", text(a, R.id.tv_price));
		assertEquals("商品特性：原版原漆", text(a, R.id.tv_texing));
		assertEquals("所在地区：广东省;广州市;天河区", text(a, R.id.tv_suozaidiqu));
		assertEquals("649cc", text(a, R.id.tv_pailiang));
		for (int id : new int[] { R.id.tv_qq, R.id.tv_weixinhaoma, R.id.tv_name, R.id.tv_tel }) assertEquals("登录可见", text(a, id));
		// The seller line is assembled from four views; the comparison fixes their texts and
		// spacing together.
		assertEquals("wangji( 认证商家 在售：4 已售：0", text(a, R.id.tv_user_name) + text(a, R.id.tv_authortitle) + " " + text(a, R.id.tv_sell) + " " + text(a, R.id.tv_selled));
		assertTrue(shown(a, R.id.ll_fapiao) && shown(a, R.id.ll_hegezheng) && shown(a, R.id.ll_paizhao));
		assertFalse(shown(a, R.id.ll_damao) || shown(a, R.id.tv_shouxu_null));
		assertEquals("店内实车，原版原漆，首保已做。", text(a, R.id.tv_message).trim());
		// Two child views in ll_pic means both of listing 1's pictures were added.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.ll_pic)).getChildCount());
		assertTrue(shown(a, R.id.layout_bannerFrame) && shown(a, R.id.layout_bannerFrame_detail_bottom));
		// 回到顶上：标题栏淡去，底部的橙色栏不跟着变
		a.findViewById(R.id.sv).scrollTo(0, 0);
		// At the top of the scroll, the title bar background is fully transparent.
		assertEquals(0, a.findViewById(R.id.ll_title_detail_moto).getBackground().getAlpha());
		// The bottom bar keeps its solid orange colour however the page scrolls.
		assertEquals(0xffff7f00, ((ColorDrawable) ((View) a.findViewById(R.id.ll_chat).getParent()).getBackground()).getColor());
	}

	@Test
	public void loggedInSeesPriceRulesContactsAndBadges() {
		login("rider", "rider123");
		MotoDetailActivity a = open("1");
		assertEquals("68000元", text(a, R.id.tv_price));
		assertEquals("800001 wangji_moto 王先生 13800000001", text(a, R.id.tv_qq) + " " + text(a, R.id.tv_weixinhaoma) + " " + text(a, R.id.tv_name) + " " + text(a, R.id.tv_tel));
		// The call button shows the number followed by the contact name in brackets.
		assertEquals("13800000001(王先生)", text(a, R.id.tv_call));
		a = open("6"); // 区间价格, 无特性, 无微信, 合格证 + 大贸
		assertEquals("3-5万", text(a, R.id.tv_price));
		assertEquals("商品特性：暂无", text(a, R.id.tv_texing));
		assertEquals("暂无", text(a, R.id.tv_weixinhaoma));
		assertTrue(shown(a, R.id.ll_hegezheng) && shown(a, R.id.ll_damao));
		assertFalse(shown(a, R.id.ll_fapiao) || shown(a, R.id.ll_paizhao) || shown(a, R.id.tv_shouxu_null));
		a = open("7"); // 无手续, 无 QQ
		assertTrue(shown(a, R.id.tv_shouxu_null));
		assertEquals("暂无", text(a, R.id.tv_qq));
		a = open("4"); // 已售
		// On a sold listing, price, contacts and call all show the sold text instead.
		for (int id : new int[] { R.id.tv_price, R.id.tv_qq, R.id.tv_weixinhaoma, R.id.tv_name, R.id.tv_tel, R.id.tv_call }) assertEquals("车辆已售", text(a, id));
	}

	@Test
	public void bannerPictureOpensSwipeablePager() {
		MotoDetailActivity a = open("1");
		tapBanner(a, R.id.layout_bannerFrame, R.id.viewPager1, 50002); // 50002 % 3 = 1: 侧面照片
		Intent i = shadowOf(a).peekNextStartedActivity();
		String img = MyConfig.img_url + "seed/moto";
		// All three listing pictures are handed over in order, together with the index of the
		// tapped one.
		assertArrayEquals(new String[] { img + "1.png", img + "2.png", img + "3.png" }, i.getStringArrayExtra("image_urls"));
		assertEquals(1, i.getIntExtra("image_index", -1));
		ImagePagerActivity p = next(a, ImagePagerActivity.class);
		// The indicator is 1-based, so index 1 shows "2/3".
		assertEquals("2/3", text(p, R.id.indicator));
		((ViewPager) p.findViewById(R.id.pager)).setCurrentItem(2);
		// Paging the viewer to index 2 updates the indicator to "3/3".
		assertEquals("3/3", text(p, R.id.indicator));
	}

	@Test
	public void samePriceItemOpensItsListing() {
		MotoDetailActivity a = open("1");
		ViewGroup list = a.findViewById(R.id.ll_list_tongjiawei);
		assertTrue(shown(a, R.id.ll_tongjiawei_title));
		View first = list.getChildAt(0);
		assertEquals("雅马哈 YZF-R6 街车 个人转让", text(first, R.id.tv_title));
		// The same-price rows hide prices from guests just as the page itself does.
		assertEquals("登录可见", text(first, R.id.tv_price));
		first.performClick();
		assertEquals("12", shadowOf(a).getNextStartedActivity().getStringExtra("tid"));
	}

	@Test
	public void bottomAdOpensItsTarget() {
		MotoDetailActivity a = open("1");
		tapBanner(a, R.id.layout_bannerFrame_detail_bottom, R.id.viewPager7, 50001); // other
		// Each ad type launches its own screen: a web page with a url, a shop with a uid, or a
		// listing with a tid.
		Intent i = started(a, MyWebView.class);
		assertEquals("https://www.example.com/moto8/loan", i.getStringExtra("url"));
		tapBanner(a, R.id.layout_bannerFrame_detail_bottom, R.id.viewPager7, 50002); // shop
		i = started(a, BusinessDetailActivity.class);
		assertEquals("1", i.getStringExtra("uid"));
		tapBanner(a, R.id.layout_bannerFrame_detail_bottom, R.id.viewPager7, 50003); // product
		i = started(a, MotoDetailActivity.class);
		assertEquals("5", i.getStringExtra("tid"));
	}

	@Test
	public void historyRecordsEachListingOnceNewestFirst() {
		open("12");
		open("2");
		open("12");
		// Opening 12, then 2, then 12 again gives "12," and then "2,12,". The second visit to 12
		// leaves the string unchanged, so a listing already recorded is neither repeated nor
		// moved.
		assertEquals("2,12,", SPUtils.get(app, "browsed", ""));
	}

	@Test
	public void favouriteAppearsAndDisappears() throws Exception {
		MotoDetailActivity a = open("3");
		a.findViewById(R.id.iv_collection).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// A guest's favourite tap only toasts and opens no login screen.
		assertNull(shadowOf(a).getNextStartedActivity());

		login("rider", "rider123");
		a = open("3");
		ImageView star = a.findViewById(R.id.iv_collection);
		star.performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The star switches to its filled drawable once the server confirms.
		waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.navbar_collectioned);
		JsonObject favs = api(cookie(), "module=my_favorite").getAsJsonObject("result");
		assertEquals(1, favs.get("data_count").getAsInt());
		// The server's favourite list holds exactly the one listing, tid 3.
		assertEquals("3", favs.getAsJsonObject("data").entrySet().iterator().next().getValue().getAsJsonObject().get("tid").getAsString());

		star.performClick();
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Removing the favourite restores the outline star.
		assertEquals(R.drawable.navbar_collection, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertEquals(0, api(cookie(), "module=my_favorite").getAsJsonObject("result").get("data_count").getAsInt());
	}

	@Test
	public void reportIsStoredWithItsReason() throws Exception {
		login("rider", "rider123");
		MotoDetailActivity a = open("1");
		a.findViewById(R.id.iv_jubao).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		View v = popup.getContentView();
		v.findViewById(R.id.ll_other).performClick();
		// Choosing the other reason reveals the text box, and submitting it empty is refused with
		// a toast.
		assertEquals(View.VISIBLE, v.findViewById(R.id.et_jubao).getVisibility());
		v.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入举报信息", ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.et_jubao)).setText("  车已卖还挂着  ");
		// The surrounding spaces test how the typed reason is stored; the server keeps it without
		// them.
		v.findViewById(R.id.tv_submit).performClick();
		waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(popup.isShowing());

		a.findViewById(R.id.iv_jubao).performClick(); // 重开：默认理由
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
		// Reopening the popup resets it to the default reason, so a bare submit sends that reason.
		waitFor(() -> !shadowOf(app).getLatestPopupWindow().isShowing());
		JsonObject reports = api(cookie(), "module=my_feedback").getAsJsonObject("result");
		assertEquals(2, reports.get("data_count").getAsInt());
		StringBuilder got = new StringBuilder();
		reports.getAsJsonObject("data").entrySet().forEach(e -> got.append(e.getValue().getAsJsonObject().get("message").getAsString()).append("|"));
		// The default-reason report comes before the typed one, so reports are listed newest
		// first.
		assertEquals("疑似骗子|车已卖还挂着|", got.toString());
	}

	@Test
	public void shareHandsListingToChooser() {
		MotoDetailActivity a = open("1");
		a.findViewById(R.id.iv_share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("本田 CBR650R 2023款 准新车", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the listing's feature text, a space, then the page link carrying its
		// tid.
		assertEquals("原版原漆 http://trade.example/plugin.php?id=moto8_trade&mod=view&tid=1", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void callAsksPermissionThenDialsSeller() {
		login("rider", "rider123");
		MotoDetailActivity a = open("1");
		a.findViewById(R.id.ll_call).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		// While CALL_PHONE is granted, the tap dials directly with ACTION_CALL.
		assertEquals(Intent.ACTION_CALL + " tel:13800000001", call.getAction() + " " + call.getData());

		shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
		a.findViewById(R.id.ll_call).performClick();
		assertArrayEquals(new String[] { Manifest.permission.CALL_PHONE }, shadowOf(a).getLastRequestedPermission().requestedPermissions);
		// Request code 1 is fed back by hand to play the system dialog's answer; a grant dials and
		// a denial toasts.
		a.onRequestPermissionsResult(1, new String[] { Manifest.permission.CALL_PHONE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals("tel:13800000001", shadowOf(a).getNextStartedActivity().getData().toString());
		a.onRequestPermissionsResult(1, new String[] { Manifest.permission.CALL_PHONE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("授权失败！", ShadowToast.getTextOfLatestToast());

		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
		a.findViewById(R.id.ll_call).performClick();
		// When a rationale should be shown, the page toasts and opens the app's settings screen
		// instead of asking again.
		assertEquals("请授权！", ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void chatRepliesAndCallNeedLoginAndAnUnsoldListing() {
		MotoDetailActivity a = open("1");
		for (int id : new int[] { R.id.ll_chat, R.id.ll_num_reply, R.id.ll_call }) {
			a.findViewById(id).performClick();
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
			// Each guest tap must also start LoginActivity, unlike the favourite star.
			started(a, LoginActivity.class);
		}
		login("rider", "rider123");
		a = open("4");
		for (int id : new int[] { R.id.ll_chat, R.id.ll_num_reply, R.id.ll_call }) {
			// The toast is reset on every pass so that each assertion sees the toast from this
			// tap.
			ShadowToast.reset();
			a.findViewById(id).performClick();
			assertEquals("车辆已售", ShadowToast.getTextOfLatestToast());
			// On a sold listing, none of the three actions opens a screen.
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}
}
