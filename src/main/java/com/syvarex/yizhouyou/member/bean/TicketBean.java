package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：提交退改签申请时每一张票需要提交的信息
 */
public class TicketBean implements Serializable {

	/**
	 * The version here is 2L rather than 1L. Changing it makes data serialized with the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * 机票票号
	 */
	public String tktNumber;
	/**
	 * 订单号
	 */
	public String orderNum;
	/**
	 * 证件号码
	 */
	public String certNo;
	/**
	 * 到达城市三字码
	 */
	public String arrival;
	/**
	 * 出发城市三字码
	 */
	public String disparture;
	/**
	 * 航班起飞时间
	 */
	public String departureTime;
	/**
	 * 航班起飞日期 格式：yyyy-MM-dd
	 */
	public String departureDate;
	/**
	 * 乘客代码 (表示乘客身份) 
        ADT	成人
        								 CHD	儿童
        								 CNN	没有舱位服务的儿童
        								 IFT	旅行时没有舱位的婴儿
        								 INS	需要有人陪伴的残障人士
        								 INF	需要有座位的婴儿
        								 ITB	旅行时没有座位的婴儿
        								 MIL	军人
        								 SRC	无人陪伴的青少年儿童
        								 STD	学生
        								 YTH	青年
        								 YCD	有非正式陪伴人的未成年人儿童
	 */
	public String passengerCode;
	/**
	 * 舱位等级
	 */
	public String classCode;
	/**
	 * 单段扩展码
	 */
	public String segmentCode;
	/**
	 * 申请人 姓名
	 */
	public String applicant;
	/**
	 * 登机牌上姓名
	 */
	public String passengerName;
	/**
	 * 航班号
	 */
	public String flightNo;
	/**
	 * 航班在该行程中的序号
	 */
	public String remark;
	/**
	 * 舱位礼仪
	 */
	public String cabinText;
	/**
	 * 退票类型：1 自愿退票,0 非自愿退票
	 */
	public String voluntary;
	
	/** 是否是国内产品：1为国内 **/
	public String inland = "1";
    
	public String applicantPhone;
	
	public String memberId;
	
	public String applicantEmail;
	
	public String passagerType;
	
	/**
	 * Starts as an empty list, so items can be added without a null check.
	 */
	public ArrayList<ReturnOrChangBookingInDetail> returnOrChangBookingInDetails = new ArrayList<ReturnOrChangBookingInDetail>();
	
	
	/**
	 * Every listed field is printed, and a null field prints as 'null'. passagerType is included,
	 * while returnOrChangBookingInDetails is left out.
	 */
	@Override
	public String toString() {
		return "TicketBean{passengerName='" + passengerName + "', passagerType='" + passagerType + "', passengerCode='" + passengerCode + "', segmentCode='" + segmentCode 
				+ "', flightNo='" + flightNo + "', departureDate='" + departureDate  + "', departureTime='" + departureTime
				+ "', disparture='" + disparture  + "', arrival='" + arrival
				+ "', classCode='" + classCode  + "', tktNumber='" + tktNumber
				+ "', cabinText='" + cabinText + "', orderNum='" + orderNum + "', certNo='" + certNo + "', voluntary='" + voluntary 
				+ "', applicant='" + applicant + "', applicantPhone='" + applicantPhone + "', memberId='" + memberId 
				+ "', inland='" + inland + "', applicantEmail='" + applicantEmail + "', remark='" + remark
				+ "'}";
	}
	

}
