/*
 * Shows the registration agreement, read from a raw resource, in a TextView under a title bar
 * whose left icon closes the page. onCreate sets the layout first and then calls initWidget,
 * because initWidget looks up views in that layout.
 */
package com.elrorex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

// 用户协议：显示 raw/agreement_register
public class AgreementActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		initWidget();
	}

	@Override
	public void initWidget() {
		((TextView) findViewById(R.id.tv_title_middle)).setText("用户协议");
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_agreement)).setText(readAgreement());
	}

	/**
	 * Copies the stream into memory 1024 bytes at a time and decodes the result as UTF-8. Any
	 * exception returns an empty string, so the page still opens, with blank text.
	 */
	private String readAgreement() {
		try {
			InputStream in = getResources().openRawResource(R.raw.agreement_register);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
