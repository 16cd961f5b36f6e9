/*
 * Lets a signed-in user buy a Wi-Fi top-up for a phone number and pay for it. onCreate requests
 * the top-up options and reads the user id from the local zhuce table. The button checks that id,
 * the chosen option and the number, asks for confirmation, then order() creates an order whose
 * reply hands orderid, payment type and number to PayUtil. Every reply comes back through hand,
 * tagged in arg1: 1 for the options, 2 for the order, 3 from PayUtil to close the screen.
 */
package com.dorlevel.xiaoyuanapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.adpater.WiFiChongZhiAdpater;
import com.dorlevel.xiaoyuanapp.alipay.PayUtil;
import com.dorlevel.xiaoyuanapp.net.ClientParams;
import com.dorlevel.xiaoyuanapp.net.NetTask;
import com.dorlevel.xiaoyuanapp.net.ResponseBody;
import com.dorlevel.xiaoyuanapp.paramas.OrderInfo;
import com.dorlevel.xiaoyuanapp.paramas.RuXiaoZhiNan;
import com.dorlevel.xiaoyuanapp.sqlite.Sqlite_IDZhuCe;
import com.dorlevel.xiaoyuanapp.util.CommonUtil;
import com.dorlevel.xiaoyuanapp.util.ProgressUtil;
import com.dorlevel.xiaoyuanapp.util.ScrollViewWithListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WIFIChongZhiActivity extends Activity implements
		View.OnClickListener {
	private WiFiChongZhiAdpater wifichongzhi;
	private ScrollViewWithListView list_chongzhi;
	private View relative_fanhui;
	private Context context=this;
	private EditText et;
	/**
	 * Stays empty when the zhuce table has no row, which blocks ordering with a sign-in prompt.
	 */
	private String uid="";
	@SuppressWarnings("unchecked")
	private Handler hand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ProgressUtil.hide();
			// arg1 is checked before what, so PayUtil's message closes the screen whatever outcome
			// it carries.
			if (msg.arg1 == 3) {
				finish();
			} else if (msg.what == 0) {
				switch (msg.arg1) {
				case 1:
					ResponseBody<RuXiaoZhiNan> response = (ResponseBody<RuXiaoZhiNan>) msg.obj;
					List<RuXiaoZhiNan> list=new ArrayList<RuXiaoZhiNan>();
					// Keeps only options whose payment_type is "2" and copies their id, flow and
					// money into fresh objects; each reply builds a new adapter, dropping any
					// earlier selection.
					for(int i=0;i<response.list.size();i++){
						if(response.list.get(i).payment_type.equals("2")){
							RuXiaoZhiNan ruxiao=new RuXiaoZhiNan();
							ruxiao.id=response.list.get(i).id;
							ruxiao.flow=response.list.get(i).flow;
							ruxiao.money=response.list.get(i).money;
							list.add(ruxiao);
						}
					}
					wifichongzhi=new WiFiChongZhiAdpater(context, list);
					list_chongzhi.setAdapter(wifichongzhi);
					break;
				case 2:
					Toast.makeText(context, "生成订单成功", Toast.LENGTH_SHORT).show();
					ResponseBody<OrderInfo> info=(ResponseBody<OrderInfo>)msg.obj;
					// The message handed to PayUtil has what 0 and arg1 3, so when it is sent back
					// the handler finishes this activity.
					new PayUtil(WIFIChongZhiActivity.this, info.list.get(0).orderid, info.list.get(0).payment_type, info.list.get(0).payment_num, hand.obtainMessage(0, 3, 0)).pay();
					break;
				default:
					break;
				}
			} else if (msg.what == 1) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.wifichongzhiactivity_layout);
		TextView title = (TextView) findViewById(R.id.textview_title);
		title.setText("WIFI充值");
		relative_fanhui = findViewById(R.id.relative_fanhui);
		relative_fanhui.setOnClickListener(this);
		list_chongzhi = (ScrollViewWithListView) findViewById(R.id.list_chongzhi);
		et=(EditText)findViewById(R.id.et);
		findViewById(R.id.button_chongzhianniu).setOnClickListener(this);
		
		ClientParams client=new ClientParams();
		client.url="Home/Api/get_payment_info";
		client.params="payment_type=2";
		Type type=new TypeToken<ArrayList<RuXiaoZhiNan>>(){}.getType();
		// arg1 1 routes this reply to the option-list case of the handler's switch.
		NetTask<RuXiaoZhiNan> net=new NetTask<RuXiaoZhiNan>(hand.obtainMessage(0, 1, 0), client, type, 0);
		net.execute();
		Sqlite_IDZhuCe login=new Sqlite_IDZhuCe(this, "zhuce", null, 1);
		SQLiteDatabase db=login.getWritableDatabase();
		Cursor cursor=db.rawQuery("select * from zhuce", null);
		// Only the first row of zhuce supplies userid.
		if(cursor.moveToFirst()){
			uid=cursor.getString(cursor.getColumnIndex("userid"));
		}
		cursor.close();
		db.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_chongzhianniu:
			if(CommonUtil.isBlank(uid)){
				Toast.makeText(context, "用户请先登录", Toast.LENGTH_SHORT).show();
				return;
			}
			// Before the option list has arrived there is no adapter and so no option chosen.
			final String id=wifichongzhi == null ? null : wifichongzhi.getId();
			if(CommonUtil.isBlank(id)){
				Toast.makeText(context, "请选择要充值的金额", Toast.LENGTH_SHORT).show();
				return;
			}
			// The number is read again when the dialog's confirm button is pressed, so the order
			// uses the text at that moment.
			if(!CommonUtil.isBlank(et.getText().toString())){
				new AlertDialog.Builder(context).setTitle("充值")
				.setMessage("确定要给"+et.getText().toString()+"这个手机号充值吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						order(id, et.getText().toString());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}else{
				Toast.makeText(context, "请输入帐号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.relative_fanhui:
			finish();
			break;
		default:
			break;
		}
	}
	private void order(String payment_id,String tel){
		// The progress dialog shown here is hidden by the first line of the handler, whichever
		// reply comes back.
		ProgressUtil.show(WIFIChongZhiActivity.this, "");
		ClientParams client=new ClientParams();
		client.url="Home/Api/order_confirm";
		// payment_price is sent empty, and payment_num carries the phone number typed by the user.
		client.params="payment_id="+payment_id+"&payment_num="+tel+"&uid="+uid+"&payment_price=";
		Type type=new TypeToken<ArrayList<OrderInfo>>(){}.getType();
		NetTask<OrderInfo> net=new NetTask<OrderInfo>(hand.obtainMessage(0, 2, 0), client, type, 1);
		net.execute();
	}
}
