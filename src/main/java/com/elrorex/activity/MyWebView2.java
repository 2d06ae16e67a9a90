/*
 * Shows the URL from the "url" extra in an embedded WebView, with a progress bar, a back text
 * button and a title taken from the "title" extra. Links are routed through loadurl, which sends
 * "tel:" links to the dialer and posts all others back to the WebView on the main thread. Unlike
 * MyWebView, it has no history buttons to update and only opens MainActivity when "message" is
 * "1".
 */
package com.elrorex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class MyWebView2 extends BaseActivity implements View.OnClickListener {
	private WebView myweb;
	private ProgressBar progressBar1;
	private TextView tv_back;// 返回
	private TextView tv_title;

	private String url = "http://shop.example";
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywebview2);
		// With no usable url extra the screen finishes, but onCreate still goes on to load the
		// default url.
		if (getIntent().getStringExtra("url") != null && !StringUtils.isEmpty(getIntent().getStringExtra("url"))) {
			url = getIntent().getStringExtra("url").trim();
		} else {
			finish();
		}
		initWidget();
		setListener();
		initWeb();
		try {
			loadurl(myweb, url);
		} catch (Exception e) {
		}
	}

	/**
	 * Same settings as MyWebView, except that text zoom is left to the system font setting.
	 */
	private void initWeb() {
		myweb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings ws = myweb.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(false);
		ws.setUseWideViewPort(true);
		myweb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 在WebView中根据url加载内容，而不是浏览器
				loadurl(view, url);
				// The WebView does not navigate by itself; loadurl performs the load or opens the
				// dialer.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar1.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			// Only the progress bar is hidden here, since this screen has no back or forward
			// buttons to update.
			@Override
			public void onPageFinished(WebView view, String url) {
				// 界面加载完成
				progressBar1.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// 网页加载失败
				ToastUtils.showToast(MyWebView2.this, description + " 错误代码：" + errorCode, 700);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		myweb.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// 更新进度
				progressBar1.setProgress(progress);
				super.onProgressChanged(view, progress);
			}

		});
	}

	public void loadurl(final WebView view, final String url) {
		new Thread() {

			// Work is posted to mHandler, so both startActivity and loadUrl run on the main
			// thread.
			public void run() {
				// 通话
				if (url.startsWith("tel:")) {
					final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							startActivity(intent);// 打开拨号界面，由用户确认
						}
					});
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							view.loadUrl(url);// 调用loadUrl方法为WebView加入链接
						}
					});
				}
			}
		}.start();
	}

	@Override
	public void initWidget() {
		myweb = (WebView) findViewById(R.id.myweb);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_back.setText("返回");
		// The title is the "title" extra as passed, with no fallback text.
		tv_title.setText(getIntent().getStringExtra("title"));
	}

	// 设置监听器
	private void setListener() {
		// Only the text back button gets this listener, so onClick is reached through tv_back.
		tv_back.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through web history first; once none is left the screen closes without opening
		// MainActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK && myweb != null && myweb.canGoBack()) {
			goBack();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The WebView is hidden, emptied and destroyed before the decor view's children are
		// removed.
		myweb.setVisibility(View.GONE);
		myweb.removeAllViews();
		myweb.destroy();
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		view.removeAllViews();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			refresh();
			break;
		case R.id.tv_back:
			// Opens MainActivity only when the "message" extra is "1", then closes this screen.
			if ("1".equals(getIntent().getStringExtra("message"))) {
				Intent intent_main = new Intent(this, MainActivity.class);
				startActivity(intent_main);
			}
			finish();
			break;
		case R.id.btn_go:
			goForward();
			break;
		case R.id.btn_back:
			goBack();
			break;
		default:
			break;
		}
	}

	private void goBack() {
		if (myweb != null && myweb.canGoBack())
			myweb.goBack();
	}

	private void goForward() {
		if (myweb != null && myweb.canGoForward())
			myweb.goForward();
	}

	private void refresh() {
		if (myweb != null)
			myweb.reload();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports under the same page name as MyWebView, so both screens add to one page in the
		// analytics.
		MobclickAgent.onPageStart("MyWebView"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyWebView");
		MobclickAgent.onPause(this);
	}

}
