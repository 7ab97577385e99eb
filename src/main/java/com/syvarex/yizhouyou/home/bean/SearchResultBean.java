/*
 * Serializable search response that holds a list of product entries and paging data giving the
 * list's place among all results. Every field is public and assigned directly.
 */
package com.syvarex.yizhouyou.home.bean;

import java.io.Serializable;
import java.util.List;

public class SearchResultBean implements Serializable {

    /**
     * A fixed serialization version lets serialized copies be read back as long as the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 8988746099561336321L;
    public List<ProductInfo> products;
    public PageInfo pageInfo;

    /**
     * Nested entries have their own fixed versions, so each class can be serialized on its own.
     */
    public static class ProductInfo implements Serializable {
        private static final long serialVersionUID = 2322388736222465214L;
        public String id;
        public String sortNum;
        public String departure;
        public String destation;
        public String productId;
        public String productType;// 产品类型
        public String productName;
    }

    public static class PageInfo implements Serializable {
        private static final long serialVersionUID = 1979607449326716405L;
//		当前页面
        public int curPage;
//		总页数
        public int totalPage;
//		每页多少条记录数
        public int pageSize;
//		总记录数
        public int totalRecord;
//		跳到第几页
        public int toPage;


    }


}
