package com.pelbefen.kebang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: what a screen shows, as its visible texts and as a PNG under target/screens.
 */
public class Screens {

	/** Visible texts of a view tree, in layout order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// INVISIBLE and GONE views are skipped together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so the list never holds ""; an EditText is a TextView and
		// counts.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		// Pre-order walk: a parent's text comes before its children's.
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Draws the view into target/screens/NAME.png (needs @GraphicsMode(NATIVE)). */
	public static File shoot(View v, String name) throws Exception {
		// A view that was never laid out has width 0, and Bitmap.createBitmap rejects a zero size,
		// so it is laid out at 480x800 first.
		if (v.getWidth() == 0) {
			v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// The relative path resolves against the working directory, and mkdirs creates the folder
		// on first use.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
