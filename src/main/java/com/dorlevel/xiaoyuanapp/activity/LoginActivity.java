/*
 * Collects a student id and password, sends them to the login endpoint, and on success records the
 * user in the local zhuce table before restarting at MainActivity. onClick checks that both fields
 * are filled before showing the progress dialog and calling dlRequest. The Handler hand receives
 * the NetTask reply on the main thread.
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
import com.dorlevel.xiaoyuanapp.paramas.LoginYong;
import com.dorlevel.xiaoyuanapp.sqlite.Sqlite_IDZhuCe;
import com.dorlevel.xiaoyuanapp.util.CommonUtil;
import com.dorlevel.xiaoyuanapp.util.ProgressUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

// 登陆界面
public class LoginActivity extends Activity implements View.OnClickListener{
	private RelativeLayout relative_tuichudenglu;
	private Context context = this;
	private TextView textView_mashangzhuce;
	private EditText edit_xuehaologin;
	private EditText edit_mimalogin;
	private RelativeLayout relative_denglu;
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.loginactivity_layout);
		
	    relative_tuichudenglu = (RelativeLayout) this.findViewById(R.id.relative_tuichudenglu);
	    relative_tuichudenglu.setOnClickListener(this);
	    textView_mashangzhuce = (TextView) findViewById(R.id.textView_mashangzhuce);
	    textView_mashangzhuce.setOnClickListener(this);
	    edit_xuehaologin = (EditText) findViewById(R.id.edit_xuehaologin);
	    edit_mimalogin = (EditText) findViewById(R.id.edit_mimalogin);
	    relative_denglu = (RelativeLayout) findViewById(R.id.relative_denglu);
	    relative_denglu.setOnClickListener(this);
	    
	    Sqlite_IDZhuCe login = new Sqlite_IDZhuCe(LoginActivity.this,"zhuce",null,1);
        db = login.getWritableDatabase();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db.isOpen()) { // 登录成功时已关闭
			db.close();
		}
	}

	private Handler hand = new Handler() { 
		public void handleMessage(Message msg) {
			// The progress dialog shown in onClick is hidden whichever kind of reply arrives.
			ProgressUtil.hide();
			if (msg.what == 0) {
				ResponseBody<LoginYong> response = (ResponseBody<LoginYong>) msg.obj;
                // An empty table gets a new row. If any row exists, the row with id 1 is
                // overwritten instead of a second row being added.
                Cursor cursor = db.rawQuery("select student_id from zhuce", null);
                if(cursor.getCount()==0)
                {
                	 // The user id comes from the first entry of the reply, and the student id
                	 // from the input field as it reads now; the password column is written as
                	 // null.
                	 db.execSQL("insert into zhuce(userid,student_id,password)VALUES(?,?,?);", new Object[]{response.list.get(0).id, edit_xuehaologin.getText().toString(), null});
                }
                else{
                	db.execSQL("update zhuce set userid=?,student_id=?,password=? where id=1;", new Object[]{response.list.get(0).id, edit_xuehaologin.getText().toString(), null});
                }
                
                cursor.close();
                db.close();
			    
			    // Finishes every activity in MyApp.activityList from the last index down to 0. It
			    // then starts a new MainActivity, which rereads the zhuce table and shows the
			    // logged-in controls.
			    int n = MyApp.activityList.size()-1;
			    for (int i= n; i > -1; i--) {   
			    	MyApp.activityList.get(i).finish();  
			    }
			    
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);

			} else if (msg.what == 1) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {
				Toast.makeText(context,(String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	public void dlRequest() {   //登陆请求
		ClientParams client = new ClientParams();
		client.url = "Home/Api/student_login";
			StringBuffer strbuf = new StringBuffer();
			strbuf.append("student_id=");
			strbuf.append(edit_xuehaologin.getText().toString());
			strbuf.append("&password=");
			strbuf.append(edit_mimalogin.getText().toString());
			client.params = strbuf.toString();
		Type type = new TypeToken<ArrayList<LoginYong>>() {}.getType();
		NetTask<LoginYong> net = new NetTask<LoginYong>(hand.obtainMessage(), client, type,1);
		net.execute();

	}

	@Override
	public void onClick(View v) { // 响应点击事件
		if(relative_tuichudenglu.getId()==v.getId())
		{
			this.finish();
		}
		else if(textView_mashangzhuce.getId()==v.getId())
		{
			Intent intent = new Intent(this,ZhuCeActivity.class);
			startActivity(intent);
		}
		else if(relative_denglu.getId()==v.getId())
		{
			// When both fields are blank only the student-id prompt appears, because that check
			// comes first.
			if(CommonUtil.isBlank(edit_xuehaologin.getText().toString())||CommonUtil.isBlank(edit_mimalogin.getText().toString()))
			{
				if(CommonUtil.isBlank(edit_xuehaologin.getText().toString()))
				{
					Toast.makeText(context, "请填写学号", Toast.LENGTH_SHORT).show();
				}
				else if(CommonUtil.isBlank(edit_mimalogin.getText().toString()))
				{
					Toast.makeText(context, "请填写密码", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				ProgressUtil.show(context, "登陆中");
				dlRequest();
			}
		}
	}
}
