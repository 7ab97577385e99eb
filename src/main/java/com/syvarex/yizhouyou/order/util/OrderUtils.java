/*
 * Static lookups that turn order status codes into Chinese display labels, for general, package,
 * appointment, tour, travel-card, ticket and hotel orders, plus one reverse lookup from label to
 * code. The methods ending in States return a list for a progress display: the first entry is
 * always "提交\n订单", followed by the step or steps for the status. Most branches test whether the
 * input is a substring of a literal, not whether it equals it. So an empty string matches the
 * first branch, and a partial label can match an earlier branch. Only orderStateN2S and
 * travelCardOrderStates compare exactly.
 */
package com.syvarex.yizhouyou.order.util;

import java.util.ArrayList;
import java.util.List;

public class OrderUtils {
	/**
	 * 状态文字转数字
	 * 
	 * @param orderStateNum
	 * @return
	 */
	public static String orderStateS2N(String orderStateNum) {
		// Unmatched input returns "", and a null input throws from String.contains. Because the
		// test is containment, "支付" hits "等待支付" before "支付成功" and yields "1", while "" yields "0".
		// Only five of the labels in orderStateN2S map back to a code.
		String Num = "";
		if ("申请".contains(orderStateNum)) {
			Num = "0";
		} else if ("等待支付".contains(orderStateNum)) {
			Num = "1";
		} else if ("支付成功".contains(orderStateNum)) {
			Num = "2";
		} else if ("取消订单".contains(orderStateNum)) {
			Num = "6";
		} else if ("退票成功".contains(orderStateNum)) {
			Num = "26";
		}
		return Num;
	}

	/**
	 * 状态数字转文字
	 * 
	 * @param orderStateNum
	 * @return
	 */
	public static String orderStateN2S(String orderStateNum) {
		// Exact match through equals, so null or an unmapped code such as "9" returns "".
		String s = "";
		if ("0".equals(orderStateNum)) {
			s = "申请";
		} else if ("1".equals(orderStateNum)) {
			s = "等待支付";
		} else if ("2".equals(orderStateNum)) {
			s = "支付成功";
		} else if ("3".equals(orderStateNum)) {
			s = "出票完成";
		} else if ("4".equals(orderStateNum)) {
			s = "支付成功申请退废";
		} else if ("5".equals(orderStateNum)) {
			s = "退款成功";
		} else if ("6".equals(orderStateNum)) {
			s = "取消订单";
		} else if ("7".equals(orderStateNum)) {
			s = "暂时不能出票";
		} else if ("8".equals(orderStateNum)) {
			s = "退票已审核，等待退款";
		} else if ("10".equals(orderStateNum)) {
			s = "出票完成，申请退费";
		} else if ("26".equals(orderStateNum)) {
			s = "退票成功";
		}
		return s;
	}

	/**
	 * 套餐状态码转文字
	 * 
	 * @param orderStateNum
	 * @return
	 */
	public static String packOrderStateN2S(String orderStateNum) {
		String s = "";
		// Appending "" turns null into "null", which no literal contains, so null gives "". An
		// empty string matches "4" and gives "已退订".
		if ("4".contains(orderStateNum + "")) {
			s = "已退订";
		} else if ("1".contains(orderStateNum + "")) {
			s = "待支付";
		} else if ("2".contains(orderStateNum + "")) {
			s = "已支付";
		} else if ("3".contains(orderStateNum + "")) {
			s = "处理退订中";
		} else if ("5".contains(orderStateNum + "")) {
			s = "申请使用预约";
		} else if ("6".contains(orderStateNum + "")) {
			s = "申请使用预约成功";
		} else if ("7".contains(orderStateNum + "")) {
			s = "申请使用预约退订中";
		} else if ("8".contains(orderStateNum + "")) {
			s = "使用预约退订中成功";
		}
		return s;
	}

	/**
	 * 预约订单状态
	 * 
	 * @param orderStateNum
	 * @return
	 */
	public static String preappointOrderStateN2S(String orderStateNum) {
		String s = "";
		// The literals have two characters, so a one-digit input also matches. "1" lies in "01"
		// and gives "交易完成", and "0" stops at "00".
		String t = "" + orderStateNum;
		if ("00".contains(t)) {
			s = "待确定";
		} else if ("01".contains(t)) {
			s = "交易完成";
		} else if ("02".contains(t)) {
			s = "预订成功";
		} else if ("03".contains(t)) {
			s = "已取消";
		}
		return s;
	}

	/**
	 * 预约订单状态
	 * 
	 * @param pt
	 * @return
	 */
	public static List<String> preappointOrderStates(String pt) {
		List<String> oss = new ArrayList<String>();
		oss.add("提交\n订单");
		// Unlike the N2S variant, pt is not converted first, so null throws. An unknown code
		// leaves only the first step.
		if ("00".contains(pt)) {
			oss.add("待确认");
		} else if ("01".contains(pt)) {
			oss.add("完成");
		} else if ("02".contains(pt)) {
			oss.add("已确认");
		} else if ("03".contains(pt)) {
			oss.add("取消");
		}
		return oss;
	}

	/**
	 * 旅游弹团订单状态
	 * 
	 * @param orderStateNum
	 * @return
	 */
	public static String holidayOrderStateN2S(String orderStateNum) {
		String s = "";
		// The same containment rule as packOrderStateN2S applies: null gives "", and an empty
		// string gives "已删除".
		if ("4".contains(orderStateNum + "")) {
			s = "已删除";
		} else if ("1".contains(orderStateNum + "")) {
			s = "待支付";
		} else if ("2".contains(orderStateNum + "")) {
			s = "已支付";
		} else if ("3".contains(orderStateNum + "")) {
			s = "已完成";
		}
		return s;
	}

	/**
	 * 旅游一卡通订单状态
	 * 
	 * @param orderStateNum
	 * @return
	 */
	public static String travelCardOrderStateN2S(String orderStateNum) {
		String s = "";
		if ("4".contains(orderStateNum + "")) {
			s = "已删除";
		} else if ("1".contains(orderStateNum + "")) {
			s = "待支付";
		} else if ("2".contains(orderStateNum + "")) {
			s = "已支付";
		} else if ("3".contains(orderStateNum + "")) {
			s = "已取消";
		}
		return s;
	}

	public static List<String> travelCardOrderStates(String orderStatus) {
		List<String> oss = new ArrayList<String>();
		oss.add("提交\n订单");
		// These checks use equals, so only exact codes add a second step. Null or any other value
		// leaves the single first step.
		if ("1".equals(orderStatus)) {
			oss.add("待支付");
		} else if ("2".equals(orderStatus)) {
			oss.add("已支付");
		} else if ("3".equals(orderStatus)) {
			oss.add("已取消");
		} else if ("4".equals(orderStatus)) {
			oss.add("已删除");
		}
		return oss;
	}

	/**
	 * 门票订单状态
	 * 
	 * @param orderStatus
	 * @return
	 */
	public static String piaoOrderStateN2S(String orderStatus) {
		String s = "";
		if ("4".contains(orderStatus)) {
			s = "完成";
		} else if ("1".contains(orderStatus)) {
			s = "待支付";
		} else if ("2".contains(orderStatus)) {
			s = "有效";
		} else if ("3".contains(orderStatus)) {
			s = "已取消";
		} else if ("5".contains(orderStatus)) {
			s = "退订完成";
		} else if ("6".contains(orderStatus)) {
			s = "等待邀请确认";
		} else {
			// Any code not matched, including multi-digit ones such as "12", lands here and reads
			// "已支付". Null throws from contains before reaching this point.
			s = "已支付";
		}
		return s;
	}

	/**
	 * 门票订单状态
	 * 
	 * @param orderStatus
	 * @return
	 */
	public static List<String> piaoOrderStates(String orderStatus) {
		List<String> oss = new ArrayList<String>();
		oss.add("提交\n订单");
		// Code "4" adds two steps, payment and then completion, so the list has three entries.
		// Every other code adds one.
		if ("4".contains(orderStatus)) {
			oss.add("支付\n成功");
			oss.add("已完成");
		} else if ("1".contains(orderStatus)) {
			oss.add("待支付");
		} else if ("2".contains(orderStatus)) {
			oss.add("有效");
		} else if ("3".contains(orderStatus)) {
			oss.add("处理\n退订中");
		} else if ("5".contains(orderStatus)) {
			oss.add("已退订");
		} else if ("6".contains(orderStatus)) {
			oss.add("等待邀\n请确认");
		} else {
			oss.add("已支付");
		}
		return oss;
	}

	/**
	 * 酒店订单状态
	 * 
	 * @param orderStatus
	 * @return
	 */
	public static String hotelOrderStateN2S(String orderStatus) {
		// Unlike hotelOrderStates, unmatched codes here return "" rather than "已支付".
		String s = "";
		if ("4".contains(orderStatus)) {
			s = "处理退订中";
		} else if ("1".contains(orderStatus)) {
			s = "待支付";
		} else if ("2".contains(orderStatus)) {
			s = "已支付";
		} else if ("3".contains(orderStatus)) {
			s = "已取消";
		} else if ("5".contains(orderStatus)) {
			s = "已退订";
		} else if ("6".contains(orderStatus)) {
			s = "待确认";
		} else if ("7".contains(orderStatus)) {
			s = "已确认";
		} else if ("8".contains(orderStatus)) {
			s = "订单异常";
		}
		return s;
	}

	/**
	 * 酒店订单状态
	 * 
	 * @param orderStatus
	 * @return
	 */
	public static List<String> hotelOrderStates(String orderStatus) {
		List<String> oss = new ArrayList<String>();
		oss.add("提交\n订单");
		if ("4".contains(orderStatus)) {
			oss.add("处理退订中");
		} else if ("1".contains(orderStatus)) {
			oss.add("待支付");
		} else if ("2".contains(orderStatus)) {
			oss.add("已支付");
		} else if ("3".contains(orderStatus)) {
			oss.add("已取消");
		} else if ("5".contains(orderStatus)) {
			oss.add("已退订");
		} else if ("6".contains(orderStatus)) {
			oss.add("待确认");
		} else if ("7".contains(orderStatus)) {
			oss.add("已确认");
		} else if ("8".contains(orderStatus)) {
			oss.add("订单异常");
		} else {
			// Fallback step for unknown codes; hotelOrderStateN2S returns "" for the same codes.
			oss.add("已支付");
		}
		return oss;
	}
}
