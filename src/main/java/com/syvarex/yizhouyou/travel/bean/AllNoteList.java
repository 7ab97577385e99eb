/*
 * Gson-mapped page of travel notes; pagecount and the totals are plain ints, so keys missing from
 * the JSON leave them at 0.
 */
package com.syvarex.yizhouyou.travel.bean;

import java.util.List;

/**
 * One page of travel notes (notes/list.json data, mapped with Gson): the notes, the number of
 * pages, the author's totals and the cover of the author's notes page.
 */
public class AllNoteList {
	public List<Note> notes;
	public int pagecount;
	public int totalNote;
	public int totalImage;
	private String myNodesTopImage;

	public String getMyNodesTopImage() {
		return myNodesTopImage;
	}
}
