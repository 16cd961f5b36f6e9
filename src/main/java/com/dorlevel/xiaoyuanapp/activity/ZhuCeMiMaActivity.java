/*
 * Final registration step: takes the student details passed in the launching intent, checks that
 * the two password fields match and are at least six characters, and posts everything with the
 * push user id as a URL-encoded form to the register endpoint. NetTask reports back through hand,
 * which hides the progress dialog. On success hand stores the returned uid and student id in the
 * local zhuce database, finishes every tracked activity and opens MainActivity. The writable
 * database is opened in onCreate and must still be open when the handler runs.
 */
package com.dorlevel.xiaoyuanapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.net.ClientParams;
import com.dorlevel.xiaoyuanapp.net.NetTask;
import com.dorlevel.xiaoyuanapp.net.ResponseBody;
import com.dorlevel.xiaoyuanapp.paramas.ZhuCeYong;
import com.dorlevel.xiaoyuanapp.push.MyPushMessageReceiver;
import com.dorlevel.xiaoyuanapp.sqlite.Sqlite_IDZhuCe;
import com.dorlevel.xiaoyuanapp.util.ProgressUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ZhuCeMiMaActivity extends Activity implements View.OnClickListener {
	private View relative_fanhui;
	private Context context = this;
	RelativeLayout relative_zhuce;
	private EditText edit_mimaa, edit_mimab;
	private String xuehao, xingming, shoujihao, shenfenzhenghao, ruxueshijian,
			xibie, banji;
	private SQLiteDatabase db;
	/**
	 * Created on the main thread, so handleMessage runs there. What 0 carries the parsed
	 * ResponseBody, what 1 shows a fixed network message, and what 2 shows msg.obj as the message
	 * text.
	 */
	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ProgressUtil.hide();
			if (msg.what == 0) {
				@SuppressWarnings("unchecked")
				ResponseBody<ZhuCeYong> response = (ResponseBody<ZhuCeYong>) msg.obj;
				Cursor cursor = db.rawQuery("select student_id from zhuce",
						null);

				// Takes the uid of the first returned entry, so a response with an empty list
				// throws here; the password column is written as null.
				db.execSQL("insert into zhuce(userid,student_id,password)VALUES(?,?,?);",
						new Object[] { response.list.get(0).uid, xuehao, null });
				cursor.close();
				db.close();
				// Walks the tracked activities from last to first, including this one, which was
				// added in onCreate; with three tracked, n is 2 and indices 2, 1, 0 are finished
				// before MainActivity starts.
				int n = MyApp.activityList.size() - 1;

				for (int i = n; i > -1; i--) {
					MyApp.activityList.get(i).finish();
				}
				Intent intent = new Intent(ZhuCeMiMaActivity.this,
						MainActivity.class);
				startActivity(intent);

			} else if (msg.what == 1) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();

			} else if (msg.what == 2) {
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将当前的Activity添加到管理的队列
		MyApp.add(this);
		setContentView(R.layout.zhucemimaactivity_layout);
		TextView tv = (TextView) findViewById(R.id.textview_title);
		tv.setText("设置密码");
		relative_fanhui = findViewById(R.id.relative_fanhui);
		relative_zhuce = (RelativeLayout) findViewById(R.id.relative_zhuce);
		edit_mimaa = (EditText) findViewById(R.id.edit_mimaa);
		edit_mimab = (EditText) findViewById(R.id.edit_mimab);
		relative_fanhui.setOnClickListener(this);
		relative_zhuce.setOnClickListener(this);
		Intent intent = getIntent();
		// getExtras() is used directly, so the launching intent must carry an extras bundle; a
		// missing key leaves the field null.
		xuehao = intent.getExtras().getString("xuehao");
		xingming = intent.getExtras().getString("xingming");
		shoujihao = intent.getExtras().getString("shoujihao");
		shenfenzhenghao = intent.getExtras().getString("shenfenzhenghao");
		ruxueshijian = intent.getExtras().getString("ruxueshijian");
		xibie = intent.getExtras().getString("xibie");
		banji = intent.getExtras().getString("banji");
		Sqlite_IDZhuCe login = new Sqlite_IDZhuCe(context, "zhuce", null, 1);
		db = login.getWritableDatabase();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db.isOpen()) { // 注册成功时已关闭
			db.close();
		}
	}

	public void zcRequest() {
		ClientParams client = new ClientParams();
		client.url = "Home/Api/register";
		// Each value goes through encodeParam, so a null field is sent as the text null, and
		// characters such as & or spaces cannot break the form.
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("student_name=");
		strbuf.append(encodeParam(xingming));
		strbuf.append("&phone=");
		strbuf.append(encodeParam(shoujihao));
		strbuf.append("&student_id=");
		strbuf.append(encodeParam(xuehao));
		strbuf.append("&person_id=");
		strbuf.append(encodeParam(shenfenzhenghao));
		strbuf.append("&year=");
		strbuf.append(encodeParam(ruxueshijian));
		strbuf.append("&department=");
		strbuf.append(encodeParam(xibie));
		strbuf.append("&class=");
		strbuf.append(encodeParam(banji));
		strbuf.append("&userid=");
		strbuf.append(encodeParam(MyPushMessageReceiver.userId));
		strbuf.append("&password=");
		strbuf.append(encodeParam(edit_mimaa.getText().toString()));
		client.params = strbuf.toString();
		Type type = new TypeToken<ArrayList<ZhuCeYong>>() {
		}.getType();
		// The message comes from hand, so the result is delivered to it; type tells the parser to
		// read the reply as an ArrayList of ZhuCeYong.
		NetTask<ZhuCeYong> net = new NetTask<ZhuCeYong>(hand.obtainMessage(),
				client, type, 1);
		net.execute();
	}

	/**
	 * Encodes with UTF-8 form rules, so "a b&c" becomes a+b%26c; if the encoding is rejected, the
	 * raw text is returned.
	 */
	private static String encodeParam(Object value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	@Override
	public void onClick(View v) {
		if (relative_fanhui.getId() == v.getId()) {
			finish();
		} else if (relative_zhuce.getId() == v.getId()) {
			// The match check runs before the length check, so "12345" typed twice gets the length
			// message, while any mismatch reports only the mismatch; the dialog shown below is
			// hidden by hand for every result code.
			if (edit_mimaa.getText().toString()
					.equals(edit_mimab.getText().toString())) {

				if (edit_mimaa.length() >= 6) {
					ProgressUtil.show(context, "注册中");
					zcRequest();
				} else {
					Toast.makeText(this, "密码长度不得小于6位", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this, "两个输入的密码不一致，请重新输入",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
