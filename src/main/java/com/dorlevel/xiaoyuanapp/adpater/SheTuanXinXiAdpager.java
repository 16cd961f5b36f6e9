/*
 * Each row shows a SheTuanXinXi entry's title, its description, a labelled member count, a
 * labelled phone number and a thumbnail loaded from thumb by the shared ImageLoader. The backing
 * list is static and shared by all instances; setList swaps it without refreshing the view. Rows
 * are reused through a ViewHolder kept in the view's tag.
 */
package com.dorlevel.xiaoyuanapp.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.paramas.SheTuanXinXi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SheTuanXinXiAdpager extends BaseAdapter {
	public static List<SheTuanXinXi> list = new ArrayList<SheTuanXinXi>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private LayoutInflater la;
	private DisplayImageOptions options;

	public SheTuanXinXiAdpager(Context context) {
		this.context = context;
		la = LayoutInflater.from(this.context);
		// A shenhuise color fills the image while loading, when thumb is empty and when loading
		// fails. Images are cached in memory and on disc, decoded as RGB_565 at two bytes per
		// pixel, and drawn with corners rounded by 10 pixels.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.color.shenhuise)
				.showImageForEmptyUri(R.color.shenhuise)
				.showImageOnFail(R.color.shenhuise).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(10)).build();

	}

	public List<SheTuanXinXi> getList() {
		return list;
	}

	public void setList(List<SheTuanXinXi> list) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = la.inflate(R.layout.shetuanxinxiadpater_layout, null);
			holder.imageView_slt = (ImageView) convertView
					.findViewById(R.id.imageView_slt);
			holder.textView_shetuantitle = (TextView) convertView
					.findViewById(R.id.textView_shetuantitle);
			holder.textView_shetuancontent = (TextView) convertView
					.findViewById(R.id.textView_shetuancontent);
			holder.textView_shetuanrenshu = (TextView) convertView
					.findViewById(R.id.textView_shetuanrenshu);
			holder.textView_shetuanphone = (TextView) convertView
					.findViewById(R.id.textView_shetuanphone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call, since a recycled row still holds the previous entry's
		// text; a null member or phone appears as the text null after its label.
		holder.textView_shetuantitle.setText(list.get(position).title);
		holder.textView_shetuancontent.setText(list.get(position).description);
		holder.textView_shetuanrenshu.setText("招募人数："
				+ list.get(position).member);
		holder.textView_shetuanphone.setText("报名电话：" + list.get(position).phone);
		imageLoader.displayImage(list.get(position).thumb,
				holder.imageView_slt, options);
		return convertView;
	}

	public class ViewHolder {
		TextView textView_shetuantitle, textView_shetuancontent,
				textView_shetuanrenshu, textView_shetuanphone;
		ImageView imageView_slt;
	}
}
