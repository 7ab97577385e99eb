/*
 * Serializable coupon bean holding thirteen private fields behind getter and setter pairs, built
 * either empty or by a thirteen-argument constructor whose parameters follow declaration order.
 * Every value except endefffecttime is a String, including the amount, discount and isuse fields,
 * so any numeric or yes/no reading of them is up to the code that consumes the object.
 * endefffecttime alone is a java.util.Date, while bindtime is kept as text.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;
import java.util.Date;

public class Coupons implements Serializable {

	/**
	 * 优惠券实体类
	 */
	private static final long serialVersionUID = -6481441147903522840L;
	//券Id
	private String cardid;
	//券标题
	private String ticketmaintitle;
	//券副标题
	private String ticketvicetitle;
	//优惠券类型
	private String type ;
	//优惠券使用类型
	private String usetype;
	//优惠券状态
	private String status;
	//有效时间
	private Date endefffecttime;
	//绑定时间
	private String bindtime;
	//金额高线
	private String moneyhightline;
	//折扣
	private String discount;
	//优惠券范围
	private String scope;
	//来源
	private String fromother;
	// 是不是已经使用了
	private String isuse;
	
	
	
	public String getIsuse() {
		return isuse;
	}
	public void setIsuse(String isuse) {
		this.isuse = isuse;
	}
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public String getTicketmaintitle() {
		return ticketmaintitle;
	}
	public void setTicketmaintitle(String ticketmaintitle) {
		this.ticketmaintitle = ticketmaintitle;
	}
	public String getTicketvicetitle() {
		return ticketvicetitle;
	}
	public void setTicketvicetitle(String ticketvicetitle) {
		this.ticketvicetitle = ticketvicetitle;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUsetype() {
		return usetype;
	}
	public void setUsetype(String usetype) {
		this.usetype = usetype;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Returns the stored Date object itself, so a caller that mutates it changes this coupon's
	 * value as well.
	 */
	public Date getEndefffecttime() {
		return endefffecttime;
	}
	/**
	 * Keeps the caller's Date reference rather than a copy; later changes to that Date show up
	 * here.
	 */
	public void setEndefffecttime(Date endefffecttime) {
		this.endefffecttime = endefffecttime;
	}
	public String getBindtime() {
		return bindtime;
	}
	public void setBindtime(String bindtime) {
		this.bindtime = bindtime;
	}
	public String getMoneyhightline() {
		return moneyhightline;
	}
	public void setMoneyhightline(String moneyhightline) {
		this.moneyhightline = moneyhightline;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	public String getFromother() {
		return fromother;
	}
	public void setFromother(String fromother) {
		this.fromother = fromother;
	}
	/**
	 * Empty form: all thirteen fields start null, and super() only runs Object's constructor.
	 */
	public Coupons ()
	{
		super();
	}
	/**
	 * Twelve of the thirteen parameters are Strings and sit next to each other, so passing two of
	 * them in swapped order still compiles; match this order exactly when calling.
	 */
	public Coupons(String cardid, String ticketmaintitle,
			String ticketvicetitle, String type, String usetype, String status,
			Date endefffecttime, String bindtime, String moneyhightline,
			String discount, String scope, String fromother,String isuse) {
		super();
		this.cardid = cardid;
		this.ticketmaintitle = ticketmaintitle;
		this.ticketvicetitle = ticketvicetitle;
		this.type = type;
		this.usetype = usetype;
		this.status = status;
		this.endefffecttime = endefffecttime;
		this.bindtime = bindtime;
		this.moneyhightline = moneyhightline;
		this.discount = discount;
		this.scope = scope;
		this.fromother = fromother;
		this.isuse = isuse;
	}
	/**
	 * The Date field prints through Date.toString, which formats in the JVM default time zone, and
	 * null fields print as null.
	 */
	@Override
	public String toString() {
		return "Coupons [cardid=" + cardid + ", ticketmaintitle="
				+ ticketmaintitle + ", ticketvicetitle=" + ticketvicetitle
				+ ", type=" + type + ", usetype=" + usetype + ", status="
				+ status + ", endefffecttime=" + endefffecttime + ", bindtime="
				+ bindtime + ", moneyhightline=" + moneyhightline
				+ ", discount=" + discount + ", scope=" + scope
				+ ", fromother=" + fromother + ", isuse=" + isuse + "]";
	}
	
}
