/*
 * Loads a typeface from the app assets on first use and caches it in a static field for later
 * calls.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {

	static Typeface extremeFont = null;

	public static Typeface getExtremeFont(final Context context) {
		if (extremeFont == null) {
			extremeFont = Typeface.createFromAsset(context.getAssets(),
					"berlinsb.ttf");
		}
		return extremeFont;
	}

}
