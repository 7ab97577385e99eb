/*
 * Callback an index bar uses to report the touched letter and touch position.
 */
package com.syvarex.yizhouyou.cityselect;

public interface IIndexBarFilter {

	public void filterList(float totalHeight, int itemTouch,String currentLatter);
}
