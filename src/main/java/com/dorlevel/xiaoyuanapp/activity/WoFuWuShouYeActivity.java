/*
 * Shows a menu screen with a title, two rows that each open another activity, and a back control
 * that closes this one. onCreate binds the views and sets this activity as the click listener for
 * all three, and onClick picks the action by comparing the clicked view's id.
 */
package com.dorlevel.xiaoyuanapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.xiaoyuanapp.R;

/**
 * 沃服务
 */

public class WoFuWuShouYeActivity extends Activity implements View.OnClickListener{
	private LinearLayout linear_phonerecharge, linear_wofuwu;
	private View rela_fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApp.add(this);
		setContentView(R.layout.wofuwushouyeactivity_layout);
		TextView textview_title = (TextView) findViewById(R.id.textview_title);
		rela_fanhui = findViewById(R.id.relative_fanhui);
		textview_title.setText("沃服务");
		linear_phonerecharge = (LinearLayout) findViewById(R.id.linear_phonerecharge);
		linear_wofuwu = (LinearLayout) findViewById(R.id.linear_wofuwu);
		linear_phonerecharge.setOnClickListener(this);
		linear_wofuwu.setOnClickListener(this);
		rela_fanhui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view id, so each of the three views needs its own id in the
		// layout.
		if (linear_phonerecharge.getId() == v.getId()) {
			Intent intent = new Intent(this, PhoneRechargeActivity.class);
			startActivity(intent);
		} else if (linear_wofuwu.getId() == v.getId()) {
			Intent intent=new Intent(this, WoFuWuActivity.class);
			startActivity(intent);
		}else if(rela_fanhui.getId() == v.getId()){
			finish();
		}
	}
}
