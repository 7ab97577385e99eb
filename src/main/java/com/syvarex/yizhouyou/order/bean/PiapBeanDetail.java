package com.syvarex.yizhouyou.order.bean;

import com.syvarex.yizhouyou.member.bean.CouponBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Ticket order detail. The money breakdown is BigDecimal here, while PiapBean keeps those fields
 * as strings.
 */
public class PiapBeanDetail implements Serializable{
	
	/**
	 * Same value as in PiapBean. The id is checked per class, so the two do not clash.
	 */
	private static final long serialVersionUID = -7038984867738960236L;
	
	public String id;			//订单自增ID
	
	public String code;		//订单编号
	
	public String orderStatus;	//订单状态(1:未确认 2:已确认 3:退定中 4:已完成 5:已取消 6:等待邀请确认)
	
	public String productName;	//门票名
	
	public String totalAmount;//总金额
	
	public String createTime;	//预订时间 YYYY-MM-DD hh:mm:ss
	
	public String type;			//支付回显接口code
	
	public String typediscript; //支付描述
	
	public String contact;	//联系人
	
	public String contactTel;	//联系人电话
	
	public String contactUser;
	
	public String userDate;	//有效期
	
	/**
	 * These four BigDecimal fields stay null when the data omits them.
	 */
	public BigDecimal accountmoney;//余额支付
	
	public BigDecimal actualprice;	//实付金额
	
	public BigDecimal discountmoney;//优惠金额
	
	public BigDecimal truemoney;		//接口支付
	
	public String date;

	public String createdate;
	
	public String name;
	
	public String status;
	
	public String total;
	
	public String count;
	
	public String payAmount;
	
	
	//预订信息
	public String charge;
	
	public String productNum;
	
	public String cashback;
	
	public String supplierOrder;
	
	public String onlinePay;
	
	//使用券动态
	
	public String use;
	public String take;//领取券动态
	public String phone;//获取券
	public String source;//获取券
	//用券信息
	public List<CouponBean> coupons;

}
