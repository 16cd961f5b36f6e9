/*
 * Shows a fixed web page in a WebView with JavaScript, zoom and geolocation turned on, and a back
 * control that closes the screen.
 */
package com.dorlevel.xiaoyuanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorlevel.xiaoyuanapp.R;

public class WoFuWuActivity extends Activity implements View.OnClickListener {
	private WebView webView_wofuwu;
	private View relative_fanhui;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.wofuwuactivity_layout);
		TextView textview_title=(TextView)findViewById(R.id.textview_title);
		textview_title.setText("沃服务");
		relative_fanhui = findViewById(R.id.relative_fanhui);
		relative_fanhui.setOnClickListener(this);
		webView_wofuwu=(WebView)findViewById(R.id.webView_wofuwu);
		webView_wofuwu.requestFocus();
		webView_wofuwu.getSettings().setJavaScriptEnabled(true);
		webView_wofuwu.getSettings().setDatabaseEnabled(true);
		// LOAD_NO_CACHE makes every load fetch from the network instead of the WebView cache.
		webView_wofuwu.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView_wofuwu.getSettings().setUseWideViewPort(true);
		// getDir returns an app-private directory, creating it if needed, which holds the
		// geolocation permission database.
		String dir =getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webView_wofuwu.getSettings().setGeolocationDatabasePath(dir);
		webView_wofuwu.getSettings().setSupportZoom(true);
		// The built-in zoom controls only work because setSupportZoom(true) is set just above.
		webView_wofuwu.getSettings().setBuiltInZoomControls(true); 
		webView_wofuwu.getSettings().setGeolocationEnabled(true);
		webView_wofuwu.loadUrl("http://www.10010.com/xiaoyuan");
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==relative_fanhui.getId()){
			finish();
		}
	}
}
