/*
 * Loads the web address passed under the "weburl" extra into a WebView with JavaScript, database
 * storage, wide viewport, zoom controls and geolocation turned on. The back view finishes the
 * activity.
 */
package com.dorlevel.xiaoyuanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorlevel.xiaoyuanapp.R;

public class YiKaTongXiangQingActivity extends Activity implements
		View.OnClickListener {
	private WebView webView_yikatong;
	private View relative_fanhui;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.yikatongxiangqingactivity_layout);
		webView_yikatong = (WebView) findViewById(R.id.webView_yikatong);
		TextView text_title = (TextView) findViewById(R.id.textview_title);
		text_title.setText("详情页");
		relative_fanhui = findViewById(R.id.relative_fanhui);
		relative_fanhui.setOnClickListener(this);
		Intent intent = getIntent();
		// getExtras() is read directly, so this screen relies on being started with the "weburl"
		// extra, as YiKaTongActivity does.
		String weburl = intent.getExtras().getString("weburl");
		webView_yikatong.requestFocus();
		webView_yikatong.getSettings().setJavaScriptEnabled(true);
		webView_yikatong.getSettings().setDatabaseEnabled(true);
		// LOAD_NO_CACHE makes every page load fetch from the network instead of the cache.
		webView_yikatong.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		webView_yikatong.getSettings().setUseWideViewPort(true);
		// Geolocation data is kept in the app's private "database" directory, which getDir creates
		// if it is absent.
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webView_yikatong.getSettings().setGeolocationDatabasePath(dir);
		webView_yikatong.getSettings().setSupportZoom(true);
		webView_yikatong.getSettings().setBuiltInZoomControls(true);
		webView_yikatong.getSettings().setGeolocationEnabled(true);
		webView_yikatong.loadUrl(weburl);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == relative_fanhui.getId()) {
			this.finish();
		}
	}
}
