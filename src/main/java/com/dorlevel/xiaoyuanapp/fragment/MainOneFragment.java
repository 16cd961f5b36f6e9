/*
 * Home-page grid of entry views, each opening its own screen. onCreateView makes this fragment the
 * click listener of every id in RUKOU, and onClick finds the clicked id's index and starts the
 * activity at the same index in YEMIAN, so the two arrays must keep equal length and matching
 * order.
 */
package com.dorlevel.xiaoyuanapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.activity.JiuYeXinXiActivity;
import com.dorlevel.xiaoyuanapp.activity.RuXiaoZhiNanActivity;
import com.dorlevel.xiaoyuanapp.activity.SheTuanXinXiActivity;
import com.dorlevel.xiaoyuanapp.activity.WIFIActivity;
import com.dorlevel.xiaoyuanapp.activity.WoFuWuShouYeActivity;
import com.dorlevel.xiaoyuanapp.activity.XiaoNeiXinWenActivity;
import com.dorlevel.xiaoyuanapp.activity.XingZhengTongZhiActivity;
import com.dorlevel.xiaoyuanapp.activity.XueXiaoJieShaoActivity;
import com.dorlevel.xiaoyuanapp.activity.YiKaTongActivity;

/**
 * 首页：九个入口
 */
public class MainOneFragment extends Fragment implements View.OnClickListener {
	// 入口id，与下面的页面一一对应
	private static final int[] RUKOU = { R.id.linear_xiaoneixinwen,
			R.id.linear_xingzhengtongzhi, R.id.linear_shetuanxinxi,
			R.id.linear_jiuyexinxi, R.id.linear_ruxiaozhinan,
			R.id.linear_xuexiaojieshao, R.id.linear_yikatong, R.id.linear_wifi,
			R.id.linear_wofuwushouye };
	/**
	 * Index i here pairs with RUKOU[i]; a new entry must be added to both arrays at the same
	 * position.
	 */
	private static final Class<?>[] YEMIAN = { XiaoNeiXinWenActivity.class,
			XingZhengTongZhiActivity.class, SheTuanXinXiActivity.class,
			JiuYeXinXiActivity.class, RuXiaoZhiNanActivity.class,
			XueXiaoJieShaoActivity.class, YiKaTongActivity.class,
			WIFIActivity.class, WoFuWuShouYeActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mainonefragment_layout, container, false);
		for (int id : RUKOU) {
			// Every id in RUKOU must exist in the inflated layout; for a missing one findViewById
			// returns null and this call throws.
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// A click from a view whose id isn't in RUKOU starts nothing.
		for (int i = 0; i < RUKOU.length; i++) {
			if (RUKOU[i] == v.getId()) {
				startActivity(new Intent(getActivity(), YEMIAN[i]));
			}
		}
	}
}
