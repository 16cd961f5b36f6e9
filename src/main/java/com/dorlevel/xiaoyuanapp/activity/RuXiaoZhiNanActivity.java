/*
 * Shows the enrollment guide as HTML in a WebView. onCreate requests the guide content, and hand
 * takes the first returned entry, makes every img element full width with jsoup and loads the
 * result into the WebView. Failure replies only show a toast.
 */
package com.dorlevel.xiaoyuanapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.net.ClientParams;
import com.dorlevel.xiaoyuanapp.net.NetTask;
import com.dorlevel.xiaoyuanapp.net.ResponseBody;
import com.dorlevel.xiaoyuanapp.paramas.RuXiaoZhiNan;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RuXiaoZhiNanActivity extends Activity implements View.OnClickListener {
	private Context context = RuXiaoZhiNanActivity.this;
	private View rela_fanhui;
	private RelativeLayout rela_progress;

	private WebView webView;

	String encoding = "UTF-8";
	String mimeType = "text/html";

	@SuppressLint("HandlerLeak")
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			// The spinner is hidden on any reply, success or not.
			rela_progress.setVisibility(View.GONE);
			if (msg.what == 0) {
				ResponseBody<RuXiaoZhiNan> response = (ResponseBody<RuXiaoZhiNan>) msg.obj;
				// Only the first entry's content is shown; any further entries are ignored.
				Document doc_Dis = Jsoup.parse(response.list.get(0).content);
				Elements ele_Img = doc_Dis.getElementsByTag("img");
				if (ele_Img.size() != 0) {
					for (Element element : ele_Img) {
						// attr replaces any existing style on the image, so each image scales to
						// the WebView width instead of keeping its own size.
						element.attr("style", "width:100%");
					}
				}
				String newHtmlContent = doc_Dis.toString();
				webView.loadDataWithBaseURL("file://", newHtmlContent,
						mimeType, encoding, "about:blank");
			} else if (msg.what == 1) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.ruxiaozhinanactivity_layout);
		TextView textview_title = (TextView) findViewById(R.id.textview_title);
		webView = (WebView) findViewById(R.id.textView_ruxiaozhinan);
		rela_fanhui = findViewById(R.id.relative_fanhui);
		rela_progress = (RelativeLayout) findViewById(R.id.rela_progress);
		textview_title.setText(R.string.ruxiaozhinan);
		ClientParams client = new ClientParams();
		client.url = "?m=Home&c=Api&a=get_guide_content";
		Type type = new TypeToken<ArrayList<RuXiaoZhiNan>>() {
		}.getType();
		NetTask<RuXiaoZhiNan> net = new NetTask<RuXiaoZhiNan>(
				hand.obtainMessage(), client, type, 1);
		net.execute();
		rela_fanhui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == rela_fanhui.getId()) {
			finish();
		}
	}
}
