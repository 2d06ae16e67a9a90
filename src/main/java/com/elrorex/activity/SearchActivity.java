/*
 * Search input page, opened for a result. It fills the box from the searchword extra, and a tap on
 * the search button returns the trimmed text under the same key with RESULT_OK.
 */
package com.elrorex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

// 搜索：带回输入的关键字（searchword）
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initWidget();
	}

	@Override
	public void initWidget() {
		et_search = (EditText) findViewById(R.id.et_search);
		if (getIntent().getStringExtra("searchword") != null) {
			et_search.setText(getIntent().getStringExtra("searchword"));
			// Moves the cursor to the end of the filled-in text, so typing continues after it.
			et_search.setSelection(et_search.getText().length());
		}
		findViewById(R.id.tv_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("searchword", et_search.getText().toString().trim());
		setResult(RESULT_OK, intent);
		finish();
	}
}
