/*
 * Callback that receives the sort code of a newly chosen bar item.
 */
package com.syvarex.yizhouyou.common.widget;

public interface OnBottomItemClickListener {
    public void onBottomClick(int viewFlag);
}
