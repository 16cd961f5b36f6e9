/*
 * Same refresh list with a listener subtype that adds no methods;
 * setOnRefreshListViewListenerJiuYe just passes it to the base setter.
 */
package com.dorlevel.xiaoyuanhuodongapp.tools;

import android.content.Context;
import android.util.AttributeSet;

// 就业信息、缴费记录用的刷新列表，与RefreshListView相同
public class RefreshListViewJiuYe extends RefreshListView {

	public interface RefreshListViewListenerJiuYe extends RefreshListViewListener {
	}

	public RefreshListViewJiuYe(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListViewListenerJiuYe(RefreshListViewListenerJiuYe listener) {
		setOnRefreshListViewListener(listener);
	}
}
