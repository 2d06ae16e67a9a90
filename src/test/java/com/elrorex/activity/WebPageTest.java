/*
 * Checks MyWebView and MyWebView2 with Robolectric's ShadowWebView, which loads no pages itself.
 * arrives plays the engine's part: it waits for the URL the app asked for, pushes it onto the
 * history and fires onPageFinished. tap calls the page client's shouldOverrideUrlLoading, as a
 * tapped link would. The tests then read button visibility, the URL after back and forward, the
 * reload count and the intents started, where assertCalls expects ACTION_DIAL with the tel: URI.
 */
package com.elrorex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.elrorex.Moto8Test;
import com.elrorex.utils.MyConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** MyWebView and MyWebView2: the given page, its links, back/forward/refresh, tel: links (to the dialer), leaving. */
public class WebPageTest extends Moto8Test {

	private static <T extends Activity> T open(Class<T> cls, String... extras) {
		Intent intent = new Intent();
		// Extras come in key and value pairs; an odd count makes extras[i + 1] run past the end of
		// the array.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The engine's side of a load the app asked for: the page enters the history and arrives. */
	private static void arrives(WebView web, String url) {
		waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
		// The shadow keeps a history only when told, so back and forward depend on this push.
		shadowOf(web).pushEntryToHistory(url);
		loaded(web);
	}

	private static void loaded(WebView web) {
		// Reports the page as finished for the URL the view currently holds.
		shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
	}

	/** A link tapped in the page. */
	private static void tap(WebView web, String url) {
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	private static void assertCalls(Activity a, String tel) {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction()); // 拨号界面，由用户确认
		assertEquals(tel, call.getDataString());
	}

	@Test
	public void myWebViewShowsThePageAndItsLinksWithBackForwardAndRefresh() {
		String page = MyConfig.img_url + "seed/ad1.png", link = MyConfig.img_url + "seed/ad2.png";
		// The URL is passed with spaces around it, and the page expected to load is the trimmed
		// one.
		MyWebView w = open(MyWebView.class, "url", " " + page + " ", "back", "main");
		WebView web = (WebView) w.findViewById(R.id.myweb);
		ShadowWebView shadow = shadowOf(web);
		arrives(web, page);
		// On the first page there is no history, so back is invisible, and the progress bar is
		// gone once the page has finished.
		assertEquals(View.INVISIBLE, w.findViewById(R.id.btn_back).getVisibility());
		assertEquals(View.GONE, w.findViewById(R.id.progressBar1).getVisibility());
		tap(web, link);
		arrives(web, link);
		assertEquals(View.VISIBLE, w.findViewById(R.id.btn_back).getVisibility());
		assertEquals(View.INVISIBLE, w.findViewById(R.id.btn_go).getVisibility());
		w.findViewById(R.id.btn_back).performClick();
		// Back moves to the earlier URL, and forward becomes visible once that page has finished.
		assertEquals(page, web.getUrl());
		loaded(web);
		assertEquals(View.VISIBLE, w.findViewById(R.id.btn_go).getVisibility());
		w.findViewById(R.id.btn_go).performClick();
		assertEquals(link, web.getUrl());
		w.findViewById(R.id.btn_refresh).performClick();
		// Refresh reloads the current page exactly once.
		assertEquals(1, shadow.getReloadInvocations());
		// 返回键先在网页里后退
		assertTrue(w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(page, web.getUrl());
		assertFalse(w.isFinishing());
		// 电话链接拨号
		tap(web, "tel:13800000001");
		assertCalls(w, "tel:13800000001");
		// tel: only in the fragment still loads as a page and starts no dialer.
		tap(web, link + "#tel:13800000001");
		arrives(web, link + "#tel:13800000001");
		assertNull(shadowOf(w).getNextStartedActivity());
		// 返回（back=main）回到首页
		w.findViewById(R.id.tv_back).performClick();
		started(w, MainActivity.class);
		assertTrue(w.isFinishing());
	}

	@Test
	public void withoutAUrlTheWebPagesCloseAndGoToTheMainScreenOnlyWhenAsked() {
		// Without a url each screen finishes; only back=main also starts the main screen.
		MyWebView w = open(MyWebView.class, "back", "main");
		assertTrue(w.isFinishing());
		started(w, MainActivity.class);
		MyWebView plain = open(MyWebView.class);
		assertTrue(plain.isFinishing());
		assertNull(shadowOf(plain).getNextStartedActivity());
		MyWebView2 w2 = open(MyWebView2.class, "title", "帮助");
		assertTrue(w2.isFinishing());
		assertNull(shadowOf(w2).getNextStartedActivity());
	}

	@Test
	public void myWebView2ShowsThePageUnderItsTitleAndLeavesToTheMainScreenWhenAsked() {
		String page = MyConfig.img_url + "seed/ad3.png", link = MyConfig.img_url + "seed/ad4.png";
		MyWebView2 w = open(MyWebView2.class, "url", page, "title", "帮助", "message", "1");
		WebView web = (WebView) w.findViewById(R.id.myweb);
		assertEquals("帮助", text(w, R.id.tv_title));
		// MyWebView2's layout has no back button.
		assertNull(w.findViewById(R.id.btn_back));
		arrives(web, page);
		tap(web, link);
		arrives(web, link);
		assertTrue(w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(page, web.getUrl());
		tap(web, "tel:13800000002");
		assertCalls(w, "tel:13800000002");
		tap(web, page + "?to=tel:13800000002"); // 只在网址里带着 tel: 的普通网页照常打开
		arrives(web, page + "?to=tel:13800000002");
		assertNull(shadowOf(w).getNextStartedActivity());
		// tv_back starts the main screen and finishes this one.
		w.findViewById(R.id.tv_back).performClick();
		started(w, MainActivity.class);
		assertTrue(w.isFinishing());
	}
}
