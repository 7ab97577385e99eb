/*
 * A card type offered for sale, as shown in one list row: version name, face value and price as
 * whole numbers, discount as a decimal string, channel, content and image path.
 */
package com.syvarex.yizhouyou.travel.bean;

import java.io.Serializable;

/**
 * 旅游卡实体
 *
 */
public class TravelCardBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String code;
    public String version;
    public int perValue;
    public int perPrice;
    public int num;
    public String channelType;
    public String discount;
    public String chnnelName;
    public String content;
    public String status;
    public String imagePath;
}
