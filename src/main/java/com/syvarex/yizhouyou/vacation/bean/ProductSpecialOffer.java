/*
 * A type code paired with an integer amount; the no-argument constructor leaves both at 0, which
 * matches none of the listed types.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

public class ProductSpecialOffer implements Serializable {
	public int type; // 1:团队游; 2:邮轮游; 3:特价机票+酒店
	public int amount;

	public ProductSpecialOffer() {
	}

	public ProductSpecialOffer(int type, int amount) {
		this.type = type;
		this.amount = amount;
	}
}
