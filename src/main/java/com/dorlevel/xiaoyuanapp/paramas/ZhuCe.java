/*
 * Holds one option as the single string field v.
 */
package com.dorlevel.xiaoyuanapp.paramas;

// 注册的年份、系别、班级选项
public class ZhuCe {
	public String v;
}
