/*
 * Adapter contract letting a list query one of three header states per position and configure the
 * header view.
 */
package com.syvarex.yizhouyou.cityselect;

import android.view.View;

public interface IPinnedHeader {
    int PINNED_HEADER_GONE = 0;
    int PINNED_HEADER_VISIBLE = 1;
    int PINNED_HEADER_PUSHED_UP = 2;

    int getPinnedHeaderState(int position);

    void configurePinnedHeader(View header, int position);
}
