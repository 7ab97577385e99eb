// Stand-in for bbdtek common's ILoadingLayout: the labels and icon of a pull-to-refresh header or footer.
package com.bbdtek.android.common.view.pulltorefresh;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setLoadingDrawable(Drawable drawable);
}
