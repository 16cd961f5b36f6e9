/*
 * Plain holder for one banner image: its id and image URL.
 */
package com.dorlevel.xiaoyuanapp.paramas;

// 首页广告图片
public class HotInfo {
	public String id;
	public String imgurl;
}
