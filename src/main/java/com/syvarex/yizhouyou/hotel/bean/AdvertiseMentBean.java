/*
 * Serializable holder for a home advertisement payload: one activity link plus a list of banner
 * entries, each carrying its image, click target, product reference and share text as strings.
 */
package com.syvarex.yizhouyou.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class AdvertiseMentBean implements Serializable{
    
    private static final long serialVersionUID = 1L;
    public String indexActivityUrl;
    public List<bannerBean> bannerList;
    
    public static class bannerBean implements Serializable{
        public String bannerName;
        public String clickTo;
        public String imageUrl;
        public String productCode;
        public String bannerCode;
        public String shareImg;
        public String shareUrl;
        public String shareDesc;
        public String productUrl;
    }
}
