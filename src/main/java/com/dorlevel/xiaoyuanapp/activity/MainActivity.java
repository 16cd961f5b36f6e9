/*
 * Runs the home screen: a fragment pager with MainOneFragment, an image banner that scrolls
 * itself, and login/register or logout controls chosen from the local zhuce table. loadData's
 * reply reaches the Handler handler, and initData turns it into banner pages and indicator dots.
 * Between onStart and onStop, a ScrollTask advances currentItem every four seconds on a background
 * thread and posts to mhandler, which moves the banner on the main thread. onPageSelected then
 * updates currentItem and the dots.
 */
package com.dorlevel.xiaoyuanapp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.xiaoyuanapp.R;
import com.dorlevel.xiaoyuanapp.adpater.HotAdapter;
import com.dorlevel.xiaoyuanapp.fragment.MainOneFragment;
import com.dorlevel.xiaoyuanapp.net.ClientParams;
import com.dorlevel.xiaoyuanapp.net.NetTask;
import com.dorlevel.xiaoyuanapp.net.ResponseBody;
import com.dorlevel.xiaoyuanapp.paramas.HotInfo;
import com.dorlevel.xiaoyuanapp.push.Utils;
import com.dorlevel.xiaoyuanapp.sqlite.Sqlite_IDZhuCe;
import com.dorlevel.xiaoyuanapp.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Banner page index, written by ScrollTask on the executor thread and by onPageSelected on the
	 * main thread, both under the viewPager lock.
	 */
	private int currentItem = 0; // 当前页面
	/**
	 * The banner pager; the fragment pager is the local vPager in onCreate.
	 */
	private ViewPager viewPager; // 切换页面视图
	private TextView textView_zhuce;
	private TextView textView_denglu;
	private Context context = this;
	private LinearLayout linear_denglu;
	private LinearLayout linear_zhuxiao;
	private SQLiteDatabase db;
	private DisplayImageOptions options;
	/**
	 * One indicator dot per banner image; null until initData runs, which is why ScrollTask checks
	 * it before using its length.
	 */
	private ImageView[] imageViews; // 图标数组
	private ImageView imageView; // 图标

	private HotAdapter vpAdapter; // 广告适配器
	private ScheduledExecutorService scheduledExecutorService;
	private LinearLayout group;// 图标容器
	private ArrayList<View> list;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.add(this);// 添加进入栈
		UILApplication.initImageLoader(MainActivity.this);
		setContentView(R.layout.mainactivity_layout);
				
		// 消息推送开启
		PushManager.startWork(this, 0, Utils.getMetaValue(this, "api_key"));

		ViewPager vPager = (ViewPager) this.findViewById(R.id.vPager);

		textView_zhuce = (TextView) this.findViewById(R.id.textView_zhuce); // 注册
		textView_zhuce.setOnClickListener(this);
		textView_denglu = (TextView) this.findViewById(R.id.textView_denglu); // 登陆
		textView_denglu.setOnClickListener(this);
		linear_denglu = (LinearLayout) this.findViewById(R.id.linear_denglu);
		linear_zhuxiao = (LinearLayout) this.findViewById(R.id.linear_zhuxiao);
		linear_zhuxiao.setOnClickListener(this); // 注销

		int width = MainActivity.this.getResources().getDisplayMetrics().widthPixels; // 屏幕宽度
		float img_sy = 0.45f;
		// The banner is 45% as tall as the screen is wide; for example, 1080 px gives 486 px.
		int img_height = (int) (width * img_sy);

		// 初始化“发现”
		MyViewPagerAdapter myView = new MyViewPagerAdapter(
				getSupportFragmentManager());
		myView.addFragment(new MainOneFragment());
		vPager.setAdapter(myView);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 数据库实例化
		Sqlite_IDZhuCe login = new Sqlite_IDZhuCe(this, "zhuce", null, 1);
		db = login.getWritableDatabase();
		// 判断是否已经登陆过
		Cursor cursor = db.rawQuery("select id from zhuce", null);
		// Any row in zhuce counts as logged in and shows the logout control; an empty table shows
		// login and register.
		if (cursor.getCount() == 0) {
			linear_denglu.setVisibility(View.VISIBLE);
			linear_zhuxiao.setVisibility(View.GONE);
		} else {
			linear_denglu.setVisibility(View.GONE);
			linear_zhuxiao.setVisibility(View.VISIBLE);
		}
		cursor.close();
		// The connection is closed at once, so the logout handler opens its own.
		db.close();
		
		list = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		group = (LinearLayout) findViewById(R.id.group);// 图标容器
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(width,
				img_height));

		// Uses grey placeholders for loading, empty and failed images, caches in memory and on
		// disk, decodes as RGB_565, and rounds corners with radius 10.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.color.shenhuise)
				.showImageForEmptyUri(R.color.shenhuise)
				.showImageOnFail(R.color.shenhuise).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(10)).build();

		// The views, list and options that initData uses are all set above, before the reply can
		// arrive.
		loadData(); // 请求网络数据
	}

	@Override
	public void onClick(View v) {
		if (textView_zhuce.getId() == v.getId()) { // 注册
			Intent intent = new Intent(this, ZhuCeActivity.class);
			startActivity(intent);
		} else if (textView_denglu.getId() == v.getId()) { // 登陆
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else if (linear_zhuxiao.getId() == v.getId()) { // 注销
			new AlertDialog.Builder(this)
					.setTitle("注销")
					.setMessage("确定退出登陆？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Reopens the database because onCreate closed it, deletes
									// every row, and closes it again.
									Sqlite_IDZhuCe login = new Sqlite_IDZhuCe(
											context, "zhuce", null, 1);
									db = login.getWritableDatabase();
									db.execSQL("delete from zhuce");
									db.close();
									linear_denglu.setVisibility(View.VISIBLE);
									linear_zhuxiao.setVisibility(View.GONE);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() { // 主页广告handler
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				ResponseBody<HotInfo> info = (ResponseBody<HotInfo>) msg.obj;
				initData(info.list);
			} else if (msg.what == 1) {
				Toast.makeText(MainActivity.this, "网络不给力", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 2) {
				Toast.makeText(MainActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@SuppressLint("HandlerLeak") // handler_广告滚动
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The message carries nothing; the target page is read from currentItem as ScrollTask
			// left it.
			viewPager.setCurrentItem(currentItem);
		}
	};

	private void loadData() { // 网络加载
		ClientParams client = new ClientParams();
		client.url ="?m=Home&c=Api&a=get_pic";
			Type type = new TypeToken<ArrayList<HotInfo>>() {
			}.getType();
			NetTask<HotInfo> net = new NetTask<HotInfo>(handler.obtainMessage(),
					client, type, 0);
			net.execute();
	}


	private void initData(List<HotInfo> recommendShop) { // 广告滚动
		final int n = recommendShop.size();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		imageViews = new ImageView[n];
		for (int i = 0; i < n; i++) {
			ImageView iv = new ImageView(this);

			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setBackgroundResource(android.R.color.white);
			iv.setPadding(0, 0, 0, 0);
			// The image URL goes under the R.id.tag_first key and the entry id into the plain tag.
			// These are separate slots, so the later setTag keeps the URL.
			iv.setTag(R.id.tag_first, recommendShop.get(i).imgurl);
			if (!CommonUtil.isBlank(recommendShop.get(i).imgurl)) {
				ImageLoader.getInstance().displayImage(
						recommendShop.get(i).imgurl, iv, options);
			}

			iv.setTag(recommendShop.get(i).id);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			list.add(iv);

			LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			margin.setMargins(10, 0, 0, 0);
			imageView = new ImageView(this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			imageViews[i] = imageView;
			// Only the first dot starts focused, matching page 0 set below.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.page_focused);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.page_unfocused);
			}

			group.addView(imageViews[i], margin);
		}

		vpAdapter = new HotAdapter(list);
		viewPager.setAdapter(vpAdapter);
		// The activity becomes the listener only here, so onPageSelected never runs before
		// imageViews exists.
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	/**
	 * FragmentPagerAdapter over a plain list: getCount is the list size, and getItem returns the
	 * fragment at that index.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments = new ArrayList<Fragment>();

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		public List<Fragment> getFragments() {
			return fragments;
		}

		public void setFragments(List<Fragment> fragments) {
			this.fragments = fragments;
		}

		public void addFragment(Fragment fragment) {
			fragments.add(fragment);
		}
	}

	// 响应点击viewPager页面改变事件
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Every callback of this listener, attached to vPager, does nothing.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageSelected(int position) {

		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) { // 广告滚动图标
		synchronized (viewPager) { // 与滚动任务共用这个计数
			currentItem = position;
		}
		int n = imageViews.length;
		for (int i = 0; i < n; i++) {
			if (i == position) {
				imageViews[i].setBackgroundResource(R.drawable.page_focused);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.page_unfocused);
			}
		}
	}

	@Override
	protected void onStart() { // 开始滚动
		// A fresh executor on each onStart, because a shut-down executor takes no new tasks; the
		// first run comes after 1 s, then every 4 s.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() { // 停止滚动
		// shutdown stops later runs of the periodic ScrollTask, so the banner stays still while
		// the activity is not visible.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	// 广告滚动任务
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			if (imageViews != null) {
				synchronized (viewPager) {
					// Wraps at the end; for example, with 3 images 2 becomes 0. The page change is
					// posted to mhandler because views may only be changed on the main thread.
					currentItem = (currentItem + 1) % imageViews.length;
					mhandler.obtainMessage().sendToTarget();
				}
			}
		}

	}

}
