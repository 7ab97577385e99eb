package com.syvarex.yizhouyou.order.view;

/**
 * One page of the hotel order pager; the list page of PlaneFragment.
 */
public class HotelFragment extends PlaneFragment {
}
