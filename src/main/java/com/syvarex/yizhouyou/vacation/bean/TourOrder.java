/*
 * Order form data for a tour booking, passed as a Serializable object through plain getters and
 * setters. Every value, including head counts and amounts, is a String, so a count of two arrives
 * as "2" and any arithmetic needs parsing by the caller. Setters store exactly what they receive,
 * with no trimming, range or null checks.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

/**
 buyCount 购买人数
 childBuyCount 儿童人数
 childPolicyId
 productName 产品名字
 tcAmount 适用账户金额
 linkPhone
 amount 原始金额
 productId
 supplerId
 policyId
 playTime 玩耍时间
 linkMan 联系人
 */
public class TourOrder implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and any member
     * change can make older serialized copies unreadable. buyCount and childBuyCount are separate
     * strings, and nothing here relates one to the other.
     */
    private String buyCount; // 购买人数
    private String childBuyCount; // 儿童人数
    private String childPolicyId;
    private String productName; // 产品名字
    /**
     * tcAmount, amount and payAmount are independent. None is derived from the others here, so
     * whoever fills the order sets each one.
     */
    private String tcAmount; // 适用账户金额
    private String linkPhone;
    private String amount; // 原始金额
    private String productId;
    private String supplerId;
    private String policyId;
    private String playTime; // 玩耍时间
    private String linkMan; // 联系人
    private String payAmount;

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getChildBuyCount() {
        return childBuyCount;
    }

    public void setChildBuyCount(String childBuyCount) {
        this.childBuyCount = childBuyCount;
    }

    public String getChildPolicyId() {
        return childPolicyId;
    }

    public void setChildPolicyId(String childPolicyId) {
        this.childPolicyId = childPolicyId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTcAmount() {
        return tcAmount;
    }

    public void setTcAmount(String tcAmount) {
        this.tcAmount = tcAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSupplerId() {
        return supplerId;
    }

    public void setSupplerId(String supplerId) {
        this.supplerId = supplerId;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }
}
