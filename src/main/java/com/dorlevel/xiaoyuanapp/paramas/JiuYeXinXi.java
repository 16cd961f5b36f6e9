/*
 * List row holding an id, department and title, plus pages as text.
 */
package com.dorlevel.xiaoyuanapp.paramas;

// 就业信息
public class JiuYeXinXi {
	public String id;
	public String department;
	public String title;
	public String pages; // 总页数
}
