// Stands in for the Google Maps Android API v2; no drawing and no networking.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image: it only records the bitmap it was made from. */
public final class BitmapDescriptor {
	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Read-back for tests: the bitmap given to fromBitmap, or null. */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
