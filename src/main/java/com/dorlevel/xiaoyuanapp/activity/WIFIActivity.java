/*
 * Presents a Wi-Fi menu whose entries open the top-up screen, the system Wi-Fi settings or the
 * payment record screen, with a back control that closes it.
 */
package com.dorlevel.xiaoyuanapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.xiaoyuanapp.R;

public class WIFIActivity extends Activity implements View.OnClickListener {
	private LinearLayout linear_wifichongzhi,linear_wifidenglu,linear_payment;
	private View relative_fanhui;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.wifiactivity_layout);
		TextView textview=(TextView)findViewById(R.id.textview_title);
		textview.setText("WIFI");
		linear_wifichongzhi=(LinearLayout)findViewById(R.id.linear_wifichongzhi);
		linear_wifichongzhi.setOnClickListener(this);
		relative_fanhui=findViewById(R.id.relative_fanhui);
		relative_fanhui.setOnClickListener(this);
		linear_wifidenglu=(LinearLayout)findViewById(R.id.linear_wifidenglu);
		linear_wifidenglu.setOnClickListener(this);
		linear_payment=(LinearLayout)findViewById(R.id.linear_payment);
		linear_payment.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Views are matched by resource id; each entry starts its target on top of this screen,
		// and only the back control finishes it.
		if(v.getId()==linear_wifichongzhi.getId()){
			Intent intent=new Intent(this, WIFIChongZhiActivity.class);
			startActivity(intent);
		}else if(relative_fanhui.getId()==v.getId()){
			finish();
		}else if(linear_wifidenglu.getId()==v.getId()){
			// Settings.ACTION_WIFI_SETTINGS opens the device's own Wi-Fi settings screen, where
			// the user joins networks outside this app.
			Intent intent=new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
			startActivity(intent);
		}else if(linear_payment.getId()==v.getId()){
			Intent intent = new Intent(this, PaymentRecordActivity.class);
			startActivity(intent);
		}
	}
}
