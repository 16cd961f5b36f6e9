/*
 * Each row shows a XingZhengTongZhi notice with the department as its heading, the title as body
 * text, the date from updatetime, and a marker image whose visibility depends on statue. The list
 * is static and shared by all instances, and setList replaces it without refreshing.
 */
package com.dorlevel.xiaoyuanapp.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.paramas.XingZhengTongZhi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XingZhengTongZhiAdpager extends BaseAdapter {
	public static List<XingZhengTongZhi> list = new ArrayList<XingZhengTongZhi>();
	private Context context;
	private LayoutInflater la;

	public XingZhengTongZhiAdpager(Context context) {
		this.context = context;
		la = LayoutInflater.from(this.context);
	}

	public List<XingZhengTongZhi> getList() {
		return list;
	}

	public void setList(List<XingZhengTongZhi> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Held as a field, but each getView call reassigns it before use, so between calls it only
	 * refers to the last row drawn.
	 */
	private ViewHolder holder = null;

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = la.inflate(R.layout.xingzhengtongzhiadpater_layout,
					null);
			holder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.linearLayout);
			holder.textView_title = (TextView) convertView
					.findViewById(R.id.textView_title);
			holder.textView_context = (TextView) convertView
					.findViewById(R.id.textView_context);
			holder.textView_time = (TextView) convertView
					.findViewById(R.id.textView_time);
			holder.imageView_xhd = (ImageView) convertView
					.findViewById(R.id.imageView_xhd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Seconds times 1000 gives milliseconds; the product is also printed to standard output
		// for every row.
		Long lo = list.get(position).updatetime;
		System.out.println(lo * 1000);
		Date d = new Date(lo * 1000);
		String str = new SimpleDateFormat("MM月dd日").format(d);
		holder.textView_time.setText(str);
		holder.textView_title.setText(list.get(position).department);
		holder.textView_context.setText(list.get(position).title);
		// Statue "0" shows the marker and any other value hides it. Both branches are needed
		// because a recycled row keeps its old visibility, and a null statue throws here.
		if (list.get(position).statue.equals("0")) {
			holder.imageView_xhd.setVisibility(View.VISIBLE);
		} else {
			holder.imageView_xhd.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView textView_title, textView_context, textView_time;
		ImageView imageView_xhd;
		LinearLayout linearLayout;
	}
}
