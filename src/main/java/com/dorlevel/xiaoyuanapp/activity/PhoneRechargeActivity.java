/*
 * Lets a signed-in user top up a phone number, either by choosing one of four preset amounts or by
 * typing an amount. onCreate wires the views, requests the preset list with payment_type 1 and
 * reads the user id from the first row of the local zhuce table. hand dispatches on arg1: 1 fills
 * the preset labels, 2 passes the created order to PayUtil, and 3 closes the screen. The button
 * checks login, amount and phone format and asks for confirmation. After that, order sends
 * payment_id, phone, uid and amount, and onCheckedChanged keeps payment_id and chongzhiqianshu in
 * step.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.alipay.PayUtil;
import com.dorlevel.xiaoyuanapp.net.ClientParams;
import com.dorlevel.xiaoyuanapp.net.NetTask;
import com.dorlevel.xiaoyuanapp.net.ResponseBody;
import com.dorlevel.xiaoyuanapp.paramas.OrderInfo;
import com.dorlevel.xiaoyuanapp.paramas.RuXiaoZhiNan;
import com.dorlevel.xiaoyuanapp.sqlite.Sqlite_IDZhuCe;
import com.dorlevel.xiaoyuanapp.util.CommonUtil;
import com.dorlevel.xiaoyuanapp.util.ProgressUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PhoneRechargeActivity extends Activity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	private EditText edittext_shoujihaoma;
	private RadioGroup radiogroup_qianbao;
	private RadioButton rariobutton_shiyuan;
	private RadioButton rariobutton_sanshiyuan;
	private RadioButton rariobutton_wushiyuan;
	private RadioButton rariobutton_yibaiyuan;
	private Button button_chongzhianniu; 
	/**
	 * Preset list from get_payment_info; it stays null until that reply arrives, and
	 * onCheckedChanged relies on that.
	 */
	private ResponseBody<RuXiaoZhiNan> response;
	private View rela_fanhui;
	/**
	 * Amount of the checked preset; while it is empty and nothing is typed, the button reports
	 * that no amount was chosen.
	 */
	private String chongzhiqianshu = "";
	private Context context = PhoneRechargeActivity.this;
	private String payment_id  = "-1"; //充值的id 切换充值的值和id同步
	private String uid = "";
	private Handler hand = new Handler(){
		public void handleMessage(Message msg) {
			ProgressUtil.hide();
			// arg1 3 is tested before what, so the message handed to PayUtil, which carries arg1
			// 3, closes the activity whatever its what value.
			if(msg.arg1 == 3){
				finish();
			}else if(msg.what == 0){
			// arg1 tells which request replied: 1 for the preset list, 2 for the created order.
			switch(msg.arg1 ){
			case 1:
				    response = (ResponseBody<RuXiaoZhiNan>) msg.obj;
					List<String> list = new ArrayList<String>();
					// Only entries whose payment_type is "1" feed the labels, in list order; the
					// first four go to the four buttons.
					for(int i=0;i<response.list.size();i++){
						if(response.list.get(i).payment_type.equals("1")){
							list.add(response.list.get(i).money);
				    }
				}
					rariobutton_shiyuan.setText(list.get(0) + "元");
					rariobutton_sanshiyuan.setText(list.get(1) + "元");
					rariobutton_wushiyuan.setText(list.get(2) + "元");
					rariobutton_yibaiyuan.setText(list.get(3) + "元");
					// A preset checked before the list arrived takes its amount now.
					onCheckedChanged(radiogroup_qianbao, radiogroup_qianbao.getCheckedRadioButtonId());
				break;
			case 2:	
					Toast.makeText(context,"生成订单成功" ,Toast.LENGTH_SHORT).show();
					ResponseBody<OrderInfo> info = (ResponseBody<OrderInfo>) msg.obj;
					// Only the first OrderInfo is used; its orderid, payment_type and payment_num
					// go to PayUtil together with a message whose arg1 is 3, aimed back at hand.
					PayUtil payutil = new PayUtil(PhoneRechargeActivity.this, info.list.get(0).orderid, info.list.get(0).payment_type, info.list.get(0).payment_num,hand.obtainMessage(0,3,0));
					payutil.pay();
			}
			}else if (msg.what == 1) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.phonerechargeactivity_layout);
		edittext_shoujihaoma = (EditText) findViewById(R.id.edittext_shoujihaoma);
		radiogroup_qianbao = (RadioGroup) findViewById(R.id.radiogroup_qianbao);
		rariobutton_shiyuan = (RadioButton) findViewById(R.id.rariobutton_shiyuan);
		rariobutton_sanshiyuan = (RadioButton) findViewById(R.id.rariobutton_sanshiyuan);
		rariobutton_wushiyuan = (RadioButton) findViewById(R.id.rariobutton_wushiyuan);
		rariobutton_yibaiyuan = (RadioButton) findViewById(R.id.rariobutton_yibaiyuan);
		button_chongzhianniu = (Button) findViewById(R.id.button_chongzhianniu);
		rela_fanhui =  findViewById(R.id.relative_fanhui);
		rela_fanhui.setOnClickListener(this);
		TextView textview_title=(TextView) findViewById(R.id.textview_title);
		textview_title.setText("手机充值");
		final EditText edittext_jine = (EditText) findViewById(R.id.edittext_jine);
		edittext_jine.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Typing any amount hides the presets, and clearing the field shows them
					// again.
					if(edittext_jine.getText().toString().equals("")){
						radiogroup_qianbao.setVisibility(View.VISIBLE);
					}else{
						radiogroup_qianbao.setVisibility(View.GONE);
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		button_chongzhianniu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: login, then some amount, then phone format through
				// CommonUtil.checkString; the confirmation dialog appears only when all of them
				// pass.
				if(CommonUtil.isBlank(uid)){
					Toast.makeText(context,"用户请先登录" ,Toast.LENGTH_SHORT).show();
				}else if(edittext_jine.getText().toString().equals("") && chongzhiqianshu.equals("")){
					Toast.makeText(context,"请选择要充值的金额" ,Toast.LENGTH_SHORT).show();
				}else if(CommonUtil.checkString(edittext_shoujihaoma.getText().toString())){
					new AlertDialog.Builder(context).setTitle("充值").setMessage("确定要给" + edittext_shoujihaoma.getText().toString() + "这个手机号充值吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String jine = null;
							// A typed amount wins over a checked preset; for example, with the 30
							// preset checked and the field empty 30 is sent, but typing 25 sends
							// 25.
							if(edittext_jine.getText().toString().equals("")){
									jine = chongzhiqianshu;
							}else{
								jine = edittext_jine.getText().toString();
							
							}
							// The order request carries payment_id, this phone number and the amount.
							order(edittext_shoujihaoma.getText().toString(), jine);    //根据手机号生成订单
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}else{
					Toast.makeText(context,"手机号格式不正确" ,Toast.LENGTH_SHORT).show();
				}
			} 
		});
		radiogroup_qianbao.setOnCheckedChangeListener(this);
		// The preset request goes out before uid is read, but its reply is handled on the main
		// thread after onCreate returns, so uid is already set by then.
		ClientParams client = new ClientParams();
		client.url = "Home/Api/get_payment_info";
		client.params = "payment_type=1";
		Type type = new TypeToken<ArrayList<RuXiaoZhiNan>>() {
		}.getType();
		NetTask<RuXiaoZhiNan> net = new NetTask<RuXiaoZhiNan>(hand.obtainMessage(0,1,0), 
				client, type,0);
		net.execute();
		Sqlite_IDZhuCe login = new Sqlite_IDZhuCe(PhoneRechargeActivity.this,
				"zhuce",null,1);
	SQLiteDatabase db = login.getWritableDatabase();
	Cursor cursor = db.rawQuery("select * from zhuce", null);
	// Only the first row's userid is read; with no row uid stays empty and the button asks the
	// user to log in.
	if (cursor.moveToFirst()) {
		uid = cursor.getString(cursor.getColumnIndex("userid"));
		}
		cursor.close();
		db.close();
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Buttons map to response.list indexes 0 to 3; a button checked before the preset list has
		// arrived is taken up when it does.
		if (response == null) {
			return;
		}
		// A checkedId that matches none of the four buttons leaves the previous amount and id
		// unchanged.
		if (rariobutton_shiyuan.getId() == checkedId) {
			chongzhiqianshu = response.list.get(0).money;
			payment_id = response.list.get(0).id;
		} else if (rariobutton_sanshiyuan.getId() == checkedId) {
			chongzhiqianshu = response.list.get(1).money;
			payment_id = response.list.get(1).id;
		} else if (rariobutton_wushiyuan.getId() == checkedId) {
			chongzhiqianshu = response.list.get(2).money;
			payment_id = response.list.get(2).id;
		} else if (rariobutton_yibaiyuan.getId() == checkedId) {
			chongzhiqianshu = response.list.get(3).money;
			payment_id = response.list.get(3).id;
		}
	}
	@Override
	public void onClick(View v) {
		if(rela_fanhui.getId() == v.getId()){
			finish();  //关闭此activity
		}
	}
	
	private void order(String tel, String price){   //生成账单
		// hand hides this progress dialog when any reply comes back.
		ProgressUtil.show(this, "");
		ClientParams client = new ClientParams();
		client.url = "Home/Api/order_confirm";
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("payment_id=" + payment_id);
		strbuf.append("&payment_num=" + tel);
		strbuf.append("&uid=" + uid);
		// payment_price is the preset or typed amount.
		strbuf.append("&payment_price=" + price);
		client.params = strbuf.toString();
		Type type = new TypeToken<ArrayList<OrderInfo>>() {
		}.getType();
		// The message carries arg1 2, so hand routes the reply to the payment step.
		NetTask<OrderInfo> net = new NetTask<OrderInfo>(hand.obtainMessage(0,2,0), client, type,1);
		net.execute();
}
}
