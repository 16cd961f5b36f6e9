/*
 * 支付宝 SDK（PayTask）的替身（stand-in）：真正的支付服务在这里拿不到。
 * pay() 总是回答未支付（resultStatus 6001）；只有测试自己调用 setPaidForTest(true) 才回答已支付（9000）。
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	/**
	 * The activity is ignored; the real SDK shows its payment screens over it.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	// 只供测试调用
	public static void setPaidForTest(boolean value) {
		paid = value;
	}
}
