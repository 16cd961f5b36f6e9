/*
 * Shows one item's full content. onCreate reads the item id, department, list index, pd flag and
 * table name from the intent, and loadData requests get_content with them. When the reply arrives,
 * hand puts the title in a TextView and the HTML body in a WebView, with every image set to full
 * width. With pd 0 it also sets that item's statue to 1 in the list screen's data and redraws that
 * list.
 */
package com.dorlevel.xiaoyuanapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.dorlevel.xiaoyuanapp.adpater.XingZhengTongZhiAdpager;
import com.dorlevel.xiaoyuanapp.net.ClientParams;
import com.dorlevel.xiaoyuanapp.net.NetTask;
import com.dorlevel.xiaoyuanapp.net.ResponseBody;
import com.dorlevel.xiaoyuanapp.paramas.XingZhengTongZhiXiangQing;
import com.dorlevel.xiaoyuanapp.util.CommonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 信息详情页
 * 
 */

@SuppressLint("HandlerLeak")
public class XingZhengTongZhiXiangQingActivity extends Activity implements
		View.OnClickListener {
	private View rela_fanhui;
	private TextView textView_title;
	private WebView textView_context;
	private String id;
	private String department;
	private RelativeLayout rela_progress;
	private int geshu;
	private int pd;
	private String tableName;
	private Context context=this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.xingzhengtongzhixiangqingactivity_layout);
		TextView textview_title = (TextView) findViewById(R.id.textview_title);
		rela_fanhui = findViewById(R.id.relative_fanhui);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_context = (WebView) findViewById(R.id.textView_context);
		rela_progress = (RelativeLayout) findViewById(R.id.rela_progress);
		Intent intent = getIntent();
		// getExtras must not be null here. getIntExtra falls back to 0, so an intent without pd
		// counts as pd 0 and marks the item read.
		id = intent.getExtras().getString("id");
		department = intent.getExtras().getString("department");
		geshu = intent.getIntExtra("geshu", 0);
		pd =intent.getIntExtra("pd", 0);
		tableName=intent.getStringExtra("stringxq");
		textview_title.setText("详情页");
		rela_fanhui.setOnClickListener(this);
		// 拉取网络数据
		loadData();
	}

	private void loadData() {
		ClientParams client = new ClientParams();
		client.url = "?m=Home&c=Api&a=get_content";
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("id=");
		strbuf.append(id);
		strbuf.append("&department=");
		strbuf.append(department);
		strbuf.append("&marknum=");
		strbuf.append(CommonUtil.getLocaldeviceId(this));
		strbuf.append("&table_name=");
		// tableName is the table passed as stringxq, n1 or n2, so the content is fetched from
		// the same table as the list.
		strbuf.append(tableName);
		client.params = strbuf.toString();

		Type type = new TypeToken<ArrayList<XingZhengTongZhiXiangQing>>() {
		}.getType();
		NetTask<XingZhengTongZhiXiangQing> net = new NetTask<XingZhengTongZhiXiangQing>(
				hand.obtainMessage(), client, type, 1);
		net.execute();
	}

	/**
	 * Created on the main thread, so handleMessage can update the title, WebView and progress
	 * overlay directly.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			rela_progress.setVisibility(View.GONE);
			if (msg.what == 0) {
				// 初始化数据
				ResponseBody<XingZhengTongZhiXiangQing> response = (ResponseBody<XingZhengTongZhiXiangQing>) msg.obj;
				// Only the first element of the reply's list is shown.
				textView_title.setText(response.list.get(0).title);
				// 填充文本
				Document doc_Dis = Jsoup.parse(response.list.get(0).content);
				Elements ele_Img = doc_Dis.getElementsByTag("img");
				// 重新设置图片的宽度，自适应屏幕
				if (ele_Img.size() != 0) {
					for (Element element : ele_Img) {
						// attr replaces any style the img already had with width:100%, so each
						// image scales to the WebView's width.
						element.attr("style", "width:100%");
					}
				}
				String newHtmlContent = doc_Dis.toString();

				textView_context.loadDataWithBaseURL("file://", newHtmlContent,
						mimeType, encoding, "about:blank");
				// 如果表示为0，进入行政通知详情页，进入同时状态为已读
				if (pd == 0) {
					// Example: tapping the list's third row sent geshu 2, so the third item in the
					// static list gets statue 1 and the list screen redraws.
					XingZhengTongZhiAdpager.list.get(geshu).statue="1";
					XingZhengTongZhiActivity.xingzhengtongzhi.notifyDataSetChanged();
				}
			} else if (msg.what == 1) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 2) {
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == rela_fanhui.getId()) {
			finish();
		}
	}
	/**
	 * Instance field initializers run before onCreate, so both values are set by the time hand
	 * renders content.
	 */
	String encoding = "UTF-8";
	String mimeType = "text/html";
}
