package com.dorlevel.xiaoyuanapp.net;

// 一次请求：url 相对于服务器地址，params 形如 a=1&b=2
public class ClientParams {
	public String url;
	public String params;
}
