/*
 * Response with a code, a message and DestCity entries. cities starts as an empty list, so it is
 * not null unless something replaces it.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.syvarex.yizhouyou.you.bean.DestCity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeparturesResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public List<DestCity> cities= new ArrayList<DestCity>();
	
	public String code;
	public String message;
}
