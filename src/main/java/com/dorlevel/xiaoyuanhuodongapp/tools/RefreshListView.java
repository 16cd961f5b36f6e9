/*
 * ListView with a pull-to-refresh header and a load-more footer, driven by its own touch tracking.
 * onTouchEvent grows the header by half of each downward move at the top and adds up upward moves
 * at the bottom; on release it calls onRefresh past the threshold or onLoadMore, and the caller
 * ends these with stopRefresh and stopLoadMore.
 */
package com.dorlevel.xiaoyuanhuodongapp.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

// 下拉刷新、上拉（或点击底部）加载更多的ListView；头部占第0行
public class RefreshListView extends ListView {

	public interface RefreshListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private RefreshListViewListener listener;
	private TextView header; // 头部文字，高度随下拉变化
	private TextView footer; // 底部文字
	private boolean pullLoad; // 是否可以加载更多
	private boolean shuaxinzhong; // 正在刷新
	private int yuzhi; // 拉过这个距离松开才刷新或加载
	private float lastY = -1;
	private float shangla; // 在底部上拉的距离

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Threshold is 50 dp in pixels, e.g. 100 px at density 2.
		yuzhi = (int) (50 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		LinearLayout tou = new LinearLayout(context);
		tou.addView(header, LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// Header starts at height 0 inside a wrapper and is added as not selectable.
		addHeaderView(tou, null, false);

		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setText("加载更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		LinearLayout wei = new LinearLayout(context);
		// Footer is yuzhi tall and hidden until setPullLoadEnable(true); a tap on it loads more
		// just as a pull does.
		wei.addView(footer, LinearLayout.LayoutParams.MATCH_PARENT, yuzhi);
		addFooterView(wei, null, false);
	}

	public void setOnRefreshListViewListener(RefreshListViewListener listener) {
		this.listener = listener;
	}

	// 显示或隐藏底部
	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void startLoadMoreDisplay() {
		footer.setText("正在加载");
	}

	/**
	 * Only the text changes; nothing here tracks a load in progress, so another pull or tap calls
	 * onLoadMore again.
	 */
	public void stopLoadMore() {
		footer.setText("加载更多");
	}

	/**
	 * Must be called once onRefresh's work ends: until then shuaxinzhong stays true, the header
	 * stays at yuzhi and no new refresh starts.
	 */
	public void stopRefresh() {
		shuaxinzhong = false;
		header.setText("下拉刷新");
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) header
				.getLayoutParams();
		// Negative heights from an upward drag are clamped to 0.
		lp.height = Math.max(height, 0);
		header.setLayoutParams(lp);
	}

	private void loadMore() {
		if (pullLoad && listener != null) {
			startLoadMoreDisplay();
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 marks no tracked position, e.g. when ACTION_DOWN went elsewhere; the first move then
		// measures from itself with dy 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			shangla = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int gao = header.getLayoutParams().height;
			// Moving up while the header is open shrinks it, since gao > 0 still holds. Example:
			// header at 0 and one 120 px move down give height 60.
			if (getFirstVisiblePosition() == 0 && (gao > 0 || dy > 0)) {
				// 顶部下拉，拉得越多头部越高
				setHeaderHeight(gao + (int) (dy / 2));
				if (!shuaxinzhong) {
					header.setText(gao + dy / 2 > yuzhi ? "松开刷新" : "下拉刷新");
				}
			} else if (pullLoad && getLastVisiblePosition() == getCount() - 1
					&& dy < 0) {
				// dy is negative when pulling up, so this adds its size; getCount includes header
				// and footer.
				shangla -= dy; // 底部上拉
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// Header height, not its text, decides: a release above yuzhi starts a refresh.
			if (!shuaxinzhong && header.getLayoutParams().height > yuzhi) {
				// 松开时超过阈值：刷新，头部保持到stopRefresh
				shuaxinzhong = true;
				header.setText("正在刷新");
				if (listener != null) {
					listener.onRefresh();
				}
			}
			// A refreshing header settles at yuzhi, any other collapses.
			setHeaderHeight(shuaxinzhong ? yuzhi : 0);
			// Pull-up distance adds up across gestures until the next ACTION_DOWN or until it
			// triggers a load.
			if (shangla > yuzhi) {
				shangla = 0;
				loadMore();
			}
			break;
		}
		// The event still reaches ListView, so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}
}
