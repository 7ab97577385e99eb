/*
 * Contract for list item views that render a Note, optionally reporting clicks back.
 */
package com.syvarex.yizhouyou.travel.port;

import com.syvarex.yizhouyou.travel.bean.Note;

public interface ItemView {

	public void initView(Note item,OnClickItemViewListener listner);

	public void initView(Note item);

}
