/*
 * Serializable model that pairs paging counters with a list of sale entries. Every entry field is
 * a raw string, so any numeric or date parsing is left to the caller.
 */
package com.syvarex.yizhouyou.spsale.bean;

import java.io.Serializable;
import java.util.List;

public class SellData implements Serializable {

    public PageInfo pageInfo;
    public List<sellListBeans> sellListBeans;

    /**
     * Plain int counters. The current page, the target page and the total page count are kept as
     * separate fields.
     */
    public static class PageInfo implements Serializable{
        public int totalRecord;
        public int pageSize;
        public int totalPage;
        public int curPage;
        public int toPage;
    }

    /**
     * One sale entry. It holds prices, a discount, a sold count, image and product links, and a
     * tag, all as strings.
     */
    public static class sellListBeans implements Serializable {

        public String productId;
        public String discount;
        public String specialPrice;
        public String marketPrice;
        public String productType;
        public String feature;
        public String productChannel;
        public String productUrl;
        public String title;
        public String imageUrl;
        public String finalDate;
        public String id;
        public String tag;
        public String price;
        public String selledNum;
    }
}
