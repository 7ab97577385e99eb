/*
 * Adds a red-packet list to the base response fields; the list stays null until assigned.
 */
package com.syvarex.yizhouyou.flight.bean;

import com.syvarex.yizhouyou.common.bean.PCBaseResponse;

import java.util.ArrayList;

/**
 * @Description:国际机票返回红包列表
 */

public class RedPacketOrderListResponse extends PCBaseResponse{
	public ArrayList<RedPacketOrderListBean> redPacketOrderListBeans;
}
