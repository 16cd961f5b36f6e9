/*
 * Shows a paged list of club entries that resets on pull-to-refresh, grows on pull-to-load-more
 * and opens a detail screen when a row is tapped. loadData requests page pageNo. The main-thread
 * handler either replaces the adapter rows (page 1) or appends to them through fillListData, which
 * advances pageNo and turns load-more on or off against the server's page count. The id_shuaxin
 * and id_jizai counters let refresh and load-more each start one request until a reply of any kind
 * arrives.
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
import com.dorlevel.xiaoyuanapp.adpater.SheTuanXinXiAdpager;
import com.dorlevel.xiaoyuanapp.net.ClientParams;
import com.dorlevel.xiaoyuanapp.net.NetTask;
import com.dorlevel.xiaoyuanapp.net.ResponseBody;
import com.dorlevel.xiaoyuanapp.paramas.SheTuanXinXi;
import com.dorlevel.xiaoyuanapp.util.CommonUtil;
import com.dorlevel.xiaoyuanhuodongapp.tools.RefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SheTuanXinXiActivity extends Activity implements
		RefreshListView.RefreshListViewListener,View.OnClickListener,AdapterView.OnItemClickListener {
	private RefreshListView lView_shetuan;
	private View relative_fanhui;
	private SheTuanXinXiAdpager shetuanxinxi;
	private int pageNo = 1;
	/**
	 * Nonzero while a refresh (id_shuaxin) or load-more (id_jizai) request is outstanding; every
	 * reply resets both to zero.
	 */
	private int id_jizai,id_shuaxin;
	private ResponseBody<SheTuanXinXi> shetuan;
	private NetTask<SheTuanXinXi> net;
	private Context context = this;
	private RelativeLayout rela_progress;
	private String totalPages;
	@SuppressLint("HandlerLeak")
	private Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any reply, success or failure, reopens both gates and hides the progress overlay, so
			// a failed request can be retried by pulling again.
			id_shuaxin=0;
			id_jizai=0;
			rela_progress.setVisibility(View.GONE);
			if (msg.what == 0 ) {
				shetuan = (ResponseBody<SheTuanXinXi>) msg.obj;
				// Set totalPages before fillListData, which reads it to decide on load-more; an empty
				// page or a null pages value keeps the last known total.
				if(!shetuan.list.isEmpty() && shetuan.list.get(0).pages!=null){
					totalPages=shetuan.list.get(0).pages;
				}
				// pageNo is still the page that was requested, because fillListData has not yet
				// advanced it, so 1 means the old rows must be replaced.
				if (pageNo == 1) {
					shetuanxinxi.getList().clear();
					fillListData(shetuan.list);
					shetuanxinxi.notifyDataSetChanged();
				} else {
					fillListData(shetuan.list);
					shetuanxinxi.notifyDataSetChanged();
				}
				// Both indicators are stopped on every outcome, since the handler cannot tell
				// whether the request came from refresh or load-more.
				lView_shetuan.stopRefresh();
				lView_shetuan.stopLoadMore();
			} else if (msg.what == 1) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				lView_shetuan.stopRefresh();
				lView_shetuan.stopLoadMore();
			} else if (msg.what == 2) {
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
				lView_shetuan.stopRefresh();
				lView_shetuan.stopLoadMore();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.shetuanxinxiactivity_layout);
		TextView textview_title = (TextView) findViewById(R.id.textview_title);
		lView_shetuan = (RefreshListView) findViewById(R.id.lView_shetuan);
		relative_fanhui = findViewById(R.id.relative_fanhui);
		rela_progress = (RelativeLayout) findViewById(R.id.rela_progress);
		textview_title.setText("社团信息");
		lView_shetuan.setOnRefreshListViewListener(this);
		shetuanxinxi = new SheTuanXinXiAdpager(this);
		lView_shetuan.setAdapter(shetuanxinxi);
		relative_fanhui.setOnClickListener(this);
		// Load-more stays off until a reply gives fillListData a page count to compare against.
		lView_shetuan.setPullLoadEnable(false);
		lView_shetuan.setOnItemClickListener(this);
		loadData();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		// Pulls that arrive before the reply are counted but send nothing; because loadData
		// cancels the pending task, a refresh during a load-more still replaces it.
		if(id_shuaxin==0){
				loadData();
		}
		id_shuaxin++;
	}

	@Override
	public void onLoadMore() {
		// pageNo is left alone, so the request asks for the page after the last one delivered.
		if(id_jizai==0){
			loadData();
		}
		id_jizai++;
	}
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		pageNo = 1;
		if(id_shuaxin==0){
			loadData();
		}
		id_shuaxin++;
	};

	private void loadData() {
		// 新的请求取代还没回来的那个，旧的回复就不会按已改的pageNo处理
		if (net != null) {
			net.cancel(true);
		}
		lView_shetuan.startLoadMoreDisplay();
		ClientParams client = new ClientParams();
		client.url = "?m=Home&c=Api&a=get_list";
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("page_count=10&page=");
		strbuf.append(pageNo);
		strbuf.append("&table_name=c&marknum=");
		strbuf.append(CommonUtil.getLocaldeviceId(context));
		client.params = strbuf.toString();
		Type type=new TypeToken<ArrayList<SheTuanXinXi>>(){}.getType();
		net = new NetTask<SheTuanXinXi>(hand.obtainMessage(),
				client, type,0);
		net.execute();
	}

	private void fillListData(List<SheTuanXinXi> strList) {
		// pageNo advances only on a delivered page. After page 3 it becomes 4; pageNo - 1 == 3
		// matches a totalPages of "3" and turns load-more off.
		pageNo++;
		List<SheTuanXinXi> adapterList = shetuanxinxi.getList();
		adapterList.addAll(strList);
		// With no known page count the load-more setting stays as it was, which after onCreate
		// means off.
		if(!CommonUtil.isBlank(totalPages)){
			if (pageNo -1== Integer.parseInt(totalPages)) {
				lView_shetuan.setPullLoadEnable(false);
			} else {
				lView_shetuan.setPullLoadEnable(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==relative_fanhui.getId()){
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(context, SheTuanXinXiXiangQingActivity.class);
		// List rows sit one position after their adapter index, so tapping row 1 opens adapter
		// item 0; the "c" passed as stringxq matches the table_name of the list request.
		intent.putExtra("id", shetuanxinxi.getList().get(position-1).id);
		intent.putExtra("department", shetuanxinxi.getList().get(position-1).department);
		intent.putExtra("stringxq", "c");
		context.startActivity(intent);
	}
}
