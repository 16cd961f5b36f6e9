/*
 * Shows a campus card menu of nine rows. Tapping any row opens YiKaTongXiangQingActivity with a
 * fixed web address for that row under the "weburl" extra. onCreate sets the title, gives the back
 * view its own anonymous listener that finishes the activity, and registers this activity as the
 * click listener of each row. onClick picks the address by comparing the clicked view's id with
 * each row's id.
 */
package com.dorlevel.xiaoyuanapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.xiaoyuanapp.R;

public class YiKaTongActivity extends Activity implements View.OnClickListener {
	private View relative_fanhui;
	private LinearLayout linear_1, linear_2, linear_3, linear_4, linear_5,
			linear_6, linear_7, linear_8, linear_9;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.yikatongactivity_layout);
		TextView text_title = (TextView) findViewById(R.id.textview_title);
		text_title.setText("校园一卡通");
		relative_fanhui = findViewById(R.id.relative_fanhui);
		// The back view has a separate listener, so the activity's onClick only receives clicks
		// from the nine rows and needs no case for going back.
		relative_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YiKaTongActivity.this.finish();
			}
		});
		linear_1 = (LinearLayout) findViewById(R.id.linear_1);
		linear_2 = (LinearLayout) findViewById(R.id.linear_2);
		linear_3 = (LinearLayout) findViewById(R.id.linear_3);
		linear_4 = (LinearLayout) findViewById(R.id.linear_4);
		linear_5 = (LinearLayout) findViewById(R.id.linear_5);
		linear_6 = (LinearLayout) findViewById(R.id.linear_6);
		linear_7 = (LinearLayout) findViewById(R.id.linear_7);
		linear_8 = (LinearLayout) findViewById(R.id.linear_8);
		linear_9 = (LinearLayout) findViewById(R.id.linear_9);
		linear_1.setOnClickListener(this);
		linear_2.setOnClickListener(this);
		linear_3.setOnClickListener(this);
		linear_4.setOnClickListener(this);
		linear_5.setOnClickListener(this);
		linear_6.setOnClickListener(this);
		linear_7.setOnClickListener(this);
		linear_8.setOnClickListener(this);
		linear_9.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent is built first and then filled by whichever branch matches. The key "weburl"
		// must match the one YiKaTongXiangQingActivity reads.
		Intent intent = new Intent(YiKaTongActivity.this,
				YiKaTongXiangQingActivity.class);
		if (v.getId() == linear_1.getId()) {
			intent.putExtra("weburl",
					"http://rabbit.school.example/xinxi/s/search.asp");
		} else if (v.getId() == linear_2.getId()) {
			intent.putExtra("weburl",
					"http://ecard.school.example/col/1411637263173/2015/06/30/1435671194221.html");
		} else if (v.getId() == linear_3.getId()) {
			intent.putExtra("weburl",
					"http://ecard.school.example/col/1411637263173/2014/09/25/1411637866785.html");
		} else if (v.getId() == linear_4.getId()) {
			intent.putExtra("weburl",
					"http://ecard.school.example/col/1411637263173/2014/09/26/1411697302480.html");
		} else if (v.getId() == linear_5.getId()) {
			intent.putExtra("weburl",
					"http://ecard.school.example/col/1411637547499/2015/07/01/1435710961218.html");
		} else if (v.getId() == linear_6.getId()) {
			intent.putExtra("weburl",
					"http://ecard.school.example/col/1411637547499/2015/04/08/1428477951637.html");
		} else if (v.getId() == linear_7.getId()) {
			intent.putExtra("weburl",
					"http://ecard.school.example/col/1411637547499/2014/09/25/1411637899997.html");
		} else if (v.getId() == linear_8.getId()) {
			intent.putExtra("weburl",
					"http://ecard.school.example/col/1411637628619/2015/03/11/1426077886635.html");
		} else if (v.getId() == linear_9.getId()) {
			intent.putExtra("weburl",
					"http://ecard.school.example/col/1411637628619/2014/09/25/1411637949122.html");
		}
		// Runs for every row click, after the matching branch has added that row's address.
		startActivity(intent);
	}
}
