/*
 * Serializable price entry for a single date.
 */
package com.syvarex.yizhouyou.hotel.bean;

import java.io.Serializable;

public class DatePrice implements Serializable{

    private static final long serialVersionUID = 6091953829058025354L;
    public String date;
    public int price;
    public int saleamount = 0;
    
    /**
     * For example, date "x" with price 300 prints as [x-300]; saleamount is not included.
     */
    public String toString(){//格式化输出
        return "["+date+"-"+price+"]";
    }
}
