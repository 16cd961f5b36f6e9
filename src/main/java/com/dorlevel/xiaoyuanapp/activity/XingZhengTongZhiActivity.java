/*
 * Shows a paged list of items from table n2 of the get_list API, ten per page, with
 * pull-to-refresh and load-more. loadData sends the current pageNo. hand replaces the rows when
 * pageNo is 1 and appends them otherwise, and fillListData advances pageNo and enables load-more
 * until the count in totalPages is reached. Tapping a row opens the detail screen with pd 0. That
 * screen then sets the item's statue to 1 and calls notifyDataSetChanged through the static
 * adapter field.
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
import com.dorlevel.xiaoyuanapp.adpater.XingZhengTongZhiAdpager;
import com.dorlevel.xiaoyuanapp.net.ClientParams;
import com.dorlevel.xiaoyuanapp.net.NetTask;
import com.dorlevel.xiaoyuanapp.net.ResponseBody;
import com.dorlevel.xiaoyuanapp.paramas.XingZhengTongZhi;
import com.dorlevel.xiaoyuanapp.util.CommonUtil;
import com.dorlevel.xiaoyuanhuodongapp.tools.RefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 行政通知
 */
@SuppressLint("HandlerLeak")
public class XingZhengTongZhiActivity extends Activity implements
		RefreshListView.RefreshListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private RefreshListView lView_xingzheng;
	/**
	 * The detail screen calls notifyDataSetChanged on this static field after marking an item
	 * read; the field holds the adapter that onCreate created last.
	 */
	public static XingZhengTongZhiAdpager xingzhengtongzhi;
	private int pageNo = 1;
	private View rela_fanhui;
	public ResponseBody<XingZhengTongZhi> xingzheng;
	private RelativeLayout rela_progress;
	private String totalPages;
	/**
	 * Count refresh and load-more requests made since the last reply. A call starts loadData only
	 * when its counter is 0, and hand resets both on any reply, so gestures repeated during a load
	 * send no extra request.
	 */
	private int id_shuaxin,id_jizai;
	private Context context=this;

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// net is assigned by loadData during onCreate, so it is set here; this asks any load still
		// running to stop as the screen closes.
		net.cancel(true);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.xingzhengtongzhiactivity_layout);
		lView_xingzheng = (RefreshListView) findViewById(R.id.lView_xingzheng);
		TextView textview_title = (TextView) findViewById(R.id.textview_title);
		rela_fanhui = findViewById(R.id.relative_fanhui);
		rela_progress = (RelativeLayout) findViewById(R.id.rela_progress);
		// 设置标题
		textview_title.setText(R.string.xingzhengtongzhi);
		lView_xingzheng.setOnRefreshListViewListener(this);
		xingzhengtongzhi = new XingZhengTongZhiAdpager(this);
		lView_xingzheng.setAdapter(xingzhengtongzhi);
		// 设置加载状态
		lView_xingzheng.setPullLoadEnable(false);
		rela_fanhui.setOnClickListener(this);
		// 拉取网络数据
		loadData();
		lView_xingzheng.setOnItemClickListener(this);
	}

	@Override
	// 刷新
	public void onRefresh() {
		// pageNo is reset even when no request starts; a load-more still in flight is cancelled
		// by the refresh's loadData.
		pageNo = 1;
		if (id_shuaxin==0) {
			loadData();
		}
		id_shuaxin++;
	}

	@Override
	// 显示更多
	public void onLoadMore() {
		// Load-more sends the current pageNo, which fillListData has already moved past the last
		// page shown.
		if (id_jizai==0) {
			loadData();
		}
		id_jizai++;
	}
	//接收新消息
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		pageNo=1;
		if (id_shuaxin==0) {
			loadData();
		}
		id_shuaxin++;
	}

	private void loadData() {
		// 新的请求取代还没回来的那个，旧的回复就不会按已改的pageNo处理
		if (net != null) {
			net.cancel(true);
		}
		// 显示正在加载
		lView_xingzheng.startLoadMoreDisplay();
		ClientParams client = new ClientParams();
		// Example: with pageNo 1 the parameters read page_count=10&page=1&table_name=n2&marknum=
		// followed by this device's id.
		client.url = "?m=Home&c=Api&a=get_list";
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("page_count=10&page=");
		strbuf.append(pageNo);
		strbuf.append("&table_name=");
		strbuf.append("n2&marknum=");
		strbuf.append(CommonUtil.getLocaldeviceId(context));
		client.params = strbuf.toString();

		Type type = new TypeToken<ArrayList<XingZhengTongZhi>>() {
		}.getType();
		net = new NetTask<XingZhengTongZhi>(hand.obtainMessage(), client, type,
				0);
		net.execute();
	}

	private Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			//重置标识符
			id_jizai=0;
			id_shuaxin=0;
			rela_progress.setVisibility(View.GONE);
			if (msg.what == 0) {
				// what 0 carries a ResponseBody in obj; 1 shows a fixed network toast and 2 shows
				// obj as text. Each of the three branches stops both indicators.
				xingzheng = (ResponseBody<XingZhengTongZhi>) msg.obj;
				//取得总页数
				if (!xingzheng.list.isEmpty() && xingzheng.list.get(0).pages!=null) {
					// Taken from the first item's pages field; an empty reply, or one without
					// pages, keeps the earlier count.
					totalPages=xingzheng.list.get(0).pages;
				}
				
				// 判断是刷新还是加载更多
				if (pageNo == 1) {
					// pageNo 1 means a first load or refresh, so old rows go before the new page
					// is added.
					xingzhengtongzhi.getList().clear();
					// 继续加载
					fillListData(xingzheng.list);
					// 刷新列表控件
					xingzhengtongzhi.notifyDataSetChanged();
				} else {
					// 继续加载
					fillListData(xingzheng.list);
					// 刷新列表控件
					xingzhengtongzhi.notifyDataSetChanged();
				}
				lView_xingzheng.stopRefresh();
				lView_xingzheng.stopLoadMore();
			} else if (msg.what == 1) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT)
						.show();
				lView_xingzheng.stopRefresh();
				lView_xingzheng.stopLoadMore();
			} else if (msg.what == 2) {
				Toast.makeText(context, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				lView_xingzheng.stopRefresh();
				lView_xingzheng.stopLoadMore();
			}
		}
	};
	NetTask<XingZhengTongZhi> net;
	private void fillListData(List<XingZhengTongZhi> strList) {
		// 加入下页标志
		pageNo++;
		// pageNo has already advanced, even for an empty strList.
		List<XingZhengTongZhi> adapterList=xingzhengtongzhi.getList();
		adapterList.addAll(strList);
		// totalPages must be numeric text for parseInt. Example: with totalPages 2, page 1 leaves
		// pageNo at 2 and load-more enabled. Page 2 leaves pageNo at 3, and 3 - 1 equals 2, so
		// load-more is disabled.
		if (!CommonUtil.isBlank(totalPages)) {
            
			// 判断是否可以继续加载
			if (pageNo-1 == Integer.parseInt(totalPages)) {
				lView_xingzheng.setPullLoadEnable(false);
			} else {
				lView_xingzheng.setPullLoadEnable(true);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == rela_fanhui.getId()) {
			this.finish();
		}
	}

	@Override
	// 进入信息详情页
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by one from the adapter list: row position 3 opens item 2 and sends
		// geshu 2. The detail screen uses geshu as an index into XingZhengTongZhiAdpager.list.
		Intent intent = new Intent(context,
				XingZhengTongZhiXiangQingActivity.class);
		//信息id
		intent.putExtra("id", xingzhengtongzhi.getList().get(position - 1).id);
		//部门
		intent.putExtra("department", xingzhengtongzhi.getList().get(position - 1).department);
		//当前页的位置
		intent.putExtra("geshu", position - 1);
		//表明参数跳转页面
		intent.putExtra("pd", 0);
		// stringxq n2 names the table the detail screen fetches the content from.
		intent.putExtra("stringxq", "n2");
		context.startActivity(intent);

	}
}
