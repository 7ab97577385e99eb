/*
 * Bundles a response code and message with a list of YouTicketBean entries and three YouTypes
 * lists named types, areas and topics. Every field is private with a plain getter and setter, and
 * lists are stored and returned by reference, not copied. The no-argument constructor leaves all
 * six fields null, so callers must check a list before iterating it.
 */
package com.syvarex.yizhouyou.you.bean;

import java.util.List;

/**
 * @des：旅游目的地bean
 */
public class YouMddBean {
	private String code;
	private String message;
	private List<YouTicketBean> tickets;
	private List<YouTypes> types;
	/**
	 * areas and topics share the YouTypes element type with types, so which field holds an entry,
	 * not its class, tells which grouping it belongs to.
	 */
	private List<YouTypes> areas;
	private List<YouTypes> topics;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<YouTicketBean> getTickets() {
		return tickets;
	}

	public void setTickets(List<YouTicketBean> tickets) {
		this.tickets = tickets;
	}

	public List<YouTypes> getTypes() {
		return types;
	}

	public void setTypes(List<YouTypes> types) {
		this.types = types;
	}

	public List<YouTypes> getAreas() {
		return areas;
	}

	public void setAreas(List<YouTypes> areas) {
		this.areas = areas;
	}

	public List<YouTypes> getTopics() {
		return topics;
	}

	public void setTopics(List<YouTypes> topics) {
		this.topics = topics;
	}

	/**
	 * Relies on each list's own toString, so the output grows with the number of tickets and
	 * types.
	 */
	@Override
	public String toString() {
		return "YouMddBean [code=" + code + ", message=" + message
				+ ", tickets=" + tickets + ", types=" + types + ", areas="
				+ areas + ", topics=" + topics + "]";
	}

	public YouMddBean() {
		super();
	}

	/**
	 * Takes code, message, tickets, types, areas and topics in that order; passing two YouTypes
	 * lists in swapped positions still compiles but mixes up the groupings.
	 */
	public YouMddBean(String code, String message,
			List<YouTicketBean> tickets, List<YouTypes> types,
			List<YouTypes> areas, List<YouTypes> topics) {
		super();
		this.code = code;
		this.message = message;
		this.tickets = tickets;
		this.types = types;
		this.areas = areas;
		this.topics = topics;
	}

}
