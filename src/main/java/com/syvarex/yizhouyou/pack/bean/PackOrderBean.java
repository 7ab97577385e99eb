/*
 * Reply from creating a pack order: id, code (the order number), status and total money. All are
 * kept as strings, so nothing is parsed into numbers here.
 */
package com.syvarex.yizhouyou.pack.bean;

/**
 * 创建礼包订单的返回：code 为订单号
 */
public class PackOrderBean {
	private String id;
	private String code;
	private String status;
	private String totalMoney;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

}
