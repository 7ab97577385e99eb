// Stand-in for the AMap 2D SDK's BitmapDescriptor: the image of a marker (a bitmap or a resource id).
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	final Bitmap bitmap;
	final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
