/*
 * Collects a student's registration details and passes them to ZhuCeMiMaActivity. onCreate binds
 * the form, and nianRequest starts three NetTask requests, one each for years, departments and
 * classes. Each request reports back through a Message from its own Handler, and that handler
 * turns the list items' v values into the adapter of one spinner. The next-step view proceeds only
 * when all three spinners have a selection and every text field is filled and passes its check.
 * The typed values and the three selected strings are then sent on as string extras.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.net.ClientParams;
import com.dorlevel.xiaoyuanapp.net.NetTask;
import com.dorlevel.xiaoyuanapp.net.ResponseBody;
import com.dorlevel.xiaoyuanapp.paramas.ZhuCe;
import com.dorlevel.xiaoyuanapp.util.CommonUtil;
import com.dorlevel.xiaoyuanapp.util.IdCheckUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 注册
 */
public class ZhuCeActivity extends Activity implements View.OnClickListener {
	private View relative_fanhui;// 返回
	private Spinner spinner_nian, spinner_xibie, spinner_banji;
	private EditText edit_xuehao, edit_xingming, edit_shoujihao,
			edit_shenfenzhenghao;
	RelativeLayout relative_xiayibu;
	/**
	 * Kept as a field so the anonymous handlers can build adapters and toasts against this
	 * activity.
	 */
	private Context context = ZhuCeActivity.this;

	NetTask<ZhuCe> net;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.zhuceactivity_layout);
		TextView text_title = (TextView) findViewById(R.id.textview_title);
		text_title.setText("注册");
		relative_fanhui = findViewById(R.id.relative_fanhui);
		relative_fanhui.setOnClickListener(this);
		relative_xiayibu = (RelativeLayout) findViewById(R.id.relative_xiayibu);
		relative_xiayibu.setOnClickListener(this);
		spinner_nian = (Spinner) findViewById(R.id.spinner_nian);
		spinner_xibie = (Spinner) findViewById(R.id.spinner_xibie);
		spinner_banji = (Spinner) findViewById(R.id.spinner_banji);
		edit_xuehao = (EditText) findViewById(R.id.edit_xuehao);
		edit_xingming = (EditText) findViewById(R.id.edit_xingming);
		edit_shoujihao = (EditText) findViewById(R.id.edit_shoujihao);
		edit_shenfenzhenghao = (EditText) findViewById(R.id.edit_shenfenzhenghao);
		nianRequest();
	}

	// 请求信息
	private void nianRequest() {
		ClientParams client = new ClientParams();
		client.url = "Home/Api/get_year";
 
		Type type = new TypeToken<ArrayList<ZhuCe>>() {
		}.getType();
		// The task gets a Message from hand_nian, which ties this result to the year spinner. The
		// other two requests below do the same for their own handlers and spinners, and all three
		// parse into the same list type.
		NetTask<ZhuCe> net = new NetTask<ZhuCe>(hand_nian.obtainMessage(),client, type, 0);
		net.execute();
		
		ClientParams client1 = new ClientParams();
		client1.url = "Home/Api/get_department";
 
		Type type1 = new TypeToken<ArrayList<ZhuCe>>() {
		}.getType();
		NetTask<ZhuCe> net1 = new NetTask<ZhuCe>(hand_xi.obtainMessage(),client1, type1, 0);
		net1.execute();
		
		ClientParams client2 = new ClientParams();
		client2.url = "Home/Api/get_class";
 
		Type type2 = new TypeToken<ArrayList<ZhuCe>>() {
		}.getType();
		NetTask<ZhuCe> net2 = new NetTask<ZhuCe>(hand_ban.obtainMessage(),client2, type2, 0);
		net2.execute();
	}

	@SuppressLint("HandlerLeak")
	private Handler hand_nian = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// For what 0, msg.obj is read as a ResponseBody<ZhuCe>, and each item's v becomes
				// one entry, kept in list order. For example, a list of three items gives a
				// three-entry array. This handler ignores every other code.
				ResponseBody<ZhuCe> response = (ResponseBody<ZhuCe>) msg.obj;
				String[] strnian = new String[response.list.size()];
				for (int i = 0; i < response.list.size(); i++) {
					strnian[i] = response.list.get(i).v;
				}
				ArrayAdapter<String> strAdapter_1 = new ArrayAdapter<String>(
						context, android.R.layout.simple_spinner_item, strnian);
				strAdapter_1
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_nian.setAdapter(strAdapter_1);
				// setSelection(0, true) selects the first entry, so getSelectedItem returns a
				// value once a non-empty list has arrived.
				spinner_nian.setSelection(0, true);
				break;
			}
		};
	};
	
	@SuppressLint("HandlerLeak")
	private Handler hand_xi = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Same handling as hand_nian, but it fills the department spinner.
				ResponseBody<ZhuCe> response = (ResponseBody<ZhuCe>) msg.obj;
				String[] strxibie = new String[response.list.size()];
				for (int i = 0; i < response.list.size(); i++) {
					strxibie[i] = response.list.get(i).v;
				}
				ArrayAdapter<String> strAdapter_1 = new ArrayAdapter<String>(
						context, android.R.layout.simple_spinner_item, strxibie);
				strAdapter_1
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_xibie.setAdapter(strAdapter_1);
				spinner_xibie.setSelection(0, true);
				break;
			}
		};
	};
	
	@SuppressLint("HandlerLeak")
	private Handler hand_ban = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Same handling again, filling the class spinner.
				ResponseBody<ZhuCe> response = (ResponseBody<ZhuCe>) msg.obj;
				String[] strbanji = new String[response.list.size()];
				for (int i = 0; i < response.list.size(); i++) {
					strbanji[i] = response.list.get(i).v;
				}
				ArrayAdapter<String> strAdapter_1 = new ArrayAdapter<String>(
						context, android.R.layout.simple_spinner_item, strbanji);
				strAdapter_1
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_banji.setAdapter(strAdapter_1);
				spinner_banji.setSelection(0, true);
				break;
			// Only this handler also shows toasts. For code 1 it shows a fixed network message;
			// for code 2 it shows the String carried in msg.obj.
			case 1:
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	@Override
	public void onClick(View v) {
		if (relative_fanhui.getId() == v.getId()) {
			this.finish();
		} else if (relative_xiayibu.getId() == v.getId()) {
			// Nothing happens until all three spinners have a selection, which requires each list
			// to have loaded with at least one item.
			if (spinner_nian.getSelectedItem() == null
					|| spinner_xibie.getSelectedItem() == null
					|| spinner_banji.getSelectedItem() == null) {

			} else {
				if (CommonUtil.isBlank(edit_xuehao.getText().toString())
						|| CommonUtil.isBlank(edit_xingming.getText()
								.toString())
						|| CommonUtil.isBlank(edit_shoujihao.getText()
								.toString())
						|| CommonUtil.isBlank(edit_shenfenzhenghao.getText()
								.toString())) {
					// Only the first blank field, in form order, is reported, so the user fixes
					// the fields one at a time.
					if (CommonUtil.isBlank(edit_xuehao.getText().toString())) {
						CommonUtil.showToast(this, R.string.tishixuehao);
					} else if (CommonUtil.isBlank(edit_xingming.getText()
							.toString())) {
						CommonUtil.showToast(this, R.string.tishixingming);
					} else if (CommonUtil.isBlank(edit_shoujihao.getText()
							.toString())) {
						CommonUtil.showToast(this, R.string.tishishoujihao);
					} else if (CommonUtil.isBlank(edit_shenfenzhenghao
							.getText().toString())) {
						CommonUtil.showToast(this, R.string.tishishenfenzhenghao);
					}
				} else {
					// The phone number goes through CommonUtil.checkString before
					// IdCheckUtil.validateCard checks the ID number. Each failure shows its own
					// format message.
					if(CommonUtil.checkString(edit_shoujihao.getText().toString())){
					if (IdCheckUtil.validateCard(edit_shenfenzhenghao
							.getText().toString())) {

						Intent intent = new Intent(ZhuCeActivity.this,
								ZhuCeMiMaActivity.class);
						intent.putExtra("xuehao", edit_xuehao.getText()
								.toString());
						intent.putExtra("xingming", edit_xingming.getText()
								.toString());
						intent.putExtra("shoujihao", edit_shoujihao.getText()
								.toString());
						intent.putExtra("shenfenzhenghao",
								edit_shenfenzhenghao.getText().toString());
						// The year selection is sent under "ruxueshijian". The String casts hold
						// because every spinner adapter is built from a String array.
						intent.putExtra("ruxueshijian",
								(String) spinner_nian.getSelectedItem());
						intent.putExtra("xibie",
								(String) spinner_xibie.getSelectedItem());
						intent.putExtra("banji",
								(String) spinner_banji.getSelectedItem());

						startActivity(intent);
					} else {
						CommonUtil.showToast(this, R.string.tishishenfenzhenghaogeshi);
					}
					}else{
						CommonUtil.showToast(this, R.string.tishishoujihaogeshi);
					}
				}
			}
		}
	}
}
