/*
 * Display data for one product; costs are doubles and counts are ints, so unset values read as 0
 * rather than null.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

public class ProductDetail implements Serializable {
    public String productTitle;
    public String imgUrl;
    public String discount;
    public double costOriginal;
    public double costNow;

    public int saleOut;
    public int remainder;
    public String welfare;

}
