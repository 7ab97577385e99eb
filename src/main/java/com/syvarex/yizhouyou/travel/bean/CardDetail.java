/*
 * Holds one travel card's detail as read from JSON: sale figures, text sections for summary, usage
 * and attention, an image path and a list of Introduction entries; JSON properties with no
 * matching field are skipped.
 */
package com.syvarex.yizhouyou.travel.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardDetail implements Serializable {
    public String version;
    public String status;
    public String stock;
    public String saleNum;
    public String num;
    public String discount;
    public String perValue;
    public int perPrice;
    public int AppraisalNum;
    public int travelCardCount;
    public String advertisement;
    public String summary;
    public String howtouse;
    public String attention;
    public String imagePath;
    public List<Introduction> introductionEntities;
}
