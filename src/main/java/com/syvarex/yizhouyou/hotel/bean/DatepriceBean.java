/*
 * Serializable per-date rate row kept in PolicyListBean.dateprice; every value, including prices
 * and inventory, is stored as a string.
 */
package com.syvarex.yizhouyou.hotel.bean;

import java.io.Serializable;

public class DatepriceBean implements Serializable {
    public String date;
    public String weekday;
    public String marketPrice;
    public String b2cCostPrice;

    public String price;
    public String inventory;
    public String fakePrice;
}
