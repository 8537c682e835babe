/*
 * Holds three app-wide typefaces, which stay null until CHApplication.initTypefaces sets them.
 */
package com.welrovel.pop;

import android.graphics.Typeface;

public class Fonts {
	public static Typeface fontRegular;
	public static Typeface fontLight;
	public static Typeface fontCondensed;
}
