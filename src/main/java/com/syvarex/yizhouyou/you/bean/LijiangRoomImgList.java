/*
 * Pairs one room image's path with its description; LiJiangHotelRoomBean holds a list of these.
 */
package com.syvarex.yizhouyou.you.bean;

import java.io.Serializable;

public class LijiangRoomImgList implements Serializable {

	public String imgDesc; //图片描述 
	public String imgPath; //图片地址 
}
