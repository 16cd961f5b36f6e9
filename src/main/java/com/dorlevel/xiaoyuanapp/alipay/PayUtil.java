/*
 * Starts a payment from the order fields and reports back on the main thread. pay builds the order
 * string and runs PayTask on a new thread, which posts the result text to a main-looper Handler;
 * that Handler shows a toast and, only for status 9000, sends the caller's Message.
 */
package com.dorlevel.xiaoyuanapp.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

// 支付宝支付：用订单信息调起支付，支付成功后发出调用者给的 Message
public class PayUtil {
	private Activity activity;
	private String orderid, payment_type, payment_num;
	private Message msg;

	public PayUtil(Activity activity, String orderid, String payment_type,
			String payment_num, Message msg) {
		this.activity = activity;
		this.orderid = orderid;
		this.payment_type = payment_type;
		this.payment_num = payment_num;
		this.msg = msg;
	}

	@SuppressLint("HandlerLeak")
	private Handler hand = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message result) {
			// 结果形如 resultStatus={9000};memo={};result={...}
			String status = String.valueOf(result.obj).replaceAll(
					"^resultStatus=\\{(\\d*)\\}.*$", "$1");
			if ("9000".equals(status)) {
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
				// The caller's Message is sent only here, once per successful result; its target
				// Handler decides what follows.
				msg.sendToTarget();
			} else {
				Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void pay() {
		// Each value is wrapped in double quotes and the pairs are joined with &: out_trade_no
		// takes orderid, subject takes payment_type, body takes payment_num.
		final String orderInfo = "out_trade_no=\"" + orderid + "\"&subject=\""
				+ payment_type + "\"&body=\"" + payment_num + "\"";
		// 支付调用耗时，放在子线程
		new Thread(new Runnable() {
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				hand.obtainMessage(0, result).sendToTarget();
			}
		}).start();
	}
}
