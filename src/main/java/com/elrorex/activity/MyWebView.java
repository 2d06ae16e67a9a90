/*
 * Opens the URL passed in the "url" extra inside an embedded WebView, with back, forward and
 * refresh buttons and a progress bar. Every navigation goes through loadurl. loadurl hands "tel:"
 * links to the dialer and posts every other URL back to the WebView on the main thread. When a
 * page finishes, the back and forward buttons are shown or hidden to match the WebView's history.
 * Leaving the screen can start MainActivity first, depending on the "back" and "message" extras.
 */
package com.elrorex.activity;

import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class MyWebView extends Activity implements View.OnClickListener {
	private WebView myweb;
	private ProgressBar progressBar1;
	private TextView tv_back;// 返回
	private ImageButton back;// 返回
	private ImageButton forward;// 前进
	private ImageButton refresh;// 刷新

	/**
	 * Used only when the "url" extra is missing or empty.
	 */
	private String url = "http://shop.example";
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywebview);
		if (getIntent().getStringExtra("url") != null && !StringUtils.isEmpty(getIntent().getStringExtra("url"))) {
			url = getIntent().getStringExtra("url").trim();
		} else {
			if ("main".equals(getIntent().getStringExtra("back"))) {
				Intent intent_main = new Intent(this, MainActivity.class);
				startActivity(intent_main);
			}
			// finish() only schedules closing; the rest of onCreate still runs and loads the
			// default url.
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

	private void initWeb() {
		myweb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Enables JavaScript and file access, shows pinch-zoom controls but turns zoom support
		// off, and lays out pages at the wide viewport width.
		WebSettings ws = myweb.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(false);
		// Fixes text at 100% so the system font-size setting does not rescale page text.
		ws.setTextZoom(100);
		ws.setUseWideViewPort(true);
		myweb.setWebViewClient(new WebViewClient() {
			// Returning true stops the WebView from loading the link itself; loadurl decides
			// between dialer and WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 在WebView中根据url加载内容，而不是浏览器
				loadurl(view, url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar1.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 界面加载完成
				progressBar1.setVisibility(View.GONE);
				// Button visibility is updated here after each page, because history only changes
				// once a navigation has happened.
				super.onPageFinished(view, url);
				// 设置返回前进按钮是否可见
				if (myweb != null && myweb.canGoBack())
					back.setVisibility(View.VISIBLE);
				else
					back.setVisibility(View.INVISIBLE);
				if (myweb != null && myweb.canGoForward())
					forward.setVisibility(View.VISIBLE);
				else
					forward.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// 网页加载失败
				ToastUtils.showToast(MyWebView.this, description + " 错误代码：" + errorCode, 700);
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

			// Runs on a new thread, but every action is posted to mHandler, so startActivity and
			// loadUrl run on the main thread.
			public void run() {
				// 通话
				if (url.startsWith("tel:")) {
					// ACTION_DIAL only fills in the number; the user still has to place the call.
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

	public void initWidget() {
		myweb = (WebView) findViewById(R.id.myweb);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText("返回");
		back = (ImageButton) findViewById(R.id.btn_back);
		// Before the first page has loaded there is no history, so both buttons normally start
		// hidden.
		if (myweb != null && myweb.canGoBack())
			back.setVisibility(View.VISIBLE);
		else
			back.setVisibility(View.INVISIBLE);
		forward = (ImageButton) findViewById(R.id.btn_go);
		if (myweb != null && myweb.canGoForward())
			forward.setVisibility(View.VISIBLE);
		else
			forward.setVisibility(View.INVISIBLE);
		refresh = (ImageButton) findViewById(R.id.btn_refresh);
	}

	// 设置监听器
	private void setListener() {
		tv_back.setOnClickListener(this);
		back.setOnClickListener(this);
		forward.setOnClickListener(this);
		refresh.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key steps back through web history first and closes the screen only when there
		// is none left.
		if (keyCode == KeyEvent.KEYCODE_BACK && myweb != null && myweb.canGoBack()) {
			goBack();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK){
				if("main".equals(getIntent().getStringExtra("back"))){
					Intent intent_main = new Intent(this,MainActivity.class);
					startActivity(intent_main);
				}
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The WebView is hidden, emptied and destroyed before the window's views are detached,
		// then the activity is destroyed.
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
			// The text back button opens MainActivity if "message" is "1" or "back" is "main",
			// then closes this screen.
			if("1".equals(getIntent().getStringExtra("message"))){
				Intent intent_main = new Intent(this,MainActivity.class);
				startActivity(intent_main);
			}else if("main".equals(getIntent().getStringExtra("back"))){
				Intent intent_main = new Intent(this,MainActivity.class);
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
		// Page and session time are reported under the name "MyWebView".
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
