/*
 * Wraps the result of order creation; its orderBean is never null right after construction.
 */
package com.syvarex.yizhouyou.vacation.bean;

public class OrderResponse {
    public String resultCode;
    /**
     * 返回信息
     */
    public String message;
    /**
     * 数据信息
     */
    public OrderBean orderBean = new OrderBean();
}
