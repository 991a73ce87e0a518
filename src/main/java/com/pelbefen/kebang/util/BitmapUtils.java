package com.pelbefen.kebang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads pictures over HTTP.
 */
public class BitmapUtils {

	/**
	 * Downloads the image at url; returns null for undecodable data or any failure. Blocks, so call
	 * it off the main thread.
	 */
	public static Bitmap loadImageFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// The stream is closed even when decoding throws.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
