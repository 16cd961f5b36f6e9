/*
 * Single id string read from the login reply.
 */
package com.dorlevel.xiaoyuanapp.paramas;

// 登陆返回的用户id
public class LoginYong {
	public String id;
}
