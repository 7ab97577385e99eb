// Stand-in for the Baidu map SDK's Overlay: something put on the map, with the app's extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
	Bundle extraInfo;
	int zIndex;

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}
}
