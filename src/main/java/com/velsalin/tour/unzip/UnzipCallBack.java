/*
 * Reports unzip progress as a current count against a total.
 */
package com.velsalin.tour.unzip;

public interface UnzipCallBack {
	 void run(int max, int progress);
}
