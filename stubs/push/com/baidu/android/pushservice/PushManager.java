/*
 * 百度云推送 SDK 的替身（stand-in）：真正的推送服务在这里拿不到。
 * startWork 立即以广播把绑定结果交给本应用自己的接收者（PushMessageReceiver），
 * userId 由本设备的 ANDROID_ID 和 api_key 生成；没有 api_key 时绑定失败。
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.UUID;

public class PushManager {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	public static void startWork(Context context, int loginType, String apiKey) {
		String device = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		long id = UUID.nameUUIDFromBytes((device + ":" + apiKey).getBytes())
				.getMostSignificantBits() & Long.MAX_VALUE;
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		// loginType is ignored and only an empty key fails; the real SDK checks the key with
		// Baidu's service.
		intent.putExtra("error_code", apiKey == null || apiKey.length() == 0 ? 30602 : 0);
		intent.putExtra("app_id", apiKey);
		intent.putExtra("user_id", String.valueOf(id));
		intent.putExtra("channel_id", String.valueOf(id % 10000000000L));
		context.sendBroadcast(intent);
	}
}
