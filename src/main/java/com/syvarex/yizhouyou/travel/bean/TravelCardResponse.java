/*
 * Result of one card list query: a result code, a message, one page of card types and its
 * PageInfo; the list starts as an empty ArrayList.
 */
package com.syvarex.yizhouyou.travel.bean;

import com.syvarex.yizhouyou.order.bean.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游卡列表响应实体
 *
 */
public class TravelCardResponse {
    public String resultCode;
    public String message;
    public List<TravelCardBean> travelCardBeans = new ArrayList<TravelCardBean>();
    public PageInfo pageInfo;
}
