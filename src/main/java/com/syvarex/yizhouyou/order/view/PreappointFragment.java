package com.syvarex.yizhouyou.order.view;

/**
 * One page of the pre-appointment order pager; the list page of PlaneFragment.
 */
public class PreappointFragment extends PlaneFragment {
}
