/*
 * Shows a paged list of job-information entries that grows as the user pulls to load more.
 * loadData requests the current pageNo with page_count 10. The Handler hand receives the NetTask
 * reply on the main thread. fillListData then appends the entries, advances pageNo and turns
 * pull-to-load on or off against the server's page count. A refresh or new intent resets pageNo to
 * 1, so the next successful reply replaces the list instead of extending it.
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
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.adpater.JiuYeXinXiAdpater;
import com.dorlevel.xiaoyuanapp.net.ClientParams;
import com.dorlevel.xiaoyuanapp.net.NetTask;
import com.dorlevel.xiaoyuanapp.net.ResponseBody;
import com.dorlevel.xiaoyuanapp.paramas.JiuYeXinXi;
import com.dorlevel.xiaoyuanapp.util.CommonUtil;
import com.dorlevel.xiaoyuanhuodongapp.tools.RefreshListViewJiuYe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// 就业信息列表
public class JiuYeXinXiActivity extends Activity implements View.OnClickListener,
		RefreshListViewJiuYe.RefreshListViewListenerJiuYe ,AdapterView.OnItemClickListener {
    private View relative_fanhui; // 返回键
    /**
     * The page the next request asks for; fillListData advances it only after a successful reply,
     * so a failed request is retried for the same page.
     */
    private int pageNo = 1; // 记录加载页数
    private RefreshListViewJiuYe lView_jiuye; // 自定义ListView
    private NetTask<JiuYeXinXi> net; 
    private ResponseBody<JiuYeXinXi> jiuye; // 所有信息
    private JiuYeXinXiAdpater jiuyexinxi; // 适配器
    /**
     * Non-zero while a refresh or onNewIntent request is pending; those callbacks call loadData
     * only when it is 0, and the Handler resets it on any reply.
     */
    private int id_shuaxin; // 记载刷新的次数
	private Context context = this;
    /**
     * Taken from the pages field of the first entry of the latest non-empty reply where it is
     * non-null; stays null until then.
     */
    private String totalPages; // 总页数
	private int id_jizai; // 记载加载的次数
	private RelativeLayout rela_progress;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.jiuyexinxiactivity_layout);
		
		TextView textView_title = (TextView) this.findViewById(R.id.textview_title);
	    textView_title.setText("就业信息");
	    
		// 实例化返回键
	    relative_fanhui = this.findViewById(R.id.relative_fanhui);
		relative_fanhui.setOnClickListener(this);
		// 实例化ListView
		lView_jiuye = (RefreshListViewJiuYe) this.findViewById(R.id.lView_jiuye);
		// 实例化progress
		rela_progress = (RelativeLayout) this.findViewById(R.id.rela_progress);
		// 设置ListView下拉刷新和加载的监听
		lView_jiuye.setOnRefreshListViewListenerJiuYe(this);
		// 定义适配器
		jiuyexinxi = new JiuYeXinXiAdpater(this);
		// ListView填充适配器
		lView_jiuye.setAdapter(jiuyexinxi);
		// ListView关闭上拉加载
		lView_jiuye.setPullLoadEnable(false);
		// 初始进行网络请求
		loadData();
		// ListView条目的点击监听
		lView_jiuye.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 响应返回键事件
        if(v.getId()==relative_fanhui.getId()){
			finish();
        }
	}
	
	@Override
	public void onRefresh() { // 刷新
		pageNo = 1;
		if(id_shuaxin == 0)
		{
			loadData();
		}
		id_shuaxin++;
	}
	
	@Override
	public void onLoadMore() { // 加载
		
		// Load-more keeps pageNo, which already points past the last page added; for example,
		// after pages 1 and 2 it requests page 3.
		if(id_jizai == 0)
		{
			loadData();
		}
		id_jizai++;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		pageNo = 1;
		if(id_shuaxin == 0)
		{
			loadData();
		}
		id_shuaxin++;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			// Both guards are cleared on success and on failure, so the user can refresh or load
			// again after any reply.
			id_shuaxin = 0;
			id_jizai = 0;
			rela_progress.setVisibility(View.GONE);
			if (msg.what == 0) { // 网络请求成功
				jiuye = (ResponseBody<JiuYeXinXi>) msg.obj;
				
				if(!jiuye.list.isEmpty() && jiuye.list.get(0).pages != null)
	    		{
	    			totalPages = jiuye.list.get(0).pages;
	    		}
				
				// pageNo still holds the page that was requested, since it only advances in
				// fillListData; page 1 means the list must be cleared first.
				if (pageNo == 1) { // 初始加载时
					jiuyexinxi.getList().clear();
					fillListData(jiuye.list);
					jiuyexinxi.notifyDataSetChanged();
				} else {
					fillListData(jiuye.list);
					jiuyexinxi.notifyDataSetChanged();
				}
				 lView_jiuye.stopRefresh();
				 lView_jiuye.stopLoadMore();
			} else if (msg.what == 1) { // 网络请求失败
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				lView_jiuye.stopRefresh();
				lView_jiuye.stopLoadMore();
			} else if (msg.what == 2) { // 网络异常
				Toast.makeText(context, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				lView_jiuye.stopRefresh();
				lView_jiuye.stopLoadMore();
			}
		}
	};
	
	private void loadData() { // 加载网络数据
		// 新的请求取代还没回来的那个，旧的回复就不会按已改的pageNo处理
		if (net != null) {
			net.cancel(true);
		}
		lView_jiuye.startLoadMoreDisplay();
		ClientParams client = new ClientParams();
		client.url ="?m=Home&c=Api&a=get_list";
			StringBuffer strbuf = new StringBuffer();
			strbuf.append("page_count=");
			strbuf.append("10");
			strbuf.append("&page=");
			strbuf.append(pageNo);
			strbuf.append("&table_name=");
			strbuf.append("w");
			strbuf.append("&marknum=");
			strbuf.append(CommonUtil.getLocaldeviceId(context));
			client.params = strbuf.toString();
			Type type = new TypeToken<ArrayList<JiuYeXinXi>>() {
			}.getType();
			net = new NetTask<JiuYeXinXi>(hand.obtainMessage(), client, type,
					0);
			net.execute();
	}

	private void fillListData(List<JiuYeXinXi> strList) {
		// Incremented before the comparison, so pageNo-1 is the page just added: with totalPages
		// "3", adding page 3 makes pageNo 4, 4-1 equals 3, and pull-to-load is turned off. After
		// page 2 it is turned on.
		pageNo++;
		List<JiuYeXinXi> adapterList = jiuyexinxi.getList();
		adapterList.addAll(strList);
		if(!CommonUtil.isBlank(totalPages))
		{
			 if((pageNo-1)==Integer.parseInt(totalPages))
			 {
				 lView_jiuye.setPullLoadEnable(false);
			 }
			 else{
				 lView_jiuye.setPullLoadEnable(true);
			 }
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 条目点击
		// 响应ListView条目点击事件
		Intent intent = new Intent(context,SheTuanXinXiXiangQingActivity.class);
		// The clicked position is shifted down by one to index the adapter list, so position 1
		// opens the first entry; "w" matches the table_name sent in loadData.
		intent.putExtra("id", jiuyexinxi.getList().get(position-1).id);
		intent.putExtra("department", jiuyexinxi.getList().get(position-1).department);
		intent.putExtra("stringxq", "w");
		context.startActivity(intent);
	}
}
