/*
 * Shows the title of each JiuYeXinXi entry in a list row, reusing inflated rows through a
 * ViewHolder kept in the view's tag. The backing list is static, so every instance reads the same
 * list, and setList replaces it without calling notifyDataSetChanged, leaving the refresh to the
 * caller.
 */
package com.dorlevel.xiaoyuanapp.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.paramas.JiuYeXinXi;

import java.util.ArrayList;
import java.util.List;

public class JiuYeXinXiAdpater extends BaseAdapter {
	public static List<JiuYeXinXi> list = new ArrayList<JiuYeXinXi>();
	private Context context;
	private LayoutInflater la;

	public JiuYeXinXiAdpater(Context context) {
		this.context = context;
		la = LayoutInflater.from(this.context);
	}

	public List<JiuYeXinXi> getList() {
		return list;
	}

	public void setList(List<JiuYeXinXi> list) {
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row gets a new holder; a recycled row reuses the one stored in
		// its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = la.inflate(R.layout.jiuyexinxiadpater_layout, null);
			holder.textView_JiuYeContent = (TextView) convertView
					.findViewById(R.id.textView_JiuYeContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView_JiuYeContent.setText(list.get(position).title);
		return convertView;
	}

	public class ViewHolder {
		TextView textView_JiuYeContent;
	}
}
