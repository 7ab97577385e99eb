/*
 * Callback through which an item view reports a tap or long press on its Note.
 */
package com.syvarex.yizhouyou.travel.port;

import com.syvarex.yizhouyou.travel.bean.Note;

public interface OnClickItemViewListener {

	public void onClickItemView(Note item);

	public void onLongClickItemView(Note item);
}
