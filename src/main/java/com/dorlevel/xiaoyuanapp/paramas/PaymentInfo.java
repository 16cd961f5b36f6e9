/*
 * Top-up record whose getContent builds the text shown for one list row.
 */
package com.dorlevel.xiaoyuanapp.paramas;

import java.text.SimpleDateFormat;
import java.util.Date;

// 缴费记录
public class PaymentInfo {
	public String orderid;
	public String payment_type; // "1" 手机充值，"2" WIFI充值
	public String payment_num; // 手机号或帐号
	public String money;
	public Long addtime; // 秒
	public String is_send; // "1" 等待处理，"2" 处理成功

	// 列表中显示的文字
	public String getContent() {
		// Any payment_type other than "1" is shown with the WIFI label.
		String leixing = "1".equals(payment_type) ? "手机充值" : "WIFI充值";
		// addtime is seconds, multiplied in long arithmetic to milliseconds and formatted in the
		// device's time zone; a null addtime throws on unboxing.
		String shijian = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(addtime * 1000));
		return leixing + " " + money + "元 " + payment_num + "\n订单号：" + orderid + " " + shijian;
	}
}
