/*
 * Carries the prices, head counts, account and coupon figures gathered while filling in an order,
 * as one Serializable object. A caller fixes flag in the constructor, then fills values through
 * setters and public fields. Nothing here computes totals, so totalPrice and the cash and card
 * figures stay whatever was last set. The getters return stored fields directly, including the
 * live coupon list.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderFillDataTransferBean implements Serializable {
    private static final long serialVersionUID = 1L;
    //    0--旅游 1--酒店 2--门票 3--会员权益 4--签证 5--保险
    public int flag = 0;
    private float adultPrice = 0;
    private float childPrice = 0;
    /**
     * Boxed Float, so setTotalDisplay(null) is accepted. Unboxing that getter result into a float
     * would then throw a NullPointerException.
     */
    private Float totalDisplay = 0f; // profit (rebate for now)
    private float totalPrice = 0;//账户(账户余额+卡余额-使用卡)
    private HolidayOrderAccountBean accountBean;

    public ArrayList<HolidayOrderCouponBean> couponUsedList = new ArrayList<HolidayOrderCouponBean>() {
    };
    private float cashUsed = 0;//账户（卡使用的四舍五入)
    private float cardUsed = 0;
    private float cardRemaining = 0;
    private float roomPrice = 0;
    /**
     * These two are public fields with no accessors. ticketPrice is an int while the other prices
     * are floats, so a float price must be cast and loses its fraction.
     */
    public int ticketCount = 0;
    public int ticketPrice = 0;

    private int chdsize = 0;
    /**
     * Defaults to two adults and no children until setAdtsize or setChdsize changes them.
     */
    private int adtsize = 2;

    /**
     * flag -0, from Vacation
     */
    public OrderFillDataTransferBean(int flag) {
        this.flag = flag;
    }

    public float getCardRemaining() {
        return cardRemaining;
    }

    public void setCardRemaining(float cardRemaining) {
        this.cardRemaining = cardRemaining;
    }

    public float getRoomPrice() {
        return roomPrice;
    }

    public void setRoomPrice(float roomPrice) {
        this.roomPrice = roomPrice;
    }

    public float getAdultPrice() {
        return adultPrice;
    }

    public void setAdultPrice(float adultPrice) {
        this.adultPrice = adultPrice;
    }

    public float getChildPrice() {
        return childPrice;
    }

    public void setChildPrice(float childPrice) {
        this.childPrice = childPrice;
    }

    public HolidayOrderAccountBean getAccountBean() {
        return accountBean;
    }

    public void setAccountBean(HolidayOrderAccountBean accountBean) {
        this.accountBean = accountBean;
    }

    public Float getTotalDisplay() {
        return totalDisplay;
    }

    public void setTotalDisplay(Float totalDisplay) {
        this.totalDisplay = totalDisplay;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public float getCashUsed() {
        return cashUsed;
    }

    public void setCashUsed(float cashUsed) {
        this.cashUsed = cashUsed;
    }

    public float getCardUsed() {
        return cardUsed;
    }

    public void setCardUsed(float cardUsed) {
        this.cardUsed = cardUsed;
    }

    public int getChdsize() {
        return chdsize;
    }

    public void setChdsize(int chdsize) {
        this.chdsize = chdsize;
    }

    public int getAdtsize() {
        return adtsize;
    }

    public void setAdtsize(int adtsize) {
        this.adtsize = adtsize;
    }

    /**
     * Returns the same list object, not a copy, so adding or removing coupons through it changes
     * this bean.
     */
    public List<HolidayOrderCouponBean> getCouponUsedList() {
        return couponUsedList;
    }

    /**
     * Accepts null, after which getCouponUsedList returns null.
     */
    public void setCouponUsedList(ArrayList<HolidayOrderCouponBean> couponUsedList) {
        this.couponUsedList = couponUsedList;
    }
}
