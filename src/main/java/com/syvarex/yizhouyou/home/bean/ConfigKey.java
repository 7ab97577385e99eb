/*
 * Shared constants: the city database file name, string keys for the special-category and
 * page-type values, and the integer page types.
 */
package com.syvarex.yizhouyou.home.bean;

public interface ConfigKey {
    final static String DATEBASE_CITY = "citys.db";
    final static String SPECAIL_CATEGORY_KEY = "special.category.key";
    final static String SPECIAL_PAGE_TYPE = "special.feature.fragment.key";//特色专辑子页面的类型
    public final static int SPECIAL_PAGE_TYPE_SHIP = 1;//邮轮
    public final static int SPECIAL_PAGE_TYPE_HELIGHT = 2;//海岛
}
