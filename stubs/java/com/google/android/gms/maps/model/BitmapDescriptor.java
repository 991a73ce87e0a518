// Stands in for the Google Maps Android API v2; no drawing and no networking.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image: it only records the drawable resource id or the bitmap it was made from. */
public final class BitmapDescriptor {
	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	/** Read-back for tests: the resource id given to fromResource, or 0. */
	public int getResourceId() {
		return resourceId;
	}

	/** Read-back for tests: the bitmap given to fromBitmap, or null. */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
