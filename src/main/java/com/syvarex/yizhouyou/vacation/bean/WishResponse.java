/*
 * Holds a wish-list reply: a status code and message, paging info, and a list of wish entries that
 * starts empty.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.syvarex.yizhouyou.order.bean.PageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WishResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String message;
	public PageInfo pageInfo;
	public List<WishDetail> wishGroups = new ArrayList<WishDetail>();
}
