/*
 * ListView that measures itself at the height of all its rows.
 */
package com.dorlevel.xiaoyuanapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

// 放在ScrollView里的ListView，显示全部条目
public class ScrollViewWithListView extends ListView {

	public ScrollViewWithListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits, so
		// AT_MOST with it lets every row count toward the height.
		int gaodu = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, gaodu);
	}
}
