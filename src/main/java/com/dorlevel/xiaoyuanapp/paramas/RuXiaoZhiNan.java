/*
 * Shared record for guide text and top-up options: content, id, type, amount, flow.
 */
package com.dorlevel.xiaoyuanapp.paramas;

// 入校指南内容，也用作充值选项
public class RuXiaoZhiNan {
	public String content;
	public String id;
	public String payment_type; // "1" 手机充值，"2" WIFI充值
	public String money;
	public String flow;
}
