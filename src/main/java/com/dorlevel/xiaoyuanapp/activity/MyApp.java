/*
 * Static registry of opened activities; add only appends, so repeated adds and finished screens
 * stay in the list until it is cleared.
 */
package com.dorlevel.xiaoyuanapp.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// 打开过的Activity，登录、注册后一起关掉
public class MyApp {
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static void add(Activity activity) {
		activityList.add(activity);
	}
}
