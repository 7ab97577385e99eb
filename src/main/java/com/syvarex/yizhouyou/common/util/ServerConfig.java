/*
 * Holds the server endpoint addresses the app calls, as constants on an interface that extends
 * BaseConfig. Any class implementing it, or naming ServerConfig, reads them directly. Almost all
 * share one open API host and base path, so moving to another host means editing each string. They
 * are grouped by feature: home and cities, domestic flight search and ordering, coupons, tours,
 * golf, cruises, helicopters, insurance, payment, travel cards and balance, wishes, reservations,
 * special-price fares and invoice addresses.
 */
package com.syvarex.yizhouyou.common.util;

/**
 * 线上服务器配置
 *
 */
public interface ServerConfig extends BaseConfig{
    /**
     * Hot-destination city list, served under the b2b city path.
     */
    public static final String HOTCITY = "http://open.travel.example/api/b2b/city/dest";
    
    public static final String QUERYINEX = "http://open.travel.example/api/base/index/queryIndex"; //首页数据查询
    
    public static final String QUERY_FLIGHT = "http://open.travel.example/api/dflight/flightQuery1_1"; // 查询航班信息

    public static final String QUERY_COUPON_LIST = "http://open.travel.example/api/yzy/coupon/list"; // 查询优惠券列表
    public static final String BIND_COUPON = "http://open.travel.example/api/yzy/coupon/bind"; // 绑定优惠券
    /**
     * Order history for domestic flights lives under the same dflight path as flight search.
     */
    public static final String QUERY_ORDER_LIST = "http://open.travel.example/api/dflight/orderList"; // 用户订单列表查询

    public static final String FLIGHT_COMPARE_PRICE = "http://open.travel.example/api/dflight/calendar"; // 机票比价

    public static final String QUERY_AIRPORT = "http://open.travel.example/api/flight/airPort"; // 机场基础数据

    /**
     * The domestic tour list and its detail view use separate endpoints under the b2b tour path.
     */
    public static final String QUERY_HOLIDAY = "http://open.travel.example/api/b2b/tour/queryTours"; // 查询国内游
    public static final String QUERY_HOLIADAY_DETAIL = "http://open.travel.example/api/b2b/tour/detail"; // 国内游详情

    /**
     * The golf flow uses four endpoints: list, detail, order submission and order status.
     */
    public static final String QUERY_GOLF_LIST = "http://open.travel.example/api/golf/queryGolfs"; // 查询高尔夫
    public static final String QUERY_GOLF_DETAIL = "http://open.travel.example/api/golf/detail"; // 查询高尔夫详情
    public static final String GOLF_ODER_SUBMIT = "http://open.travel.example/api/golf/addOrder"; // 高尔夫订单提交
    public static final String GOLF_ODER_STATUS = "http://open.travel.example/api/golf/orderStatus"; // 高尔夫订单查询

    public static final String QUERY_SHIP_DETAIL = "http://open.travel.example/api/b2b/tourShip/queryShipInfo"; // 邮轮详情

    /**
     * QUERY_HELICOPTERS and QUERY_HELICOPTERS_DETAIL hold the same address, so list and detail
     * calls reach one endpoint.
     */
    public static final String QUERY_HELICOPTERS = "http://open.travel.example/api/base/tour/searchTourDetails"; // 查询直升机列表
    public static final String QUERY_HELICOPTERS_DETAIL = "http://open.travel.example/api/base/tour/searchTourDetails"; // 查询直升机详情

    public static final String QUERY_POLICY = "http://open.travel.example/api/dflight/policy"; // 查询保险信息

    public static final String GET_INSURE_PRODUCT_LIST = "http://open.travel.example/api/dflight/order/getInsureProduct"; // 查询保险产品列表
    /**
     * Checks and order creation for domestic flights, both under the dflight order path used by
     * the insurance product lookup above.
     */
    public static final String DOM_1ST_ORDER_SUBTRACTING = "http://open.travel.example/api/dflight/order/checkOrderSubtracting";
    public static final String DOM_GENERATE_ORDER = "http://open.travel.example/api/dflight/addOrder";
    public static final String DOM_TICKET_RULE = "http://open.travel.example/api/dflight/searchTrcketRule"; // 退改签规则查询

    /**
     * Same address as ADVERDISMENT further down.
     */
    public static final String QUERY_HOME_IMAGES = "http://open.travel.example/api/common/ad"; //查询图片信息
    public static final String QUERY_REVIEW_LIST = "http://open.travel.example/api/common/findCommentType";
    /**
     * Helicopter tour dates come from a separate group-stage path next to the tour details
     * endpoint.
     */
    public static final String URL_GET_HELICOPTER_DATES = "http://open.travel.example/api/base/tour/searchTourGroupStage";
    /**
     * The two payment channels each have their own endpoint under the pay path.
     */
    public static final String ORDER_PAY_ALIPAY = "http://open.travel.example/api/pay/alipay/gopay";
    public static final String ORDER_PAY_KUAIQIAN = "http://open.travel.example/api/pay/bill/requestData";

    /**
     * Travel card list and personal cash balance lookups.
     */
    public static final String QUERY_TRAVELCARD_LIST  =  "http://open.travel.example/api/travelCard/queryCardList";
    public static final String QUERY_ACCOUNT_REMAINING  =  "http://open.travel.example/api/cash/searchPersonalMoney";

    /**
     * The wish feature has save, query, delete and update endpoints, all under one travelwish
     * path.
     */
    public static final String SAVE_WISH  =  "http://open.travel.example/api/travelwish/save"; 

    public static final String QUERY_WISH  =  "http://open.travel.example/api/travelwish/query"; 
    
    public static final String DELETE_WISH  =  "http://open.travel.example/api/travelwish/delete";
    
    public static final String UPDATE_WISH  =  "http://open.travel.example/api/travelwish/update";
    
    /**
     * Reservation query endpoint for tour pre-booking.
     */
    public static final String QUERY_RESERVE = "http://open.travel.example/api/base/web/phone/prod/tourpre/newquerytourpre";   //预约
    public static final String RESERVE_LITS = "http://open.travel.exampletourpre/appointmentList";
    /**
     * Golf package upgrade order, under the same yzy path as the coupon endpoints.
     */
    public static final String GOLF_PACKAGE_ORDER = "http://open.travel.example/api/yzy/upgrade/createOrder";
    
    public static final String HOT_RECOMMEND = "http://open.travel.example/api/recommend/query";
    
    /**
     * A page address on a different host, not one of the API endpoints.
     */
    public static final String HOMETRAVELURL = "http://find.travel.example/html/find/index.html";
    
    
    public static final String ADVERDISMENT = "http://open.travel.example/api/common/ad";
    
    /**
     * Three special-price fare searches: all products, the shown list, and a search by type.
     */
    public static final String SPECIALSELL = "http://open.travel.example/api/specialSell/searchAllSpecial"; //查询所有特价机票产品
    public static final String SPECIALSELL1 = "http://open.travel.example/api/specialSell/searchShowSpecial"; //查询特价机票列表
    public static final String SPECIALSELL12 = "http://open.travel.example/api/specialSell/searchTypeSpecial"; //查询特价机票列表
    
    //新增发票邮寄地址
    public static final String INVOICE_ADDRESS_EDIT = "http://open.travel.example/api/invoiceAddress/saveOrUpdate";
    //查询发票邮寄地址
    public static final String INVOICE_ADDRESS_QUERY = "http://open.travel.example/api/invoiceAddress/search";
    //删除发票邮寄地址
    public static final String INVOICE_ADDRESS_DELETE = "http://open.travel.example/api/invoiceAddress/delete";

}
