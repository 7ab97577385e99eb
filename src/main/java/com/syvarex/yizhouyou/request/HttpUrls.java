/*
 * Collects endpoint addresses as string constants, each built by appending a path to one of two
 * roots, so callers pick a request target by naming a constant. Most entries hang off the API
 * root. Payment pages, the hotel order cancel page and ticket cancellation hang off the shorter
 * server root, and the invite and app download pages are written out in full. Several names
 * resolve to the same path: the three home listbyparam searches, URL_SCENICLIST with
 * URL_HOME_TICKET_SEARCH, and URL_HOTEL with URL_SCENIC_NEARSLEEP apart from its trailing '?'.
 */
package com.syvarex.yizhouyou.request;

/**
 * 映射http请求的url
 */
public final class HttpUrls {
	/**
	 * Root of most endpoints. It ends in '/', so the suffixes appended to it are written without a
	 * leading slash. Because it and every static final concatenation built from it have constant
	 * initializers, they are compile-time constants that javac copies into calling classes.
	 * Changing this root therefore requires recompiling those callers as well. The entries
	 * declared without final are not copied this way and are read from this class at runtime.
	 */
	public static final String URL_SYVAREX = "http://api.travel.example/yizhouyou/";

	/**
	 * A standalone base on a separate static host. No other constant in this class is built from
	 * it, so any path after it is appended outside this class.
	 */
	public static final String URL_SHARE_IMAGE = "http://static.travel.example/bendiyou/imageshare/";

	/** 服务器根地址 **/
	public static final String URL_SYVAREX_PAY = "http://api.travel.example/";

	/**
	 * Built on the bare server root rather than URL_SYVAREX, so it lacks the yizhouyou segment.
	 * The same holds for the zhifubao WAP and return pages, the hotel cancel page and ticket
	 * cancellation. Its trailing '?' means appended text becomes the query string directly; for
	 * example, appending a=1 gives netPhonePay.jsp?a=1.
	 */
	public static final String URL_YIZHOUYOU_RT = URL_SYVAREX_PAY + "web/phone/pay/netPhonePay.jsp?";

	/** 获取城市列表 **/
	public static final String URL_CITYLIST = URL_SYVAREX + "common/citylist.json";

	/** 获取热门城市列表 **/
	public static final String URL_HOTCITYLIST = URL_SYVAREX + "common/hotcitylist.json";

	/** 首页 在传递经纬度的时侯使用 **/
	public static final String GET_AROUND_LBS_INFO = URL_SYVAREX + "around/listbyparam.json";

	/** 首页 在传递关键字的时侯使用 **/
	public static final String GET_SEARCH_KEYWORD_INFO = URL_SYVAREX + "around/listbyparam.json";
	/** 首页 在传递类别的时侯使用 **/
	public static final String GET_SEARCH_LBS_INFO = URL_SYVAREX + "around/listbyparam.json";

	/** 主题推荐列表 **/
	public static final String URL_HOTRECOMMENT = URL_SYVAREX + "hotsubject/list.json";

	/** 美食App分享链接*/
	public static final String URL_FOOD_SHARE_LINK = URL_SYVAREX + "common/share/f/";
	/** 酒店App分享链接*/
	public static final String URL_HOTEL_SHARE_LINK = URL_SYVAREX + "common/share/h/";
	/** 景点App分享链接*/
	public static final String URL_SCENIC_SHARE_LINK = URL_SYVAREX + "common/share/s/";

	/** 登录 */
	public static final String URL_LOGIN = URL_SYVAREX + "account/login.json";
	/** 第三方绑定手机号 */
	public static final String URL_BINDING_PHONE = URL_SYVAREX + "account/bindingPhone.json";
	/** 用户注册 */
	public static final String URL_REGISTER = URL_SYVAREX + "account/register.json";
	/** 获取验证码接口 */
	public static final String URL_VERIFICATIONCODE = URL_SYVAREX + "account/sendCode.json";
	/** 忘记密码-重置密码 */
	public static final String URL_RESETPWD = URL_SYVAREX + "/account/resetpwd.json";
	/** 修改密码接口 */
	public static final String URL_ACCOUNT_CHANGEPWD = URL_SYVAREX + "account/changepwd.json";
	/** 第三方绑定 */
	public static final String URL_THIRDBINDING = URL_SYVAREX + "account/thirdBinding.json";
	/** 获取美食类别 */
	public static final String URL_FOODTYPE_LIST = URL_SYVAREX + "food/types.json";
	/** 获取美食 */
	public static final String URL_FOOD = URL_SYVAREX + "food/list.json";
	/** 获取附件周边的所有 */
	public static final String URL_AROUND_LIST = URL_SYVAREX + "around/list.json";
	/** 美食新增关注 */
	public static final String URL_FOOD_ADDCARE = URL_SYVAREX + "food/addcare.json";
	/** 美食删除关注 */
	public static final String URL_FOOD_DELCARE = URL_SYVAREX + "food/delcare.json";
	/** 自己的关注列表 */
	public static final String URL_MYCOLLECT_FOOD = URL_SYVAREX + "personal/food.json?";
	/** 我的游记列表 */
	public static final String URL_ALL_TRAVEL_LIST = URL_SYVAREX + "notes/list.json";
	/** 游记详情 */
	public static final String URL_TRAVEL_DETAIL = URL_SYVAREX + "notes/detail.json";
	/** 游记图片的经纬度 */
	public static final String URL_TRAVEL_PIC_LOCATION = URL_SYVAREX + "common/rpaddr.json";
	/** 游记提交服务器接口 */
	public static final String URL_TRAVEL_PUBLISH = URL_SYVAREX + "notes/cunote.json";
	/** 游记图片点赞服务器接口 */
	public static final String URL_TRAVEL_FAVOR = URL_SYVAREX + "common/imagegood.json";
	/** 游记图片提交服务器接口 */
	public static final String URL_TRAVELPIC_PUBLISH = URL_SYVAREX + "notes/cuimage.json";
	/** 游记删除 */
	public static final String URL_TRAVEL_DEL = URL_SYVAREX + "notes/del.json";
	/** 游记提醒 */
	public static final String URL_TRAVEL_NOTIFY = URL_SYVAREX + "notes/notify.json";
	/** 获取酒店类别 */
	public static final String URL_HOTEL_TYPE = URL_SYVAREX + "hotel/types.json";
	/** 酒店查询(超值特价) */
	public static final String URL_HOTEL_SEARCH = URL_SYVAREX + "hotel/search.json";
	/** 附近热门酒店 */
	public static final String URL_HOTEL = URL_SYVAREX + "hotel/list.json";
	/** 酒店删除关注 */
	public static final String URL_HOTEL_DELCARE = URL_SYVAREX + "hotel/delcare.json";
	/** 酒店新增关注 */
	public static final String URL_HOTEL_ADDCARE = URL_SYVAREX + "hotel/addcare.json";
	/** 获取酒店详情信息 */
	public static final String URL_HOTEL_DETAIL = URL_SYVAREX + "hotel/detail.json";
	/** 获取房型信息 */
	public static final String URL_HOTEL_ROOMS = URL_SYVAREX + "hotel/rooms.json";
	/**  获取允许预订房间数信息  */
	public static final String URL_HOTEL_RESERVEINFO = URL_SYVAREX + "hotel/reserveinfo.json";
	/** 预定房间 */
	public static final String URL_HOTEL_RESERVE = URL_SYVAREX + "hotel/reserve.json";
	/** 查看订单 */
	public static final String URL_HOTEL_ORDERINFO = URL_SYVAREX + "hotel/orderinfo.json";
	/** 取消酒店订单 */
	public static final String URL_HOTEL_CANCELORDER = URL_SYVAREX_PAY + "web/phone/prod/hotelNew/order/cancelOrder.jsp";
	/** 获取附近景点 */
	public static final String URL_SCENIC_NEARSCENIC = URL_SYVAREX + "around/scenic.json";
	/** 获取我关注的酒店 */
	public static final String URL_MYCOLLECT_HOTEL = URL_SYVAREX + "personal/hotel.json?";
	/** 获取我关注的景点 */
	public static final String URL_MYCOLLECT_SCENIC = URL_SYVAREX + "personal/scenic.json?";
	/** 周边的美食  景点 酒店 */
	public static final String URL_AROUND = URL_SYVAREX + "around/";
	/** 重置支付密码 */
	public static final String URL_RESET_PAYPWD = URL_SYVAREX + "account/resetpaypwd.json";
	/** 推荐回复是否存在以及返回积分*/
	public static final String URL_NOTIFY_SHARE = URL_SYVAREX + "common/notifyShare.json";
	/**景区提交自己关注的服务器接口*/
	public static final String URL_SCENIC_ADDCARE = URL_SYVAREX + "scenic/addcare.json";
	/**景区删除关注的服务器接口*/
	public static final String URL_SCENIC_DELCARE = URL_SYVAREX + "scenic/delcare.json";
	/** 获取景点****/
	public static final String URL_SCENICLIST = URL_SYVAREX + "scenic/list.json";
	/** 获取景区类别 */
	public static final String URL_SCENICTYPE_LIST = URL_SYVAREX + "scenic/types.json";
	/**带图景区详情信息*/
	public static final String URL_SCENICDETAIL = URL_SYVAREX + "scenic/detail.json";
	/**景区附近几家酒店*/
	public static final String URL_SCENIC_NEARSLEEP = URL_SYVAREX + "hotel/list.json?";
	/**景区附近几家美食*/
	public static final String URL_SCENIC_NEARFOODS = URL_SYVAREX + "scenic/food.json?";
	/** 更新绑定的优惠券 */
	public static final String URL_MEMBER_MYWALLET_BINDNEWCOUPON = URL_SYVAREX + "coupon/bind.json";
	/** 获取个人优惠券 */
	public static final String URL_MEMBER_MYWALLET_COUPON = URL_SYVAREX + "coupon/list.json";	
	/** 优惠券金额账户 */
	public static final String URL_MEMBER_MYWALLET_ACCOUNT = URL_SYVAREX + "personal/account.json";
	/** 顶部广告条 */
	public static final String URL_BANNER = URL_SYVAREX + "common/banner.json";
	/** 保存用户修改信息 */
	public static final String URL_MEMBER_INFO_EDIT = URL_SYVAREX + "personal/modify.json";
	/** 获取用户协议接口 */
	public static final String URL_PROTOCOL = URL_SYVAREX + "common/protocol.json";
	/** 顶部背景提交服务器接口 */
	public static final String URL_TOPIMAGE = URL_SYVAREX + "personal/setmynotestopimage.json";
	/** 获取当前时间 */
	public static final String URL_CURRENT_DATE = URL_SYVAREX + "common/currentdate.json";
	/**关于我们-推荐给朋友*/
	public static final String URL_INVITE = "http://www.travel.example/yizhouyou/yaoqing/android.html";
	/** 关于我们-应用下载*/
	public static final String URL_APP = "http://www.travel.example/yizhouyou/tuijian/android_download.html";
	/** 积分明细 */
	public static final String URL_MEMBER_POINTS_DETAIL = URL_SYVAREX + "personal/points_detail.json";
	/** 领取奖品 */
	public static final String URL_MEMBER_PRIZE = URL_SYVAREX + "jsgua/getprize.json";
	/** 用户设置接口 */
	public static final String URL_MEMBER_SETTING = URL_SYVAREX + "personal/settings.json";
	/** 获取支付宝支付页面 */
	public static final String URL_ZHIFUBAO_WAP = URL_SYVAREX_PAY + "ALIWAPPaymentServlet?";
	/** 获取支付宝支付同步接口 **/
	public static final String URL_ZHIFUBAO_RT = URL_SYVAREX_PAY + "web/phone/pay/fPhonePayRt.jsp";
	/** 微信支付接口 **/
	public static final String URL_WX_PAY = URL_SYVAREX + "tenpay/gopay.json";
	/** 获取支付宝新的加签名服务地址 **/
	public static final String URL_ZHIFUBAO_SIGN_NEW = URL_SYVAREX + "alipay/sign.json";
	/** 微信检查支付订单是否成功 **/
	public static String URL_WX_PAY_RESULT = URL_SYVAREX + "tenpay/checkOrder.json";
	/** 获取支付订单号 **/
	public static final String URL_ORDER_NO = URL_SYVAREX + "alipay/fPhonePay.json?";
	/** 新人送红包活动 **/
	public static final String URL_NEW_PEOPLE_ACTIVITY = URL_SYVAREX + "promote/invite.json";
	/** 获取热门旅游城市 **/
	public static String URL_TRAVEL_HOT_CITY = URL_SYVAREX + "common/notehotcitylist.json";
	/** 获取热门景点 **/
	public static String URL_SCENIC_HOT_SCENIC = URL_SYVAREX + "scenic/hostscenic.json";
	/** 景点搜索  */
	public static String URL_HOME_TICKET_SEARCH = URL_SYVAREX + "scenic/list.json";
	/** 获取城市区域  */
	public static String URL_HOME_TICKET_AREA = URL_SYVAREX + "common/area.json";
	/** 景点首页-获取靠近当前位置的城市  */
	public static String URL_HOME_TICKET_MAIN = URL_SYVAREX + "ticketchannel/main.json";
	/** 获取首页tab的title */
	public static final String URL_ACTIVITY_TITLE = URL_SYVAREX + "activity/title.json";
	/** 获取刮刮卡活动的网页链接地址 */
	public static final String URL_ACTIVITY_GUA = URL_SYVAREX + "activity/gua.json?";
	/** 获取活动列表     */
	public static final String URL_ACTIVITY = URL_SYVAREX + "activity/index.json";
	/** 我的订单-酒店订单   */
	public static final String URL_PERSONAL_HOTEL_ORDERS = URL_SYVAREX + "personal/roomorders.json";
	/** 我的订单-门票订单   */
	public static final String URL_PERSONAL_TICKET_ORDERS = URL_SYVAREX + "personal/ticketorders.json";
	/** 我的套餐订单   */
	public static final String URL_PERSONAL_PACKAGE_ORDERS = URL_SYVAREX + "packageorder/list.json";
	/** 套餐酒店-查询套餐内酒店的价格日历   */
	public static final String URL_PACKAGEWTICKE_HOTELPRICE = URL_SYVAREX + "/package/getPackgeSubCalendar.json";
	/** 套餐预订接口 */
	public static final String URL_TICKET_PACKAGE_RESERVE = URL_SYVAREX + "packageorder/book.json";
	/**
	 * Sits beside URL_PANORAMA_LIST under the same guider path and differs only in the final file
	 * name, so the two are easy to swap by mistake.
	 */
	public static final String URL_PANORAMA_RECOMMEND_LIST = URL_SYVAREX + "guider/recommendlist.json";
	/**
	 * Shares its name with FMT_PANORAMA_LIST, whose template takes imei, vsign, province and city
	 * strings followed by an integer page number.
	 */
	public static final String URL_PANORAMA_LIST = URL_SYVAREX + "guider/list.json";
	/** 主题广告列表*/
	public static final String URL_TOPIC_LIST = URL_SYVAREX + "topic/list.json";
	/** 主题广告类别*/
	public static final String URL_TOPIC_TYPES = URL_SYVAREX + "topic/types.json";
	/** 套餐详情信息 */
	public static final String URL_PACKAGEINFO = URL_SYVAREX + "package/info.json";
	/** 套餐详情-订单详情 */
	public static final String URL_PACKAGETICKET_ORDERINFO = URL_SYVAREX + "packageorder/detail.json";
	/** 获取门票列表 */
	public static final String URL_TICKETLIST = URL_SYVAREX + "ticket/list.json";
	/** 获取门票价格 */
	public static final String URL_TICKEPRICE = URL_SYVAREX + "ticket/price.json";
	/** 获取门票可订信息 */
	public static final String URL_RESERVEINFO = URL_SYVAREX + "ticket/reserveinfo.json";
	/** 景点门票点保存信息 */
	public static final String URL_TICKET_RESERVE = URL_SYVAREX + "ticket/reserve.json";
	/** 门票订单详情 */
	public static final String URL_TICKET_ORDERINFO = URL_SYVAREX + "ticket/orderinfo.json";
	/** 取消订单 */
	public static final String URL_TICKET_CANCELORDER =  URL_SYVAREX_PAY + "cancel/order.json";
	
	/**
	 * Unlike its neighbours it has no URL_ prefix, so a search for URL_ names misses it. It lives
	 * under the same around path as GET_AROUND_LBS_INFO, with a different file name.
	 */
	public static final String MENU_CATEGORY = URL_SYVAREX + "around/getaroundtype.json";
	/** 刮刮卡启动页主题列表和背景图 */
	public static final String URL_APDL_ACTIVE = URL_SYVAREX + "apdl/active.json";
}
