/*
 * Static values shared across screens: bitmaps passed between activities, request codes, a MIME
 * type and the publisher name, plus bitmap and unit helpers. tempImage carries the finished
 * picture between screens. Only getAppsBg needs an instance, because it reads resources through
 * the stored context.
 */
package com.zalvalin.butterflyphotoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class Utility {

	public static Bitmap tempPhoto;
	public static final int CHOOSE_FROM_GALLEY = 100;
	public static final int CHOOSE_FROM_CAMERA = 101;
	public static final String IMAGE_MIME_TYPE = "image/*";	
	public static final String DEV_ACC_NAME = "Sample Studio";
	
	public static Bitmap tempImage = null;

	private Context context;

	public Utility(Context context) {
		this.context = context;

	}

	// Scales the bitmap to cover the requested size, then crops it around the centre.
	public static Bitmap getResizedBitmap(Bitmap bm, int reqheight,
			int reqwidth) {
		Bitmap resizedBitmap = null;
		try {

			int width = bm.getWidth();
			int height = bm.getHeight();

			float scaleWidth = ((float) width) / reqwidth;
			float scaleHeight = ((float) height) / reqheight;

			// Dividing by the smaller ratio makes both scaled sides at least the requested size,
			// so the crop fits. For a 1000x500 source and a 200x200 request, the ratios are 5 and
			// 2.5 and the scale is 2.5. That gives a 400x200 bitmap, left 100, top 0, and a
			// 200x200 crop starting at x=100.
			float scale = Math.min(scaleWidth, scaleHeight);

			float scaledWidth = width * (1f / scale);
			float scaledHeight = height * (1f / scale);

			float left = (scaledWidth - reqwidth) / 2;
			float top = (scaledHeight - reqheight) / 2;

			resizedBitmap = Bitmap.createScaledBitmap(bm, Math.round(scaledWidth),
					Math.round(scaledHeight), true);
			// Offsets are truncated, not rounded, so an odd margin shifts the crop half a pixel
			// toward the top-left.
			resizedBitmap = Bitmap.createBitmap(resizedBitmap, (int) left,
					(int) top,reqwidth, reqheight);
		} catch (Exception e) {
		}
		// If a step throws, the result is the last value assigned: null, or the scaled but
		// uncropped bitmap.
		return resizedBitmap;
	}

	public Bitmap getAppsBg(int bgId) {
		Bitmap bitmap = null;
		try {
			// Any exception during decoding is swallowed and null is returned.
			bitmap = BitmapFactory.decodeResource(context.getResources(), bgId);
		} catch (Exception e) {
		}
		return bitmap;
	}

	public static List<String> getListOfFiles() {
		List<String> frameNames = new ArrayList<String>();
		// The list is always new and empty here, so it is filled with the 40 names d1 to d40, in
		// order.
		if (frameNames.size() == 0) {
			for (int i = 1; i <= 40; i++) {
				frameNames.add("d"+i);
			}
			return frameNames;
		}
		return frameNames;
	}

	public static int dpToPx(Context context, int value) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The result is truncated: 16 at density 2.0 gives 32, while 3 at density 1.5 gives 4.5,
		// which becomes 4.
		return (int) (value * dm.density);
	}

}
