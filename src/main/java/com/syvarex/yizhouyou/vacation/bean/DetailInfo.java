/*
 * Product detail parsed by Jackson with unknown fields ignored. Every scalar is a String,
 * including prices, counts and ids, so callers parse them before doing arithmetic. Nested objects
 * and lists come from their own bean types. The class is not Serializable.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailInfo {

    public String id;
    public String dayNum;
    public String name;
    public String code;
    public String desination;
    public String destinationCode;
    public String deptPlace;
    public String deptCode;
    public String theme;
    public String recommend;
    public String clickCount;
    public String querySort;
    public String salesCount;
    public String collectCount;
    /**
     * Prices arrive as text, for example "980", and need converting before any sums.
     */
    public String adultSalePrice;
    public String childSalePrice;
    public String diffSalePrice;
    public String flightId;
    public String staging;
    public String build;
    public String oil;
    public String feesDesc;
    public String journeyDesc;
    public String bookDesc;
    public String nightNum;
    public String leastNightNum;//未知，空
    public String saleNum;
    public String hotType;
    public String hotelStar;
    public String hotelInfo;// 注意：这里是服务描述
    public String sts;
    public String tourType;
    public String reference;//未知，空
    public String highLights;
    public String destinationId;
    public String ispackage;
    public String tourTag;
    public String repertoryNum;

    /**
     * Nested object. It stays null when the JSON has no tourPackInfo.
     */
    public PackInfo tourPackInfo;

    public List<ReserveComment> commentList;

    /**
     * Despite the name, this list holds Hotel entries, not Category.
     */
    public List<Hotel> categoryList;

    public List<Promotion> promotions;

}
