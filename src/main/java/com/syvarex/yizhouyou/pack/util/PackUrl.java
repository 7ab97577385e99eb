/*
 * Holds the gateway endpoints used by the pack screens: one pack by id, all group packs, a
 * member's packs, the recommend count and order creation. It also inherits the constants of
 * BaseConfig.
 */
package com.syvarex.yizhouyou.pack.util;

import com.syvarex.yizhouyou.common.util.BaseConfig;

public interface PackUrl extends BaseConfig {

    String QUERY_PACK_DETAIL_BY_ID_URL = "http://gateway.booking.example/api/yzy/upgrade/queryUpGradebyId";

    String PACK_URL = "http://gateway.booking.example/api/yzy/upgrade/queryAllGroupUpGrade";

    String MYPACK_URL = "http://gateway.booking.example/api/yzy/upgrade/queryUpGradebyMemberId";// 我的礼包
    String PACK_GET_RECOMMEND_COUNT = "http://gateway.booking.example/api/common/searchOrderPerson";
    // 创建礼包接口
    String PACK_ADD_ORDER = "http://gateway.booking.example/api/yzy/upgrade/createOrder";


}
