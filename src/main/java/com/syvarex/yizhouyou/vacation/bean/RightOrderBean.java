/*
 * Order record whose amounts, ids, codes and isFirst value are all held as text, so callers parse
 * them before use.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

public class RightOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String orderNum;
    public String actualPay;
    public String price;
    public String rightsCode;
    public String rightsId;
    public String memberCode;
    public String isFirst;
    public String memberId;
}
