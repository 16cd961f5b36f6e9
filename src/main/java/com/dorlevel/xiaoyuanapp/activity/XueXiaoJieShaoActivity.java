/*
 * Shows a titled screen whose content area holds one of three fragments, picked through a radio
 * group. onCreate wires the back view and the group, then initContent adds the first fragment and
 * records it in mFragment. Each later check change creates the matching fragment on first use and
 * hands it to switchContent. switchContent hides the current fragment and then adds or shows the
 * new one, so a fragment stays attached with its state once it has been shown.
 */
package com.dorlevel.xiaoyuanapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.fragment.XiaoShiJianLiFragment;
import com.dorlevel.xiaoyuanapp.fragment.XiaoYouFengCaiFragment;
import com.dorlevel.xiaoyuanapp.fragment.XiaoYuanGaiKuangFragment;

/**
 * 学校介绍
 */
@SuppressLint("ResourceAsColor")
public class XueXiaoJieShaoActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * The fragment currently visible in R.id.fragment. switchContent hides it before showing
	 * another, so initContent must set it before any switch.
	 */
	private Fragment mFragment;// fragment
	private RadioButton radio_one;// 校园概况
	private XiaoYuanGaiKuangFragment frone;
	private RadioButton radio_two;// 校史沿革
	private XiaoShiJianLiFragment frtwo;
	private RadioButton radio_three;// 校友风采
	private XiaoYouFengCaiFragment frthree;
	private TextView text_title;// 标题
	private View rela_fanhui;// 返回

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);
		setContentView(R.layout.xuexiaojieshaoactivity_layout);
		radio_one = (RadioButton) findViewById(R.id.radiobutton_one);
		radio_two = (RadioButton) findViewById(R.id.radiobutton_two);
		radio_three = (RadioButton) findViewById(R.id.radiobutton_three);
		RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		text_title = (TextView) findViewById(R.id.textview_title);
		rela_fanhui = findViewById(R.id.relative_fanhui);
		text_title.setText(R.string.xingtaixueyuan);
		rela_fanhui.setOnClickListener(this);
		radiogroup.setOnCheckedChangeListener(this);
		initContent();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked id is compared with the three buttons' ids, and an id matching none of them
		// leaves the content as it is. Each fragment is created only on its first selection and
		// reused after that; frone already exists from initContent.
		if (checkedId == radio_one.getId()) {
			// 校园概况
			if (frone == null)
				frone = new XiaoYuanGaiKuangFragment();
			switchContent(frone);
		} else if (checkedId == radio_two.getId()) {
			// 校史沿革
			if (frtwo == null)
				frtwo = new XiaoShiJianLiFragment();
			switchContent(frtwo);
		} else if (checkedId == radio_three.getId()) {
			// 校友风采
			if (frthree == null)
				frthree = new XiaoYouFengCaiFragment();
			switchContent(frthree);
		}

	}

	// 初始化fragment
	private void initContent() {
		frone = new XiaoYuanGaiKuangFragment();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.fragment, frone);
		mFragment = frone;
		transaction.commit();
	}

	// fragment切换
	public void switchContent(Fragment to) {
		// Picking the fragment that is already visible does nothing. Example: the first switch
		// from frone to frtwo hides frone and adds frtwo; switching back hides frtwo and shows
		// frone, which is already added.
		if (mFragment != to) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(mFragment).add(R.id.fragment, to).commit();
			} else {
				transaction.hide(mFragment).show(to).commit();
			}
			// Recorded so the next switch knows which fragment to hide.
			mFragment = to;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == rela_fanhui.getId()) {
			this.finish();
		}
	}
}
