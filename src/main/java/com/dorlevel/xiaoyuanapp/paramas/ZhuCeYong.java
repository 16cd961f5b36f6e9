/*
 * Single uid string read from the registration reply.
 */
package com.dorlevel.xiaoyuanapp.paramas;

// 注册返回的用户id
public class ZhuCeYong {
	public String uid;
}
