/*
 * List row with id, department, title, description, member, phone and thumbnail, plus pages as
 * text.
 */
package com.dorlevel.xiaoyuanapp.paramas;

// 社团信息
public class SheTuanXinXi {
	public String id;
	public String department;
	public String title;
	public String description;
	public String member;
	public String phone;
	public String thumb;
	public String pages; // 总页数
}
