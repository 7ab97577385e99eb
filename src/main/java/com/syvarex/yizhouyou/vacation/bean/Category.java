/*
 * Bean with private fields and getter/setter pairs, so Jackson reads and writes it through those
 * accessors. It is not Serializable and does not ignore unknown properties, so a default
 * ObjectMapper, like the one in handleData, fails on any extra JSON field.
 */
package com.syvarex.yizhouyou.vacation.bean;

public class Category {
    private String id;
    private String destinationCode;// 3402855
    private String hotelStantDesc;// 套房
    /**
     * Prices here are ints, unlike the float and String prices in the booking and detail beans.
     */
    private int unitPrice;// 980
    private int unitDiffPrice;// 0
    private String hotelLevCode;// 0
    /**
     * sts is kept as a String even when it holds a number such as 0.
     */
    private String sts;// 0
    private int unitOldPrice;//982;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public String getHotelStantDesc() {
        return hotelStantDesc;
    }

    public void setHotelStantDesc(String hotelStantDesc) {
        this.hotelStantDesc = hotelStantDesc;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getUnitDiffPrice() {
        return unitDiffPrice;
    }

    public void setUnitDiffPrice(int unitDiffPrice) {
        this.unitDiffPrice = unitDiffPrice;
    }

    public String getHotelLevCode() {
        return hotelLevCode;
    }

    public void setHotelLevCode(String hotelLevCode) {
        this.hotelLevCode = hotelLevCode;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public int getUnitOldPrice() {
        return unitOldPrice;
    }

    public void setUnitOldPrice(int unitOldPrice) {
        this.unitOldPrice = unitOldPrice;
    }
}
