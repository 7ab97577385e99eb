/*
 * Central table of the remote endpoints the member module calls: registration, login, passwords,
 * profile, points, sign-in, cash and red-packet accounts, travellers, contacts, orders of several
 * product kinds, coupons, feedback and invoice addresses. Most entries are complete URLs on one
 * API host and are used as they are, while a few point at other hosts that serve JSP pages. The
 * BM_ group works differently: BM_SERVER and BM_NAMESPACE locate a web service, and the BM_METHOD_
 * values are bare operation names rather than URLs. Some names share one value, for example PACK
 * and QUERYMINEORDERBYMEMBERID, or RESETPSW and VERCODEISRIGHT, so changing an address may mean
 * changing each copy. Every field is a compile-time constant, so nothing here holds state or
 * depends on call order.
 */
package com.syvarex.yizhouyou.member.util;

import com.syvarex.yizhouyou.common.util.BaseConfig;

/**
 * Because this interface extends BaseConfig, code that reads constants through MemberServerConfig
 * also sees the inherited ones, and a name declared here hides a BaseConfig constant with the same
 * name.
 */
public interface MemberServerConfig extends BaseConfig {
	
	// 用户注册并登录（手机）
	String MEMBER_REGITER_MOBILE = "http://open.travelapi.example/api/base/web/phone/register";
	// 用户注册并登录（手机）-重新发送激活码
	String MEMBER_REGITER_RESEND_ACTIVECODE = "http://open.travelapi.example/api/base/rest/gbsUser/resendActiveCode";
	// 用户注册并登录-验证短信验证码
	String MEMBER_REGITER_CHECK_MOBILECODE = "http://open.travelapi.example/api/base/rest/gbsUser/checkMobileCode";
	// 用户注册并登录（邮箱）
	String MEMBER_REGITER_EMAIL = "http://open.travelapi.example/api/base/rest/gbsUser/registerByEmail";
	// 用户登录
	String MEMBER_LOGIN = "http://open.travelapi.example/api/base/web/phone/login";
	// 发送短信验证码
	String SENDCODE = "http://open.travelapi.example/api/base/web/phone/sendValidaMsg";
	// 忘记密码-获取密码
	String GET_PASSWORD = "http://open.travelapi.example/api/base/web/phone/member/get_password";
	// 会员个人中心-普通会员信息查询
	String MEMBER_INFO_SEARCH = "http://open.travelapi.example/api/base/web/phone/member/member_info_search";
	// 会员个人中心-更新会员基本信息
	String MEMBER_INFO_UPDATE = "http://open.travelapi.example/api/base/web/phone/member/member_info_update";
	// 会员个人中心-密码修改
	String MEMBER_PASSWORD_UPDATE = "http://open.travelapi.example/api/base/web/phone/member/member_password_update";
	// 会员可查询折扣券
	String MEMBER_QUERY_CANUSECOUPONS = "http://open.travelapi.example/api/base/rest/gbsMemberProduct/searchCanUseCoupons";
	// 公共-查询会员、公司通知信息
	String MEMBER_COMMONINFO_SEARCH = "http://open.travelapi.example/api/common/queryUserCommonInfo";
	// 会员账户设置-完善资料
	String MEMBER_ACCONT_UPDATEUSERINFO = "http://open.travelapi.example/api/base/rest/gbsUser/updateUserInfo";
	// 会员账户设置-积分流水
	String SEARCHSCORE = "http://open.travelapi.example/api/score/searchScore";
	// 会员积分查询
	String MEMBER_SEARCH_SCORE = "http://open.travelapi.example/api/base/rest/gbsScore/searchScore";
	// 会员账户设置-会员签到
	String MEMBER_SIGN = "http://open.travelapi.example/api/base/rest/gbsUserSign/sign";
	// 会员账户设置-会员签到- 查询签到日期、次数
	String SEARCH = "http://open.travelapi.example/api/base/rest/gbsUserSign/search";
	// 会员账户设置-充值余额查询、账户变更、变更明细
	String SEARCHCASH = "http://open.travelapi.example/api/base/rest/gbsCash/searchCash";
	// 会员账户设置-查询红包
	String SEARCHRED = "http://open.travelapi.example/api/base/rest/redPacketOrder/searchRedPacketOrderList";
	/**
	 * 个人现金账户-查询用户账户汇总及活动信息
	 */
	String SEARCHCASHACCOUNT = "http://open.travelapi.example/api/cash/searchPersonalMoney";
	/**
	 * 个人现金账户-查询用户账户明细中的现金明细
	 */
	String SEARCHCASHACCOUNTDETAIL = "http://open.travelapi.example/api/cash/searchCashAccountDetail";
	/**
	 * 出差宝服务
	 */
	String BM_SERVER = "http://open.travelapi.example/api/base/webservice/bauhiniaMilesService";
	// namespace
	String BM_NAMESPACE = "http://web.service.example/";
	// 出差宝-检验token是否可用
	String BM_METHOD_AUTH = "authxml";
	// 出差宝-查询是否绑定会员方-返回xml
	String BM_METHOD_REQUEST = "requestXml";
	// 出差宝-绑定会员方,成功并返回user信息
	String BM_METHOD_ADD_ACCOUNT = "addAccount";
	// 出差宝-登录
	String BM_METHOD_LOGIN = "login";
	// 出差宝-其他端用户登录
	String BM_METHOD_LOGIN_BY_OTHER_APP = "loginByOtherApp";
	// 出差宝-绑定已有账号
	String BM_METHOD_ADD_OTHER_ACCOUNT = "addOtherAccount";
	// 出差宝-更新密码
	String BM_METHOD_UPDATE_PASSWORD = "updatePassword";
	// 出差宝-找回密码
	String BM_METHOD_FIND_PASSWORD = "findPassword";
	// 出差宝-推荐好友
	String BM_METHOD_RECOMMEND_FRIEND = "recommendFriend";
	
	/**
	 * Unlike the neighbouring entries, this ends in a slash rather than naming an endpoint, and
	 * the USER_METHOD_ names below are bare names with no host or path of their own.
	 */
	String USER_URL = "http://open.travelapi.example/api/base/rest/travelbuduser/";
	
	/**
	 * In an interface, public static final is implied, so these three are constants exactly like
	 * the unmodified fields around them, and removing the modifiers would change nothing.
	 */
	public static final String USER_METHOD_SAVE_USER_INFO = "saveUserInfo";
	public static final String USER_METHOD_QUERY_USER_INFO = "queryUserInfo";
	public static final String USER_METHOD_QUERY_USER_LIST = "queryUserList";
	// 密码找回
	String FIND_PWD = "http://open.travelapi.example/api/base/web/phone/common/find_pwd";
	// 完成密码重置
	String RESETPSW = "http://open.travelapi.example/api/base/web/phone/member/verCodeIsRight";
	// 更新手机号码
	String REGISTER_UPDATEUSERBYMOBILE = "http://open.travelapi.example/api/base/rest/gbsUser/updateUserByMobile";
	// 航班运价条件查询
	String REGISTER_HQT = "http://open.travelapi.example/api/base/rest/flight/queryConditionsCarriage";
	//重置密码
	String RESETPASSWORD = "http://open.travelapi.example/api/base/rest/gbsUser/resetPassword";
	//修改密码
	String MEMBER_CHANGE_PWD = "http://open.travelapi.example/api/base/rest/gbsUser/changePassword";
	//校验短信验证码
	String VALIDMSGCODE = "http://open.travelapi.example/api/base/web/phone/validMsgCode";
	//校验验证码
	String VERCODEISRIGHT = "http://open.travelapi.example/api/base/web/phone/member/verCodeIsRight";
	//删除旅客
	String PASSENGERDETELE = "http://open.travelapi.example/api/traveler/deleteTraveler";
	//旅客列表
	String PASSENGERLIST = "http://open.travelapi.example/api/traveler/allTraveler";
	// 待旅行订单提醒
	String SEARCHNOTTRAVELORDERS = "http://open.travelapi.example/api/common/searchNotTravelOrders";
	// 订单查询
	String ORDERSEARCH = "http://tours.booking.example/tour/orderSearch.jsp";
	// 取消订单
	String COMMON_DELETEORDER = "http://open.travelapi.example/api/order/cancel";
	//酒店订单详情
	String HOTEL_ORDERINFO = "http://203.0.113.10:8818/web/phone/prod/hotelNew/order/queryOrder.jsp?";
	// 酒店订单列表
	String HOTEL_ORDERLIST = "http://203.0.113.10:8818/web/phone/prod/hotelNew/order/queryOrders.jsp";
	// 国内机票订单详情
	String ORDERINFO = "http://open.travelapi.example/api/dflight/orderInfo";
	// 国内机票订单列表
	String ORDERLIST = "http://open.travelapi.example/api/dflight/orderList";
	// 会员中心-订单列表
	String TOTALORDERLIST = "http://open.travelapi.example/api/common/orderList";
	
	// 意见反馈
	String FEEDBACK = "http://open.travelapi.example/api/common/feedback";
	/**
	 * CHECKUPDATE holds the same URL as QUERYUSERAPPVERSION, but they are separate constants, so
	 * editing one leaves the other on the old address.
	 */
	String CHECKUPDATE = "http://open.travelapi.example/api/common/queryUserAppVersion";
	/**
	 * TUIJIANCOUNT and TUIJIAN sit under the same common API path as FEEDBACK and CHECKUPDATE.
	 */
	String TUIJIANCOUNT = "http://open.travelapi.example/api/common/publicCount";
	String TUIJIAN = "http://open.travelapi.example/api/common/findAppChangeQuantitys";
	
	/**
	 * This traveller lookup uses the rest/gbsTraveler prefix, whereas PASSENGERLIST,
	 * PASSENGERDETELE and ADDPASSENGER use the traveler prefix, so a change to one traveller path
	 * does not carry over to the others.
	 */
	String SEARCHONEPASSENGER = "http://open.travelapi.example/api/base/rest/gbsTraveler/searchTravelerById";
	// 新增或修改常用旅客
	String ADDPASSENGER = "http://open.travelapi.example/api/traveler/saveOrUpdate";
	// 查询联系人
	String SEARCHCONTACT = "http://open.travelapi.example/api/contact/search";
	// 获取通讯录
	String BM_METHOD_GET_CONTACTLIST = "getContactList";
	// 上传通讯录
	String BM_METHOD_UPDATE_CONTACTLIST = "uploadContactList";
	// 加密
	String BM_METHOD_ENCRYPT_DATA = "encryptData";
	// 度假-订单详情
	String HOLIDAY_ORDERDETAIL = "http://open.travelapi.example/api/b2b/tour/orderDetail";
	// 查询应用版本
	String QUERYUSERAPPVERSION = "http://open.travelapi.example/api/common/queryUserAppVersion";
	// 优惠券列表
	String COUPON_LIST = "http://open.travelapi.example/api/yzy/coupon/list";
	/**
	 * Despite its name, COUPON_LIST2 points at the pre-appointment detail path on the tour booking
	 * host, not at a coupon path; PREAPOINT_ORDERINFO names the same path with a .jsp suffix.
	 */
	String COUPON_LIST2 = "http://tours.booking.example/tourpre/preAppointmentDetail";
	//会员中心-门票详情
	String TICKETORDERINFO = "http://open.travelapi.example/api/yzy/ticket/orderinfo";
	//会员中心-门票订单
	String TICKETORDERS = "http://open.travelapi.example/api/yzy/pcmember/ticketorders";
	//会员中心-更改头像
	String UPLOADHEADIMG= "http://open.travelapi.example/api/yzy/pcmember/uploadHeadImg";
	//会员中心-获取头像
	String GETHEADIMG = "http://open.travelapi.example/api/yzy/pcmember/getHeadImg";
	//会员中心-套餐列表
	String PACK = "http://open.travelapi.example/api/yzy/upgrade/queryMineOrderbyMemberId";
	//会员中心-套餐详情
	String PACK_DETAIL = "http://open.travelapi.example/api/yzy/upgrade/queryUpgradeOrderDetail";
	//会员中心-查询
	String QUERYMINEORDERBYMEMBERID = "http://open.travelapi.example/api/yzy/upgrade/queryMineOrderbyMemberId";
	//酒店订单详情
	String HOTEL_ORDERINFO2 = "http://open.travelapi.example/api/b2b/hotel/orderDetail";
	// 门票订单详情
	String TICKETORDERINFO2 = "http://open.travelapi.example/api/b2b/ticket/orderDetail";

	// 出差宝-删除订单
	String TRAVELCARD_DELETEORDER = "http://open.travelapi.example/api/travelCard/deleteOrder";
	/**
	 * This entry and PREAPOINT_ORDERLIST address JSP pages on the tour booking host rather than
	 * the API host, as ORDERSEARCH does.
	 */
	String PREAPOINT_ORDERINFO = "http://tours.booking.example/tourpre/preAppointmentDetail.jsp";
	String PREAPOINT_ORDERLIST = "http://tours.booking.example/tourpre/appointmentList.jsp";
	// 出差宝-订单列表
	String TRAVELCARDORDERSEARCH = "http://open.travelapi.example/api/travelCard/queryOrders";
	// 出差宝-订单详情
	String TRAVELCARDQUERYORDERDETAIL = "http://open.travelapi.example/api/travelCard/queryOrderDetail";
	// 出差宝-取消订单
	String TRAVELCARDCANCELORDER = "http://open.travelapi.example/api/travelCard/cancelOrder";
	// 权益详情
	String TRIP_DETAIL = "http://open.travelapi.example/api/base/tourpre/rightsDetail";

	// 发票地址-删除
	String ADDRESS_DELETE = "http://open.travelapi.example/api/invoiceAddress/delete";
	// 发票地址-新增或修改
	String ADDRESS_SAVEORUPDATE = "http://open.travelapi.example/api/invoiceAddress/saveOrUpdate";
	// 发票地址-查询
	String ADDRESS_SEARCH = "http://open.travelapi.example/api/invoiceAddress/search";
}
