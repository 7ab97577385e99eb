/*
 * Declares setters for a loading layout's per-state texts (pull, release, refreshing), its
 * last-updated text, its indicator drawable and its typeface; implementers decide how each one is
 * shown.
 */
package com.syvarex.yizhouyou.refreshlist;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	/**
	 * Change the label which is shown while the user pulls
	 * 
	 * @param pullLabel
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Change the label which is shown during Refreshing
	 * 
	 * @param refreshingLabel
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Change the label which is shown after the user has performed a
	 * 'Release to Refresh' action
	 * 
	 * @param releaseLabel
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);
	
	/** Sets a drawable for the Loading Indicator. */
	public void setLoadingDrawable(Drawable background);
	
	/**
	 * One typeface for the layout's text; the contract does not say which of the labels it covers.
	 */
	public void setTextTypeface(Typeface tf);

}
