/*
 * Holds one pricing option for a tour, with every price, stock and commission value kept as a
 * string exactly as received. Jackson fills it, and the bean can be serialized whole. Only
 * getChildPrice adds behavior: it maps null or empty to "0". Every other accessor passes its field
 * through unchanged, and toString prints all raw fields.
 */
package com.syvarex.yizhouyou.vacation.bean;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * With ignoreUnknown set, extra server keys are dropped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VacationTourPolicy implements Serializable {
	/**
	 * 策略id
	 */
	public String policyId;
	/**
	 * 儿童价
	 */
	public String childPrice;
	/**
	 * 加床价
	 */
	public String addBedPrice;
	/**
	 * 订房时间(成人)
	 */
	public String bookTime;
	/**
	 * 市场价(成人)
	 */
	public String marketPrice;
	/**
	 * 房可报价(成人)
	 */
	public String roomBadPrice;
	/**
	 * 房型
	 */
	public String roomType;
	/**
	 * 结算价(成人)
	 */
	public String settlementPrice;
	/**
	 * 状态
	 */
	public String state;
	/**
	 * 库存
	 */
	public String stock;
	/**
	 * 建议零售价(成人)
	 */
	public String suggestPrice;
	/**
	 * 存根销售价
	 */
	public String salePrice;
	
	/**
	 * 存根佣金比例(成人)
	 */
	public String rebate;
	
	/**
	 * 儿童佣金类型
	 */
	public String other_type;
	
	/**
	 * 儿童佣金值
	 */
	public String other_rebate;
	
	/**
	 * Values are not parsed or checked here. A caller doing arithmetic must handle null, empty or
	 * non-numeric strings itself; only childPrice has a default.
	 */
	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getOther_type() {
		return other_type;
	}

	public void setOther_type(String other_type) {
		this.other_type = other_type;
	}

	public String getOther_rebate() {
		return other_rebate;
	}

	public void setOther_rebate(String other_rebate) {
		this.other_rebate = other_rebate;
	}

	/**
	 * Null or empty becomes "0", so callers can parse the result as a number without a null check.
	 * For example, a missing childPrice reads as "0", while "120" is returned as is.
	 * Whitespace-only text counts as non-empty and is returned unchanged.
	 */
	public String getChildPrice() {
		return TextUtils.isEmpty(childPrice)?"0":childPrice;
	}

	public void setChildPrice(String childPrice) {
		this.childPrice = childPrice;
	}

	public String getAddBedPrice() {
		return addBedPrice;
	}

	public void setAddBedPrice(String addBedPrice) {
		this.addBedPrice = addBedPrice;
	}

	public String getBookTime() {
		return bookTime;
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getRoomBadPrice() {
		return roomBadPrice;
	}

	public void setRoomBadPrice(String roomBadPrice) {
		this.roomBadPrice = roomBadPrice;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public String getSettlementPrice() {
		return settlementPrice;
	}

	public void setSettlementPrice(String settlementPrice) {
		this.settlementPrice = settlementPrice;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getSuggestPrice() {
		return suggestPrice;
	}

	public void setSuggestPrice(String suggestPrice) {
		this.suggestPrice = suggestPrice;
	}

	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	/**
	 * Reads the fields directly, so a missing child price prints as null here even though
	 * getChildPrice returns "0".
	 */
	@Override
	public String toString() {
		return "VacationTourPolicy [policyId=" + policyId + ", childPrice="
				+ childPrice + ", addBedPrice=" + addBedPrice + ", bookTime="
				+ bookTime + ", marketPrice=" + marketPrice + ", roomBadPrice="
				+ roomBadPrice + ", roomType=" + roomType
				+ ", settlementPrice=" + settlementPrice + ", state=" + state
				+ ", stock=" + stock + ", suggestPrice=" + suggestPrice
				+ ", salePrice=" + salePrice + ", rebate=" + rebate
				+ ", other_type=" + other_type + ", other_rebate="
				+ other_rebate + "]";
	}
	
}
