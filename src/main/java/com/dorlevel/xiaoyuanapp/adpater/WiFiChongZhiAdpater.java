/*
 * Lists RuXiaoZhiNan entries as radio buttons labelled with money and flow, and keeps a single
 * selection by position in states. A click clears every recorded state, records the clicked
 * position and redraws, so getView then checks only that row. getId turns the selected position
 * back into the entry's id.
 */
package com.dorlevel.xiaoyuanapp.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.paramas.RuXiaoZhiNan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WiFiChongZhiAdpater extends BaseAdapter {
	private Context context;
	private List<RuXiaoZhiNan> list;
	private LayoutInflater la;
	// 设置该HashMap的目的是做单选按钮.
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	public WiFiChongZhiAdpater(Context context, List<RuXiaoZhiNan> list) {
		this.context = context;
		this.list = list;
		la = LayoutInflater.from(this.context);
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

	@SuppressWarnings("unused")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = la
					.inflate(R.layout.wifichongzhiadpater_layout, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RadioButton radio_wifichongzhi = (RadioButton)convertView.findViewById(R.id.radio_wifichongzhi);
		holder.radio_wifichongzhi = radio_wifichongzhi;
		
		// The listener is set on each call so it captures this row's position even when the view
		// was recycled from another row; clicking position 2 leaves states["2"] true and every
		// other key false.
		holder.radio_wifichongzhi.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				for (String key : states.keySet()) {

					states.put(key, false);
				}
				states.put(String.valueOf(position),
						radio_wifichongzhi.isChecked());
				notifyDataSetChanged();
			}
		});
				boolean res = false;
				// A position never recorded is stored as false here, so getId later treats it as
				// unselected.
				if (states.get(String.valueOf(position)) == null
						|| states.get(String.valueOf(position)) == false) {
					res = false;
					states.put(String.valueOf(position), false);
				} else {
					res = true;
				}
				holder.radio_wifichongzhi.setChecked(res);
				

		holder.radio_wifichongzhi.setText(list.get(position).money + "元"
				+ list.get(position).flow + "M流量");
		return convertView;
	}

	public class ViewHolder {
		RadioButton radio_wifichongzhi;
	}

	// 判断被选择的是哪个。
	public String getId() {
		// The key is parsed back to an int index into list; the first true entry wins, and an
		// empty string means nothing is selected.
		for (Map.Entry<String, Boolean> entry : states.entrySet()) {
			if (entry.getValue()) {
				String key = entry.getKey();
				int id = Integer.valueOf(key);
				return list.get(id).id;
			}
		}
		return "";
	}
}
