/*
 * List row with title, department, thumbnail, a Long timestamp and a string read flag.
 */
package com.dorlevel.xiaoyuanapp.paramas;

// 校内新闻、行政通知
public class XingZhengTongZhi {
	public String id;
	public String department;
	public String title;
	public String thumb;
	public String pages; // 总页数
	public Long updatetime; // 秒
	public String statue; // "0" 未读，"1" 已读
}
