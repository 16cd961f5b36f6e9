/*
 * Detail record holding just a title and its body content string.
 */
package com.dorlevel.xiaoyuanapp.paramas;

// 新闻、通知详情
public class XingZhengTongZhiXiangQing {
	public String title;
	public String content;
}
