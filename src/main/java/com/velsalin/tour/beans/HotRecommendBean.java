/*
 * Serializable holder for a hot-recommendation entry with link, type code, date range, title and
 * image, and a list of products, each with its own list of activity type and content pairs.
 */
package com.velsalin.tour.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Hot Recommend data bean
 */
public class HotRecommendBean implements Serializable {

    private static final long serialVersionUID = 1727330492250022447L;

    public String url;
    public int remType;
    public String startDate;
    public String endDate;
    public String bottomTile;
    public String indexImage;

    public List<Product> productContents;

    /**
     * Non-static inner class, so each Product keeps a reference to its enclosing bean, and
     * serializing a Product also writes that bean.
     */
    public class Product implements Serializable {

        private static final long serialVersionUID = -517322237135382703L;
        public String productId;
        public String productName;
        public int productType;
        public String address;
        public String ticketPrice;
        public String salePrice;

        public List<Activity> activity;

        class Activity implements Serializable {

            private static final long serialVersionUID = 6724202098852562189L;
            public String activityType;
            public String activityContent;

            public Activity() {}
        }
    }
}
