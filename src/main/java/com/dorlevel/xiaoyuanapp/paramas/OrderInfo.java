/*
 * Order fields matching PayUtil's constructor arguments: order id, payment type, payment number.
 */
package com.dorlevel.xiaoyuanapp.paramas;

// 生成的订单
public class OrderInfo {
	public String orderid;
	public String payment_type;
	public String payment_num;
}
