/*
 * Lists PaymentInfo entries, each row showing the entry's content and a status label taken from
 * is_send. setList swaps in a new list and setData appends to the current one; both refresh the
 * view at once.
 */
package com.dorlevel.xiaoyuanapp.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.paramas.PaymentInfo;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdpater extends BaseAdapter {
	private List<PaymentInfo> list = new ArrayList<PaymentInfo>();
	private Context context;
	private LayoutInflater la;

	public PaymentAdpater(Context context) {
		this.context = context;
		la = LayoutInflater.from(this.context);
	}

	public void setList(List<PaymentInfo> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	/**
	 * Appends into whatever list setList last installed, so that list must accept addAll.
	 */
	public void setData(List<PaymentInfo> list){
		this.list.addAll(list);
		this.notifyDataSetChanged();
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

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = la.inflate(R.layout.payment_item, null);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Starts empty, so any is_send other than "1" or "2", including null, clears text left
		// over from a recycled row.
		String status = "";
		if ("1".equals(list.get(position).is_send)) {
			status = "等待处理";
		} else if ("2".equals(list.get(position).is_send)) {
			status = "处理成功";
		}
		holder.tv.setText(status);
		holder.content.setText(list.get(position).getContent());
		return convertView;
	}

	public class ViewHolder {
		TextView content;
		TextView tv;
	}
}
