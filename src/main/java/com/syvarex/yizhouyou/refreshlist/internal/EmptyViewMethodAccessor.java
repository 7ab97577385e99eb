/*
 * Declares two ways to attach an empty-state view, a public one and an internal one.
 */
package com.syvarex.yizhouyou.refreshlist.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
}
