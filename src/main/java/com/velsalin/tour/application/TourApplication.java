/*
 * Application subclass whose onCreate only runs the TAApplication startup.
 */
package com.velsalin.tour.application;

import com.ta.TAApplication;

public class TourApplication extends TAApplication{

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
