/*
 * Reads one string from the application's manifest meta-data, returning null when the package
 * lookup fails, no meta-data exists or the key is absent.
 */
package com.dorlevel.xiaoyuanapp.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {

	// 读取 AndroidManifest.xml 中 application 的 meta-data（如 api_key）
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				return ai.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
}
