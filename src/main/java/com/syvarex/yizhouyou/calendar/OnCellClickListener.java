/*
 * Callback that Grid invokes with the tapped cell after toggling its selection.
 */
package com.syvarex.yizhouyou.calendar;

interface OnCellClickListener {
	void onClick(Cell cell);
}
