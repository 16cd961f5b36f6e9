/*
 * Shows a paged list of items from table n1 of the get_list API, ten per page, with
 * pull-to-refresh and load-more. Every load goes through loadData with the current pageNo. The
 * reply arrives in hand, which replaces the rows when pageNo is 1 and appends them otherwise.
 * fillListData then advances pageNo and enables load-more until totalPages is reached. Tapping a
 * row opens the detail screen for that item.
 */
package com.dorlevel.xiaoyuanapp.activity;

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
import com.dorlevel.xiaoyuanapp.adpater.XiaoNeiXinWenAdpager;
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
 * 校内新闻
 */
public class XiaoNeiXinWenActivity extends Activity implements
		RefreshListView.RefreshListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private RefreshListView lView_xinwen;
	/**
	 * Static field; rows opened from here send pd 1, so the detail screen never changes these
	 * items' read state.
	 */
	public static XiaoNeiXinWenAdpager xiaoneixinwen;
	// 当前页码
	private int pageNo = 1;
	//总页数
	private String totalPages;
	private View rela_fanhui;
	private ResponseBody<XingZhengTongZhi> xingzheng;
	private RelativeLayout rela_progress;
	/**
	 * Count refresh and load-more requests since the last reply. A call starts loadData only when
	 * its counter is 0, and hand resets both on any reply, so repeated gestures during a load send
	 * nothing extra.
	 */
	private int id_shuaxin,id_jizai;
	private Context context=this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyApp.add(this);
		setContentView(R.layout.xiaoneixinwenactivity_layout);
		lView_xinwen = (RefreshListView) findViewById(R.id.lView_xinwen);
		TextView textview_title = (TextView) findViewById(R.id.textview_title);
		rela_fanhui = findViewById(R.id.relative_fanhui);
		rela_progress = (RelativeLayout) findViewById(R.id.rela_progress);
		textview_title.setText(R.string.xiaoneixinwen);
		lView_xinwen.setOnRefreshListViewListener(this);
		xiaoneixinwen = new XiaoNeiXinWenAdpager(this);
		lView_xinwen.setAdapter(xiaoneixinwen);
		// 设置加载状态
		lView_xinwen.setPullLoadEnable(false);
		rela_fanhui.setOnClickListener(this);
		lView_xinwen.setOnItemClickListener(this);
		// 加载数据
		loadData();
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
		// Load-more has its own counter; its loadData cancels a refresh still in flight.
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
		lView_xinwen.startLoadMoreDisplay();
		ClientParams client = new ClientParams();
		// Example: with pageNo 2 the parameters read page_count=10&page=2&table_name=n1&marknum=
		// followed by this device's id.
		client.url = "?m=Home&c=Api&a=get_list";
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("page_count=10&page=");
		strbuf.append(pageNo);
		strbuf.append("&table_name=");
		strbuf.append("n1&marknum=");
		strbuf.append(CommonUtil.getLocaldeviceId(context));
		client.params = strbuf.toString();

		Type type = new TypeToken<ArrayList<XingZhengTongZhi>>() {
		}.getType();
		// The task gets a Message from hand and the list element type to parse into.
		net = new NetTask<XingZhengTongZhi>(hand.obtainMessage(), client, type,
				0);
		net.execute();
		
	}

	private Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 重置标识符
			id_jizai=0;
			id_shuaxin=0;
			rela_progress.setVisibility(View.GONE);
			// what 0 carries a ResponseBody in obj. 1 and 2 only show a toast, with 2 using obj as
			// its text. Each of the three branches stops both the refresh and the load-more
			// indicators.
			if (msg.what == 0) {
				xingzheng = (ResponseBody<XingZhengTongZhi>) msg.obj;
				//取得总页数
				if (!xingzheng.list.isEmpty() && xingzheng.list.get(0).pages!=null) {
					// The page count comes from the first item's pages field; an empty reply, or
					// one without pages, keeps the previous value.
					totalPages=xingzheng.list.get(0).pages;
				}
				
				// 判断是刷新还是加载更过
				if (pageNo == 1) {
					xiaoneixinwen.getList().clear();
					// 继续加载
					fillListData(xingzheng.list);
					// 刷新列表控件
					xiaoneixinwen.notifyDataSetChanged();
				} else {
					// 继续加载
					fillListData(xingzheng.list);
					// 刷新列表控件
					xiaoneixinwen.notifyDataSetChanged();
				}
				lView_xinwen.stopRefresh();
				lView_xinwen.stopLoadMore();
			} else if (msg.what == 1) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT)
				.show();
				lView_xinwen.stopRefresh();
				lView_xinwen.stopLoadMore();
			} else if (msg.what == 2) {
				Toast.makeText(context, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				lView_xinwen.stopRefresh();
				lView_xinwen.stopLoadMore();
			}
		}
	};
	//任务线程
	private NetTask<XingZhengTongZhi> net;
	private void fillListData(List<XingZhengTongZhi> strList) {
		// 加入下页标记
		pageNo++;
		// pageNo has advanced even if strList is empty, so the next load-more asks for the
		// following page.
		List<XingZhengTongZhi> adapterList=xiaoneixinwen.getList();
		adapterList.addAll(strList);
		// totalPages must be numeric text for parseInt. Example: with totalPages 3, after page 3
		// pageNo is 4, 4 - 1 equals 3 and load-more is disabled.
		if (!CommonUtil.isBlank(totalPages)) {
			// 判断是否可以继续加载
			if (pageNo-1 == Integer.parseInt(totalPages)) {
				lView_xinwen.setPullLoadEnable(false);
			} else {
				lView_xinwen.setPullLoadEnable(true);
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		if (v.getId()==rela_fanhui.getId()) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//进入详情页
		Intent intent=new Intent(context, XingZhengTongZhiXiangQingActivity.class);
		// Positions are offset by one from the adapter list: position 1 opens list item 0, and
		// that index is also sent as geshu.
		intent.putExtra("id", xiaoneixinwen.getList().get(position-1).id);
		intent.putExtra("department", xiaoneixinwen.getList().get(position-1).department);
		intent.putExtra("geshu", position-1);
		// pd 1 leaves the item's read state unchanged in the detail screen, and stringxq n1
		// selects the table its content is fetched from.
		intent.putExtra("pd", 1);
		intent.putExtra("stringxq", "n1");
		context.startActivity(intent);
	}
}
