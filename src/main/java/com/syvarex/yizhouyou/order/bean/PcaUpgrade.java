/*
 * Groups an id, name, type and creation time with a list of Upgradeinfo entries, all of which
 * serialize together.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;
import java.util.List;

public class PcaUpgrade implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String createTime;
	public String type;
	public List<Upgradeinfo> upgradeinfoList;
}
