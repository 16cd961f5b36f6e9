/*
 * Fetches one club entry, named by the id, department and table-name extras from the list screen,
 * and renders its HTML body in a WebView. onCreate reads the extras and sends a single request.
 * The handler hides the progress overlay, then shows either the content or a toast for a network
 * failure (what 1) or a server message (what 2).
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
import com.dorlevel.xiaoyuanapp.net.ClientParams;
import com.dorlevel.xiaoyuanapp.net.NetTask;
import com.dorlevel.xiaoyuanapp.net.ResponseBody;
import com.dorlevel.xiaoyuanapp.paramas.SheTuanXinXiXiangQing;
import com.dorlevel.xiaoyuanapp.util.CommonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SheTuanXinXiXiangQingActivity extends Activity implements View.OnClickListener{
	private WebView webView_shetuanxinxi;
	private View rela_fanhui;
	private Context context=this;
	/**
	 * Copied from the launching intent in onCreate and sent unchanged as the id, department and
	 * table_name request parameters.
	 */
	private String id,department,tableName;
	private RelativeLayout rela_progress;
	String encoding = "UTF-8";
    String mimeType = "text/html";
	@SuppressLint("HandlerLeak")
	private Handler hand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			rela_progress.setVisibility(View.GONE);
			if(msg.what==0){
				ResponseBody<SheTuanXinXiXiangQing> response=(ResponseBody<SheTuanXinXiXiangQing>)msg.obj;
				
				// Only the first item's content is shown; Jsoup wraps the fragment in html, head
				// and body elements, which the serialized string keeps.
				Document  doc_Dis = Jsoup.parse(response.list.get(0).content);  
		        Elements ele_Img = doc_Dis.getElementsByTag("img"); 
		        if (ele_Img.size()!=0) {//判断是否有图片
		            for (Element element : ele_Img) {//遍历每个img元素
		            // attr replaces any style the server gave the image, so an inline height or
		            // border is dropped along with the old width.
		            element.attr("style","width:100%");     //设置图片宽度占满屏幕
		            }  
		          }  
		        String newHtmlContent = doc_Dis.toString();  
		  
				webView_shetuanxinxi.loadDataWithBaseURL("file://", newHtmlContent,
			             mimeType, encoding, "about:blank");
			}else if(msg.what==1){
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
			}else if(msg.what==2){
				Toast.makeText(context, (String)msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.shetuanxinxixiangqingactivity_layout);
		TextView textview_title=(TextView)findViewById(R.id.textview_title);
		rela_fanhui=findViewById(R.id.relative_fanhui);
		rela_progress=(RelativeLayout)findViewById(R.id.rela_progress);
		webView_shetuanxinxi=(WebView)findViewById(R.id.webView_shetuanxinxix);
		Intent intent=getIntent();
		id=intent.getExtras().getString("id");
		department=intent.getExtras().getString("department");
		// The list screen passes "c" here, the same table name its own list request used.
		tableName = intent.getStringExtra("stringxq");
		textview_title.setText("详情页");
		rela_fanhui.setOnClickListener(this);
		loadData();
	}
	private void loadData(){
		// No earlier task is cancelled here; loadData runs only once, from onCreate.
		ClientParams client=new ClientParams();
		client.url="?m=Home&c=Api&a=get_content";
		StringBuffer strbuf=new StringBuffer();
		strbuf.append("id=");
		strbuf.append(id);
		strbuf.append("&department=");
		strbuf.append(department);
		strbuf.append("&marknum=");
		strbuf.append(CommonUtil.getLocaldeviceId(this));
		strbuf.append("&table_name=");
		strbuf.append(tableName);
		client.params=strbuf.toString();
		Type type=new TypeToken<ArrayList<SheTuanXinXiXiangQing>>(){}.getType();
		NetTask<SheTuanXinXiXiangQing> net=new NetTask<SheTuanXinXiXiangQing>(hand.obtainMessage(), 
				client,type, 1);
		net.execute();
	}
	@Override
	public void onClick(View view) {
		if(view.getId()==rela_fanhui.getId()){
			finish();
		}
	}
}
