/*
 * Static school-introduction page: inflates its layout without attaching it, leaving attachment to
 * the fragment manager.
 */
package com.dorlevel.xiaoyuanapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlevel.xiaoyuanapp.R;

/**
 * 学校介绍：校史沿革
 */
public class XiaoShiJianLiFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xiaoshijianlifragment_layout, container, false);
	}
}
