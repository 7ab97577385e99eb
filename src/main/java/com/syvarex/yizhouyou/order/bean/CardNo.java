/*
 * Serializable holder for one order number string, orderNum.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class CardNo implements Serializable{
    private static final long serialVersionUID = 1L;
    public String orderNum;
}
