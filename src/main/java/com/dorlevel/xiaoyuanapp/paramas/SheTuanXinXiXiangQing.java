/*
 * Single-field holder whose content string carries a detail page's markup.
 */
package com.dorlevel.xiaoyuanapp.paramas;

// 社团、就业信息详情（HTML）
public class SheTuanXinXiXiangQing {
	public String content;
}
