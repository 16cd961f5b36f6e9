/*
 * Shows a month-and-day date, the title and a thumbnail for each XingZhengTongZhi entry. The list
 * is static and shared by all instances, and setList replaces it without refreshing. Thumbnails go
 * through the shared ImageLoader, with a shenhuise placeholder for loading, empty and failed
 * images, memory and disc caching, and RGB_565 decoding.
 */
package com.dorlevel.xiaoyuanapp.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.paramas.XingZhengTongZhi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XiaoNeiXinWenAdpager extends BaseAdapter {
	public static List<XingZhengTongZhi> list = new ArrayList<XingZhengTongZhi>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private LayoutInflater la;
	private DisplayImageOptions options;

	public XiaoNeiXinWenAdpager(Context context) {
		this.context = context;
		la = LayoutInflater.from(this.context);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.color.shenhuise)
				.showImageForEmptyUri(R.color.shenhuise)
				.showImageOnFail(R.color.shenhuise).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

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

	@SuppressLint("SimpleDateFormat")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = la.inflate(R.layout.xiaoneixinwenadpater_layout, null);
			holder.textView_time = (TextView) convertView
					.findViewById(R.id.textView_time);
			holder.textView_title = (TextView) convertView
					.findViewById(R.id.textView_title);
			holder.imageView_tp = (ImageView) convertView
					.findViewById(R.id.imageView_tp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// updatetime is read as seconds and multiplied by 1000 as a long, so 86400 becomes
		// 86400000 ms and prints 01月02日 in a UTC time zone; a null updatetime throws on unboxing.
		Long lo = list.get(position).updatetime;
		Date d = new Date(lo * 1000);
		// The pattern uses the default locale and time zone, and a new formatter is built for each
		// row.
		String str = new SimpleDateFormat("MM月dd日").format(d);
		holder.textView_time.setText(str);
		holder.textView_title.setText(list.get(position).title);
		imageLoader.displayImage(list.get(position).thumb, holder.imageView_tp,
				options);
		return convertView;
	}

	public class ViewHolder {
		TextView textView_time, textView_title;
		ImageView imageView_tp;
	}

}
