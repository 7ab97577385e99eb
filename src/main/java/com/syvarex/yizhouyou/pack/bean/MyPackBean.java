/*
 * One pack owned by the member: id, name, a type where "0" means free, and the full pack details
 * in pcaUpgrade, as a plain getter/setter bean.
 */
package com.syvarex.yizhouyou.pack.bean;

/**
 * 我的大礼包：会员买到的一个礼包
 */
public class MyPackBean {
	private String id;
	private String name;
	/** 0:免费礼包 其他:收费礼包 */
	private String type;
	/**
	 * Full details in the same Upgrad bean used by the pack list and detail.
	 */
	private Upgrad pcaUpgrade;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Upgrad getPcaUpgrade() {
		return pcaUpgrade;
	}

	public void setPcaUpgrade(Upgrad pcaUpgrade) {
		this.pcaUpgrade = pcaUpgrade;
	}

}
