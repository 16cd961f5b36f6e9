/*
 * Keeps the push channel's user id in a static field once binding reports errorCode 0; a failed
 * bind leaves the old value in place.
 */
package com.dorlevel.xiaoyuanapp.push;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;

// 推送消息接收：绑定成功后记下 userId，注册时上传
public class MyPushMessageReceiver extends PushMessageReceiver {
	public static String userId;

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		if (errorCode == 0) { // 绑定成功
			// The class name is needed because the userId parameter shadows the static field.
			MyPushMessageReceiver.userId = userId;
		}
	}
}
