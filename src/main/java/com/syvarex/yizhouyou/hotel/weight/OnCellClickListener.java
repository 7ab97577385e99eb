/*
 * Callback that pressed invokes with the cell whose selection was toggled.
 */
package com.syvarex.yizhouyou.hotel.weight;

interface OnCellClickListener {
    public void onClick(Cell cell);
}
