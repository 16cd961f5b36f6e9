/*
 * Static helpers for blank checks, short toasts, the phone-number format and the device's
 * ANDROID_ID.
 */
package com.dorlevel.xiaoyuanapp.util;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

// 常用工具
public class CommonUtil {

	// 空或只有空白
	public static boolean isBlank(String str) {
		// trim strips leading and trailing characters up to space, so tabs and newlines alone also
		// count as blank.
		return str == null || str.trim().length() == 0;
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	// 手机号格式：1开头的11位数字
	public static boolean checkString(String str) {
		// matches must cover the whole string: 13800000001 passes, while ten digits, a leading 2
		// or a letter fail.
		return str != null && str.matches("1\\d{10}");
	}

	// 设备号
	public static String getLocaldeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
