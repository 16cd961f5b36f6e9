/*
 * Shows the signed-in user's payment order history in a pull-to-refresh list, ten orders per page.
 * onCreate reads the user id from the first row of the local zhuce table and asks for page 1.
 * Refresh, load-more and a new intent all lead into loadData, which posts a request for the
 * current pageNo. Replies arrive on hand, which clears both busy counters, fills the adapter and
 * lets fillListData advance pageNo and decide whether load-more stays on. pageNo is advanced only
 * in fillListData and reset to 1 only by refresh or a new intent.
 */
package com.dorlevel.xiaoyuanapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.adpater.PaymentAdpater;
import com.dorlevel.xiaoyuanapp.net.ClientParams;
import com.dorlevel.xiaoyuanapp.net.NetTask;
import com.dorlevel.xiaoyuanapp.net.ResponseBody;
import com.dorlevel.xiaoyuanapp.paramas.PaymentInfo;
import com.dorlevel.xiaoyuanapp.sqlite.Sqlite_IDZhuCe;
import com.dorlevel.xiaoyuanapp.util.CommonUtil;
import com.dorlevel.xiaoyuanhuodongapp.tools.RefreshListViewJiuYe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PaymentRecordActivity extends Activity implements View.OnClickListener, RefreshListViewJiuYe.RefreshListViewListenerJiuYe {
	private View relative_fanhui;
	private PaymentAdpater adapter;    //适配器
	private RefreshListViewJiuYe lView_jiuye; //下拉刷新控件
    private RelativeLayout rela_progress; //圆圈 
    /**
     * Nonzero while a refresh is pending; onRefresh and onNewIntent call loadData only when it is
     * 0, and hand sets it back to 0 on any reply.
     */
    private int id_shuaxin; //刷新控制
    /**
     * Same role as id_shuaxin, for load-more: only the first pull while a request is pending calls
     * loadData.
     */
    private int id_jizai; //加载控制
    /**
     * Page to request next; while it is 1 the reply goes through setList, and later pages go
     * through setData.
     */
    private int pageNo = 1;
    private Context context = PaymentRecordActivity.this;
    /**
     * Page count from the last reply's base.pages, which fillListData compares against.
     */
    private int totalPages;
    private String uid = "";
    /**
     * Last request sent, kept so loadData can cancel it before sending another.
     */
    private NetTask<PaymentInfo> net;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.payment_layout);
		TextView textview_title=(TextView) findViewById(R.id.textview_title);
		textview_title.setText("历史缴费记录");
		relative_fanhui =  findViewById(R.id.relative_fanhui);
		relative_fanhui.setOnClickListener(this);
		lView_jiuye = (RefreshListViewJiuYe) findViewById(R.id.lView_jiuye); 
		rela_progress=(RelativeLayout) findViewById(R.id.rela_progress);
		lView_jiuye.setOnRefreshListViewListenerJiuYe(this);
		adapter = new PaymentAdpater(this);
		lView_jiuye.setAdapter(adapter); 
		// Load-more stays off until a reply shows that more pages exist.
		lView_jiuye.setPullLoadEnable(false);
		Sqlite_IDZhuCe login = new Sqlite_IDZhuCe(PaymentRecordActivity.this, "zhuce", null,
				1);
		SQLiteDatabase db = login.getWritableDatabase();
		// Only the first row's userid is read; with no rows uid stays empty and loadData shows the
		// not-logged-in toast instead of requesting.
		Cursor cursor = db.rawQuery("select * from zhuce", null);
		if (cursor.moveToFirst()) {
			uid = cursor.getString(cursor.getColumnIndex("userid"));
		}
		cursor.close();
		db.close();
		loadData();
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == relative_fanhui.getId()){
			finish();
		}
	}

	
	@SuppressLint("HandlerLeak")
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any reply, success or failure, ends both pending states, so the next refresh or
			// load-more gets through.
			id_shuaxin = 0;
			id_jizai =0 ;
			rela_progress.setVisibility(View.GONE);
			// what 0 carries a ResponseBody, 1 shows a fixed network toast, and 2 shows the string
			// carried in obj.
			if (msg.what == 0) {
				ResponseBody<PaymentInfo> body = (ResponseBody<PaymentInfo>) msg.obj;
				totalPages = body.base.pages;
				// pageNo still holds the page that was requested here, because fillListData
				// advances it only afterwards.
				if (pageNo == 1) {
					adapter.setList(body.list);    // 设置数据
				} else {
					adapter.setData(body.list);
				}
				fillListData(body.list);
			} else if (msg.what == 1) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
			}
			// Both indicators are stopped whatever the outcome, since either gesture may have
			// started this request.
			lView_jiuye.stopRefresh();
			lView_jiuye.stopLoadMore();
		}
	};
	
	private void loadData(){
		if(CommonUtil.isBlank(uid)){
			CommonUtil.showToast(PaymentRecordActivity.this, "用户没有登录");
			rela_progress.setVisibility(View.GONE);
		}else{
			// 新的请求取代还没回来的那个，旧的回复就不会按已改的pageNo处理
			if (net != null) {
				net.cancel(true);
			}
			lView_jiuye.startLoadMoreDisplay();
			ClientParams client = new ClientParams();
			client.url = "Home/Api/get_payment_order_list";
			StringBuffer strbuf = new StringBuffer();
			// Page size is fixed at 10; page and uid come from the fields at the moment of
			// sending.
			strbuf.append("page_count=" + 10);
			strbuf.append("&page=" + pageNo);
			strbuf.append("&uid=" + uid);
			client.params = strbuf.toString();
			Type type = new TypeToken<ArrayList<PaymentInfo>>() {
			}.getType();
			net = new NetTask<PaymentInfo>(
					hand.obtainMessage(), client, type, 0);
			net.execute();
			}
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		// Repeated pulls while a refresh is pending only raise the counter; pageNo is still reset
		// so the pending reply replaces the list.
		if(id_shuaxin == 0){
			loadData();
		}
		id_shuaxin++;
	}

	@Override
	public void onLoadMore() {
		// Load-more keeps the current pageNo, which fillListData has already moved one past the
		// last page shown.
		if(id_jizai == 0){
			loadData();
		}
		id_jizai++;
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent is handled exactly like a pull-to-refresh.
		pageNo = 1;
		if (id_shuaxin == 0) {
			loadData();
		}
		id_shuaxin++;
	}
	
	 private void fillListData(List<PaymentInfo> strList) {
		 // Worked example: with totalPages 3, after page 3 is shown pageNo becomes 4 and 4 - 1 >=
		 // 3 turns load-more off; after page 1 pageNo becomes 2 and 1 < 3 keeps it on.
		 pageNo++;
			if (pageNo - 1 >= totalPages) {
				lView_jiuye.setPullLoadEnable(false);
			} else {
				lView_jiuye.setPullLoadEnable(true);
			}
		}
}
