/*
 * Sale pack record sharing names with PackInfo, kept as private fields behind getters and setters.
 * reductionAmount, seatCount and marketPrice are ints, so an unset value reads as 0 and cannot be
 * told apart from a real zero. The other values stay text. Unlike PackInfo, it is not Serializable
 * and carries no JSON annotations.
 */
package com.syvarex.yizhouyou.vacation.bean;

public class TourPackInfo {
    private String id;
    private String prodId;
    private String isHot;
    /**
     * Only whole numbers fit here, so an amount with cents cannot be stored without dropping the
     * fraction.
     */
    private int reductionAmount;
    private String seckillTime;
    private int seatCount;
    private int marketPrice;
    private String createTime;
    private String saleNum;
    private String seckillStarttime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public int getReductionAmount() {
        return reductionAmount;
    }

    public void setReductionAmount(int reductionAmount) {
        this.reductionAmount = reductionAmount;
    }

    public String getSeckillTime() {
        return seckillTime;
    }

    public void setSeckillTime(String seckillTime) {
        this.seckillTime = seckillTime;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getSeckillStarttime() {
        return seckillStarttime;
    }

    public void setSeckillStarttime(String seckillStarttime) {
        this.seckillStarttime = seckillStarttime;
    }
}
