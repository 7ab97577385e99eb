/*
 * Carries one flight's route, times, flight number, aircraft type, taxes, adult and child prices
 * and its cabin list, mostly through getter and setter pairs. A caller fills it either field by
 * field after the no-argument constructor or all at once through the 19-argument one. Only
 * className has a default, "Y"; every other field starts null. getOrgtime is the one accessor that
 * changes a value on the way out, padding the departure time to five characters.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 航班信息类
 */
public class FlightInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 出发地城市
	 */
	private String orgcity;
	/**
	 * 目的地
	 */
	private String destcity;
	/**
	 * 出发日期
	 */
	private String orgdate;
	/*
	 * 舱位类型
	 */
	private String className = "Y";
	/**
	 * 出发时间
	 */
	private String orgtime;
	/**
	 * 抵达时间
	 */
	private String desttime;
	/**
	 * 航班号
	 */
	private String flightNo;
	/**
	 * 机型（大机，中机等）
	 */
	private String plantype;
	/**
	 * 燃油费
	 */
	private String fueltax;
	/**
	 * 儿童燃油费
	 */
	private String childFueltax;
	/**
	 * 机建费
	 */
	private String airporttax;
	/**
	 * 是否是共享航班
	 */
	private String isShare;
	/**
	 * 是否是经停
	 */
	private String isstop;
	/**
	 * 原价
	 */
	private String yprice;
	/**
	 * 儿童原价
	 */
	private String childYprice;
	/**
	 * 对应的舱位的实体类（详细的航班信息）
	 */
	public List<CabinInfo> listCabins;
	/**
	 * 出发航站楼
	 */
	private String depTerm;
	/**
	 * 到达航站楼
	 */
	private String arrTerm;
	/**
	 * 全部舱位字符串
	 */
	private String allCabinStr;

	/**
	 * Leaves className at "Y" and every other field null, so orgtime must be set before getOrgtime
	 * is called.
	 */
	public FlightInfo() {

	}

	/**
	 * Takes arguments in a different order from the field declarations: listCabins comes before
	 * className, and childFueltax sits between fueltax and airporttax. Passing null for className
	 * replaces the "Y" default with null.
	 */
	public FlightInfo(String orgcity, String destcity, String orgdate,
			String orgtime, String desttime, String flightNo, String plantype,
			String fueltax, String childFueltax, String airporttax,
			String isShare, String isstop, String yprice, String childYprice,
			List<CabinInfo> listCabins, String className, String depTerm,
			String arrTerm, String allCabinStr) {
		this.orgcity = orgcity;
		this.destcity = destcity;
		this.orgdate = orgdate;
		this.orgtime = orgtime;
		this.desttime = desttime;
		this.flightNo = flightNo;
		this.plantype = plantype;
		this.fueltax = fueltax;
		this.childFueltax = childFueltax;
		this.airporttax = airporttax;
		this.isShare = isShare;
		this.isstop = isstop;
		this.yprice = yprice;
		this.childYprice = childYprice;
		// Stores the caller's list reference as given, so later changes to that list show through
		// getListCabins.
		this.listCabins = listCabins;
		this.className = className;
		this.depTerm = depTerm;
		this.arrTerm = arrTerm;
		this.allCabinStr = allCabinStr;
	}

	public String getDepTerm() {
		return depTerm;
	}

	public void setDepTerm(String depTerm) {
		this.depTerm = depTerm;
	}

	public String getArrTerm() {
		return arrTerm;
	}

	public void setArrTerm(String arrTerm) {
		this.arrTerm = arrTerm;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getChildYprice() {
		return childYprice;
	}

	public void setChildYprice(String childYprice) {
		this.childYprice = childYprice;
	}

	public String getOrgcity() {
		return orgcity;
	}

	public void setOrgcity(String orgcity) {
		this.orgcity = orgcity;
	}

	public String getDestcity() {
		return destcity;
	}

	public void setDestcity(String destcity) {
		this.destcity = destcity;
	}

	public String getOrgdate() {
		return orgdate;
	}

	public void setOrgdate(String orgdate) {
		this.orgdate = orgdate;
	}

	/**
	 * Prefixes one zero whenever the length is not 5: "9:05" becomes "09:05" while "14:30" is
	 * returned unchanged. Any other length, such as 3 or 6, also gets exactly one zero. orgtime
	 * must not be null, since length() is called on it.
	 */
	public String getOrgtime() {
		return orgtime.length() == 5 ? orgtime : "0" + orgtime;
	}

	public void setOrgtime(String orgtime) {
		this.orgtime = orgtime;
	}

	/**
	 * Unlike getOrgtime, returns the arrival time exactly as stored, with no padding.
	 */
	public String getDesttime() {
		return desttime;
	}

	public void setDesttime(String desttime) {
		this.desttime = desttime;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getPlantype() {
		return plantype;
	}

	public void setPlantype(String plantype) {
		this.plantype = plantype;
	}

	public String getFueltax() {
		return fueltax;
	}

	public void setFueltax(String fueltax) {
		this.fueltax = fueltax;
	}

	public String getAirporttax() {
		return airporttax;
	}

	public void setAirporttax(String airporttax) {
		this.airporttax = airporttax;
	}

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public String getIsstop() {
		return isstop;
	}

	public void setIsstop(String isstop) {
		this.isstop = isstop;
	}

	public String getYprice() {
		return yprice;
	}

	public void setYprice(String yprice) {
		this.yprice = yprice;
	}

	/**
	 * Returns the same list object held in the public listCabins field, which callers can also
	 * read or replace directly.
	 */
	public List<CabinInfo> getListCabins() {
		return listCabins;
	}

	public void setListCabins(List<CabinInfo> listCabins) {
		this.listCabins = listCabins;
	}

	public String getChildFueltax() {
		return childFueltax;
	}

	public void setChildFueltax(String childFueltax) {
		this.childFueltax = childFueltax;
	}

	public String getAllCabinStr() {
		return allCabinStr;
	}

	public void setAllCabinStr(String allCabinStr) {
		this.allCabinStr = allCabinStr;
	}

}
