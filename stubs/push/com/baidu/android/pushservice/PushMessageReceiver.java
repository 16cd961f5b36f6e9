/*
 * 百度云推送 SDK 接收者基类的替身（stand-in）：把 PushManager 替身发来的绑定广播交给 onBind。
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Only bind broadcasts are handled; the real class also dispatches messages and
		// notifications.
		if ("method_bind".equals(intent.getStringExtra("method"))) {
			onBind(context, intent.getIntExtra("error_code", 0),
					intent.getStringExtra("app_id"),
					intent.getStringExtra("user_id"),
					intent.getStringExtra("channel_id"),
					intent.getStringExtra("request_id"));
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId);
}
