/*
 * Pairs one page of CostNote records with its PageInfo, so a spending list can be read page by
 * page.
 */
package com.syvarex.yizhouyou.travel.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.syvarex.yizhouyou.order.bean.PageInfo;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CostNotes implements Serializable {
	public List<CostNote> records;
	public PageInfo pageInfo;
}
