/*
 * Initializes the shared ImageLoader singleton with the default configuration built from the
 * application context, and the isInited check makes every later call do nothing.
 */
package com.dorlevel.xiaoyuanapp.activity;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

// 图片加载初始化
public class UILApplication {

	public static void initImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration
					.createDefault(context.getApplicationContext()));
		}
	}
}
