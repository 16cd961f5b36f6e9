/*
 * Decoded success reply: a list of T plus a base object carrying the page count.
 */
package com.dorlevel.xiaoyuanapp.net;

import java.util.List;

// 服务器返回的数据
public class ResponseBody<T> {
	public List<T> list;
	public Base base;

	public static class Base {
		public int pages; // 总页数
	}
}
