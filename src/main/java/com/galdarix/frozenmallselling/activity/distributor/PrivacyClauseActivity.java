/*
 * Displays one fixed web page under a title bar whose left button closes the screen; all setup
 * happens in onCreate.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.util.Constants;

/**
 * 隐私条款: shows the page at Constants.URL_PRIVACYCLAUSE.
 */
public class PrivacyClauseActivity extends BaseActivity {

	private TextView titletv;
	private ImageButton backbtn; // 返回按钮
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_clause);
		// The shared title bar's left button is made visible here because this screen uses it as
		// its back button.
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletv = (TextView) findViewById(R.id.titletv);
		titletv.setText(getString(R.string.about_str2));
		webview = (WebView) findViewById(R.id.webview);
		// Links open inside this page rather than in a browser.
		webview.setWebViewClient(new WebViewClient());
		// The page is loaded once, when the activity is created; the back button finishes the
		// activity rather than stepping back through WebView history.
		webview.loadUrl(Constants.URL_PRIVACYCLAUSE);
	}
}
