/*
 * Serializable holder for an order number, a product-type code string and a destination flag,
 * which the pay-success screen reads back from an Intent extra to decide where back navigation and
 * the order-detail button lead.
 */
package com.syvarex.yizhouyou.pay;

import java.io.Serializable;

public class OrderPayBean implements Serializable{
    private String orderNum;
    /*** 1 套餐订单  2 电子票  3 酒店  4 跟团游  5 购物  6 当地玩乐  7 国外旅游  8 私家团  9 旅游点卡*/
    private String prodType;
    /** 是不是目的地的产品  */
    private boolean isDestination = false;
    
    public OrderPayBean() {
        super();
    }

    /**
     * Leaves the destination flag at its default false; callers that need it set must call
     * setDestination afterwards.
     */
    public OrderPayBean(String orderNum, String prodType) {
        super();
        this.prodType = prodType;
        this.orderNum = orderNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }
    
    public boolean isDestination() {
        return isDestination;
    }

    public void setDestination(boolean isDestination) {
        this.isDestination = isDestination;
    }

    @Override
    public String toString() {
        // Leaves out the destination flag, so two beans that differ only in it print the same.
        return "OrderPayBean [orderNum=" + orderNum + ", prodType=" + prodType
                + "]";
    }
}
